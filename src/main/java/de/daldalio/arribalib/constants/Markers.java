/*
 * SLF4J markers for tagging log statements, each created once from its short name.
 */
package de.daldalio.arribalib.constants;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public enum Markers implements Constant<Marker> {
    USAGE("usage"),
    DEPRECATION("depr");
    final String name;
    final Marker value;

    Markers(String name) {
        this.name = name;
        // A detached marker is not registered with the factory's shared set of markers, and
        // toString returns the name given here.
        this.value = MarkerFactory.getDetachedMarker(name);
    }

    @Override
    public Marker value() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
