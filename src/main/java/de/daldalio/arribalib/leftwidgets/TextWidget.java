/*
 * Edits free text in a twelve-column text field, keeping value in step with the field through a
 * document listener that fires a "value" property change for every edit. setValue only writes the
 * field's text, so typing and programmatic updates both reach value through that same listener.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Param;
import de.daldalio.arribalib.util.LogUtils;

import java.beans.PropertyChangeEvent;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.beansbinding.BeanProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextWidget extends LeftWidgetBase<JTextField, String> {
  private static final Logger LOGGER = LoggerFactory.getLogger(TextWidget.class);

  public static final BeanProperty<TextWidget, String> VALUE_PROPERTY = BeanProperty.create("value");

  private JTextField field;

  private String value;

  public TextWidget(final Param<?> parameter, final Set<LeftWidgetFlag> leftWidgetFlags) {
    super(parameter, leftWidgetFlags);
  }

  @Override
  public JTextField getInputComponent() {
    assert field != null;
    return field;
  }

  @Override
  protected void handleFieldValueChange(final PropertyChangeEvent evt) {
    if (LOGGER.isDebugEnabled()) {
      // The formatting call is guarded because its argument is built before the log call, whether
      // or not debug output is on.
      LOGGER.debug(String.format("Ignored here: %s", LogUtils.formatPropertyChangeEvent(evt)));
    }
  }

  @Override
  protected void initInputComponent() {
    field = new JTextField();
    field.setColumns(12);
    // Inserts, removals and attribute changes all re-read the whole text; a setText that replaces
    // existing text usually arrives as a removal then an insertion, so listeners can briefly see
    // an empty value.
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(final DocumentEvent e) {
        setValueInternal(field.getText());
      }

      @Override
      public void insertUpdate(final DocumentEvent e) {
        setValueInternal(field.getText());
      }

      @Override
      public void removeUpdate(final DocumentEvent e) {
        setValueInternal(field.getText());
      }
    });

    // The tooltip is the message under the parameter name plus ".TooltipFormat", used as is
    // without formatting.
    final String tooltipFormat = messages().getString(getParam().name() + ".TooltipFormat");
    field.setToolTipText(tooltipFormat);
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public void setValue(final String value) {

    getInputComponent().setText(value);
  }

  private void setValueInternal(final String value) {
    final String oldValue = this.value;
    this.value = value;
    firePropertyChange("value", oldValue, value);
  }
}
