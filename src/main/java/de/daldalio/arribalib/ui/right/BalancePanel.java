/*
 * Opens the shared InfoPanel on the balance/index property page instead of another index, and
 * passes all constructor arguments straight on to InfoPanel.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Consultation;

import java.net.URL;

/**
 * An InfoPanel whose index page is the balance/index property info.
 */
public class BalancePanel extends InfoPanel {

    public BalancePanel(Consultation consultation, URL contextUrl, boolean withToolbar,
                        boolean mavenPathAdjustable) {
        super(consultation, contextUrl, withToolbar, mavenPathAdjustable);
    }

    @Override
    protected void showIndexPage(boolean initHistory) {
        // initHistory is passed on unchanged, so InfoPanel decides whether this page starts a
        // fresh history.
        showPropertyInfo("balance/index", initHistory);
    }
}
