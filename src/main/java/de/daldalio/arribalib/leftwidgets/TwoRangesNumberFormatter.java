/*
 * Parses numbers against two formatters in turn, accepting text that either one accepts, while
 * valueToString is inherited and so formats only through the first.
 */
package de.daldalio.arribalib.leftwidgets;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/**
 * Extends a NumberFormatter to work with two ranges of values
 */
public class TwoRangesNumberFormatter extends NumberFormatter {

  private NumberFormatter secondNumberFormatter;

  public TwoRangesNumberFormatter() {
    this(NumberFormat.getNumberInstance());
  }

  public TwoRangesNumberFormatter(NumberFormat format) {
    super(format);
    secondNumberFormatter = new NumberFormatter(format);
  }

  public NumberFormatter getSecondNumberFormatter() {
    return secondNumberFormatter;
  }

  public void setSecondNumberFormatter(NumberFormatter secondNumberFormatter) {
    this.secondNumberFormatter = secondNumberFormatter;
  }

  @Override
  public Object stringToValue(String text) throws ParseException {
    Object value;

    try {
      // The first formatter's own settings, including any minimum and maximum, are tried first; a
      // ParseException thrown by the second formatter propagates to the caller.
      value = super.stringToValue(text);
    } catch (ParseException firstFormatException) {
      value = secondNumberFormatter.stringToValue(text);
    }

    return value;
  }

}
