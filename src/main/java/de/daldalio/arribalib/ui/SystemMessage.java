package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.calc.MessageId;

/**
 * System messages to be presented to users of the software
 */
public enum SystemMessage implements MessageId {

    /**
     * Formatted with the running Java version and the next required version.
     */
    JAVA_VERSION_WILL_EXPIRE;
}
