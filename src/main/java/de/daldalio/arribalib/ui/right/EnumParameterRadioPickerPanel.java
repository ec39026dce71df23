/*
 * Shows one radio button per constant of an enum, in declaration order, inside a button group so
 * only one is checked. The chosen constant is kept in a field. A click selects that constant and
 * marks it as set by the user, and every change of selection fires a "selected" property change.
 */
package de.daldalio.arribalib.ui.right;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel that shows radio buttons to pick any of the enum values from
 * the passed enum class.
 */
public class EnumParameterRadioPickerPanel<E extends Enum<E> & EnumParameter> extends JPanel {

    /**
     * Null until a button is clicked or setSelected is called with a value.
     */
    private E selected;

    private final Map<E, JRadioButton> buttonMap;

    public EnumParameterRadioPickerPanel(Class<E> enumType, LayoutManager layout) {
        super(layout);

        this.buttonMap = new HashMap<>(enumType.getEnumConstants().length);
        initComponents(enumType);
    }

    private void initComponents(final Class<E> enumType) {
        // The panel is named after the enum, e.g. an enum Gender gives "pickGender", and each
        // button after its constant's name.
        setName(String.format("pick%s", enumType.getSimpleName()));

        ButtonGroup group = new ButtonGroup();
        for (final E param : enumType.getEnumConstants()) {
            JRadioButton button = new JRadioButton(param.displayName());
            button.setName(param.name());

            buttonMap.put(param, button);

            // On a click the selection is updated first, then the constant is flagged; enum
            // constants are singletons, so that flag is shared by every panel and user of the
            // constant.
            button.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    EnumParameterRadioPickerPanel.this.setSelected(param);
                    param.setSetByUser(true);
                }
            });

            group.add(button);
            add(button);
        }
    }

    /**
     * @return the selected value
     */
    public E getSelected() {
        return selected;
    }

    /**
     * @param selected the value to select; null is ignored
     */
    public void setSelected(E selected) {
        // A null argument leaves the current selection unchanged; programmatic selection does not
        // mark the constant as set by the user.
        if (selected != null) {
            E oldValue = this.selected;
            this.selected = selected;

            // Checking a button in the group unchecks the others and fires no action event, so
            // this does not loop back into the click handler.
            buttonMap.get(selected).setSelected(true);

            // No event is fired when the same constant is selected again, since old and new values
            // are equal.
            firePropertyChange("selected", oldValue, selected);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the panel alone would leave its buttons clickable, so the state is pushed to
        // each button.
        buttonMap.forEach((key, button) -> button.setEnabled(enabled));
    }
}
