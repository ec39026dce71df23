/*
 * Registers the OST module with the module framework. It supplies the module id, the icon base
 * name, the button texts and the tooltip from OstMessage, and builds the main panel lazily. On the
 * first panel request it installs OstPrintData on the consultation and then creates OstMain for
 * it. Later calls return the same panel.
 */
package de.daldalio.arribalib.modules.ost;

import static de.daldalio.arribalib.modules.ost.OstMessage.MODULE_ICON_BASENAME;
import static de.daldalio.arribalib.modules.ost.OstMessage.MODULE_LINE1;
import static de.daldalio.arribalib.modules.ost.OstMessage.MODULE_LINE2;
import static de.daldalio.arribalib.modules.ost.OstMessage.MODULE_TOOLTIP;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arribalib.util.StopWatchUtils;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OstModule extends ModuleBase {
  private static final Logger LOGGER = LoggerFactory.getLogger(OstModule.class);

  /**
   * Null until the first getAndResetMainPanel call, so mainPanel() returns null before then; once
   * created, it is reused for the life of this module.
   */
  private JComponent mainPanel;
  
    @Override
  protected JComponent getAndResetMainPanel(Consultation consultation) {
    // Once the panel exists, later calls return it unchanged and do not use their consultation
    // argument.
    if (mainPanel == null) {
      StopWatch stopWatch = StopWatchUtils.newStarted();
      // Set before OstMain is built, so the print data is already on the consultation while the
      // panel is constructed.
      consultation.setPrintData(OstModule.class, new OstPrintData());
      mainPanel = new OstMain(consultation);
      mainPanel.setName(oneLineButtonName());
      LOGGER.debug("Initialized within {} MainPanel of {}", StopWatchUtils.stop(stopWatch), this);
    }
    return mainPanel;
  }

  @Override
  public ModuleId id() {
    return ModuleId.OST;
  }

  @Override
  protected JComponent mainPanel() {
    return mainPanel;
  }

  @Override
  protected String iconBaseName() {
    // A null or empty message text falls back to the "icon_ost" base name.
    return StringUtils.defaultIfEmpty(MODULE_ICON_BASENAME.format(), "icon_ost");
  }

  @Override
  protected String line1() {
    // An empty text is turned into null, so it is treated the same as no text at all.
    return StringUtils.defaultIfEmpty(MODULE_LINE1.format(), null);
  }

  @Override
  protected String line2() {
    return StringUtils.defaultIfEmpty(MODULE_LINE2.format(), null);
  }

  @Override
  protected String tooltipText() {
    return StringUtils.defaultIfEmpty(MODULE_TOOLTIP.format(), null);
  }
}
