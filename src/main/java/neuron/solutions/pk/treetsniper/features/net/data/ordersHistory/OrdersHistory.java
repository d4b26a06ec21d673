package neuron.solutions.pk.treetsniper.features.net.data.ordersHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Orders_Booker: one entry for the booker, holding the booker's orders.
 */
public class OrdersHistory {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private List<Response> response;

    public boolean getStatus() {
        return status;
    }

    public List<Response> getResponse() {
        return response;
    }
}
