package neuron.solutions.pk.treetsniper.features.products.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import neuron.solutions.pk.treetsniper.R;

/**
 * One product row: title, price, image and the quantity ordered.
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView price;
    public ImageView image;
    public EditText quantity;
    /** The quantity's watcher from the last bind, if any. */
    public TextWatcher watcher;
    private final TextView title;

    public ProductViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        price = itemView.findViewById(R.id.price);
        image = itemView.findViewById(R.id.image);
        quantity = itemView.findViewById(R.id.quantity);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
