/*
 * Holds one checkbox row: the MaterialCheckBox is found once when the holder is built, so binding
 * a row never searches the view again.
 */
package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

import neuron.solutions.pk.treetsniper.R;

public class CheckViewHolder extends RecyclerView.ViewHolder {
    public MaterialCheckBox materialCheckBox;

    public CheckViewHolder(View itemView) {
        super(itemView);
        materialCheckBox = itemView.findViewById(R.id.material_check);
    }
}
