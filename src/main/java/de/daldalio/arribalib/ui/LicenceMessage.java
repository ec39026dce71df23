/*
 * Keys for licence-related texts, formatted through MessageId, as in Library's bottom panel.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.calc.MessageId;

public enum LicenceMessage implements MessageId {
    LICENCE_CHANGE,
    LICENCE_TYPE_PREFIX_DEMO,
    LICENCE_HINT,
    LICENCE_HINT_EXPIRED,
    LICENCE_WILL_EXPIRE
}
