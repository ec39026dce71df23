/*
 * Seven plain constants with no fields or methods, NULL listed first.
 */
package de.daldalio.arribalib.types;

public enum PpiDrug {
	NULL,
	OMEPRAZOL,
	PANTOPRAZOL,
	LANSOPRAZOL,
	ESOMEPRAZOL,
	RABEPRAZOL,
	DEXLANSOPRAZOL
}
