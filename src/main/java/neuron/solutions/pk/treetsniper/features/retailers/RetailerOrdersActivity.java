/*
 * Loads one retailer's order history with an asynchronous Retrofit call and lists it; tapping a
 * row opens OrderDetailActivity with that order's main_order_id. onCreate finds the views, shows
 * progress, reads retailer_id from the intent and starts the first load, and swipe-to-refresh
 * repeats the same load. Each load empties the list first. The callback then either installs a new
 * adapter and a new row touch listener built on the same orders list, or hides progress and shows
 * a toast when no body arrives.
 */
package neuron.solutions.pk.treetsniper.features.retailers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.o.utils.RecyclerTouchListener;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;
import neuron.solutions.pk.treetsniper.features.retailers.models.Order;
import neuron.solutions.pk.treetsniper.features.retailers.models.RetailersOrdersHistory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetailerOrdersActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;
    private String retailer_id;
    private RecyclerTouchListener rowTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_retailers);
        super.onCreate(savedInstanceState);

        // Views must be looked up before the refresh listener and getRetailerOrders use them, or
        // those calls would hit null fields.
        viewDeclaration();
        showProgress(true);

        // A missing extra leaves retailer_id null, and it is sent in the request as is.
        retailer_id = getIntent().getStringExtra("retailer_id");

        refresh.setOnRefreshListener(() -> {
            // The swipe spinner is cleared at once, and a refresh does not call showProgress, so
            // no indicator shows while it reloads.
            refresh.setRefreshing(false);

            getRetailerOrders();
        });
        getRetailerOrders();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }

    private void viewDeclaration(){
        recyclerView = findViewById(R.id.retailer_orders_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refresh = findViewById(R.id.refresh);
    }

    /**
     * Clears the current rows and adapter, then requests the order history again.
     */
    private void getRetailerOrders() {
        // Because the list is emptied and the adapter detached up front, a failed or empty reload
        // leaves nothing shown.
        recyclerView.removeAllViewsInLayout();
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);

        ApiUtils.getServiceManager(getApplicationContext())
                .Get_Orders_Retailer(retailer_id)
                .enqueue(new Callback<RetailersOrdersHistory>() {
                    @Override
                    public void onResponse(Call<RetailersOrdersHistory> call, Response<RetailersOrdersHistory> response) {
                        // Retrofit gives a null body for non-2xx responses. The progress indicator
                        // is hidden then too, below, and in onFailure.
                        if (response.body() != null) {
                            showProgress(false);

                            // Only the first element of the response list is used. An empty list,
                            // a null first element or a null order list leaves the recycler empty,
                            // with progress already hidden.
                            if (response.body().getResponse().size() > 0
                                    && response.body().getResponse().get(0) != null
                                    && response.body().getResponse().get(0).getOrder() != null
                                    ) {
                                List<Order> orders = response.body().getResponse().get(0).getOrder();
                                RetailerOrderHistoryListingAdapter adapter = new RetailerOrderHistoryListingAdapter(getApplicationContext(), orders);
                                recyclerView.setAdapter(adapter);
                                // The earlier touch listener is removed before the new one is
                                // added, so repeated loads keep a single click handler that reads
                                // the current orders list.
                                recyclerView.removeOnItemTouchListener(rowTouchListener);
                                recyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        Intent intent = new Intent(RetailerOrdersActivity.this, OrderDetailActivity.class);
                                        // position indexes the same orders list the adapter shows,
                                        // so the id sent is the tapped row's.
                                        intent.putExtra("main_order_id", orders.get(position).getMainOrderId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {

                                    }
                                }));
                            }
                        }

                        // Every response is logged at error level, whatever its status.
                        Log.e("onResponse: ", response.toString());

                        if (response.body() != null) {
                            Log.e("onResponse: ", response.body().toString());
                        } else {
                            // Shown when the body is null. Transport failures reach onFailure,
                            // which shows the same message.
                            showProgress(false);
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<RetailersOrdersHistory> call, Throwable t) {
                        showProgress(false);
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button and reports the event as handled.
        onBackPressed();
        return true;
    }
}
