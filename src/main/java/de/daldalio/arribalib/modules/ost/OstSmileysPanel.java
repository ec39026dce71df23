/*
 * Supplies the smileys panel base class with the OST module location and three stylesheets, for
 * data, splash and text, each looked up next to this class.
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.SmileysPanel;

import java.net.URL;

public class OstSmileysPanel extends SmileysPanel {
  public OstSmileysPanel(Model model, Consultation consultation) {
    super(model, consultation);
  }

  @Override
  protected URL moduleBaseUrl() {
    // Resolves OstModule's own class file, whose URL serves as the module base location.
    return OstModule.class.getResource(OstModule.class.getSimpleName() + ".class"); //$NON-NLS-1$
  }

  @Override
  protected URL dataStylesheetUrl() {
    return OstSmileysPanel.class.getResource("smileys-data.xsl"); //$NON-NLS-1$
  }

  @Override
  protected URL splashStylesheetUrl() {
    return OstSmileysPanel.class.getResource("splash.xsl"); //$NON-NLS-1$
  }

  @Override
  protected URL textStylesheetUrl() {
    return OstSmileysPanel.class.getResource("smileys-text.xsl"); //$NON-NLS-1$
  }
}
