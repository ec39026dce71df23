/*
 * Lists the stylesheets for printing the OST result: three localized sheets and one shared
 * partner-logo sheet, all looked up relative to FoFunctions. The list is built on the first
 * request and afterwards returned as a read-only view.
 */
package de.daldalio.arribalib.modules.ost;

import static de.daldalio.arribalib.util.ClassUtils.getLocalizedResource;

import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.ui.right.FoFunctions;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OstPrintData extends PrintData {
  private ArrayList<URL> stylesheetUrls;
  
  @Override
  public List<URL> getStylesheetUrls() {
    // Built once and then reused, so the resources are looked up only on the first call.
    if (stylesheetUrls == null) {
      stylesheetUrls = new ArrayList<>();
      stylesheetUrls.add(getLocalizedResource(FoFunctions.class, "ipf-ost.xsl")); //$NON-NLS-1$
      stylesheetUrls.add(getLocalizedResource(FoFunctions.class, "ipf-ost-text.xsl")); //$NON-NLS-1$
      stylesheetUrls.add(getLocalizedResource(FoFunctions.class, "ipf-ost-replacements.xsl")); //$NON-NLS-1$
      // Unlike the three above, this sheet is looked up directly and not localized.
      stylesheetUrls.add(FoFunctions.class.getResource("ipf-partner-logo-injection.xsl")); //$NON-NLS-1$
    }
    return Collections.unmodifiableList(stylesheetUrls);
  }
}
