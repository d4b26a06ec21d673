/*
 * Displays products with quantity fields, keeps this category's ordered total, and mirrors the
 * ordered items and total to Firebase Realtime Database under android_id/company_id/category_id,
 * with the total also stored under android_id/company_id. The constructor reads the saved products
 * once, copies their quantities onto list entries with the same id, and sums their rounded-up line
 * prices into totalAmount. Every quantity edit goes through setQuantity, which parses the field
 * and calls calculateTotalAmount. That call rebuilds the shared static Constants.orderedItems,
 * writes both totals, and swaps this adapter's share inside the static
 * ProductsActivity.full_total, which spans all categories.
 */
package neuron.solutions.pk.treetsniper.features.products.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.ImagePreview;
import neuron.solutions.pk.treetsniper.features.net.data.products.Response;
import neuron.solutions.pk.treetsniper.features.products.ProductsActivity;
import neuron.solutions.pk.treetsniper.utils.ImeHelper;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

public class ProductsAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    private final List<Response> list;
    private final Activity activity;
    private final TextView total;
    private final boolean editable;
    private final String company_id;
    private final ExtendedFloatingActionButton floatingActionButton;
    /**
     * This adapter's share of ProductsActivity.full_total: the sum of Math.ceil(quantity × price)
     * over items with a positive quantity, so 3 at "12.5" gives 38.
     */
    private int totalAmount = 0;
    private Context context;
    private SharedPreferences pref;
    /**
     * aidFirebase is the category node holding "products" and "total"; aidFirebaseC is its parent
     * company node, which only receives "total".
     */
    private DatabaseReference aidFirebase, aidFirebaseC;

    public List<Response> getList() {
        return list;
    }

    public ProductsAdapter(List<Response> list, Context context, Activity activity, final TextView total, final boolean editable, final ExtendedFloatingActionButton floatingActionButton, String category_id, String company_id, String retailer_id, String android_id) {

        this.list = list;
        this.context = context;
        this.activity = activity;
        this.total = total;
        this.editable = editable;
        this.floatingActionButton = floatingActionButton;
        this.company_id = company_id;

        aidFirebase = FirebaseDatabase
                .getInstance()
                .getReference()
                .child(android_id)
                .child(company_id)
                .child(category_id);

        aidFirebaseC = FirebaseDatabase
                .getInstance()
                .getReference()
                .child(android_id)
                .child(company_id);
        // The read is asynchronous, so the list and totalAmount are updated after the constructor
        // returns, and each changed row is redrawn through notifyItemChanged.
        aidFirebase.child("products").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Constants.orderedItems is static and shared; here it is refilled with the saved
                // items whose quantity is above zero.
                Constants.orderedItems.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Response response = Constants.getProductSnapshot(postSnapshot);
                    if (response.getQuantity() > 0) {
                        Constants.orderedItems.add(response);
                    }
                }
                for (int i = 0; i < Constants.orderedItems.size(); i++) {
                    Response data = Constants.orderedItems.get(i);
                    // Each saved item is matched against every list entry by id, so an id that
                    // appears twice in the list updates and counts both entries.
                    for (int j = 0; j < list.size(); j++) {
                        Response data2 = list.get(j);
                        if (data2.getId().equals(data.getId())) {
                            data2.setQuantity(data.getQuantity());
                            // Double.parseDouble throws NumberFormatException on a price string
                            // that is not a number.
                            double price = Double.parseDouble(data2.getPrice());
                            double extended_price = (double) data.getQuantity() * price;
                            // The compound += converts the rounded double back to int, so a line
                            // of 2 × 10.25 = 20.5 adds 21.
                            totalAmount += Math.ceil(extended_price);
                            list.set(j, data2);
                            notifyItemChanged(j);

                        }
                    }
                }
            }

            // A cancelled read changes nothing: quantities stay as given and totalAmount stays 0.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_product_layout, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * The old share is taken out of full_total first and the new one is added at the end, so
     * full_total stays the sum over all categories. With full_total 100 holding a share of 40, a
     * new share of 55 leaves 60 in between and 115 at the end.
     */
    private void calculateTotalAmount() {
        ProductsActivity.full_total -= totalAmount;
        totalAmount = 0;
        // The shared list is rebuilt from scratch, so it ends up holding only this adapter's items
        // with quantity above zero, in list order.
        Constants.orderedItems.clear();

        for (int i = 0; i < list.size(); i++) {
            Response data = list.get(i);
            double price = Double.parseDouble(data.getPrice());

            if (data.getQuantity() > 0) {
                Constants.orderedItems.add(data);
                double extended_price = (double) data.getQuantity() * price;
                totalAmount += Math.ceil(extended_price);
            }
        }

        // The whole ordered list is written in one call, replacing whatever was stored under
        // "products".
        aidFirebase.child("products").setValue(Constants.orderedItems);
        // A zero total is removed from both nodes instead of being stored as 0.
        if (totalAmount != 0) {
            aidFirebase.child("total").setValue(totalAmount);
            aidFirebaseC.child("total").setValue(totalAmount);
        } else {
            aidFirebase.child("total").removeValue();
            aidFirebaseC.child("total").removeValue();
        }

        // The button is optional. It is hidden while nothing is ordered in any category.
        if (floatingActionButton != null) {
            // full_total still lacks this adapter's share at this point, so the sum is the new
            // grand total.
            if (ProductsActivity.full_total + totalAmount == 0)
                floatingActionButton.hide();
            else
                floatingActionButton.show();
        }

        ProductsActivity.full_total += totalAmount;
        // The label shows the grand total over all categories, not just this adapter's share.
        total.setText(String.format("%s", Constants.doubleToStringNoDecimal(ProductsActivity.full_total)));

    }

    /**
     * Appends one order object with comp_id, the current totalAmount as a string, and the given
     * products to orders, then stores orders under "order" in the shared
     * Constants.finalJsonObject, replacing any earlier "order" member.
     */
    private void addProductForFirstTime(JsonArray products, JsonArray orders) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comp_id", company_id);
        jsonObject.addProperty("total", String.valueOf(totalAmount));
        jsonObject.add("products", products);
        orders.add(jsonObject);
        Constants.finalJsonObject.add("order", orders);
    }

    /**
     * Opens the private "AppPref" preferences on first use and reuses that instance afterwards.
     */
    protected SharedPreferences getPref() {
        if (pref == null) {
            pref = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE);
        }

        return pref;
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        // data is the list's own object, so edits made through the listeners below change that
        // entry in place.
        final Response data = list.get(position);

        // Setting the product price
        holder.price.setText(String.format("%s", String.valueOf(data.getPrice())));
        holder.setTitleText(String.format("%s", data.getTitle()));
        if (data.getImage() != null) {
            // fit() scales the image to the view's measured size, and the spinner drawable shows
            // until the load finishes.
            Picasso.get().load(data.getImage()).placeholder(R.drawable.spinner).fit().into(holder.image);
            holder.image.setOnClickListener(v -> {
                System.out.println("lol");
                Intent i = new Intent(context, ImagePreview.class);
                i.putExtra("image", String.valueOf(data.getImage()));
                context.startActivity(i);
            });
        } else {
            // A reused holder drops the previous product's picture, its pending load and its preview.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setOnClickListener(null);
        }

        // A reused holder drops the watcher of the product it showed before, so that neither the
        // text set below nor later edits reach that product.
        Objects.requireNonNull(holder.quantity).removeTextChangedListener(holder.watcher);
        // Checking if the quantity is already added then it will be displayed, else the field is
        // emptied
        if (data.getQuantity() != 0) {
            Objects.requireNonNull(holder.quantity).setText(String.format("%s", data.getQuantity()));

        } else
            holder.quantity.setText("");

        // Checking if the list is editable to show
        if (editable) {
            // The keyboard's done action hides the keyboard and commits the field, recalculating
            // totals just as the watcher does.
            ImeHelper.setImeOnDoneListener(Objects.requireNonNull(holder.quantity), () -> {
                ViewUtil.hideKeyboard(activity);

                // setQuantity returns the object it was given, so this stores data back at the
                // position captured when the row was bound.
                list.set(position, setQuantity(holder.quantity, data));
            });

            // A new watcher is made on each bind and kept on the holder, so the next bind of this
            // holder can remove it first.
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every text change, even a single keystroke, reparses the field, recalculates
                    // all totals and writes to Firebase.
                    list.set(position, setQuantity(holder.quantity, data));
                }
            };
            holder.quantity.addTextChangedListener(holder.watcher);
        } else {
            holder.quantity.setEnabled(false);
        }
    }

    /**
     * Checking if the quantity is added then the it will check if quantity is correct and add it
     * to the product after the calculation of that order item
     *
     * @param quantity quantity view
     * @param data     data value to set quantity
     * @return return the value with updated quantity to the adapter
     */
    private Response setQuantity(EditText quantity, Response data) {
        // Surrounding spaces are trimmed, so "  7 " sets 7, and an empty or blank field sets 0. A
        // negative entry such as "-3" parses and is stored, and calculateTotalAmount then skips it
        // as not ordered.
        if (!quantity.getText().toString().trim().isEmpty()) {
            try {
                data.setQuantity(Integer.parseInt(quantity.getText().toString().trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // On a parse failure, such as a number too big for an int, the text is reset to
                // "0" and parsed again. This setText also fires the TextWatcher, which calls
                // setQuantity again.
                quantity.setText("0");
                data.setQuantity(Integer.parseInt(quantity.getText().toString().trim()));
            }
        } else {
            data.setQuantity(0);
        }

        calculateTotalAmount();

        return data;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position must lie between 0 and the list size; later items move down by one, and only the
     * inserted row is announced to the RecyclerView.
     */
    public void insert(int position, Response data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

}
