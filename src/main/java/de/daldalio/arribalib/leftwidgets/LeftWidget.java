package de.daldalio.arribalib.leftwidgets;

import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Represents an element in the left widget tool bar.
 */
public interface LeftWidget<T extends JComponent, V> {

  /**
   * Returns the widget's label component.
   */
  public abstract JLabel getWidgetLabel();

  /**
   * Returns the input component of this widget.
   *
   * @return the primal input component of this widget.
   */
  public abstract T getInputComponent();

  /**
   * Returns the unit label component of this widget.
   */
  public abstract JLabel getUnitLabel();

  /**
   * Returns the widget's balance button component.
   */
  public abstract JButton getBalanceButton();

  /**
   * Returns the widget's info button component.
   */
  public abstract JButton getInfoButton();

  /**
   * Returns the last committed value, which may lag behind text still being typed.
   */
  public abstract V getValue();

  /**
   * Shows the given value in the input component.
   */
  public abstract void setValue(V value);

  /**
   * Enables or disables the label and input components.
   */
  public abstract void setActive(boolean active);
  public abstract boolean isActive();

  /**
   * The flags given at construction.
   */
  Set<LeftWidgetFlag> getFlags();
}
