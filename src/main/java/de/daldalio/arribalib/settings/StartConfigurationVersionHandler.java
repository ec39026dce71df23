/*
 * SAX handler that works out a start configuration's effective version while the document streams
 * past. It reads konsultation/@version and turns a 3.0 into a later version based on
 * resultVersion. It then raises the version further when elements with content appear that only
 * newer versions write. The caller reads the package-visible version field after parsing ends.
 */
package de.daldalio.arribalib.settings;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class StartConfigurationVersionHandler extends DefaultHandler {

    /**
     * Versions that the last block of checks in endElement raises to 3.5.
     */
    private static final Set<String> VERSIONS_3_TO_3_4 = Set.of("3.4", "3.3", "3.2", "3.1", "3.0");

    /**
     * Stays null until a konsultation element is seen, and is overwritten by each konsultation
     * start tag.
     */
    String version;

    /**
     * Holds the text of the current element. It is cleared at every start and end tag, so a
     * parent's text before a child element is dropped.
     */
    private final StringBuilder contentStringBuilder = new StringBuilder();

    @Override
    public void characters(char[] ch, int start, int length) {
        contentStringBuilder.append(ch, start, length);
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // reset for chars in element
        contentStringBuilder.setLength(0);

        if ("konsultation".equals(localName)) {
            version = attributes.getValue("version");
            String resultVersion = attributes.getValue("resultVersion");
            // A 3.0 header with resultVersion 2.2 through 2.6 becomes 3.1 through 3.5. Each check
            // requires 3.0, so at most one of them changes the version.
            if ("3.0".equals(version) && "2.2".equals(resultVersion)) {
                version = "3.1";
            }
            if ("3.0".equals(version) && "2.3".equals(resultVersion)) {
                version = "3.2";
            }
            if ("3.0".equals(version) && "2.4".equals(resultVersion)) {
                version = "3.3";
            }
            if ("3.0".equals(version) && "2.5".equals(resultVersion)) {
                version = "3.4";
            }
            if ("3.0".equals(version) && "2.6".equals(resultVersion)) {
                version = "3.5";
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Content is trimmed, so text made only of whitespace counts as blank in the checks below.
        String content = contentStringBuilder.toString().trim();

        contentStringBuilder.setLength(0);

        // exceptions for missing konsultation/@resultVersion
        if ("3.0".equals(version) && "start-modul".equals(localName) && "aaa".equals(content)) {
            version = "3.1";
        }

        // A 3.0 or 3.1 document that names the exp module, or has a non-blank ergebnis-pdf-exp, is
        // at least 3.2.
        if ("3.1".equals(version) || "3.0".equals(version)) {
            if ("start-modul".equals(localName) && "exp".equals(content)) {
                version = "3.2";
            }
            if ("ergebnis-pdf-exp".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.2";
            }
        }
        // Versions up to 3.3 are raised to 3.4 by the dia or ost module or by a non-blank
        // ergebnis-pdf-dia. For example, 3.0 with start-modul "dia" ends at 3.4.
        if ("3.3".equals(version) || "3.2".equals(version) || "3.1".equals(version) || "3.0".equals(version)) {
            if ("start-modul".equals(localName) && "dia".equals(content)) {
                version = "3.4";
            }
            if ("ergebnis-pdf-dia".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.4";
            }
            if ("start-modul".equals(localName) && "ost".equals(content)) {
                version = "3.4";
            }
        }

        // A non-blank value in any of these elements means 3.5, the newest version these checks
        // know.
        if (VERSIONS_3_TO_3_4.contains(version)) {
            if ("kvp-alternativ-risiko-verwenden".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.5";
            }
            if ("kvp-alternativ-risiko".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.5";
            }
            if ("vp-id".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.5";
            }
            if ("knochendichte-t-score".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.5";
            }
            if ("ergebnis-pdf-ost".equals(localName) && StringUtils.isNotBlank(content)) {
                version = "3.5";
            }
        }

    }
}
