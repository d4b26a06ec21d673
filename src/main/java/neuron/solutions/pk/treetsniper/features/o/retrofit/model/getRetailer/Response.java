/*
 * Gson target for one retailer of Get_All_Retailers, as the retailer list reads it. The whole
 * object is Java-serialized when it is put in an intent, so all nine instance fields travel with
 * it.
 */
package neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A retailer with its login and shop details. Serializable because it travels in an intent. The
 * image is a picture URL, or empty.
 */
public class Response implements Serializable {

    /**
     * A fixed version id keeps sender and receiver agreeing on the class as fields change; a field
     * missing from the stream is left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field, ids and numbers included, is a String, so numeric values from the server come
     * back as text.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("shop_name")
    private String shopName;
    @SerializedName("owner_name")
    private String ownerName;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("phone_no")
    private String phoneNo;
    @SerializedName("cnic")
    private String cnic;
    @SerializedName("address")
    private String address;
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCnic() {
        return cnic;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
