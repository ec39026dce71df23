/*
 * Three plain constants with no fields or methods, NULL listed first.
 */
package de.daldalio.arribalib.types;

public enum MqIndication {
	NULL,
	MQ_INDICATION_YES,
	MQ_INDICATION_NO, 
}
