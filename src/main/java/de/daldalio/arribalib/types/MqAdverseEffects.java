/*
 * Yes/no answer about adverse effects, with NULL for unanswered.
 */
package de.daldalio.arribalib.types;

public enum MqAdverseEffects {
    NULL, MQ_ADVERSE_EFFECTS_YES, MQ_ADVERSE_EFFECTS_NO

}
