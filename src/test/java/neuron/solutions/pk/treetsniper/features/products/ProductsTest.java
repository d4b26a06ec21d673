/*
 * Robolectric tests for the order-taking products screen, reached from the dashboard's create
 * order tile. products() picks a retailer, a company and a category through spinners, and
 * quantity() types into a product row. Each step is settled so the total view and the cart can be
 * read afterwards. The cart sits under the activity's android_id and is read through cart() with
 * paths whose first part follows the picked company, such as 1/1/total. The tests cover totals
 * across companies and categories, the delivery date checks, the confirm and save, a stopped
 * server, the image preview and adapter row reuse.
 */
package neuron.solutions.pk.treetsniper.features.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
import neuron.solutions.pk.treetsniper.features.base.ImagePreview;
import neuron.solutions.pk.treetsniper.features.order.OrderDetailActivity;
import neuron.solutions.pk.treetsniper.features.products.adapter.ProductViewHolder;
import neuron.solutions.pk.treetsniper.features.products.adapter.ProductsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTest {

    @Test
    public void ordersFromTwoCompaniesAreSavedAndTheFabOpensTheNewOrder() throws Exception {
        Activity screen = products();
        assertTrue(StartApp.texts(screen.findViewById(R.id.products_list)).containsAll(Arrays.asList("Mango Juice 1L", "120")));
        // Two of the first product at 120 show 240, and the cart records quantity 2 and total 240
        // for the first company.
        quantity(screen, "2");
        assertEquals("240", total(screen));
        assertEquals(2L, cart(screen, "1/1/products/0/quantity"));
        assertEquals(240L, cart(screen, "1/1/total"));
        // The other company's product at quantity 3 makes a line of 450, so the grand total
        // becomes 240 + 450 = 690.
        pick(screen, R.id.select_company, 2);
        pick(screen, R.id.select_category, 1);
        quantity(screen, "3");
        assertEquals("690", total(screen));
        assertEquals("6", cart(screen, "2/3/products/0/id"));
        assertEquals(450L, cart(screen, "2/3/total"));

        // Submitting without a delivery date brings up an alert titled for the missing date.
        click(screen, R.id.fab);
        assertEquals("Please select Delivery Date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The date button opens a picker. pickTomorrow returns the date in the app's form, which
        // the button then shows under its label.
        click(screen, R.id.delivery_date);
        String date = pickTomorrow();
        assertEquals("Delivery Date\n" + date, ((TextView) screen.findViewById(R.id.delivery_date)).getText().toString());

        // With a date set, the fab asks to confirm the 690 total. Confirming saves the order,
        // shows the sent card and turns the fab into Order Details.
        click(screen, R.id.fab);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Order", shadowOf(confirm).getTitle().toString());
        assertEquals("Total = 690 PKR", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardViewSent).getVisibility());
        assertEquals("Order Details", ((TextView) screen.findViewById(R.id.fab)).getText().toString());

        // The fab then opens the new order. The server holds it with the picked req_date, and this
        // device's cart is gone.
        click(screen, R.id.fab);
        Activity detail = StartApp.follow(screen);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(orderFromServer().contains("\"req_date\":\"" + date + "\""));
        assertNull(cart(screen, ""));
        ExpandableListView orders = detail.findViewById(R.id.expandableListView_Parent);
        orders.expandGroup(0);
        StartApp.settle(1000);
        // The new order is number 2, with a sub-order for each company at 240 and 450.
        assertTrue(StartApp.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Madina General Store", "690",
                "Order # 2\nTotal: 690 PKR", "Fresh Foods", "Total:\n240", "Clean Home", "Total:\n450")));
    }

    @Test
    public void withOneCompanyTheFabAsksForItsDateAndBuildsTheOrder() throws Exception {
        Activity screen = products();
        quantity(screen, "2");
        click(screen, R.id.delivery_date);
        pickTomorrow();
        // Forcing the static total_companies to 1 sends the fab down the single-company path. It
        // asks by toast for that company's date, and the date picked from the latest dialog lands
        // under 1/req_date.
        ProductsActivity.total_companies = 1;
        click(screen, R.id.fab);
        assertEquals("Add a requested date of delivery from Fresh Foods", ShadowToast.getTextOfLatestToast());
        String date = pickTomorrow();
        assertEquals(date, cart(screen, "1/req_date"));
        assertEquals("Total = 240 PKR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anUnreachableServerSaysSomethingWentWrong() throws Exception {
        Activity screen = products();
        quantity(screen, "2");
        click(screen, R.id.delivery_date);
        pickTomorrow();
        click(screen, R.id.fab);
        // Stopping the server while the confirm dialog is open makes the save fail with the
        // generic toast.
        server.stop();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Resetting toasts means the next check can only pass on a toast from relaunching the
        // screen, whose load also fails.
        ShadowToast.reset();
        StartApp.launch(new Intent(screen, ProductsActivity.class));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quantitiesKeepTheCartAndTheGroupedTotalAcrossCategories() throws Exception {
        Activity screen = products();
        View fab = screen.findViewById(R.id.fab);
        // 10 × 120 = 1200, shown with a grouping comma and stored as 1200.
        quantity(screen, "10");
        assertEquals("1,200", total(screen));
        assertEquals(1200L, cart(screen, "1/1/total"));
        assertEquals(10L, cart(screen, "1/1/products/0/quantity"));
        // Each line is rounded up: one water at 70.25 adds 71.
        quantity(screen, 2, "1");
        assertEquals("1,271", total(screen));
        assertEquals(1271L, cart(screen, "1/1/total"));
        // A blank quantity removes the 71 line again, returning the total to 1,200.
        quantity(screen, 2, " ");

        // In category 2 the first product at quantity 2 adds 100: 1,200 + 100 = 1,300.
        pick(screen, R.id.select_category, 2);
        quantity(screen, "2");
        assertEquals("1,300", total(screen));

        // Back in the first category the kept quantity shows; one too big for an int reads as 0.
        pick(screen, R.id.select_category, 1);
        assertEquals("10", row(screen).getText().toString());
        // Eleven digits overflow an int, so the field shows 0. The category's line leaves the cart
        // and the total drops to the other category's 100.
        quantity(screen, "99999999999");
        assertEquals("0", row(screen).getText().toString());
        assertEquals("100", total(screen));
        assertNull(cart(screen, "1/1"));
        // After a second of looper time the fab still shows, because the other category's line
        // remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fab.getVisibility());

        pick(screen, R.id.select_category, 2);
        assertEquals("2", row(screen).getText().toString());
        // Blanking the last line empties the whole cart and the total. After a second of looper
        // time the fab is hidden.
        quantity(screen, " ");
        assertEquals("0", total(screen));
        assertNull(cart(screen, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void aProductImageOpensItsPreviewAndATapClosesIt() throws Exception {
        Activity screen = products();
        ((View) row(screen).getParent()).findViewById(R.id.image).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/uploads/product_1.png", next.getStringExtra("image"));
        Activity preview = StartApp.launch(next);
        assertTrue(preview instanceof ImagePreview);
        // A tap on the preview image finishes the preview.
        preview.findViewById(R.id.image_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aReusedRowShowsAndChangesOnlyItsNewProduct() throws Exception {
        Activity screen = products();
        RecyclerView list = screen.findViewById(R.id.products_list);
        ProductsAdapter adapter = (ProductsAdapter) list.getAdapter();
        // A row bound to Mango Juice, then reused, as the list does, for Green Tea without an image.
        ProductViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        // Quantity 2 is typed into the first product. After rebinding to the second product, whose
        // image has been cleared, the field is empty and no drawable is shown.
        row.quantity.setText("2");
        adapter.getList().get(1).setImage(null);
        adapter.bindViewHolder(row, 1);
        assertEquals("", row.quantity.getText().toString());
        assertNull(row.image.getDrawable());
        // With no image, clicking the image view starts nothing.
        row.image.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Typing 1 into the reused row changes only the second product. The first keeps 2, and 490
        // − 240 = 250 is the second product's line.
        row.quantity.setText("1");
        StartApp.settle(1000);
        assertEquals(2, adapter.getList().get(0).getQuantity());
        assertEquals("490", total(screen));
    }

    /** Picks tomorrow in the open date picker: the date as the app writes it. */
    private static String pickTomorrow() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Uses the default calendar; adding one day rolls the month and year over when needed.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1000);
        // Built without zero padding, with the month plus 1 because Calendar months count from 0.
        return day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
    }

    /** The new order as the server's Get_Order_Detail gives it. */
    private String orderFromServer() throws Exception {
        // Order 2 is the one the save test creates, since the seeded order is 1.
        HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api.php?action=Get_Order_Detail&order_id=2").openConnection();
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The dashboard's "create order" tile: its screen. */
    private static Activity createOrder() throws Exception {
        Activity main = dashboard();
        // Tile 1 on the dashboard is create order.
        tap(main.findViewById(R.id.recycler_main), 1);
        return StartApp.follow(main);
    }

    /** Retailer 1, Fresh Foods and Beverages picked: Mango Juice (120) comes first. */
    private static Activity products() throws Exception {
        Activity screen = createOrder();
        pick(screen, R.id.select_retailer, 1);
        pick(screen, R.id.select_company, 1);
        pick(screen, R.id.select_category, 1);
        return screen;
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Selections get a longer settle than the other helpers, leaving time for anything the
        // selection starts.
        StartApp.settle(5000);
    }

    private static EditText row(Activity screen) {
        return row(screen, 0);
    }

    private static EditText row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.products_list);
        // findViewByPosition finds only laid-out rows, so the position is scrolled into view and
        // settled first.
        list.scrollToPosition(position);
        StartApp.settle(1000);
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.quantity);
    }

    private static void quantity(Activity screen, String text) {
        quantity(screen, 0, text);
    }

    private static void quantity(Activity screen, int position, String text) {
        // Settling after setText lets the total and the cart catch up before the test reads them.
        row(screen, position).setText(text);
        StartApp.settle(1000);
    }

    private static String total(Activity screen) {
        return ((TextView) screen.findViewById(R.id.total)).getText().toString();
    }

    /** The value under the device's cart node in the Firebase stand-in. */
    private static Object cart(Activity screen, String path) {
        // The path is joined under the activity's android_id. An empty path reads the whole cart,
        // which is null once it holds no lines.
        return read(((BaseActivity) screen).android_id + "/" + path);
    }
}
