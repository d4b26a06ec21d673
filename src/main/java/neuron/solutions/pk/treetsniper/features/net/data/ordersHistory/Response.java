/*
 * Gson target for one booker entry of Get_Orders_Booker; Gson fills the order list with
 * ordersHistory Order rows.
 */
package neuron.solutions.pk.treetsniper.features.net.data.ordersHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One booker's name and orders.
 */
public class Response {

    @SerializedName("name")
    private String name;
    @SerializedName("order")
    private List<Order> order;

    public String getName() {
        return name;
    }

    public List<Order> getOrder() {
        return order;
    }
}
