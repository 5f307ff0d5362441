// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database): a path in the
// in-memory tree of FirebaseDatabase that can be written.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/** A location in the tree; children are addressed by key. */
public class DatabaseReference extends Query {
    private static final AtomicLong PUSH_COUNTER = new AtomicLong();

    DatabaseReference(String[] path) {
        super(path, null, false, null);
    }

    /** The reference at a relative path ("a" or "a/b"). */
    public DatabaseReference child(String pathString) {
        String[] segments = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + segments.length);
        System.arraycopy(segments, 0, childPath, path.length, segments.length);
        return new DatabaseReference(childPath);
    }

    /** A child under a new unique key; the keys sort in the order they were made. Writes nothing. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), PUSH_COUNTER.incrementAndGet()));
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    /**
     * Replaces the value here. Strings, numbers and booleans are stored as they are, maps by their
     * entries, other objects as a map of their public getters (getX/isX as x); null removes the
     * node and the parents it leaves empty. Not for the root.
     */
    public void setValue(Object value) {
        Object converted = convert(value);
        TreeMap<String, Object> root = FirebaseDatabase.getInstance().root;
        synchronized (root) {
            TreeMap<String, Object>[] parents = new TreeMap[path.length];
            TreeMap<String, Object> node = root;
            for (int i = 0; i < path.length - 1; i++) {
                parents[i] = node;
                Object next = node.get(path[i]);
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (TreeMap<String, Object>) next;
            }
            parents[path.length - 1] = node;
            if (converted != null) {
                node.put(path[path.length - 1], converted);
                return;
            }
            for (int i = path.length - 1; i >= 0; i--) {
                parents[i].remove(path[i]);
                if (!parents[i].isEmpty()) {
                    break;
                }
            }
        }
    }

    private static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putConverted(map, String.valueOf(entry.getKey()), entry.getValue());
            }
            return map;
        }
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || getter.getParameterTypes().length != 0
                    || Modifier.isStatic(getter.getModifiers()) || name.equals("getClass")) {
                continue;
            }
            String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            try {
                putConverted(map, property, getter.invoke(value));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read " + name + " of " + value.getClass(), e);
            }
        }
        return map;
    }

    private static void putConverted(TreeMap<String, Object> map, String key, Object value) {
        Object converted = convert(value);
        if (converted != null) {
            map.put(key, converted);
        }
    }
}
