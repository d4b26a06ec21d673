/*
 * Declares the backend calls that Retrofit turns into HTTP requests. Each one hits api.php with an
 * action query parameter that selects the operation, resolved against the client's base URL. Most
 * calls are form-encoded POSTs carrying ids or credentials. Three parameterless GETs fetch lookup
 * data, and one multipart POST uploads a new shop along with a file. Both login calls send their
 * email argument under the username field. Each method returns an unexecuted Call, so the caller
 * picks execute() or enqueue(), and Gson maps the JSON reply into the declared type, or into a raw
 * JsonObject where no model class is given.
 */
package neuron.solutions.pk.treetsniper.features.net;

import com.google.gson.JsonObject;

import neuron.solutions.pk.treetsniper.features.net.data.categories.Categories;
import neuron.solutions.pk.treetsniper.features.net.data.companies.Get_Companies;
import neuron.solutions.pk.treetsniper.features.net.data.getOrderDetail.GetOrderDetail;
import neuron.solutions.pk.treetsniper.features.net.data.login.booker.Login;
import neuron.solutions.pk.treetsniper.features.net.data.ordersHistory.OrdersHistory;
import neuron.solutions.pk.treetsniper.features.net.data.products.Products;
import neuron.solutions.pk.treetsniper.features.net.data.retailers.GetAllRetailers;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.addRetailer.SaveRetailer;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.GetRetailersModel;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getScheme.GetSchemes;
import neuron.solutions.pk.treetsniper.features.retailers.models.RetailersOrdersHistory;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Only declares endpoints; ApiUtils gets the working implementation from the Retrofit instance
 * that RetrofitClient builds.
 */
@SuppressWarnings({"SameReturnValue", "UnusedReturnValue"})
public interface NetAppService {

    // =============================================Booker Calls===============================================
    @FormUrlEncoded
    @POST("api.php?action=Login_Booker")
    Call<Login> Login_Booker(@Field("username") String email, @Field("password") String password);

    // =============================================Retailer Side Calls===============================================

    @FormUrlEncoded
    @POST("api.php?action=Login_Retailer")
    Call<neuron.solutions.pk.treetsniper.features.net.data.login.Login> Login_Retailer(@Field("username") String email, @Field("password") String password);

    // Retrofit accepts @Field parameters only on methods marked @FormUrlEncoded, so each form call
    // keeps both annotations.
    @FormUrlEncoded
    @POST("api.php?action=Get_Orders_Booker")
    Call<OrdersHistory> Get_Orders_Booker(@Field("booker_id") String booker_id);


    // The retailer's id goes out under the retailer_id field, even though the parameter is named
    // storeId.
    @FormUrlEncoded
    @POST("api.php?action=Get_Orders_Retailer")
    Call<RetailersOrdersHistory> Get_Orders_Retailer(@Field("retailer_id") String storeId);


    @FormUrlEncoded
    @POST("api.php?action=Get_Order_Detail")
    Call<GetOrderDetail> Get_Order_Detail(@Field("order_id") String orderId);

    // paid and left are ints written as their decimal text; the reply stays an untyped JsonObject,
    // so callers read its keys by name.
    @FormUrlEncoded
    @POST("api.php?action=Update_Order_Amount")
    Call<JsonObject> Update_Order_Amount(@Field("sub_order_id") String sub_order_id, @Field("paid") int paid, @Field("left") int left);


    // These three GETs send nothing beyond the action, and their replies are left as untyped
    // JsonObject.
    @GET("api.php?action=Get_Retailer_Assets")
    Call<JsonObject> Get_Retailer_Assets();

    @GET("api.php?action=Get_Retailer_Suppliers")
    Call<JsonObject> Get_Retailer_Suppliers();

    @GET("api.php?action=Get_Retailer_Brands")
    Call<JsonObject> Get_Retailer_Brands();


    // Multipart request: each text field is its own RequestBody part named by its @Part value, and
    // Retrofit leaves out any part whose value is null. The file part has no name here because a
    // MultipartBody.Part already carries its own name and headers.
    @Multipart
    @POST("api.php?action=Save_Retailer")
    Call<SaveRetailer> addShop(
            @Part("booker_id") RequestBody booker_id,
            @Part("shop_name") RequestBody shop_name,
            @Part("owner_name") RequestBody owner_name,
            @Part("phone_no") RequestBody phone_no,
            @Part("address") RequestBody address,
            @Part("cnic") RequestBody cnic,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("shop_type") RequestBody shop_type,
            @Part("shop_category") RequestBody shop_category,
            @Part("password") RequestBody password,
            @Part("username") RequestBody username,
            @Part("volume") RequestBody volume,
            @Part("shop_size") RequestBody shop_size,
            @Part("shelf_space") RequestBody shelf_space,
            @Part("cash_purchase") RequestBody cash_purchase,
            @Part("cash_sale") RequestBody cash_sale,
            @Part("board_size") RequestBody board_size,
            @Part("advertising_space") RequestBody advertising_space,
            @Part("supplier") RequestBody supplier,
            @Part("brand_categories") RequestBody brand_categories,
            @Part("assets") RequestBody assets,
            @Part("region_id") RequestBody region_id,
            @Part("sector_id") RequestBody sector_id,
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("api.php?action=Get_Companies")
    Call<Get_Companies> getCompanies(@Field("booker_id") String booker_id);

    // Categories are narrowed by both the company id and the booker id.
    @FormUrlEncoded
    @POST("api.php?action=Get_Categories")
    Call<Categories> getCategories(@Field("comp_id") String comp_id, @Field("booker_id") String booker_id);

    @FormUrlEncoded
    @POST("api.php?action=Get_Products")
    Call<Products> getProducts(@Field("comp_id") String comp_id, @Field("cat_id") String cat_id);

    // order_details is a JsonObject used as a form field, so Retrofit writes its toString() JSON
    // text as the value, URL-encoded along with the two ids.
    @FormUrlEncoded
    @POST("api.php?action=Save_Order")
    Call<JsonObject> Save_Order(
            @Field("booker_id") String booker_id,
            @Field("retailer_id") String retailer_id,
            @Field("order_details") JsonObject order_details
    );

    // status is sent as free text, and nothing here limits it to a fixed set of values.
    @FormUrlEncoded
    @POST("api.php?action=Update_Order_Status")
    Call<JsonObject> Update_Order_Status(
            @Field("status") String status,
            @Field("sub_order_id") String sub_order_id
    );

    // Uses the same action and field as getRetailerList below; the two differ only in the model
    // Gson fills from the reply.
    @FormUrlEncoded
    @POST("api.php?action=Get_All_Retailers")
    Call<GetAllRetailers> getAllRetailers(@Field("booker_id") String booker_id);

    // The booker id is sent under the userid field rather than booker_id.
    @FormUrlEncoded
    @POST("api.php?action=Get_Schemes")
    Call<GetSchemes> getScheme(@Field("userid") String booker_id);


    // Sends the same request as getAllRetailers but parses the reply into GetRetailersModel.
    @FormUrlEncoded
    @POST("api.php?action=Get_All_Retailers")
    Call<GetRetailersModel> getRetailerList(@Field("booker_id") String booker_id);


}
