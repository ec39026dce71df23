package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.calc.MessageId;

/**
 * Keys to the texts of {@link DepModuleHaevg} in its localized properties resource bundle.
 */
public enum DepMessageHaevg implements MessageId {
    MODULE_ICON_BASENAME,
    MODULE_LINE1,
    MODULE_LINE2,
    MODULE_TOOLTIP,
}
