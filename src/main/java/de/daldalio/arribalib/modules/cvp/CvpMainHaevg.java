package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

/**
 * CvpMain of {@link CvpModuleHaevg}: its print panel finds the print data registered under
 * CvpModuleHaevg.class.
 */
public class CvpMainHaevg extends CvpMain {

	public CvpMainHaevg(Consultation consultation) {
		super(consultation);
	}

	@Override
	protected PrintPanelFop printPanel(Model model, Consultation consultation) {
		return new CvpPrintPanel(model, consultation) {
			@Override
			public Class<? extends Module> getModuleClass() {
				return CvpModuleHaevg.class;
			}
		};
	}
}
