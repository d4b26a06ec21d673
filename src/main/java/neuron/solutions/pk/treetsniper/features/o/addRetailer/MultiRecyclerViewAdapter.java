/*
 * Shows strings as checkboxes and keeps a static selection list on AddRetailer in step with them,
 * picked by base: "brands_categories", "assets" or "shop_suppliers". Binding checks a row whose
 * text matches a list entry ignoring case; toggling adds or removes that entry and rewrites
 * editText with the selection. Because the lists are static, selections persist across adapters
 * using the same key.
 */
package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiRecyclerViewAdapter extends RecyclerView.Adapter<CheckViewHolder> {

    private final List<String> list;
    private final Context context;
    private final int rowLayout;
    private String base;
    private TextView editText;

    public MultiRecyclerViewAdapter(List<String> list, Context context, int rowLayout, TextView editText, String base) {
        this.list = list;
        this.context = context;
        this.rowLayout = rowLayout;
        this.base = base;
        this.editText = editText;
    }

    @Override
    public void onBindViewHolder(final CheckViewHolder viewHolder, final int position) {
        final String text = list.get(position);

        // If base matches none of the three keys, this empty list stays in use and no row is shown
        // checked.
        ArrayList<String> selectedList = new ArrayList<>();
        switch (base) {
            case "brands_categories":
                selectedList = AddRetailer.selectedBrands;
                break;
            case "assets":
                selectedList = AddRetailer.selectedAssets;
                break;
            case "shop_suppliers":
                selectedList = AddRetailer.selectedSourceOfStock;
                break;
        }

        boolean found = false;
        for (String s : selectedList) {
            if (s.toLowerCase(Locale.ROOT).equals(text.toLowerCase(Locale.ROOT))) {
                found = true;
                Log.e("found: ", text);
                break;
            }
        }

        // The checked state is set before the new listener is attached, so this initial state does
        // not reach the listener created below.
        viewHolder.materialCheckBox.setChecked(found);
        viewHolder.materialCheckBox.setText(text);
        viewHolder.materialCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The list is looked up again at toggle time rather than captured at bind time, so
                // a list that AddRetailer has replaced since binding is still the one updated.
                ArrayList<String> selectedLis = new ArrayList<>();
                switch (base) {
                    case "brands_categories":
                        selectedLis = AddRetailer.selectedBrands;
                        break;
                    case "assets":
                        selectedLis = AddRetailer.selectedAssets;
                        break;
                    case "shop_suppliers":
                        selectedLis = AddRetailer.selectedSourceOfStock;
                        break;
                }

                if (isChecked) {
                    // Adding is skipped when a case-insensitive match already exists, so "Pepsi"
                    // and "pepsi" never both end up in the list.
                    boolean found = false;
                    for (String s : selectedLis) {
                        if (s.toLowerCase(Locale.ROOT).equals(text.toLowerCase(Locale.ROOT))) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        selectedLis.add(text);
                    }
                } else {
                    // Unchecking removes the entry that matches ignoring case, as the row was
                    // shown checked by that match.
                    for (String s : selectedLis) {
                        if (s.toLowerCase(Locale.ROOT).equals(text.toLowerCase(Locale.ROOT))) {
                            selectedLis.remove(s);
                            break;
                        }
                    }
                }

                // With nothing selected the field shows a prompt, e.g. base "shop_suppliers" gives
                // "Select shop suppliers".
                if (selectedLis.size() == 0) {
                    editText.setText(String.format("%s%s", "Select ", base.replace("_", " ")));
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String brand : selectedLis) {
                        stringBuilder.append(brand);
                        stringBuilder.append(", ");
                    }

                    // Each entry is followed by ", ", so "A" and "B" build "A, B, "; deleting the
                    // character at length - 2 removes the final comma and leaves "A, B " with its
                    // trailing space.
                    editText.setText(stringBuilder.deleteCharAt(stringBuilder.length() - 2));
                }

                switch (base) {
                    case "brands_categories":
                        AddRetailer.selectedBrands = selectedLis;
                        break;
                    case "assets":
                        AddRetailer.selectedAssets = selectedLis;
                        break;
                    case "shop_suppliers":
                        AddRetailer.selectedSourceOfStock = selectedLis;
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public CheckViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(rowLayout, viewGroup, false);
        return new CheckViewHolder(view);
    }

    /**
     * Ids and view types both equal the position, so each row has its own view type and
     * RecyclerView only reuses a holder for the row it was made for.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
