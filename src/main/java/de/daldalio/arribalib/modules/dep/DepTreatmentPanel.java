/*
 * Builds the depression treatment column: check boxes for sports, psychotherapy and
 * antidepressants, one radio button per TypeOfSports, and a talk-tips info button. Each option is
 * switched active or inactive by READ bindings from the shared Data bean, which combine doing
 * sports, the depressive episode and the suicidal flag. The radio buttons write the chosen
 * TypeOfSports back through READ_WRITE bindings. A Data-to-Data binding ties DO_SPORTS to
 * TYPE_OF_SPORTS, so that turning sports off sets NULL and turning it on restores the last type.
 * All bindings go into the group returned by getBindings(), which also gets a TRACE logger.
 */
package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.CheckBoxWidget;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.leftwidgets.RadioButtonWidget;
import de.daldalio.arribalib.types.DepressiveEpisode;
import de.daldalio.arribalib.types.TypeOfSports;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Special {@link TreatmentPanel} for depression.
 *
 */
class DepTreatmentPanel extends TreatmentPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(DepTreatmentPanel.class);
    private static final Messages MESSAGES = Messages.forClass(DepTreatmentPanel.class);

    private final JButton talkTipsButton;

    DepTreatmentPanel(Consultation consultation) {
        super(consultation);

        // Logs this panel's binding events at TRACE level, which helps to follow the chains of
        // READ bindings added in addWidgets.
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

        add(Box.createVerticalStrut(50));
        talkTipsButton = new JButton(MESSAGES.getString("talkTipsButton.text"));
        // The action command is SHOW_INFO_PREFIX plus talkTips; the listener registered through
        // addInfoButtonsListener receives it in the ActionEvent.
        talkTipsButton.setActionCommand(Strings.SHOW_INFO_PREFIX + "talkTips");
        // 0.5f centres the button horizontally when the layout honours alignmentX.
        talkTipsButton.setAlignmentX(0.5f);
        add(talkTipsButton);
    }

    @Override
    protected void addWidgets() {

        {
            // SUICIDAL is passed with a lambda that inverts it, so true becomes false; the second
            // binding below adds the episode condition on top.
            CheckBoxWidget doSportsWidget = createAndBindCheckBoxWidget(
                    Data.Property.DO_SPORTS, EnumSet.noneOf(LeftWidgetFlag.class), Data.Property.SUICIDAL, v -> !(Boolean) v);

            // This second READ binding targets the same widget's active property and recomputes it
            // whenever the episode changes; see createEnabledByDepressiveEpisodeBinding.
            getBindings().addBinding(createEnabledByDepressiveEpisodeBinding(doSportsWidget, "doSportsEnabledByDepressiveEpisode"));
        }

        ButtonGroup buttonGroup = new ButtonGroup();

        // "%%s" survives this first format as "%s". For example, a base format "p.%s" becomes
        // "p.%s.%s", which the loop below fills with the property name and the enum constant.
        String bindingListenerNameEnumFormat = String.format("%s.%%s", bindingListenerNameFormat());

        for (TypeOfSports typeOfSports : TypeOfSports.values()) {
            // A fresh set is made for each constant because HOME and GROUP add INSET to it;
            // NO_BALANCE and NO_INFO apply to each radio row.
            EnumSet<LeftWidgetFlag> leftWidgetFlags = EnumSet.of(LeftWidgetFlag.NO_BALANCE, LeftWidgetFlag.NO_INFO);
            // HOME and GROUP get INSET; NULL does not.
            if (EnumSet.of(TypeOfSports.HOME, TypeOfSports.GROUP).contains(typeOfSports)) {
                leftWidgetFlags.add(LeftWidgetFlag.INSET);
            }

            RadioButtonWidget<TypeOfSports> radioButtonWidget = new RadioButtonWidget<>(typeOfSports, typeOfSports, leftWidgetFlags);

            // Deactivation is queued on the event-dispatch thread, so it runs only after the code
            // currently running on that thread has returned.
            SwingUtilities.invokeLater(() -> radioButtonWidget.setActive(false));

            String bindingName = String.format(bindingListenerNameEnumFormat,
                    Data.Property.TYPE_OF_SPORTS.propertyName(), typeOfSports);

            // READ_WRITE: selecting this radio button writes its constant into
            // Data.TYPE_OF_SPORTS, and a change of that property in Data reaches the widget's
            // value property.
            getBindings().addBinding(Bindings.createAutoBinding(
                    AutoBinding.UpdateStrategy.READ_WRITE, getData(), Data.Property.TYPE_OF_SPORTS.beanProperty(),
                    radioButtonWidget, RadioButtonWidget.VALUE_PROPERTY, bindingName));

            // Every constant needs a case here; a new TypeOfSports value without one throws
            // AssertionError while the panel is built.
            switch (typeOfSports) {
                default:
                    throw new AssertionError("Unhandled value of TypeOfSports: " + typeOfSports);
                // HOME falls through into GROUP, so both get the same three enable bindings.
                case HOME:

                case GROUP: {
                        // Besides the obvious binding of RadioButtonWidget.activeProperty to Data.sportsProperty,
                        // the RadioButtonWidget should also only be enabled (not greyed out) when doing any sports
                        // at all and the depressive episode is "mild", "moderate" or "severe".

                        AutoBinding enableBindingSports = Bindings.createAutoBinding(
                                AutoBinding.UpdateStrategy.READ, getData(), Data.Property.DO_SPORTS.beanProperty(),
                                radioButtonWidget, RadioButtonWidget.ACTIVE_PROPERTY, bindingName + " - sports-enabled");
                        getBindings().addBinding(enableBindingSports);

                        // Each of the three READ bindings targets the same ACTIVE_PROPERTY and
                        // fires only when its own source property changes. Each converter
                        // therefore reads the other inputs from Data to recompute the whole state,
                        // and the last one to fire decides. This one does not read SUICIDAL.
                        enableBindingSports.setConverter(new Converter<Boolean, Boolean>() {

                            @Override
                            public Boolean convertForward(Boolean value) {
                                // Example: DO_SPORTS turning true with episode MODERATE gives
                                // true; with a null or other episode it gives false, since
                                // EnumSet.contains(null) is false.
                                return value && EnumSet.of(
                                        DepressiveEpisode.MILD, DepressiveEpisode.MODERATE, DepressiveEpisode.SEVERE)
                                        .contains(getData().getDepressiveEpisode());
                            }

                            @Override
                            public Boolean convertReverse(Boolean value) {
                                return null; // never update the control
                            }
                        });

                        // Fires when the episode changes, and also requires sports to be on and
                        // the patient not to be suicidal.
                        AutoBinding enableBindingDepressiveEpisode = Bindings.createAutoBinding(
                                AutoBinding.UpdateStrategy.READ, getData(), Data.Property.DEPRESSIVE_EPISODE.beanProperty(),
                                radioButtonWidget, RadioButtonWidget.ACTIVE_PROPERTY, bindingName + " - depressiveEpisode-enabled");
                        enableBindingDepressiveEpisode.setConverter(new Converter<DepressiveEpisode, Boolean>() {

                            @Override
                            public Boolean convertForward(DepressiveEpisode value) {
                                // Example: MILD with doSports true and suicidal false gives true;
                                // MILD while suicidal gives false.
                                return EnumSet.of(DepressiveEpisode.MILD, DepressiveEpisode.MODERATE, DepressiveEpisode.SEVERE)
                                        .contains(value) && getData().isDoSports() && !getData().isSuicidal();
                            }

                            @Override
                            public DepressiveEpisode convertReverse(Boolean value) {
                                return null; // never update the control
                            }
                        });
                        getBindings().addBinding(enableBindingDepressiveEpisode);

                        // additional binding for "suicidal"
                        AutoBinding enableBindingSuicide = Bindings.createAutoBinding(
                                AutoBinding.UpdateStrategy.READ, getData(), Data.Property.SUICIDAL.beanProperty(),
                                radioButtonWidget, RadioButtonWidget.ACTIVE_PROPERTY, bindingName + " - suicide-disabled");
                        enableBindingSuicide.setConverter(new Converter<Boolean, Boolean>() {

                            @Override
                            public Boolean convertForward(Boolean value) { // suicidal->disabled
                                // Becoming suicidal (value true) always yields false. Becoming
                                // non-suicidal reactivates the widget only when sports are on and
                                // the episode is MILD, MODERATE or SEVERE.
                                return getData().isDoSports() && !value && EnumSet.of(
                                        DepressiveEpisode.MILD, DepressiveEpisode.MODERATE, DepressiveEpisode.SEVERE)
                                        .contains(getData().getDepressiveEpisode());
                            }

                            @Override
                            public Boolean convertReverse(Boolean value) { // disabled->suicidal
                                return !value;
                            }
                        });
                        getBindings().addBinding(enableBindingSuicide);
                    }
                    break;

                // NULL gets a row too, but its label is blanked and disabled, and its button, unit
                // label and info button are hidden. It still joins the button group and the widget
                // list below.
                case NULL:
                    radioButtonWidget.getWidgetLabel().setText("");
                    radioButtonWidget.getWidgetLabel().setEnabled(false);
                    radioButtonWidget.getInputComponent().setVisible(false);
                    radioButtonWidget.getUnitLabel().setVisible(false);
                    radioButtonWidget.getInfoButton().setVisible(false);
                    break;
            }

            // Putting each input component into one ButtonGroup makes the radio buttons mutually
            // exclusive.
            buttonGroup.add(radioButtonWidget.getInputComponent());

            getWidgets().add(radioButtonWidget);
        }

        // Data-to-Data READ binding: a change of DO_SPORTS rewrites TYPE_OF_SPORTS through the
        // converter, and the READ_WRITE radio bindings then show the result.
        AutoBinding sportsBinding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ, getData(), Data.Property.DO_SPORTS.beanProperty(),
                getData(), Data.Property.TYPE_OF_SPORTS.beanProperty(), "sports-binding");
        sportsBinding.setConverter(new Converter<Boolean, TypeOfSports>() {

            // Holds the type that was active when sports were last switched off; it is NULL until
            // then.
            private TypeOfSports lastTypeOfSports = TypeOfSports.NULL;

            @Override
            public TypeOfSports convertForward(Boolean value) {
                // Trace: with type HOME, switching sports off stores HOME and sets NULL, and
                // switching it on again returns HOME. If nothing was stored, or the stored value
                // was already NULL, switching on selects GROUP. A null value counts as off.
                if (Boolean.TRUE.equals(value)) {
                    return (lastTypeOfSports != TypeOfSports.NULL) ? lastTypeOfSports : TypeOfSports.GROUP;
                } else {
                    // This is read before NULL is returned, so it still holds the type chosen
                    // before this change.
                    lastTypeOfSports = getData().getTypeOfSports();
                    return TypeOfSports.NULL;
                }
            }

            @Override
            public Boolean convertReverse(TypeOfSports value) {
                return (value != TypeOfSports.NULL);
            }
        });
        getBindings().addBinding(sportsBinding);

        // An EmptyWidget row between the sports block and the two remaining check boxes.
        getWidgets().add(new EmptyWidget());

        {
            // Same pattern as the sports check box: SUICIDAL inverted through the helper, plus the
            // episode binding.
            CheckBoxWidget psychoTherapyWidget = createAndBindCheckBoxWidget(
                    Data.Property.PSYCHOTHERAPY, EnumSet.noneOf(LeftWidgetFlag.class), Data.Property.SUICIDAL, v -> !(Boolean) v);

            getBindings().addBinding(createEnabledByDepressiveEpisodeBinding(psychoTherapyWidget, "psychoTherapyEnabledByDepressiveEpisode"));
        }
        {
            CheckBoxWidget useAntidepressantWidget = createAndBindCheckBoxWidget(
                    Data.Property.USE_ANTIDEPRESSANT, EnumSet.noneOf(LeftWidgetFlag.class), Data.Property.SUICIDAL, v -> !(Boolean) v);

            getBindings().addBinding(createEnabledByDepressiveEpisodeBinding(useAntidepressantWidget, "useAntidepressantEnabledByDepressiveEpisode"));
        }
    }

    /**
     * Builds a READ binding that makes the check box active only for a MILD, MODERATE or SEVERE
     * episode that is not suicidal. A null episode gives false, because EnumSet.contains(null)
     * returns false.
     */
    private Binding createEnabledByDepressiveEpisodeBinding(CheckBoxWidget checkBoxWidget, String name) {

        // The only source is DEPRESSIVE_EPISODE, so this binding recomputes the active state only
        // when the episode changes.
        Binding binding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ, getData(), Data.Property.DEPRESSIVE_EPISODE.beanProperty(),
                checkBoxWidget, CheckBoxWidget.ACTIVE_PROPERTY, name);

        binding.setConverter(new Converter<DepressiveEpisode, Boolean>() {

            @Override
            public Boolean convertForward(DepressiveEpisode value) {
                // treatment is only offered for a mild, moderate or severe depressive episode,
                // and SUICIDAL is read here too, so a later episode change keeps a suicidal patient's
                // treatment off
                return EnumSet.of(DepressiveEpisode.MILD, DepressiveEpisode.MODERATE, DepressiveEpisode.SEVERE).contains(value)
                        && !getData().isSuicidal();
            }

            @Override
            public DepressiveEpisode convertReverse(Boolean value) {
                return null; // never update the control
            }
        });

        return binding;
    }

    @Override
    public void addInfoButtonsListener(ActionListener listener) {
        super.addInfoButtonsListener(listener);
        // The talk-tips button forwards its clicks to the same listener as the inherited info
        // buttons.
        talkTipsButton.addActionListener(listener);
    }
}
