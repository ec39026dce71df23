/*
 * Builds this module's input sections on a print panel and keeps them in step with the
 * consultation's print data through Beans Binding. getWidgetGroups takes the superclass's groups
 * and puts five groups in front of them. Each group is built by a helper that gets the same
 * PrintData and BindingGroup. Each helper binds its text areas, formatted fields or check box
 * READ_WRITE to PrintData properties. Most helpers also add a READ binding that sets the whole
 * group's enabled flag from one property of the consultation's Data. Nothing is bound until the
 * single bind() call at the end, so every helper must run before it.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.types.Monitoring;
import de.daldalio.arribalib.types.MqDiscontinuationSyndrome;
import de.daldalio.arribalib.types.MqSelfMonitoring;
import de.daldalio.arribalib.types.MqStrategy;
import de.daldalio.arribalib.ui.right.MaxLengthFormatter;
import de.daldalio.arribalib.ui.right.PrintPanelFop;
import de.daldalio.arribalib.ui.right.WidgetGroup;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ;
import static org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE;

public class MquPrintPanel extends PrintPanelFop {

    private static final Logger LOGGER = LoggerFactory.getLogger(MquPrintPanel.class);
    private static final Messages MESSAGES = Messages.forClass(MquPrintPanel.class);

    /**
     * Bean property name on WidgetGroup that the four READ bindings write, switching a whole group
     * on or off.
     */
    private static final String ENABLED = "enabled";

    /**
     * Package-private, so only code in this package can create the panel.
     */
    MquPrintPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    public Class<? extends de.daldalio.arribalib.modules.Module> getModuleClass() {
        // Ties the panel to MquModule; getWidgetGroups also uses this class to pick which
        // PrintData to edit.
        return MquModule.class;
    }

    @Override
    protected ResultStore.Channel channel() {
        // Names the ResultStore channel that this module's print output belongs to.
        return ResultStore.Channel.RESULT_PDF_MQU;
    }

    @Override
    protected List<WidgetGroup> getWidgetGroups() {
        LOGGER.debug("getWidgetGroups called");
        // The returned list must be mutable, because the five module groups are inserted at
        // indices 0 to 4, ahead of whatever the superclass supplied and in this fixed order.
        List<WidgetGroup> widgetGroups = super.getWidgetGroups();
        BindingGroup bindingGroup = new BindingGroup();
        // The listener is registered before anything is bound, so it logs every binding event at
        // trace level, including the first sync done by bind().
        bindingGroup.addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
        // Print data is looked up per module class, so these fields edit this module's PrintData
        // and not another module's.
        PrintData printData = consultation().getPrintData(getModuleClass());
        widgetGroups.add(0,diminuationSchemeWidgetGroup(printData, bindingGroup));
        widgetGroups.add(1,discontinuationSyndromeWidgetGroup(printData, bindingGroup));
        widgetGroups.add(2,selfMonitoringWidgetGroup(printData, bindingGroup));
        widgetGroups.add(3,followUpWidgetGroup(printData, bindingGroup));
        widgetGroups.add(4,supplementsWidgetGroup(printData, bindingGroup));
        // Binds every binding the five builders added, all at once; only bindings already in the
        // group are bound by this call.
        bindingGroup.bind();
        return widgetGroups;
    }

    private WidgetGroup diminuationSchemeWidgetGroup(PrintData printData, BindingGroup bindingGroup) {
        WidgetGroup diminuationSchemeWidgetGroup = new WidgetGroup(MESSAGES.getString("diminuationSchemeWidgetGroup.title"));
        diminuationSchemeWidgetGroup.setName("diminuationWidgets");
        // Five rows by twenty columns set the preferred size. Word wrap at word boundaries keeps
        // long text inside the scroll pane's width instead of scrolling sideways.
        JTextArea textArea = new JTextArea(5,20);
        textArea.setName("diminuationScheme");
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // READ_WRITE keeps PrintData.diminuationScheme and the area's text in step both ways:
        // typed text is stored, and stored text is shown once bound.
        AutoBinding diminuationSchemeBinding = Bindings.createAutoBinding(READ_WRITE,
                printData, BeanProperty.create("diminuationScheme"), textArea, BeanProperty.create("text"), "diminuationSchemeBinding");
        bindingGroup.addBinding(diminuationSchemeBinding);
        JScrollPane textAreaScroll = new JScrollPane(textArea);
        diminuationSchemeWidgetGroup.add(textAreaScroll);

        // READ only: Data.mqStrategy drives the group's enabled state and is never written back,
        // which is why convertReverse can return null.
        AutoBinding<Data, MqStrategy, WidgetGroup, Boolean> diminuationWidgetsBinding = Bindings.createAutoBinding(READ,
                consultation().getData(), BeanProperty.create("mqStrategy"), diminuationSchemeWidgetGroup, BeanProperty.create(ENABLED),
                "diminuationWidgetsBinding");
        diminuationWidgetsBinding.setConverter(new Converter<MqStrategy, Boolean>() {
            @Override
            public Boolean convertForward(MqStrategy value) {
                // The group is enabled for exactly three strategies: the two steady-diminuation
                // strategies and reduction. Any other strategy gives false, and so does null,
                // because EnumSet.contains(null) returns false.
                return EnumSet.of(MqStrategy.MQ_STRAT_STEADY_DIMINUATION, MqStrategy.MQ_STRAT_STEADY_DIMINUATION_OCCASIONAL, MqStrategy.MQ_STRAT_REDUCTION)
                        .contains(value);
            }

            @Override
            public MqStrategy convertReverse(Boolean value) {
                // Not needed
                return null;
            }
        });
        bindingGroup.addBinding(diminuationWidgetsBinding);

        WidgetGroup.layoutTopComponents(diminuationSchemeWidgetGroup);
        return diminuationSchemeWidgetGroup;
    }

    private WidgetGroup discontinuationSyndromeWidgetGroup(PrintData printData, BindingGroup bindingGroup) {
        WidgetGroup discontinuationSyndromeWidgetGroup = new WidgetGroup(MESSAGES.getString("discontinuationSyndromeWidgetGroup.title"));
        discontinuationSyndromeWidgetGroup.setName("discontinuationSyndromeWidgets");

        // A descriptive label placed above the symptoms area, inside the same group.
        discontinuationSyndromeWidgetGroup.add(new JLabel(MESSAGES.getString("discontinuationSyndromeSymptoms.description")));
        JTextArea discontinuationSyndromeSymptomsTextArea = new JTextArea(3,20);
        discontinuationSyndromeSymptomsTextArea.setName("discontinuationSyndromeSymptoms");
        discontinuationSyndromeSymptomsTextArea.setLineWrap(true);
        discontinuationSyndromeSymptomsTextArea.setWrapStyleWord(true);
        AutoBinding discontinuationSyndromeSymptomsBinding = Bindings.createAutoBinding(READ_WRITE,
                printData, BeanProperty.create("discontinuationSyndromeSymptoms"), discontinuationSyndromeSymptomsTextArea, BeanProperty.create("text"), "discontinuationSyndromeSymptomsBinding");
        bindingGroup.addBinding(discontinuationSyndromeSymptomsBinding);
        JScrollPane symptomsTextAreaScroll = new JScrollPane(discontinuationSyndromeSymptomsTextArea);
        discontinuationSyndromeWidgetGroup.add(symptomsTextAreaScroll);

        AutoBinding<Data, MqDiscontinuationSyndrome, WidgetGroup, Boolean> discontinuationSyndromeWidgetsBinding =
                Bindings.createAutoBinding(READ, consultation().getData(), BeanProperty.create("discontinuationSyndrome"),
                        discontinuationSyndromeWidgetGroup, BeanProperty.create(ENABLED), "discontinuationSyndromeWidgetsBinding");
        discontinuationSyndromeWidgetsBinding.setConverter(new Converter<MqDiscontinuationSyndrome, Boolean>() {
            @Override
            public Boolean convertForward(MqDiscontinuationSyndrome value) {
                // True only for MQ_DISC_SYND_EXPECTABLE; any other value, and null, disables the
                // group.
                return value == MqDiscontinuationSyndrome.MQ_DISC_SYND_EXPECTABLE;
            }

            @Override
            public MqDiscontinuationSyndrome convertReverse(Boolean value) {
                // Not needed
                return null;
            }
        });
        bindingGroup.addBinding(discontinuationSyndromeWidgetsBinding);

        WidgetGroup.layoutTopComponents(discontinuationSyndromeWidgetGroup);
        return discontinuationSyndromeWidgetGroup;
    }

    private WidgetGroup selfMonitoringWidgetGroup(PrintData printData, BindingGroup bindingGroup) {
        WidgetGroup selfMonitoringWidgetGroup = new WidgetGroup(MESSAGES.getString("selfMonitoringWidgetGroup.title"));
        selfMonitoringWidgetGroup.setName("selfMonitoringWidgets");

        selfMonitoringWidgetGroup.add(new JLabel(MESSAGES.getString("selfMonitoringSymptoms.description")));
        JTextArea selfMonitoringSymptomsTextArea = new JTextArea(5,20);
        selfMonitoringSymptomsTextArea.setName("selfMonitoringSymptoms");
        selfMonitoringSymptomsTextArea.setLineWrap(true);
        selfMonitoringSymptomsTextArea.setWrapStyleWord(true);
        AutoBinding selfMonitoringSymptomsBinding = Bindings.createAutoBinding(READ_WRITE,
                printData, BeanProperty.create("selfMonitoringSymptoms"), selfMonitoringSymptomsTextArea, BeanProperty.create("text"), "selfMonitoringSymptomsBinding");
        bindingGroup.addBinding(selfMonitoringSymptomsBinding);
        JScrollPane symptomsTextAreaScroll = new JScrollPane(selfMonitoringSymptomsTextArea);
        selfMonitoringWidgetGroup.add(symptomsTextAreaScroll);

        // The three self-measurement rows go into the same group as the symptoms area, so they
        // fall under the same enabled binding.
        selfMonitoringWidgetGroup.add(selfMeasureControls(printData, bindingGroup));

        AutoBinding<Data, MqSelfMonitoring, WidgetGroup, Boolean> selfMonitoringWidgetsBinding =
                Bindings.createAutoBinding(READ, consultation().getData(), BeanProperty.create("selfMonitoring"),
                        selfMonitoringWidgetGroup, BeanProperty.create(ENABLED), "selfMonitoringWidgetsBinding");
        selfMonitoringWidgetsBinding.setConverter(new Converter<MqSelfMonitoring, Boolean>() {
            @Override
            public Boolean convertForward(MqSelfMonitoring value) {
                // True only for MQ_SELF_MON_POSSIBLE; any other value, and null, disables the
                // group.
                return value == MqSelfMonitoring.MQ_SELF_MON_POSSIBLE;
            }

            @Override
            public MqSelfMonitoring convertReverse(Boolean value) {
                // Not needed
                return null;
            }
        });
        bindingGroup.addBinding(selfMonitoringWidgetsBinding);

        WidgetGroup.layoutTopComponents(selfMonitoringWidgetGroup);
        return selfMonitoringWidgetGroup;
    }

    /**
     * Builds a two-column form with GroupLayout. Labels sit trailing-aligned in p1 and fields in
     * p2, and vGroup holds one baseline-aligned row per property.
     */
    private JPanel selfMeasureControls(PrintData printData, BindingGroup bindingGroup) {
        JPanel groupPanel = new JPanel();
        GroupLayout layout = new GroupLayout(groupPanel);
        groupPanel.setLayout(layout);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup p2 = layout.createParallelGroup();
        // Each string has four roles: message-key prefix, component name, PrintData property name
        // and binding-name prefix. For example, "selfMeasureFrequency" gives the key
        // "selfMeasureFrequency.label" and the binding "selfMeasureFrequencyBinding", so the
        // messages and PrintData must use the same names.
        Stream.of("selfMeasureValues", "selfMeasureFrequency", "selfMeasureMonitoring").forEach(selfMeasureProperty -> {
                    JLabel label = new JLabel(MESSAGES.getString(selfMeasureProperty + ".label"));
                    // Setting min, preferred and max to PREFERRED_SIZE keeps every label at its
                    // natural width.
                    p1.addComponent(label, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE);

                    // Each field gets a new formatter instance built with 55; no formatter is
                    // shared between fields.
                    JFormattedTextField jtf = new JFormattedTextField(createMaxLengthFormatter(55));
                    jtf.setName(selfMeasureProperty);
                    // Property changes on the field, such as a newly committed value, are reported
                    // to the consultation's timeout monitor.
                    jtf.addPropertyChangeListener(consultation().getTimeoutMonitor());
                    p2.addComponent(jtf);

                    // The row is created resizable and baseline-aligned, so the label's text lines
                    // up with the text in the field.
                    vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE, true)
                            .addComponent(label)
                            .addComponent(jtf)
                    );

                    // Binding the field's "value" rather than its "text" means PrintData only
                    // receives what the formatter commits.
                    AutoBinding selfMeasureControlBinding = Bindings.createAutoBinding(READ_WRITE,
                            printData, BeanProperty.create(selfMeasureProperty), jtf, BeanProperty.create("value"), selfMeasureProperty + "Binding");
                    bindingGroup.addBinding(selfMeasureControlBinding);
                }
        );
        // Horizontal order: the label column, a related-size gap, then the field column.
        hGroup.addGroup(p1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(p2);
        layout.setHorizontalGroup(hGroup);
        layout.setVerticalGroup(vGroup);
        return groupPanel;
    }

    private WidgetGroup followUpWidgetGroup(PrintData printData, BindingGroup bindingGroup) {
        WidgetGroup followUpWidgetGroup = new WidgetGroup(MESSAGES.getString("followUpWidgetGroup.title"));
        followUpWidgetGroup.setName("followUpWidgets");

        followUpWidgetGroup.add(followUpControls(printData, bindingGroup));

        AutoBinding<Data, Monitoring, WidgetGroup, Boolean> followUpWidgetsBinding =
                Bindings.createAutoBinding(READ, consultation().getData(), BeanProperty.create("monitoring"),
                        followUpWidgetGroup, BeanProperty.create(ENABLED), "followUpWidgetsBinding");
        followUpWidgetsBinding.setConverter(new Converter<Monitoring, Boolean>() {
            @Override
            public Boolean convertForward(Monitoring value) {
                // The follow-up group is enabled only when Data.monitoring is FOLLOW_UP; any other
                // value, and null, disables it.
                return value == Monitoring.FOLLOW_UP;
            }

            @Override
            public Monitoring convertReverse(Boolean value) {
                // Not needed
                return null;
            }
        });
        bindingGroup.addBinding(followUpWidgetsBinding);

        WidgetGroup.layoutTopComponents(followUpWidgetGroup);
        return followUpWidgetGroup;
    }

    private JPanel followUpControls(PrintData printData, BindingGroup bindingGroup) {
        JPanel result = new JPanel();
        // LINE_AXIS places the label, an 8-pixel strut and the field from left to right.
        result.setLayout(new BoxLayout(result, BoxLayout.LINE_AXIS));
        result.add(new JLabel(MESSAGES.getString("followUp.label")));
        result.add(Box.createHorizontalStrut(8));
        // This field's formatter is built with 45, and unlike the self-measure fields no component
        // name is set on it.
        JFormattedTextField jtf = new JFormattedTextField(createMaxLengthFormatter(45));
        jtf.addPropertyChangeListener(consultation().getTimeoutMonitor());
        result.add(jtf);
        AutoBinding followUpBinding = Bindings.createAutoBinding(READ_WRITE,
                printData, BeanProperty.create("followUp"), jtf, BeanProperty.create("value"), "followUpBinding");
        bindingGroup.addBinding(followUpBinding);
        return result;
    }

    /**
     * These are DefaultFormatter settings. setAllowsInvalid(false) makes the field refuse edits
     * the formatter rejects. setCommitsOnValidEdit(true) commits on every accepted edit, so the
     * READ_WRITE bindings on "value" update PrintData while the user types, not only on focus loss
     * or Enter. setOverwriteMode(false) makes typed characters insert rather than replace.
     */
    private MaxLengthFormatter createMaxLengthFormatter(int maxLength) {
        MaxLengthFormatter lengthFormatter = new MaxLengthFormatter(maxLength);
        lengthFormatter.setAllowsInvalid(false);
        lengthFormatter.setCommitsOnValidEdit(true);
        lengthFormatter.setOverwriteMode(false);
        return lengthFormatter;
    }

    /**
     * Unlike the other four groups, this one gets no READ binding from Data for its enabled state.
     */
    private WidgetGroup supplementsWidgetGroup(PrintData printData, BindingGroup bindingGroup) {
        WidgetGroup supplementsWidgetGroup = new WidgetGroup(MESSAGES.getString("supplementsWidgetGroup.title"));
        supplementsWidgetGroup.setName("supplementWidgets");

        JCheckBox balanceBox = new JCheckBox(MESSAGES.getString("balance.label"));
        supplementsWidgetGroup.add(balanceBox);
        balanceBox.isSelected();
        // Keeps the check box's selected state and PrintData.balance in step both ways.
        AutoBinding balanceBinding = Bindings.createAutoBinding(READ_WRITE,
                printData, BeanProperty.create("balance"), balanceBox, BeanProperty.create("selected"), "balanceBinding");
        bindingGroup.addBinding(balanceBinding);

        WidgetGroup.layoutTopComponents(supplementsWidgetGroup);
        return supplementsWidgetGroup;
    }

}
