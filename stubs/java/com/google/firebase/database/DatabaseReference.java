// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path into the
// in-memory tree held by the stand-in FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static long pushSequence;

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /** The child at a relative path; "a/b" goes two levels down. */
    public DatabaseReference child(String pathString) {
        if (pathString == null)
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        for (String segment : pathString.split("/"))
            if (!segment.isEmpty())
                segments.add(segment);
        return new DatabaseReference(segments.toArray(new String[0]));
    }

    /**
     * A child with a new key of 20 characters: 8 for the time in milliseconds, 12 for a random
     * number that goes up by one within the same millisecond. The characters are in ASCII order, so
     * keys sort by the time they were made.
     */
    public DatabaseReference push() {
        long time;
        long sequence;
        synchronized (DatabaseReference.class) {
            time = Math.max(System.currentTimeMillis(), lastPushTime);
            pushSequence = time == lastPushTime ? pushSequence + 1 : random.nextLong() >>> 2;
            lastPushTime = time;
            sequence = pushSequence;
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, time >>>= 6)
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        for (int i = 19; i >= 8; i--, sequence >>>= 6)
            key[i] = PUSH_CHARS.charAt((int) (sequence & 63));
        return child(new String(key));
    }

    /**
     * Stores value here, replacing what was there. null removes it; a whole Float or Double is
     * stored as a Long; lists and arrays become children "0", "1", ...; other objects are stored
     * as their bean properties.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, convert(value, System.currentTimeMillis()));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(path, listener);
    }

    /** Turns a value into the tree's form: null, String, Long, Double, Boolean or a map of those. */
    private static Object convert(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean)
            return value;
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 0x1p63 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number)
            return ((Number) value).longValue();
        if (ServerValue.TIMESTAMP.equals(value))
            return now;
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                putChild(map, String.valueOf(entry.getKey()), entry.getValue(), now);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++)
                putChild(map, String.valueOf(i), list.get(i), now);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++)
                putChild(map, String.valueOf(i), Array.get(value, i), now);
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length > 0
                        || Modifier.isStatic(method.getModifiers()) || method.getReturnType() == void.class
                        || name.equals("getClass"))
                    continue;
                try {
                    putChild(map, decapitalize(name.substring(prefix)), method.invoke(value), now);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Can't read " + name + " of " + value.getClass(), e);
                }
            }
        }
        // An empty map stores nothing, as in the real database.
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value, long now) {
        Object converted = convert(value, now);
        if (converted != null)
            map.put(key, converted);
    }

    /** "Title" gives "title"; a name starting with two capitals, such as "URL", is kept. */
    private static String decapitalize(String name) {
        if (name.length() > 1 && Character.isUpperCase(name.charAt(1)) && Character.isUpperCase(name.charAt(0)))
            return name;
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
