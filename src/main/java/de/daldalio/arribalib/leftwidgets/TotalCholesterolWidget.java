/*
 * Edits total cholesterol with two accepted ranges: a primary Integer range and an alternative
 * Double range, both read from TotalCholesterol.NULL, with parsed numbers turned into values by
 * TotalCholesterol.valueOf.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.util.Set;

import org.jdesktop.beansbinding.BeanProperty;

public class TotalCholesterolWidget extends MeasureWithAlternativeWidget<TotalCholesterol> {

  public static final BeanProperty<TotalCholesterolWidget, TotalCholesterol> VALUE_PROPERTY = BeanProperty.create("value");
  public static final BeanProperty<TotalCholesterolWidget, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
  public static final BeanProperty<TotalCholesterolWidget, Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

  public TotalCholesterolWidget(final Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.TOTAL_CHOLESTEROL, leftWidgetFlags);
  }

  @Override
  protected Double getAlternativeMaximum() {
    // The alternative bounds are Doubles, unlike the Integer primary bounds, so that range can
    // hold fractional values.
    return TotalCholesterol.NULL.getAltRange().getMaximum();
  }

  @Override
  protected Double getAlternativeMinimum() {
    return TotalCholesterol.NULL.getAltRange().getMinimum();
  }

  @Override
  protected Integer getMaximum() {
    // Both ranges come from the NULL constant, so every instance shares them.
    return TotalCholesterol.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return TotalCholesterol.NULL.getRange().getMinimum();
  }

  @Override
  protected TotalCholesterol valueOf(final Number value) {
    return TotalCholesterol.valueOf(value);
  }
}
