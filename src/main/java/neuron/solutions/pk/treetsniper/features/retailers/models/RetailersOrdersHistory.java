package neuron.solutions.pk.treetsniper.features.retailers.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Orders_Retailer: one entry holding the retailer's orders.
 */
public class RetailersOrdersHistory {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private List<Response> response;

    public List<Response> getResponse() {
        return response;
    }
}
