/*
 * Builds the left-hand anamnesis form from the gendered anamnesis base panel. It adds an age field
 * and checkbox or measurement widgets for smoking, own and family cardiovascular history,
 * antihypertensives, systolic blood pressure, total and HDL cholesterol, diabetes and HbA1c. Below
 * them it places one extra info button. addInfoButtonsListener gives that button every listener
 * the base info buttons get, so one listener receives all the info requests.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.ui.left.AnamnesisPanelWithGenderBase;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CvpAnamnesisPanel extends AnamnesisPanelWithGenderBase {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(CvpAnamnesisPanel.class);
	private static final Messages MESSAGES = Messages.forClass(CvpAnamnesisPanel.class);
	
	private final JButton otherRisksButton;
	
	CvpAnamnesisPanel(Consultation consultation) {
		super(consultation);
		// Every change to the panel's bindings is written to this class's logger at TRACE level.
		getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
		add(Box.createVerticalStrut(20));
		otherRisksButton = new JButton(MESSAGES.getString("otherRisksButton.text"));
		// The action command is the shared info prefix followed by the topic key otherRisks, and
		// listeners receive it as the event's command.
		otherRisksButton.setActionCommand(Strings.SHOW_INFO_PREFIX+"otherRisks");
		otherRisksButton.setAlignmentX(0.5f);
		add(otherRisksButton);
	}

	@Override
	protected void addWidgets() {
		super.addWidgets();
		// The base widgets come first, then these in this fixed order, each created with the
		// NO_BALANCE flag.
		createAndBindAgeWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.SMOKER, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.SELF_CVD, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.FAMILY_CVD, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.ANTI_HYPERTENSIVES, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindSystolicBloodPressureWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindTotalCholesterolWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindHdlCholesterolWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindCheckBoxWidget(Data.Property.DIABETIC, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
		createAndBindHbA1cWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE));
	}

	@Override
	public void addInfoButtonsListener(ActionListener listener) {
		super.addInfoButtonsListener(listener);
		otherRisksButton.addActionListener(listener);
	}
	
}
