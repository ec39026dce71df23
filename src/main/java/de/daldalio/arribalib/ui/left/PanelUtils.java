package de.daldalio.arribalib.ui.left;

import de.daldalio.arribalib.leftwidgets.CheckBoxWidget;
import de.daldalio.arribalib.leftwidgets.GenderWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.RadioButtonWidget;
import de.daldalio.arribalib.types.PpiIndication;
import de.daldalio.arribalib.util.DevTools;

import java.awt.Color;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("SpellCheckingInspection")
public class PanelUtils {

    /**
     * Layouts simple grid panel with widget information.
     * <p>Row widgets: LabelWidget, input, unitLabelWidget, balanceButtonWidget, infoButtonWidget
     * with aligned label, components and buttons.
     * <p>Usable for groups of widgets with varying component sizes. Widgets does not
     * get equaled size. <p>Labels get resized to keep components of the same column and
     * type on the same position. Therefore all commonly used component sizes
     * (e.g. TextFields) have to be created with the same columns size.
     *
     * @param component JComponent with not already assigned layout manager
     * @param widgets list of widgets to layout
     */
    public static void layoutGroup(JComponent component, List<LeftWidget<? extends JComponent, ?>> widgets) {
        // Widest minimum label width in this list; an empty list gives 0. Labels of 80 and 95
        // pixels give 95.
        int labelWidth = 0;
        for (LeftWidget<? extends JComponent, ?> widget : widgets) {
            labelWidth = Math.max(labelWidth, widget.getWidgetLabel().getMinimumSize().width);
        }
        layoutGroup(component, widgets, labelWidth);
    }


