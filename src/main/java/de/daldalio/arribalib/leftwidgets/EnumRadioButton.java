package de.daldalio.arribalib.leftwidgets;

import javax.swing.JRadioButton;

/**
 * Radio button that represents one constant of an enum.
 */
public class EnumRadioButton<E extends Enum<E>> extends JRadioButton {

  private final E enumInstance;

  public EnumRadioButton(E enumInstance, String text) {
    super(text);
    this.enumInstance = enumInstance;
  }

  public E enumInstance() {
    return enumInstance;
  }
}
