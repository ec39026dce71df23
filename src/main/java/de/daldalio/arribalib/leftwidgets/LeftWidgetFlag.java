/*
 * Constructor options: NO_INFO and NO_BALANCE hide buttons, and LABEL_RIGHT blanks the label.
 */
package de.daldalio.arribalib.leftwidgets;

public enum LeftWidgetFlag {
  NO_INFO, NO_BALANCE, INSET, LABEL_RIGHT;

  }
