/*
 * Shows the user's order history as a list and opens an order's detail screen when a row is
 * tapped. On create it reads the user id from the base class's user map, and only a non-empty id
 * loads the history and turns on swipe-to-refresh, where each refresh runs the same load.
 * getOrderHistory empties the list and fetches the history asynchronously. Its callback builds a
 * fresh adapter from the first response entry's orders and swaps the row-tap listener. The one
 * piece of state carried from load to load is rowTouchListener.
 */
package neuron.solutions.pk.treetsniper.features.order.history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.net.data.ordersHistory.Order;
import neuron.solutions.pk.treetsniper.features.net.data.ordersHistory.OrdersHistory;
import neuron.solutions.pk.treetsniper.features.o.utils.RecyclerTouchListener;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refresh;
    private String userId;
    /**
     * Holds the tap listener of the latest load so the next load can remove it before adding its
     * own.
     */
    private RecyclerTouchListener rowTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // onCreate runs.
        setContentView(R.layout.activity_orders_history);
        super.onCreate(savedInstanceState);


        refresh = findViewById(R.id.refresh);
        // Progress is hidden again in both callbacks of getOrderHistory.
        showProgress(true);
        viewDeclaration();

        userId = user.get("id");
        if (userId != null && !userId.isEmpty()) {
            getOrderHistory();
            // The swipe spinner is stopped at once; the reload shows as the list being emptied and
            // rebuilt.
            refresh.setOnRefreshListener(() -> {
                refresh.setRefreshing(false);
                getOrderHistory();
            });

        }
    }

    private void viewDeclaration() {
        recyclerView = findViewById(R.id.order_history_list);
    }

    private void getOrderHistory() {
        // Clears the current rows and adapter before the callback installs a new adapter.
        recyclerView.removeAllViewsInLayout();
        recyclerView.removeAllViews();
        recyclerView.setAdapter(null);
        ApiUtils.getServiceManager(getApplicationContext()).Get_Orders_Booker(userId).enqueue(new Callback<OrdersHistory>() {
            @Override
            public void onResponse(@NotNull Call<OrdersHistory> call, @NotNull final Response<OrdersHistory> response) {
                // Progress is hidden on any reply. A null body or a false status also shows the
                // generic message, and an empty response list shows no rows.
                showProgress(false);
                if (response.body() != null && response.body().getStatus()) {
                    if (!response.body().getResponse().isEmpty()) {
                        Log.e("onResponse: ", response.body().getResponse().get(0).getName());
                        Log.e("onResponse: ",String.valueOf(response.body().getResponse().get(0).getOrder().size()));
                        // Only the first entry of getResponse is used.
                        List<Order> orderResponse = response.body().getResponse().get(0).getOrder();
                        OrderHistoryListingAdapter orderHistoryListingAdapter = new OrderHistoryListingAdapter(OrdersHistoryActivity.this, orderResponse);
                        // Tells the RecyclerView that its own size does not depend on the
                        // adapter's contents.
                        recyclerView.setHasFixedSize(true);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrdersHistoryActivity.this);
                        // Reverse layout puts position 0 at the bottom, so orders A, B, C in the
                        // list appear as C, B, A from the top.
                        linearLayoutManager.setReverseLayout(true);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(orderHistoryListingAdapter);
                        // The listener of an earlier load reads that load's list, so it is replaced.
                        recyclerView.removeOnItemTouchListener(rowTouchListener);
                        recyclerView.addOnItemTouchListener(rowTouchListener = new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                Intent intent = new Intent(OrdersHistoryActivity.this, OrderDetailActivity.class);
                                // The position indexes the same order list the adapter shows, so a
                                // tapped row maps to its own order.
                                Log.e("onClick: ", response.body().getResponse().get(0).getOrder().get(position).getMainOrderId());
                                // OrderDetailActivity receives the tapped order's id under the
                                // main_order_id extra.
                                intent.putExtra("main_order_id", response.body().getResponse().get(0).getOrder().get(position).getMainOrderId());
                                startActivity(intent);
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailure(@NotNull Call<OrdersHistory> call, @NotNull Throwable t) {
                showProgress(false);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When navigationView exists, the Orders item is marked as the current screen each time
        // this activity returns to the foreground.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_orders);
        }
    }
}
