package neuron.solutions.pk.treetsniper.features.o.retrofit.model.addRetailer;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Save_Retailer.
 */
public class SaveRetailer {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
