/*
 * Drives the login screen from the app's launcher through StartApp, against the server and
 * database that AppTest prepares for each test. A correct login reaches the dashboard and stores
 * the user's ids and phone number in the AppPref preferences, after which a relaunch skips the
 * login. A wrong password keeps the login screen with an alert and stores nothing. A blank
 * password shows no dialog at all.
 */
package neuron.solutions.pk.treetsniper.features.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.o.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void startRoutesANewUserToLoginAndASessionToTheDashboard() throws Exception {
        Activity login = StartApp.tapIcon();
        assertTrue(login instanceof LoginActivity);

        // The login name given here is in email form, while dashboard() logs in with the bare
        // name; the test expects both to reach the dashboard.
        Activity dashboard = logIn(login, "booker@example.com", "secret");
        assertTrue(dashboard instanceof MainActivity);
        SharedPreferences pref = dashboard.getSharedPreferences("AppPref", 0);
        assertEquals("1", pref.getString("userid", null));
        assertEquals("3", pref.getString("region_id", null));
        assertEquals("7", pref.getString("sector_id", null));
        assertEquals("03001234567", pref.getString("phone_number", null));

        // The session saved by the login sends a second launch straight to MainActivity, as
        // SplashActivity does for a logged-in session.
        assertTrue(StartApp.tapIcon() instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsTheDialogAndStays() throws Exception {
        Activity login = StartApp.tapIcon();
        assertTrue(logIn(login, "booker", "wrong") instanceof LoginActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter correct username and password.", shadowOf(dialog).getTitle().toString());
        // A refused login leaves no user id behind.
        assertNull(login.getSharedPreferences("AppPref", 0).getString("userid", null));

        // The reply reaches a screen left for another app: its progress closes all the same.
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Pausing and stopping before settling makes the server's reply arrive while the screen is
        // stopped.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(login);
        StartApp.settle(5000);
        // No progress dialog that was shown may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void emptyFieldsDoNothing() throws Exception {
        Activity login = StartApp.tapIcon();
        // A password of a single space is treated as empty, so neither a progress dialog nor an
        // alert appears.
        assertTrue(logIn(login, "booker", " ") instanceof LoginActivity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
