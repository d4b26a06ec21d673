/*
 * Lets a sales user pick a retailer, a company and a category from server lists, browse that
 * category's products and submit one order for the retailer. The cart lives in Firebase Realtime
 * Database under this device's android_id node: ProductsAdapter receives the list, the fab and the
 * current ids, and confirmOrder() later reads the whole node back. The retailer and company lists
 * are requested in onCreate. Picking a company loads its categories, and picking a category loads
 * its products through nested Retrofit callbacks that read the selection fields at the moment they
 * run. The fab needs a delivery date and a retailer first, then builds the order JSON, asks for
 * confirmation and posts it.
 */
package neuron.solutions.pk.treetsniper.features.products;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.net.data.categories.Categories;
import neuron.solutions.pk.treetsniper.features.net.data.companies.Get_Companies;
import neuron.solutions.pk.treetsniper.features.net.data.products.Products;
import neuron.solutions.pk.treetsniper.features.net.data.products.Response;
import neuron.solutions.pk.treetsniper.features.net.data.retailers.GetAllRetailers;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;
import neuron.solutions.pk.treetsniper.features.products.adapter.ProductsAdapter;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

import retrofit2.Call;
import retrofit2.Callback;

public class ProductsActivity extends BaseActivity {

    /**
     * These are static, so they belong to the class and outlive any one activity instance, which
     * is why onCreate resets each of them. getProducts reads company_id and category_id when a
     * request starts, retailer_id is sent with the order, and previous_company_id holds the last
     * chosen company so a switch can be detected.
     */
    public static String company_id = "", previous_company_id = "", company_id_req = "", company_name_req = "", category_id = "", retailer_id = "", retailer_name = "";
    /**
     * Within this file both are only reset to zero. full_total is printed in the confirm dialog,
     * and total_companies equal to 1 sends the fab through the per-company date check instead of
     * straight to confirmOrder().
     */
    public static int total_companies, full_total = 0;
    /**
     * Empty means no delivery date has been picked. Either date picker fills it in day-month-year
     * form, and confirmOrder() copies the same value into every company entry of the order.
     */
    String req_date = "";
    /**
     * These are parallel arrays filled by the companies response: a label and its id share an
     * index, and index 0 is the placeholder with an empty id.
     */
    String[] companies, companies_id;
    DatePickerDialog picker;
    LinearLayout panel;
    LinearLayout ll;
    ExtendedFloatingActionButton fab;
    CardView cardViewSent;
    private RecyclerView products_list;
    private SwipeRefreshLayout swipe_products;
    private TextView tbTotalAmount;
    private Button delivery_date;
    /**
     * The list is replaced, never changed in place. fetch_products() swaps in an empty list and
     * its delayed check reads whatever list this field holds eight seconds later.
     */
    private List<Response> products = new ArrayList<>();
    private String company_name_req_to_pass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every static is cleared so a new screen does not inherit the retailer, company, category
        // or totals left by an earlier instance.
        company_id = "";
        previous_company_id = "";
        company_id_req = "";
        company_name_req = "";
        category_id = "";
        retailer_id = "";
        retailer_name = "";
        full_total = 0;
        req_date = "";
        company_name_req_to_pass = "";
        total_companies = 0;
        setContentView(R.layout.activity_products);
        super.onCreate(savedInstanceState);
        // The spinner stays up until the retailers call answers or fails. The companies call only
        // hides it on failure.
        showProgress(true);
        // Clears this device's cart node at startup. confirmOrder() sends every child under
        // android_id, so leftover entries from an earlier session would otherwise end up in the
        // new order.
        FirebaseDatabase.getInstance().getReference().child(android_id).removeValue();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Retrofit delivers these callbacks on the main thread after onCreate returns, so the
        // views bound here and panel below are set before any callback touches them.
        setupUI();

        panel = findViewById(R.id.panel);

        SearchableSpinner select_retailer = findViewById(R.id.select_retailer);
        Spinner select_company = findViewById(R.id.select_company);
        Spinner select_category = findViewById(R.id.select_category);

        // Company and category pickers stay hidden until a real retailer is chosen.
        select_category.setVisibility(View.GONE);
        select_company.setVisibility(View.GONE);


