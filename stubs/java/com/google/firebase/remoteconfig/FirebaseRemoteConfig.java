// Stand-in for the Firebase Remote Config client's FirebaseRemoteConfig. Google's server can't be
// reached here, so a fetch reads a local setting instead: every JVM system property named
// "remoteconfig.<key>" gives the value of <key>; for example
// -Dremoteconfig.base_url=http://127.0.0.1:8089/ sets "base_url".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String PREFIX = "remoteconfig.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Accepted and ignored: a local fetch is cheap, so no minimum fetch interval applies. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Fetches the "remoteconfig.*" properties and makes them active; true when that changed them. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames())
            if (name.startsWith(PREFIX))
                fetched.put(name.substring(PREFIX.length()), System.getProperty(name));
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    /** The active value of key, or "" when it has none. */
    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
