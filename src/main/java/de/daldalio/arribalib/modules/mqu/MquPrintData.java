/*
 * Holds the free-text fields and the balance flag for this module's printout, and names the XSL
 * stylesheets used to render it. Each setter stores the new value and fires a property change
 * carrying the old and new values. getStylesheetUrls builds its list lazily on the first call and
 * caches it. toSaxContent emits the superclass content first, then these fields as elements in a
 * fixed order.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.ui.right.FoFunctions;
import de.daldalio.arribalib.util.ClassUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class MquPrintData extends PrintData {

    /**
     * On the first call it collects the module sheet, the localized text sheet and the shared
     * balance sheet, in that order. Later calls reuse the cached list. Callers get an unmodifiable
     * view, so they cannot change the cache.
     */
    @Override
    public List<URL> getStylesheetUrls() {
        if (stylesheetUrls == null) {
            stylesheetUrls = new ArrayList<URL>();
            stylesheetUrls.add(MquPrintData.class.getResource("ipf-mqu.xsl"));
            // The text stylesheet is found through ClassUtils.getLocalizedResource instead of a
            // plain getResource lookup.
            stylesheetUrls.add(ClassUtils.getLocalizedResource(MquPrintData.class, "ipf-mqu-text.xsl"));
            stylesheetUrls.add(FoFunctions.class.getResource("balance.xsl"));
        }
        return Collections.unmodifiableList(stylesheetUrls);
    }

    /**
     * Stays null until the first getStylesheetUrls call fills it.
     */
    private ArrayList<URL> stylesheetUrls;
    /**
     * All text fields start as empty strings, so a new instance writes empty elements rather than
     * passing null.
     */
    private String diminuationScheme = "";
    private String discontinuationSyndromeSymptoms = "";
    private String selfMonitoringSymptoms = "";
    private String selfMeasureValues = "";
    private String selfMeasureFrequency = "";
    private String selfMeasureMonitoring = "";
    private String followUp = "";
    /**
     * Defaults to false.
     */
    private boolean balance;

    public String getDiminuationScheme() {
        return diminuationScheme;
    }

    public void setDiminuationScheme(String diminuationScheme) {
        // The old value is read before the assignment so the change event can carry both values;
        // the same pattern is used in every setter below.
        String oldDiminuationScheme = this.diminuationScheme;
        this.diminuationScheme = diminuationScheme;
        firePropertyChange("diminuationScheme", oldDiminuationScheme, diminuationScheme);
    }



    public String getDiscontinuationSyndromeSymptoms() {
        return discontinuationSyndromeSymptoms;
    }

    public void setDiscontinuationSyndromeSymptoms(String discontinuationSyndromeSymptoms) {
        String oldDiscontinuationSyndromeSymptoms = this.discontinuationSyndromeSymptoms;
        this.discontinuationSyndromeSymptoms = discontinuationSyndromeSymptoms;
        firePropertyChange("discontinuationSyndromeSymptoms", oldDiscontinuationSyndromeSymptoms, discontinuationSyndromeSymptoms);
    }

    public String getSelfMonitoringSymptoms() {
        return selfMonitoringSymptoms;
    }

    public void setSelfMonitoringSymptoms(String selfMonitoringSymptoms) {
        String oldSelfMonitoringSymptoms = this.selfMonitoringSymptoms;
        this.selfMonitoringSymptoms = selfMonitoringSymptoms;
        firePropertyChange("selfMonitoringSymptoms", oldSelfMonitoringSymptoms, selfMonitoringSymptoms);
    }

    public String getSelfMeasureValues() {
        return selfMeasureValues;
    }

    public void setSelfMeasureValues(String selfMeasureValues) {
        String oldSelfMeasureValues = this.selfMeasureValues;
        this.selfMeasureValues = selfMeasureValues;
        firePropertyChange("selfMeasureValues", oldSelfMeasureValues, selfMeasureValues);
    }

    public String getSelfMeasureFrequency() {
        return selfMeasureFrequency;
    }

    public void setSelfMeasureFrequency(String selfMeasureFrequency) {
        String oldSelfMeasureFrequency = this.selfMeasureFrequency;
        this.selfMeasureFrequency = selfMeasureFrequency;
        firePropertyChange("selfMeasureFrequency", oldSelfMeasureFrequency, selfMeasureFrequency);
    }

    public String getSelfMeasureMonitoring() {
        return selfMeasureMonitoring;
    }

    public void setSelfMeasureMonitoring(String selfMeasureMonitoring) {
        String oldSelfMeasureMonitoring = this.selfMeasureMonitoring;
        this.selfMeasureMonitoring = selfMeasureMonitoring;
        firePropertyChange("selfMeasureMonitoring", oldSelfMeasureMonitoring, selfMeasureMonitoring);
    }

    public String getFollowUp() {
        return followUp;
    }

    public void setFollowUp(String followUp) {
        String oldFollowUp = this.followUp;
        this.followUp = followUp;
        firePropertyChange("followUp", oldFollowUp, followUp);
    }

    public boolean isBalance() {
        return balance;
    }

    public void setBalance(boolean balance) {
        boolean oldBalance = this.balance;
        this.balance = balance;
        firePropertyChange("balance", oldBalance, balance);
    }

    /**
     * Writes this print data to a SAX content handler.
     */
    @Override
    protected void toSaxContent(ContentHandler handler) throws SAXException {
        // Superclass elements come first; the order of the following calls fixes the element order
        // in the SAX stream.
        super.toSaxContent(handler);
        // The three symptom and scheme texts go through multilineText; the remaining fields are
        // written as simple elements in the Namespace.AL namespace.
        multilineText(handler, "diminuationScheme", diminuationScheme);
        multilineText(handler, "discontinuationSyndromeSymptoms", discontinuationSyndromeSymptoms);
        multilineText(handler, "selfMonitoringSymptoms", selfMonitoringSymptoms);
        Namespace.AL.simpleElement(handler, "selfMeasureValues", selfMeasureValues);
        Namespace.AL.simpleElement(handler, "selfMeasureFrequency", selfMeasureFrequency);
        Namespace.AL.simpleElement(handler, "selfMeasureMonitoring", selfMeasureMonitoring);
        Namespace.AL.simpleElement(handler, "followUp", followUp);
        // Boolean.toString writes the flag as "true" or "false".
        Namespace.AL.simpleElement(handler, "balance", Boolean.toString(balance));
    }
}
