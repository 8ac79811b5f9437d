/*
 * Stateless one-argument Kotlin function, shared as INSTANCE, that casts its argument to Map.Entry
 * and returns MappingFunctions.convertEntry of it.
 */
package app.mapping.functions;

import kotlin.jvm.functions.Function1;

import java.util.Map;

class EntryMapper implements Function1 {
    public static final EntryMapper INSTANCE = new EntryMapper();

    public Object invoke(Object entry) {
        return MappingFunctions.convertEntry((Map.Entry) entry);
    }

    public EntryMapper() {}
}
