package neuron.solutions.pk.treetsniper.features.net.data.login.booker;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Login_Booker. On a false status the response is an empty object.
 */
public class Login {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private Response response;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }
}
