/*
 * Runs a form screen that registers a retail shop with a server. It gathers typed shop details, a
 * category from a spinner, three multi-choice lists fetched from the server, a camera photo and
 * the device's current GPS position, then posts them all as one multipart request. onCreate binds
 * the views, wires the listeners and starts the three list requests. A submit tap runs a fixed
 * chain of field checks and then intializeLocation, setupLocation and addRetailerShop in that
 * order; each step can stop at a settings or retry dialog. The submit step reads imagePath, which
 * the camera result sets, and the three static selection lists.
 */
package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sandrios.sandriosCamera.internal.SandriosCamera;
import com.sandrios.sandriosCamera.internal.ui.model.Media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseDialogFragment;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.o.getRetailer.GetRetailer;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.LocationHelper;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.addRetailer.SaveRetailer;
import neuron.solutions.pk.treetsniper.features.o.utils.HelperClass;
import neuron.solutions.pk.treetsniper.features.o.utils.LocationUtil;
import neuron.solutions.pk.treetsniper.features.o.utils.SessionManager;
import neuron.solutions.pk.treetsniper.utils.NetworkUtil;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRetailer extends AppCompatActivity {


    /**
     * Request code for the fine-location permission. onRequestPermissionsResult matches only this
     * value, so results that carry other codes fall through without action.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 77;
    /**
     * True between onStart and onStop. showListDialog checks it so that no list dialog is
     * committed after the activity has stopped, when a fragment transaction can throw
     * IllegalStateException.
     */
    protected boolean activity_state = true;
    /**
     * Text inputs of the form. Those from volume to advertising_space are bound directly in
     * onCreate and must each be non-empty before a submit goes through; the rest are bound in
     * viewDeclaration.
     */
    private EditText ownerName, contactNumber, shopName, shopType, address, shopCategory,
            cnic, password, volume, shop_size, shelf_space,cash_purchase,
            cash_sale,board_size,advertising_space;
    /**
     * Read-only labels that open the multi-choice dialogs. Each gets its click listener only after
     * its list request answers, and the same TextView is handed to the dialog's adapter.
     */
    private TextView brand_category,assets,source_of_stock;
    private ImageView addPicture;
    private Button addRetailer;
    /**
     * Shown when a submission starts and dismissed when the server answers, or when the call
     * fails.
     */
    private ProgressDialog progressDialog;
    /**
     * The session user's id, read from SessionManager under the key "id" in viewDeclaration and
     * sent as the first form part of the shop request.
     */
    private String user_id;
    /**
     * Created lazily in setupLocation. It is replaced whenever a location read returns null and
     * again when the location permission is granted, so each retry works on a fresh instance.
     */
    private  LocationUtil locationUtil;
    /**
     * Path of the shop photo, null until a camera result arrives. Submit refuses to proceed while
     * it is null or empty, and addRetailerShop opens it as a File for the multipart picture part.
     */
    private String imagePath;
    private CardView shop_add_image;
    /**
     * Choices fetched from the server for the three dialogs. Each stays null until its request
     * answers, and it becomes an empty list when the reply lacks a true status or the expected
     * key.
     */
    List<String>brands,assets_list,source_of_stock_list;
    /**
     * Static, so one set of selections is shared by every instance of this screen. In this class
     * they are only cleared in onCreate, checked for emptiness on submit and joined by listToCsv.
     */
    public static ArrayList<String> selectedBrands = new ArrayList<>();
    public static ArrayList<String> selectedAssets = new ArrayList<>();
    public static ArrayList<String> selectedSourceOfStock = new ArrayList<>();
    private Uri fileUri;
    private Bitmap bitmap;
    @Override
    public void onStart() {
        super.onStart();
        activity_state = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activity_state = false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_retailer);
        brand_category = findViewById(R.id.brand_category);
        assets = findViewById(R.id.assets);
        source_of_stock = findViewById(R.id.source_of_stock);
        volume = findViewById(R.id.volume);
        shop_size = findViewById(R.id.shop_size);
        shelf_space = findViewById(R.id.shelf_space);
        cash_purchase = findViewById(R.id.cash_purchase);
        cash_sale = findViewById(R.id.cash_sale);
        board_size = findViewById(R.id.board_size);
        advertising_space = findViewById(R.id.advertising_space);
        // Clearing here matters because the lists are static: without it, choices made on an
        // earlier visit would pass the submit checks and be sent again.
        selectedBrands.clear();
        selectedAssets.clear();
        selectedSourceOfStock.clear();
        // viewDeclaration must run before onClickFunc, which attaches listeners to addRetailer and
        // shop_add_image. In the reverse order those fields would still be null and the calls
        // would throw NullPointerException.
        viewDeclaration();
        onClickFunc();
        // Asks for fine location up front, so the permission is usually settled before the first
        // submit. The boolean result is not needed here because intializeLocation checks again.
        checkLocationPermission();

        // The three list requests run in parallel and may answer in any order. Each callback
        // touches only its own list field and its own TextView.
        ApiUtils.getServiceManager(this).Get_Retailer_Assets().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The click listener is only attached once this request answers. Until then, or
                // when the request fails, tapping the field does nothing, and assets_list stays
                // null; a failure says so.
                assets_list=csvToList(response,"assets");
                assets.setOnClickListener(v-> showListDialog(assets_list,"assets",assets));

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AddRetailer.this, "Could not load the assets, please open this screen again", Toast.LENGTH_LONG).show();
            }
        });
        ApiUtils.getServiceManager(this).Get_Retailer_Suppliers().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply that is unsuccessful or lacks a true status still reaches onResponse.
                // The listener is then attached with an empty list, and the dialog opens with no
                // rows.
                source_of_stock_list=csvToList(response,"shop_suppliers");

                source_of_stock.setOnClickListener(v-> showListDialog(source_of_stock_list,"shop_suppliers",source_of_stock));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AddRetailer.this, "Could not load the shop suppliers, please open this screen again", Toast.LENGTH_LONG).show();
            }
        });
        ApiUtils.getServiceManager(this).Get_Retailer_Brands().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Same pattern for brands. The base key "brands_categories" also titles the
                // dialog, as "Select brands categories".
                brands=csvToList(response,"brands_categories");
                brand_category.setOnClickListener(v-> showListDialog(brands,"brands_categories",brand_category));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(AddRetailer.this, "Could not load the brands, please open this screen again", Toast.LENGTH_LONG).show();
            }
        });


    }
    /**
     * Builds a new SelectFragment on every tap, so no dialog state carries over between openings.
     * executePendingTransactions flushes queued fragment work before show. An
     * IllegalStateException from the fragment manager is caught and logged instead of crashing,
     * and the dialog is shown under an empty tag.
     */
    void showListDialog(List<String>list,String base,TextView editText){
        SelectFragment selectFragment=new SelectFragment(list,base,editText);
        try{

            if (activity_state){
                getSupportFragmentManager().executePendingTransactions();
                if (!selectFragment.isAdded())
                    selectFragment.show(getSupportFragmentManager()
                            , "");
            }

        }catch (IllegalStateException e){
            e.printStackTrace();
        }


    }
    /**
     * Returns the comma-split value at response.base only when the body is present, the HTTP call
     * succeeded and status is true; in every other case it returns an empty list. For example,
     * "Fridge,Rack,Sign" gives three entries. Spaces are kept, so "A, B" gives "A" and " B".
     * "response" must be a JSON object and the value a string, or Gson's getAs calls throw.
     */
    List<String> csvToList(Response<JsonObject>response, String base){
        Log.e("csvToList: ",String.valueOf(response.body()));
        if (response.body()!=null&&response.isSuccessful()&& response.body().has("status")&& response.body().get("status").getAsBoolean()) {
            if (response.body().has("response")&&response.body().get("response").getAsJsonObject().has(base)){
                Log.e("csvToList: ",response.body().get("response").getAsJsonObject().get(base).getAsString() );
                // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries
                // in it.
                return Arrays.asList(response.body().get("response").getAsJsonObject().get(base).getAsString().split(","));
            }
        }
        return Collections.emptyList();
    }
    /**
     * Joins the entries with ", " and then removes the comma of the final separator. ["A","B"]
     * builds "A, B, " (6 chars), deleteCharAt(4) drops that comma, and "A, B " is returned with a
     * trailing space. An empty list would ask for index -2 and throw, so this must only get at
     * least one entry; the submit checks guarantee that for all three selections.
     */
    String listToCsv(List<String> list) {
        final StringBuilder builder = new StringBuilder();
        for (String value : list) {
            builder.append(value).append(", ");
        }
        return builder.deleteCharAt(builder.length() - 2).toString();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The request is made only when both storage permissions are missing; if either is already
        // granted nothing is asked. The request code is shared with openGallery.
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // Requests unless the system wants a rationale shown for both permissions. In that
            // case nothing is asked, and no rationale is displayed either.
            if ((!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)))) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_PERMISSIONS);

            }
        }
    }

    /**
     * Init Click Listeners
     */
    private void onClickFunc() {
        // Reads every field once, then checks them in a fixed order. The first failing check shows
        // its message through toastMsg and focuses the matching input, so a tap reports only one
        // problem. When all checks pass and a network is present, the location and upload steps
        // start.
        addRetailer.setOnClickListener((v) -> {
            String getShopCategory = shopCategory.getText().toString();
            String getShopName = shopName.getText().toString();
            String getOwnerName = ownerName.getText().toString();
            String getContact = contactNumber.getText().toString();
            String getPassword = password.getText().toString();
            String volume_val=volume.getText().toString();
            String shopsize_val=shop_size.getText().toString();
            String shelfspace_val=shelf_space.getText().toString();
            String cashpurchase_val=cash_purchase.getText().toString();
            String cashsale_val=cash_sale.getText().toString();
            String board_val=board_size.getText().toString();
            String advertising_val=advertising_space.getText().toString();
            if (!getShopName.isEmpty()) {
                if (!getOwnerName.isEmpty()) {
                    // The contact number must be 1 to 12 characters; its content is not checked
                    // for digits here. It is later sent both as the mobile number and as the phone
                    // password part.
                    if (!getContact.isEmpty() && getContact.length() <= 12) {
                        // Any password of 4 or more characters passes. It is sent as typed and
                        // shown back in the success dialog.
                        if (!getPassword.isEmpty() && getPassword.length() >= 4) {
                                // There is no input to focus for the photo. The user must take one
                                // through shop_add_image, which fills imagePath in
                                // onActivityResult.
                                if (imagePath != null && !imagePath.isEmpty()) {

                                    // The three selection checks focus shopCategory rather than
                                    // the labels that open the lists.
                                    if (!selectedBrands.isEmpty()) {
                                        if (!selectedAssets.isEmpty()) {
                                            if (!selectedSourceOfStock.isEmpty()) {
                                                if (!volume_val.isEmpty()) {
                                                    if (!shopsize_val.isEmpty()) {
                                                        if (!shelfspace_val.isEmpty()) {
                                                            if (!cashpurchase_val.isEmpty()) {
                                                                if (!cashsale_val.isEmpty()) {
                                                                    if (!board_val.isEmpty()) {
                                                                        if (!advertising_val.isEmpty()) {
                                                                            // shopCategory is disabled and filled only by the
                                                                            // spinner, so it stays empty until a real category
                                                                            // is picked.
                                                                            if (!getShopCategory.isEmpty()){
                                                                                // The network check is reached only when every field
                                                                                // has passed. Offline, a dialog offers the system
                                                                                // settings and the form is left as it is.
                                                                                if (NetworkUtil.isNetworkConnected(AddRetailer.this)) {
                                                                                    // Address, CNIC and shop type are passed as the
                                                                                    // literal "hidden". The address, cnic and shopType
                                                                                    // inputs are not read for the request.
                                                                                    intializeLocation(user_id, getShopName, getOwnerName, getContact, "hidden", "hidden","hidden", getShopCategory, imagePath, getPassword, volume_val, shopsize_val, shelfspace_val, cashpurchase_val,cashsale_val,board_val,advertising_val);
                                                                                } else {
                                                                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddRetailer.this);
                                                                                    builder
                                                                                            .setMessage("Internet Connectivity Not Found")
                                                                                            .setPositiveButton(
                                                                                                    "Open Settings",
                                                                                                    (dialog, which) -> {
                                                                                                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                                                                                                    });
                                                                                    // Create the AlertDialog
                                                                                    AlertDialog alertDialog = builder.create();
                                                                                    // Button colours are set in the show listener
                                                                                    // because AlertDialog creates its buttons only when
                                                                                    // it is shown; before that getButton returns null.
                                                                                    alertDialog.setOnShowListener(al -> {
                                                                                        alertDialog
                                                                                                .getButton(DialogInterface.BUTTON_POSITIVE)
                                                                                                .setTextColor(
                                                                                                        getResources().getColor(
                                                                                                                R.color.colorPrimary));
                                                                                        alertDialog
                                                                                                .getButton(DialogInterface.BUTTON_POSITIVE)
                                                                                                .setBackgroundColor(
                                                                                                        getResources().getColor(
                                                                                                                R.color.white));
                                                                                    });
                                                                                    alertDialog.show();


                                                                                }
                                                                            }else {
                                                                                toastMsg("Shop category is required");
                                                                                shopCategory.requestFocus();

                                                                            }
                                                                        }
                                                                        else {
                                                                            toastMsg("Advertising Space is required");
                                                                            advertising_space.requestFocus();

                                                                        }
                                                                    }
                                                                    else {
                                                                        toastMsg("Board Size is required");
                                                                        board_size.requestFocus();

                                                                    }

                                                                }
                                                                else {
                                                                    toastMsg("Cash Sale is required");
                                                                    cash_sale.requestFocus();

                                                                }


                                                            }
                                                            else {
                                                                toastMsg("Cash Purchase is required");
                                                                cash_purchase.requestFocus();

                                                            }

                                                        }
                                                        else {
                                                            toastMsg("Shelf Space is required");
                                                            shelf_space.requestFocus();

                                                        }


                                                    }
                                                    else {
                                                        toastMsg("Shop Size is required");
                                                        shop_size.requestFocus();

                                                    }

                                                }
                                                else {
                                                    toastMsg("Volume is required");
                                                    volume.requestFocus();

                                                }

                                            }
                                            else {
                                                toastMsg("Source Of Stock selection is required");
                                                shopCategory.requestFocus();

                                            }

                                        }
                                        else {
                                            toastMsg("Assets selection is required");
                                            shopCategory.requestFocus();

                                        }

                                    }
                                    else {
                                        toastMsg("Brands selection is required");
                                        shopCategory.requestFocus();

                                    }


                                } else {
                                    toastMsg("Please provide Shop Image");

                                }

                        } else {
                            toastMsg("Password is required, and needs to be at-least 4 characters");
                            password.requestFocus();
                        }

                    } else {
                        toastMsg("Contact Number is required");
                        contactNumber.requestFocus();
                    }
                } else {
                    toastMsg("Owner name is required");
                    ownerName.requestFocus();
                }
            } else {
                toastMsg("Shop name is required");
                shopName.requestFocus();
            }
        });
        // Offers a one-item chooser. Tapping that item launches the camera with its picker and
        // cropping enabled, and any tap closes the dialog. The captured file comes back through
        // onActivityResult.
        shop_add_image.setOnClickListener(v -> {
            ViewUtil.hideKeyboard(AddRetailer.this);
            ArrayList<String> options = new ArrayList<>();
            options.add("Use camera for photo");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(AddRetailer.this, R.layout.simple_list_item, options);
            AlertDialog.Builder builder = new AlertDialog.Builder(AddRetailer.this);
            builder.setTitle("Choose a method to add media");
            builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                // which is the index of the tapped row; with a single row it is always 0.
                if (which == 0) {
                    // 101: photo capture mode
                    SandriosCamera
                            .with()
                            .setShowPicker(true)
                            .setMediaAction(101)
                            .enableImageCropping(true)
                            .launchCamera(AddRetailer.this);
                }
                dialog.dismiss();

            });
            builder.show();

        });
    }
    /**
     * When both storage permissions are missing, it requests them and returns without opening
     * anything, so the caller must invoke it again after a grant. With either permission held, it
     * opens a system chooser for any image type.
     */
    protected void openGallery() {

        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            if ((!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)))) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_PERMISSIONS);


            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The unqualified ACTION_GET_CONTENT here is this class's int field (100), not
            // Intent.ACTION_GET_CONTENT, which is the string action used to build the intent.
            startActivityForResult(Intent.createChooser(intent, "Select Image"), ACTION_GET_CONTENT);
        }
    }
    /**
     * Request code for the image chooser started in openGallery.
     */
    int ACTION_GET_CONTENT = 100;
    /**
     * Builds one multipart request from the form values, the photo file and values stored in the
     * "AppPref" preferences, then posts it through the service's addShop. The arguments to addShop
     * are positional, so their order must stay in step with that method's parameters.
     */
    private void addRetailerShop(String user_id, String shopName, String ownerName, String contact, String mylocation, String cnic, String latitude, String longitude, String shopType, String SelectShopCat, String outputFileUri,String getPassword, String volume_val, String shopsize_val, String shelfspace_val, String cashpurchase_val, String cashsale_val, String board_val, String advertising_val) {
        progressDialog = HelperClass.showProgressDialog(AddRetailer.this, "loading...");
        new SessionManager(AddRetailer.this);

        File file = new File(outputFileUri);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("picture", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        SharedPreferences sp = getSharedPreferences("AppPref", MODE_PRIVATE);
        RequestBody user_idbody = RequestBody.create(MediaType.parse("text/plain"), user_id);
        RequestBody shopNamebody = RequestBody.create(MediaType.parse("text/plain"), shopName);
        RequestBody ownerNamebody = RequestBody.create(MediaType.parse("text/plain"), ownerName);
        RequestBody mobilebody = RequestBody.create(MediaType.parse("text/plain"), contact);
        RequestBody addressbody = RequestBody.create(MediaType.parse("text/plain"), mylocation);
        RequestBody cnicbody = RequestBody.create(MediaType.parse("text/plain"), cnic);
        RequestBody latitudebody = RequestBody.create(MediaType.parse("text/plain"), latitude);
        RequestBody longitudebody = RequestBody.create(MediaType.parse("text/plain"), longitude);
        RequestBody typebody = RequestBody.create(MediaType.parse("text/plain"), shopType);
        RequestBody categorybody = RequestBody.create(MediaType.parse("text/plain"), SelectShopCat);
        RequestBody shoppasswordbody = RequestBody.create(MediaType.parse("text/plain"), getPassword);
        // The contact number is sent a second time as the phone password part, alongside the typed
        // shop password.
        RequestBody phonepasswordbody = RequestBody.create(MediaType.parse("text/plain"), contact);
        RequestBody tookenbody = RequestBody.create(MediaType.parse("text/plain"), sp.getString("userid","0"));
        RequestBody volume = RequestBody.create(MediaType.parse("text/plain"), volume_val);
        RequestBody shop_size = RequestBody.create(MediaType.parse("text/plain"), shopsize_val);
        RequestBody shelf_space = RequestBody.create(MediaType.parse("text/plain"), shelfspace_val);
        RequestBody cash_purchase = RequestBody.create(MediaType.parse("text/plain"), cashpurchase_val);
        RequestBody cash_sale = RequestBody.create(MediaType.parse("text/plain"), cashsale_val);
        RequestBody board_size = RequestBody.create(MediaType.parse("text/plain"), board_val);
        RequestBody advertising_size = RequestBody.create(MediaType.parse("text/plain"), advertising_val);
        // The three selections are joined with listToCsv, so for two entries the server receives a
        // string such as "A, B ".
        RequestBody source_of_stock = RequestBody.create(MediaType.parse("text/plain"), listToCsv(selectedSourceOfStock));
        RequestBody brand_category = RequestBody.create(MediaType.parse("text/plain"), listToCsv(selectedBrands));
        RequestBody assets_run = RequestBody.create(MediaType.parse("text/plain"), listToCsv(selectedAssets));
        // region_id and sector_id fall back to "1" when "AppPref" holds no value for them.
        RequestBody region_id_run = RequestBody.create(MediaType.parse("text/plain"), sp.getString("region_id","1"));
        RequestBody sector_id_run = RequestBody.create(MediaType.parse("text/plain"), sp.getString("sector_id","1"));


        // Retrofit queues the call off the main thread and delivers both callbacks on the main
        // thread, so they can touch views directly.
        ApiUtils.getServiceManager(this)
                .addShop(user_idbody, shopNamebody, ownerNamebody, mobilebody, addressbody, cnicbody, latitudebody, longitudebody, typebody, categorybody, shoppasswordbody, phonepasswordbody, volume, shop_size, shelf_space,cash_purchase,
                        cash_sale,board_size,advertising_size,source_of_stock,brand_category,assets_run,region_id_run,sector_id_run, filePart)
                .enqueue(new Callback<SaveRetailer>() {
                    @Override
                    public void onResponse(@NonNull Call<SaveRetailer> call, @NonNull final Response<SaveRetailer> response) {
                        // Only a body with a true status counts as success. A false status shows
                        // the server's own message instead.
                        if (response.body() != null) {
                            if (response.body().getStatus()) {
                                progressDialog.dismiss();
                                // On success only the category, type, name, owner, CNIC, contact
                                // and address inputs are cleared. The volume to advertising space
                                // inputs, the photo path and the selections keep their values.
                                shopCategory.setText("");
                                AddRetailer.this.shopType.setText("");
                                AddRetailer.this.shopName.setText("");
                                AddRetailer.this.ownerName.setText("");
                                AddRetailer.this.cnic.setText("");
                                contactNumber.setText("");
                                address.setText("");
                                // The credentials text uses the contact number as the username and
                                // adds the typed password. It is both shown here and offered for
                                // sharing.
                                String cred = "TreetSniper Retailer" + "\n" + "Username: " + contact + "\n" + "Password: " + getPassword;


                                AlertDialog.Builder builder = new AlertDialog.Builder(AddRetailer.this);
                                builder.setTitle("")
                                        .setMessage("Retailer Added Successfully" + "\n" + cred).setPositiveButton("Continue", (dialog, id) -> {
                                    // Continue opens the retailer list screen and finishes this
                                    // one, so back navigation does not return to the filled form.
                                    startActivity(new Intent(getApplicationContext(), GetRetailer.class));
                                    finish();
                                }).setNeutralButton("Share PhoneNo./Password", (dialog, id)
                                        -> {
                                    // Share sends the credential text as plain text with a subject
                                    // through a system chooser. The dialog closes on the tap, so
                                    // this screen stays open and Continue is no longer offered.
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "TreetSniper Retailer Credentials");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, cred);
                                    startActivity(Intent.createChooser(sendIntent, "Share Using"));

                                });
                                // Create the AlertDialog
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setOnShowListener(dialog -> {
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setTextColor(
                                                    getResources().getColor(
                                                            R.color.primary_dark));
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setBackgroundColor(
                                                    getResources().getColor(
                                                            R.color.white));

                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_NEUTRAL)
                                            .setTextColor(getResources().getColor(
                                                    R.color.green));
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_NEUTRAL)
                                            .setBackgroundColor(getResources().getColor(
                                                    R.color.white));
                                });
                                alertDialog.show();

                            } else {
                                // A false status reports the server's message, and the form keeps
                                // every value so the user can correct it and send again.
                                progressDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddRetailer.this);
                                builder.setTitle("")
                                        .setMessage(response.body().getMessage()).setPositiveButton("Continue", (dialog, id) -> {
                                });
                                // Create the AlertDialog
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setOnShowListener(dialog -> {
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setTextColor(
                                                    getResources().getColor(
                                                            R.color.primary_dark));
                                    alertDialog
                                            .getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setBackgroundColor(
                                                    getResources().getColor(
                                                            R.color.white));
                                });
                                alertDialog.show();

                            }
                        } else {
                            // An error status leaves no body; it is handled as a failed call.
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }

                    }


                    @Override
                    public void onFailure(@NonNull Call<SaveRetailer> call, @NonNull Throwable t) {
                        // Every failure ends with the same generic message, including network
                        // errors and an empty-bodied reply passed in from onResponse.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddRetailer.this);
                        builder.setTitle("")
                                .setMessage("You have missed something, please try again").setPositiveButton("Continue", (dialog, id) -> {
                        });
                        // Create the AlertDialog
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setOnShowListener(dialog -> {
                            alertDialog
                                    .getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(
                                            getResources().getColor(
                                                    R.color.primary_dark));
                            alertDialog
                                    .getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setBackgroundColor(
                                            getResources().getColor(
                                                    R.color.white));
                        });
                        alertDialog.show();
                    }
                });
    }


    /**
     * Binds the remaining inputs, reads the session user id and wires the category spinner. It
     * also enables the up arrow that onSupportNavigateUp handles.
     */
    private void viewDeclaration() {

        shopCategory = findViewById(R.id.shop_category);
        // Disabled so the user cannot type a category; the spinner's onItemSelected is its only
        // writer.
        shopCategory.setEnabled(false);
        password = findViewById(R.id.password);
        shopName = findViewById(R.id.shop_name);
        shopType = findViewById(R.id.shop_type);
        ownerName = findViewById(R.id.shop_owner_name);
        cnic = findViewById(R.id.shop_cnic);
        addPicture = findViewById(R.id.addPicture);
        contactNumber = findViewById(R.id.shop_contact_number);
        address = findViewById(R.id.shop_address);
        addRetailer = findViewById(R.id.add_shop);
        shop_add_image = findViewById(R.id.shop_add_image);
        SessionManager sessionManager = new SessionManager(AddRetailer.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Read once here, so a later change in the session does not reach this screen.
        user_id = user.get("id");

        /* ToolBar */
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Spinner select_shop_category = findViewById(R.id.select_shop_category);
        // Index 0 is a prompt, not a category.
        final String[] shop_category = {"Select Shop Category", "Kiryana", "General", "Super Market", "Paan Shop","Wholesaler"};
        ArrayAdapter<String> shop_cat_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_list_item, shop_category);
        select_shop_category.setAdapter(shop_cat_adapter);
        select_shop_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the input so that the category check on submit fails. Any
                // other position copies its label; for example, position 2 gives "General". The
                // spinner also reports its initial position 0 here after layout.
                switch (position) {
                    case 0:
                        shopCategory.setText("");
                        break;

                    default:
                        shopCategory.setText(shop_category[position]);
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Location Init: checks GPS, permission and location mode before reading the location.
     */
    protected void intializeLocation(String user_id, String getShopName, String getOwnerName, String getContact, String getAddress, String getCNIC, String shopType, String getShopCategory, String imagePath, String getPassword, String volume_val, String shopsize_val, String shelfspace_val, String cashpurchase_val, String cashsale_val, String board_val, String advertising_val) {
        // Runs three gates before reading a position: the GPS provider enabled, fine location
        // granted and the location mode accepted by LocationUtil. Failing any gate ends this
        // submit. Nothing resumes the upload afterwards, so the user must tap submit again once
        // the gate is fixed.
        LocationManager manager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        // A missing LocationManager is treated the same as GPS being off.
        if (manager != null ? !manager.isProviderEnabled(LocationManager.GPS_PROVIDER) : true) {

            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));


        } else {
            // When permission is missing, this call starts the request and returns false, so the
            // submit stops here; onRequestPermissionsResult does not restart it.
            if (checkLocationPermission()) {
                if (!LocationUtil.getLocationMode(getApplicationContext())) {
                    AlertDialog.Builder builder
                            = new AlertDialog.Builder(this);
                    builder
                            .setMessage("Your current location is not available, Click add location or please turn on your High Accuracy Location and restart the app")
                            .setPositiveButton(
                                    "Open Location Settings",
                                    (dialog, which) -> {
                                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    });
                    // Create the AlertDialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setOnShowListener(dialog -> {
                        alertDialog
                                .getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(
                                        getResources().getColor(
                                                R.color.colorPrimary));
                        alertDialog
                                .getButton(DialogInterface.BUTTON_POSITIVE)
                                .setBackgroundColor(
                                        getResources().getColor(
                                                R.color.white));
                    });
                    alertDialog.show();

                } else {

                    setupLocation(user_id, getShopName, getOwnerName, getContact, getAddress, getCNIC, shopType, getShopCategory, imagePath,getPassword,volume_val,shopsize_val,shelfspace_val,cashpurchase_val,cashsale_val,board_val,advertising_val);

                }
            }
        }
    }


    /**
     * Returns true only when fine location is already granted. Otherwise it starts a permission
     * request and returns false at once, before the user answers. Both branches send the same
     * request and show no rationale UI.
     */
    public boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this,

                Manifest.permission.ACCESS_FINE_LOCATION)

                != PackageManager.PERMISSION_GRANTED) {


            if (ActivityCompat.shouldShowRequestPermissionRationale(this,

                    Manifest.permission.ACCESS_FINE_LOCATION)) {


                ActivityCompat.requestPermissions(AddRetailer.this,

                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},

                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {

                //No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(AddRetailer.this,

                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},

                        MY_PERMISSIONS_REQUEST_LOCATION);

            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * Location Setup: reads the current location and submits the shop, or offers a retry.
     */
    protected void setupLocation(String user_id_pass, String getShopName, String getOwnerName, String getContact, String getAddress, String getCNIC, String shopType, String getShopCategory, String imagePath, String getPassword, String volume_val, String shopsize_val, String shelfspace_val, String cashpurchase_val, String cashsale_val, String board_val, String advertising_val) {
        // Location Function Start
        if (locationUtil == null) {
            // Created here only on first use, unless a permission grant has already built one.
            locationUtil = new LocationUtil(this);
        }

        // A null location leads to the retry dialog instead of a submit. A non-null one has its
        // latitude and longitude turned into strings by concatenation with "".
        if (locationUtil.getLocation() != null) {
            LocationHelper helper = new LocationHelper(locationUtil.getLocation().getLatitude(), locationUtil.getLocation().getLongitude());
            addRetailerShop(user_id_pass, getShopName, getOwnerName, getContact, getAddress, getCNIC, helper.getLatitude() + "", helper.getLongitude() + "", shopType, getShopCategory, imagePath, getPassword, volume_val, shopsize_val, shelfspace_val, cashpurchase_val, cashsale_val, board_val, advertising_val);

        } else {
            locationUtil = new LocationUtil(AddRetailer.this);
            AlertDialog.Builder builder
                    = new AlertDialog.Builder(this);
            builder
                    .setMessage("Your current location is not available, Click add location and please turn on your High Accuracy Location")
                    .setPositiveButton(
                            "Open Location Settings",
                            (dialog, which) -> {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            })
                    .setNegativeButton("Retry", new LocationDialogClickListener(this, user_id_pass, getShopName, getOwnerName, getContact, getAddress, getCNIC, shopType, getShopCategory, imagePath,getPassword,volume_val,shopsize_val,shelfspace_val,cashpurchase_val,cashsale_val,board_val,advertising_val));

            // Create the AlertDialog
            AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(dialog -> {
                alertDialog
                        .getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(
                                getResources().getColor(
                                        R.color.colorPrimary));
                alertDialog
                        .getButton(DialogInterface.BUTTON_POSITIVE)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.white));
                alertDialog
                        .getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(
                                getResources().getColor(
                                        R.color.colorPrimaryDark));
                alertDialog
                        .getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setBackgroundColor(
                                getResources().getColor(
                                        R.color.white));
            });
            alertDialog.show();
        }
        // Location Function End

    }



    /**
     * The Retry button of the location dialog: tries the location again with the same form values.
     */
    void uploadData(String user_id_pass, String getShopName, String getOwnerName, String getContact, String getAddress, String getCNIC, String shopType, String getShopCategory, String imagePath, String getPassword, String volume_val, String shopsize_val, String shelfspace_val, String cashpurchase_val, String cashsale_val, String board_val, String advertising_val, DialogInterface dialog, int which) {
        // Each call re-enters setupLocation, so the user can retry any number of times until a
        // location is read; only then is the shop posted.
        setupLocation(user_id_pass, getShopName, getOwnerName, getContact, getAddress, getCNIC, shopType, getShopCategory, imagePath, getPassword, volume_val, shopsize_val, shelfspace_val, cashpurchase_val, cashsale_val, board_val, advertising_val);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,

                                           @NonNull String permissions[], @NonNull int[] grantResults) {

        switch (requestCode) {

            // Only the location request code is handled here; the storage request code
            // REQUEST_PERMISSIONS reaches no case.
            case MY_PERMISSIONS_REQUEST_LOCATION: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0

                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    // Re-checks the grant and builds a LocationUtil now, so the next setupLocation
                    // reuses it instead of creating one.
                    if (ContextCompat.checkSelfPermission(this,

                            Manifest.permission.ACCESS_FINE_LOCATION)

                            == PackageManager.PERMISSION_GRANTED) {


                        locationUtil = new LocationUtil(this);
                    }
                } else {

                    // A denial sends the request again right away, along with the toast, unless the
                    // user chose not to be asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                        checkLocationPermission();

                    Toast.makeText(this, "We need permission to continue", Toast.LENGTH_LONG).show();

                }

                // After a grant the pending submit is not resumed; the user has to tap submit
                // again.
                return;

            }


        }

    }

    /**
     * Despite its name, it shows a modal AlertDialog with one Ok button that only closes it, so
     * each validation message stays until the user dismisses it.
     */
    public void toastMsg(String msg) {
        AlertDialog.Builder builder
                = new AlertDialog.Builder(AddRetailer.this);
        builder
                .setMessage(msg)
                .setPositiveButton(
                        "Ok",
                        (dialog, which) -> {

                        });
        // Create the AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialog -> {
            alertDialog
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(
                            getResources().getColor(
                                    R.color.colorPrimary));
            alertDialog
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    .setBackgroundColor(
                            getResources().getColor(
                                    R.color.white));

        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up event as handled after the back action has run.
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled captures, other request codes and results without a
        // Media extra leave imagePath unchanged.
        if (resultCode == RESULT_OK && requestCode == SandriosCamera.RESULT_CODE && data != null) {
            // instanceof also rejects a missing extra, since null is never an instance of any
            // type.
            if (data.getSerializableExtra(SandriosCamera.MEDIA) instanceof Media) {
                Media media = (Media) data.getSerializableExtra(SandriosCamera.MEDIA);
                if (media != null) {
                    Log.e("File", "" + media.getPath());
                    Log.e("Type", "" + media.getType());
                    imagePath = media.getPath();
                    if (imagePath.contains("file://"))
                        imagePath = imagePath.replace("file://", "");

                    File imgFile = new File(imagePath);
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // Decodes the full-size file with default options for the preview. If decoding
                    // fails, the preview is cleared but imagePath keeps the path, so submit still
                    // accepts it.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    addPicture.setImageBitmap(myBitmap);
                }
            }
        }


    }

    /**
     * Writes the bitmap as JPEG at quality 100 to a new file in a dot-prefixed folder at the
     * external storage root, creating the folder if it is absent, and points imagePath at that
     * file. The finally block sets imagePath even when the write throws.
     */
    private void saveResizedImage(Bitmap bitmapScaled) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File root;
        File mCurrentPhotoPath;
        root = new File(android.os.Environment.getExternalStorageDirectory() + "/.TreetSniper");


        if (!root.exists()) {
            root.mkdirs();
        }

        // A random UUID name keeps each save from overwriting an earlier one.
        String POST_PIC_NAME = UUID.randomUUID() + ".jpg";
        mCurrentPhotoPath = new File(Environment.getExternalStorageDirectory() + File.separator + "/.TreetSniper" + File.separator + POST_PIC_NAME);


        Log.e("mCurrentPhotoPath", "mCurrentPhotoPath : " + mCurrentPhotoPath.getAbsolutePath());
        try {
            mCurrentPhotoPath.createNewFile();
            FileOutputStream fo = new FileOutputStream(mCurrentPhotoPath);
            fo.write(bytes.toByteArray());
            fo.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {


            Log.e("saveResizedImage: ", mCurrentPhotoPath.getAbsolutePath());
            Log.e("saveResizedImage: ", String.valueOf(mCurrentPhotoPath.toURI()));
            imagePath = mCurrentPhotoPath.toURI().toString();
            if (imagePath.contains("file://") || imagePath.contains("file:/")) {
                imagePath = imagePath.replace("file:/", "");
                imagePath = imagePath.replace("file://", "");
            }
        }
    }

    /**
     * Inserts the bitmap into the shared image store under the title "Title", then parses the
     * content URI string that insertImage returns.
     */
    protected Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Resolves a picked image to a file path. For a document URI, the id after the colon (for
     * example "image:42" gives "42") is looked up by _ID in the external images table, and the
     * DATA column of the first row is read. Any other URI returns its own path part. An id that
     * does not split into exactly two parts, or a lookup with no row, leaves the result as "".
     */
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";

        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");

            if (split.length == 2) {
                String id = split[1];

                String[] column = {MediaStore.Images.Media.DATA};
                String sel = MediaStore.Images.Media._ID + "=?";

                Cursor cursor = context.getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);

                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(column[0]);

                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
        } else {
            filePath = uri.getPath();
        }

        return filePath;
    }




    /**
     * A dialog that lists server-supplied choices as check rows. The adapter receives the target
     * TextView and the base key, and the Add button only closes the dialog.
     */
    public static class SelectFragment extends BaseDialogFragment  {

        /**
         * list is kept as given, without a copy. base supplies the dialog title and is also the
         * key handed to the adapter.
         */
        protected final List<String> list;
        protected final String base;
        protected final TextView editText;
        TextView title;
        public SelectFragment(List<String> list,String base,TextView editText) {
            this.list = list;
            this.base = base;
            this.editText = editText;
        }
        /**
         * For the system, which re-creates a shown dialog after e.g. a rotation; that one has no
         * list and closes, and the field opens it again.
         */
        public SelectFragment() {
            this(null, null, null);
        }
        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            if (list == null) {
                dismiss();
                return null;
            }
            final View view = inflater.inflate(R.layout.fragment_select_multi, container, false);


            final RecyclerView items = view.findViewById(R.id.items);
            items.setVisibility(View.GONE);
            final ProgressBar progressBar = view.findViewById(R.id.PROGRESS_BAR);
            final Button addItem = view.findViewById(R.id.add);
            title = view.findViewById(R.id.title);
            // Add closes the dialog without reading anything from the list.
            addItem.setOnClickListener(v -> {

                    dismiss();

            });

            // Underscores become spaces, so base "shop_suppliers" gives the title "Select shop
            // suppliers".
            title.setText( String.format("%s%s","Select ",base.replace("_"," ")));

            final DefaultItemAnimator animator = new DefaultItemAnimator();
            // New rows animate in over 1280 ms, and the fall-down layout animation plays when the
            // list is first laid out.
            animator.setAddDuration(1280l);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
            items.setNestedScrollingEnabled(true);
            items.setVisibility(View.VISIBLE);
            items.setAdapter(new MultiRecyclerViewAdapter(list,getContext(),R.layout.check_list_item,editText , base));
            items.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            items.setItemAnimator(animator);
            items.setLayoutAnimation(controller);
            // Caps the shared pool at one spare row of view type 0.
            items.getRecycledViewPool().setMaxRecycledViews(0, 1);
            // The progress bar is hidden at once because the whole list is already present from
            // the constructor.
            progressBar.setVisibility(View.GONE);

            return view;
        }
    }


}
