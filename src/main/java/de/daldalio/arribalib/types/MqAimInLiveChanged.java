/*
 * Yes/no answer about a changed aim, with NULL for unanswered.
 */
package de.daldalio.arribalib.types;

public enum MqAimInLiveChanged {

    NULL, MQ_AIM_IN_LIVE_CHANGED_YES, MQ_AIM_IN_LIVE_CHANGED_NO

}
