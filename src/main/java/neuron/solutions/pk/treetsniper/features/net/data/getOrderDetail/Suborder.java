package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One company's part of an order. Serializable because it travels in an intent. Total, paid and
 * remain hold whole numbers as strings (the server sends numbers, Gson reads them as text).
 */
public class Suborder implements Serializable {

    private static final long serialVersionUID = 1L;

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
    @SerializedName("products")
    private List<Product> products;

    public String getSub_order_id() {
        return sub_order_id;
    }

    public String getCompTitle() {
        return compTitle;
    }

    public String getTotal() {
        return total;
    }

    public String getPaid() {
        return paid;
    }

    public String getRemain() {
        return remain;
    }

    public String getStatus() {
        return status;
    }

    public List<Product> getProducts() {
        return products;
    }
}
