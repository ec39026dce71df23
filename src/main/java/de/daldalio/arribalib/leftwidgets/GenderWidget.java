/*
 * Shows the gender as a row of radio buttons, one per Gender constant, grouped so at most one is
 * selected, and mirrors the choice in the widget's value. A click on a button goes through its
 * action listener into setValue. A call to setValue from code selects the matching button instead.
 * The value stays null until one of the two happens.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Gender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.jdesktop.beansbinding.BeanProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenderWidget extends LeftWidgetBase<JPanel, Gender> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GenderWidget.class);

    public static final BeanProperty<GenderWidget, Gender> VALUE_PROPERTY = BeanProperty.create("value");

    private EnumMap<Gender, EnumRadioButton<Gender>> buttonMap;
    private JPanel field;
    private Gender value;

    public GenderWidget() {
        this(EnumSet.noneOf(LeftWidgetFlag.class));
    }

    public GenderWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
        super(Data.Property.GENDER, leftWidgetFlags);
    }

    @Override
    public JPanel getInputComponent() {
        assert field != null;
        return field;
    }

    @Override
    public Gender getValue() {
        return value;
    }

    @Override
    public void setValue(Gender value) {
        if (value == null) throw new IllegalArgumentException("value must not be null.");
        final Gender oldValue = this.value;
        this.value = value;
        // The button is only touched when the value really changes. After a click the button is
        // already selected, and for an equal value nothing on screen needs updating.
        if (value != oldValue) {
            final EnumRadioButton<Gender> radioButton = buttonMap.get(value);
            assert radioButton != null;
            radioButton.setSelected(true);
        }
        firePropertyChange(PROPERTY_NAME_VALUE, oldValue, value);
    }

    @Override
    protected void handleFieldValueChange(PropertyChangeEvent evt) {
        LOGGER.warn("There shouldn't be a call to handleValueChange! evt = {}", evt);
    }

    @Override
    protected void initInputComponent() {
        buttonMap = new EnumMap<>(Gender.class);
        field = new JPanel();
        ButtonGroup group = new ButtonGroup();
        for (Gender gender : Gender.values()) {
            final EnumRadioButton<Gender> button = new EnumRadioButton<>(gender, messages().getString(getParam().name() + "." + gender.name()));
            // Gives each button a distinct component name: the text gender: followed by the
            // constant name.
            button.setName(String.format("gender:%s", gender.name()));
            buttonMap.put(gender, button);
            field.add(button);
            group.add(button);
            // The listener takes its constant from the button it was made for, so each click maps
            // to exactly one Gender.
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setValue(button.enumInstance());
                }
            });
        }
    }

}
