package de.daldalio.arribalib.leftwidgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

/**
 * Workaround for Java bug 4699955: a JFormattedTextField resets its text after focusGained, so a
 * selection made there is lost. The selection is made later on the event thread instead.
 */
class Bug4699955FocusAdapter extends FocusAdapter {

  @Override
  public void focusGained(FocusEvent e) {
    if (e.getSource() instanceof JFormattedTextField) {
      JFormattedTextField field = (JFormattedTextField) e.getSource();
      SwingUtilities.invokeLater(field::selectAll);
    }
  }
}
