/*
 * Builds the densitometry tab of the osteoporosis module as a chain of dependent widgets: a
 * medication check box, a densitometry check box tied to the medication value, and a T-score
 * widget tied to both. Unlike the anamnesis panel, it does not call super.addWidgets().
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;

import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OstDensitometryPanel extends TreatmentPanel {

	private static final Logger LOGGER = LoggerFactory.getLogger(OstDensitometryPanel.class);
	
	public OstDensitometryPanel(Consultation consultation) {
		super(consultation);
		getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
	}

	
	@Override
	protected void addWidgets() {
		
		createAndBindCheckBoxWidget(Data.Property.USE_OSTEOPOROSIS_MEDICATION, EnumSet.noneOf(LeftWidgetFlag.class));

		createAndBindCheckBoxWidget(Data.Property.OSTEODENSITOMETRY_PERFORMED, EnumSet.of(LeftWidgetFlag.NO_BALANCE), 
				Data.Property.USE_OSTEOPOROSIS_MEDICATION, p -> (Boolean) p);

		// Each predicate checks the property that changed and reads the other flag from the
		// current data, so the condition holds only when medication use and densitometry are both
		// true, whichever of them was changed last.
		createAndBindTScoreWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE), Data.Property.USE_OSTEOPOROSIS_MEDICATION,
				p -> (Boolean) p && getData().isOsteodensitometryPerformed(), 
				Data.Property.OSTEODENSITOMETRY_PERFORMED,
				p -> (Boolean) p && getData().isUseOsteoporosisMedication(),
				null, null);
		
	}

}
