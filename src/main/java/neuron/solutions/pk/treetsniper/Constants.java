/*
 * Holds app-wide constants and a few static helpers: preference and JSON key names, server action
 * names, user-facing strings, request codes, and helpers that broadcast the connection state,
 * group the digits of a number and build a product from a Firebase snapshot. As interface members,
 * every field is implicitly public static final and every method is static, so callers use
 * Constants.x, and a class implementing the interface sees them unqualified. finalJsonObject and
 * orderedItems are each one mutable object shared by all code that uses them; final only fixes the
 * reference, not the contents.
 */
package neuron.solutions.pk.treetsniper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import neuron.solutions.pk.treetsniper.features.net.data.products.Response;
import neuron.solutions.pk.treetsniper.features.o.adapter.StateData;

public interface Constants {
    int REQUEST_PERMISSIONS = 123;
    /**
     * A key name, "base_url", not the URL itself; the URL is the base_url constant on the next
     * line.
     */
    String base_url_ = "base_url";
    String base_url = "https://api.example/TreetSniper/API/";
    String action = "api.php?action=";
    String version = "version";
    String url = "url";
    String enforced_update = "enforced_update";
    String active = "active";
    String kill_switch = "kill_switch";
    String delivery_message = "delivery_message";
    String kill_message = "kill_message";
    String show = "show";
    String select = "Select ";
    String just_now = "Just Now";
    int ACTION_GET_CONTENT = 100;
    String id = "id";
    String product_id = "product_id";
    String quantity = "quantity";
    String title = "title";
    String image = "image";
    String price = "price";
    String brands_categories = "brands_categories";

    String timestamp = "timestamp";
    String order_details = "order_details";
    /**
     * Shares the value 100 with ACTION_GET_CONTENT, so a result handler cannot tell these two
     * requests apart by request code alone.
     */
    int MY_CAMERA_PERMISSION_CODE = 100;
    int CAMERA_REQUEST = 1888;
    String order_id = "order_id";
    String retailer_id = "retailer_id";
    String total = "total";
    String main_order_id = "main_order_id";
    String pending = "pending";
    String booker_id = "booker_id";

    String phone_number = "phone_number";
    String Logout = "Logout";
    String are_you_sure = "Are you sure you want to Logout?";
    String Get_All_Retailers = "Get_All_Retailers";
    String fetching_notifications = "Fetching Notifications";

    String content = "content";
    String delivered = "delivered";
    String received = "received";
    String paid = "paid";
    String in_process = "in_process";
    String in_delivery = "in_delivery";
    String status = "status";
    String req_date = "req_date";
    String Get_Retailer_Brands = "Get_Retailer_Brands";
    String Get_Products = "Get_Products";
    String Save_Order = "Save_Order";

    String Confirm = "Confirm";
    String Cancel = "Cancel";
    String description = "description";
    String Get_Orders_Retailer = "Get_Orders_Retailer";
    String Get_Order_Detail = "Get_Order_Detail";
    String Get_Orders_Booker = "Get_Orders_Booker";
    String Update_Order_Status = "Update_Order_Status";
    String Update_Order_Amount = "Update_Order_Amount";
    /**
     * Also the broadcast action that updateNetwork sends.
     */
    String no_internet = "no_internet";
    String device_registration_id = "device_registration_id";

    String Get_Retailer_Suppliers = "Get_Retailer_Suppliers";
    String firebase_user_id = "firebase_user_id";
    String Get_Retailer_Assets = "Get_Retailer_Assets";

    String left = "left";

    String Notifications = "Notifications";
    String Notices = "Notices";

    String assets = "assets";

    String shop_suppliers = "shop_suppliers";

    String sector_id = "sector_id";

    String Helpline = "Helpline";

    String created_at = "created_at";

    String address = "address";

    String email = "email";
    String password = "password";

    String order = "order";

    String cat_id = "cat_id";
    String products = "products";
    String Get_Companies = "Get_Companies";
    String Get_Categories = "Get_Categories";
    String Users = "Users";
    String country = "country";
    String userid = "userid";
    String username = "username";
    String role_id = "role_id";
    String city = "city";
    String region_id = "region_id";
    String first_name = "first_name";
    String last_name = "last_name";
    String comp_id = "comp_id";
    String sub_order_id = "sub_order_id";

    String RATINGS = "Ratings";

    String message = "message";
    String response = "response";
    String android_id = "android_id";
    String autoHide = "autoHide";
    String onDrawerOpened = "onDrawerOpened";
    String onDrawerClosed = "onDrawerClosed";
    /**
     * Sends the connection state to the screens' no_internet receivers, which show the connected
     * or the not-connected bar.
     */
    static void updateNetwork(Context context, boolean isConnected) {
        // isConnected travels under the show key, so true means the connection is up.
        context.sendBroadcast(new Intent(no_internet).putExtra(show, isConnected));
    }
    /**
     * A single JsonObject shared by the whole app; anything put into it stays until some code
     * removes it.
     */
    JsonObject finalJsonObject = new JsonObject();
    /**
     * Likewise one shared, growable list, so every caller sees the additions and removals made by
     * the others.
     */
    ArrayList<Response> orderedItems = new ArrayList<>();

    /**
     * Groups a whole number with comma thousands separators, using US symbols whatever the device
     * locale: 1234567 becomes "1,234,567" and -1500 becomes "-1,500". A new formatter is built on
     * each call, so concurrent callers never share one; DecimalFormat instances are not
     * thread-safe.
     */
    static String doubleToStringNoDecimal(long d) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        formatter.applyPattern("#,###");
        return formatter.format(d);
    }

    static long getVersion(){
        return 1;
    }

    /**
     * Copies the id, title, description, price, image and quantity children of a product node into
     * a new Response. An absent child leaves that field at the new Response's default. Text
     * children are cast to String, so each must be stored as a string or the cast throws
     * ClassCastException.
     */
    static Response getProductSnapshot(DataSnapshot dataSnapshot){
        Response object = new Response();
        if (dataSnapshot.hasChild(Constants.id)) {
            object.setId((String) dataSnapshot.child(Constants.id).getValue());
        }
        if (dataSnapshot.hasChild(Constants.title)) {
            object.setTitle((String) dataSnapshot.child(Constants.title).getValue());
        }
        if (dataSnapshot.hasChild(Constants.description)) {
            object.setDescription((String) (dataSnapshot.child(Constants.description).getValue()));
        }
        if (dataSnapshot.hasChild(Constants.price)) {
            object.setPrice((String) dataSnapshot.child(Constants.price).getValue());
        }

        if (dataSnapshot.hasChild(Constants.image)) {
            object.setImage((String) dataSnapshot.child(Constants.image).getValue());
        }
        if (dataSnapshot.hasChild(Constants.quantity)) {
            // Firebase returns whole numbers as Long; the cast unboxes and then narrows to int, so
            // a stored 3000000000 would become -1294967296.
            object.setQuantity((int) (long) dataSnapshot.child(Constants.quantity).getValue());
        }
        Log.e("getProductSnapshot: ", object.getId());
        return object;
    }

    StateData[] StateDatas = {
            new StateData(0, R.drawable.ic_add_retailer, R.string.add_retailer, R.string.add_retailer),
            new StateData(1, R.drawable.ic_new_order, R.string.create_order, R.string.create_order),
    };

    /**
     * The system action names for connectivity changes and Wi-Fi state changes, followed by the
     * plain string "ok".
     */
    String[] actions = {ConnectivityManager.CONNECTIVITY_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION, "ok"};
}
