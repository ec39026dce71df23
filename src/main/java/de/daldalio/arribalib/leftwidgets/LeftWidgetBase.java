/*
 * Shared base for toolbar input widgets: it builds a label, the subclass's input component, a
 * dark-gray unit label and image-only balance and info buttons, and looks up their texts by the
 * param name. initComponents calls the abstract initInputComponent from the constructor, before
 * subclass fields are set. Flags blank the label or hide buttons, and setVisible keeps honouring
 * them. Events from the input component are passed on to handleFieldValueChange.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Param;
import de.daldalio.arribalib.util.Messages;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class LeftWidgetBase<T extends JComponent, V> extends JPanel
    implements PropertyChangeListener, LeftWidget<T, V> {

  /**
   * These names are passed to firePropertyChange and match the names given to the BeanProperty
   * constants in subclasses.
   */
  protected static final String PROPERTY_NAME_VALUE = "value";
  static final String PROPERTY_NAME_ACTIVE = "active";
  static final String PROPERTY_NAME_VISIBLE = "visible";

  private final Param<?> param;

  private JLabel widgetLabel;
  private JLabel unitLabel;
  private JButton balanceButton;
  private JButton infoButton;

  private boolean active = true;

  private final Set<LeftWidgetFlag> flags;

  private final transient Messages messages;

  LeftWidgetBase(final Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags) {

    // initialize finals ...
    this.param = Objects.requireNonNull(param);
    this.flags = Objects.requireNonNull(leftWidgetFlags);

    // ... and get messages
    this.messages = Messages.forClass(LeftWidget.class);

    // common initialiazation
    initComponents();
    // Must follow initComponents, because the input component exists only after initInputComponent
    // has run.
    getInputComponent().setName(param.propertyName());
  }

  private void initComponents() {

    // widget label
    String labelText;
    // leftWidgetFlag might indicate special label position
    if (flags.contains(LeftWidgetFlag.LABEL_RIGHT)) {
      // With LABEL_RIGHT the label component is still created, but it shows no text and no
      // LabelText message is looked up.
      labelText = ""; // no label
    } else {
      // The key is the param's name() plus ".LabelText"; UnitText below is built the same way.
      labelText = messages.getString(getParam().name() + ".LabelText");
    }
    widgetLabel = new JLabel(labelText, JLabel.RIGHT);
    widgetLabel.setName(getParam().propertyName() + "-label");

    // Runs inside the superclass constructor, so subclass overrides cannot rely on their own field
    // initializers yet.
    initInputComponent();

    // unit label
    String unitText;
    unitText = messages.getString(getParam().name() + ".UnitText");

    unitLabel = new JLabel(unitText);
    unitLabel.setForeground(Color.DARK_GRAY);

    // balance button
    balanceButton = shortcutButton("balancebutton");
    // The action command is a prefix plus the property name, so each widget's buttons carry
    // distinct commands; no listener is attached here.
    balanceButton.setActionCommand(Strings.SHOW_BALANCE_PREFIX + getParam().propertyName());
    balanceButton.setName(getParam().propertyName() + "-balance");
    balanceButton.setVisible(!flags.contains(LeftWidgetFlag.NO_BALANCE));

    // info button
    infoButton = shortcutButton("infobutton");
    infoButton.setActionCommand(Strings.SHOW_INFO_PREFIX + getParam().propertyName());
    infoButton.setName(getParam().propertyName() + "-info");
    infoButton.setVisible(!flags.contains(LeftWidgetFlag.NO_INFO));

  }

  private JButton shortcutButton(final String imageBaseName) {

    // Note: This code expects the resources <imageBaseName>.gif and
    // <imageBaseName>_rollover.gif next to this class.

    // normal and pressed icon use the same image ...
    Icon icon = new ImageIcon(Objects.requireNonNull(LeftWidgetBase.class.getResource(imageBaseName + ".gif")));
    JButton button = new JButton(icon);
    // ... while rollover uses its own image
    Icon rollover = new ImageIcon(
        Objects.requireNonNull(LeftWidgetBase.class.getResource(imageBaseName + "_rollover.gif")));
    button.setRolloverIcon(rollover);
    button.setRolloverEnabled(true);
    Icon pressed = new ImageIcon(Objects.requireNonNull(LeftWidgetBase.class.getResource(imageBaseName + ".gif")));
    button.setPressedIcon(pressed);
    button.setFocusPainted(true);
    // show the images only, without border and button background
    button.setBorderPainted(false);
    button.setContentAreaFilled(false);
    // Not focusable, so clicking the button does not move focus away from the input field.
    button.setFocusable(false);
    return button;
  }

  protected abstract void initInputComponent();

  protected Param getParam() {
    return this.param;
  }

  @Override
  public JLabel getWidgetLabel() {
    assert widgetLabel != null;
    return widgetLabel;
  }

  @Override
  public JLabel getUnitLabel() {
    assert unitLabel != null;
    return unitLabel;
  }

  @Override
  public JButton getBalanceButton() {
    assert balanceButton != null;
    return balanceButton;
  }

  @Override
  public JButton getInfoButton() {
    assert infoButton != null;
    return infoButton;
  }

  @Override
  public boolean isActive() {
    return this.active;
  }


  @Override
  public void setActive(boolean active) {
    if (!active) {
      // This subclass hook runs before the field is disabled; the base version does nothing.
      resetInputComponentBeforeDeactivation();
    }
    getInputComponent().setEnabled(active);
    getWidgetLabel().setEnabled(active);
    getUnitLabel().setEnabled(active);
    boolean wasActive = this.active;
    this.active = active;
    // Listeners get no event when the state is unchanged, because firePropertyChange skips equal
    // old and new values.
    firePropertyChange(PROPERTY_NAME_ACTIVE, wasActive, active);
  }

  @Override
  public Set<LeftWidgetFlag> getFlags() {
    // Read-only view of the set passed to the constructor; changes made to that set still show
    // through.
    return Collections.unmodifiableSet(flags);
  }

  public void makeInvisible() {
    // Unlike setVisible(false), this keeps the label visible but empty and hides everything else.
    getWidgetLabel().setText("");
    getWidgetLabel().setEnabled(false);
    getInputComponent().setVisible(false);
    getUnitLabel().setVisible(false);
    getInfoButton().setVisible(false);
    getBalanceButton().setVisible(false);
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    getWidgetLabel().setVisible(visible);
    getInputComponent().setVisible(visible);
    getUnitLabel().setVisible(visible);
    // Buttons suppressed by NO_INFO or NO_BALANCE stay hidden even when the widget is made
    // visible.
    getInfoButton().setVisible(visible && !flags.contains(LeftWidgetFlag.NO_INFO));
    getBalanceButton().setVisible(visible && !flags.contains(LeftWidgetFlag.NO_BALANCE));
  }

  protected Messages messages() {
    return messages;
  }

  protected void resetInputComponentBeforeDeactivation() {
    /* no operation */
  }


  /**
   * Final, so every event from the registered input component goes through the subclass's
   * handleFieldValueChange.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent evt) {

    handleFieldValueChange(evt);

  }

  protected abstract void handleFieldValueChange(PropertyChangeEvent evt);
}
