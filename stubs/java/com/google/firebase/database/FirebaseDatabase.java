// Stand-in for the Firebase Realtime Database client's FirebaseDatabase (the real service can't be
// reached here). It holds one in-memory tree per process and the listeners registered on it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * The whole tree: null, a leaf (String, Long, Double, Boolean) or a map of children. Maps are
     * copied on write, never changed in place, so snapshots can share them.
     */
    private Object data;
    private final List<Object[]> listeners = new ArrayList<>();
    private Handler mainHandler;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /** Stores an already converted value at path, then tells every listener at, above or below it. */
    synchronized void write(String[] path, Object value) {
        data = put(data, path, 0, value);
        for (Object[] entry : listeners) {
            String[] at = (String[]) entry[0];
            if (isPrefix(at, path) || isPrefix(path, at))
                post((ValueEventListener) entry[1], at);
        }
    }

    /** Posts the current value at path to the listener, and, when keep is set, every later change. */
    synchronized void listen(String[] path, ValueEventListener listener, boolean keep) {
        if (keep)
            listeners.add(new Object[]{path, listener});
        post(listener, path);
    }

    /** Stops telling the listener of changes at path. */
    synchronized void unlisten(String[] path, ValueEventListener listener) {
        listeners.removeIf(entry -> Arrays.equals((String[]) entry[0], path) && entry[1] == listener);
    }

    private void post(ValueEventListener listener, String[] path) {
        Object node = data;
        for (int i = 0; i < path.length && node != null; i++)
            node = node instanceof Map ? ((Map<?, ?>) node).get(path[i]) : null;
        DataSnapshot snapshot = new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length)
            return value;
        Map<String, Object> map = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null)
            map.remove(path[i]);
        else
            map.put(path[i], child);
        // Empty maps vanish, as parents with no children do in the real database.
        return map.isEmpty() ? null : map;
    }

    private static boolean isPrefix(String[] prefix, String[] path) {
        return prefix.length <= path.length && Arrays.equals(prefix, Arrays.copyOf(path, prefix.length));
    }
}
