/*
 * Adds forename and surname text widgets, flagged NO_BALANCE and NO_INFO, to the consultation's
 * left input panel unless a subclass turns name support off, and gives its bindings the Anamnesis
 * prefix.
 */
package de.daldalio.arribalib.ui.left;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Patient;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;

import java.util.EnumSet;

/**
 * Extends default anamesis input panel with optional name information.
 */
public abstract class AnamnesisPanel extends LeftPanel {

    public AnamnesisPanel(Consultation consultation) {
        super(consultation);
    }

    @Override
    protected void addWidgets() {
        if (withNameSupport()) {
            createAndBindTextWidget(Patient.Property.FORENAMES, EnumSet.of(LeftWidgetFlag.NO_BALANCE, LeftWidgetFlag.NO_INFO));
            createAndBindTextWidget(Patient.Property.SURNAME, EnumSet.of(LeftWidgetFlag.NO_BALANCE, LeftWidgetFlag.NO_INFO));
        }
    }

    /**
     * Subclasses return false here to leave out both name widgets.
     */
    protected boolean withNameSupport() {
        return true;
    }

    @Override
    protected String bindingListenerNameFormat() {
        return "Anamnesis-%s";
    }

}
