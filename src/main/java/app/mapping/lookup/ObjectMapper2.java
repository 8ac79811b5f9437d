/*
 * Shared stateless one-argument Kotlin function that casts its argument to P0 and returns
 * MappingLookup.convert of it.
 */
package app.mapping.lookup;

import kotlin.jvm.functions.Function1;

import I9.P0;

class ObjectMapper2 implements Function1 {
    public static final ObjectMapper2 INSTANCE = new ObjectMapper2();

    public Object invoke(Object prop) {
        return MappingLookup.convert((P0) prop);
    }

    public ObjectMapper2() {}
}
