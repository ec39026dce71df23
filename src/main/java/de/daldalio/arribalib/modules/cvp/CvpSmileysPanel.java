/*
 * Smileys panel of the CVP module. It gives SmileysPanel a base URL inside the module's package, a
 * data stylesheet and a locale-dependent text stylesheet.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.SmileysPanel;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

public class CvpSmileysPanel extends SmileysPanel {

	public CvpSmileysPanel(Model model, Consultation consultation) {
		super(model, consultation);
	}

	@Override
	protected URL moduleBaseUrl() {
		// The URL of CvpModule's own class file serves as the base, so relative references resolve
		// within its package.
		return CvpModule.class.getResource(CvpModule.class.getSimpleName() + ".class");
	}

	@Override
	protected URL dataStylesheetUrl() {
		return CvpSmileysPanel.class.getResource("smileys-data.xsl");
	}

	@Override
	protected URL textStylesheetUrl() {
		return ClassUtils.getLocalizedResource(CvpSmileysPanel.class, "smileys-text.xsl");
	}

}
