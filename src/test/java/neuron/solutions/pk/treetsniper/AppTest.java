package neuron.solutions.pk.treetsniper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launcher.StartApp;
import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        StartApp.settle(1000);
    }

    /** The system's reply to the app's pending permission request. */
    protected static void answer(Activity activity, String[] permissions, int result) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        StartApp.settle(1000);
    }

    /**
     * Taps a row of a list as a finger does, so that the list's touch listeners see it.
     */
    protected static void tap(RecyclerView list, int position) {
        // A second tap on the list within the double-tap time would count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartApp.settle(5000);
    }

    /**
     * Pulls the list down far enough to refresh. Robolectric draws nothing, so the spinner's view
     * animation never ends by itself: it is ended as drawing would, which calls the app's listener.
     */
    protected static void swipeDown(ViewGroup refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++)
            if (refresh.getChildAt(i).getAnimation() != null)
                end.invoke(refresh.getChildAt(i));
        StartApp.settle(5000);
    }

    /**
     * Points the app at a path where the stand-in server answers HTTP 404, for the next request
     * and for the screens opened after it.
     */
    protected void notFound(Activity screen) {
        String url = "http://127.0.0.1:" + server.getPort() + "/none/";
        System.setProperty("remoteconfig.base_url", url);
        screen.getSharedPreferences("AppPref", 0).edit().putString("base_url", url).commit();
    }

    /**
     * Asserts that the screen's load failed as the user should see it: the progress dialog gone and
     * the generic message shown.
     */
    protected static void failed(Activity screen) {
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(""));
        ShadowToast.reset();
    }

    /**
     * The value at a path of the Firebase stand-in's tree, as the app would read it.
     */
    protected static Object read(String path) {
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
