/*
 * Adds a single pain level combo box after the inherited anamnesis widgets, flagged NO_BALANCE
 * only.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.EnumComboBoxWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.types.PainLevel;
import de.daldalio.arribalib.ui.left.AnamnesisPanel;

import java.util.EnumSet;

/**
 * Anamnesis of the EXP module: the optional name and the pain level (numeric rating scale 0-10).
 */
class ExpAnamnesisPanel extends AnamnesisPanel {

	ExpAnamnesisPanel(final Consultation consultation) {
		super(consultation);
	}

	@Override
	protected void addWidgets() {
		super.addWidgets();
		// The last argument is one more than the number of PainLevel constants, so adding a
		// constant to PainLevel changes it too.
		bindAndAddEnumComboBoxWidget(Data.Property.PAIN_LEVEL, new EnumComboBoxWidget<>(Data.Property.PAIN_LEVEL,
				EnumSet.of(LeftWidgetFlag.NO_BALANCE), PainLevel.class, PainLevel.values().length + 1));
	}
}
