package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;

import java.net.URL;
import java.util.Map;

import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BarPanel extends DataPanel {
  
  /** Class logger facility. */
  private static final Logger LOGGER = LoggerFactory.getLogger(BarPanel.class);

  public BarPanel(Model model, Consultation consultation) {
    super(model, consultation);
  }
  
  @Override
  protected Logger pipelineLogger() {
    return LOGGER;
  }

  @Override
  protected void addStylesheets(Pipeline<SAXPipelineComponent> pipeline, Map<String, Object> xsltParameters) {
    addStylesheet(pipeline, xsltParameters, "(bar data)", dataStylesheetUrl());
    addStylesheet(pipeline, xsltParameters, "(splash)", splashStylesheetUrl());
    addStylesheet(pipeline, xsltParameters, "(bar text)", textStylesheetUrl());
    // A null logger means no trace line and no log transformer after this stylesheet, even when
    // dev tools are active.
    addStylesheet(pipeline, xsltParameters, "(bar common)", BarPanel.class.getResource("bar-templates.xsl"), null);
  }
  
  /**
   * @return not {@code null}. Stylesheet to use that converts consultation data to the "internal SVG data" version in the final pipeline.
   */
  protected abstract URL dataStylesheetUrl();
  
  /**
   * By default there is no splash stage. addStylesheet adds a transformer only when the adjusted
   * URL is not null.
   */
  protected URL splashStylesheetUrl() {
    return null;
  }
  
  /**
   * @return not {@code null}.
   */
  protected abstract URL textStylesheetUrl();

}
