/*
 * Gson target for the retailer's history entry; Gson fills the list with retailers.models Order
 * rows.
 */
package neuron.solutions.pk.treetsniper.features.retailers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The retailer's orders.
 */
public class Response {

    @SerializedName("order")
    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }
}
