package neuron.solutions.pk.treetsniper.features.net.data.retailers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_All_Retailers, as the order screen's retailer picker reads it.
 */
public class GetAllRetailers {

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
