/*
 * Two-valued gender marker. Unlike the neighbouring enums, it has no NULL constant.
 */
package de.daldalio.arribalib.types;

public enum Gender {

    MALE, FEMALE

}