    /**
     * Layouts simple grid panel with widget information.
     * <p>Row widgets: LabelWidget, input, unitLabelWidget, balanceButtonWidget, infoButtonWidget
     * with aligned label, components and buttons.
     * <p>Usable for groups of widgets with varying component sizes. Widgets does not
     * get equaled size. <p> Labels get forced to minimum size for keeping components of the same column
     * on same position of different groups in the same container when minLabelWidth is the same for all
     * groups. Therefore all commonly used component sizes (e.g. TextFields) have to be created
     * with the same columns size.
     * <p>
     * Present GenderWidget is rendered special with one label, two inputs.
     *
     * @param component JComponent with not already assigned layout manager
     * @param widgets list of widgets to layout
     * @param labelMinWidth minimum width of labels. Group will be aligned to right to avoid gaps.
     */
    public static void layoutGroup(JComponent component, List<LeftWidget<? extends JComponent, ?>> widgets, int labelMinWidth) {

        // Replaces any layout the component already had.
        GroupLayout layout = new GroupLayout(component);
        component.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

        // Trailing alignment right-aligns the labels, so all inputs start in one column.
        GroupLayout.ParallelGroup labelGroup = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup inputGroup = layout.createParallelGroup();
        GroupLayout.ParallelGroup balanceGroup = layout.createParallelGroup();
        GroupLayout.ParallelGroup infoGroup = layout.createParallelGroup();

        for (LeftWidget<? extends JComponent, ?> widget : widgets) {
            LayoutStyle.ComponentPlacement gap = LayoutStyle.ComponentPlacement.RELATED;
            GroupLayout.Alignment widgetLabelAlignment = GroupLayout.Alignment.BASELINE;
            JComponent primaryComponent;
            JComponent secondaryComponent;
            // Assumes the gender input holds at least two children; both options share one row
            // with an unrelated gap between them.
            if (widget instanceof GenderWidget) {
                primaryComponent = (JComponent) widget.getInputComponent().getComponents()[0];
                gap = LayoutStyle.ComponentPlacement.UNRELATED;
                secondaryComponent = (JComponent) widget.getInputComponent().getComponents()[1];
            } else if (widget instanceof RadioButtonWidget) {
                // This indication's label aligns to the trailing edge instead of the baseline.
                if (widget.getValue() == PpiIndication.PPI_PEPTIC_ULCUS) {
                    widgetLabelAlignment = GroupLayout.Alignment.TRAILING;
                }
                // The INSET flag, or the unit label text "DO_INSET" as a marker: a blank label
                // fills the first slot, so the radio button is indented into the second.
                if (widget.getFlags().contains(LeftWidgetFlag.INSET) || "DO_INSET".equals(widget.getUnitLabel().getText())) {
                    primaryComponent = new JLabel("    ");
                    secondaryComponent = widget.getInputComponent();
                } else {
                    primaryComponent = widget.getInputComponent();
                    secondaryComponent = null;
                }
            } else {
                primaryComponent = widget.getInputComponent();
                // Spaces with centred text give the check box a baseline, as fixBaseLine does for
                // buttons. With LABEL_RIGHT the box keeps its text, which is its label.
                if (widget instanceof CheckBoxWidget && !widget.getFlags().contains(LeftWidgetFlag.LABEL_RIGHT)) {
                    ((JCheckBox) primaryComponent).setText("     ");
                    ((JCheckBox) primaryComponent).setHorizontalTextPosition(SwingConstants.CENTER);
                }
                // INSET indents the input behind a blank first slot. A blank unit label leaves the
                // row with a single component.
                if (widget.getFlags().contains(LeftWidgetFlag.INSET)) {
                    secondaryComponent = primaryComponent;
                    primaryComponent = new JLabel("    ");
                } else if (StringUtils.isBlank(widget.getUnitLabel().getText())) {
                    secondaryComponent = null;
                } else {
                    secondaryComponent = widget.getUnitLabel();
                    // Unit text is shown at 80 % of the container font size, so 12 pt becomes 9.6
                    // pt.
                    secondaryComponent.setFont(component.getFont().deriveFont(component.getFont().getSize2D() * 0.8f));
                }
            }
            DevTools.applyDebugBorders(primaryComponent, Color.RED);
            // Every label is at least labelMinWidth wide, so separate groups given the same value
            // line up their inputs.
            labelGroup.addComponent(widget.getWidgetLabel(), labelMinWidth, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
            GroupLayout.SequentialGroup rowGroup = layout.createSequentialGroup()
                    .addComponent(primaryComponent, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, primaryComponent.getMinimumSize().width);
            if (secondaryComponent != null) {
                DevTools.applyDebugBorders(secondaryComponent, Color.RED);
                rowGroup.addPreferredGap(gap).addComponent(secondaryComponent, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.PREFERRED_SIZE, secondaryComponent.getMinimumSize().width);
            }
            inputGroup.addGroup(rowGroup);
            // The buttons are changed in place and their text is overwritten.
            balanceGroup.addComponent(fixBaseLine(widget.getBalanceButton()));
            infoGroup.addComponent(fixBaseLine(widget.getInfoButton()));


            GroupLayout.ParallelGroup inputRow = layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(primaryComponent);
            if (secondaryComponent != null) {
                inputRow.addComponent(secondaryComponent);
            }

            // Each row is baseline-aligned across label, inputs and both buttons.
            vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE, true)
                    .addComponent(widget.getWidgetLabel(), widgetLabelAlignment, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(inputRow)
                    .addComponent(widget.getBalanceButton(), GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(widget.getInfoButton(), GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE));
        }

        // Columns from left to right: labels, inputs, balance buttons, info buttons, with wider
        // gaps before the inputs and before the balance buttons.
        hGroup.addGroup(labelGroup).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(inputGroup).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(balanceGroup)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(infoGroup);

        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);

    }

    /**
     * Image-only buttons have no baseline for GroupLayout; blank text centred over the icon gives
     * them one. Any existing text is replaced.
     */
    private static JButton fixBaseLine(JButton button) {
        //fixes the baseline problem with image based buttons and GroupLayout
        button.setText("    ");
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        return button;
    }
}
