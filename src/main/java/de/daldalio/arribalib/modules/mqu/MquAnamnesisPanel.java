/*
 * Builds the left-hand panel of the medication questionnaire: a medication text field, six
 * radio-button questions separated by spacers, and a continue button that starts disabled. Each
 * question's selected value is bound read-write to its Data property. One-way READ bindings from
 * earlier answers switch later questions active or inactive, in a chain from indication through
 * intention, subjective benefit, effective/secure and change of life aim to adverse effects. The
 * binding-name formats are built at the start of addWidgets and must be set before the
 * add...Widgets helpers run, because every helper names its bindings from them. All bindings live
 * in the panel's one getBindings() group, whose listener logs their events at trace level.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.ButtonWidget;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.EnumRadioButtonGroupWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.RadioButtonWidget;
import de.daldalio.arribalib.types.MqAdverseEffects;
import de.daldalio.arribalib.types.MqAimInLiveChanged;
import de.daldalio.arribalib.types.MqEffectiveSecure;
import de.daldalio.arribalib.types.MqIndication;
import de.daldalio.arribalib.types.MqIntention;
import de.daldalio.arribalib.types.MqSubjectiveBenefit;
import de.daldalio.arribalib.ui.left.AnamnesisPanelWithGenderBase;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * left widgets for module medication questionnaire.
 */
