/*
 * Classic variant of the CVP smileys panel: it passes model and consultation to the parent and
 * supplies its base URL and a localized splash stylesheet.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

public class CvpSmileysPanelClassic extends CvpSmileysPanel {

    public CvpSmileysPanelClassic(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected URL moduleBaseUrl() {
        // Resolves to StartupFunctions' own class file, so relative lookups start there.
        return StartupFunctions.class.getResource(StartupFunctions.class.getSimpleName() + ".class");
    }

    @Override
    protected URL splashStylesheetUrl() {
        return ClassUtils.getLocalizedResource(CvpSmileysPanelClassic.class, "splash-classic.xsl");
    }

}
