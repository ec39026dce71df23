/*
 * Integer-only input widget for the daily PPI dose, bounded by the static range of
 * PpiDailyDose.NULL.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.PpiDailyDose;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class PpiDailyDoseWidget extends MeasureWidget<PpiDailyDose> {

  public static final org.jdesktop.beansbinding.BeanProperty<PpiDailyDoseWidget, PpiDailyDose>
      VALUE_PROPERTY =
      BeanProperty.create("value");

  public PpiDailyDoseWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.PPI_DAILY_DOSE, leftWidgetFlags);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected NumberFormatter getFormatter() {
    // set up formatter
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
    // Out-of-range text fails to parse, so commitEdit throws and the inherited handler alerts the
    // user instead of changing the value.
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;
  }

  @Override
  protected Integer getMaximum() {
    // Uses static data only, because it is read during the superclass constructor.
    return PpiDailyDose.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return PpiDailyDose.NULL.getRange().getMinimum();
  }

  @Override
  protected PpiDailyDose valueOf(Number value) {
    // The superclass constructor also calls this with null to build the initial value.
    return PpiDailyDose.valueOf(value);
  }
}
