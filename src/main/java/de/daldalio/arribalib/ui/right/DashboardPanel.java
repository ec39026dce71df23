/*
 * Extends the data panel's stylesheet pipeline for dashboards. After the inherited stylesheets it
 * adds, in a fixed order, the scale data, splash, splash additions, dashboard text and text
 * additions sheets, then the shared dashboard templates. Subclasses must supply the data and text
 * sheets; the splash and additions hooks return null unless overridden.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;

import java.net.URL;
import java.util.Map;

import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DashboardPanel extends DataPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(DashboardPanel.class);

    public DashboardPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected Logger pipelineLogger() {
        return LOGGER;
    }

    @Override
    protected void addStylesheets(Pipeline<SAXPipelineComponent> pipeline, Map<String, Object> xsltParameters) {
        // The inherited stylesheets are added first; the order of the calls here is the order in
        // which the sheets enter the pipeline.
        super.addStylesheets(pipeline, xsltParameters);
        addStylesheet(pipeline, xsltParameters, "(scale data)", dataStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(splash)", splashStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(splash additions)", splashAdditionsStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(dashboard text)", textStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(dashboard text additions)", textAdditionsStylesheetUrl());

        addStylesheet(pipeline, xsltParameters, "(dashboard templates)", DashboardPanel.class.getResource("dashboard-templates.xsl"), null);
    }

    protected abstract URL dataStylesheetUrl();

    protected URL splashStylesheetUrl() {
        return null;
    }

    protected URL splashAdditionsStylesheetUrl() {
        return null;
    }

    protected abstract URL textStylesheetUrl();

    protected URL textAdditionsStylesheetUrl() {
        return null;
    }
}
