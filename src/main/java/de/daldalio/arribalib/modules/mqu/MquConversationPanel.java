/*
 * Builds a panel with one radio button per MqConversationStep, each bound read-write to the
 * MQ_CONVERSATION_STEP property, with the NULL step hidden, followed by a continue button that
 * starts disabled. The bindings share the panel's binding group, whose listener logs their events
 * at trace level.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.ButtonWidget;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.RadioButtonWidget;
import de.daldalio.arribalib.types.MqConversationStep;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Bindings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MquConversationPanel extends TreatmentPanel {

    private static final Logger LOG = LoggerFactory.getLogger(MquConversationPanel.class);
    private static final Messages MESSAGES = Messages.forClass(MquConversationPanel.class);

    private JButton continueButton;
    
    public MquConversationPanel(Consultation consultation) {
        super(consultation);
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOG, LogLevelAdaptor.TRACE));
    }

    @Override
    protected String bindingListenerNameFormat() {
        // Base of every binding name in this panel; addWidgets extends it to "Conversation-%s.%s".
        return "Conversation-%s";
    }

    @Override
    protected void addWidgets() {
        // The escaped %%s survives this format, so "Conversation-%s" becomes "Conversation-%s.%s",
        // later filled with the property name and the step.
        String bindingListenerNameEnumFormat = String.format("%s.%%s", bindingListenerNameFormat());
        // add radioButtons for conversation step
        ButtonGroup buttonGroup = new ButtonGroup();
        // Buttons are created in the enum's declaration order; the shared ButtonGroup allows only
        // one of them to be selected at a time.
        for (MqConversationStep step : MqConversationStep.values()) {
            RadioButtonWidget<MqConversationStep> radioButtonWidget = new RadioButtonWidget<>(step, step,
                    EnumSet.of(LeftWidgetFlag.NO_BALANCE));
            String bindingName = String.format(bindingListenerNameEnumFormat, Data.Property.MQ_CONVERSATION_STEP.propertyName(), step);
            getBindings().addBinding(
                    Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, //
                            getData(), //
                            Data.Property.MQ_CONVERSATION_STEP.beanProperty(), //
                            radioButtonWidget, //
                            RadioButtonWidget.VALUE_PROPERTY, //
                            bindingName));
            buttonGroup.add(radioButtonWidget.getInputComponent());
            // The NULL button still joins the button group and keeps its binding; it is only
            // hidden.
            if (step == MqConversationStep.NULL) {
                // the NULL-option is not meant to be selected, therefore we make this invisible in the UI.
                radioButtonWidget.makeInvisible();
            }
            getWidgets().add(radioButtonWidget);
        }

        // Continue button
        getWidgets().add(new EmptyWidget());
        ButtonWidget continueButtonWidget = new ButtonWidget(MESSAGES.getString("continueButton.text"));
        continueButton = continueButtonWidget.getInputComponent();
        // Created disabled, and nothing in this class enables it; getContinueButton hands it to
        // outside code.
        continueButton.setEnabled(false);
        getWidgets().add(continueButtonWidget);
    }

    /**
     * Get continue button. 
     * 
     * @return continue button.
     */
    public JButton getContinueButton() {
        // Null if called before addWidgets, which is where the button is created.
        return continueButton;
    }

}
