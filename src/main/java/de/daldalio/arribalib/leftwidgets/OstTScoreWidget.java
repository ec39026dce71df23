/*
 * Input widget for the OST T-score. Unlike the integer widgets, it parses with a general number
 * format, so decimal input is accepted within the Double range of TScore.NULL.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.TScore;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class OstTScoreWidget extends MeasureWidget<TScore> {

  public static final org.jdesktop.beansbinding.BeanProperty<OstTScoreWidget, TScore>
      VALUE_PROPERTY =
      BeanProperty.create("value");

  public static final org.jdesktop.beansbinding.BeanProperty<OstTScoreWidget, Boolean>
      ACTIVE_PROPERTY =
      BeanProperty.create("active");

  public static final org.jdesktop.beansbinding.BeanProperty<OstTScoreWidget, Boolean>
      VISIBLE_PROPERTY =
      BeanProperty.create("visible");

  public OstTScoreWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
    super(Data.Property.OST_T_SCORE, leftWidgetFlags);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected NumberFormatter getFormatter() {
    // set up formatter
    NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance());
    // Values outside these bounds fail to parse, so commitEdit throws and the inherited alert
    // runs.
    formatter.setMinimum(getMinimum());
    formatter.setMaximum(getMaximum());
    return formatter;
  }

  @Override
  protected Double getMaximum() {
    // Uses static data only, because the superclass constructor calls this before subclass fields
    // are set.
    return TScore.NULL.getRange().getMaximum();
  }

  @Override
  protected Double getMinimum() {
    return TScore.NULL.getRange().getMinimum();
  }

  @Override
  protected TScore valueOf(Number value) {
    // The superclass constructor calls this once with null to build the initial value.
    return TScore.valueOf(value);
  }
}
