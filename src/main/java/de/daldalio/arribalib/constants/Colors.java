package de.daldalio.arribalib.constants;

import java.awt.Color;

public enum Colors implements Constant<Color> {
    /** The dark red of the arriba texts, as in the licence HTML (#4B0000). */
    ARRIBA_FONT_COLOR(0x4B0000),
    ERROR_COLOR(0xCC0000),
    /** Background of a field whose input is not yet taken. */
    DIRTY_COLOR(0xFFFFCC);

    final int rgb;

    Colors(int rgb) {
        this.rgb = rgb;
    }

    @Override
    public Color value() {
        return new Color(rgb);
    }

    @Override
    public String toString() {
        return value().toString();
    }
}
