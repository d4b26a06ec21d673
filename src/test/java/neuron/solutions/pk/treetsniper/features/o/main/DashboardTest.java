/*
 * Robolectric tests for the dashboard reached through the base class's dashboard(): its tiles, its
 * navigation drawer and the session check made when the app is launched from its icon. The add
 * retailer tile is walked through the fine location request, the reason toast, the GPS-off dialog
 * and the location settings. Pause and resume calls model a trip out to settings and back while
 * the GPS provider is switched. Drawer items are fired through pick, which returns the screen each
 * one started. Logout needs a confirmation, feedback stores a rating that read fetches back, and
 * contact offers a dial intent.
 */
package neuron.solutions.pk.treetsniper.features.o.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.authentication.LoginActivity;
import neuron.solutions.pk.treetsniper.features.o.addRetailer.AddRetailer;
import neuron.solutions.pk.treetsniper.features.o.getRetailer.GetRetailer;
import neuron.solutions.pk.treetsniper.features.o.profile.ProfileActivity;
import neuron.solutions.pk.treetsniper.features.order.history.OrdersHistoryActivity;
import neuron.solutions.pk.treetsniper.features.products.ProductsActivity;
import neuron.solutions.pk.treetsniper.features.schemes.GetSchemes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    @Test
    public void addRetailerNeedsLocationPermissionThenGps() throws Exception {
        Activity main = dashboard();
        // The shadow LocationManager lets the test switch the GPS provider before any tap.
        LocationManager gps = (LocationManager) main.getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Tile 0 is add retailer. Without the permission, a tap requests fine location with
        // request code 77.
        tap(main.findViewById(R.id.recycler_main), 0);
        assertEquals(77, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(fine, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Denied once: asked again at once, with the reason.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], true);
        answer(main, fine, PackageManager.PERMISSION_DENIED);
        assertEquals("We need permission to continue", ShadowToast.getTextOfLatestToast());

        // The permission is granted in the shadow application before the granted result is
        // delivered, so any later check also finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        answer(main, fine, PackageManager.PERMISSION_GRANTED);
        // With the permission held but GPS off, a dialog appears; its positive button opens the
        // location source settings.
        AlertDialog gpsOff = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(gpsOff).getMessage().toString().startsWith("Your current location is not available"));
        press(gpsOff, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Back from the settings with the GPS on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tap(main.findViewById(R.id.recycler_main), 0);
        // With both the permission and GPS, tile 0 starts the add retailer screen.
        assertEquals(AddRetailer.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back with the GPS off: closing its dialog leaves the tiles working.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tap(main.findViewById(R.id.recycler_main), 0);
        // Cancelling the GPS dialog, rather than pressing one of its buttons, must still leave
        // tile 1 able to start products.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        tap(main.findViewById(R.id.recycler_main), 1);
        assertEquals(ProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Denied with "don't ask again": not asked again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(fine);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(fine[0], false);
        // The pause and resume make the screen meet the revoked permission when the tile is next
        // tapped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        tap(main.findViewById(R.id.recycler_main), 0);
        answer(main, fine, PackageManager.PERMISSION_DENIED);
        // After this denial no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void createOrderOpensProductsOnce() throws Exception {
        Activity main = dashboard();
        // Two quick taps must start products once: the first getNextStartedActivity takes it and
        // the second finds nothing.
        tap(main.findViewById(R.id.recycler_main), 1);
        tap(main.findViewById(R.id.recycler_main), 1);
        assertEquals(ProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dashboardLogsOutOnlyWhenRegionAndSectorAreBothMissing() throws Exception {
        Activity main = dashboard();
        // Only region_id is removed from AppPref; with sector_id still present, a launch from the
        // icon still opens the dashboard.
        main.getSharedPreferences("AppPref", 0).edit().remove("region_id").commit();
        assertTrue(StartApp.tapIcon() instanceof MainActivity);
        // With both ids gone, the launch goes to login and the stored userid is cleared, so a
        // further launch stays on login.
        main.getSharedPreferences("AppPref", 0).edit().remove("sector_id").commit();
        assertTrue(StartApp.tapIcon() instanceof LoginActivity);
        assertNull(main.getSharedPreferences("AppPref", 0).getString("userid", null));
        assertTrue(StartApp.tapIcon() instanceof LoginActivity);
    }

    @Test
    public void drawerOpensEachScreenAndLogsOutAfterConfirm() throws Exception {
        Activity main = dashboard();
        // Each drawer item is checked by the class name of the screen it started.
        assertEquals(OrdersHistoryActivity.class.getName(), pick(main, R.id.nav_orders).getComponent().getClassName());
        assertEquals(GetRetailer.class.getName(), pick(main, R.id.nav_get_retailer).getComponent().getClassName());
        assertEquals(GetSchemes.class.getName(), pick(main, R.id.nav_schemes).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), pick(main, R.id.nav_profile).getComponent().getClassName());
        // The store item opens a market details URI for this package rather than a screen of the
        // app.
        assertEquals("market://details?id=" + main.getPackageName(), pick(main, R.id.nav_playstore).getDataString());
        // None of these items finishes the dashboard.
        assertFalse(main.isFinishing());

        // At first, logout starts nothing and only shows a confirm dialog.
        assertNull(pick(main, R.id.nav_logout));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Logout?", shadowOf(confirm).getMessage().toString());
        // The negative button keeps the session, so a relaunch still shows the dashboard.
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(StartApp.tapIcon() instanceof MainActivity);

        pick(main, R.id.nav_logout);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The splash screen goes after the login screen, which ends the screens left in the task.
        Intent splash = shadowOf(main).getNextStartedActivity();
        // The second started intent must carry all three flags. Masking with clear ignores any
        // other flags it has.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(clear, shadowOf(main).getNextStartedActivity().getFlags() & clear);
        // Launching the splash intent and following it ends on the login screen.
        assertTrue(StartApp.follow(StartApp.launch(splash)) instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(main.getSharedPreferences("AppPref", 0).getString("userid", null));
        assertTrue(StartApp.tapIcon() instanceof LoginActivity);
    }

    @Test
    public void profileShowsTheSessionAndTheDrawerLeavesIt() throws Exception {
        Activity profile = StartApp.launch(pick(dashboard(), R.id.nav_profile));
        // Reads every text in the profile window through the root of the username view.
        List<String> texts = StartApp.texts(profile.findViewById(R.id.profile_username).getRootView());
        assertTrue(texts.containsAll(List.of("Name", "booker")));
        // The login keeps only the id and the name in the session.
        assertFalse(texts.contains("E-mail"));

        // Picking profile from the profile screen starts nothing and keeps it open. Picking orders
        // starts a screen and finishes profile.
        assertNull(pick(profile, R.id.nav_profile));
        assertFalse(profile.isFinishing());
        assertNotNull(pick(profile, R.id.nav_orders));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void ratingIsStoredUnderTheDevice() throws Exception {
        Activity main = dashboard();
        // The feedback item shows a dialog holding a rating bar, a text field and a submit button.
        pick(main, R.id.nav_feedback);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((RatingBar) sheet.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) sheet.findViewById(R.id.rtEditText)).setText("Quick delivery");
        sheet.findViewById(R.id.submit).performClick();
        StartApp.settle(1000);
        // Submitting closes the dialog and shows a confirmation in the dashboard's window.
        assertFalse(sheet.isShowing());
        assertTrue(StartApp.texts(main.getWindow().getDecorView()).contains("Rating submitted!"));

        // read from the base class returns the stored tree at a path. This path holds one child
        // per submitted rating, under a generated key.
        Map<?, ?> ratings = (Map<?, ?>) read("Ratings/a1b2c3d4e5f60789");
        assertEquals(1, ratings.size());
        Map<?, ?> rating = (Map<?, ?>) ratings.values().iterator().next();
        // Stored numbers come back as Long, so four stars reads as 4L. The userid is stored as the
        // string 1 and the time as a Long.
        assertEquals(4L, rating.get("stars"));
        assertEquals("Quick delivery", rating.get("rating"));
        assertEquals("1", rating.get("userid"));
        assertTrue(rating.get("time") instanceof Long);
    }

    @Test
    public void contactShowsTheHelpline() throws Exception {
        Activity main = dashboard();
        pick(main, R.id.nav_contact);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Helpline +92 300 0000000", shadowOf(contact).getMessage().toString());
        // The positive button starts a dial intent whose tel URI is the helpline number, with its
        // spaces kept.
        press(contact, AlertDialog.BUTTON_POSITIVE);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+92 300 0000000", dial.getDataString());
    }

    /** Chooses a drawer item as a tap on it does; returns the screen it started, if any. */
    private static Intent pick(Activity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view_side)).getMenu().performIdentifierAction(item, 0);
        StartApp.settle(1000);
        // Returns null when the item started nothing, which the logout and profile checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }
}
