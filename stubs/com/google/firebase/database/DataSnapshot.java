// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database): an immutable copy of
// a node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A node's key and a copy of its value (a leaf, a map of children, or null when absent). */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Deep copy, so later writes to the tree do not show in a snapshot already taken. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    public String getKey() {
        return key;
    }

    /** The child at a relative path ("a" or "a/b"); its value is null when it does not exist. */
    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String segment : path.split("/")) {
            Object node = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(segment) : null;
            snapshot = new DataSnapshot(segment, node);
        }
        return snapshot;
    }

    /** The direct children in key order; none for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /**
     * The value as String, Integer, Long or Boolean; null when absent. Numbers convert between
     * Integer and Long; any other mismatch throws ClassCastException.
     */
    public <T> T getValue(Class<T> type) {
        Object v = value;
        if (v instanceof Number && type == Integer.class) {
            v = ((Number) v).intValue();
        } else if (v instanceof Number && type == Long.class) {
            v = ((Number) v).longValue();
        }
        return type.cast(v);
    }
}
