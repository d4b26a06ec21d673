/*
 * Gson target for one entry of the order detail's order list. ParentLevelAdapter shows its id and
 * total as a group header and hands its sub-orders to the nested list.
 */
package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A main order with its shop, whole-rupee amounts and one sub-order per company.
 */
public class Order {

    @SerializedName("main_order_id")
    private String mainOrderId;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("address")
    private String address;
    /**
     * Boxed, so a missing or null order_total stays null rather than 0, and unboxing it without a
     * check throws.
     */
    @SerializedName("order_total")
    private Integer orderTotal;
    @SerializedName("paid")
    private Integer paid;
    @SerializedName("remain")
    private Integer remain;
    /**
     * Each sub-order keeps its own amounts as strings, unlike these integer totals.
     */
    @SerializedName("suborder")
    private List<Suborder> suborder;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getAddress() {
        return address;
    }

    public Integer getOrderTotal() {
        return orderTotal;
    }

    public Integer getPaid() {
        return paid;
    }

    public Integer getRemain() {
        return remain;
    }

    public List<Suborder> getSuborder() {
        return suborder;
    }
}
