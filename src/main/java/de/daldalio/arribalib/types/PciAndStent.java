/*
 * Four plain constants with no fields or methods, NULL listed first.
 */
package de.daldalio.arribalib.types;

public enum PciAndStent {
	NULL,
	NO,
	LESS_THAN_6_MONTHS_AGO,
	MORE_THAN_6_MONTHS_AGO, 
}
