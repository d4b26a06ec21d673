/*
 * Shows one retailer's details, taken from the Response object passed in the "detail_object"
 * extra, and opens that retailer's orders when the order section is tapped. viewDeclaration must
 * run before getData, since getData writes into the views it finds.
 */
package neuron.solutions.pk.treetsniper.features.o.getRetailer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.Response;
import neuron.solutions.pk.treetsniper.features.retailers.RetailerOrdersActivity;

public class RetailerDetailActivity extends BaseActivity {

    TextView shopName, ownerName, cnic, contactNumber, address;
    ImageView shopImage;
    LinearLayout order_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retailer_detail);
        super.onCreate(savedInstanceState);
        order_details = findViewById(R.id.order_details);
        viewDeclaration();
        getData();
    }

    private void getData() {
        // The activity must be started with a "detail_object" extra. Without it, retailer is null
        // and the calls below throw.
        Response retailer = (Response) getIntent().getSerializableExtra("detail_object");
        // The click handler keeps the retailer read here, so the orders screen gets its id under
        // "retailer_id".
        order_details.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), RetailerOrdersActivity.class);
            intent.putExtra("retailer_id", retailer.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        shopName.setText(retailer.getShopName());
        ownerName.setText(retailer.getOwnerName());
        cnic.setText(retailer.getCnic());
        contactNumber.setText(retailer.getPhoneNo());
        address.setText(retailer.getAddress());
        // The image loads only for a non-empty URL; otherwise the view keeps whatever the layout
        // gives it. While loading, a spinner drawable is shown, and Glide caches the result on
        // disk and in memory.
        if (retailer.getImage() != null && !retailer.getImage().isEmpty()) {
            Glide.with(this).load(retailer.getImage())
                    .centerCrop()
                    .placeholder(R.drawable.spinner)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(shopImage);
        }
    }

    private void viewDeclaration() {
        shopName = findViewById(R.id.get_shop_name);
        ownerName = findViewById(R.id.get_shop_owner_name);
        cnic = findViewById(R.id.get_shop_cnic);
        contactNumber = findViewById(R.id.get_shop_contact_number);
        address = findViewById(R.id.get_shop_address);
        shopImage = findViewById(R.id.get_shop_image);

        // The action bar can be absent, so the up arrow is enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Up behaves like back, finishing this screen and returning to the caller, such as the
     * retailer list.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
