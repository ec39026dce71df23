/*
 * Demo licence for the arriba-lib product in which the CVP module is free.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.modules.cvp.CvpModule;

/**
 * A demo licence for arriba-lib.
 */
public class ArribaLibDemoLicence extends DemoLicence {

    @Override
    protected boolean moduleFree(Module module) {
        // instanceof also matches CvpModule subclasses, and a null module yields false, so it is
        // not free.
        return module instanceof CvpModule;
    }

    @Override
    public String product() {
        return "arriba-lib";
    }

}
