/*
 * Base activity for the app's screens: it sets up the navigation drawer, the network status
 * banners, a progress dialog and Firebase-driven notices. onCreate reads the session user, keeps a
 * device id in the AppPref preferences and stores a Remote Config base_url. When online, it also
 * listens under the Notices node for the kill switch, the kill message and the enforced update
 * number. Broadcast receivers registered in onResume and unregistered in onPause carry network
 * changes to the banners. The activity_state and onPause flags, set by the lifecycle methods,
 * decide whether progress and banner work runs.
 */
package neuron.solutions.pk.treetsniper.features.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import neuron.solutions.pk.treetsniper.Constants;
import neuron.solutions.pk.treetsniper.R;
import neuron.solutions.pk.treetsniper.features.neurons.UpdateDialog;
import neuron.solutions.pk.treetsniper.features.o.getRetailer.GetRetailer;
import neuron.solutions.pk.treetsniper.features.o.main.ContactDialog;
import neuron.solutions.pk.treetsniper.features.o.main.MainActivity;
import neuron.solutions.pk.treetsniper.features.o.main.RatingDialog;
import neuron.solutions.pk.treetsniper.features.o.profile.ProfileActivity;
import neuron.solutions.pk.treetsniper.features.o.utils.SessionManager;
import neuron.solutions.pk.treetsniper.features.order.history.OrdersHistoryActivity;
import neuron.solutions.pk.treetsniper.features.schemes.GetSchemes;
import neuron.solutions.pk.treetsniper.features.splash.SplashActivity;
import neuron.solutions.pk.treetsniper.utils.NetworkUtil;
import neuron.solutions.pk.treetsniper.utils.ViewUtil;

