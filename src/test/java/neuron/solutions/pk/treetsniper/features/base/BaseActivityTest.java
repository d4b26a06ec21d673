/*
 * Tests three things the dashboard reacts to from outside the screen: a required version read from
 * the Firebase tree, the system's connectivity broadcasts, and a base URL taken from remote config
 * and kept in preferences. Firebase values are written straight into the database tree, and the
 * looper is settled so that the screens' listeners run before each assertion. For connectivity,
 * the active network is first set on Robolectric's connectivity manager and the broadcast is sent
 * after it, so the app reads the same state the broadcast announces.
 */
package neuron.solutions.pk.treetsniper.features.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import launcher.StartApp;
import neuron.solutions.pk.treetsniper.AppTest;
import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.neurons.UpdateDialog;
import neuron.solutions.pk.treetsniper.features.o.main.MainActivity;
import stubs.api.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTest {

    @Test
    public void enforcedUpdateAboveTheVersionOpensTheUpdateDialog() throws Exception {
        DatabaseReference enforced = FirebaseDatabase.getInstance().getReference().child("Notices/enforced_update");
        // A required version equal to the app's own shows no dialog, nor does a lower one; the
        // dialog appears only once the value rises above the app's version.
        enforced.setValue(Constants.getVersion());
        Activity main = dashboard();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        enforced.setValue(Constants.getVersion() - 1);
        StartApp.settle(1000);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        enforced.setValue(Constants.getVersion() + 1);
        StartApp.settle(1000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("Update required", shadowOf(update).getTitle().toString());
        // The positive button opens the store's market link for the app's own package.
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // A change while a screen is stopped shows the dialog when it comes back; a destroyed
        // screen hears no more changes.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        // A second dashboard, built outside the launcher flow, is stopped before the change is
        // written.
        other.pause().stop();
        enforced.setValue(Constants.getVersion() + 2);
        StartApp.settle(1000);
        // On resume, the pending change is shown as an UpdateDialog fragment.
        other.restart().resume();
        StartApp.settle(1000);
        assertTrue(other.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(shown -> shown instanceof UpdateDialog && ((UpdateDialog) shown).getDialog().isShowing()));
        other.pause().stop().destroy();
        // Nothing is asserted after this write; the test passes only if settling raises no error
        // once the screen is destroyed.
        enforced.setValue(Constants.getVersion() + 3);
        StartApp.settle(1000);
    }

    @Test
    public void connectivityBroadcastsShowTheBars() throws Exception {
        Activity main = dashboard();
        View connected = main.findViewById(R.id.connected), notConnected = main.findViewById(R.id.not_connected);

        // The first disconnected broadcast leaves the not-connected bar hidden; the bar shows only
        // after a second one.
        network(false);
        assertEquals(View.GONE, notConnected.getVisibility());
        network(false);
        assertEquals(View.VISIBLE, notConnected.getVisibility());
        assertEquals(View.GONE, connected.getVisibility());
        // Real time passes here, not looper time: after about five and a half seconds the
        // not-connected bar is still showing, whereas the connected bar below has hidden after the
        // same wait.
        Thread.sleep(5500);
        StartApp.settle(1000);
        assertEquals(View.VISIBLE, notConnected.getVisibility());

        // Tapping the not-connected bar opens a dialog whose positive button starts the system
        // settings.
        notConnected.performClick();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connected", shadowOf(settings).getMessage().toString());
        press(settings, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        network(true);
        assertEquals(View.VISIBLE, connected.getVisibility());
        assertEquals(View.GONE, notConnected.getVisibility());
        Thread.sleep(5500);
        StartApp.settle(1000);
        assertEquals(View.GONE, connected.getVisibility());
    }

    @Test
    public void remoteConfigBaseUrlIsStoredAndUsed() throws Exception {
        // Port 0 lets the system choose a free port, so the remote-config property can point the
        // app at this server alone.
        server.stop();
        server = ApiServer.start(0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("remoteconfig.base_url", url);
        Activity main = dashboard();
        assertTrue(main instanceof MainActivity);
        // After login, the URL from remote config has been written to AppPref under base_url.
        assertEquals(url, main.getSharedPreferences("AppPref", 0).getString("base_url", null));

        // With the property cleared, a relaunch keeps the stored URL rather than dropping it.
        System.clearProperty("remoteconfig.base_url");
        StartApp.tapIcon();
        assertEquals(url, main.getSharedPreferences("AppPref", 0).getString("base_url", null));
    }

    /** Sets the network state and sends the system's connectivity broadcast. */
    private static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        // The detailed state and the state must agree, so that isConnected, as NetworkUtil calls
        // it, reports the same value the broadcast announces.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast is sent only after the active network is set, so receivers that query the
        // connectivity manager see the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle(1000);
    }
}
