/*
 * Drives the add-retailer form, opened from the dashboard's first tile. It covers the lookup
 * dialogs for assets, stock sources and brand categories, the photo from the camera library, the
 * figure fields, the shop category, the GPS location and the server's reply. The helpers act
 * through views and Robolectric shadows and settle the looper after each step, so a test can read
 * the resulting dialog, toast or started activity straight away. Validation is probed by
 * submitting again after each field is filled, which shows that the form reports one missing field
 * at a time in a fixed order. The last test covers a denied location permission and a rebuild
 * while a lookup is open.
 */
package neuron.solutions.pk.treetsniper.features.o.addRetailer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sandrios.sandriosCamera.internal.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.o.getRetailer.GetRetailer;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddRetailerTest extends AppTest {

    /** The form's figures, in the order it checks them. */
    private static final int[] FIGURES = {R.id.volume, R.id.shop_size, R.id.shelf_space, R.id.cash_purchase,
            R.id.cash_sale, R.id.board_size, R.id.advertising_space};

    @Test
    public void addsARetailerWithLookupsPhotoAndLocationThenSharesAndListsIt() throws Exception {
        Activity add = openForm();
        // tick returns every row the lookup laid out and taps the named ones; here five assets are
        // offered and two are ticked.
        assertEquals(Arrays.asList("Fridge", "Freezer", "Display Rack", "Counter", "Signboard"),
                tick(add, R.id.assets, "Fridge", "Counter"));
        // The field shows the ticked names joined by a comma and a space; trim strips any trailing
        // space left by the join.
        assertEquals("Fridge, Counter", text(add, R.id.assets).trim());
        assertEquals(Arrays.asList("Distributor", "Wholesaler", "Company Van", "Cash and Carry"),
                tick(add, R.id.source_of_stock, "Wholesaler"));
        // Brand categories offer five rows as well, with one ticked.
        assertEquals(5, tick(add, R.id.brand_category, "Snacks").size());
        // The photo is required, and it comes back as an activity result before the form is
        // submitted.
        takePhoto(add);
        fill(add, "03333333333");
        // Spinner position 3 is the Super Market category, as the next assertion checks.
        category(add, 3);
        assertEquals("Super Market", text(add, R.id.shop_category));
        // A GPS location must be known before submitting; without one the form shows a retry
        // dialog instead of sending.
        locate(31.5, 74.3);

        // The server accepts the new contact number, and the success message ends with the new
        // login, which is the contact number and the chosen password.
        click(add, R.id.add_shop);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(done).getMessage().toString().startsWith("Retailer Added Successfully\n"));
        String credentials = "Username: 03333333333\nPassword: pass1";
        assertTrue(shadowOf(done).getMessage().toString().endsWith(credentials));

        // Share closes the dialog; its Continue button is pressed afterwards all the same.
        done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Share, the neutral button, starts a chooser wrapping an ACTION_SEND whose text ends with
        // the same credentials.
        StartApp.settle(1000);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(credentials));

        // Continue opens the retailer list and finishes the form.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1000);
        Activity list = StartApp.follow(add);
        assertTrue(list instanceof GetRetailer);
        assertTrue(add.isFinishing());
        RecyclerView rows = list.findViewById(R.id.retailers_list);
        // Scrolling to position 2 lays out the row that the test then reads from the list's texts.
        rows.scrollToPosition(2);
        StartApp.settle(1000);
        assertTrue(StartApp.texts(rows).contains(
                "Name: Test Shop\nUsername: 03333333333\nPhone No.: 03333333333"));
    }

    @Test
    public void checksTheFormInOrderRetriesWithoutALocationAndShowsTheServersRefusal() throws Exception {
        Activity add = openForm();
        // expect submits and reads the latest alert, so filling one field after each call traces
        // the order of checks: name, owner, contact, password, photo, brands, assets, source of
        // stock, figures, category, then location.
        expect(add, "Shop name is required");
        type(add, R.id.shop_name, "Test Shop");
        expect(add, "Owner name is required");
        type(add, R.id.shop_owner_name, "Owner");
        expect(add, "Contact Number is required");
        type(add, R.id.shop_contact_number, "03111111111");
        // Three characters fail and five pass, matching the minimum of four in the message.
        type(add, R.id.password, "abc");
        expect(add, "Password is required, and needs to be at-least 4 characters");
        type(add, R.id.password, "pass1");
        expect(add, "Please provide Shop Image");
        takePhoto(add);
        expect(add, "Brands selection is required");
        tick(add, R.id.brand_category, "Dairy");
        expect(add, "Assets selection is required");
        tick(add, R.id.assets, "Fridge");
        // A second tap on the same row unticks it, which brings back the placeholder text.
        tick(add, R.id.assets, "Fridge");
        assertEquals("Select assets", text(add, R.id.assets));
        // A selection that differs only in case shows its row ticked, and a tap unticks it.
        AddRetailer.selectedAssets.add("FRIDGE");
        tick(add, R.id.assets, "Fridge");
        assertEquals("Select assets", text(add, R.id.assets));
        // With no asset ticked, the assets check fails again.
        expect(add, "Assets selection is required");
        tick(add, R.id.assets, "Signboard");
        expect(add, "Source Of Stock selection is required");
        tick(add, R.id.source_of_stock, "Distributor");
        String[] names = {"Volume", "Shop Size", "Shelf Space", "Cash Purchase", "Cash Sale", "Board Size",
                "Advertising Space"};
        // The figures are checked one by one in FIGURES order, and names holds each one's label at
        // the same index.
        for (int i = 0; i < FIGURES.length; i++) {
            expect(add, names[i] + " is required");
            type(add, FIGURES[i], "1");
        }
        category(add, 3);
        // Going back to position 0 after a real choice counts as no category.
        category(add, 0);
        expect(add, "Shop category is required");
        category(add, 1);

        // Every field is valid here, so only the missing location stops the submit.
        expect(add, "Your current location is not available, Click add location and please turn on your High Accuracy Location");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        locate(31.5, 74.3);
        // With a location now simulated, the retry dialog's negative button submits again, and the
        // server refuses the contact number as already used.
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartApp.settle(5000);
        assertEquals("A retailer with this phone number already exists",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // An error status, without a body, ends the wait as a failed call does.
        notFound(add);
        expect(add, "You have missed something, please try again");
        // The failed call closes its progress dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        // A lookup's csv splits as it comes; a failed or refused reply, or one without the field, is empty.
        AddRetailer form = (AddRetailer) add;
        JsonObject reply = JsonParser.parseString("{\"status\":true,\"response\":{\"assets\":\"Fridge, Rack\"}}").getAsJsonObject();
        // Splitting only on the comma keeps the second item's leading space.
        assertEquals(Arrays.asList("Fridge", " Rack"), form.csvToList(Response.success(reply), "assets"));
        assertEquals(Collections.emptyList(), form.csvToList(Response.success(reply), "brands_categories"));
        assertEquals(Collections.emptyList(), form.csvToList(Response.error(500, ResponseBody.create(null, "")), "assets"));
        // A false status makes a reply with the field present count as refused.
        reply.addProperty("status", false);
        assertEquals(Collections.emptyList(), form.csvToList(Response.success(reply), "assets"));
        // Joining two items puts a comma and a space between them and leaves one space after the
        // last.
        assertEquals("Fridge, Rack ", form.listToCsv(Arrays.asList("Fridge", "Rack")));
    }

    @Test
    public void aDeniedLocationAFailedLookupAndARotationWithALookupOpen() throws Exception {
        // Logs in first, then builds the form directly instead of opening it from the tile.
        dashboard();
        Application app = RuntimeEnvironment.getApplication();
        // Only storage is granted, so the location request is still pending when the form starts.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        ActivityController<AddRetailer> form = Robolectric.buildActivity(AddRetailer.class).setup();
        StartApp.settle(5000);
        // Denied with "don't ask again": not asked again.
        answer(form.get(), new String[]{ACCESS_FINE_LOCATION}, PackageManager.PERMISSION_DENIED);
        // A toast reports the denial, and no activity is started afterwards.
        assertEquals("We need permission to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.get()).getNextStartedActivity());

        // Rebuilt, as on a rotation, with a lookup's dialog open: it closes. The lookups, sent again, fail and say so.
        click(form.get(), R.id.assets);
        // Nothing listens on port 1 of the loopback address, so the lookups sent again after the
        // rebuild cannot connect.
        app.getSharedPreferences("AppPref", 0).edit().putString("base_url", "http://127.0.0.1:1/").commit();
        form.recreate();
        StartApp.settle(5000);
        // The lookup dialog opened before the rebuild is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("Could not load the assets, please open this screen again"));
    }

    /** From the dashboard's first tile, with the location permission granted and GPS on. */
    private static Activity openForm() throws Exception {
        // The permission and the GPS provider are set before the dashboard opens, so the form
        // finds both ready when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity dashboard = dashboard();
        // Tapping position 0 of the dashboard's list opens the form.
        tap(dashboard.findViewById(R.id.recycler_main), 0);
        Activity add = StartApp.follow(dashboard);
        assertTrue(add instanceof AddRetailer);
        return add;
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void locate(double latitude, double longitude) {
        // The location is stamped with the current time and handed to listeners of the GPS
        // provider.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(location);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits the form and checks the message it shows. */
    private static void expect(Activity add, String message) {
        // The latest alert is read, so a submit that shows no new alert would return an older
        // dialog's message.
        click(add, R.id.add_shop);
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Opens a lookup's dialog, taps the named rows, closes it and returns the rows it offered. */
    private static List<String> tick(Activity add, int field, String... names) {
        // Only rows the dialog's list has laid out as children are read and tapped.
        click(add, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.findViewById(R.id.items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView row = (TextView) items.getChildAt(i);
            rows.add(row.getText().toString());
            // The match is exact and case-sensitive on the shown text, and each call taps a row
            // once, so naming it in two calls toggles it.
            if (Arrays.asList(names).contains(rows.get(i)))
                row.performClick();
        }
        // The add button confirms the selection and closes the dialog.
        dialog.findViewById(R.id.add).performClick();
        StartApp.settle(1000);
        return rows;
    }

    /** Chooses the camera in the media dialog and hands the stand-in camera's photo back. */
    private static void takePhoto(Activity add) {
        click(add, R.id.shop_add_image);
        AlertDialog media = ShadowAlertDialog.getLatestAlertDialog();
        // The media dialog's first item is the camera option.
        assertEquals("Use camera for photo", media.getListView().getAdapter().getItem(0));
        shadowOf(media).clickOnItem(0);
        StartApp.settle(1000);
        Intent camera = shadowOf(add).getNextStartedActivity();
        // The capture activity is run from the intent the form started, and its result code and
        // data are handed back to the form by hand.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        shadowOf(add).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        StartApp.settle(1000);
    }

    private static void fill(Activity add, String phone) {
        // Fills the text fields and figures with valid values; the photo, lookups, category and
        // location are set by the other helpers.
        type(add, R.id.shop_name, "Test Shop");
        type(add, R.id.shop_owner_name, "Owner");
        type(add, R.id.shop_contact_number, phone);
        type(add, R.id.password, "pass1");
        for (int id : FIGURES)
            type(add, id, "1");
    }

    /**
     * Position 0 is the unselected entry, which the form rejects.
     */
    private static void category(Activity add, int position) {
        ((Spinner) add.findViewById(R.id.select_shop_category)).setSelection(position);
        StartApp.settle(1000);
    }
}
