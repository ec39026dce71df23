/*
 * Defines the four answer choices of a diagnostic question, each with a point value from 0 to 3, a
 * localized tool tip looked up by the constant's name, and a normal and a selected icon loaded as
 * class-path resources when the enum initializes.
 */
package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.util.Messages;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One of 4 possible answers with tool tips and icon.
 */
enum DiagnosticAnswer {

    NEVER("answer_button_0", 0),
    ON_SINGLE_DAYS("answer_button_1", 1),
    ON_MORE_THAN_HALF_OF_THE_DAYS("answer_button_2", 2),
    ALMOST_EVERY_DAY("answer_button_3", 3);

    private final String toolTip;
    private final Icon icon;
    private final Icon selectedIcon;
    private final int points;

    private DiagnosticAnswer(String iconBasename, int points) {
        toolTip = Messages.forClass(DiagnosticAnswer.class).getString(name());
        this.icon = loadIcon("%s.png", iconBasename);
        this.selectedIcon = loadIcon("%s_selected.png", iconBasename);
        this.points = points;
    }

    private static Icon loadIcon(String filenameFormat, String iconBasename) {
        // Formats the basename into a file name such as answer_button_2_selected.png and resolves
        // it relative to DiagnosticQuestion's package; the assert checks only when assertions are
        // enabled.
        String iconFilename = String.format(filenameFormat, iconBasename);
        URL iconUrl = DiagnosticQuestion.class.getResource(iconFilename);
        assert iconUrl != null : "Can't find icon file " + iconFilename;
        return new ImageIcon(iconUrl);
    }

    String toolTip() {
        return toolTip;
    }

    Icon icon() {
        return icon;
    }

    Icon selectedIcon() {
        return selectedIcon;
    }

    int points() {
        return points;
    }
}
