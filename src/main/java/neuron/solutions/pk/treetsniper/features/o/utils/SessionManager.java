package neuron.solutions.pk.treetsniper.features.o.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import neuron.solutions.pk.treetsniper.features.authentication.LoginActivity;

/**
 * Wraps one private preferences file holding the login flag and the user details. The file name is
 * fixed, so every instance reads and writes the same data.
 */
public class SessionManager
{
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "OrderTakingApp";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Keys of the stored user details (public to access from outside)
    public static final String KEY_ID = "id";
    /**
     * Each key names one stored string, and getUserDetails reads back exactly this set of keys.
     */
    public static final String KEY_REGION_ID = "region_id";
    public static final String KEY_ROLE_ID = "role_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_CITY = "city";
    public static final String KEY_PHONENUMBER = "phone_number";


    // Constructor
    public SessionManager(Context context)
    {
        this._context = context;
        // Private mode: only this app can open the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's lifetime. Puts made on it stay staged until commit
        // or apply is called.
        editor = pref.edit();
    }

    //Create login session
    public void createLoginSession(String id, String region_id, String role_id, String username, String email, String city, String phone_number)
    {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing id in pref
        editor.putString(KEY_ID, id);

        // Storing region id in pref
        editor.putString(KEY_REGION_ID, region_id);

        // Storing role id in pref
        editor.putString(KEY_ROLE_ID, role_id);

        // Passing null to putString removes the key, so getUserDetails then returns null for that
        // field.
        editor.putString(KEY_USERNAME, username);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_CITY, city);
        editor.putString(KEY_PHONENUMBER, phone_number);

        // commit changes
        editor.commit();
    }

    /**
     * Acts only when the login flag is false. A logged-in user stays where they are, and the
     * caller gets no result either way.
     */
    public void checkLogin()
    {
        // Check login status
        if (!this.isLoggedIn())
        {
            // user is not logged in redirect him to LoginActivity Activity
            Intent i = new Intent(_context, LoginActivity.class);

            // Closing all the Activities from stack
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required when _context is not an activity, such as the application
            // context; with CLEAR_TASK it ends the screens already in the task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Staring LoginActivity Activity
            _context.startActivity(i);
        }
    }



    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails()
    {
        // Every key is always present in the map. A value is null when it was never stored or was
        // removed.
        HashMap<String, String> user = new HashMap<String, String>();
        // user id
        user.put(KEY_ID, pref.getString(KEY_ID, null));

        // region_id
        user.put(KEY_REGION_ID, pref.getString(KEY_REGION_ID, null));

        // role id
        user.put(KEY_ROLE_ID, pref.getString(KEY_ROLE_ID, null));

        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_CITY, pref.getString(KEY_CITY, null));
        user.put(KEY_PHONENUMBER, pref.getString(KEY_PHONENUMBER, null));

        // return user
        return user;
    }



    /**
     * Clear session details
     */
    public void logoutUser()
    {
        // Clearing all data from Shared Preferences
        editor.clear();
        // commit writes synchronously, so the cleared state is saved before the login screen
        // starts.
        editor.commit();

        // After logout redirect user to LoginActivity Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A new task that ends the screens already in it, so Back can't return into the app
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Staring LoginActivity Activity
        _context.startActivity(i);
    }



    /**
     * Check for login
     */
    public boolean isLoggedIn()
    {
        // Defaults to false, so a fresh install or a cleared file counts as logged out.
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Short form that stores only the id and username. Region, role, email, city and phone keep
     * whatever an earlier session stored.
     */
    public void createLoginSession(String id, String name) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing id in pref
        editor.putString(KEY_ID, id);

        // Storing username in pref
        editor.putString(KEY_USERNAME, name);

        // commit changes
        editor.commit();

        editor.apply();
    }
}
