/*
 * A demo licence that treats only CvpModule instances as free and reports its own product name.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.modules.cvp.CvpModule;

public class ArribaLibAokDemoLicence extends DemoLicence {

  @Override
  protected boolean moduleFree(final de.daldalio.arribalib.modules.Module module) {
    return module instanceof CvpModule;
  }

  @Override
  public String product() {
    return "arriba-lib-aok-bw";
  }
}
