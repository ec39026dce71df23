/*
 * Contract for values that write themselves as SAX events to a given ContentHandler.
 */
package de.daldalio.arribalib.sax;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public interface SaxEmitter {
    void toSax(ContentHandler handler) throws SAXException;
}
