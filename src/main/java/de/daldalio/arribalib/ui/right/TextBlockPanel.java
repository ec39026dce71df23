package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Property;
import org.slf4j.LoggerFactory;

/**
 * Panel representing data of a text block.
 */
public class TextBlockPanel extends JPanel {

    /** This widget&apos;s message map. */
    private static final Messages MESSAGES = Messages.forClass(TextBlockPanel.class);

    /**
     * Width of the gap, in pixels, between the usage checkbox and the length buttons.
     */
    private static final int GAP_USAGE_LENGTH = 30;

    /** Text block corresponding to this panel. */
    private final TextBlock textBlock;

    /** Text of the usage checkbox when displayed as a normal checkbox. */
    private final String usageText;

    /**
     * Text of the "usage" checkbox when displayed as a hint, including an HTML
     * add-on with explanations.
     */
    private final String usageTextAsHint;

    /** Radio button for selecting a longer version of this text block. */
    private final JRadioButton lengthTypeLong;

    /** Radio button for selecting a shorter version of this text block. */
    private final JRadioButton lengthTypeShort;

    /**
     * Checkbox for marking this being used, either by being used as a
     * suggestion or by being generated through a treatment.
     */
    private final JCheckBox usage;

    /**
     * Constructor.
     *
     * @param textBlock text block to be represented by this panel
     */
    public TextBlockPanel(final TextBlock textBlock) {
        // Checked only when assertions are enabled. Otherwise a null fails at getId below.
        assert textBlock != null;
        this.textBlock = textBlock;

        setName(textBlock.getId());
        final FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        setLayout(layout);

        final ButtonGroup lengthTypeGroup = new ButtonGroup();
        usage = new JCheckBox();
        lengthTypeLong = new JRadioButton();
        lengthTypeShort = new JRadioButton();

        // usage checkbox text depends on whether it is shown as a hint
        usageText = MESSAGES.getString(String.format("usage.%s.text",
                textBlock.getId()));
        usageTextAsHint = String.format("<html>%s  <small><i>%s</i></small></html>", usageText, MESSAGES
                .getString("usage.hintAddOnText"));
        // Needs usage and textBlock to be assigned already, so it must stay after those
        // assignments.
        updateUsageText();

        // Component names come from the ID, for example id "x" gives "xUsage", "xLengthTypeLong"
        // and "xLengthTypeShort".
        usage.setName(String.format("%sUsage", textBlock.getId()));
        // setState below changes the selection and so fires this listener too. This does no harm:
        // every selection it sets is either what TextBlock already has or is ignored by
        // setAsSuggestion, for example true while in TREATMENT.
        usage.addItemListener(e -> this.textBlock.setAsSuggestion(e.getStateChange() == ItemEvent.SELECTED));

        lengthTypeGroup.add(lengthTypeLong);
        lengthTypeLong.setText(MESSAGES.getString("lengthTypeLong.text"));
        lengthTypeLong.setName(String.format("%sLengthTypeLong", textBlock.getId()));
        lengthTypeGroup.add(lengthTypeShort);
        lengthTypeShort.setText(MESSAGES.getString("lengthTypeShort.text"));
        lengthTypeShort.setName(String.format("%sLengthTypeShort", textBlock.getId()));

        add(usage);
        add(Box.createRigidArea(new Dimension(GAP_USAGE_LENGTH, 0)));
        add(lengthTypeShort);
        add(lengthTypeLong);

        // beans binding
        final Property<JRadioButton, Boolean> buttonSelectedProperty = BeanProperty.create("selected");
        final BindingGroup bg = new BindingGroup();
        bg.addBindingListener(LogUtils.getBindingLogger(
                LoggerFactory.getLogger(TextBlockPanel.class),
                LogLevelAdaptor.TRACE));
        // READ only: the block's state is pushed into setState of this panel and never written
        // back. The panel reflects the state; the checkbox changes it only through
        // setAsSuggestion.
        bg.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, textBlock,
                TextBlock.STATE_PROPERTY, this, BeanProperty.create("state"), "stateBinding"));
        // Only the long button is bound, in both directions. The short button is connected only
        // through the shared ButtonGroup.
        bg.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, textBlock,
                TextBlock.LONG_VERSION_PROPERTY, lengthTypeLong, buttonSelectedProperty,
                "lengthTypeLongSelected"));
        // Binding applies the current values at once, so the widgets start in the block's current
        // state.
        bg.bind();

    }

    /**
     * The hint text is shown while the checkbox is clickable (OFF, SUGGESTION), the plain text
     * otherwise.
     */
    private void updateUsageText() {
        switch (textBlock.getState()) {
        case OFF:
        case SUGGESTION:
            usage.setText(usageTextAsHint);
            break;
        default:
            usage.setText(usageText);
        }
    }

    /**
     * Target of stateBinding. It only updates the widgets and never changes the block's state.
     */
    public void setState(final TextBlock.State value) {
        // length types:
        // selectable only for suggestions and treatments
        switch (value) {
        case OFF:
        case DISABLED:
            lengthTypeShort.setEnabled(false);
            lengthTypeLong.setEnabled(false);
            break;
        default:
            lengthTypeShort.setEnabled(true);
            lengthTypeLong.setEnabled(true);
        }

        // usage:
        // selectable only when off or suggested
        switch (value) {
        case OFF:
            usage.setSelected(false);
            usage.setEnabled(true);
            break;
        case SUGGESTION:
            usage.setSelected(true);
            usage.setEnabled(true);
            break;
        case DISABLED:
            usage.setSelected(false);
            usage.setEnabled(false);
            break;
        case TREATMENT:
            usage.setSelected(true);
            usage.setEnabled(false);
            break;
        // Not reached: all four states are handled above.
        default:
        }
        updateUsageText();
    }

}
