/*
 * Three plain constants with no fields or methods, NULL listed first.
 */
package de.daldalio.arribalib.types;

public enum MqEffectiveSecure {
	NULL,
	MQ_EFFECTIVE_SECURE_NO,
	MQ_EFFECTIVE_SECURE_YES, 
}
