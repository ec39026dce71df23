/*
 * A single-line text field whose text is mirrored into a cached string and announced as a "value"
 * property change. initInputComponent builds the field, and its document listener pushes the whole
 * text into setValueInternal after every edit. setValue writes to the field, so programmatic
 * updates reach the cache the same way. Field-value change events passed in by the base class are
 * only logged.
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

public class NameWidget extends LeftWidgetBase<JTextField, String> {

  private static final Logger LOGGER = LoggerFactory.getLogger(NameWidget.class);

  public static final BeanProperty<NameWidget, String> VALUE_PROPERTY = BeanProperty.create("value");

  private JTextField field;

  private String value;


  public NameWidget(Param<?> param, Set<LeftWidgetFlag> leftWidgetFlags) {
    super(param, leftWidgetFlags); 
  }

  @Override
  public JTextField getInputComponent() {
    // The field exists only after initInputComponent has run, so this call must come after it.
    assert field != null; 
    return field; 
  }

  @Override
  protected void handleFieldValueChange(PropertyChangeEvent evt) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(String.format("Ignored here: %s", LogUtils.formatPropertyChangeEvent(evt))); 
    }
  }

  @Override
  protected void initInputComponent() {
    field = new JTextField();
    field.setColumns(12); 
    field.getDocument().addDocumentListener(
            new DocumentListener() {

              @Override
              public void changedUpdate(DocumentEvent e) {
                setValueInternal(field.getText());
              }

              @Override
              public void insertUpdate(DocumentEvent e) {
                setValueInternal(field.getText());
              }

              @Override
              public void removeUpdate(DocumentEvent e) {
                setValueInternal(field.getText());
              }
            }); 

    // The tooltip is looked up under the parameter name plus ".TooltipFormat".
    final String tooltipFormat = messages().getString(getParam().name() + ".TooltipFormat");  
    field.setToolTipText(tooltipFormat); 
  }

  @Override
  public String getValue() {
    return value;
  }

  @Override
  public void setValue(String value) {
    // The cache is not assigned here; setText fires document events, and the listener then updates
    // value and fires the change.
    getInputComponent().setText(value);
  }

  private void setValueInternal(String value) {
    // The old value is kept so listeners receive both the before and after text.
    String oldValue = this.value; 
    this.value = value;
    firePropertyChange("value", oldValue, value); 
  }

}
