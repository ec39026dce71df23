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
 * Abstract base class for smiley panels.<br />
 * This class automatically registers stylesheets for smileys data, splash, text generation
 * and a stylesheet common to all smiley panels.<br />
 */
public abstract class SmileysPanel extends DataPanel {

    /** Class logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SmileysPanel.class);

    /**
     * Constructor, see {@link DataPanel}.
     *
     * @param model model
     * @param consultation consultation
     */
    public SmileysPanel(final Model model, final Consultation consultation) {
        super(model, consultation);
    }

    @Override
    protected Logger pipelineLogger() {
        return LOGGER;
    }

    @Override
    protected void addStylesheets(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters) {
        // Base stylesheets are registered first, then the smiley ones in the fixed order of the
        // calls below.
        super.addStylesheets(pipeline, xsltParameters);
        addStylesheet(pipeline, xsltParameters, "(smileys data)", dataStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(splash)", splashStylesheetUrl());
        // Splash additions follow the splash stylesheet and come before the text stylesheets.
        addStylesheet(pipeline, xsltParameters, "(splash additions)", splashAdditionsStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(smileys text)", textStylesheetUrl());
        addStylesheet(pipeline, xsltParameters, "(smileys text additions)", textAdditionsStylesheetUrl());
        // The common stylesheet is looked up next to SmileysPanel, not next to the subclass, so it
        // is the same for every smiley panel.
        addStylesheet(pipeline, xsltParameters, "(smileys common)", SmileysPanel.class.getResource("smileys-templates.xsl"), null);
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

    /**
     * Optional hook; null unless overridden.
     */
    protected URL splashAdditionsStylesheetUrl() {
        return null;
    }

    /** @return URL of text stylesheet */
    protected abstract URL textStylesheetUrl();

    /**
     * Optional hook; null unless overridden.
     */
    protected URL textAdditionsStylesheetUrl() {
        return null;
    }

}
