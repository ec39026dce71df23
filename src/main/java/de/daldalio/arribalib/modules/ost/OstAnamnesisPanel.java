/*
 * Builds the anamnesis form of the osteoporosis module. The constructor hooks TRACE logging of
 * binding changes into the inherited bindings. addWidgets extends the inherited widget set with
 * gender, age, three enum selectors, a run of yes/no check boxes and finally height and weight.
 * Each of these widgets is bound to one Data.Property of the consultation's data, and every one
 * added here carries the NO_BALANCE flag.
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.EnumComboBoxWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.ui.left.AnamnesisPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;

import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OstAnamnesisPanel extends AnamnesisPanel {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(OstAnamnesisPanel.class);
	
	OstAnamnesisPanel(Consultation consultation) {
		super(consultation);
		// Every binding change is reported through this class's logger at TRACE level, so it only
		// appears when that logger is configured that low.
		getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
	}
	
	
	
	@Override
	protected void addWidgets() {
		
		// Called before anything else, so the base class's widgets are set up ahead of the
		// module-specific ones below.
		super.addWidgets();
		
		// Some common items
		createAndBindGenderWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		// A spacer goes straight into the widget list between the gender and age widgets, since it
		// is bound to no property and needs no create-and-bind helper.
		getWidgets().add(new EmptyWidget(5));
		
		// Age
		createAndBindAgeWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		
		
		// Each enum selector is built with the same property it is then bound to, so the property
		// passed to the constructor and to bindAndAddEnumComboBoxWidget must stay in step when one
		// of them is changed.
		EnumComboBoxWidget<SmokerState> smokerStateComboBoxWidget = new EnumComboBoxWidget<>(
				Data.Property.SMOKER_STATE, EnumSet.of(LeftWidgetFlag.NO_BALANCE), SmokerState.class,
				SmokerState.values().length + 1);
		bindAndAddEnumComboBoxWidget(Data.Property.SMOKER_STATE, smokerStateComboBoxWidget);
		
		EnumComboBoxWidget<AlcoholConsumption> alcoholConsumptionComboBoxWidget = new EnumComboBoxWidget<>(
				Data.Property.ALCOHOL_CONSUMPTION, EnumSet.of(LeftWidgetFlag.NO_BALANCE), AlcoholConsumption.class,
				AlcoholConsumption.values().length + 1);
		bindAndAddEnumComboBoxWidget(Data.Property.ALCOHOL_CONSUMPTION, alcoholConsumptionComboBoxWidget);
				
		EnumComboBoxWidget<Diabetes> diabetesComboBoxWidget = new EnumComboBoxWidget<>(
				Data.Property.DIABETES, EnumSet.of(LeftWidgetFlag.NO_BALANCE), Diabetes.class,
				Diabetes.values().length + 1);
		bindAndAddEnumComboBoxWidget(Data.Property.DIABETES, diabetesComboBoxWidget);
		
		
		
		// One check box per yes/no item; each call both creates the widget and binds it to its
		// property, with no separate add step.
		createAndBindCheckBoxWidget(Data.Property.FAMILY_OST, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.CARE_HOME, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.PREV_FRACTURES, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.HIST_FALLS, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.DEMENTIA, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.CANCER, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.ASTHMA_COPD, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.SELF_CVD, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.CHRONIC_LIVER_DESEASE, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.REDUCED_KIDNEY_FUNCTION, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.PARKINSONS, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.RA_SLE, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.MALABSORPTION, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.ENDOCRINE, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.EPILEPSY, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.ANTIDEPRESSANT, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.CORTICOSTEROIDS, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.HRT_OEST, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		
		// Height and weight come last, after all the yes/no items.
		createAndBindHeightWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindWeightWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		
	}
	
	
	
}
