package de.daldalio.arribalib.leftwidgets;

import javax.swing.JButton;

/**
 * A widget row holding a single button in the input column, with an empty label. Its balance and
 * info buttons exist for the layout but stay invisible.
 */
public class ButtonWidget extends EmptyWidget {

  public ButtonWidget(String text) {
    super(new JButton(text));
  }

  @Override
  public JButton getInputComponent() {
    return (JButton) super.getInputComponent();
  }
}
