/*
 * Supplies the print stylesheets. The first call to getStylesheetUrls builds a list of three URLs
 * and caches it: the first two are looked up as localized resources, and the third as a plain
 * resource next to FoFunctions. Every call returns a read-only view of that cached list.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.ui.right.FoFunctions;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CvpPrintData extends PrintData {

    private ArrayList<URL> stylesheetUrls;

    public CvpPrintData() {
    }

    @Override
    public List<URL> getStylesheetUrls() {
        if (stylesheetUrls == null) {
            stylesheetUrls = new ArrayList<>();
            stylesheetUrls.add(ClassUtils.getLocalizedResource(FoFunctions.class, "ipf-cvp.xsl"));
            stylesheetUrls.add(ClassUtils.getLocalizedResource(FoFunctions.class, "ipf-cvp-text.xsl"));
            stylesheetUrls.add(FoFunctions.class.getResource("ipf-cvp-replacements.xsl"));
        }
        return Collections.unmodifiableList(stylesheetUrls);
    }

}
