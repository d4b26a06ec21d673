// A stand-in for the phone: Robolectric is the Android host here. It starts the stand-in booking
// API server on a loopback port, points the app at it through the Remote Config stand-in's
// setting, taps the launcher icon, lets the app settle and prints the screen it reached.
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts the API server on the port given by -Dport (0: any free one) and points the app at it.
     * The device has an ANDROID_ID, and its VM names itself as Android's does, which is how
     * Retrofit knows to answer on the main thread.
     */
    public static ApiServer startServer() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // The system creates the manifest's content providers when the app's process starts.
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        ApiServer server = ApiServer.start(Integer.getInteger("port", 0));
        System.setProperty("remoteconfig.base_url", "http://127.0.0.1:" + server.getPort() + "/");
        Settings.Secure.putString(app.getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        return server;
    }

    /**
     * Runs the main thread's queue until it is empty and no request to the server is under way,
     * for at most the given time, so that replies from the server arrive.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean calling = Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(thread -> thread.getName().startsWith("OkHttp http"));
            quiet = calling ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the screen the intent names, as the system does, and lets it settle.
     */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(5000);
        return activity;
    }

    /**
     * Follows the screens that each one starts, until one stays.
     */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null)
            activity = launch(next);
        return activity;
    }

    /**
     * Taps the launcher icon: the manifest's MAIN/LAUNCHER screen, and the screens it goes on to.
     */
    public static Activity tapIcon() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return follow(launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    /**
     * The texts that the screen's visible views show, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof TextView && ((TextView) view).getHint() != null)
            texts.add("[" + ((TextView) view).getHint() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void start() throws Exception {
        ApiServer server = startServer();
        try {
            Activity screen = tapIcon();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : texts(screen.getWindow().getDecorView()))
                System.out.println("  " + text.replace("\n", " | "));
        } finally {
            server.stop();
        }
    }
}
