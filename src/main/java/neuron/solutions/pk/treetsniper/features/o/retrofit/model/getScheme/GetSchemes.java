package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Get_Schemes: the schemes offered to the booker.
 */
public class GetSchemes {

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
