/*
 * Kotlin zero-argument function that returns MappingFunctions.createMap of the map it was built
 * with, on each invoke.
 */
package app.mapping.functions;

import kotlin.jvm.functions.Function0;

import java.util.Map;

class MapSupplier implements Function0 {
    private final Map map;

    public MapSupplier(Map map) {
        this.map = map;
    }

    public Object invoke() {
        return MappingFunctions.createMap(this.map);
    }
}
