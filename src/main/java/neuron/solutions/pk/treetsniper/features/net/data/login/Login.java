package neuron.solutions.pk.treetsniper.features.net.data.login;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Login_Retailer.
 */
public class Login {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private JsonObject response;
}