        // The stored user id is sent with the request, or "1" when none is stored.
        ApiUtils.getServiceManager(this).getAllRetailers(getPref().getString("userid", "1")).enqueue(new Callback<GetAllRetailers>() {
            @Override
            public void onResponse(@NotNull Call<GetAllRetailers> call, @NotNull retrofit2.Response<GetAllRetailers> response) {
                showProgress(false);
                Log.e("onResponse: ", response.toString());
                if (response.body() != null) {
                    Log.e("onResponse: ", String.valueOf(response.body().getStatus()));
                    int i = 1;
                    // One extra slot holds the placeholder. For example, three retailers give
                    // arrays of length 4: index 0 is "Select Retailer" with id "0", and the
                    // retailers take indexes 1 to 3 in response order.
                    final String[] retailers = new String[response.body().getResponse().size() + 1];
                    final String[] retailers_id = new String[response.body().getResponse().size() + 1];
                    retailers[0] = "Select Retailer";
                    retailers_id[0] = "0";
                    for (neuron.solutions.pk.treetsniper.features.net.data.retailers.Response r : response.body().getResponse()) {
                        // Each label reads as owner name "at" shop name, and retailer_name keeps
                        // this label.
                        retailers[i] = String.format("%s at %s", r.getOwnerName().trim(), r.getShopName().trim());
                        retailers_id[i] = r.getId();
                        i++;
                    }
                    ArrayAdapter aa = new ArrayAdapter(getApplicationContext(), R.layout.simple_list_item, retailers);
                    select_retailer.setAdapter(aa);
                    select_retailer.setTitle("Select Retailer");
                    select_retailer.setPositiveButton("OK");
                    select_retailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int o, long l) {
                            // Index 0 is the placeholder. Choosing it hides the other pickers but
                            // leaves retailer_id at its last real value.
                            if (o > 0) {
                                select_category.setVisibility(View.VISIBLE);
                                select_company.setVisibility(View.VISIBLE);
                                // Changing the retailer drops the shown products, so a list loaded
                                // for one retailer is not carried over.
                                products = new ArrayList<>();
                                if (products_list != null)
                                    products_list.removeAllViews();
                                retailer_id = retailers_id[o];
                                retailer_name = retailers[o];
                            } else {
                                select_category.setVisibility(View.GONE);
                                select_company.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                }

            }

            @Override
            public void onFailure(@NotNull Call<GetAllRetailers> call, @NotNull Throwable t) {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });

        // This call runs at the same time as the retailers call, and either may answer first.
        ApiUtils.getServiceManager(this).getCompanies(getPref().getString("userid", "1")).enqueue(new Callback<Get_Companies>() {
            @Override
            public void onResponse(@NotNull Call<Get_Companies> call, @NotNull retrofit2.Response<Get_Companies> response) {
                Log.e("onResponse: ", response.toString());
                if (response.body() != null) {
                    // companies and companies_id are kept as fields because the fab handler looks up
                    // a company's name by its id.
                    companies = new String[response.body().getResponse().size() + 1];
                    companies_id = new String[response.body().getResponse().size() + 1];

                    int i = 1;
                    companies[0] = "Select Company";
                    companies_id[0] = "";
                    for (neuron.solutions.pk.treetsniper.features.net.data.companies.Response r : response.body().getResponse()) {
                        companies[i] = String.format("%s", r.getTitle().trim());
                        companies_id[i] = r.getId();
                        i++;
                    }

                    ArrayAdapter aa = new ArrayAdapter(getApplicationContext(), R.layout.simple_list_item, companies);
                    select_company.setAdapter(aa);
                    select_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int o, long l) {
                            // Looks the list up again if it is still null, because this listener
                            // can fire before or apart from the category path.
                            if (products_list == null)
                                products_list = findViewById(R.id.products_list);
                            products_list.removeAllViews();
                            // Index 0 is the placeholder, so nothing loads for it, but the list
                            // has already been cleared above.
                            if (o > 0) {

                                showProgress(true);
                                company_id = companies_id[o];
                                // A switch is detected only after a first company was chosen. For
                                // example, going from company "7" to "9" sets company_id_req to
                                // "7" and company_name_req_to_pass to the name shown for "7".
                                if (!previous_company_id.isEmpty() && !previous_company_id.equals(company_id)) {
                                    company_id_req = previous_company_id;
                                    company_name_req_to_pass = company_name_req;

                                    FirebaseDatabase.getInstance().getReference().child(android_id).child(previous_company_id).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });
                                }
                                // These are updated after the comparison above, so that check
                                // still sees the earlier company.
                                previous_company_id = companies_id[o];
                                company_name_req = companies[o];
                                // Categories are fetched for the chosen company id and the stored
                                // user id.
                                ApiUtils.getServiceManager(getApplicationContext()).getCategories(companies_id[o], getPref().getString("userid", "1")).enqueue(new Callback<Categories>() {
                                    @Override
                                    public void onResponse(@NotNull Call<Categories> call, @NotNull retrofit2.Response<Categories> response) {
                                        showProgress(false);
                                        Log.e("onResponse: ", response.toString());
                                        // A missing body or a false status both fall through to
                                        // the "No Categories" branch.
                                        if (response.body() != null && response.body().getStatus()) {
                                            Log.e("onResponse: ", String.valueOf(response.body().getStatus()));
                                            int i = 1;
                                            final String[] categories = new String[response.body().getResponse().size() + 1];
                                            final String[] categories_id = new String[response.body().getResponse().size() + 1];
                                            categories[0] = "Select Category";
                                            // Category arrays follow the same layout as the
                                            // others, with the placeholder at index 0 and id "0",
                                            // and each real id formatted as a string.
                                            categories_id[0] = "0";
                                            for (neuron.solutions.pk.treetsniper.features.net.data.categories.Response r : response.body().getResponse()) {
                                                categories[i] = String.format("%s", r.getTitle());
                                                categories_id[i] = String.format("%s", r.getId());
                                                i++;
                                            }
                                            // Clears the spinner's child views before the new
                                            // adapter is set, so rows from a previous company's
                                            // categories are not left on screen.
                                            if (select_category != null && select_category.getChildCount() > 1)
                                                select_category.removeAllViews();

                                            ArrayAdapter aa = new ArrayAdapter(getApplicationContext(), R.layout.simple_list_item, categories);
                                            select_category.setAdapter(aa);
                                            select_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> adapterView, View view, int o, long l) {
                                                    if (products_list == null)
                                                        products_list = findViewById(R.id.products_list);
                                                    products_list.removeAllViews();
                                                    if (o > 0) {
                                                        category_id = categories_id[o];
                                                        // The refresh gesture is bound only once a category
                                                        // is chosen, so pulling to refresh reloads the
                                                        // current company and category.
                                                        swipe_products.setOnRefreshListener(() -> {
                                                            getProducts();

                                                        });
                                                        getProducts();
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {
                                                }
                                            });
                                        } else {
                                            // Hides both the products and the total panel, since a
                                            // company with no categories has nothing to order.
                                            products_list.setVisibility(View.GONE);
                                            panel.setVisibility(View.GONE);
                                            makeSnackBar("No Categories found for this Company", Snackbar.LENGTH_LONG);
                                        }
                                    }

                                    // Uses the company_id and category_id fields as they are when
                                    // the call starts, not values captured at selection time.
                                    private void getProducts() {
                                        showProgress(true);
                                        ApiUtils.getServiceManager(getApplicationContext()).getProducts(company_id, category_id).enqueue(new Callback<Products>() {
                                            @Override
                                            public void onResponse(@NotNull Call<Products> call, @NotNull retrofit2.Response<Products> response) {
                                                showProgress(false);
                                                Log.e("onResponse: ", response.toString());
                                                // Runs before the body is checked, so every answer
                                                // stops the refresh indicator and resets the list
                                                // and its layout manager, even an empty one.
                                                fetch_products();
                                                if (response.body() != null) {
                                                    // Only a true status with a non-null list shows the
                                                    // panel. The new list is stored in products before
                                                    // the delayed emptiness check in fetch_products()
                                                    // runs.
                                                    if (response.body().getStatus() && response.body().getResponse() != null) {
                                                        panel.setVisibility(View.VISIBLE);
                                                        products = response.body().getResponse();
                                                        products_list.setVisibility(View.VISIBLE);
                                                        // The adapter gets the total view, the fab and all
                                                        // current ids, along with android_id, which it can
                                                        // use to address the cart node.
                                                        ProductsAdapter productsAdapter = new ProductsAdapter(products, ProductsActivity.this, ProductsActivity.this, tbTotalAmount, true, fab, category_id, company_id, retailer_id, android_id);
                                                        products_list.setAdapter(productsAdapter);
                                                        products_list.scrollToPosition(0);
                                                    } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                                                        makeSnackBar(response.body().getMessage(), Snackbar.LENGTH_LONG);
                                                        panel.setVisibility(View.GONE);

                                                        products_list.removeAllViews();
                                                        products_list.setVisibility(View.GONE);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(@NotNull Call<Products> call, @NotNull Throwable t) {
                                                showProgress(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<Categories> call, @NotNull Throwable t) {
                                        showProgress(false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }

            }

            @Override
            public void onFailure(@NotNull Call<Get_Companies> call, @NotNull Throwable t) {
                showProgress(false);
            }
        });
    }


    /**
     * Binds the views and wires the fab and the delivery-date button. onCreate calls it before any
     * network callback can use these fields.
     */
    private void setupUI() {
        products_list = findViewById(R.id.products_list);

        tbTotalAmount = findViewById(R.id.total);
        delivery_date = findViewById(R.id.delivery_date);
        cardViewSent = findViewById(R.id.cardViewSent);
        ll = findViewById(R.id.ll);
        fab = findViewById(R.id.fab);
        swipe_products = findViewById(R.id.swipe_products);
        // The fab starts hidden. This file never shows it again, and it is handed to
        // ProductsAdapter.
        fab.hide();
        fab.setOnClickListener((view) -> {
            ViewUtil.hideKeyboard(this);
            // The delivery date is checked before the retailer, so with neither set only the date
            // prompt appears.
            if (req_date.isEmpty()) {
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
                alertDialog1.setTitle("Please select Delivery Date").setPositiveButton("ok", (dialog, which) -> {
                });
                final AlertDialog dialog1 = alertDialog1.create();
                dialog1.setOnShowListener(dialogInterface -> {
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                });
                dialog1.show();
                return;
            }
            if (retailer_id.isEmpty()) {
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);
                alertDialog1.setTitle("Please select retailer").setPositiveButton("ok", (dialog, which) -> {
                });
                final AlertDialog dialog1 = alertDialog1.create();
                dialog1.setOnShowListener(dialogInterface -> {
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                });
                dialog1.show();
                return;
            }
            // With exactly one company counted, each company entry in the cart that still lacks a
            // date gets its own picker. Otherwise the order is built at once from the current
            // req_date.
            if (total_companies == 1) {
                FirebaseDatabase.getInstance().getReference().child(android_id).addListenerForSingleValueEvent(new ValueEventListener() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                        // Cleared so the date is taken again per company from the picker that
                        // openCalender opens.
                        req_date = "";
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            final String key = ds.getKey();
                            // Only company nodes with a positive "total" and no "req_date"
                            // qualify. The value is cast to Long, so the total must be stored as a
                            // whole number. If none qualify, no order is confirmed from this path.
                            if (!ds.hasChild("req_date") && ds.hasChild("total") && ds.child("total").getValue() != null && (Long) ds.child("total").getValue() > 0) {
                                // The key is a company id. Its name sits in companies at the index
                                // the id has in companies_id.
                                final int index = Arrays.asList(companies_id).indexOf(key);
                                // The check index > 0 skips both ids missing from the list (-1)
                                // and the placeholder at index 0.
                                if (key != null && index > 0) {
                                    Toast.makeText(getApplicationContext(), "Add a requested date of delivery from " + companies[index], Toast.LENGTH_LONG).show();
                                    // special is true, so once the date is saved under the company,
                                    // confirmOrder() is called and the order is built.
                                    openCalender(key, true);
                                } else
                                    Log.e("onDataChange: ", "err");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NotNull DatabaseError databaseError) {

                    }
                });
            } else
                confirmOrder();


        });
        delivery_date.setOnClickListener(v -> openOrderDateCalender());
    }

    /**
     * Reads the cart tree once, in the shape company → category → item key or "total" → product
     * entries, and turns it into the "order" array. It then asks for confirmation and posts the
     * order with the retailer id.
     */
    final void confirmOrder() {
        FirebaseDatabase.getInstance().getReference().child(android_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onDataChange(@NotNull DataSnapshot dataSnapshot) {
                // Each company child becomes one object with comp_id, req_date, total and a
                // products array.
                JsonArray order = new JsonArray();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String comp_id = ds.getKey();
                    JsonObject orderItem = new JsonObject();
                    JsonArray products = new JsonArray();
                    orderItem.addProperty("comp_id", comp_id);
                    // Every company gets the same req_date, the field's value when the cart is
                    // read.
                    orderItem.addProperty("req_date", req_date);
                    final String comid = String.valueOf(ds.getKey());
                    Objects.requireNonNull(comid);
                    Log.e("comp_id", comid);
                    // Children of a company are categories. A leaf child such as req_date or total
                    // has no children, so it adds no products.
                    for (DataSnapshot ds1 : ds.getChildren()) {
                        String cat_id = ds1.getKey();
                        final String catid = String.valueOf(ds1.getKey());
                        Objects.requireNonNull(catid);
                        Log.e("catid", catid);
                        for (DataSnapshot ds2 : ds1.getChildren()) {
                            String key = ds2.getKey();
                            Objects.requireNonNull(key);
                            // Child keys other than "total" hold product entries. The "total" leaf
                            // feeds the company total instead.
                            if (!key.equals("total")) {
                                final String key1 = String.valueOf(ds2.getKey());
                                Objects.requireNonNull(key1);
                                Log.e("key", key1);
                                for (DataSnapshot ds3 : ds2.getChildren()) {
                                    Log.e("onDataChange: ", ds3.toString());
                                    Log.e("onDataChange: ", String.valueOf(ds3.getChildrenCount()));
                                    // Constants.getProductSnapshot rebuilds each product from its
                                    // snapshot, and only its id, price, quantity and category id
                                    // go into the order.
                                    final Response product1 = Constants.getProductSnapshot(ds3);
                                    JsonObject anItem = new JsonObject();
                                    anItem.addProperty("product_id", product1.getId());
                                    anItem.addProperty("price", product1.getPrice());
                                    anItem.addProperty("quantity", String.valueOf(product1.getQuantity()));
                                    if (cat_id != null && !cat_id.equals("total"))
                                        anItem.addProperty("cat_id", cat_id);
                                    products.add(anItem);
                                }
                            } else {
                                // Category totals are added up per company. For example, a
                                // category total of 300 stores "300", then a second of 200 reads
                                // "300" back as a long and stores "500".
                                long val = (long) ds2.getValue();
                                if (orderItem.has("total") && orderItem.get("total").getAsLong() > 0)
                                    val += orderItem.get("total").getAsLong();
                                orderItem.addProperty("total", String.valueOf(val));
                            }
                        }
                    }
                    orderItem.add("products", products);
                    order.add(orderItem);
                }
                // The "order" member of the shared Constants.finalJsonObject is replaced on each
                // call, so calling again does not append a second copy.
                Constants.finalJsonObject.add("order", order);
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(ProductsActivity.this);
                // The dialog shows full_total without decimals, not the sum built above. The
                // request is sent only when the user taps Yes.
                alertDialog1.setTitle("Confirm Order").setMessage("Total = " + Constants.doubleToStringNoDecimal(full_total) + " PKR").setPositiveButton("Yes", (dialog, which) -> {
                    Log.d("onDataCha", Constants.finalJsonObject.toString());
                    // The post carries the stored user id (or "1"), the chosen retailer_id and the
                    // full JSON object.
                    ApiUtils.getServiceManager(ProductsActivity.this.getApplicationContext()).Save_Order(getPref().getString("userid", "1"), retailer_id, Constants.finalJsonObject).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
                            Log.e("onResponse: ", response.toString());
                            if (response.body() != null) {
                                // A false status leaves the screen unchanged and shows no message.
                                // A null body shows the generic toast.
                                if (response.body().get("status").getAsBoolean()) {
                                    cardViewSent.setVisibility(View.VISIBLE);
                                    ll.setVisibility(View.GONE);
                                    fab.setText(getString(R.string.order_details));
                                    fab.setIconResource(R.drawable.ic_arrow);
                                    // Without a main_order_id the fab is hidden. With one, the fab
                                    // becomes an "order details" button.
                                    if (response.body().has("response") && response.body().get("response").getAsJsonObject().has("main_order_id")) {
                                        fab.setOnClickListener(v -> {
                                            final Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                                            if (response.body().get("response") != null && response.body().get("response").getAsJsonObject() != null && response.body().get("response").getAsJsonObject().has("main_order_id")) {
                                                // The cart node is deleted only when the user moves
                                                // on to the order details, then this screen closes.
                                                FirebaseDatabase.getInstance().getReference().child(android_id).removeValue();
                                                intent.putExtra("main_order_id", "" + response.body().get("response").getAsJsonObject().get("main_order_id").getAsInt());
                                                startActivity(intent);
                                                finish();
                                            }

                                        });
                                    } else
                                        fab.hide();
                                }
                            } else
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                });
                alertDialog1.setNegativeButton("Back", (dialog, which) -> {
                    dialog.dismiss();
                });
                final AlertDialog dialog1 = alertDialog1.create();
                dialog1.setOnShowListener(dialogInterface -> {
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.md_black_1000));
                    dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.white));
                    dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.accent));
                    dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(getResources().getColor(R.color.white));
                });
                dialog1.show();
            }

            @Override
            public void onCancelled(@NotNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Resets the list before a products response is shown: it stops the refresh indicator, empties
     * products, and rebuilds a top-to-bottom linear layout manager.
     */
    private void fetch_products() {
        if (swipe_products.isRefreshing()) {
            swipe_products.setRefreshing(false);
        }
        products = new ArrayList<>();
        if (products_list == null)
            products_list = ProductsActivity.this.findViewById(R.id.products_list);
        products_list.removeAllViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);
        products_list.setLayoutManager(layoutManager);

        products_list.setHasFixedSize(true);
        products_list.setItemViewCacheSize(20);
        products_list.setDrawingCacheEnabled(true);
        products_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A pool limit of zero for view type 0 means rows of that type are not kept in the shared
        // recycled pool, though up to 20 stay in the item view cache.
        products_list.getRecycledViewPool().setMaxRecycledViews(0, 0);
        // Eight seconds later the list is made invisible if products is still empty and the app is
        // in the foreground. A list set by getProducts in the meantime keeps it visible.
        runOnUiThread(() -> new Handler().postDelayed(() -> {
            if (products.size() == 0 && applicationInForeground())
                products_list.setVisibility(View.INVISIBLE);
        }, 8000));

    }

    /**
     * Picks a delivery date for one company and saves it under that company's cart node. When
     * special is true, confirmOrder() runs only after the write succeeds, so the order read sees
     * the saved date.
     */
    void openCalender(final String company_id, final boolean special) {

        final Calendar cldr = Calendar.getInstance();
        final int day = cldr.get(Calendar.DAY_OF_MONTH);
        final int month = cldr.get(Calendar.MONTH);
        final int currentYear = cldr.get(Calendar.YEAR);
        picker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            // monthOfYear is zero-based, so one is added, and no part is zero-padded. For example,
            // day 5 of month index 2 gives "5-3-" followed by the year.
            req_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            FirebaseDatabase.getInstance().getReference().child(android_id).child(company_id).child("req_date").setValue(req_date).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(@NotNull Void aVoid) {
                    if (special)
                        confirmOrder();
                }
            });
        }, currentYear, month, day);
        cldr.add(Calendar.DATE, 0);
        long today = cldr.getTime().getTime();
        // Adding zero days leaves the calendar at now, so today is the earliest date the picker
        // allows.
        picker.getDatePicker().setMinDate(today);
        picker.show();
    }

    /**
     * Sets the order-wide delivery date and shows it on the button. Unlike openCalender, it writes
     * nothing to the database, and its value is what the fab's first check and confirmOrder()
     * read.
     */
    void openOrderDateCalender() {
        final Calendar cldr = Calendar.getInstance();
        final int day = cldr.get(Calendar.DAY_OF_MONTH);
        final int month = cldr.get(Calendar.MONTH);
        final int currentYear = cldr.get(Calendar.YEAR);
        picker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            req_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            delivery_date.setText(String.format("%s\n%s", getString(R.string.delivery_date), req_date));
        }, currentYear, month, day);
        cldr.add(Calendar.DATE, 0);
        long today = cldr.getTime().getTime();
        picker.getDatePicker().setMinDate(today);
        picker.setTitle("Select Delivery Date");
        picker.show();
    }
}
