/*
 * Diagram panel for this module that hands the base diagram panel three resources: the CvpModule
 * class file as its module base URL, a fixed diagram-data stylesheet and a localized diagram-text
 * stylesheet.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.DiagramPanel;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

public class CvpDiagramPanel extends DiagramPanel {
	
	public CvpDiagramPanel(Model model, Consultation consultation) {
		super(model, consultation);
	}

	@Override
	protected URL moduleBaseUrl() {
		return CvpModule.class.getResource(CvpModule.class.getSimpleName() + ".class");
	}

	@Override
	protected URL dataStylesheetUrl() {
		// Unlike the text stylesheet, the data stylesheet is looked up without localization.
		return CvpDiagramPanel.class.getResource("diagram-data.xsl");
	}

	@Override
	protected URL textStylesheetUrl() {
		return ClassUtils.getLocalizedResource(CvpDiagramPanel.class, "diagram-text.xsl");
	}

}