public class MquAnamnesisPanel extends AnamnesisPanelWithGenderBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(MquAnamnesisPanel.class);
    
    /**
     * Size passed to each EmptyWidget spacer between question groups; the spacer above the
     * medication field uses 20 instead.
     */
    private static final int GAP = 10;
    private static final Messages MESSAGES = Messages.forClass(MquAnamnesisPanel.class);
    
    /**
     * Assigned in addWidgets as the base binding-name format with ".%s" appended; names the
     * per-value intention bindings.
     */
    private String bindingListenerNameEnumFormat;
    
    /**
     * Assigned in addWidgets as the base binding-name format with "-enabled-by-%s" appended; names
     * the READ bindings that switch a question's active state.
     */
    private String enableBindingNameFormat;
    
    /**
     * Created disabled in addWidgets, and nothing in this class enables it; getContinueButton
     * hands it to code outside the panel.
     */
    private JButton continueButton;
    
    MquAnamnesisPanel(Consultation consultation) {
        super(consultation);
        // Logs every event of the panel's binding group through LOGGER at trace level, so the
        // enable and reset chain below can be followed in the log.
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
    }
    
    /**
     * add widgets, their layout is done by super class.
     */
    @Override
    protected void addWidgets() {
        // Whatever the superclass adds goes into getWidgets() before the questionnaire widgets
        // below.
        super.addWidgets();

        // The doubled %% survives this first format as a literal %s, so the base format only gains
        // ".%s": a base of "X-%s" becomes "X-%s.%s", which is later filled with a property and an
        // enum value.
        bindingListenerNameEnumFormat = String.format("%s.%%s", bindingListenerNameFormat());
        // Same escaping: a base of "X-%s" becomes "X-%s-enabled-by-%s", later filled with the
        // controlled property and the property that drives it.
        enableBindingNameFormat = String.format("%s-enabled-by-%%s", bindingListenerNameFormat());
        
        getWidgets().add(new EmptyWidget(20));
        
        // medication text field
        createAndBindTextWidget(Data.Property.MQ_MEDICATION, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        getWidgets().add(new EmptyWidget(GAP));
        
        // Widgets go into getWidgets() in the order of these calls, and each later question's
        // active state is driven by answers to questions added above it.
        addIndicationWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addIntentionWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addSubjectiveBenefitWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addEffectiveSecureWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addAimInLiveChangedWidgets();
        getWidgets().add(new EmptyWidget(GAP));
        
        addAdverseEffectsWidgets();

        // Continue button
        getWidgets().add(new EmptyWidget());
        // The caption comes from this class's message bundle under the key "continueButton.text".
        ButtonWidget continueButtonWidget = new ButtonWidget(MESSAGES.getString("continueButton.text"));
        continueButton = continueButtonWidget.getInputComponent();
        continueButton.setEnabled(false);
        getWidgets().add(continueButtonWidget);
    }

    /**
     * add widgets for mqIndication, add binding.
     */
    private void addIndicationWidgets() {
        EnumRadioButtonGroupWidget<MqIndication> mqIndicationWidget = new EnumRadioButtonGroupWidget<>(
            Data.Property.MQ_INDICATION, //
            EnumSet.of(LeftWidgetFlag.NO_BALANCE), //
            MqIndication.class);
        // Two-way link between the group's selected value and MQ_INDICATION; every intention radio
        // button reads this property to decide whether it is active and whether its value is
        // reset.
        bind(mqIndicationWidget, Data.Property.MQ_INDICATION, EnumRadioButtonGroupWidget.VALUE_PROPERTY);
    }
    
    /**
     * add widgets for mqIntention, add binding.
     */
    private void addIntentionWidgets() {
        // radiobuttons need to be added to a group, we make our own radio button-widgets though,
        // so we use the buttonsgroup instead of EnumRadioButtonGroupWidget
        ButtonGroup mqIntentionButtonGroup = new ButtonGroup();
        // Creates one RadioButtonWidget per MqIntention value, in declaration order. Each carries
        // three bindings: a read-write value binding to MQ_INTENTION, plus a read-only active
        // switch and a read-only reset, both driven by MQ_INDICATION.
        for (MqIntention mqIntention : MqIntention.values()) {
            // A fresh set per value keeps the NO_INFO removal below confined to the
            // MQ_INT_SYMPTOMATIC button.
            EnumSet<LeftWidgetFlag> leftWidgetFlags = EnumSet.of(LeftWidgetFlag.NO_INFO, //
                    LeftWidgetFlag.NO_BALANCE);
            if (mqIntention == MqIntention.MQ_INT_SYMPTOMATIC) {
                // for MQ_INT_SYMPTOMATIC we have an Info icon
                leftWidgetFlags.remove(LeftWidgetFlag.NO_INFO);
            }
            // bind the value by hand, since the widget itself is needed below
            RadioButtonWidget<MqIntention> radioButtonWidget = new RadioButtonWidget<>(mqIntention, mqIntention, leftWidgetFlags);
            // Fills the two placeholders with the property and this enum value, so each button's
            // bindings get a distinct name.
            String bindingName = String.format(bindingListenerNameEnumFormat, Data.Property.MQ_INTENTION, mqIntention);
            // With READ_WRITE, selecting this button writes its value into MQ_INTENTION, and
            // changes to MQ_INTENTION in the data update the button's value.
            getBindings().addBinding(
                Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, //
                    getData(), //
                    Data.Property.MQ_INTENTION.beanProperty(), //
                    radioButtonWidget, //
                    RadioButtonWidget.VALUE_PROPERTY, //
                    bindingName));
            // add auto binding for activating this radio button
            AutoBinding enableMqIntentionByIndication = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, //
                    getData(), //
                    Data.Property.MQ_INDICATION.beanProperty(), //
                    radioButtonWidget, //
                    RadioButtonWidget.ACTIVE_PROPERTY, //
                    bindingName+" enabled by indication");
            // A READ binding only copies source to target, so only convertForward is called; the
            // reverse conversions returning null here and below are never reached.
            enableMqIntentionByIndication.setConverter(new Converter<MqIndication,Boolean>() {
                @Override
                public Boolean convertForward(MqIndication value) {
                    // Active only for MQ_INDICATION_YES; any other indication, null included,
                    // makes every intention button inactive.
                    return value == MqIndication.MQ_INDICATION_YES;
                }
                @Override
                public MqIndication convertReverse(Boolean value) {
                    return null; // won't be used
                }
            });
            getBindings().addBinding(enableMqIntentionByIndication);
            // Second READ binding from the same source, this time to the button's value, so that a
            // change of indication can clear the intention.
            AutoBinding resetMqIntentionByIndication = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, //
                getData(), //
                Data.Property.MQ_INDICATION.beanProperty(), //
                radioButtonWidget, //
                RadioButtonWidget.VALUE_PROPERTY, //
                bindingName+" reset by indication");
            resetMqIntentionByIndication.setConverter(new Converter<MqIndication, MqIntention>() {
                @Override
                public MqIntention convertForward(MqIndication value) {
                    // For NO, every button receives MqIntention.NULL, the value of the hidden
                    // button. Any other indication, null included, hands back the intention
                    // already stored, so an existing choice survives. Example: with intention
                    // PREVENTIVE, switching indication from YES to NO gives each button NULL.
                    return value == MqIndication.MQ_INDICATION_NO ? MqIntention.NULL : getData().getMqIntention();
                }
                @Override
                public MqIndication convertReverse(MqIntention value) {
                    return null; // won't be used
                }
            });
            getBindings().addBinding(resetMqIntentionByIndication);
            // add to button group
            mqIntentionButtonGroup.add(radioButtonWidget.getInputComponent());
            if (mqIntention == MqIntention.NULL) {
                // the NULL-option cannot be selected, since we reset the value when
                // mQIndication is changed, therefore we make this invisible in the UI.
                radioButtonWidget.makeInvisible();
            }
            getWidgets().add(radioButtonWidget);
        }
    }

    /**
     * Subjective-benefit question: its value is bound two-way, and one READ binding from
     * MQ_INTENTION keeps it active only while the intention is symptomatic.
     */
    private void addSubjectiveBenefitWidgets() {
        EnumRadioButtonGroupWidget<MqSubjectiveBenefit> mqSubjectiveBenefitWidget = new EnumRadioButtonGroupWidget<>(
            Data.Property.MQ_SUBJECTIVE_BENEFIT, //
            EnumSet.of(LeftWidgetFlag.NO_BALANCE), //
            MqSubjectiveBenefit.class);
        bind(mqSubjectiveBenefitWidget, Data.Property.MQ_SUBJECTIVE_BENEFIT, EnumRadioButtonGroupWidget.VALUE_PROPERTY);
        
        // Filled from enableBindingNameFormat with the controlled property first and the driving
        // property second.
        String enableMqSubjectiveBenefitBySymptomaticIntentionBindingName = String.format(enableBindingNameFormat, //
            Data.Property.MQ_SUBJECTIVE_BENEFIT, Data.Property.MQ_INTENTION);
        AutoBinding enableMqSubjectiveBenefitBySymptomaticIntention = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_INTENTION.beanProperty(), //
            mqSubjectiveBenefitWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqSubjectiveBenefitBySymptomaticIntentionBindingName); //
        enableMqSubjectiveBenefitBySymptomaticIntention.setConverter(new Converter<MqIntention, Boolean>() {
            @Override
            public Boolean convertForward(MqIntention value) {
                // Any intention other than MQ_INT_SYMPTOMATIC, NULL and null included, deactivates
                // the group; this binding does not clear an answer already given.
                return value == MqIntention.MQ_INT_SYMPTOMATIC;
            }
            @Override
            public MqIntention convertReverse(Boolean value) {
                return null; // won't be used
            }
        });
        getBindings().addBinding(enableMqSubjectiveBenefitBySymptomaticIntention);
    }

    /**
     * Effective/secure question with two READ bindings writing the same ACTIVE property, one from
     * intention and one from subjective benefit. Each recomputes only when its own source changes,
     * so the active state follows whichever source changed last. Example: switching intention to
     * PREVENTIVE activates it; a later change of subjective benefit to anything but YES
     * deactivates it again.
     */
    private void addEffectiveSecureWidgets() {
        // add widgets for mqEffectiveSecure
        EnumRadioButtonGroupWidget<MqEffectiveSecure> mqEffectiveSecureWidget = new EnumRadioButtonGroupWidget<>(
            Data.Property.MQ_EFFECTIVE_SECURE, //
            EnumSet.of(LeftWidgetFlag.NO_BALANCE), //
            MqEffectiveSecure.class);
        bind(mqEffectiveSecureWidget, Data.Property.MQ_EFFECTIVE_SECURE, EnumRadioButtonGroupWidget.VALUE_PROPERTY);

        String enableMqEffectiveSecureByPreventiveIntentionBindingName = String.format(enableBindingNameFormat, //
            Data.Property.MQ_EFFECTIVE_SECURE, Data.Property.MQ_INTENTION);
        AutoBinding enableMqEffectiveSecureByPreventiveIntention = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_INTENTION.beanProperty(), //
            mqEffectiveSecureWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqEffectiveSecureByPreventiveIntentionBindingName); //
        enableMqEffectiveSecureByPreventiveIntention.setConverter(new Converter<MqIntention, Boolean>() {
            @Override
            public Boolean convertForward(MqIntention value) {
                // True only for MQ_INT_PREVENTIVE; a symptomatic intention leaves activation to
                // the subjective-benefit binding below.
                return value == MqIntention.MQ_INT_PREVENTIVE;
            }
            @Override
            public MqIntention convertReverse(Boolean value) {
                return null; // won't be used
            }
        });
        getBindings().addBinding(enableMqEffectiveSecureByPreventiveIntention);

        String enableMqEffectiveSecureBySubjectiveBenefitBindingName = String.format(enableBindingNameFormat, //
            Data.Property.MQ_EFFECTIVE_SECURE, Data.Property.MQ_SUBJECTIVE_BENEFIT);
        AutoBinding enableMqEffectiveSecureBySubjectiveBenefit = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_SUBJECTIVE_BENEFIT.beanProperty(), //
            mqEffectiveSecureWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqEffectiveSecureBySubjectiveBenefitBindingName); //
        // Fires when MQ_SUBJECTIVE_BENEFIT changes, and that answer is itself only active under a
        // symptomatic intention.
        enableMqEffectiveSecureBySubjectiveBenefit.setConverter(new Converter<MqSubjectiveBenefit, Boolean>() {
            @Override
            public Boolean convertForward(MqSubjectiveBenefit value) {
                // enable mqEffectiveSecure if subjective benefit is present
                return value == MqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_YES;
            }
            @Override
            public MqSubjectiveBenefit convertReverse(Boolean value) {
                return null; // won't be used
            }
        });
        getBindings().addBinding(enableMqEffectiveSecureBySubjectiveBenefit);
    }

    /**
     * Aim-in-life question: its single READ binding is driven by effective/secure, but its
     * converter also reads the current intention.
     */
    private void addAimInLiveChangedWidgets() {
        EnumRadioButtonGroupWidget<MqAimInLiveChanged> mqAimInLiveChangedWidget = new EnumRadioButtonGroupWidget<>(
            Data.Property.MQ_AIM_IN_LIVE_CHANGED, //
            EnumSet.of(LeftWidgetFlag.NO_BALANCE), //
            MqAimInLiveChanged.class);
        bind(mqAimInLiveChangedWidget, Data.Property.MQ_AIM_IN_LIVE_CHANGED, EnumRadioButtonGroupWidget.VALUE_PROPERTY);

        String enableMqAimInLiveChangedByEffectiveSecureBindingName = String.format(enableBindingNameFormat, //
            Data.Property.MQ_AIM_IN_LIVE_CHANGED, Data.Property.MQ_EFFECTIVE_SECURE);
        AutoBinding enableMqAimInLiveChangedByEffectiveSecure = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_EFFECTIVE_SECURE.beanProperty(), //
            mqAimInLiveChangedWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqAimInLiveChangedByEffectiveSecureBindingName); //
        enableMqAimInLiveChangedByEffectiveSecure.setConverter(new Converter<MqEffectiveSecure, Boolean>() {
            // The intention is read from the data at conversion time rather than bound, so
            // changing only the intention does not re-evaluate this; only a change of
            // MQ_EFFECTIVE_SECURE does. Example: YES with PREVENTIVE gives true; YES with
            // SYMPTOMATIC gives false.
            @Override
            public Boolean convertForward(MqEffectiveSecure value) {
                // enable only if secure is yes and intention is "preventive"
                return value == MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES 
                        && getData().getMqIntention() == MqIntention.MQ_INT_PREVENTIVE;
            }
            @Override
            public MqEffectiveSecure convertReverse(Boolean value) {
                return null; // won't be used
            }
        });
        getBindings().addBinding(enableMqAimInLiveChangedByEffectiveSecure);
    }

    /**
     * Adverse-effects question with two READ bindings to the same ACTIVE property: one from
     * effective/secure for the symptomatic path, one from aim-in-life for the preventive path.
     * Whichever source changed last decides the state.
     */
    private void addAdverseEffectsWidgets() {
        EnumRadioButtonGroupWidget<MqAdverseEffects> mqAdverseEffectsWidget = new EnumRadioButtonGroupWidget<>(
            Data.Property.MQ_ADVERSE_EFFECTS, //
            EnumSet.of(LeftWidgetFlag.NO_BALANCE), //
            MqAdverseEffects.class);
        bind(mqAdverseEffectsWidget, Data.Property.MQ_ADVERSE_EFFECTS, EnumRadioButtonGroupWidget.VALUE_PROPERTY);
        // add auto binding for activating this
        String enableMqAdverseEffectsByEffectiveSecureBindingName = String.format(enableBindingNameFormat,
                Data.Property.MQ_ADVERSE_EFFECTS, Data.Property.MQ_EFFECTIVE_SECURE.beanProperty());
        AutoBinding enableMqAdverseEffectsByEffectiveSecure = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_EFFECTIVE_SECURE.beanProperty(), //
            mqAdverseEffectsWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqAdverseEffectsByEffectiveSecureBindingName);
        // Example: effective/secure YES with intention SYMPTOMATIC activates the group; YES with
        // PREVENTIVE yields false here, and the aim-in-life binding can activate it once that
        // answer becomes NO.
        enableMqAdverseEffectsByEffectiveSecure.setConverter(new Converter<MqEffectiveSecure, Boolean>() {
            @Override
            public Boolean convertForward(MqEffectiveSecure value) {
                // enable only if effective/secure is yes and intention is symptomatic.
                return value == MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES
                        && getData().getMqIntention() == MqIntention.MQ_INT_SYMPTOMATIC;
            }
            @Override
            public MqEffectiveSecure convertReverse(Boolean value) {
                return null; // won't be used
            }
        });
        getBindings().addBinding(enableMqAdverseEffectsByEffectiveSecure);
        String enableMqAdverseEffectsByAimInLiveChangedBindingName = String.format(enableBindingNameFormat,
                Data.Property.MQ_ADVERSE_EFFECTS, Data.Property.MQ_AIM_IN_LIVE_CHANGED.beanProperty());
        AutoBinding enableMqAdverseEffectsByAimInLiveChanged = Bindings.createAutoBinding( //
            AutoBinding.UpdateStrategy.READ, //
            getData(), //
            Data.Property.MQ_AIM_IN_LIVE_CHANGED.beanProperty(), //
            mqAdverseEffectsWidget, //
            EnumRadioButtonGroupWidget.ACTIVE_PROPERTY, //
            enableMqAdverseEffectsByAimInLiveChangedBindingName);
        // Like the binding above, it reads the intention directly, so only a change of
        // MQ_AIM_IN_LIVE_CHANGED re-evaluates it.
        enableMqAdverseEffectsByAimInLiveChanged.setConverter(new Converter<MqAimInLiveChanged, Boolean>() {
            @Override
            public Boolean convertForward(MqAimInLiveChanged value) {
                // enable only if life aim was not changed and intention is preventive
                return value == MqAimInLiveChanged.MQ_AIM_IN_LIVE_CHANGED_NO 
                        && getData().getMqIntention() == MqIntention.MQ_INT_PREVENTIVE;
            }
            @Override
            public MqAimInLiveChanged convertReverse(Boolean value) {
                return null;
            }
        });
        getBindings().addBinding(enableMqAdverseEffectsByAimInLiveChanged);
    }

    /**
     * Get continue button. 
     * 
     * @return continue button.
     */
    public JButton getContinueButton() {
        // Null until addWidgets has run, because the button is only created there.
        return continueButton;
    }
    
}
