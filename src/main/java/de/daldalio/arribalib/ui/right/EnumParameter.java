package de.daldalio.arribalib.ui.right;

public interface EnumParameter {
    /**
     * the title to display for selecting this entity.
     * @return the display title
     */
    String displayName();

    /**
     * Set to true when the user picks this constant in the radio picker.
     */
    boolean isSetByUser();

    void setSetByUser(final boolean value);
}
