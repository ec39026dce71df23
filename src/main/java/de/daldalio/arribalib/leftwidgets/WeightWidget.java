/*
 * Edits body weight as a whole number bounded by the range of Weight.NULL, with Weight.valueOf
 * turning accepted numbers into values.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Weight;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class WeightWidget extends MeasureWidget<Weight> {

  public static final BeanProperty<WeightWidget, Weight> VALUE_PROPERTY = BeanProperty.create("value");

  public WeightWidget(final Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.WEIGHT, leftWidgetFlags);
  }

  @Override
  protected NumberFormatter getFormatter() {

    // Integer-only parsing; with the bounds set, stringToValue throws ParseException for numbers
    // outside the Weight range, so a value just above getMaximum is refused.
    final var formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;

  }

  @Override
  protected Integer getMaximum() {
    return Weight.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return Weight.NULL.getRange().getMinimum();
  }

  @Override
  protected Weight valueOf(final Number value) {
    return Weight.valueOf(value);
  }
}
