/*
 * Gson target for one scheme of Get_Schemes. The schemes screen shows the title above the
 * description as one row, and a missing key shows as the text null.
 */
package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme;

import com.google.gson.annotations.SerializedName;

/**
 * A scheme: its title and description.
 */
public class Response {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
