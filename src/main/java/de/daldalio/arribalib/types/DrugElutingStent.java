/*
 * Lists four values: NULL, NO, or less or more than twelve months ago.
 */
package de.daldalio.arribalib.types;

public enum DrugElutingStent {
	NULL,
	NO,
	LESS_THAN_12_MONTHS_AGO,
	MORE_THAN_12_MONTHS_AGO
}
