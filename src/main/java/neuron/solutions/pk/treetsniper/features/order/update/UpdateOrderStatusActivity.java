/*
 * Lets the user move one sub-order through its statuses and record how much of it has been paid.
 * The sub-order and its id arrive in the launching intent, and unless both extras are present
 * nothing is bound and no listener is set. Each status button, the paid button and the keyboard's
 * Done key send an asynchronous request through the service manager, and the replies update the
 * header or the buttons. Statuses run pending, received, in_process, in_delivery, delivered: the
 * current one and those before it are hidden both on create and after a successful change, so only
 * later statuses stay offered.
 */
package neuron.solutions.pk.treetsniper.features.order.update;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.net.ApiUtils;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.Suborder;
import neuron.solutions.pk.treetsniper.utils.ImeHelper;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateOrderStatusActivity extends BaseActivity {

    LinearLayout change_status_extended;
    LinearLayout pending_ll;
    Button pending;
    Button received;

    TextView lblListHeader;
    ImageView lblListImage;
    Button paidButton;

    LinearLayout in_purchase_ll;
    Button in_process;
    Button in_delivery;

    LinearLayout delivered_ll;
    Button delivered;

    EditText paid;

    /**
     * The sub-order passed as a Serializable extra; its total, paid and remaining values are
     * strings, parsed as integers where arithmetic or comparison is needed.
     */
    Suborder suborder;
    /**
     * Sent with every status or amount update; it is set only when both extras are present.
     */
    String sub_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_order_status);
        super.onCreate(savedInstanceState);

        // Shows the up arrow, which onSupportNavigateUp turns into a back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        change_status_extended = findViewById(R.id.change_status_extended);

        pending_ll = findViewById(R.id.pending_ll);
        pending = findViewById(R.id.pending);
        received = findViewById(R.id.received);
        // The paid button is R.id.paid_, while the amount field below is R.id.paid.
        paidButton = findViewById(R.id.paid_);

        in_purchase_ll = findViewById(R.id.in_purchase_ll);
        in_process = findViewById(R.id.in_process);
        in_delivery = findViewById(R.id.in_delivery);

        delivered_ll = findViewById(R.id.delivered_ll);
        delivered = findViewById(R.id.delivered);

        paid = findViewById(R.id.paid);

        if (getIntent().hasExtra("sub_order_id") && getIntent().hasExtra("order")) {
            // The extra must hold a Suborder, since it is cast straight from the Serializable.
            suborder = (Suborder) getIntent().getSerializableExtra("order");
            lblListHeader = findViewById(R.id.lblListHeader);
            lblListImage = findViewById(R.id.lblListImage);
            // A title T with total 1000, paid 400 and remaining 600 gives "T", then "Total:
            // 1000PKR", then "Paid: 400 PKR   -   Remaining: 600 PKR".
            lblListHeader.setText(String.format("%s\nTotal: %sPKR\nPaid: %s PKR" + "" + "   -   Remaining: %s PKR", suborder.getCompTitle(), suborder.getTotal(), suborder.getPaid(), suborder.getRemain()));

            // Hide the option to change status field
            LinearLayout status = findViewById(R.id.change_status);
            ImageView statusIndicator = findViewById(R.id.explist_indicator);
            status.setVisibility(View.GONE);
            statusIndicator.setVisibility(View.GONE);


            // A paid amount above zero is prefilled, and zero leaves the field empty. When paid
            // equals the total, e.g. 1000 of 1000, the field is locked against editing.
            if (Integer.parseInt(suborder.getPaid()) > 0) {
                paid.setText(suborder.getPaid());

                if (Integer.parseInt(suborder.getPaid()) == Integer.parseInt(suborder.getTotal())) {
                    paid.setEnabled(false);
                }

            }


            // Hide the buttons for the current status and the ones before it
            switch (suborder.getStatus().toLowerCase()) {
                case "received":
                    lblListImage.setImageResource(R.drawable.ic_status_r);
                    pending.setVisibility(View.GONE);
                    received.setVisibility(View.GONE);
                    break;
                // From pending only the pending button is hidden, and a status not listed here
                // hides nothing.
                case "pending":
                    pending.setVisibility(View.GONE);
                    break;
                case "in_process":
                    lblListImage.setImageResource(R.drawable.ic_status_ip);
                    pending.setVisibility(View.GONE);
                    received.setVisibility(View.GONE);
                    in_process.setVisibility(View.GONE);
                    break;
                case "in_delivery":
                    lblListImage.setImageResource(R.drawable.ic_status_id);
                    pending.setVisibility(View.GONE);
                    received.setVisibility(View.GONE);
                    in_process.setVisibility(View.GONE);
                    in_delivery.setVisibility(View.GONE);
                    break;
                case "delivered":
                    lblListImage.setImageResource(R.drawable.ic_status_d);
                    pending.setVisibility(View.GONE);
                    received.setVisibility(View.GONE);
                    in_process.setVisibility(View.GONE);
                    in_delivery.setVisibility(View.GONE);
                    delivered.setVisibility(View.GONE);
                    break;
            }


            setTitle("Change status of " + suborder.getCompTitle());

            // The listeners set below send this id, so it is read before any of them can fire.
            sub_order_id = getIntent().getStringExtra("sub_order_id");

            pending.setOnClickListener(v -> makeStatusChange("pending"));
            received.setOnClickListener(v -> makeStatusChange("received"));
            in_process.setOnClickListener(v -> makeStatusChange("in_process"));
            in_delivery.setOnClickListener(v -> makeStatusChange("in_delivery"));
            delivered.setOnClickListener(v -> makeStatusChange("delivered"));
            paidButton.setOnClickListener(v -> checkUpdate());

            // Pressing Done on the keyboard runs the same check and update as the paid button.
            ImeHelper.setImeOnDoneListener(paid, new ImeHelper.DonePressedListener() {
                @Override
                public void onDonePressed() {
                    checkUpdate();
                }
            });
        }

    }

    /**
     * Validates the paid entry and, when it is acceptable, sends it with the remaining amount; the
     * header changes only after the server agrees.
     */
    private void checkUpdate() {
        ViewUtil.hideKeyboard(this);
        // A blank entry sends nothing. Any other entry must be a whole amount up to the total, as
        // the server requires, or it is refused here and nothing is sent.
        String entry = paid.getText().toString().trim();
        // The at-most-nine-digit pattern keeps Integer.parseInt inside int range and rejects signs
        // and decimals. With a total of 1000, "1200" and "4.5" are refused while "400" and "0"
        // pass.
        if (!entry.isEmpty() && (!entry.matches("\\d{1,9}") || Integer.parseInt(entry) > Integer.parseInt(suborder.getTotal()))) {
            Toast.makeText(getApplicationContext(), "Paid amount must be between 0 and " + suborder.getTotal(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is read again here, so a blank entry skips the request with no message.
        if (!paid.getText().toString().trim().isEmpty()) {


            // Sends the paid amount and total minus paid, e.g. 400 and 600 for a total of 1000.
            ApiUtils.getServiceManager(getApplicationContext()).Update_Order_Amount(sub_order_id, Integer.parseInt(paid.getText().toString().trim()), Integer.parseInt(suborder.getTotal()) - Integer.parseInt(paid.getText().toString().trim())).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    // Retrofit calls onResponse for any HTTP reply, error codes included. So the
                    // header is rebuilt from the local entry only when the body has a true status:
                    // the 400 entry gives "Paid: 400 PKR  -   Remaining: 600 PKR".
                    if (response.body() != null && response.body().get("status").getAsBoolean())
                        lblListHeader.setText(String.format("%s\nTotal: %s PKR\nPaid: %s PKR" + "  -   Remaining: %s PKR", suborder.getCompTitle(), suborder.getTotal(), Integer.parseInt(paid.getText().toString().trim()), Integer.parseInt(suborder.getTotal()) - Integer.parseInt(paid.getText().toString().trim())));
                    showProgress(false);
                    Log.e("onResponse: ", response.toString());
                    if (response.body() != null) {
                        Log.e("onResponse: ", response.body().toString());
                        // A message from the server is shown whatever the status, so the user sees
                        // the server's reason on failure too.
                        if (response.body().has("message")) {
                            Toast.makeText(getApplicationContext(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                    Log.e("onResponse: ", "" + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Sends one status change for sub_order_id and, on success, hides buttons to match the new
     * status. status must be one of the button keys for the buttons to change.
     */
    void makeStatusChange(@NotNull final String status) {
        // Progress is cleared in both callbacks.
        showProgress(true);
        Log.e("makeStatusChange: ", status + " " + sub_order_id);
        ApiUtils.getServiceManager(getApplicationContext()).Update_Order_Status(status, sub_order_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {


                showProgress(false);
                // Only a body with a true status hides the buttons for this status and the ones
                // before it. This mirrors the switch in onCreate, so keep both in step when a
                // status is added.
                if (response.body() != null && response.body().get("status").getAsBoolean()) {
                    switch (status) {
                        case "received":
                            lblListImage.setImageResource(R.drawable.ic_status_r);
                            pending.setVisibility(View.GONE);
                            received.setVisibility(View.GONE);
                            break;
                        // Moving to pending hides only the pending button, the same as on create.
                        case "pending":
                            pending.setVisibility(View.GONE);
                            break;
                        case "in_process":
                            lblListImage.setImageResource(R.drawable.ic_status_ip);
                            pending.setVisibility(View.GONE);
                            received.setVisibility(View.GONE);
                            in_process.setVisibility(View.GONE);
                            break;
                        case "in_delivery":
                            lblListImage.setImageResource(R.drawable.ic_status_id);
                            pending.setVisibility(View.GONE);
                            received.setVisibility(View.GONE);
                            in_process.setVisibility(View.GONE);
                            in_delivery.setVisibility(View.GONE);
                            break;
                        case "delivered":
                            lblListImage.setImageResource(R.drawable.ic_status_d);
                            pending.setVisibility(View.GONE);
                            received.setVisibility(View.GONE);
                            in_process.setVisibility(View.GONE);
                            in_delivery.setVisibility(View.GONE);
                            delivered.setVisibility(View.GONE);
                            break;
                    }
                }
                Log.e("onResponse: ", response.toString());
                // A body without a message shows no text at all; only a missing body falls back to
                // the generic message.
                if (response.body() != null) {
                    Log.e("onResponse: ", response.body().toString());
                    if (response.body().has("message")) {
                        Toast.makeText(getApplicationContext(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable t) {
                // On a network failure the progress is cleared, the buttons stay as they were and
                // the generic message is shown.
                showProgress(false);
                Log.e("onResponse: ", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }
}
