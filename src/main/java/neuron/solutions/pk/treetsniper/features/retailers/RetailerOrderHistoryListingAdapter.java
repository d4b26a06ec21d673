/*
 * Binds each Order in the given list to a history row showing shop name, address, total and main
 * order date. The list is used as passed, so its size sets the row count, and later changes to it
 * appear only after a notify call.
 */
package neuron.solutions.pk.treetsniper.features.retailers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.retailers.models.Order;

public class RetailerOrderHistoryListingAdapter extends RecyclerView.Adapter<RetailerOrderHistoryListingAdapter.RetailerOrderHistoryViewHolder> {

    private List<Order> orderResponse;
    private Context context;

    public RetailerOrderHistoryListingAdapter(Context context, List<Order> orderResponse) {
        this.context = context;
        this.orderResponse = orderResponse;

    }

    @Override
    public RetailerOrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_order_history, parent, false);
        return new RetailerOrderHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RetailerOrderHistoryViewHolder holder, int position) {

        Order currentOrder = orderResponse.get(position);

        holder.shopName.setText(currentOrder.getShopName());
        holder.shopAddress.setText(currentOrder.getAddress());
        // %d needs an integer total, so 1500 gives "Rs: 1500" with digits in the default locale's
        // style; a non-integer value throws IllegalFormatConversionException.
        holder.orderTotal.setText(String.format(Locale.getDefault(), "Rs: %d", currentOrder.getOrderTotal()));
        // %s prints the date value's toString, or "null" when the value is absent.
        holder.date.setText(String.format(Locale.getDefault(), "%s", currentOrder.getMainOrderDate()));

    }


    @Override
    public int getItemCount() {
        return orderResponse.size();
    }

    /**
     * Looks up the four row views once when a row is inflated, so each bind only sets text.
     */
    class RetailerOrderHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView shopName;
        TextView shopAddress;
        TextView orderTotal;
        TextView date;

        RetailerOrderHistoryViewHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date);
            shopName = itemView.findViewById(R.id.order_shop_name);
            shopAddress = itemView.findViewById(R.id.order_shop_address);
            orderTotal = itemView.findViewById(R.id.order_shopt_total);

        }
    }

}
