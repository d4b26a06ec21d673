package neuron.solutions.pk.treetsniper.features.net.data.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Products: the products of one company and category.
 */
public class Products {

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
