package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the requested order as a one-entry list.
 */
public class Response {

    @SerializedName("order")
    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }
}
