package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.MessageId;

/**
 * Keys to the texts of {@link CvpModuleAok} in its localized properties resource bundle.
 */
public enum CvpMessageAok implements MessageId {
    MODULE_ICON_BASENAME,
    MODULE_LINE1,
    MODULE_LINE2,
    MODULE_TOOLTIP,
}
