/*
 * Robolectric tests for the order screens: the history list opened from the drawer, the order
 * detail with its expandable sub-orders and their products, and the status update screen. The
 * history, open and subOrders helpers chain the route: dashboard, drawer orders item, first
 * history row, then the outer group expanded to reach the nested sub-order list. Tests also call
 * the local server's API directly to add an order, or make the server stop or answer not found to
 * check failure handling. After status changes they compare the visibility of the status buttons.
 */
package neuron.solutions.pk.treetsniper.features.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.order.history.OrdersHistoryActivity;
import neuron.solutions.pk.treetsniper.features.order.update.UpdateOrderStatusActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    @Test
    public void historyListsTheOrdersAndASwipeReloadsThem() throws Exception {
        Activity history = history();
        RecyclerView list = history.findViewById(R.id.order_history_list);
        // The single seeded order gives these four fields in row order.
        assertEquals(Arrays.asList("Madina General Store", "12 Main Bazaar, Lahore", "Rs: 780", "2024-01-15 10:30"), StartApp.texts(list));

        // Another order reaches the server; a swipe shows it, and one tap on it opens one screen.
        String details = "{\"order\":[{\"comp_id\":\"2\",\"products\":[{\"product_id\":\"7\",\"quantity\":\"1\"}]}]}";
        // Posts a Save_Order form straight to the local server, with the order as URL-encoded
        // JSON; the reply must carry the new main order id 2.
        HttpURLConnection save = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api.php?action=Save_Order").openConnection();
        save.setDoOutput(true);
        save.getOutputStream().write(("booker_id=1&retailer_id=2&order_details=" + URLEncoder.encode(details, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(save.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"main_order_id\":2"));
        swipeDown(history.findViewById(R.id.refresh));
        assertTrue(StartApp.texts(list).containsAll(Arrays.asList("Al Noor Mart", "Rs: 180")));

        // The new order is at position 1. One tap must start exactly one screen, whose
        // main_order_id extra is 2.
        tap(list, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("2", open.getStringExtra("main_order_id"));
        assertTrue(StartApp.texts(StartApp.launch(open).getWindow().getDecorView()).containsAll(Arrays.asList("Al Noor Mart", "Bilal Khan", "180")));
    }

    @Test
    public void detailShowsTheOrderItsSubOrdersAndTheirProducts() throws Exception {
        Activity detail = open(history());
        // The detail window shows the retailer, its owner, address, total, the paid and remaining
        // line, and the order header.
        assertTrue(StartApp.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Madina General Store", "Ahmed Ali",
                "12 Main Bazaar, Lahore", "780", "Paid: 0 PKR  -   Remaining: 780 PKR", "Order # 1\nTotal: 780 PKR")));
        // Expanding the first sub-order lists its two products under its header, ahead of the
        // second sub-order's header.
        ExpandableListView subOrders = subOrders(detail);
        subOrders.expandGroup(0);
        StartApp.settle(1000);
        assertEquals(Arrays.asList("Fresh Foods", "Total:\n460", "Change status", "Mango Juice 1L\nQuantity: 3     -  Price 120 PKR",
                "Salted Crisps\nQuantity: 2     -  Price 50 PKR", "Clean Home", "Total:\n320", "Change status"), StartApp.texts(subOrders));

        // Child 3 counts visible rows: first header, two product rows, then the second header.
        // This click is therefore on the second sub-order's button.
        subOrders.getChildAt(3).findViewById(R.id.change_status).performClick();
        Activity update = StartApp.follow(detail);
        assertTrue(update instanceof UpdateOrderStatusActivity);
        // The update screen's first text sums up the chosen sub-order: 320 in total, nothing paid.
        assertEquals("Clean Home\nTotal: 320PKR\nPaid: 0 PKR   -   Remaining: 320 PKR", StartApp.texts(update.getWindow().getDecorView()).get(0));
    }

    @Test
    public void statusAndPaidAmountReachTheServer() throws Exception {
        Activity history = history();
        Activity detail = open(history);
        subOrders(detail).getChildAt(0).findViewById(R.id.change_status).performClick();
        Activity update = StartApp.follow(detail);
        // For the pending sub-order the pending button is hidden while received and delivered
        // show.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), visibility(update, R.id.pending, R.id.received, R.id.delivered));

        click(update, R.id.in_delivery);
        assertEquals("Status updated", ShadowToast.getTextOfLatestToast());
        // Once in delivery is set, that button and every earlier one hide, leaving only delivered.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE),
                visibility(update, R.id.pending, R.id.received, R.id.in_process, R.id.in_delivery, R.id.delivered));
        // 200 is paid against the 460 total of this sub-order.
        type(update, R.id.paid, "200");
        click(update, R.id.paid_);
        assertEquals("Amount updated", ShadowToast.getTextOfLatestToast());

        // Reopening from history reloads from the server. The order line now reads 200 paid and
        // 780 − 200 = 580 remaining.
        detail = open(history);
        assertTrue(StartApp.texts(detail.getWindow().getDecorView()).contains("Paid: 200 PKR  -   Remaining: 580 PKR"));
        View freshFoods = subOrders(detail).getChildAt(0);
        // After the status change, the sub-order's icon is ic_status_id.
        assertEquals(R.drawable.ic_status_id, shadowOf(((ImageView) freshFoods.findViewById(R.id.lblListImage)).getDrawable()).getCreatedFromResId());
        freshFoods.findViewById(R.id.change_status).performClick();
        update = StartApp.follow(detail);
        // The reopened update screen keeps the in delivery state and shows the 200 already paid.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibility(update, R.id.received, R.id.in_delivery, R.id.delivered));
        assertEquals("200", ((TextView) update.findViewById(R.id.paid)).getText().toString());

        // Paying the whole total locks the field.
        type(update, R.id.paid, "460");
        click(update, R.id.paid_);
        detail = open(history);
        subOrders(detail).getChildAt(0).findViewById(R.id.change_status).performClick();
        assertFalse(StartApp.follow(detail).findViewById(R.id.paid).isEnabled());
    }

    @Test
    public void loadsThatFailStopTheSpinnerAndSaySo() throws Exception {
        Activity history = history();
        // With the server answering not found, a fresh history screen must show its failure.
        notFound(history);
        failed(StartApp.launch(new Intent(history, OrdersHistoryActivity.class)));
        // With the server stopped, opening the detail from the already loaded history must fail
        // too.
        server.stop();
        failed(open(history));
    }

    @Test
    public void changesThatCannotBeMadeLeaveTheSubOrderAsItWas() throws Exception {
        Activity detail = open(history());
        subOrders(detail).getChildAt(0).findViewById(R.id.change_status).performClick();
        Activity update = StartApp.follow(detail);
        // Fresh Foods' total is 460: more, or a part of a rupee, is refused.
        for (String entry : Arrays.asList("500", "12.5")) {
            type(update, R.id.paid, entry);
            click(update, R.id.paid_);
            assertEquals("Paid amount must be between 0 and 460", ShadowToast.getTextOfLatestToast());
        }
        // While the server answers not found, a status change is refused and all four status
        // buttons stay visible.
        notFound(update);
        click(update, R.id.in_delivery);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE),
                visibility(update, R.id.received, R.id.in_process, R.id.in_delivery, R.id.delivered));
    }

    /** The dashboard's drawer, "orders": the history screen. */
    private static Activity history() throws Exception {
        Activity main = dashboard();
        ((NavigationView) main.findViewById(R.id.nav_view_side)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        StartApp.settle(1000);
        return StartApp.follow(main);
    }

    /** Taps the seeded order's row: its detail. */
    private static Activity open(Activity history) throws Exception {
        tap(history.findViewById(R.id.order_history_list), 0);
        return StartApp.follow(history);
    }

    /** Expands the order: the list of its sub-orders. */
    private static ExpandableListView subOrders(Activity detail) {
        ExpandableListView orders = detail.findViewById(R.id.expandableListView_Parent);
        // Expanding group 0 of the outer list puts the nested sub-order list at child 1, after the
        // group's own header view.
        orders.expandGroup(0);
        StartApp.settle(1000);
        return (ExpandableListView) orders.getChildAt(1);
    }

    /**
     * Returns the visibility of each view in the order of the ids, so the assertions compare whole
     * lists of VISIBLE and GONE.
     */
    private static List<Integer> visibility(Activity screen, int... ids) {
        Integer[] out = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++)
            out[i] = screen.findViewById(ids[i]).getVisibility();
        return Arrays.asList(out);
    }
}
