package neuron.solutions.pk.treetsniper.features.retailers.models;

import com.google.gson.annotations.SerializedName;

/**
 * One company's part of an order, as OrdersAcctivity prints it.
 */
public class Suborder {

    @SerializedName("sub_order_id")
    private String sub_order_id;
    @SerializedName("comp_title")
    private String compTitle;
    @SerializedName("total")
    private String total;
    @SerializedName("paid")
    private String paid;
    @SerializedName("remain")
    private String remain;
    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "Suborder{sub_order_id=" + sub_order_id + ", compTitle=" + compTitle + ", total=" + total
                + ", paid=" + paid + ", remain=" + remain + ", status=" + status + "}";
    }
}
