/*
 * Integer-only input widget for height, bounded by the static range of Height.NULL, that turns
 * committed numbers into values through Height.valueOf.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Height;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class HeightWidget extends MeasureWidget<Height> {

  public static final org.jdesktop.beansbinding.BeanProperty<HeightWidget, Height> VALUE_PROPERTY =
      BeanProperty.create("value");

  @SuppressWarnings("unchecked")
  public HeightWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.HEIGHT, leftWidgetFlags);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected NumberFormatter getFormatter() {
    // set up formatter
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getIntegerInstance());
    // Out-of-range text fails to parse, so commitEdit throws and the inherited alert logic beeps,
    // showing the error dialog on every third alert.
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;
  }

  @Override
  protected Integer getMaximum() {
    // Uses static data only, because the superclass constructor calls this before subclass fields
    // exist.
    return Height.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return Height.NULL.getRange().getMinimum();
  }

  @Override
  protected Height valueOf(Number value) {
    return Height.valueOf(value);
  }
}
