/*
 * Builds locale date formats with a leading full weekday name removed, by editing the pattern of
 * the JDK's date format.
 */
package de.daldalio.arribalib.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtils {

  private FormatUtils() {
    throw new AssertionError("Static utility class not to be initialized!");
  }

  /**
   * Matched only as an exact pattern prefix, comma and trailing space included; a weekday
   * elsewhere in the pattern is kept.
   */
  private static final String WEEKDAY_IN_FRONT_PATTERN = "EEEE, ";

  /**
   * @return {@link DateFormat#getDateInstance(int, Locale)}, stripped by leading weekday
   */
  public static DateFormat getDateFormatInstanceStrippedByWeekday(final int style) {
    return getDateFormatInstanceStrippedByWeekday(style, Locale.getDefault());
  }

  /**
   * @return {@link DateFormat#getDateInstance(int, Locale)}, stripped by leading weekday
   */
  public static DateFormat getDateFormatInstanceStrippedByWeekday(final int style, final Locale locale) {
    DateFormat result = DateFormat.getDateInstance(style, locale);

    // Only a SimpleDateFormat exposes its pattern; any other DateFormat is returned unchanged.
    if (result instanceof SimpleDateFormat) {
      String pattern = ((SimpleDateFormat) result).toPattern();
      if (pattern.startsWith(WEEKDAY_IN_FRONT_PATTERN)) {
        // A pattern such as "EEEE, d. MMMM y" becomes "d. MMMM y".
        pattern = pattern.substring(WEEKDAY_IN_FRONT_PATTERN.length());

        ((SimpleDateFormat) result).applyPattern(pattern);
      }
    }

    return result;
  }

}
