// Stand-in for the app's booking API server (the real PHP server can't be had here): data and actions.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory state, filled from the seed, and every API action. Entities are kept as the JSON
 * objects of the seed; ids are strings, except main order ids, which are increasing numbers.
 * Errors are thrown as {@link ApiError} and answered with status false.
 */
final class BookingStore {

    /** A refused request: its message goes back with status false. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String message) {
            super(message);
        }
    }

    /** A file part of a multipart body. */
    record Upload(String filename, byte[] data) {
    }

    private static final Set<String> LIST_ACTIONS = Set.of("Get_All_Retailers", "Get_Companies",
            "Get_Categories", "Get_Products", "Get_Schemes", "Get_Orders_Booker", "Get_Orders_Retailer");
    private static final Set<String> STATUSES = Set.of("pending", "received", "in_process", "in_delivery", "delivered");
    private static final String[] RETAILER_PARTS = {"booker_id", "shop_name", "owner_name", "phone_no", "address",
            "cnic", "latitude", "longitude", "shop_type", "shop_category", "password", "volume", "shop_size",
            "shelf_space", "cash_purchase", "cash_sale", "board_size", "advertising_space", "supplier",
            "brand_categories", "assets", "region_id", "sector_id"};

    private final JsonObject seed;
    private final Path uploads;
    private final List<JsonObject> bookers, retailers, companies, categories, products, schemes;
    private final List<JsonObject> orders = new ArrayList<>();
    private long nextOrderId = 1, nextSubOrderId = 1;

