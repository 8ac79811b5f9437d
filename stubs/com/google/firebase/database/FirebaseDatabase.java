// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The database of the default FirebaseApp's application. The tree is made of sorted maps whose
 * leaves are String, Long, Double and Boolean; a write copies the maps along its path and never
 * changes a map already built, so a snapshot keeps what it saw. Lists are kept as maps keyed "0", "1", ... and read back
 * as lists. Each write is saved to a JSON file in the app's files dir (kept in memory only where no
 * FirebaseApp holds a context, as on a plain JVM) and then tells every listener whose value
 * changed, on the writing thread, as the tasks it returns are already complete.
 */
public class FirebaseDatabase {
    private static final String TAG = "FirebaseDatabase";
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    /** Integer keys first, by value, then the other keys as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    /** Maps POJOs to plain values and back; {@link Exclude} hides a property, {@link PropertyName} renames it. */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
                @Override
                public boolean hasIgnoreMarker(AnnotatedMember m) {
                    return m.hasAnnotation(Exclude.class) || super.hasIgnoreMarker(m);
                }

                @Override
                public com.fasterxml.jackson.databind.PropertyName findNameForSerialization(Annotated a) {
                    PropertyName name = a.getAnnotation(PropertyName.class);
                    return name != null ? com.fasterxml.jackson.databind.PropertyName.construct(name.value()) : super.findNameForSerialization(a);
                }

