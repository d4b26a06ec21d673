/*
 * Fills the dashboard grid from a StateData array. Each row's icon and text come from the element
 * at the same index, and the item count is the array length.
 */
package neuron.solutions.pk.treetsniper.features.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import neuron.solutions.pk.treetsniper.R;

/**
 * The dashboard tiles: one icon and text for each StateData.
 */
public class ServicesRecyclerViewAdapter extends RecyclerView.Adapter<ServicesRecyclerViewAdapter.ViewHolder> {
    /**
     * Held as passed, not copied; later changes to the elements show only after the adapter is
     * notified.
     */
    private final StateData[] stateData;
    private final Context context;

    public ServicesRecyclerViewAdapter(StateData[] stateData, Context context) {
        this.stateData = stateData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row gets the RecyclerView's
        // layout params and the RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(stateData[position].getIcon());
        holder.text.setText(stateData[position].getText());
    }

    @Override
    public int getItemCount() {
        return stateData.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        /**
         * Both views are looked up once per holder, so binding a recycled row only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.service_icon);
            text = itemView.findViewById(R.id.service_text);
        }
    }
}
