/*
 * A SAX handler that fills two caller-owned collections from each plz element: a map from plz to
 * bezirk, and sets of plz prefixes grouped by length.
 */
package de.daldalio.arribalib.ui.right;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PlzHandler extends DefaultHandler {

	private final Map<String, String> plzToBezirkMap;
	private final List<Set<String>> plzSubstrings;

	public PlzHandler(final Map<String, String> plzToBezirkMap, final List<Set<String>> plzSubstrings) {
		this.plzToBezirkMap = plzToBezirkMap;
		this.plzSubstrings = plzSubstrings;
	}

	@Override
	public void startElement(
		final String uri, 
		final String localName, 
		final String qName, 
		final Attributes attributes
	) throws SAXException {
		if ("plz".equals(localName)) {
			plzToBezirkMap.put(
				attributes.getValue("plz"), 
				attributes.getValue("bezirk")
			);
			// Set i receives the prefix of length i. For example, "1234" adds "" to set 0 and
			// "123" to set 3, never the full value, so the list needs one set per character.
			for (int i = 0; i < attributes.getValue("plz").length(); i++) {
				plzSubstrings.get(i).add(attributes.getValue("plz").substring(0, i));
			}
		}
	}
	
}
