/*
 * Gives the shared smileys panel its DAT resources: the base URL from DatModule's class file, and
 * two XSL stylesheets resolved next to this class.
 */
package de.daldalio.arribalib.modules.dat;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.SmileysPanel;

import java.net.URL;

public class DatSmileysPanel extends SmileysPanel {

	public DatSmileysPanel(Model model, Consultation consultation) {
		super(model, consultation);
	}

	@Override
	protected URL moduleBaseUrl() {
		// Resolves DatModule's own class file, so the base points at that class's package
		// location.
		return DatModule.class.getResource(DatModule.class.getSimpleName() + ".class");
	}

	@Override
	protected URL dataStylesheetUrl() {
		return DatSmileysPanel.class.getResource("smileys-data.xsl");
	}

	@Override
	protected URL textStylesheetUrl() {
		return DatSmileysPanel.class.getResource("smileys-text.xsl");
	}

}
