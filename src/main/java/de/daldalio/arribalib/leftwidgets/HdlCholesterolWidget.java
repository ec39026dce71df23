/*
 * Input widget for HDL cholesterol that accepts the primary or the alternative unit through the
 * inherited two-range formatter; setValue shows default values in light gray and restores the
 * normal foreground for all others.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.HdlCholesterol;

import java.awt.Color;
import java.util.Set;

import org.jdesktop.beansbinding.BeanProperty;

public class HdlCholesterolWidget extends MeasureWithAlternativeWidget<HdlCholesterol> {

  public static final org.jdesktop.beansbinding.BeanProperty<HdlCholesterolWidget, HdlCholesterol>
      VALUE_PROPERTY =
      BeanProperty.create("value");

  public static final org.jdesktop.beansbinding.BeanProperty<HdlCholesterolWidget, Boolean>
      ACTIVE_PROPERTY =
      BeanProperty.create("active");

  public static final org.jdesktop.beansbinding.BeanProperty<HdlCholesterolWidget, Boolean>
      VISIBLE_PROPERTY =
      BeanProperty.create("visible");

  /**
   * Set after the superclass constructor has built the input field, so it holds that field's
   * initial foreground color.
   */
  private final Color activeForeground;

  public HdlCholesterolWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.HDL_CHOLESTEROL, leftWidgetFlags);
    activeForeground = getInputComponent().getForeground();
  }

  @Override
  protected Double getAlternativeMaximum() {
    // Reads static NULL bounds because the superclass constructor calls these getters, through the
    // formatter and tool tip, before any field of this class is set.
    return HdlCholesterol.NULL.getAltRange().getMaximum();
  }

  @Override
  protected Double getAlternativeMinimum() {
    return HdlCholesterol.NULL.getAltRange().getMinimum();
  }

  @Override
  protected Integer getMaximum() {
    return HdlCholesterol.NULL.getRange().getMaximum();
  }

  @Override
  protected Integer getMinimum() {
    return HdlCholesterol.NULL.getRange().getMinimum();
  }

  @Override
  protected HdlCholesterol valueOf(Number value) {
    return HdlCholesterol.valueOf(value);
  }

  @Override
  public void setValue(HdlCholesterol value) {
    super.setValue(value);
    // value is non-null here because super.setValue throws on null.
    if (value.isDefaultValue()) {
      // show default values in light gray
      getInputComponent().setForeground(Color.LIGHT_GRAY);
    } else {
      getInputComponent().setForeground(activeForeground);
    }
  }
}
