/*
 * Shows the details of one order. onCreate binds the header text views and the button that opens
 * ProductsActivity, and stores the order id from the launching intent in a static field. onResume
 * then requests the order for that id through ApiUtils on every resume, so the data reloads when
 * the user comes back from the products screen. When the response carries an order list, it is
 * given to a ParentLevelAdapter on the expandable list and the header is filled from the first
 * entry. A missing body or a failed call ends the progress display with a toast instead.
 */
package neuron.solutions.pk.treetsniper.features.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.GetOrderDetail;
import neuron.solutions.pk.treetsniper.features.order.adapter.ParentLevelAdapter;
import neuron.solutions.pk.treetsniper.features.products.ProductsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity
{

    /**
     * Static, so it outlives this instance: if a later intent has no "main_order_id" extra, the id
     * left by an earlier launch of this screen is requested again, and while it is null no request
     * is made at all.
     */
    static String main_order_id;
    TextView paid,ownerName,shopName, address;
    ExtendedFloatingActionButton fab;
    TextView total;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_order_detail);
        super.onCreate(savedInstanceState);

        paid = findViewById(R.id.paid);
        ownerName = findViewById(R.id.naming);
        shopName = findViewById(R.id.numbering);
        fab = findViewById(R.id.fab);
        address = findViewById(R.id.addressing);
        // The spinner is hidden when the order arrives, or with a message when it does not.
        showProgress(true);
        // The action bar can be absent under some themes, so the Up arrow is enabled only when one
        // exists.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // When ProductsActivity holds no retailer name, null or empty, the title stays as the
        // activity's default.
        if (ProductsActivity.retailer_name != null && !ProductsActivity.retailer_name.isEmpty())
            setTitle(ProductsActivity.retailer_name);


        fab.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ProductsActivity.class)));
        total = findViewById(R.id.total);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setStackFromEnd(false);

        if (getIntent().hasExtra("main_order_id"))
        {
            main_order_id = getIntent().getStringExtra("main_order_id");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();


        // This runs on each resume, not only after onCreate, so the order is fetched again every
        // time the screen comes back into view.
        if(main_order_id != null)
        ApiUtils.getServiceManager(getApplicationContext()).Get_Order_Detail(main_order_id).enqueue(new Callback<GetOrderDetail>()
        {
            @Override
            public void onResponse(@NonNull Call<GetOrderDetail> call, @NonNull Response<GetOrderDetail> response)
            {
                // Both a missing body and a null order list go to the toast branch below.
                if (response.body() != null && response.body().getResponse().getOrder()!=null)
                {

                    showProgress(false);
                    // Displaying data in ListView
                    ExpandableListView listView = findViewById(R.id.expandableListView_Parent);
                    if (listView != null)
                    {
                        Log.e("onResponse: ", String.valueOf(response.body().getResponse().getOrder().size()));
                        ParentLevelAdapter adapter = new ParentLevelAdapter(
                                getApplicationContext(), response.body().getResponse().getOrder());
                        listView.setAdapter(adapter);

                        if (total!=null)
                        total.setText(String.format("%s", response.body().getResponse().getOrder().get(0).getOrderTotal()));

                        // All header values come from the first order entry.
                        address.setText(response.body().getResponse().getOrder().get(0).getAddress());
                        shopName.setText(response.body().getResponse().getOrder().get(0).getShopName());
                        ownerName.setText(response.body().getResponse().getOrder().get(0).getOwnerName());
                        // The paid line is written only when both amounts are present; otherwise
                        // the view keeps its previous text.
                        if (response.body().getResponse().getOrder().get(0).getPaid()!=null &&
                                response.body().getResponse().getOrder().get(0).getRemain() !=null)
                        {
                            paid.setText(String.format("Paid: %s PKR  -   Remaining: %s PKR", response.body().getResponse().getOrder().get(0).getPaid(), response.body().getResponse().getOrder().get(0).getRemain()));
                        }
                    }
                }
                else
                {
                    showProgress(false);
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetOrderDetail> call, @NonNull Throwable t)
            {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }




    /**
     * Up in the action bar behaves like Back, and returning true reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

}