    BookingStore(JsonObject seed, Path uploads) {
        this.seed = seed;
        this.uploads = uploads;
        bookers = list("bookers");
        retailers = list("retailers");
        companies = list("companies");
        categories = list("categories");
        products = list("products");
        schemes = list("schemes");
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            createOrder(str(o, "booker_id"), str(o, "retailer_id"), o.get("order_details").toString(), str(o, "date"));
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    List<JsonObject> products() {
        return products;
    }

    /** Runs one action; base is the server's address as the client sees it, ending in "/". */
    synchronized JsonObject handle(String action, Map<String, String> p, Map<String, Upload> files, String base) {
        try {
            switch (action == null ? "" : action) {
                case "Login_Booker":
                    return ok("Login successful", pick(login(bookers, p, "username", "email"),
                            "id", "username", "email", "region_id", "sector_id", "phone_no"));
                case "Login_Retailer":
                    return ok("Login successful", retailerJson(login(retailers, p, "username", "phone_no"), base));
                case "Get_All_Retailers": {
                    String bookerId = find(bookers, "id", req(p, "booker_id"), "Booker").get("id").getAsString();
                    JsonArray out = new JsonArray();
                    for (JsonObject r : retailers)
                        if (str(r, "booker_id").equals(bookerId)) out.add(retailerJson(r, base));
                    if (out.size() == 0) throw new ApiError("No retailers found");
                    return ok("Retailers found", out);
                }
                case "Save_Retailer":
                    return ok("Retailer added successfully", saveRetailer(p, files));
                case "Get_Companies":
                    find(bookers, "id", req(p, "booker_id"), "Booker");
                    return ok("Companies found", titles(companies, null, null, "No companies found"));
                case "Get_Categories":
                    find(bookers, "id", req(p, "booker_id"), "Booker");
                    String compId = find(companies, "id", req(p, "comp_id"), "Company").get("id").getAsString();
                    return ok("Categories found", titles(categories, "comp_id", compId, "No categories found"));
                case "Get_Products":
                    return ok("Products found", products(req(p, "comp_id"), req(p, "cat_id"), base));
                case "Get_Retailer_Assets":
                    return ok("Assets found", csv("assets"));
                case "Get_Retailer_Suppliers":
                    return ok("Suppliers found", csv("shop_suppliers"));
                case "Get_Retailer_Brands":
                    return ok("Brands found", csv("brands_categories"));
                case "Get_Schemes": {
                    find(bookers, "id", req(p, "userid"), "Booker");
                    JsonArray out = new JsonArray();
                    for (JsonObject s : schemes) out.add(pick(s, "id", "title", "description"));
                    return ok("Schemes found", out);
                }
                case "Save_Order": {
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                    JsonObject out = new JsonObject();
                    out.addProperty("main_order_id", createOrder(req(p, "booker_id"), req(p, "retailer_id"), req(p, "order_details"), date));
                    return ok("Order placed successfully", out);
                }
                case "Get_Orders_Booker": {
                    JsonObject booker = find(bookers, "id", req(p, "booker_id"), "Booker");
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", str(booker, "username"));
                    entry.add("order", ordersOf("booker_id", str(booker, "id")));
                    return ok("Orders found", one(entry));
                }
                case "Get_Orders_Retailer": {
                    find(retailers, "id", req(p, "retailer_id"), "Retailer");
                    JsonObject entry = new JsonObject();
                    entry.add("order", ordersOf("retailer_id", req(p, "retailer_id")));
                    return ok("Orders found", one(entry));
                }
                case "Get_Order_Detail": {
                    JsonObject out = new JsonObject();
                    out.add("order", one(orderDetail(find(orders, "main_order_id", req(p, "order_id"), "Order"))));
                    return ok("Order found", out);
                }
                case "Update_Order_Status": {
                    String status = req(p, "status");
                    if (!STATUSES.contains(status)) throw new ApiError("Invalid status: " + status);
                    JsonObject sub = subOrder(req(p, "sub_order_id"));
                    sub.addProperty("status", status);
                    return ok("Status updated", pick(sub, "sub_order_id", "status"));
                }
                case "Update_Order_Amount": {
                    JsonObject sub = subOrder(req(p, "sub_order_id"));
                    long total = sub.get("total").getAsLong(), paid = whole(req(p, "paid"), "paid");
                    if (paid < 0 || paid > total) throw new ApiError("Paid amount must be between 0 and " + total);
                    sub.addProperty("paid", paid);
                    JsonObject out = pick(sub, "sub_order_id");
                    out.addProperty("paid", paid);
                    out.addProperty("remain", total - paid);
                    return ok("Amount updated", out);
                }
                default:
                    throw new ApiError(action == null ? "Missing field: action" : "Unknown action: " + action);
            }
        } catch (ApiError e) {
            return fail(action, e.getMessage());
        }
    }

    /** A status-false reply whose response is an empty list or object, as the action's shape is. */
    static JsonObject fail(String action, String message) {
        return reply(false, message, action != null && LIST_ACTIONS.contains(action) ? new JsonArray() : new JsonObject());
    }

    private static JsonObject ok(String message, JsonElement response) {
        return reply(true, message, response);
    }

    private static JsonObject reply(boolean status, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("response", response);
        return o;
    }

    private JsonObject login(List<JsonObject> users, Map<String, String> p, String... names) {
        String user = req(p, "username"), pass = req(p, "password");
        for (JsonObject u : users)
            for (String n : names)
                if (str(u, n).equalsIgnoreCase(user) && str(u, "password").equals(pass)) return u;
        throw new ApiError("Invalid username or password");
    }

    private JsonObject retailerJson(JsonObject r, String base) {
        JsonObject o = pick(r, "id", "shop_name", "owner_name", "username", "password", "phone_no", "cnic",
                "address", "image", "latitude", "longitude", "shop_category");
        if (!str(r, "image").isEmpty()) o.addProperty("image", base + "uploads/" + str(r, "image"));
        return o;
    }

    private JsonObject saveRetailer(Map<String, String> p, Map<String, Upload> files) {
        find(bookers, "id", req(p, "booker_id"), "Booker");
        for (String f : new String[]{"shop_name", "owner_name", "phone_no", "password"}) req(p, f);
        Upload picture = files.get("picture");
        if (picture == null || picture.data().length == 0) throw new ApiError("Missing field: picture");
        String phone = req(p, "phone_no");
        for (JsonObject r : retailers)
            if (str(r, "phone_no").equals(phone)) throw new ApiError("A retailer with this phone number already exists");

        long max = 0;
        for (JsonObject r : retailers) max = Math.max(max, Long.parseLong(str(r, "id")));
        String id = String.valueOf(max + 1);
        String name = picture.filename() == null ? "" : picture.filename();
        String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String file = "retailer_" + id + ext;
        try {
            Files.write(uploads.resolve(file), picture.data());
        } catch (IOException e) {
            throw new ApiError("Could not store the picture");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        for (String f : RETAILER_PARTS) r.addProperty(f, p.getOrDefault(f, "").trim());
        r.addProperty("username", phone);
        r.addProperty("image", file);
        retailers.add(r);
        return pick(r, "id");
    }

    /** [{id, title}] of the entries whose key equals value (all entries when key is null). */
    private static JsonArray titles(List<JsonObject> list, String key, String value, String none) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list)
            if (key == null || str(o, key).equals(value)) out.add(pick(o, "id", "title"));
        if (out.size() == 0) throw new ApiError(none);
        return out;
    }

