package neuron.solutions.pk.treetsniper.features.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.BaseActivity;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTest {

    @Test
    public void ordersFromTwoCompaniesAreSavedAndTheFabOpensTheNewOrder() throws Exception {
        Activity screen = createOrder();
        pick(screen, R.id.select_retailer, 1);
        pick(screen, R.id.select_company, 1);
        pick(screen, R.id.select_category, 1);
        assertTrue(StartApp.texts(screen.findViewById(R.id.products_list)).containsAll(Arrays.asList("Mango Juice 1L", "120")));
        quantity(screen, "2");
        assertEquals("240", total(screen));
        assertEquals(2L, cart(screen, "1/1/products/0/quantity"));
        assertEquals(240L, cart(screen, "1/1/total"));
        pick(screen, R.id.select_company, 2);
        pick(screen, R.id.select_category, 1);
        quantity(screen, "3");
        assertEquals("690", total(screen));
        assertEquals("6", cart(screen, "2/3/products/0/id"));
        assertEquals(450L, cart(screen, "2/3/total"));

        click(screen, R.id.delivery_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1000);
        String date = day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
        assertEquals("Delivery Date\n" + date, ((TextView) screen.findViewById(R.id.delivery_date)).getText().toString());

        click(screen, R.id.fab);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Order", shadowOf(confirm).getTitle().toString());
        assertEquals("Total = 690 PKR", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardViewSent).getVisibility());
        assertEquals("Order Details", ((TextView) screen.findViewById(R.id.fab)).getText().toString());

        click(screen, R.id.fab);
        Activity detail = StartApp.follow(screen);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(orderFromServer().contains("\"req_date\":\"" + date + "\""));
        assertNull(cart(screen, ""));
        ExpandableListView orders = detail.findViewById(R.id.expandableListView_Parent);
        orders.expandGroup(0);
        StartApp.settle(1000);
        assertTrue(StartApp.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Madina General Store", "690",
                "Order # 2\nTotal: 690 PKR", "Fresh Foods", "Total:\n240", "Clean Home", "Total:\n450")));
    }

    @Test
    public void fabWantsADateFirstAndACartKeepsEachCompanysLines() throws Exception {
        Activity screen = createOrder();
        pick(screen, R.id.select_retailer, 1);
        pick(screen, R.id.select_company, 1);
        pick(screen, R.id.select_category, 1);
        quantity(screen, "2");
        click(screen, R.id.fab);
        assertEquals("Please select Delivery Date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A line typed and cleared in another company leaves the first company's order to submit.
        pick(screen, R.id.select_company, 2);
        pick(screen, R.id.select_category, 1);
        quantity(screen, "3");
        quantity(screen, "");
        assertNull(cart(screen, "2"));
        assertEquals("240", total(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab).getVisibility());

        // Back in the first company the kept quantity shows, and a change replaces it in the total.
        pick(screen, R.id.select_company, 1);
        pick(screen, R.id.select_category, 1);
        assertEquals("2", row(screen).getText().toString());
        quantity(screen, "1");
        assertEquals("120", total(screen));
        assertEquals(120L, cart(screen, "1/1/total"));
    }

    /** The new order as the server's Get_Order_Detail gives it. */
    private String orderFromServer() throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api.php?action=Get_Order_Detail&order_id=2").openConnection();
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The dashboard's "create order" tile: its screen. */
    private static Activity createOrder() throws Exception {
        Activity main = dashboard();
        RecyclerView tiles = main.findViewById(R.id.recycler_main);
        View tile = tiles.getLayoutManager().findViewByPosition(1);
        float x = (tile.getLeft() + tile.getRight()) / 2f, y = (tile.getTop() + tile.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.settle(5000);
        return StartApp.follow(main);
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        StartApp.settle(5000);
    }

    private static EditText row(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.products_list);
        return list.getLayoutManager().findViewByPosition(0).findViewById(R.id.quantity);
    }

    private static void quantity(Activity screen, String text) {
        row(screen).setText(text);
        StartApp.settle(1000);
    }

    private static String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.total)).getText().toString();
    }

    /** The value under the device's cart node in the Firebase stand-in. */
    private static Object cart(Activity screen, String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(((BaseActivity) screen).android_id).child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        StartApp.settle(100);
        return value[0];
    }
}
