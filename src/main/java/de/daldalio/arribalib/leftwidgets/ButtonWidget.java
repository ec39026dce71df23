package de.daldalio.arribalib.leftwidgets;

import java.util.EnumSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * A widget row holding a single button in the input column, with an empty label. Its balance and
 * info buttons exist for the layout but stay invisible.
 */
public class ButtonWidget implements LeftWidget<JButton, Object> {

  private final JLabel widgetLabel = new JLabel("");
  private final JLabel unitLabel = new JLabel("");
  private final JButton button;
  private final JButton balanceButton = new JButton();
  private final JButton infoButton = new JButton();

  public ButtonWidget(String text) {
    button = new JButton(text);
    balanceButton.setVisible(false);
    infoButton.setVisible(false);
  }

  @Override
  public JLabel getWidgetLabel() {
    return widgetLabel;
  }

  @Override
  public JButton getInputComponent() {
    return button;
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
    button.setEnabled(active);
  }

  @Override
  public boolean isActive() {
    return button.isEnabled();
  }

  @Override
  public Set<LeftWidgetFlag> getFlags() {
    return EnumSet.of(LeftWidgetFlag.NO_INFO, LeftWidgetFlag.NO_BALANCE);
  }
}
