/*
 * Presents a boolean parameter as a Swing check box and keeps the widget's Boolean value and the
 * box's selection in step in both directions. User clicks reach itemStateChanged, which pushes the
 * new state through setValue. Program calls to setValue select the box and fire the value property
 * change. The value starts as false and is never null, since setValue rejects null.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JCheckBox;

import org.jdesktop.beansbinding.BeanProperty;

public class CheckBoxWidget extends LeftWidgetBase<JCheckBox,Boolean> implements ItemListener {
    
    private JCheckBox field;
    private Boolean value = Boolean.FALSE;

    public static final BeanProperty<CheckBoxWidget,Boolean> VALUE_PROPERTY = BeanProperty.create("value");
    public static final BeanProperty<CheckBoxWidget,Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
    public static final BeanProperty<CheckBoxWidget,Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

    public CheckBoxWidget(Param<?> param) {
        this(param,EnumSet.noneOf(LeftWidgetFlag.class));
    }

    public CheckBoxWidget(Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags) {
        super(param,leftWidgetFlags);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only item events from this widget's own box change the value; events from any other
        // source are ignored.
        if (e.getSource()==field) {
            final boolean state = field.isSelected();
            setValue(state);
        }
    }

    @Override
    public JCheckBox getInputComponent() {
        assert this.field!=null;
        return this.field;
    }

    @Override
    protected void handleFieldValueChange(PropertyChangeEvent evt) {
    }

    @Override
    protected void initInputComponent() {
        // With LABEL_RIGHT the label text stands right of the box, as the box's own text.
        this.field = new JCheckBox(getFlags().contains(LeftWidgetFlag.LABEL_RIGHT) ? messages().getString(getParam().name() + ".LabelText") : null);
        this.field.addItemListener(this);
    }

    @Override
    public Boolean getValue() {
        assert this.value!=null;
        return value;
    }

    @Override
    public void setValue(Boolean value) {
        if (value==null) throw new IllegalArgumentException("value must not be null.");
        final Boolean oldValue = this.value;
        this.value = value;
        // Selecting the box fires an item event only when its state changes. The nested setValue
        // call from itemStateChanged therefore finds the box already set, and the round trip stops
        // after one pass.
        this.field.setSelected(value);
        firePropertyChange(PROPERTY_NAME_VALUE, oldValue, value);
    }
    
}