                @Override
                public com.fasterxml.jackson.databind.PropertyName findNameForDeserialization(Annotated a) {
                    PropertyName name = a.getAnnotation(PropertyName.class);
                    return name != null ? com.fasterxml.jackson.databind.PropertyName.construct(name.value()) : super.findNameForDeserialization(a);
                }
            })
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(MapperFeature.USE_GETTERS_AS_SETTERS, false);

    /** The application whose files hold the tree; null on a plain JVM. */
    private final Context context;
    private final File file;
    private final List<Registration> registrations = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private Object root;
    private Logger.Level logLevel;
    private long lastPushTime;
    private long pushSequence;

    private FirebaseDatabase(Context context) {
        this.context = context;
        // Saved to disk on every write, unlike Firebase, which keeps data only in memory unless
        // persistence is enabled.
        file = context == null ? null : new File(context.getFilesDir(), "firebase-database.json");
        if (file != null && file.isFile()) {
            try {
                root = toTree(MAPPER.readValue(file, Object.class));
            } catch (IOException e) {
                Log.w(TAG, "Can't read " + file, e);
            }
        }
    }

    /** A new application (as each test gets) has a database of its own. */
    public static synchronized FirebaseDatabase getInstance() {
        Context context = applicationContext();
        // Firebase keeps one instance per FirebaseApp and throws IllegalStateException when no
        // default FirebaseApp is initialised; here that case gives an in-memory database with a
        // null context, and a new context replaces the instance.
        if (instance == null || instance.context != context) {
            instance = new FirebaseDatabase(context);
        }
        return instance;
    }

    private static Context applicationContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public void setLogLevel(Logger.Level logLevel) {
        this.logLevel = logLevel;
    }

    /** The tree is always kept in its file. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    /** 8 characters of time, then 10 of a sequence that starts at random each millisecond, all in ASCII order. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now != lastPushTime) {
            lastPushTime = now;
            pushSequence = random.nextLong() >>> 5;
        } else {
            pushSequence++;
        }
        // The keys built here have 18 characters, where Firebase push keys have 20, with 12 after
        // the 8 of time.
        char[] key = new char[18];
        long time = now;
        for (int i = 7; i >= 0; i--, time >>>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (time & 63));
        }
        long sequence = pushSequence;
        for (int i = 17; i >= 8; i--, sequence >>>= 6) {
            key[i] = PUSH_CHARS.charAt((int) (sequence & 63));
        }
        return new String(key);
    }

    /** Writes each value (null removes) at its path, saves the tree, then tells the listeners. */
    void write(Map<List<String>, Object> values) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Object next = root;
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                next = put(next, e.getKey(), 0, toTree(e.getValue()));
                if (logLevel != null) {
                    Log.i(TAG, "write /" + String.join("/", e.getKey()));
                }
            }
            root = next;
            save();
            for (Registration reg : registrations) {
                Object now = at(reg.path);
                if (!Objects.equals(reg.last, now)) {
                    events.addAll(events(reg, reg.last, now));
                    reg.last = now;
                }
            }
        }
        // Firebase delivers events on the main thread; here they run on the writing thread before
        // write returns.
        for (Runnable event : events) {
            event.run();
        }
    }

    /** Hands the listener the value at the path now; unless once, again on every change there. */
    void listen(List<String> path, Object listener, boolean once) {
        Registration reg = new Registration(path, listener);
        List<Runnable> events;
        synchronized (this) {
            reg.last = at(path);
            if (!once) {
                registrations.add(reg);
            }
            events = events(reg, null, reg.last);
        }
        for (Runnable event : events) {
            event.run();
        }
    }

    synchronized void unlisten(List<String> path, Object listener) {
        for (Registration reg : new ArrayList<>(registrations)) {
            if (reg.listener == listener && reg.path.equals(path)) {
                reg.removed = true;
                registrations.remove(reg);
            }
        }
    }

    private Object at(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private List<Runnable> events(Registration reg, Object before, Object after) {
        List<Runnable> events = new ArrayList<>();
        if (reg.listener instanceof ValueEventListener) {
            ValueEventListener l = (ValueEventListener) reg.listener;
            String key = reg.path.isEmpty() ? null : reg.path.get(reg.path.size() - 1);
            events.add(() -> {
                if (!reg.removed) l.onDataChange(new DataSnapshot(key, after));
            });
            return events;
        }
        ChildEventListener l = (ChildEventListener) reg.listener;
        Map<String, Object> was = children(before);
        Map<String, Object> now = children(after);
        for (Map.Entry<String, Object> e : was.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                events.add(() -> {
                    if (!reg.removed) l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            String previousKey = previous;
            DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
            Object old = was.get(e.getKey());
            if (old == null) {
                events.add(() -> {
                    if (!reg.removed) l.onChildAdded(snapshot, previousKey);
                });
            } else if (!old.equals(e.getValue())) {
                events.add(() -> {
                    if (!reg.removed) l.onChildChanged(snapshot, previousKey);
                });
            }
            previous = e.getKey();
        }
        return events;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            MAPPER.writeValue(file, root);
        } catch (IOException e) {
            Log.w(TAG, "Can't write " + file, e);
        }
    }

    /** A copy of node with value at path; null when nothing is left. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        map.putAll(children(node));
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** The tree form of a value: sorted maps, Long for whole numbers, the server timestamp resolved. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float || value instanceof BigDecimal) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && Math.abs(d) < 9.2e18 ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.equals(ServerValue.TIMESTAMP)) {
                // Uses the local clock here, where Firebase fills in the server's time.
                return System.currentTimeMillis();
            }
            TreeMap<String, Object> tree = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    tree.put(String.valueOf(e.getKey()), child);
                }
            }
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                map.put(String.valueOf(i), list.get(i));
            }
            return toTree(map);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return toTree(MAPPER.convertValue(value, Object.class));
    }

    /** The plain form of a tree node: maps, and lists where the keys are mostly the indexes 0..n. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = children(node);
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : map.entrySet()) {
                list.set(Integer.parseInt(e.getKey()), toPlain(e.getValue()));
            }
            return list;
        }
        Map<String, Object> plain = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            plain.put(e.getKey(), toPlain(e.getValue()));
        }
        return plain;
    }

    private static Integer intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    private static final class Registration {
        final List<String> path;
        final Object listener;
        Object last;
        volatile boolean removed;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
