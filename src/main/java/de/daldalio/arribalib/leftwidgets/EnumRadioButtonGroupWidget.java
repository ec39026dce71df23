package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;

import java.beans.PropertyChangeEvent;
import java.util.EnumMap;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.BeanProperty;

/**
 * One radio button per constant of an enum, in one group, bound as one value. The constant NULL
 * gets no button; setting it clears the group.
 */
public class EnumRadioButtonGroupWidget<V extends Enum<V>> extends LeftWidgetBase<JPanel, V> {

    public static final BeanProperty<EnumRadioButtonGroupWidget<?>, ?> VALUE_PROPERTY = BeanProperty.create("value");
    public static final BeanProperty<EnumRadioButtonGroupWidget<?>, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");

    private final EnumMap<V, EnumRadioButton<V>> buttonMap;
    private final ButtonGroup group = new ButtonGroup();
    /** Created by initInputComponent during the super constructor, so it has no initializer. */
    private JPanel field;
    private V value;

    public EnumRadioButtonGroupWidget(Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags, Class<V> valueType) {
        super(param, leftWidgetFlags);
        buttonMap = new EnumMap<>(valueType);
        for (V constant : valueType.getEnumConstants()) {
            if (!"NULL".equals(constant.name())) {
                // Text key "<param name>.<constant name>", as for GenderWidget.
                EnumRadioButton<V> button = new EnumRadioButton<>(constant,
                        messages().getString(getParam().name() + "." + constant.name()));
                button.setName(String.format("%s:%s", getParam().propertyName(), constant.name()));
                button.addActionListener(e -> setValue(button.enumInstance()));
                buttonMap.put(constant, button);
                group.add(button);
                field.add(button);
            }
        }
    }

    @Override
    public JPanel getInputComponent() {
        assert field != null;
        return field;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public void setValue(V value) {
        final V oldValue = this.value;
        this.value = value;
        EnumRadioButton<V> button = value == null ? null : buttonMap.get(value);
        if (button == null) {
            group.clearSelection();
        } else {
            button.setSelected(true);
        }
        firePropertyChange(PROPERTY_NAME_VALUE, oldValue, value);
    }

    /**
     * The panel does not pass its enabled state on, so the buttons are switched here.
     */
    @Override
    public void setActive(boolean active) {
        buttonMap.values().forEach(button -> button.setEnabled(active));
        super.setActive(active);
    }

    @Override
    protected void initInputComponent() {
        field = new JPanel();
    }

    @Override
    protected void handleFieldValueChange(PropertyChangeEvent evt) {
        // Clicks arrive through the button listeners.
    }
}
