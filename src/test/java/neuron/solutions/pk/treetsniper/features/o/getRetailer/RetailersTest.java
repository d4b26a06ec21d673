/*
 * Robolectric tests for the booker's retailer screens. Each test starts from the dashboard that
 * the AppTest base class supplies and reaches the retailer list through the navigation drawer. The
 * retailers helper fires that drawer item, settles and follows the screen it started. The tap
 * helper finds a list row by its text, clicks it, checks that exactly one screen was started and
 * launches that screen. The tests cover the list rows, image binding in the adapter, the retailer
 * detail fields, a retailer's orders across a refresh, a failed load, an empty list, and what
 * OrdersAcctivity prints from its static suborders field.
 */
package neuron.solutions.pk.treetsniper.features.o.getRetailer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.o.adapter.RetailerListingAdapter;
import neuron.solutions.pk.treetsniper.features.o.retrofit.model.getRetailer.Response;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;
import neuron.solutions.pk.treetsniper.features.retailers.OrdersAcctivity;
import neuron.solutions.pk.treetsniper.features.retailers.RetailerOrdersActivity;
import neuron.solutions.pk.treetsniper.features.retailers.models.Suborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RetailersTest extends AppTest {

    @Test
    public void drawerListsTheBookersRetailersAndATapOpensThatRetailer() throws Exception {
        Activity list = retailers(dashboard());
        assertTrue(list instanceof GetRetailer);
        List<String> rows = StartApp.texts(list.findViewById(R.id.retailers_list));
        // Each retailer row yields two texts: a name, username and phone block, and the phone
        // alone. Two retailers therefore give four strings, and the set comparison ignores row
        // order.
        assertEquals(new HashSet<>(Arrays.asList(
                "Name: Al Noor Mart\nUsername: 03222222222\nPhone No.: 03222222222", "03222222222",
                "Name: Madina General Store\nUsername: 03111111111\nPhone No.: 03111111111", "03111111111")),
                new HashSet<>(rows));

        // A row bound again, to a retailer without a picture, drops the last one's picture.
        RecyclerView view = list.findViewById(R.id.retailers_list);
        // A fresh adapter over two hand-built responses, parsed leniently by Gson. The first has
        // an image URL that fails to load, as the ic_error check shows. The second has an empty
        // image string.
        RetailerListingAdapter adapter = new RetailerListingAdapter(list, new Gson().fromJson(
                "[{image:'file:///none.png'},{image:''}]", new TypeToken<List<Response>>() {
                }.getType()));
        // Calling the adapter's public create and bind entry points drives one holder directly,
        // with no scrolling.
        RetailerListingAdapter.ViewHolder row = adapter.createViewHolder(view, 0);
        ImageView image = row.itemView.findViewById(R.id.list_item_imageview);
        adapter.bindViewHolder(row, 0);
        // Polls at most 100 rounds of 250 ms looper time plus a settle, about 25 s of simulated
        // time, stopping as soon as a drawable appears.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            // Picasso hands its results over after a delay on the device's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            StartApp.settle(100);
        }
        // getCreatedFromResId tells which resource produced the drawable, so the failed load must
        // leave the error drawable in place.
        assertEquals(R.drawable.ic_error, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Rebinding the same holder to the entry with an empty image must replace the error
        // drawable with the spinner.
        adapter.bindViewHolder(row, 1);
        assertEquals(R.drawable.spinner, shadowOf(image.getDrawable()).getCreatedFromResId());

        Activity detail = tap(list, R.id.retailers_list, "03222222222");
        assertTrue(detail instanceof RetailerDetailActivity);
        // The local texts helper takes the first text of each view in the order of the ids, so
        // this list lines up with the five detail fields.
        assertEquals(Arrays.asList("Al Noor Mart", "Bilal Khan", "35202-7654321-3", "03222222222", "45 Canal Road, Lahore"),
                texts(detail, R.id.get_shop_name, R.id.get_shop_owner_name, R.id.get_shop_cnic,
                        R.id.get_shop_contact_number, R.id.get_shop_address));
    }

    @Test
    public void retailersOrdersListTheirOrdersAndATapOpensItsDetail() throws Exception {
        Activity detail = tap(retailers(dashboard()), R.id.retailers_list, "03111111111");
        // The order details button starts another screen; settling first lets follow return it.
        detail.findViewById(R.id.order_details).performClick();
        StartApp.settle(1000);
        Activity orders = StartApp.follow(detail);
        assertTrue(orders instanceof RetailerOrdersActivity);
        List<String> rows = StartApp.texts(orders.findViewById(R.id.retailer_orders_list));
        // The row list is passed as the message, so a failure prints what was shown.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Madina General Store", "12 Main Bazaar, Lahore",
                "Rs: 780", "2024-01-15 10:30")));

        // After a refresh, one tap still opens one screen.
        swipeDown(orders.findViewById(R.id.refresh));
        Activity order = tap(orders, R.id.retailer_orders_list, "Rs: 780");
        assertTrue(order instanceof OrderDetailActivity);
        // The tapped row carries its order id as a string extra; the seeded order is 1.
        assertEquals("1", order.getIntent().getStringExtra("main_order_id"));
        assertTrue(StartApp.texts(order.getWindow().getDecorView()).contains("Madina General Store"));
    }

    @Test
    public void retailersOrdersThatCannotLoadStopTheSpinnerAndSaySo() throws Exception {
        Activity detail = tap(retailers(dashboard()), R.id.retailers_list, "03111111111");
        // Stopping the server before the click makes the orders load fail; failed then checks the
        // opened orders screen.
        server.stop();
        detail.findViewById(R.id.order_details).performClick();
        StartApp.settle(1000);
        failed(StartApp.follow(detail));
    }

    @Test
    public void aBookerWithoutRetailersIsToldSo() throws Exception {
        // A second booker, logged in fresh from the launcher icon, has no retailers. A toast says
        // so and the list holds no rows.
        Activity list = retailers(logIn(StartApp.tapIcon(), "booker2", "secret2"));
        assertEquals("No retailers found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.retailers_list)).getChildCount());
    }

    /** The drawer's retailers item. */
    private static Activity retailers(Activity from) throws Exception {
        ((NavigationView) from.findViewById(R.id.nav_view_side)).getMenu().performIdentifierAction(R.id.nav_get_retailer, 0);
        // Settling lets the drawer action run before follow looks for the started screen.
        StartApp.settle(1000);
        return StartApp.follow(from);
    }

    /**
     * For each id in turn, keeps the first text found under that view. A view without text makes
     * get(0) throw.
     */
    private static List<String> texts(Activity activity, int... ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            out[i] = StartApp.texts(activity.findViewById(ids[i])).get(0);
        return Arrays.asList(out);
    }

    @Test
    public void theOrdersScreenPrintsItsSubOrders() throws Exception {
        // The screen prints the sub-orders held in this static field, so it is set before launch.
        // Gson accepts the unquoted names and values.
        OrdersAcctivity.suborders = new Gson().fromJson("[{sub_order_id:1,comp_title:'Fresh Foods',total:460,paid:0,"
                + "remain:460,status:pending},{sub_order_id:2,comp_title:'Clean Home',total:320,paid:320,remain:0,"
                + "status:delivered}]", new TypeToken<List<Suborder>>() {
        }.getType());
        // System.out is swapped for a buffer during launch so the printed lines can be read;
        // autoflush pushes each println into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), OrdersAcctivity.class));
        } finally {
            System.setOut(out);
            OrdersAcctivity.suborders = null;
        }
        // Only lines starting with Suborder are kept, so other output is ignored. The expected
        // text pins Suborder's toString layout and field order.
        assertEquals("Suborder{sub_order_id=1, compTitle=Fresh Foods, total=460, paid=0, remain=460, status=pending}\n"
                        + "Suborder{sub_order_id=2, compTitle=Clean Home, total=320, paid=320, remain=0, status=delivered}",
                Arrays.stream(printed.toString().split("\n")).filter(l -> l.startsWith("Suborder"))
                        .collect(Collectors.joining("\n")));
    }

    /** Touches the centre of the row that shows the text, and returns the one screen it opens. */
    private static Activity tap(Activity activity, int listId, String text) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Scans only attached child rows, so the matching row must be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!StartApp.texts(row).contains(text))
                continue;
            // Converts the child view back to its adapter position for the base class's tap.
            tap(list, list.getChildAdapterPosition(row));
            Intent open = shadowOf(activity).getNextStartedActivity();
            // A second started intent would mean the one tap opened two screens.
            assertNull(shadowOf(activity).getNextStartedActivity());
            return StartApp.follow(StartApp.launch(open));
        }
        // The error includes every text in the list, to show what was there instead.
        throw new AssertionError(text + " not in " + StartApp.texts(list));
    }
}
