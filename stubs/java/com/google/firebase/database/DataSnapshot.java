// Stand-in for the Firebase Realtime Database client's DataSnapshot: an unchanging copy of one
// node of the stand-in's in-memory tree, taken at the time of a read or a write.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** Keys that read as 32-bit integers come first, in numeric order, then the rest as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null)
            return x.compareTo(y);
        if (x != null || y != null)
            return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    private final String key;
    /** null, a leaf (String, Long, Double, Boolean) or a map that is never changed. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The last segment of this node's path, or null for the root. */
    public String getKey() {
        return key;
    }

    /** The value here: String, Long, Double, Boolean, a copy as nested Maps, or null. */
    public Object getValue() {
        return copy(node);
    }

    /** The snapshot at a relative path, "a/b" going two levels down; its value is null if absent. */
    public DataSnapshot child(String path) {
        Object at = node;
        String last = key;
        for (String segment : path.split("/")) {
            if (segment.isEmpty())
                continue;
            at = at instanceof Map ? ((Map<?, ?>) at).get(segment) : null;
            last = segment;
        }
        return new DataSnapshot(last, at);
    }

    public boolean hasChild(String path) {
        return child(path).node != null;
    }

    /** The children in key order; none for a leaf or an absent node. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            List<String> keys = new ArrayList<>(((Map<String, ?>) node).keySet());
            keys.sort(KEY_ORDER);
            for (String childKey : keys)
                children.add(new DataSnapshot(childKey, ((Map<?, ?>) node).get(childKey)));
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            map.put((String) entry.getKey(), copy(entry.getValue()));
        return map;
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0"))
            return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }
}
