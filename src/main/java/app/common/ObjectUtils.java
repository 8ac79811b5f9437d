/*
 * Static helpers around null. equals and hash delegate to java.util.Objects. The requireNonNull
 * variants throw NullPointerException on null and otherwise return their argument, and
 * toStringOrDefault falls back to d for null.
 */
package app.common;

import java.util.Objects;

public class ObjectUtils {
    public static boolean equals(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }

    public static int hash(Object... objects) {
        return Objects.hash(objects);
    }

    public static <T> T requireNonNullNoCopy(T obj) {
        //noinspection ConstantConditions //we want to crash if it is null
        obj.getClass();
        return obj;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static String toStringOrDefault(Object obj, String d) {
        return obj != null ? obj.toString() : d;
    }
}
