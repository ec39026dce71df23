/*
 * Builds the EXP treatment checkboxes and adds a button that asks the consultation data to show
 * additional advantages. Exercise and painkiller checkboxes come first, followed by nine inset
 * checkboxes that each name EXP_EXERCISE as a related property. Two property listeners keep the
 * button and the show-additional-advantages flag in step. Turning exercise off clears the flag and
 * disables the button, and turning it on enables the button. Turning painkiller on also clears the
 * flag, but leaves the button as it is.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel with "treatment" checkboxes for the Treatment panel.
 */
class ExpTreatmentPanel extends TreatmentPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExpTreatmentPanel.class);

    private static final Messages MESSAGES = Messages.forClass(ExpTreatmentPanel.class);

    ExpTreatmentPanel(final Consultation a_consultation) {
        super(a_consultation);
        // Bindings come from the inherited panel; their events are logged at TRACE level.
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

        // A 30-pixel gap separates the checkboxes from the button below.
        add(Box.createVerticalStrut(30));
        final JButton additionalAdvantagesButton = new JButton(MESSAGES.getString("additionalAdvantagesButton.text"));
        additionalAdvantagesButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        // Clicking only ever sets the flag to true; clearing it is left to the listeners below.
        additionalAdvantagesButton.addActionListener(e -> a_consultation.getData().setExpShowAdditionalAdvantages(true));
        // Starts disabled whatever the current exercise value is; only a later EXP_EXERCISE change
        // event can enable it.
        additionalAdvantagesButton.setEnabled(false);
        add(additionalAdvantagesButton);
        a_consultation.getData().addPropertyChangeListener(Data.Property.EXP_EXERCISE.propertyName(), evt -> {
            // Unboxing assumes the new value is a non-null Boolean; a null would throw
            // NullPointerException.
            if (!(Boolean)evt.getNewValue()) {
                // The flag is cleared before the button is disabled, so the hidden state matches
                // the disabled button.
                a_consultation.getData().setExpShowAdditionalAdvantages(false);
            }
            additionalAdvantagesButton.setEnabled((Boolean)evt.getNewValue());
        });
        a_consultation.getData().addPropertyChangeListener(Data.Property.EXP_PAINKILLER.propertyName(), evt -> {
            // Only a change to true matters here; switching painkiller off leaves the flag
            // untouched.
            if ((Boolean)evt.getNewValue()) {
                a_consultation.getData().setExpShowAdditionalAdvantages(false);
            }
        });
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void addWidgets() {
        // Top-level checkboxes carry only NO_BALANCE, so they are not inset like the dependent
        // ones below.
        createAndBindCheckBoxWidget(Data.Property.EXP_PAINKILLER, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(Data.Property.EXP_EXERCISE, EnumSet.of(LeftWidgetFlag.NO_BALANCE));

        final EnumSet<LeftWidgetFlag> flags = EnumSet.of(LeftWidgetFlag.LABEL_RIGHT, LeftWidgetFlag.INSET, LeftWidgetFlag.NO_BALANCE);

        // Each dependent checkbox passes EXP_EXERCISE, a predicate that unboxes its value to
        // boolean, and true. The same flags set is reused for all nine calls.
        createAndBindCheckBoxWidget(Data.Property.EXP_PREVENTION_INSURANCE, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_ONLINE_COURSES, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_DAILY_ROUTINE, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_INDIVIDUAL_SPORT, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_MOTIVATION, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_REHA, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_BACK_TRAINING, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_WALKING, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
        createAndBindCheckBoxWidget(Data.Property.EXP_LOCAL_OFFERS, flags, Data.Property.EXP_EXERCISE, v -> ((Boolean) v).booleanValue(), true);
    }
}
