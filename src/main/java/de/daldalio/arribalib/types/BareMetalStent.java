/*
 * Lists four values: NULL, NO, or less or more than one month ago.
 */
package de.daldalio.arribalib.types;

public enum BareMetalStent {
	NULL,
	NO,
	LESS_THAN_1_MONTH_AGO,
	MORE_THAN_1_MONTH_AGO
}
