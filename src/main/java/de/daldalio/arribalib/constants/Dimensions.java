/*
 * Fixed width and height pairs, each exposed as an AWT Dimension through the Constant interface,
 * with the raw numbers also available through width() and height().
 */
package de.daldalio.arribalib.constants;

import java.awt.Dimension;

public enum Dimensions implements Constant<Dimension> {
    OVERALL_PREFERRED_SIZE(1020, 770),
    OVERALL_PREFERRED_SIZE_SINGLE(937, 692),
    LEFT_PANE_PREFERRED_SIZE_SINGLE(420, 620),
    LEFT_PANE_PREFERRED_SIZE_SMALL(460, 620),
    LEFT_PANE_PREFERRED_SIZE(480, 620),
    RIGHT_PANE_PREFERRED_SIZE(480, 620),
    RIGHT_PANEL_MAX_SIZE(500, 620),
    RIGHT_PANEL_SPACE_BETWEEN_TOOLBAR_AND_CONTENT(0, 10);

    final int width;
    final int height;
    final String valueString;

    Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
        // The toString text is built once here from a throwaway Dimension, so later toString calls
        // create no objects.
        valueString = new Dimension(width, height).toString();
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public Dimension value() {
        // Returns a new Dimension on every call because java.awt.Dimension is mutable, so a caller
        // that resizes the result cannot change the constant.
        return new Dimension(width, height);
    }

    @Override
    public String toString() {
        return valueString;
    }
}
