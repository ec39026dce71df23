/*
 * Three plain constants with no fields or methods, NULL listed first.
 */
package de.daldalio.arribalib.types;

public enum MqSubjectiveBenefit {
	NULL,
	MQ_SUBJECTIVE_BENEFIT_YES,
	MQ_SUBJECTIVE_BENEFIT_NO, 
}
