package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.calc.MessageId;

/**
 * Identifiers for module labels and missing-input messages.
 */
public enum ExpMessage implements MessageId {

	MODULE_ICON_BASENAME,

	MODULE_LINE1,

	MODULE_LINE2,

	MODULE_TOOLTIP,

	MISSING_PAIN_LEVEL;
}
