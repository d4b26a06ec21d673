package neuron.solutions.pk.treetsniper.features.retailers.models;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a retailer's order history. The total is whole rupees.
 */
public class Order {

    @SerializedName("main_order_id")
    private String mainOrderId;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("address")
    private String address;
    @SerializedName("order_total")
    private Integer orderTotal;
    @SerializedName("main_order_date")
    private String mainOrderDate;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public Integer getOrderTotal() {
        return orderTotal;
    }

    public String getMainOrderDate() {
        return mainOrderDate;
    }
}
