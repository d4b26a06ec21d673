package neuron.solutions.pk.treetsniper.features.net.data.categories;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Categories: one company's categories.
 */
public class Categories {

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
