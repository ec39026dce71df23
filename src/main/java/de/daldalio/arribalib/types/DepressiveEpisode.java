/*
 * Depressive episode categories that write themselves to SAX as an element holding the constant
 * name, with no attributes.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public enum DepressiveEpisode implements SaxEmitter {
    NULL,
    NONE,
    MILD,
    MODERATE,
    SEVERE,
    OR,
    DIAGNOSTIC_PANEL;

    @Override
    public void toSax(final ContentHandler handler) throws SAXException {
        // The element name comes from the class name, depressiveEpisode, so renaming the class
        // changes the emitted XML.
        String elementName = StringUtils.uncapitalize(DepressiveEpisode.class.getSimpleName());
        Namespace.AL.simpleElement(handler, elementName, this.name());
    }

}
