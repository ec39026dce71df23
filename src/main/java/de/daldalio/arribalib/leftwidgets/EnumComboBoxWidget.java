/*
 * Offers one choice among the constants of an enum type in a combo box, where single constants can
 * be disabled, shown greyed out and refused when picked. The constructor builds one item per
 * constant. Each item is labelled from the resource bundle under the parameter name, a dot and the
 * constant name, and is recorded in an EnumMap so values map back to their items. A user's pick
 * reaches actionPerformed. It either adopts the item's value through setValue or, when the pick is
 * disabled, reselects the item of the current value.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.EnumMap;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.jdesktop.beansbinding.BeanProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnumComboBoxWidget<V extends Enum<V>> extends LeftWidgetBase<JComboBox,V> implements ActionListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(EnumComboBoxWidget.class);
    
    private JComboBox<EnumComboBoxItem<V>> field;
    private V value;
    /**
     * Holds one item per enum constant, so setValue, setValueEnabled and the undoing of a disabled
     * pick can find the item for a value.
     */
    private final EnumMap<V,EnumComboBoxItem<V>> itemMap;

    public static final BeanProperty<EnumComboBoxWidget<?>,Boolean> VALUE_PROPERTY = BeanProperty.create("value");
    public static final BeanProperty<EnumComboBoxWidget<?>,Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");

    public EnumComboBoxWidget(Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags, Class<V> valueType) {
        super(param,leftWidgetFlags);
        assert valueType!=null;
        this.itemMap = new EnumMap<>(valueType);
        // The loop adds items to field, so field must already exist at this point. Items appear in
        // the declaration order of the constants, and each starts out enabled.
        for (V value : valueType.getEnumConstants()) {
            String text = messages().getString(getParam().name()+"."+value.name());
            EnumComboBoxItem<V> item = new EnumComboBoxItem<>(value,text,true);
            this.itemMap.put(value,item);
            this.field.addItem(item);
        }
    }

    /**
     * As above, with the number of rows the open drop-down shows without scrolling.
     */
    public EnumComboBoxWidget(Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags, Class<V> valueType, int maximumRowCount) {
        this(param, leftWidgetFlags, valueType);
        this.field.setMaximumRowCount(maximumRowCount);
    }

    @Override
    public JComboBox getInputComponent() {
        assert this.field!=null;
        return field;
    }

    @Override
    protected void handleFieldValueChange(PropertyChangeEvent evt) {
    }

    @Override
    protected void initInputComponent() {
        this.field = new JComboBox<>();
        // Shows disabled items greyed out in the open list.
        this.field.setRenderer(new EnumCellRenderer());
        this.field.addActionListener(this);
    }

    @Override
    public V getValue() {
        assert this.value!=null;
        return value;
    }

    @Override
    public void setValue(V value) {
        if (value==null) throw new IllegalArgumentException("value must not be null.");
        this.field.setSelectedItem(itemMap.get(value));
        final V oldValue = this.value;
        this.value = value;
        firePropertyChange(PROPERTY_NAME_VALUE, oldValue, value);
    }

    /**
     * Only flips the flag on the item. The item stays in the list and is greyed out by
     * EnumCellRenderer whenever the list is next painted.
     */
    public void setValueEnabled(V value, boolean enabled) {
        this.itemMap.get(value).setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==field) {
            EnumComboBoxItem<V> selectedItem = (EnumComboBoxItem<V>)field.getSelectedItem();
            LOGGER.debug("selectedItem: {}",selectedItem);
            if (selectedItem.isEnabled()) {
                setValue(selectedItem.getValue());
            } else {
                // A disabled pick is undone by selecting the item of the value held before, so a
                // user's choice never stores a disabled constant.
                field.setSelectedItem(itemMap.get(getValue()));
            }
        }
    }

    static class EnumComboBoxItem<V> {

        private final V value;
        private final String text;
        private boolean enabled;

        EnumComboBoxItem(V value, String text, boolean enabled) {
            this.value = value;
            this.text = text;
            this.enabled = enabled;
        }

        V getValue() {
            return value;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return text;
        }
        
    }
    
    private static class EnumCellRenderer extends BasicComboBoxRenderer.UIResource {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            EnumComboBoxItem item = (EnumComboBoxItem)value;
            if (!item.isEnabled()) {
                // Keeps the list background even for the row under the cursor, so a disabled row
                // shows no selection highlight. Its text is drawn in the look and feel's disabled
                // label colour.
                component.setBackground(list.getBackground());
                component.setForeground(UIManager.getColor ("Label.disabledForeground"));
            }
            return component;
        }
    }
}
