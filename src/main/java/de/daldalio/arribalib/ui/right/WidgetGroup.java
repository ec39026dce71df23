package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Panel grouping widgets, with an empty or a titled border.
 */
public class WidgetGroup extends JPanel {

    /**
     * Constructor with empty border around.
     */
    public WidgetGroup() {
        super();
        // Padding of 5 pixels on every side.
        final Border border = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        setBorder(border);
    }

    /**
     * Constructor with a bold title.
     *
     * @param title displayed title
     */
    public WidgetGroup(final String title) {
        super();
        final TitledBorder titledBorder = SwingUtils.makeTitleBold(BorderFactory
                .createTitledBorder(title));
        setBorder(titledBorder);
    }

    @Override
    public Dimension getMaximumSize() {
        // Height is capped at the preferred height and width is left open, so layouts that honour
        // the maximum size stretch the group horizontally only.
        return new Dimension(super.getMaximumSize().width, super
                .getPreferredSize().height);
    }

    /**
     * Enables or disables this group, its children and grandchildren.
     * This relies on the internal structure of the contained widgets.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // Reaches only three levels: children, grandchildren and their children. Anything nested
        // deeper keeps its enabled state.
        super.setEnabled(enabled);
        for (final Component component : getComponents()) {
            component.setEnabled(enabled);
            if (component instanceof JComponent) {
                for (final Component child : ((JComponent) component).getComponents()) {
                    child.setEnabled(enabled);
                    if (child instanceof JComponent) {
                        for (final Component grandchild : ((JComponent) child).getComponents()) {
                            grandchild.setEnabled(enabled);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out the components of the given widget group vertically, aligned
     * at the top, using a group layout.
     * Debug borders are applied to each component via
     * {@link DevTools#applyDebugBorders(JComponent)}.
     *
     * @param widgetGroup widget group whose components are laid out
     */
    public static void layoutTopComponents(final WidgetGroup widgetGroup) {
        // Replaces any existing layout. Only components already added are laid out, so call this
        // after adding them.
        final GroupLayout layout = new GroupLayout(widgetGroup);
        widgetGroup.setLayout(layout);

        final GroupLayout.ParallelGroup hGroup = layout.createParallelGroup();
        final GroupLayout.ParallelGroup vGroup = layout.createParallelGroup();
        final GroupLayout.SequentialGroup v1 = layout.createSequentialGroup();
        for (final Component component : widgetGroup.getComponents()) {
            if (component instanceof JComponent) {
                // Only JComponents get debug borders; other components are laid out without one.
                DevTools.applyDebugBorders((JComponent) component);
            }
            final GroupLayout.SequentialGroup h1 = layout.createSequentialGroup();
            // Horizontally each component may grow from its preferred width up to 800 pixels,
            // aligned on the leading edge.
            h1.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, 800);
            hGroup.addGroup(GroupLayout.Alignment.LEADING, h1);
            // Vertically each component is fixed at its preferred height and stacked top to bottom
            // in insertion order.
            v1.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);
        }
        vGroup.addGroup(GroupLayout.Alignment.LEADING, v1);
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
    }

}
