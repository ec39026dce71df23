/*
 * Replaces a null Number with the Integer zero.
 */
package de.daldalio.arribalib.util;

public class LangUtils {

  public static Number zeroIfNull(final Number in) {
    return (in == null ? Integer.valueOf(0) : in);
  }

}
