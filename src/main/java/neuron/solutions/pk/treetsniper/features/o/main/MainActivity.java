/*
 * Home screen that shows a two-column grid of service tiles and opens other screens from it.
 * onCreate inflates the layout, deletes the database node keyed by the inherited android_id, reads
 * the user id, and logs out a session whose preferences lack both region and sector. onPostCreate
 * then builds the grid. Tapping tile 0 checks location permission and then GPS state before it
 * opens the retailer form, and tile 1 opens the products list. The tap handler, the GPS dialog and
 * onResume share the allowOpen flag, so one tap opens at most one screen.
 */
package neuron.solutions.pk.treetsniper.features.o.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.smarteist.autoimageslider.SliderView;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.o.adapter.RecyclerItemClickListener;
import neuron.solutions.pk.treetsniper.features.o.adapter.ServicesRecyclerViewAdapter;
import neuron.solutions.pk.treetsniper.features.o.addRetailer.AddRetailer;
import neuron.solutions.pk.treetsniper.features.products.ProductsActivity;

public class MainActivity extends BaseActivity {

    RecyclerView recyclerView;

    SliderView sliderView;

    String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The layout is inflated before super.onCreate runs, so the inherited onCreate already has
        // this screen's views in place.
        setContentView(R.layout.activity_main);



        super.onCreate(savedInstanceState);

        recyclerView = findViewById(R.id.recycler_main);



        // This runs on every creation and removes whatever is stored at the root child named by
        // android_id; the call's outcome is not awaited or checked.
        FirebaseDatabase.getInstance()
                .getReference().child(android_id)
                .removeValue();


        viewDeclaration();


        // A logged-in user without region and sector is logged out
        if (!getPref().contains("region_id") && !getPref().contains("sector_id")) {
            // Having either key alone skips the logout, and a null sessionManager or a session
            // that is not logged in also skips it.
            if (sessionManager != null && sessionManager.isLoggedIn()) {
                logout();
            }
        }


    }


    private void viewDeclaration() {

        sliderView=findViewById(R.id.imageSlider);

        // Taken from the inherited user map under the "id" key.
        userId = user.get("id");

    }

    /**
     * Only writes the given string to the error log, tagged "getSchemes: ".
     */
    private void getSchemes(String s) {

        Log.e("getSchemes: ", s);
    }


    /**
     * The grid is built here, after onCreate has assigned recyclerView, which this method uses
     * straight away.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        recyclerView.setNestedScrollingEnabled(false);

        // Tiles come from Constants.StateDatas in list order, so the order there decides which
        // tile sits at positions 0 and 1 in the switch below.
        ServicesRecyclerViewAdapter servicesRecyclerViewAdapter = new ServicesRecyclerViewAdapter(Constants.StateDatas, this);

        recyclerView.setAdapter(servicesRecyclerViewAdapter);

        // Two columns laid out vertically: position 0 is top left, 1 is top right, and 2 starts
        // the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Items added to the adapter animate in over 1280 ms, while the fall-down layout animation
        // plays separately when the grid first lays out its children.
        itemAnimator.setAddDuration(1280);
        recyclerView.setItemAnimator(itemAnimator);
        LayoutAnimationController animationController =
                AnimationUtils.loadLayoutAnimation(this,
                        R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animationController);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Blocks repeated taps from opening several screens. Any handled tap clears it,
                // even at a position with no case, and only onResume, or closing the GPS dialog,
                // sets it again.
                if (allowOpen) {

                    // Position 0 may stop at a permission request or at the GPS dialog instead of
                    // opening a screen, while position 1 always starts ProductsActivity.
                    switch (position) {
                        case 0:
                            openAddRetailer();
                            break;

                        case 1:
                            startActivity(new Intent(MainActivity.this, ProductsActivity.class));
                            // The slide transition is applied right after startActivity, so it
                            // affects this launch.
                            overridePendingTransition(
                                    R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                            break;


                    }

                    allowOpen = false;
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {
                view.animate();
            }
        }));

    }


    /**
     * Starts true so the first tap after creation is handled.
     */
    boolean allowOpen = true;


    /**
     * Reads GPS state first, then asks checkLocationPermission. When that returns false, the
     * request it sent leads to onRequestPermissionsResult, which calls this method again once
     * access is granted. With permission held but GPS off, the dialog is shown instead of the
     * form.
     */
    private void openAddRetailer() {

        final LocationManager manager = (LocationManager)

                getSystemService(Context.LOCATION_SERVICE);

        // A null LocationManager leaves GPS counted as off, which leads to the dialog when
        // permission is held.
        boolean statusOfGPS = false;
        if (manager != null) {
            statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        if (checkLocationPermission()) {
            if (!statusOfGPS) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Your current location is not available, Click add location and please " +
                        "turn on your High Accuracy Location")
                        .setPositiveButton("Open Location Settings", (dialog, id) -> {
                            // Leaving for the settings screen pauses this activity, so onResume
                            // restores allowOpen on return.
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                        });
                final AlertDialog alertDialog = builder.create();

                // Button colours are set in the show listener because an AlertDialog's buttons do
                // not exist until the dialog is shown, and getButton would return null earlier.
                alertDialog.setOnShowListener(dialog -> {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                });
                // Closing the dialog without leaving the screen brings no onResume.
                alertDialog.setOnDismissListener(dialog -> allowOpen = true);
                alertDialog.show();


            } else {


                startActivity(new Intent(this, AddRetailer.class));
                overridePendingTransition(
                        R.anim.move_right_in_activity, R.anim.move_left_out_activity);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Must match the request code used in checkLocationPermission.
            case AddRetailer.MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The grant is checked again before opening, so a retry only happens with the
                    // permission actually held.
                    if (ContextCompat.checkSelfPermission
                            (this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        openAddRetailer();

                    }
                } else {
                    // On denial the permission is requested again right away, unless the user chose
                    // not to be asked again, and the toast says why.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                        checkLocationPermission();
                    // The toast appears on every denial, whether or not the request was sent
                    // again.
                    Toast.makeText(this, "We need permission to continue", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Returns true only if ACCESS_FINE_LOCATION is already granted. Otherwise both branches send
     * the same request with code MY_PERMISSIONS_REQUEST_LOCATION and return false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        AddRetailer.MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        AddRetailer.MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as coming back from AddRetailer or ProductsActivity,
        // re-enables taps.
        allowOpen = true;
    }

    @Override
    public void startActivity(Intent intent) {
        // Only forwards to the framework; callers apply their transition right after.
        super.startActivity(intent);
    }
}
