/*
 * NULL plus eleven levels from ZERO to TEN. Each level writes itself to a SAX ContentHandler as
 * one element.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public enum PainLevel implements SaxEmitter {
	NULL, ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN;

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// Uncapitalizing the simple class name gives the element name "painLevel", which is passed
		// along with the constant's name, e.g. "SEVEN".
		String elementName = StringUtils.uncapitalize(PainLevel.class.getSimpleName());
		Namespace.AL.simpleElement(handler, elementName, name());
	}	
}
