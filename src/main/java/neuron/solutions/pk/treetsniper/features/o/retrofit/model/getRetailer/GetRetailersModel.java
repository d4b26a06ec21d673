package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_All_Retailers, as the retailer list reads it.
 */
public class GetRetailersModel {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private List<Response> response;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Response> getResponse() {
        return response;
    }
}
