/*
 * An InfoPanel that shows the "guide/index" entry as its index page; all four constructor
 * arguments are passed straight to InfoPanel.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Consultation;

import java.awt.event.ActionListener;
import java.net.URL;

public class GuidePanel extends InfoPanel implements ActionListener {

    public GuidePanel(Consultation consultation, URL contextUrl, boolean withToolbar,
                      boolean mavenPathAdjustable) {
        super(consultation, contextUrl, withToolbar, mavenPathAdjustable);
    }

    @Override
    protected void showIndexPage(boolean initHistory) {
        // initHistory is passed on unchanged.
        showPropertyInfo("guide/index", initHistory);
    }
}
