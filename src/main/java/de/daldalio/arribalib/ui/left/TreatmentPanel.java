/*
 * Builds a treatment input panel that, after the parent's construction, lays out the behaviour and
 * medication widget lists as two titled groups with one shared label width, so their input columns
 * line up. The info and balance listener methods attach a listener to the widgets of both lists,
 * and bindings get the Treatment prefix.
 */
package de.daldalio.arribalib.ui.left;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.leftwidgets.LeftWidget;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Base class for treatment input panels. Besides the common widgets it lays out
 * separate titled groups for behaviour and medication widgets.
 */

public abstract class TreatmentPanel extends LeftPanel {

    private final static Messages MESSAGES = Messages.forClass(TreatmentPanel.class);

    private List<LeftWidget<? extends JComponent, ?>> behaviourWidgets;

    private List<LeftWidget<? extends JComponent, ?>> medicationWidgets;

    /**
     * Subclasses must have filled the two lists by the time this constructor runs past super, as
     * the groups are laid out once here and later additions are never placed.
     */
    public TreatmentPanel(Consultation consultation) {
        super(consultation);
        // Labels of both groups are measured together, e.g. widest labels of 80 and 95 give 95 +
        // 20 = 115 for both panels.
        int labelWidth = 0;
        for (LeftWidget<? extends JComponent, ?> widget : getBehaviourWidgets()) {
            labelWidth = Math.max(labelWidth, widget.getWidgetLabel().getMinimumSize().width);
        }
        for (LeftWidget<? extends JComponent, ?> widget : getMedicationWidgets()) {
            labelWidth = Math.max(labelWidth, widget.getWidgetLabel().getMinimumSize().width);
        }
        labelWidth += 20;

        addPanel(40, labelWidth, getBehaviourWidgets(), MESSAGES.getString("behaviour.titleBorder"));
        addPanel(30, labelWidth, getMedicationWidgets(), MESSAGES.getString("medication.titleBorder"));
    }

    /**
     * An empty list adds neither the strut nor the panel, so no blank titled box appears.
     */
    protected void addPanel(int distance, int labelWidth, List<LeftWidget<? extends JComponent, ?>> widgetGroup, String title) {
        if (widgetGroup.size() > 0) {
            add(Box.createVerticalStrut(distance));
            JPanel panel = new JPanel();
            PanelUtils.layoutGroup(panel, widgetGroup, labelWidth);
            TitledBorder titledBorder = BorderFactory.createTitledBorder(title);
            titledBorder = SwingUtils.makeTitleBold(titledBorder);
            panel.setBorder(titledBorder);
            // 0.5 asks for centred horizontal alignment in layouts that honour alignmentX.
            panel.setAlignmentX(0.5f);
            add(panel);
        }

    }

    /**
     * The list is created on first access with no field initializer, so a list filled during the
     * super constructor is not replaced when this class's fields are initialised.
     */
    protected List<LeftWidget<? extends JComponent, ?>> getBehaviourWidgets() {
        if (behaviourWidgets == null) {
            behaviourWidgets = new ArrayList<>();
        }
        return behaviourWidgets;
    }

    protected List<LeftWidget<? extends JComponent, ?>> getMedicationWidgets() {
        if (medicationWidgets == null) {
            medicationWidgets = new ArrayList<>();
        }
        return medicationWidgets;
    }

    /**
     * Each call attaches the listener again; Swing keeps duplicates, so calling twice fires it
     * twice.
     */
    @Override
    public void addInfoButtonsListener(ActionListener listener) {
        super.addInfoButtonsListener(listener);

        for (LeftWidget<? extends JComponent, ?> widget : getBehaviourWidgets()) {
            widget.getInfoButton().addActionListener(listener);
        }
        for (LeftWidget<? extends JComponent, ?> widget : getMedicationWidgets()) {
            widget.getInfoButton().addActionListener(listener);
        }
    }

    /**
     * Same pattern as the info buttons.
     */
    @Override
    public void addBalanceButtonsListener(ActionListener listener) {
        super.addBalanceButtonsListener(listener);

        for (LeftWidget<? extends JComponent, ?> widget : getBehaviourWidgets()) {
            widget.getBalanceButton().addActionListener(listener);
        }
        for (LeftWidget<? extends JComponent, ?> widget : getMedicationWidgets()) {
            widget.getBalanceButton().addActionListener(listener);
        }
    }

    /**
     * One %s placeholder, e.g. String.format with weight gives Treatment-weight.
     */
    @Override
    protected String bindingListenerNameFormat() {
        return "Treatment-%s";
    }

}
