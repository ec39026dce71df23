/*
 * Chart style choice with three options. It looks up a localised display name from a message
 * bundle and keeps a mutable flag recording whether the user chose it.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.ui.right.EnumParameter;
import de.daldalio.arribalib.util.Messages;

public enum GraphicType implements EnumParameter {
    ONLY_BARS, BARS_AND_SMILEYS, ONLY_SMILEYS;

    public static Messages MESSAGES = Messages.forClass(GraphicType.class);

    /**
     * The flag lives on the shared enum constant, so setting it is visible to every holder of that
     * constant.
     */
    private boolean setByUser = false;

    @Override
    public String displayName() {
        // Looks up keys such as "ONLY_BARS.displayName".
        return MESSAGES.getString(name() + ".displayName");
    }

    @Override
    public boolean isSetByUser() {
        return this.setByUser;
    }

    @Override
    public void setSetByUser(boolean newValue) {
        setByUser = newValue;
    }
}