    private JsonArray products(String compId, String catId, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject pr : products) {
            if (!str(pr, "comp_id").equals(compId) || !str(pr, "cat_id").equals(catId)) continue;
            JsonObject o = pick(pr, "id", "title", "description");
            o.addProperty("price", price(pr));
            o.addProperty("image", base + "uploads/product_" + str(pr, "id") + ".png");
            out.add(o);
        }
        if (out.size() == 0) throw new ApiError("No products found");
        return out;
    }

    private JsonObject csv(String key) {
        JsonObject o = new JsonObject();
        o.addProperty(key, seed.get(key).getAsString());
        return o;
    }

    /**
     * Checks and stores an order, one sub-order per company; every line total is
     * ceil(price x quantity) from this server's prices. Returns the new main order id.
     */
    private long createOrder(String bookerId, String retailerId, String details, String date) {
        find(bookers, "id", bookerId, "Booker");
        JsonObject retailer = find(retailers, "id", retailerId, "Retailer");
        if (!str(retailer, "booker_id").equals(bookerId)) throw new ApiError("Retailer not found");
        Map<String, JsonObject> subs = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(details).getAsJsonObject().getAsJsonArray("order")) {
                JsonObject item = e.getAsJsonObject();
                String compId = str(item, "comp_id");
                find(companies, "id", compId, "Company");
                JsonArray lines = item.has("products") ? item.getAsJsonArray("products") : new JsonArray();
                for (JsonElement le : lines) {
                    JsonObject line = le.getAsJsonObject();
                    JsonObject product = find(products, "id", str(line, "product_id"), "Product");
                    if (!str(product, "comp_id").equals(compId))
                        throw new ApiError("Product " + str(product, "id") + " is not sold by company " + compId);
                    long quantity = whole(str(line, "quantity"), "quantity");
                    if (quantity <= 0) throw new ApiError("Quantity must be more than 0");
                    long lineTotal = product.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity))
                            .setScale(0, RoundingMode.CEILING).longValueExact();
                    JsonObject sub = subs.computeIfAbsent(compId, k -> newSubOrder(k, str(item, "req_date")));
                    JsonObject out = pick(product, "title", "cat_id");
                    out.addProperty("product_id", str(product, "id"));
                    out.addProperty("quantity", quantity);
                    out.addProperty("price", price(product));
                    out.addProperty("total", lineTotal);
                    sub.getAsJsonArray("products").add(out);
                    sub.addProperty("total", sub.get("total").getAsLong() + lineTotal);
                }
            }
        } catch (ApiError e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ApiError("Invalid order_details");
        }
        if (subs.isEmpty()) throw new ApiError("The order has no products");

        JsonObject order = new JsonObject();
        order.addProperty("main_order_id", nextOrderId++);
        order.addProperty("booker_id", bookerId);
        order.addProperty("retailer_id", retailerId);
        order.addProperty("main_order_date", date);
        JsonArray list = new JsonArray();
        for (JsonObject sub : subs.values()) {
            sub.addProperty("sub_order_id", String.valueOf(nextSubOrderId++));
            list.add(sub);
        }
        order.add("suborders", list);
        orders.add(order);
        return order.get("main_order_id").getAsLong();
    }

    private static JsonObject newSubOrder(String compId, String reqDate) {
        JsonObject sub = new JsonObject();
        sub.addProperty("comp_id", compId);
        sub.addProperty("req_date", reqDate);
        sub.addProperty("status", "pending");
        sub.addProperty("total", 0L);
        sub.addProperty("paid", 0L);
        sub.add("products", new JsonArray());
        return sub;
    }

    /** Summaries of the orders whose key equals id, oldest first. */
    private JsonArray ordersOf(String key, String id) {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders)
            if (str(o, key).equals(id)) list.add(summary(o));
        return list;
    }

    private JsonObject summary(JsonObject order) {
        JsonObject retailer = find(retailers, "id", str(order, "retailer_id"), "Retailer");
        JsonObject o = new JsonObject();
        o.addProperty("main_order_id", str(order, "main_order_id"));
        o.addProperty("shop_name", str(retailer, "shop_name"));
        o.addProperty("address", str(retailer, "address"));
        o.addProperty("order_total", sum(order, "total"));
        o.addProperty("main_order_date", str(order, "main_order_date"));
        return o;
    }

    private JsonObject orderDetail(JsonObject order) {
        JsonObject o = summary(order);
        o.addProperty("owner_name", str(find(retailers, "id", str(order, "retailer_id"), "Retailer"), "owner_name"));
        long paid = sum(order, "paid");
        o.addProperty("paid", paid);
        o.addProperty("remain", sum(order, "total") - paid);
        JsonArray subs = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("suborders")) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject s = pick(sub, "sub_order_id", "status", "req_date");
            s.addProperty("comp_title", str(find(companies, "id", str(sub, "comp_id"), "Company"), "title"));
            long total = sub.get("total").getAsLong(), subPaid = sub.get("paid").getAsLong();
            s.addProperty("total", total);
            s.addProperty("paid", subPaid);
            s.addProperty("remain", total - subPaid);
            JsonArray lines = new JsonArray();
            for (JsonElement le : sub.getAsJsonArray("products")) {
                JsonObject line = le.getAsJsonObject();
                JsonObject l = pick(line, "title", "price", "cat_id");
                l.add("quantity", line.get("quantity"));
                lines.add(l);
            }
            s.add("products", lines);
            subs.add(s);
        }
        o.add("suborder", subs);
        return o;
    }

    private JsonObject subOrder(String id) {
        for (JsonObject o : orders)
            for (JsonElement e : o.getAsJsonArray("suborders"))
                if (str(e.getAsJsonObject(), "sub_order_id").equals(id)) return e.getAsJsonObject();
        throw new ApiError("Sub-order not found");
    }

    private static long sum(JsonObject order, String key) {
        long total = 0;
        for (JsonElement e : order.getAsJsonArray("suborders")) total += e.getAsJsonObject().get(key).getAsLong();
        return total;
    }

    private static String price(JsonObject product) {
        return product.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    private static long whole(String value, String field) {
        try {
            return new BigDecimal(value.trim()).longValueExact();
        } catch (RuntimeException e) {
            throw new ApiError("Invalid " + field + ": " + value);
        }
    }

    private static String req(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new ApiError("Missing field: " + name);
        return v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(List<JsonObject> list, String key, String value, String what) {
        for (JsonObject o : list)
            if (str(o, key).equals(value)) return o;
        throw new ApiError(what + " not found");
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
