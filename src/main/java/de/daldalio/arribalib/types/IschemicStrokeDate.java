/*
 * Three-state answer: no answer (NULL), or one of two time bands split at three weeks.
 */
package de.daldalio.arribalib.types;

public enum IschemicStrokeDate {

    NULL, LESS_THAN_3_WEEKS_AGO, MORE_THAN_3_WEEKS_AGO;

}
