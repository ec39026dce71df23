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
 * Abstract base class for panels of evaluation scales.
 * It automatically registers stylesheets for scale data, splash, text generation
 * as well as a stylesheet common to all scales.<br />
 */
public abstract class ScalePanel extends DataPanel {

    /** Class logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ScalePanel.class);

    /**
     * Constructor, see {@link DataPanel}.
     *
     * @param model model
     * @param consultation consultation
     */
    public ScalePanel(final Model model, final Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected Logger pipelineLogger() {
        return LOGGER;
    }

    @Override
    protected void addStylesheets(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters) {
        // Base stylesheets are registered first, then the scale ones in the fixed order of the
        // calls below.
        super.addStylesheets(pipeline, xsltParameters);
        addStylesheet(pipeline, xsltParameters, "(scale data)", dataStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(splash)", splashStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(scale text)", textStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(scale text additions)", textAdditionsStylesheetUrl());
        // The common stylesheet is looked up next to ScalePanel, not next to the subclass, so it
        // is the same for every scale.
        addStylesheet(pipeline, xsltParameters, "(scale common)", ScalePanel.class.getResource("scale-templates.xsl"), null);
    }

    /** @return URL of data stylesheet */
    protected abstract URL dataStylesheetUrl();

    /**
     * Optional hook. Returns null unless a subclass overrides it, and that null is passed on to
     * addStylesheet as is.
     */
    protected URL splashStylesheetUrl() {
        return null;
    }

    /** @return URL of text stylesheet */
    protected abstract URL textStylesheetUrl();

    /**
     * Optional hook, like splashStylesheetUrl; null unless overridden.
     */
    protected URL textAdditionsStylesheetUrl() {
        return null;
    }

}
