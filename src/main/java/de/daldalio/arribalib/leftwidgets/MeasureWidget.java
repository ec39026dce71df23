package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.constants.Integers;
import de.daldalio.arribalib.data.Param;
import de.daldalio.arribalib.types.Measure;
import de.daldalio.arribalib.util.LogUtils;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.util.Set;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.NumberFormatter;
import javax.swing.text.TextAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class expects the following entries in the message bundle:
 * <dl>
 * <dt>{@code <param-name>.LabelText}</dt><dd>the label text.</dd>
 * <dt>{@code <param-name>.UnitText}</dt><dd>the unit text.</dd>
 * <dt>{@code <param-name>.ErrorFormat}</dt><dd>the error text; a format string for
 * {@link String#format}</dd>
 * <dt>{@code <param-name>.TooltipFormat}</dt><dd>the tool tip text; a format string for
 * {@link String#format}</dd>
 * <dt>{@code <param-name>.ErrorTitle}</dt><dd>the title of the error dialog</dd>
 * </dl>
 */
public abstract class MeasureWidget<V extends Measure<? extends Number>> extends
    LeftWidgetBase<JFormattedTextField, V> {

  private static final Logger LOGGER = LoggerFactory.getLogger(MeasureWidget.class);

  /**
   * Changes only through setValueInternal, that is, when the field commits a value. setValue
   * updates it indirectly.
   */
  protected transient V value;
  private final JDialog errorDialog;

  /**
   * The first two failures only beep. The third also shows the error dialog and starts the count
   * again from 0.
   */
  private static final int MAX_ATTEMPTS_BEFORE_ERROR_MESSAGE = 3;
  private int alertCount = 0;
  private Timer timer;

  private Color normalFieldForegroundColor;
  private Color normalFieldBackgroundColor;
  private String lastText;

  private JFormattedTextField field;


  MeasureWidget(final Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags) {
    super(param, leftWidgetFlags);

    // initialize value
    this.value = valueOf(null);

    // The error text is built once, during construction. Like getFormatter and getToolText,
    // getMinimum and getMaximum run before subclass fields are initialized, so they must not
    // depend on those fields.
    JOptionPane errorPane = new JOptionPane(getErrorText(), JOptionPane.ERROR_MESSAGE);

    String errorTitle = messages().getString(getParam().name() + ".ErrorTitle");
    // createDialog returns a modal dialog, so setVisible(true) in alertUser blocks until it is
    // closed.
    errorDialog = errorPane.createDialog(this, errorTitle);
    errorDialog.addWindowListener(new WindowAdapter()

    {
      @Override
      public void windowDeactivated(WindowEvent e) {
        // Deferred so the focus request runs after the dialog has finished deactivating.
        SwingUtilities.invokeLater(() -> getInputComponent().requestFocus());
      }
    });

  }

  protected abstract Comparable<? extends Number> getMaximum();
  protected abstract Comparable<? extends Number> getMinimum();

  protected String getErrorText() {
    String errorFormat = messages().getString(getParam().name() + ".ErrorFormat");
    return String.format(errorFormat, getMinimum(), getMaximum());
  }

  protected String getToolText() {
    String tooltipFormat = messages().getString(getParam().name() + ".TooltipFormat");
    return String.format(tooltipFormat, getMinimum(), getMaximum());
  }

  /**
   * Alerts the user by a beep and, if the alert count is large enough, by an error dialog.
   * <p>
   * For the alert, any running auto-enter timer is stopped to prevent parsing of invalid input.
   * If the alert count reaches the maximum number of alerts before an error dialog is shown, the
   * dialog is shown.
   * </p>
   */
  private void alertUser() {

    // Stops any pending auto-commit so invalid input is not parsed.
    stopTimer();

    Toolkit.getDefaultToolkit().beep();

    // increment alert count and show error message if necessary
    alertCount++;
    LOGGER.debug("alertUser, new alertCount: {}", alertCount);
    // The count is reset only here and not on valid input, so failures accumulate across edits.
    if (alertCount >= MAX_ATTEMPTS_BEFORE_ERROR_MESSAGE) {
      alertCount = 0;
      errorDialog.setVisible(true);
    }
  }


  @Override
  protected void handleFieldValueChange(PropertyChangeEvent evt) {

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(LogUtils.formatPropertyChangeEvent(evt));
    }

    // Ignore extraneous events not coming from this widget's input component
    if (evt.getSource() == getInputComponent()) {

      // extract value from text field ...
      Number val = (Number) getInputComponent().getValue();
      // ... and set internal value
      setValueInternal(valueOf(val));
    }

  }

  protected abstract V valueOf(Number value);

  protected class CheckInput extends InputVerifier {

    /**
     * Returns whether the input of the given component is valid.
     * @param input the input component
     * @return {@code true} if input is valid, {@code false} otherwise.
     */
    @Override
    public boolean verify(JComponent input) {

      if (!(input instanceof JFormattedTextField)) {
        return true;
      }
      // True only if the current text parses and lies within the formatter's bounds.
      return ((JFormattedTextField) input).isEditValid();
    }

    /**
     * Returns whether the given text field may yield the focus.
     * @param input the input component
     * @return {@code true} if the input is valid, {@code false} otherwise.
     */
    @Override
    public boolean shouldYieldFocus(JComponent input) {

      boolean valid = verify(input);
      LOGGER.debug("shouldYieldFocus: valid = {}", valid);
      if (valid) {
        markFieldClean();
      } else {
        alertUser();
        ((JFormattedTextField) input).selectAll();
      }
      return valid;
    }

  };

  @Override
  public JFormattedTextField getInputComponent() {

    assert field != null;

    return field;
  }

  @Override
  protected void initInputComponent() {
    // input
    field = new JFormattedTextField(getFormatter()) {

      @Override
      protected void invalidEdit() {
        // The field calls this on every rejected edit, and each call counts toward the error
        // dialog.
        alertUser();
      }
    };

    // This is a global switch for all Swing timers. When it is on, caret blinking is turned off,
    // because the blink timer would otherwise flood the log.
    Timer.setLogTimers(LOGGER.isTraceEnabled());
    if (Timer.getLogTimers()) {
      Caret nonBlinkingCaret = new DefaultCaret();
      nonBlinkingCaret.setBlinkRate(0);
      field.setCaret(nonBlinkingCaret);
    }

    // commit value "by hand"
    field.addActionListener(new CommitAction());

    // The field is about three characters wide.
    field.setColumns(3);

    field.setInputVerifier(new CheckInput());
    field.setToolTipText(getToolText());

    // see Bug #4699955
    field.addFocusListener(new Bug4699955FocusAdapter());
    // The widget listens to its own field's "value" property, and handleFieldValueChange checks
    // the event source.
    field.addPropertyChangeListener(PROPERTY_NAME_VALUE, this);

    normalFieldForegroundColor = field.getForeground();
    normalFieldBackgroundColor = field.getBackground();
    // The baseline text, so the first keystroke can be compared against it.
    lastText = field.getText();

    field.addKeyListener(new KeyAdapter() {

      @Override
      public void keyTyped(KeyEvent e) {
        LOGGER.debug("{}", e);
        // keyTyped also fires for keys that do not change the text, so markFieldDirty compares the
        // text before marking the field.
        markFieldDirty();
      }
    });
  }

  private void runTimer() {

    if (timer == null) {
      // A single non-repeating timer is reused. It commits once typing has paused for
      // MILLISECS_TO_AUTO_ENTER milliseconds.
      timer = new Timer(Integers.MILLISECS_TO_AUTO_ENTER.intValue(), new CommitAction());
      timer.setRepeats(false);
    }

    // (re)start timer
    if (timer.isRunning()) {
      // Restarting pushes the commit back until after the latest keystroke.
      timer.restart();
      LOGGER.debug("AUTO-ENTER TIMER {} RESTARTED", timer);
    } else {
      timer.start();
      LOGGER.debug("AUTO-ENTER TIMER {} STARTED", timer);
    }
  }

  private void stopTimer() {

    if (timer != null && timer.isRunning()) {
      timer.stop();
      LOGGER.debug("AUTO-ENTER TIMER {} STOPPED", timer);
    }
  }

  private class CommitAction extends TextAction {

    CommitAction() {
      super("commit-measure-" + MeasureWidget.this.getParam().propertyName());
    }

    @Override
    public void actionPerformed(ActionEvent e) {

      LOGGER.debug("Entered {} with event {}", getValue(NAME), e);
      try {

        // Commit input value. This triggers the propertyChange() method if the input
        // is parsed successfully and verified to be valid input; nothing is being fired
        // on ParseException. 
        field.commitEdit();

        markFieldClean();

        // move caret to the end of the input
        adjustCaret();

      } catch (ParseException e1) {

        stopTimer();

        // alert user
        alertUser();
      }
    }

    private void adjustCaret() {

      // Run in swing dispatching thread in order to paint the
      // caret after the view of the document has been updated.
      SwingUtilities.invokeLater(() -> field.setCaretPosition(field.getText().length()));
    }
  }


  private void markFieldDirty() {
    // Schedule this task in the swing thread's queue to reestablish the correct txt
    // and value of the input field after rejected, unparseable, invalid or filtered input.
    // This makes sure that the colors and actions are set as the last action after
    // whatever has been done with the input field (like confirming string-based input).
    SwingUtilities.invokeLater(() -> {

      // check explicitly for text change to avoid marking field dirty on any
      // events fired on inputs without text change
      String newText = field.getText();
      LOGGER.debug("Text: last = {}, new = {}", lastText, newText);
      if (newText != null && !newText.equals(lastText)) {

        LOGGER.debug("   ... changed, mark dirty.");

        // mark field "dirty"
        field.setBackground(Colors.DIRTY_COLOR.value());
        field.setForeground(normalFieldForegroundColor);

        lastText = newText;
        runTimer();
      }
    });
  }

  private void markFieldClean() {
    // Only the background is restored, so a foreground set by a subclass stays as it is.
    getInputComponent().setBackground(normalFieldBackgroundColor);
    stopTimer();
  }

  /**
   * Returns the formatter for the number input field
   * @return the formatter, defined and configured by the subclass
   */
   protected abstract NumberFormatter getFormatter();

  @Override
  public V getValue() {

    return value;
  }

  @Override
  public void setValue(V value) {

    if (value == null) {
      throw new IllegalArgumentException("value must not be null.");
    }
    // The field fires a "value" change only if the new value differs from the old one. That change
    // updates this.value through handleFieldValueChange.
    this.getInputComponent().setValue(value.getValue());
  }

  private void setValueInternal(V value) {

    Measure oldValue = this.value;
    this.value = value;

    // No event is fired when the old and new values are equal.
    firePropertyChange(PROPERTY_NAME_VALUE, oldValue, value);

  }
}
