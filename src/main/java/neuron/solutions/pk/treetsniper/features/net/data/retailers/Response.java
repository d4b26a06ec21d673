package neuron.solutions.pk.treetsniper.features.net.data.retailers;

import com.google.gson.annotations.SerializedName;

/**
 * A retailer as the order screen lists it: id, owner and shop.
 */
public class Response {

    @SerializedName("id")
    private String id;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("shop_name")
    private String shopName;

    public String getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getShopName() {
        return shopName;
    }
}
