package neuron.solutions.pk.treetsniper.features.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * The shape every action of the booking API answers with: a status, a message and the action's
 * response.
 */
public class Reply<T> {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private T response;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }
}
