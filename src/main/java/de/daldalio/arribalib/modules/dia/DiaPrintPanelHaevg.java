/*
 * Print panel variant that passes model and consultation unchanged to DiaPrintPanel and reports
 * DiaModuleHaevg as the module class it belongs to.
 */
package de.daldalio.arribalib.modules.dia;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.Module;

public class DiaPrintPanelHaevg extends DiaPrintPanel {
	DiaPrintPanelHaevg(final Model model, final Consultation consultation) {
		super( model, consultation );
	}

	@Override
	public Class<? extends Module> getModuleClass() {
		return DiaModuleHaevg.class;
	}

}
