/*
 * Gson target for one company entry: the id and title keys map onto two read-only fields.
 */
package neuron.solutions.pk.treetsniper.features.net.data.companies;

import com.google.gson.annotations.SerializedName;

/**
 * A company: its id and title.
 */
public class Response {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
