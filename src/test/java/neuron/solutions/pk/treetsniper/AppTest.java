package neuron.solutions.pk.treetsniper;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.StartApp;
import stubs.api.ApiServer;

/**
 * Each test starts the stand-in API server and a clean Firebase tree, and runs the app from its
 * launcher as StartApp does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new process: no cart in the database, and no preferences held from the last test.
        FirebaseDatabase.getInstance().getReference().removeValue();
        Field pref = Class.forName("neuron.solutions.pk.treetsniper.features.net.RetrofitClient").getDeclaredField("pref");
        pref.setAccessible(true);
        pref.set(null, null);
        server = StartApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StartApp.settle(5000);
    }

    /**
     * Logs in from the login screen and returns the screen the app goes on to.
     */
    protected static Activity logIn(Activity login, String user, String password) throws Exception {
        ((TextInputLayout) login.findViewById(R.id.input_email)).getEditText().setText(user);
        ((TextInputLayout) login.findViewById(R.id.input_pass)).getEditText().setText(password);
        click(login, R.id.email_sign_in_button);
        return StartApp.follow(login);
    }

    /**
     * Starts the app and logs in as the seeded booker: the dashboard.
     */
    protected static Activity dashboard() throws Exception {
        return logIn(StartApp.tapIcon(), "booker", "secret");
    }
}
