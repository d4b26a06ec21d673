package neuron.solutions.pk.treetsniper.features.net.data.companies;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Companies: the companies the booker orders from.
 */
public class Get_Companies {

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
