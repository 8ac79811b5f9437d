package app.mapping.functions;

import D8.a_2;

import java.util.Map;

/**
 * Defers calling MappingFunctions.createMap on the held map until invoke runs.
 */
class MapSupplier implements a_2 {
    private final Map map;

    public MapSupplier(Map map) {
        this.map = map;
    }

    public Object invoke() {
        return MappingFunctions.createMap(this.map);
    }
}
