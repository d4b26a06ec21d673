package neuron.solutions.pk.treetsniper.features.products;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.base.ImagePreview;
import neuron.solutions.pk.treetsniper.features.retailers.OrdersAcctivity;
import neuron.solutions.pk.treetsniper.features.retailers.models.Suborder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTest {

    private static final String CART = "a1b2c3d4e5f60789/1";

    @Test
    public void quantitiesKeepTheCartAndTheGroupedTotalAcrossCategories() throws Exception {
        Activity products = products();
        TextView total = products.findViewById(R.id.total);
        View fab = products.findViewById(R.id.fab);
        type(products, "10");
        assertEquals("1,200", total.getText().toString());
        assertEquals(1200L, read(CART + "/1/total"));
        assertEquals(10L, read(CART + "/1/products/0/quantity"));

        pick(products, R.id.select_category, 2);
        type(products, "2");
        assertEquals("1,300", total.getText().toString());

        pick(products, R.id.select_category, 1);
        assertEquals("10", quantity(products).getText().toString());
        type(products, "99999999999");
        assertEquals("0", quantity(products).getText().toString());
        assertEquals("100", total.getText().toString());
        assertNull(read(CART + "/1"));
        assertEquals(View.VISIBLE, fab.getVisibility());

        pick(products, R.id.select_category, 2);
        assertEquals("2", quantity(products).getText().toString());
        type(products, " ");
        assertEquals("0", total.getText().toString());
        assertNull(read(CART));
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void aProductImageOpensItsPreviewAndATapClosesIt() throws Exception {
        Activity products = products();
        row(products).findViewById(R.id.image).performClick();
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/uploads/product_1.png", next.getStringExtra("image"));
        Activity preview = StartApp.launch(next);
        assertTrue(preview instanceof ImagePreview);
        preview.findViewById(R.id.image_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void theOrdersScreenPrintsItsSubOrders() throws Exception {
        OrdersAcctivity.arrayList = new Gson().fromJson("[{sub_order_id:1,comp_title:'Fresh Foods',total:460,paid:0,"
                + "remain:460,status:pending},{sub_order_id:2,comp_title:'Clean Home',total:320,paid:320,remain:0,"
                + "status:delivered}]", new TypeToken<List<Suborder>>() {
        }.getType());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), OrdersAcctivity.class));
        } finally {
            System.setOut(out);
            OrdersAcctivity.arrayList = null;
        }
        assertEquals("Suborder{sub_order_id=1, compTitle=Fresh Foods, total=460, paid=0, remain=460, status=pending}\n"
                        + "Suborder{sub_order_id=2, compTitle=Clean Home, total=320, paid=320, remain=0, status=delivered}",
                Arrays.stream(printed.toString().split("\n")).filter(l -> l.startsWith("Suborder"))
                        .collect(Collectors.joining("\n")));
    }

    /**
     * Dashboard tile "create order", then retailer 1, Fresh Foods and Beverages (Mango Juice 120 first).
     */
    private static Activity products() throws Exception {
        Activity dashboard = dashboard();
        RecyclerView tiles = dashboard.findViewById(R.id.recycler_main);
        View tile = tiles.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, 0));
        StartApp.settle(5000);
        Activity products = StartApp.follow(dashboard);
        pick(products, R.id.select_retailer, 1);
        pick(products, R.id.select_company, 1);
        pick(products, R.id.select_category, 1);
        return products;
    }

    private static void pick(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        StartApp.settle(5000);
    }

    private static View row(Activity products) {
        return ((RecyclerView) products.findViewById(R.id.products_list)).getChildAt(0);
    }

    private static EditText quantity(Activity products) {
        return row(products).findViewById(R.id.quantity);
    }

    /** Types a quantity into the first product of the list. */
    private static void type(Activity products, String text) {
        quantity(products).setText(text);
        StartApp.settle(5000);
    }

    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        StartApp.settle(1000);
        return value[0];
    }
}
