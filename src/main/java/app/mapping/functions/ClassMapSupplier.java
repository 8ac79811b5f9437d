/*
 * Kotlin zero-argument function that keeps a Class and a Map and, on every invoke, returns
 * MappingFunctions.createClassMap called with them.
 */
package app.mapping.functions;

import kotlin.jvm.functions.Function0;

import java.util.Map;

class ClassMapSupplier implements Function0 {
    private final Class type;
    private final Map map;

    public ClassMapSupplier(Class type, Map map) {
        this.type = type;
        this.map = map;
    }

    public Object invoke() {
        return MappingFunctions.createClassMap(this.type, this.map);
    }
}
