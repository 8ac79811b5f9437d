package app.model;

import java.io.Serializable;

/**
 * Empty serializable class without state.
 */
public class SerializableMarker implements Serializable {
}
