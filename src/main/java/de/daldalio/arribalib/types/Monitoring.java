/*
 * Monitoring choice with three options, plus NULL for no selection.
 */
package de.daldalio.arribalib.types;

public enum Monitoring {

    NULL,
    NO,
    FOLLOW_UP,
    IF_NEEDED

}
