/*
 * Base for measures that can be entered in a primary or an alternative unit: it sets up a
 * two-range formatter with both ranges, passes all four bounds to the error and tool tip texts,
 * and shows a set value in the unit it was entered in.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;
import de.daldalio.arribalib.types.MeasureWithAlternative;
import de.daldalio.arribalib.util.MathUtils;

import java.util.Set;

public abstract class MeasureWithAlternativeWidget<V extends MeasureWithAlternative<? extends Number, ? extends Number>>
    extends MeasureWidget<V> {

  protected MeasureWithAlternativeWidget(final Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags) {
    super(param, leftWidgetFlags);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected TwoRangesNumberFormatter getFormatter() {

    // set up formatter
    TwoRangesNumberFormatter formatter = new TwoRangesNumberFormatter();
    // The outer formatter takes the alternative range and the second formatter takes the primary
    // range.
    formatter.setMinimum(getAlternativeMinimum());
    formatter.setMaximum(getAlternativeMaximum());
    formatter.getSecondNumberFormatter().setMinimum(getMinimum());
    formatter.getSecondNumberFormatter().setMaximum(getMaximum());
    return formatter;
  }

  protected abstract Comparable<? extends Number> getAlternativeMinimum();
  protected abstract Comparable<? extends Number> getAlternativeMaximum();

  @Override
  protected String getErrorText() {
    String errorFormat = messages().getString(getParam().name() + ".ErrorFormat");
    // The arguments are passed as primary minimum, primary maximum, alternative minimum and
    // alternative maximum, so the message must use them as %1$ to %4$, or as four %s in that
    // order.
    return String.format(errorFormat, getMinimum(),
        getMaximum(), getAlternativeMinimum(), getAlternativeMaximum());
  }

  @Override
  protected String getToolText() {
    String tooltipFormat = messages().getString(getParam().name() + ".TooltipFormat");
    return String.format(tooltipFormat, getMinimum(),
        getMaximum(), getAlternativeMinimum(), getAlternativeMaximum());
  }

  @Override
  public void setValue(V value) {

    if (value == null) {
      throw new IllegalArgumentException("value must not be null.");
    }
    if (value.getValue() != null) {
      // A value set through its alternative unit is shown in that unit, rounded to the unit's
      // scale; a null inner value clears the field.
      if (value.isSetByAltValue()) {
        this.getInputComponent().setValue(MathUtils.round(value.getAltValue().doubleValue(), value.getAltUnit().scale()));
      } else {
        this.getInputComponent().setValue(MathUtils.round(value.getValue().doubleValue(), value.getUnit().scale()));
      }
    } else {
      this.getInputComponent().setValue(null);
    }

  }


}
