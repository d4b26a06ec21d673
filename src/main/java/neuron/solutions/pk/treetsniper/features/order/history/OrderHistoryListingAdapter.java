/*
 * Binds a list of orders to RecyclerView rows, each inflated from single_order_history and showing
 * one order's shop name, address, total and date. The list is kept by reference and read on every
 * bind and count, so a change to it shows only after the RecyclerView is notified or the adapter
 * is set again.
 */
package neuron.solutions.pk.treetsniper.features.order.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.net.data.ordersHistory.Order;

public class OrderHistoryListingAdapter extends RecyclerView.Adapter<OrderHistoryListingAdapter.ViewHolder> {
    private Context context;
    private List<Order> orderResponse;


    public OrderHistoryListingAdapter(Context context, List<Order> orderResponse) {
        this.context = context;
        this.orderResponse = orderResponse;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_order_history, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Order order = orderResponse.get(position);
        holder.shopName.setText(order.getShopName());
        holder.shopAddress.setText(order.getAddress());
        // The total goes through %d, so it must be a whole-number value: 1500 shows as "Rs: 1500".
        holder.orderTotal.setText(String.format(Locale.getDefault(), "Rs: %d", order.getOrderTotal()));
        holder.date.setText(String.format(Locale.getDefault(), "%s", order.getMainOrderDate()));


    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no bind calls.
        return orderResponse.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so rebinding a recycled row only sets
     * text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopName, shopAddress, orderTotal, date;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            shopName = view.findViewById(R.id.order_shop_name);
            shopAddress = view.findViewById(R.id.order_shop_address);
            orderTotal = view.findViewById(R.id.order_shopt_total);
        }
    }

}
