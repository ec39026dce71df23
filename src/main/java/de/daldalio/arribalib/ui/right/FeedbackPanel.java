/*
 * Builds a scrollable feedback form whose message area, name and email fields, status label and
 * send button are all bound to one FeedbackViewModel made for the given consultation and module.
 * The constructor stacks the groups from getWidgetGroups from top to bottom, then adds a glue and
 * an error label, and wraps everything in a scroll pane. getWidgetGroups collects the bindings
 * from every builder into a single BindingGroup and binds them only after all groups exist.
 * Scroll-bar movement is passed to the consultation's timeout monitor, and the panel's preferred
 * height is capped.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.feedback.FeedbackViewModel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arriba.shared.modules.ModuleId;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeedbackPanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(FeedbackPanel.class);
    /**
     * Localized texts are looked up by key, such as "description" or "messageWidgets.title".
     */
    private static final Messages MESSAGES = Messages.forClass(FeedbackPanel.class);
    private final Consultation consultation;
    /**
     * Created once in the constructor and shared by every binding and by the send button's
     * listener; it holds the message, name, email, state text and send-button state shown in the
     * form.
     */
    private final FeedbackViewModel feedbackViewModel;

    public FeedbackPanel(final Consultation consultation, ModuleId moduleId) {
        // Both arguments are required: a null consultation or moduleId fails here with a
        // NullPointerException naming the argument, before any component is built.
        this.consultation = Objects.requireNonNull(consultation, "consultation");
        this.feedbackViewModel = new FeedbackViewModel(consultation, Objects.requireNonNull(moduleId, "moduleId"));
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        JPanel controls = new JPanel(new BorderLayout());
        controls.setLayout(new BoxLayout(controls, BoxLayout.PAGE_AXIS));
        // Each group is followed by a 20-pixel vertical strut, so the last group also gets a gap
        // before the glue.
        for(WidgetGroup widgetGroup : getWidgetGroups()) {
            controls.add(widgetGroup);
            controls.add(Box.createVerticalStrut(20));
        }
        // The glue takes up any extra height, so the groups stay at the top when the viewport is
        // taller than the content.
        controls.add(Box.createVerticalGlue());
        JLabel errorLabel = new JLabel();
        errorLabel.setForeground(Colors.ERROR_COLOR.value());
        controls.add(errorLabel);

        JScrollPane jsp = new JScrollPane(controls);
        // Each arrow or wheel unit step scrolls 16 pixels on both bars.
        jsp.getVerticalScrollBar().setUnitIncrement(16);
        // The timeout monitor is added as an AdjustmentListener to both bars, so every scroll
        // adjustment reaches it.
        jsp.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.getHorizontalScrollBar().setUnitIncrement(16);
        jsp.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());

        this.add(jsp);
    }

    /**
     * Builds the four groups in display order: description, message, contact, send. The builders
     * that create bindings add them to the shared group, which logs binding events at TRACE level
     * through LogUtils.
     */
    protected List<WidgetGroup> getWidgetGroups() {
        List<WidgetGroup> widgetGroups = new ArrayList<>();
        BindingGroup bindingGroup = new BindingGroup();
        bindingGroup.addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

        widgetGroups.add(description());
        widgetGroups.add(messageWidgets(bindingGroup));
        widgetGroups.add(contactWidgets(bindingGroup));
        widgetGroups.add(sendWidgets(bindingGroup));

        // Binds everything collected above in one step; until this call the widgets show no
        // view-model values.
        bindingGroup.bind();
        return widgetGroups;
    }

    /**
     * Read-only HTML pane that shows the localized "description" text. A null background makes it
     * use its parent's background. No bindings are involved, so it takes no BindingGroup.
     */
    private WidgetGroup description() {
        WidgetGroup widgetGroup = new WidgetGroup();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        JEditorPane editorPane = new JEditorPane("text/html", null);
        editorPane.setBackground(null);
        editorPane.setEditable(false);
        editorPane.setText(MESSAGES.getString("description"));
        panel.add(editorPane);
        widgetGroup.add(panel);
        WidgetGroup.layoutTopComponents(widgetGroup);
        return widgetGroup;
    }

    /**
     * A text area of 12 rows by 20 columns that wraps at word boundaries and sits in its own
     * scroll pane.
     */
    private WidgetGroup messageWidgets(BindingGroup bindingGroup) {
        WidgetGroup widgetGroup = new WidgetGroup(MESSAGES.getString("messageWidgets.title"));
        widgetGroup.setName("messageWidgets");

        JTextArea textArea = new JTextArea(12, 20);
        textArea.setName("message");
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        // READ_WRITE copies typed text into the view model's message property and copies model
        // changes back into the area.
        AutoBinding<FeedbackViewModel, String, JTextComponent, String> messageBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, feedbackViewModel,
                        BeanProperty.create("message"), textArea, BeanProperty.create("text"), "messageBinding");
        bindingGroup.addBinding(messageBinding);

        JScrollPane textAreaScroll = new JScrollPane(textArea);
        widgetGroup.add(textAreaScroll);

        WidgetGroup.layoutTopComponents(widgetGroup);
        return widgetGroup;
    }

    /**
     * Name and email fields, each bound two-way to the view-model property of the same name.
     */
    private WidgetGroup contactWidgets(BindingGroup bindingGroup) {
        WidgetGroup widgetGroup = new WidgetGroup(MESSAGES.getString("contactWidgets.title"));
        widgetGroup.setName("contactWidgets");

        // panel content

        JLabel nameLabel = new JLabel(MESSAGES.getString("nameLabel.text"));

        JFormattedTextField nameField = new JFormattedTextField();
        AutoBinding<FeedbackViewModel, String, JFormattedTextField, String> nameBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, feedbackViewModel,
                        BeanProperty.create("name"), nameField, BeanProperty.create("text"), "nameBinding");
        bindingGroup.addBinding(nameBinding);

        JLabel emailLabel = new JLabel(MESSAGES.getString("emailLabel.text"));

        JFormattedTextField emailField = new JFormattedTextField();
        AutoBinding<FeedbackViewModel, String, JFormattedTextField, String> emailBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, feedbackViewModel,
                        BeanProperty.create("email"), emailField, BeanProperty.create("text"), "emailBinding");
        bindingGroup.addBinding(emailBinding);

        // panel layout

        JPanel replyToPanel = new JPanel();
        // Two columns: the labels are left-aligned in the first and the fields sit in the second;
        // vertically, each label shares a baseline row with its field. GroupLayout needs every
        // component in both the horizontal and the vertical group, so a new field must be added to
        // both.
        GroupLayout layout = new GroupLayout(replyToPanel);
        replyToPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(nameLabel)
                        .addComponent(emailLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(nameField)
                        .addComponent(emailField)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(nameLabel)
                        .addComponent(nameField))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(emailLabel)
                        .addComponent(emailField)));

        widgetGroup.add(replyToPanel);
        WidgetGroup.layoutTopComponents(widgetGroup);
        return widgetGroup;
    }

    /**
     * The status label sits on the left and the send button on the right. All three bindings are
     * READ, so the view model drives the label text and the button's text and enabled state, and
     * the widgets never write back.
     */
    private WidgetGroup sendWidgets(BindingGroup bindingGroup) {
        WidgetGroup widgetGroup = new WidgetGroup();
        widgetGroup.setName("sendWidgets");

        // panel content / layout

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));

        JLabel stateLabel = new JLabel();
        AutoBinding<FeedbackViewModel, String, JLabel, String> stateTextBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, feedbackViewModel,
                        BeanProperty.create("stateText"), stateLabel, BeanProperty.create("text"), "stateTextBinding");
        bindingGroup.addBinding(stateTextBinding);
        buttonPane.add(stateLabel, 0f);

        JButton sendButton = new JButton();
        AutoBinding<FeedbackViewModel, String, JButton, String> sendButtonTextBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, feedbackViewModel,
                        BeanProperty.create("sendButtonText"), sendButton, BeanProperty.create("text"), "sendButtonTextBinding");
        bindingGroup.addBinding(sendButtonTextBinding);
        AutoBinding<FeedbackViewModel, Boolean, JButton, Boolean> sendButtonEnabledBinding =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, feedbackViewModel,
                        BeanProperty.create("sendButtonEnabled"), sendButton, BeanProperty.create("enabled"), "sendButtonEnabledBinding");
        bindingGroup.addBinding(sendButtonEnabledBinding);
        // A click only calls doSend; whether the button can be pressed comes from the
        // sendButtonEnabled binding.
        sendButton.addActionListener(e -> feedbackViewModel.doSend());
        // Horizontal glue pushes the button to the right edge.
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(sendButton, 1f);

        widgetGroup.add(buttonPane);
        WidgetGroup.layoutTopComponents(widgetGroup);
        return widgetGroup;
    }

    /**
     * Keeps the width the layout asks for but caps the height at the height of
     * RIGHT_PANEL_MAX_SIZE. For example, if the content wants 900 pixels and the cap were 600, the
     * method returns 600, and the inner scroll pane takes over.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension defaultDimension = super.getPreferredSize();
        int height = Math.min(defaultDimension.height, Dimensions.RIGHT_PANEL_MAX_SIZE.height());
        return new Dimension(defaultDimension.width, height);
    }

    /**
     * Gives subclasses the consultation that was passed to the constructor.
     */
    protected Consultation consultation() {
        return consultation;
    }
}
