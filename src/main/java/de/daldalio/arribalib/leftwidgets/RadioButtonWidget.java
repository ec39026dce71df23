/*
 * Shows one enum constant as a radio button whose value is that constant while the button is
 * selected and null otherwise. Each change is published as a "value" property change, and clicks
 * reach setValue through the action listener.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;

import java.beans.PropertyChangeEvent;
import java.util.Set;

import javax.swing.JRadioButton;

import org.jdesktop.beansbinding.BeanProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RadioButtonWidget<V extends Enum<V>> extends
      LeftWidgetBase<JRadioButton, V> {
  private static final Logger LOGGER =
        LoggerFactory.getLogger(RadioButtonWidget.class);

  /**
   * No initializer, so a button assigned before this class's field initializers run is kept.
   */
  private JRadioButton field;
  private final V represented;
  private V value;

  public static final BeanProperty<RadioButtonWidget<?>, ?> VALUE_PROPERTY = BeanProperty.create("value");
  public static final BeanProperty<RadioButtonWidget<?>, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");

  public RadioButtonWidget(final Param<?> parameter, final V represented,
        final Set<LeftWidgetFlag> leftWidgetFlags) {
    super(parameter, leftWidgetFlags);
    this.represented = represented;
    this.value = represented;
    field.setText(messages().getString(represented.name()));
  }

  @Override
  public V getValue() {
    LOGGER.debug(" {} getValue: {}", represented, value);
    return value;
  }

  @Override
  public void setValue(final V value) {
    LOGGER.debug(" {} setValue: {}", represented, value);
    if (value == represented) {
      if (!field.isSelected()) {
        LOGGER.debug("    will call doClick");
        // doClick selects the button and fires the action listener, which re-enters setValue with
        // the same constant; that inner call skips this branch and fires its own change.
        field.doClick();
      }
      field.setSelected(true);
      final V oldValue = this.value;
      this.value = value;
      firePropertyChange("value", oldValue, value);
    } else {
      field.setSelected(false);
      final V oldValue = this.value;
      // Any other constant, or null, clears the value rather than storing it.
      this.value = null;
      firePropertyChange("value", oldValue, null);
    }
    LOGGER.debug(" {}   selected: {}, value: {}", represented,
          field.isSelected(), this.value);
  }

  @Override
  protected void initInputComponent() {
    this.field = new JRadioButton();
    // represented is read only at click time, after the constructor has assigned it.
    this.field.addActionListener(e -> setValue(represented));
  }

  @Override
  public JRadioButton getInputComponent() {
    return this.field;
  }

  @Override
  protected void handleFieldValueChange(final PropertyChangeEvent evt) {
    // Nothing to do here, handled in initInputComponent
  }
}
