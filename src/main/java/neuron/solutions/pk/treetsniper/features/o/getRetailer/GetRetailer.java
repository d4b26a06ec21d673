/*
 * Fetches the retailer list for the current user's id, shows it in a RecyclerView and opens a
 * detail screen for a tapped row. onCreate finds the views and starts the request; the Retrofit
 * callback then builds the adapter, layout manager and touch listener only after a successful
 * response, and passes the tapped Response object to RetailerDetailActivity. retailerResponse is
 * the list shared by the adapter and the click handler, so a row position indexes both.
 */
package neuron.solutions.pk.treetsniper.features.o.getRetailer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.o.adapter.RetailerListingAdapter;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.GetRetailersModel;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.Response;
import neuron.solutions.pk.treetsniper.features.o.utils.RecyclerTouchListener;

import retrofit2.Call;
import retrofit2.Callback;

public class GetRetailer extends BaseActivity {

    private RecyclerView recyclerView;
    private RetailerListingAdapter retailerListingAdapter;
    private List<Response> retailerResponse = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_retailer);
        super.onCreate(savedInstanceState);
        viewDeclaration();
        onClickFunc();
    }

    private void onClickFunc() {
    }

    private void viewDeclaration() {
        String user_id = user.get("id");
        // With no id no request is sent, so the list view is never given an adapter.
        if (user_id != null && !user_id.isEmpty()) {
            getRetailers(user_id);
        }

        // recyclerView is assigned after the request is queued; this holds because Retrofit
        // delivers the callback later on the main thread, after onCreate has finished.
        recyclerView = findViewById(R.id.retailers_list);
    }

    private void getRetailers(String user_id) {
        showProgress(true);
        Log.e("getRetailers: ", user_id);
        ApiUtils.getServiceManager(this).getRetailerList(user_id).enqueue(new Callback<GetRetailersModel>() {
            @Override
            public void onResponse(Call<GetRetailersModel> call, retrofit2.Response<GetRetailersModel> response) {
                showProgress(false);
                Log.e("Listing Response", "" + response.body());
                GetRetailersModel getRetailersModel = response.body();

                // Only a non-null body whose status is true fills the list; a false status shows
                // the server's message instead.
                if (getRetailersModel != null && getRetailersModel.getStatus()) {
                    retailerResponse = getRetailersModel.getResponse();
                    recyclerView.setVisibility(View.VISIBLE);
                    retailerListingAdapter = new RetailerListingAdapter(GetRetailer.this, retailerResponse);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(GetRetailer.this);
                    // Reverse layout puts the first item at the bottom, so the last item of the
                    // response is shown at the top.
                    llm.setReverseLayout(true);
                    recyclerView.setLayoutManager(llm);
                    recyclerView.setAdapter(retailerListingAdapter);

                    // The listener is added inside the success branch, so taps are handled only
                    // once data is present.
                    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            Intent intent = new Intent(GetRetailer.this, RetailerDetailActivity.class);
                            // Response is Serializable, so it can travel in the intent.
                            // RetailerDetailActivity reads the object back under the same key.
                            intent.putExtra("detail_object", retailerResponse.get(position));
                            startActivity(intent);
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                } else {
                    // A null body, as when the call returned an error code, gives no message at
                    // all.
                    if (response.body() != null) {
                        Toast.makeText(GetRetailer.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<GetRetailersModel> call, Throwable t) {
                showProgress(false);
                // t.getCause() can be null, which logs as "null"; the user sees only a generic
                // message.
                Log.e("Listing Response", "" + t.getCause());
                Toast.makeText(GetRetailer.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen in the navigation menu each time it returns to the front.
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_get_retailer);
        }
    }
}
