// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The value at one key of the local tree when it was read. */
public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** String, Long, Double, Boolean, Map or List; null where nothing is stored. */
    public Object getValue() {
        return FirebaseDatabase.toPlain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        // Converts with Jackson's ObjectMapper, unlike Firebase, which uses its own class mapper,
        // so Jackson's annotations and type coercions apply here.
        return node == null ? null : FirebaseDatabase.MAPPER.convertValue(getValue(), valueType);
    }

    /** Reads into the type that the indicator's subclass names as its type argument. */
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return node == null ? null : FirebaseDatabase.MAPPER.convertValue(getValue(), FirebaseDatabase.MAPPER.getTypeFactory().constructType(type));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(e.getKey(), e.getValue()));
        }
        return children;
    }
}
