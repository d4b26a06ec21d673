package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Get_Order_Detail. On a false status the response is an empty object, so getOrder()
 * is null.
 */
public class GetOrderDetail {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("response")
    private Response response;

    public boolean getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }
}
