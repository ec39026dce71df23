/*
 * Edits systolic blood pressure as a whole number bounded by the range of
 * SystolicBloodPressure.NULL, turning accepted numbers into values through
 * SystolicBloodPressure.valueOf.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.SystolicBloodPressure;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class SystolicBloodPressureWidget extends MeasureWidget<SystolicBloodPressure> {

  public static final BeanProperty<SystolicBloodPressureWidget, SystolicBloodPressure> VALUE_PROPERTY = BeanProperty.create("value");
  public static final BeanProperty<SystolicBloodPressureWidget, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
  public static final BeanProperty<SystolicBloodPressureWidget, Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

  public SystolicBloodPressureWidget(final Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.SYSTOLIC_BLOOD_PRESSURE, leftWidgetFlags);
  }

  @Override
  protected NumberFormatter getFormatter() {

    // Integer-only number format; with the minimum and maximum set, stringToValue throws
    // ParseException for numbers outside the range, so an entry one above getMaximum is refused.
    final var formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;

  }

  @Override
  protected Comparable<Integer> getMaximum() {
    // Bounds come from the NULL constant, so all values of the type share one range.
    return SystolicBloodPressure.NULL.getRange().getMaximum();
  }

  @Override
  protected Comparable<Integer> getMinimum() {
    return SystolicBloodPressure.NULL.getRange().getMinimum();
  }

  @Override
  protected SystolicBloodPressure valueOf(final Number value) {
    // Conversion from the formatter's parsed Number is left to the type.
    return SystolicBloodPressure.valueOf(value);
  }
}
