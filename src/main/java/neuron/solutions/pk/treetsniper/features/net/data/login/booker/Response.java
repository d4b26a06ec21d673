/*
 * Gson target for the booker in a Login_Booker reply. When the reply's object is empty, every
 * field here is null and so is every getter's result.
 */
package neuron.solutions.pk.treetsniper.features.net.data.login.booker;

import com.google.gson.annotations.SerializedName;

/**
 * The booker who logged in.
 */
public class Response {

    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    /**
     * Region and sector ids arrive as strings and are returned unchanged, not parsed as numbers.
     */
    @SerializedName("region_id")
    private String region_id;
    @SerializedName("sector_id")
    private String sector_id;
    @SerializedName("phone_no")
    private String phoneNo;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRegion_id() {
        return region_id;
    }

    public String getSector_id() {
        return sector_id;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
