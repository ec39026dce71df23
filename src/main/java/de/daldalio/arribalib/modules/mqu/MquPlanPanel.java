/*
 * Builds the plan section of a left-hand treatment panel: a strategy combo box, a radio button
 * group for the discontinuation syndrome, a radio button group for self monitoring, and a
 * monitoring combo box, with an EmptyWidget of size GAP between each. Each widget's value is bound
 * to its own property of getData(). A second, read-only binding from the strategy property sets
 * each dependent widget's active state, so choosing NULL or MQ_STRAT_NO deactivates all three
 * dependent groups. addWidgets must build bindingListenerNameEnumFormat before calling the radio
 * helpers, because they format binding names with it.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.EnumComboBoxWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.RadioButtonWidget;
import de.daldalio.arribalib.types.Monitoring;
import de.daldalio.arribalib.types.MqDiscontinuationSyndrome;
import de.daldalio.arribalib.types.MqSelfMonitoring;
import de.daldalio.arribalib.types.MqStrategy;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;

import java.util.EnumSet;

import javax.swing.ButtonGroup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MquPlanPanel extends TreatmentPanel {

    private static final Logger LOG = LoggerFactory.getLogger(MquPlanPanel.class);
    /**
     * Two-placeholder format for binding names, built at the start of addWidgets; it stays null
     * until then.
     */
    private String bindingListenerNameEnumFormat;
    /**
     * Size passed to every EmptyWidget placed between the widget groups.
     */
    private static final int GAP = 10;

    public MquPlanPanel(Consultation consultation) {
        super(consultation);
        // Every event of the panel's bindings is logged to LOG at trace level.
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOG, LogLevelAdaptor.TRACE));

    }

    @Override
    protected String bindingListenerNameFormat() {
        // The single %s is filled in by callers; addWidgets wraps it into a second format.
        return "Plan-%s";
    }

    @Override
    protected void addWidgets() {

        // The escaped %%s survives the first pass, so "Plan-%s" becomes "Plan-%s.%s"; formatting
        // that with a property and a constant gives "Plan-<property>.<constant>".
        bindingListenerNameEnumFormat = String.format("%s.%%s", bindingListenerNameFormat());

        // A) mqStrategy
        EnumComboBoxWidget<MqStrategy> mqStrategyEnumComboBoxWidget = new EnumComboBoxWidget<MqStrategy>(
                Data.Property.MQ_STRATEGY, EnumSet.of(LeftWidgetFlag.NO_BALANCE), MqStrategy.class);
        // The strategy widget is flagged NO_BALANCE and is bound and added by the superclass
        // helper.
        bindAndAddEnumComboBoxWidget(Data.Property.MQ_STRATEGY, mqStrategyEnumComboBoxWidget);
        getWidgets().add(new EmptyWidget(GAP));
        
        // B) mqDiscontinuationSyndrom radio menu
        addDiscontinuationSyndromeWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        // C) mqSelfMonitoring radio menu
        addSelfMonitoringWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addMonitoringWidgets();
    }
    
    /**
     * One radio button is created per MqDiscontinuationSyndrome constant, all sharing one
     * ButtonGroup so that only one can be selected at a time.
     */
    private void addDiscontinuationSyndromeWidgets() {
        ButtonGroup mqDiscontinuationSyndromeButtonGroup = new ButtonGroup();
        for (MqDiscontinuationSyndrome mqDiscontinuationSyndrome : MqDiscontinuationSyndrome.values()) {
            // A new EnumSet is made on each pass because the next line may mutate it; a shared set
            // would strip NO_INFO from every later button.
            EnumSet<LeftWidgetFlag> leftWidgetFlags = EnumSet.of(LeftWidgetFlag.NO_INFO, LeftWidgetFlag.NO_BALANCE);
            // Only the EXPECTABLE option keeps its info; all other options get NO_INFO.
            if (mqDiscontinuationSyndrome == MqDiscontinuationSyndrome.MQ_DISC_SYND_EXPECTABLE) {
                leftWidgetFlags.remove(LeftWidgetFlag.NO_INFO);
            }
            RadioButtonWidget<MqDiscontinuationSyndrome> radioButtonWidget =
                    new RadioButtonWidget<MqDiscontinuationSyndrome>(mqDiscontinuationSyndrome, mqDiscontinuationSyndrome,
                    leftWidgetFlags);

            String bindingName = String.format(bindingListenerNameEnumFormat, Data.Property.DISCONTINUATION_SYNDROME, mqDiscontinuationSyndrome);
            // READ_WRITE keeps DISCONTINUATION_SYNDROME and the button value in step in both
            // directions.
            getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, getData(),
                    Data.Property.DISCONTINUATION_SYNDROME.beanProperty(),
                    radioButtonWidget, RadioButtonWidget.VALUE_PROPERTY, bindingName));

            // READ only: a strategy change pushes the active flag to the button, and nothing flows
            // back.
            AutoBinding enableMqDiscontinuationSyndromeByStrategy =
                    Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), Data.Property.MQ_STRATEGY.beanProperty(),
                    radioButtonWidget, RadioButtonWidget.ACTIVE_PROPERTY, bindingName
                    + " enabled by strategy");
            enableMqDiscontinuationSyndromeByStrategy.setConverter(new Converter<MqStrategy, Boolean>() {

                @Override
                public Boolean convertForward(MqStrategy value) {
                    // Active unless no strategy is chosen; for example, MQ_STRAT_NO yields false
                    // and greys out the option.
                    return (value != MqStrategy.NULL && value != MqStrategy.MQ_STRAT_NO);
                }

                @Override
                public MqStrategy convertReverse(Boolean value) {
                    // A READ binding never converts backwards, so returning null has no effect.
                    return null;
                }
            });
            getBindings().addBinding(enableMqDiscontinuationSyndromeByStrategy);
            mqDiscontinuationSyndromeButtonGroup.add(radioButtonWidget.getInputComponent());

            // The NULL option is still created, bound and grouped, and is only hidden, so the NULL
            // value still has a button of its own.
            if (mqDiscontinuationSyndrome == MqDiscontinuationSyndrome.NULL) {
                radioButtonWidget.makeInvisible();
            }
            getWidgets().add(radioButtonWidget);
        }
    }
    
    /**
     * Follows the same pattern as the discontinuation group, but for SELF_MONITORING; only
     * MQ_SELF_MON_POSSIBLE keeps its info.
     */
    private void addSelfMonitoringWidgets() {
        ButtonGroup mqSelfMonitoringButtonGroup = new ButtonGroup();
        for (MqSelfMonitoring mqSelfMonitoring : MqSelfMonitoring.values()) {
            EnumSet<LeftWidgetFlag> leftWidgetFlags = EnumSet.of(LeftWidgetFlag.NO_INFO, LeftWidgetFlag.NO_BALANCE);
            if (mqSelfMonitoring == MqSelfMonitoring.MQ_SELF_MON_POSSIBLE) {
                leftWidgetFlags.remove(LeftWidgetFlag.NO_INFO);
            }
            RadioButtonWidget<MqSelfMonitoring> radioButtonWidget =
                    new RadioButtonWidget<MqSelfMonitoring>(mqSelfMonitoring, mqSelfMonitoring, leftWidgetFlags);

            String bindingName = String.format(bindingListenerNameEnumFormat, Data.Property.SELF_MONITORING, mqSelfMonitoring);
            getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, getData(),
                    Data.Property.SELF_MONITORING.beanProperty(),
                    radioButtonWidget, RadioButtonWidget.VALUE_PROPERTY, bindingName));

            AutoBinding enableMqSelfMonitoringByStrategy =
                    Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), Data.Property.MQ_STRATEGY.beanProperty(),
                    radioButtonWidget, RadioButtonWidget.ACTIVE_PROPERTY, bindingName
                    + " enabled by strategy");
            enableMqSelfMonitoringByStrategy.setConverter(new Converter<MqStrategy, Boolean>() {

                @Override
                public Boolean convertForward(MqStrategy value) {
                    // Uses the same rule as the other dependents, so every dependent widget
                    // switches together with the strategy.
                    return (value != MqStrategy.NULL && value != MqStrategy.MQ_STRAT_NO);
                }

                @Override
                public MqStrategy convertReverse(Boolean value) {
                    return null;
                }
            });
            getBindings().addBinding(enableMqSelfMonitoringByStrategy);
            mqSelfMonitoringButtonGroup.add(radioButtonWidget.getInputComponent());
            if (mqSelfMonitoring == MqSelfMonitoring.NULL) {
                radioButtonWidget.makeInvisible();
            }
            getWidgets().add(radioButtonWidget);
        }
    }

    /**
     * The monitoring combo box is added like the strategy box, and is then also made dependent on
     * the strategy. Its binding name is a fixed string and does not use the Plan format.
     */
    private void addMonitoringWidgets() {
        EnumComboBoxWidget<Monitoring> monitoringEnumComboBoxWidget = new EnumComboBoxWidget<Monitoring>(
                Data.Property.MONITORING, EnumSet.of(LeftWidgetFlag.NO_BALANCE), Monitoring.class);
        bindAndAddEnumComboBoxWidget(Data.Property.MONITORING, monitoringEnumComboBoxWidget);

        AutoBinding enableMonitoringByStrategy =
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getData(), Data.Property.MQ_STRATEGY.beanProperty(),
                monitoringEnumComboBoxWidget, EnumComboBoxWidget.ACTIVE_PROPERTY, "monitoring enabled by strategy");
        enableMonitoringByStrategy.setConverter(new Converter<MqStrategy, Boolean>() {

            @Override
            public Boolean convertForward(MqStrategy value) {
                return (value != MqStrategy.NULL && value != MqStrategy.MQ_STRAT_NO);
            }

            @Override
            public MqStrategy convertReverse(Boolean value) {
                return null;
            }
        });
        getBindings().addBinding(enableMonitoringByStrategy);
    }
}