public class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Device id: the value stored in AppPref wins, and Settings.Secure.ANDROID_ID is used only
     * when nothing is stored yet. onDestroy deletes the root database child with this key.
     */
    public String android_id;
    /**
     * Optional banner views; each method that touches them checks for null first, so layouts
     * without them still work.
     */
    protected LinearLayout not_connected, connected;
    protected HashMap<String, String> user;
    protected SessionManager sessionManager;
    private Toolbar toolbar;
    protected ProgressFragment progressFragment;
    protected NavigationView navigationView;
    protected DatabaseReference noticesArc;
    /**
     * kill_message is filled from the Notices node's kill_message child and stays empty until that
     * child arrives.
     */
    protected String kill_message = "", holidayBody = null;
    /**
     * activity_state is true between onStart and onStop, onPause is true between onPause and
     * onResume, and onResumed is set in onResume and cleared by the next connectivity broadcast.
     */
    protected boolean activity_state = true, onPause = false, onResumed = false;
    /**
     * Set only when the connectivity receiver was registered (API 24 and up), so onPause
     * unregisters it only then.
     */
    private boolean connectivity_change_registered = false;
    /**
     * Last value read from Notices/enforced_update by enforcedListener; 0 until the first read.
     */
    protected long enforced_update = 0L;
    protected boolean kill_switch = false;
    protected TextView helpline = null;
    private ValueEventListener enforcedListener, noticesListener;
    /**
     * A single handler, so that each new progress show can cancel the timeout posted by the
     * previous one.
     */
    private final Handler progressHandler = new Handler();

    /**
     * BroadcastReceiver for Network Change Listener
     */
    private BroadcastReceiver connectivity_change = new BroadcastReceiver() {
        // Skips intents that have no action. For the Constants.actions[0] action it passes the
        // current connectivity to Constants.updateNetwork, except for the first such broadcast
        // after onResume, which only clears onResumed.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(Constants.actions[0])) {
                    if (!onResumed) {
                        Constants.updateNetwork(context, NetworkUtil.isNetworkConnected(context));
                    }
                    onResumed = false;
                }
            }
        }
    };
    /**
     * Hides both banners; the thread started in showStatusBar sends the "autoHide" broadcast it
     * waits for.
     */
    private BroadcastReceiver autoHide = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connected != null)
                connected.setVisibility(View.GONE);
            if (not_connected != null)
                not_connected.setVisibility(View.GONE);
        }
    };
    protected boolean show = false;
    /**
     * Broadcast Receiver for if there is no Internet connection
     */
    private BroadcastReceiver no_internet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For the Constants.actions[0] action it checks the network itself; any other action
            // takes the "show" extra, which defaults to false and so shows the not-connected
            // banner.
            String action = intent.getAction();

            if (Objects.requireNonNull(action).equals(Constants.actions[0]))
                show = NetworkUtil.isNetworkConnected(getApplicationContext());
            else
                show = intent.getBooleanExtra("show", false);

            if (show) {
                showStatusBar(true);
            } else
                showStatusBar(false);

        }
    };
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Cached by getPref and null until its first call, so read it through getPref.
     */
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Session map whose "username" entry feeds the drawer header greeting.
        user = sessionManager.getUserDetails();
        DrawerLayout drawer;
        noticesArc = FirebaseDatabase.getInstance().getReference().child("Notices");

        // Any of these may be null; a null drawer skips all the toolbar and navigation setup
        // below.
        drawer = findViewById(R.id.drawer_layout);
        not_connected = findViewById(R.id.not_connected);
        connected = findViewById(R.id.connected);

        android_id = getPref().getString("android_id", Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));

        // Stores the id on first run, so later runs reuse the same value even if the system id
        // changes.
        if (!getPref().contains("android_id"))
            getPref().edit().putString("android_id", android_id).apply();

        /*
         * Firebase Remote Configurations for dynamic server updations
         */

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote values are fetched at most once per 3600 s (one hour); calls within that window
        // reuse the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The listener runs whether or not the fetch succeeded, so a previously activated value is
        // still read. Only a non-empty base_url overwrites the stored one.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(BaseActivity.this, task -> {
            if (task.isSuccessful()) {
                task.getResult().booleanValue();
            }
            String base_url = mFirebaseRemoteConfig.getString("base_url");

            if (base_url != null && !base_url.isEmpty())
                getPref().edit().putString("base_url", base_url).apply();
        });

        if (drawer != null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null)
                toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            setSupportActionBar(toolbar);

            // The toggle also relays drawer closing and opening as the plain broadcasts
            // "onDrawerClosed" and "onDrawerOpened" for other components.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    sendBroadcast(new Intent("onDrawerClosed"));
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    sendBroadcast(new Intent("onDrawerOpened"));
                }
            };
            drawer.addDrawerListener(toggle);
            // Matches the toolbar's drawer icon to the drawer's current open or closed state.
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view_side);
            if (navigationView != null) {

                navigationView.setNavigationItemSelectedListener(this);

                // The header is inflated in code. The helpline number comes from the "Helpline"
                // preference and falls back to R.string.number.
                View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
                TextView userName = headerView.findViewById(R.id.nav_welcome_text);
                userName.setText(String.format("Welcome \n%s", user.get("username")));
                LinearLayout go_back = headerView.findViewById(R.id.go_back);
                go_back.setOnClickListener(v -> onBackPressed());

                helpline = headerView.findViewById(R.id.helpline);
                helpline.setText(String.format("Helpline %s", getPref().getString("Helpline",getString(R.string.number))));

            }
        }

        // Offline at creation: the not-connected banner is requested (the argument is false here)
        // and no database listeners are attached, so this instance does not read Notices.
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            showStatusBar(NetworkUtil.isNetworkConnected(getApplicationContext()));
        } else {

            // Kept in a field so that onDestroy can remove it. The cast expects a whole number,
            // which Firebase returns as a Long.
            noticesArc.child("enforced_update").addValueEventListener(enforcedListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        enforced_update = (long) snapshot.getValue();
                        Log.e("enforced_update", String.valueOf(enforced_update));
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

            // Watches the whole Notices node. Children that are absent keep their earlier values;
            // kill_switch must hold a boolean and kill_message a string for the casts.
            noticesArc.addValueEventListener(noticesListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.hasChild("kill_switch"))
                        kill_switch = (boolean) snapshot.child("kill_switch").getValue();

                    if (snapshot.hasChild("kill_message"))
                        kill_message = (String) snapshot.child("kill_message").getValue();

                    Log.e("kill_message", String.valueOf(kill_message));

                    if (snapshot.hasChild("enforced_update") && snapshot.child("enforced_update").getValue() != null) {
                        // This local shadows the field and only goes to preferences. Example: if
                        // Constants.getVersion() returns 12, a stored 13 opens the dialog while 12
                        // does not.
                        long enforced_update = (long) snapshot.child("enforced_update").getValue();
                        getPref().edit().putLong("enforced_update", enforced_update).apply();

                        // The update dialog opens whenever the installed Constants.getVersion() is
                        // lower than the stored number. It is checked again on every change under
                        // Notices.
                        if (Constants.getVersion() < enforced_update) {
                            showUpdateDialog();
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }
    }

    protected void showUpdateDialog() {
        // Hides the keyboard so it does not stay over the dialog.
        ViewUtil.hideKeyboard(this);
        FragmentManager fm = getSupportFragmentManager();
        // Pending transactions are flushed first, so the new dialog is added on top of any
        // fragment changes still in the queue. A change that arrives while the screen is stopped
        // still adds the dialog, which shows when the screen comes back.
        fm.executePendingTransactions();
        UpdateDialog updateDialogFragment = new UpdateDialog();
        // Added without a container view under the new fragment's tag, so each trigger adds one
        // more dialog instance.
        fm.beginTransaction().add(updateDialogFragment, updateDialogFragment.getTag()).commitAllowingStateLoss();
    }

    protected void makeSnackBar(String text, int length) {
        // Anchored on the content root; length is one of Snackbar's LENGTH constants.
        Snackbar.make(findViewById(android.R.id.content),
                text,
                length).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // showProgress and showStatusBar act again from this point.
        activity_state = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here showProgress ignores both show and hide, and showStatusBar does nothing, which
        // keeps fragment and view work out of the stopped state.
        activity_state = false;
    }

    /**
     * Shows or hides one cached ProgressFragment. Example: showing at t=0 s and again at t=10 s
     * closes the dialog at t=24 s.
     */
    public void showProgress(boolean show) {

        try {
            if (show && activity_state) {
                getFragmentManager().executePendingTransactions();

                if (progressFragment == null) {
                    progressFragment = new ProgressFragment();
                    if (progressFragment.getDialog() != null)
                        progressFragment.getDialog().setCanceledOnTouchOutside(false);
                }

                // The isAdded guard keeps a second show of the same instance from being committed.
                if (!progressFragment.isAdded())
                    progressFragment.show(getSupportFragmentManager(), "");

                // Hide the progress again after a timeout
                // The dialog is dismissed after 14000 ms (14 s). Each show cancels the timer of
                // the one before, so only the latest show's timer closes the dialog.
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler.postDelayed(() -> {
                    showProgress(false);
                }, 14000);
            } else if (!show && activity_state) {
                if (progressFragment != null)
                    if (progressFragment.isAdded())
                        progressFragment.dismiss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * The positive button shows progress and then logs out. An empty op2 adds no negative button.
     */
    private void showLogoutDialog(String message, String title, String op1, String op2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(op1, (dialog, id) -> {
                    showProgress(true);
                    logout();
                });

        if (!op2.isEmpty()) {
            builder.setNegativeButton(op2, (dialog, id) -> {
                // User cancelled the dialog
                dialog.dismiss();
            });
        }

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        // The colours are set in the show listener because the dialog's buttons exist only once it
        // is shown.
        dialog.setOnShowListener(dialog1 -> {
            Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button1.setTextColor(getResources().getColor(R.color.primary_dark));
            button1.setBackgroundColor(getResources().getColor(R.color.white));
            Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            button2.setTextColor(getResources().getColor(R.color.accent));
            button2.setBackgroundColor(getResources().getColor(R.color.white));
        });
        dialog.show();
    }

    protected void logout() {
        /* Clear all data from Shared Preferences */
        sessionManager.logoutUser();
        // Clearing AppPref also drops android_id, base_url, Helpline and enforced_update, so the
        // next onCreate takes ANDROID_ID afresh.
        SharedPreferences.Editor editor = getPref().edit();
        editor.clear();
        editor.apply();
        Intent splashActivity = new Intent(this, SplashActivity.class);
        // CLEAR_TOP with NEW_TASK brings up SplashActivity, and this screen finishes right after.
        splashActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Hides the progress that the logout dialog showed before the screen goes away.
        showProgress(false);
        startActivity(splashActivity);
        this.finish();
    }

    public SharedPreferences getPref() {
        // Opened lazily from the application context as the private "AppPref" file that the whole
        // class shares.
        if (pref == null)
            pref = getApplicationContext().getSharedPreferences("AppPref", MODE_PRIVATE);
        return pref;
    }

    protected void makeSnackbar(String text) {
        Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }

    @Nullable
    protected String getVersion() {
        String versionName = null;
        PackageInfo pInfo = null;
        try {
            // Reads the installed versionName from the package manager for this package.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;
        return versionName;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.setDrawerListener(new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close));
            // Back closes an open drawer first and only leaves the screen when no drawer is
            // visible.
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Logs which screen handled the tap.
        Log.e("onNavig", String.valueOf(getClass()));
        switch (id) {
            case R.id.nav_feedback:
                showRating();
                break;
            case R.id.nav_orders:
                if (getPackageName() != null && (!getClass().equals(OrdersHistoryActivity.class))) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(getApplicationContext(), OrdersHistoryActivity.class));
                }
                break;
            case R.id.nav_logout:
                showLogoutDialog("Are you sure you want to Logout?",
                        "Logout",
                        "Confirm",
                        "Cancel");
                break;
            case R.id.nav_get_retailer:
                if (getPackageName() != null && (!getClass().equals(GetRetailer.class))) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(getApplicationContext(), GetRetailer.class));
                }
                break;
            case R.id.nav_schemes:
                if (getPackageName() != null && (!getClass().equals(GetSchemes.class))) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(getApplicationContext(), GetSchemes.class));
                }
                break;
            case R.id.nav_profile:
                if (getPackageName() != null && (!getClass().equals(ProfileActivity.class)))
                {
                    intent = new Intent();
                    intent.setComponent(new ComponentName(getApplicationContext(), ProfileActivity.class));
                }
                break;
            case R.id.nav_contact:
                showContactUsDialog();
                break;

            case R.id.nav_playstore:
                openStore();
        }

        // After a launch this screen finishes unless it is MainActivity, so MainActivity stays
        // under the new screen.
        if (intent != null) {
            startActivity(intent);
            if (getPackageName() != null && (!getClass().equals(MainActivity.class)))
                this.finish();
        }
        // The drawer closes after every item, including those that launched nothing.
        if (drawer != null)
            drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the app's page in the store, as the drawer's store item and the update dialog do.
     */
    public void openStore() {
        final String appPackageName = getPackageName();
        try {
            // The market: scheme is tried first; if no app can handle it,
            // ActivityNotFoundException falls back to the web store address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // Plays the slide animation for the switch to the store.
        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    private void showContactUsDialog() {
        // If the app is not foreground the tap does nothing.
        if (applicationInForeground()) {
            ViewUtil.hideKeyboard(this);
            FragmentManager fm = getSupportFragmentManager();
            // Pending fragment changes are committed before the dialog is shown on top of them.
            fm.executePendingTransactions();
            ContactDialog contactDialogFragment = new ContactDialog();
            contactDialogFragment.show(fm, contactDialogFragment.getTag());
        }
    }

    protected void showRating() {
        // Like the contact dialog, this is skipped when the app is not foreground.
        if (applicationInForeground()) {
            ViewUtil.hideKeyboard(this);
            FragmentManager fm = getSupportFragmentManager();
            fm.executePendingTransactions();
            RatingDialog ratingDialogFragment = new RatingDialog();
            ratingDialogFragment.show(fm, ratingDialogFragment.getTag());
        }
    }

    /**
     * Treats the first entry of the running process list as the foreground process and compares it
     * with the package name, ignoring case, and checks that its importance is foreground. A null
     * manager or list gives false.
     */
    protected boolean applicationInForeground() {
        boolean isInForeground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if (activityManager != null)
            runningProcesses = activityManager.getRunningAppProcesses();

        if (runningProcesses != null) {
            ActivityManager.RunningAppProcessInfo topAppProcess = runningProcesses.get(0);

            if (topAppProcess.processName.equalsIgnoreCase(getPackageName())
                    && topAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                isInForeground = true;
        }
        return isInForeground;
    }

    private void showNoInternetDialog(BaseActivity baseActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // "Open-Wifi" opens the general system Settings screen. No code here reads the result of
        // request code 0.
        builder.setMessage("No Internet Connected")
                .setTitle("Fresh Cart Connectivity")
                .setPositiveButton("Open-Wifi", (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                });
        builder.setNegativeButton("Cancel", (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });

        // Create the AlertDialog object
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> {
            Button button1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button1.setTextColor(getResources().getColor(R.color.primary_dark));
            button1.setBackgroundColor(getResources().getColor(R.color.white));
            Button button2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            button2.setTextColor(getResources().getColor(R.color.accent));
            button2.setBackgroundColor(getResources().getColor(R.color.white));
        });
        dialog.show();
    }

    /**
     * true shows the connected banner and false shows the not-connected banner, which gets a tap
     * handler for the no-internet dialog. Nothing happens unless both views exist and the screen
     * is started and not paused.
     */
    protected void showStatusBar(boolean show) {
        if (not_connected != null && connected != null) {
            if (activity_state && !onPause) {
                if (show) {
                    not_connected.setVisibility(View.GONE);
                    connected.setVisibility(View.VISIBLE);
                } else {
                    not_connected.setVisibility(View.VISIBLE);
                    // The tap handler is attached once and reused on later calls.
                    if (!not_connected.hasOnClickListeners()) {
                        not_connected.setOnClickListener(v ->
                                showNoInternetDialog(BaseActivity.this)
                        );
                    }
                    connected.setVisibility(View.GONE);
                }

                // A background thread waits 5000 ms (5 s). Only when show is true does it
                // broadcast "autoHide", so the not-connected banner stays until the state changes.
                new Thread() {
                    public void run() {
                        try {
                            Looper.prepare();

                            sleep(5000L);
                            if (show)
                                sendBroadcast(new Intent("autoHide"));

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

        }
    }

    /**
     * Register Broadcast Listener on Screen Resumed
     */
    @Override
    protected void onResume() {
        super.onResume();
        onPause = false;
        // Makes the connectivity receiver skip its first broadcast after resuming.
        onResumed = true;

        if (noticesArc == null)
            noticesArc = FirebaseDatabase.getInstance().getReference().child("Notices");

        registerReceiver(no_internet, new IntentFilter("no_internet"));
        registerReceiver(autoHide, new IntentFilter("autoHide"));

        // The connectivity receiver is registered only on API 24 (N) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(connectivity_change, new IntentFilter(Constants.actions[0]));
            connectivity_change_registered = true;
        }

        // When the app is foreground both banners start hidden on resume; the next network
        // broadcast shows them again.
        if (applicationInForeground()) {
            if (connected != null)
                connected.setVisibility(View.GONE);
            if (not_connected != null)
                not_connected.setVisibility(View.GONE);
        }
    }

    /**
     * Un-Register Broadcast Listener on Screen Paused
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
        onResumed = false;

        if (no_internet != null) {
            unregisterReceiver(no_internet);
        }

        if (connectivity_change != null) {
            // Unregistered only if onResume registered it, since unregistering a receiver that was
            // never registered throws.
            if (connectivity_change_registered) {
                unregisterReceiver(connectivity_change);
            }
        }

        if (autoHide != null) {
            unregisterReceiver(autoHide);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed from the same reference it was added to in onCreate.
        if (enforcedListener != null)
            noticesArc.child("enforced_update").removeEventListener(enforcedListener);
        if (noticesListener != null)
            noticesArc.removeEventListener(noticesListener);
        // Deletes the root database child named by this device's id.
        FirebaseDatabase.getInstance().getReference().child(android_id).removeValue();
    }
}
