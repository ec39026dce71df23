/*
 * Measure widget for the AGE data property. It parses whole numbers, keeps them within the range
 * held by Age.NULL, and turns the parsed number into an Age.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Age;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

/**
 * Entry widget for the age in whole years, within the range defined on Age.NULL.
 */
public class AgeWidget extends MeasureWidget<Age> {

  /**
   * Beans Binding properties by name: value, active and visible are looked up on the widget under
   * these names.
   */
  public static final BeanProperty<AgeWidget, Age> VALUE_PROPERTY = BeanProperty.create("value");
  public static final BeanProperty<AgeWidget, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
  public static final BeanProperty<AgeWidget, Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

  public AgeWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.AGE, leftWidgetFlags);
  }

  @Override
  protected NumberFormatter getFormatter() {
    // The integer instance parses whole numbers only; the minimum and maximum make the formatter
    // refuse values outside the range.
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;
  }

  @Override
  protected Integer getMaximum() {
    return Age.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return Age.NULL.getRange().getMinimum();
  }

  @Override
  protected Age valueOf(Number value) {
    return Age.valueOf(value);
  }
}
