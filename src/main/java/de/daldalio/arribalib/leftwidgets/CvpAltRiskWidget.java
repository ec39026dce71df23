/*
 * Measure widget for the CVP_ALT_RISK data property. It parses decimal numbers, keeps them within
 * the Double range held by CvpAltRisk.NULL, and turns the parsed number into a CvpAltRisk.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.CvpAltRisk;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

/**
 * Entry widget for a risk in per cent from another risk calculator, within the range defined on
 * CvpAltRisk.NULL.
 */
public class CvpAltRiskWidget extends MeasureWidget<CvpAltRisk> {

  /**
   * Beans Binding properties by name: value, active and visible are looked up on the widget under
   * these names.
   */
  public static final BeanProperty<CvpAltRiskWidget, CvpAltRisk> VALUE_PROPERTY = BeanProperty.create("value");
  public static final BeanProperty<CvpAltRiskWidget, Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
  public static final BeanProperty<CvpAltRiskWidget, Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

  public CvpAltRiskWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.CVP_ALT_RISK, leftWidgetFlags);
  }

  @Override
  protected NumberFormatter getFormatter() {
    // The general number instance accepts fractions in the locale's format, unlike the integer
    // format of AgeWidget; the minimum and maximum make the formatter refuse values outside the
    // range.
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance());
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;
  }

  @Override
  protected Double getMaximum() {
    return CvpAltRisk.NULL.getRange().getMaximum();
  }

  @Override
  protected Double getMinimum() {
    return CvpAltRisk.NULL.getRange().getMinimum();
  }

  @Override
  protected CvpAltRisk valueOf(Number value) {
    return CvpAltRisk.valueOf(value);
  }
}
