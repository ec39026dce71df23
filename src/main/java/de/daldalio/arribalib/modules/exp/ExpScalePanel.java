/*
 * Supplies EXP module resource locations to the inherited scale panel: a base URL and stylesheets
 * for data, splash and text. Only the splash stylesheet goes through a localized lookup; the rest
 * resolve next to this class.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.ScalePanel;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

/**
 * Scale panel for the EXP module.
 */
public class ExpScalePanel extends ScalePanel {
    public ExpScalePanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected URL moduleBaseUrl() {
        // Resolving the simple name plus ".class" yields the URL of the ExpModule class file
        // itself.
        return ExpModule.class.getResource(
                ExpModule.class.getSimpleName() + ".class");
    }

    @Override
    protected URL dataStylesheetUrl() {
        return ExpScalePanel.class.getResource("scale-data.xsl");
    }

    @Override
    protected URL splashStylesheetUrl() {
        return ClassUtils.getLocalizedResource(ExpScalePanel.class, "splash.xsl");
    }

    @Override
    protected URL textStylesheetUrl() {
        return ExpScalePanel.class.getResource("scale-text.xsl");
    }
}
