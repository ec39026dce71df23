/*
 * Points the shared traffic-lights panel at this module's resources. The base URL is taken from
 * the location of MquModule's class file, and three XSL stylesheets are found next to this class,
 * the splash one through a localized lookup.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.TrafficLightsPanel;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;

public class MquTrafficLightsPanel extends TrafficLightsPanel {

    public MquTrafficLightsPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected URL moduleBaseUrl() {
        // Resolving the module's own .class file gives a URL inside the module's package.
        return MquModule.class.getResource(MquModule.class.getSimpleName() + ".class");
    }

    @Override
    protected URL dataStylesheetUrl() {
        return MquTrafficLightsPanel.class.getResource("traffic-lights-data.xsl");
    }

    @Override
    protected URL splashStylesheetUrl() {
        return ClassUtils.getLocalizedResource(MquTrafficLightsPanel.class, "splash.xsl");
    }

    @Override
    protected URL textStylesheetUrl() {
        return MquTrafficLightsPanel.class.getResource("traffic-lights-text.xsl");
    }
}
