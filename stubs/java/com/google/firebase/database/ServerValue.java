// Stand-in for the Firebase Realtime Database client's ServerValue.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    /** Placeholder that DatabaseReference.setValue replaces with the time of the write. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
