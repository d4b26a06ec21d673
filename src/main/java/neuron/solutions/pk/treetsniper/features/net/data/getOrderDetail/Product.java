/*
 * Gson target for one product line inside a sub-order. It is Serializable so it can travel along
 * with its Suborder.
 */
package neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ordered product line: unit price and quantity.
 */
public class Product implements Serializable {

    /**
     * A fixed version id means adding or removing a field doesn't make reading an older stream
     * fail.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("price")
    private String price;
    @SerializedName("cat_id")
    private String cat_id;

    public String getTitle() {
        return title;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCat_id() {
        return cat_id;
    }
}
