// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), not served here: a local JSON-like tree kept in a JSON file on this device.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A path in the local tree; its writes are done when they return. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** A slash in pathString goes down one level per segment. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, append(path, pathString));
    }

    /** A child under a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    /** Each key is a path below this one; a null value removes it. All land in one write. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            values.put(append(path, e.getKey()), e.getValue());
        }
        database.write(values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        // Gives only the path, unlike Firebase, whose toString gives the full URL of the location.
        return "/" + String.join("/", path);
    }

    private static List<String> append(List<String> path, String pathString) {
        List<String> result = new ArrayList<>(path);
        // Segments are not checked here, unlike Firebase, which throws DatabaseException for keys
        // holding characters such as . # $ [ ].
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }
}
