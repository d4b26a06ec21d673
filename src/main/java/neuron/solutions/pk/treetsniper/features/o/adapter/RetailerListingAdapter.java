/*
 * Shows retailers in a RecyclerView. Each row gets the shop name, username and phone number as one
 * three-line text, the phone number again in its own view, and the shop picture loaded through
 * Picasso. The adapter reads the list it was given directly, so the row count and contents follow
 * that list. A row whose image URL is null or empty shows the spinner drawable instead.
 */
package neuron.solutions.pk.treetsniper.features.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.Response;

public class RetailerListingAdapter extends RecyclerView.Adapter<RetailerListingAdapter.ViewHolder> {
    /**
     * Used only to fetch the error drawable when an image load fails.
     */
    private Context context;
    private List<Response> retailers;

    public RetailerListingAdapter(Context context, List<Response> retailers) {
        this.context = context;
        this.retailers = retailers;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_retailers_listrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // If getShopName() returns Corner Store, the first line reads Name: Corner Store; a getter
        // that returns null shows up as the word null.
        viewHolder.shopName.setText("Name: " + retailers.get(position).getShopName() + "\n"
                + "Username: " + retailers.get(position).getUsername() + "\n"
                + "Phone No.: " + retailers.get(position).getPhoneNo()
        );

        viewHolder.shopNumber.setText(retailers.get(position).getPhoneNo());
        // Picasso loads the image asynchronously and calls back on the main thread. Both outcomes
        // hide the progress bar and show the image view, and a failure swaps in ic_error.
        if (retailers.get(position).getImage() != null && !retailers.get(position).getImage().isEmpty()) {
            Picasso.get().load(retailers.get(position).getImage()).into(viewHolder.shopImage, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.progress_bar.setVisibility(View.GONE);
                    viewHolder.shopImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    viewHolder.progress_bar.setVisibility(View.GONE);
                    viewHolder.shopImage.setVisibility(View.VISIBLE);

                    viewHolder.shopImage.setImageDrawable(context.getDrawable(R.drawable.ic_error));
                }
            });
        } else {
            // A recycled row must not keep the last retailer's picture, nor receive it later.
            Picasso.get().cancelRequest(viewHolder.shopImage);
            viewHolder.shopImage.setImageResource(R.drawable.spinner);
        }
    }

    @Override
    public int getItemCount() {
        return retailers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView shopName, shopNumber;
        CircleImageView shopImage;
        ProgressBar progress_bar;

        ViewHolder(View convertView) {
            super(convertView);
            shopImage = convertView.findViewById(R.id.list_item_imageview);
            // itemView is the same view as convertView once super() has run.
            progress_bar = itemView.findViewById(R.id.PROGRESS_BAR);
            shopName = convertView.findViewById(R.id.get_shop_name);
            shopNumber = convertView.findViewById(R.id.get_shop_phone_no);

        }
    }
}
