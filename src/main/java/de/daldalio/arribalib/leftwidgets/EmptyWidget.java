package de.daldalio.arribalib.leftwidgets;

import java.awt.Dimension;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A widget row without input: a vertical spacer of the given height. Its labels are empty; its
 * buttons exist for the layout but stay invisible.
 */
public class EmptyWidget implements LeftWidget<JComponent, Object> {

  private static final int DEFAULT_HEIGHT = 10;

  private final JLabel widgetLabel = new JLabel("");
  private final JLabel unitLabel = new JLabel("");
  private final JComponent input;
  private final JButton balanceButton = new JButton();
  private final JButton infoButton = new JButton();

  public EmptyWidget() {
    this(DEFAULT_HEIGHT);
  }

  public EmptyWidget(int height) {
    this((JComponent) Box.createRigidArea(new Dimension(0, height)));
  }

  /**
   * A row of the same shape holding the given component in the input column.
   */
  EmptyWidget(JComponent input) {
    this.input = input;
    balanceButton.setVisible(false);
    infoButton.setVisible(false);
  }

  @Override
  public JLabel getWidgetLabel() {
    return widgetLabel;
  }

  @Override
  public JComponent getInputComponent() {
    return input;
  }

  @Override
  public JLabel getUnitLabel() {
    return unitLabel;
  }

  @Override
  public JButton getBalanceButton() {
    return balanceButton;
  }

  @Override
  public JButton getInfoButton() {
    return infoButton;
  }

  @Override
  public Object getValue() {
    return null;
  }

  @Override
  public void setValue(Object value) {
    /* no value */
  }

  @Override
  public void setActive(boolean active) {
    input.setEnabled(active);
  }

  @Override
  public boolean isActive() {
    return input.isEnabled();
  }

  @Override
  public Set<LeftWidgetFlag> getFlags() {
    return EnumSet.of(LeftWidgetFlag.NO_INFO, LeftWidgetFlag.NO_BALANCE);
  }
}
