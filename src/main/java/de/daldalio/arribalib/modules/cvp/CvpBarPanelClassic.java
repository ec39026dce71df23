/*
 * Bar panel for the classic layout that differs from the plain bar panel only in two URLs: its
 * module base URL is taken from the StartupFunctions class file, and its splash stylesheet is the
 * localized splash-classic one.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

public class CvpBarPanelClassic extends CvpBarPanel {
	
	public CvpBarPanelClassic(Model model, Consultation consultation) {
		super(model, consultation);
	}
	
	@Override
	protected URL moduleBaseUrl() {
		return StartupFunctions.class.getResource(StartupFunctions.class.getSimpleName() + ".class");
	}

	@Override
	protected URL splashStylesheetUrl() {
		return ClassUtils.getLocalizedResource(CvpBarPanelClassic.class, "splash-classic.xsl");
	}

}
