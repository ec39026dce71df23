/*
 * Specialises the SVG data panel for diagrams. It logs under its own logger and replaces the
 * stylesheet stages with up to five, run in a fixed order. Subclasses must supply the data and
 * text stylesheets, while the two splash stages are optional and skipped by default.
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

/**
 * Does not call the base addStylesheets, so resultFilterStylesheetUrl() is never used for
 * diagrams.
 */
public abstract class DiagramPanel extends DataPanel {

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DiagramPanel.class);

    /**
     * Constructor.
     */
    public DiagramPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected Logger pipelineLogger() {
        return LOGGER;
    }

    /**
     * Adds all diagram-specific stylesheets to pipeline.
     *
     * @param pipeline pipeline to add the stylesheets to
     * @param xsltParameters parameters passed to each stylesheet
     */
    @Override
    protected void addStylesheets(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters) {

        // Order matters: each stylesheet transforms the output of the one before it.
        addStylesheet(pipeline, xsltParameters, "(diagram data)", dataStylesheetUrl());

        addStylesheet(pipeline, xsltParameters, "(splash)", splashStylesheetUrl());

        addStylesheet(pipeline, xsltParameters, "(splash additions)", splashAdditionsStylesheetUrl());

        addStylesheet(pipeline, xsltParameters, "(diagram text)", textStylesheetUrl());

        // Shared templates come from a resource beside this class; the null logger means this
        // stage has no trace line and no dev-mode log step.
        addStylesheet(pipeline, xsltParameters, "(diagram common)", DiagramPanel.class.getResource("diagram-templates.xsl"), null);

    }

    protected abstract URL dataStylesheetUrl();

    /**
     * Null by default, which makes addStylesheet leave out the splash stage.
     */
    protected URL splashStylesheetUrl() {
        return null;
    }

    protected URL splashAdditionsStylesheetUrl() {
        return null;
    }

    protected abstract URL textStylesheetUrl();
}
