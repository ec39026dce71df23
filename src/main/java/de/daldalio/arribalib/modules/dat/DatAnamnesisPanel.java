/*
 * Builds the DAT anamnesis inputs on top of the inherited ones: a check box for oral
 * anticoagulation, a combo box for the diagnosis, and four detail widgets. Each detail widget is
 * given DAT_ANAMNESIS as its controlling property plus a predicate on that property's value, so
 * the diagnosis combo drives them.
 */
package de.daldalio.arribalib.modules.dat;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.EnumComboBoxWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.types.AcuteCoronarySyndrome;
import de.daldalio.arribalib.types.DatAnamnesis;
import de.daldalio.arribalib.types.IschemicStrokeDate;
import de.daldalio.arribalib.types.PciAndStent;
import de.daldalio.arribalib.ui.left.AnamnesisPanel;

import java.util.EnumSet;
import java.util.function.Function;

/**
 * Left-hand inputs of the DAT module: oral anticoagulation, the diagnosis and the details DatModel
 * reads for it. The details are active only while their diagnosis is chosen.
 */
class DatAnamnesisPanel extends AnamnesisPanel {

	DatAnamnesisPanel(Consultation consultation) {
		super(consultation);
	}

	@Override
	protected void addWidgets() {
		// Called first so the inherited widgets are created before the DAT ones.
		super.addWidgets();
		// One flag set is shared by all six DAT widgets, and each of them gets NO_INFO and
		// NO_BALANCE.
		EnumSet<LeftWidgetFlag> flags = EnumSet.of(LeftWidgetFlag.NO_INFO, LeftWidgetFlag.NO_BALANCE);
		// Shared predicate for the three coronary details. It compares by identity, which is
		// correct for enum constants, and any other value, null included, yields false.
		Function<Object, Boolean> chd = value -> value == DatAnamnesis.DAT_CHD_KNOWN;

		createAndBindCheckBoxWidget(Data.Property.DAT_ORAL_ANTICOAGULANT, flags);
		bindAndAddEnumComboBoxWidget(Data.Property.DAT_ANAMNESIS,
				new EnumComboBoxWidget<>(Data.Property.DAT_ANAMNESIS, flags, DatAnamnesis.class));
		bindAndAddEnumComboBoxWidget(Data.Property.ACUTE_CORONARY_SYNDROME,
				new EnumComboBoxWidget<>(Data.Property.ACUTE_CORONARY_SYNDROME, flags, AcuteCoronarySyndrome.class),
				Data.Property.DAT_ANAMNESIS, chd);
		bindAndAddEnumComboBoxWidget(Data.Property.PCI_AND_STENT,
				new EnumComboBoxWidget<>(Data.Property.PCI_AND_STENT, flags, PciAndStent.class),
				Data.Property.DAT_ANAMNESIS, chd);
		createAndBindCheckBoxWidget(Data.Property.DAT_BYPASS_SURGERY, flags, Data.Property.DAT_ANAMNESIS, chd);
		// The stroke date uses its own predicate on DAT_STROKE rather than chd.
		bindAndAddEnumComboBoxWidget(Data.Property.ISCHEMIC_STROKE_DATE,
				new EnumComboBoxWidget<>(Data.Property.ISCHEMIC_STROKE_DATE, flags, IschemicStrokeDate.class),
				Data.Property.DAT_ANAMNESIS, value -> value == DatAnamnesis.DAT_STROKE);
	}

}
