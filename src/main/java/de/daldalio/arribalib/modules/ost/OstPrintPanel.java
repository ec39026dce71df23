/*
 * Links the FOP-based print panel to the OST module and to the RESULT_PDF_OST result channel; all
 * construction is left to the base class.
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

public class OstPrintPanel extends PrintPanelFop {
  public OstPrintPanel(Model model, Consultation consultation) {
    super(model, consultation);
  }

  @Override
  public Class<? extends Module> getModuleClass() {
    return OstModule.class;
  }

  @Override
  protected Channel channel() {
    return Channel.RESULT_PDF_OST;
  }
}
