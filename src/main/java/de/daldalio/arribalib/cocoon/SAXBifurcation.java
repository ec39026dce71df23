/*
 * Copies a SAX event stream into a second consumer while still passing it down the Cocoon
 * pipeline. Each overridden event handler first hands the event to saxPipe and then to the
 * superclass, which forwards it to the next pipeline component. The side pipe therefore sees every
 * event before the main chain. If saxPipe throws a SAXException, the main chain never receives
 * that event.
 */
package de.daldalio.arribalib.cocoon;

import java.util.Map;

import org.apache.cocoon.sax.AbstractSAXTransformer;
import org.apache.cocoon.xml.sax.AbstractSAXPipe;
import org.apache.cocoon.xml.sax.SAXPipe;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class SAXBifurcation extends AbstractSAXTransformer {

	/**
	 * Side consumer that gets a copy of every event. It starts as a plain SAXPipe, so events have
	 * a target even before any configuration is applied.
	 */
	private AbstractSAXPipe saxPipe;

	public SAXBifurcation() {
		saxPipe = new SAXPipe();
	}

	void setSaxPipe(AbstractSAXPipe saxPipe) {
		// A null argument falls back to a fresh SAXPipe, so the forwarding calls below never meet
		// a null field.
		this.saxPipe = saxPipe != null ? saxPipe : new SAXPipe();
	}

	@Override
	public void setConfiguration(Map<String, ?> configuration) {
		// The pipe is replaced only when the key is present; without it the current pipe stays.
		// The value must be an AbstractSAXPipe, or the cast throws ClassCastException.
		if (configuration.containsKey("saxPipe")) {
			setSaxPipe((AbstractSAXPipe) configuration.get("saxPipe"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// This side-first order is the same in every handler, so the copy and the main stream get
		// identical events in the same order.
		saxPipe.characters(ch, start, length);
		super.characters(ch, start, length);
	}

	@Override
	public void comment(char[] ch, int start, int length) throws SAXException {
		saxPipe.comment(ch, start, length);
		super.comment(ch, start, length);
	}

	@Override
	public void endCDATA() throws SAXException {
		saxPipe.endCDATA();
		super.endCDATA();
	}

	@Override
	public void endDocument() throws SAXException {
		saxPipe.endDocument();
		super.endDocument();
	}

	@Override
	public void endDTD() throws SAXException {
		saxPipe.endDTD();
		super.endDTD();
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		saxPipe.endElement(uri, localName, name);
		super.endElement(uri, localName, name);
	}

	@Override
	public void endEntity(String name) throws SAXException {
		saxPipe.endEntity(name);
		super.endEntity(name);
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		saxPipe.endPrefixMapping(prefix);
		super.endPrefixMapping(prefix);
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		saxPipe.ignorableWhitespace(ch, start, length);
		super.ignorableWhitespace(ch, start, length);
	}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {
		saxPipe.processingInstruction(target, data);
		super.processingInstruction(target, data);
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		// This handler declares no SAXException, so the locator reaches both consumers
		// unconditionally.
		saxPipe.setDocumentLocator(locator);
		super.setDocumentLocator(locator);
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
		saxPipe.skippedEntity(name);
		super.skippedEntity(name);
	}

	@Override
	public void startCDATA() throws SAXException {
		saxPipe.startCDATA();
		super.startCDATA();
	}

	@Override
	public void startDocument() throws SAXException {
		// The side pipe gets its document start before the main chain. A consumer that needs a
		// complete document therefore sees startDocument first and endDocument last.
		saxPipe.startDocument();
		super.startDocument();
	}

	@Override
	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		saxPipe.startDTD(name, publicId, systemId);
		super.startDTD(name, publicId, systemId);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		saxPipe.startElement(uri, localName, name, atts);
		super.startElement(uri, localName, name, atts);
	}

	@Override
	public void startEntity(String name) throws SAXException {
		saxPipe.startEntity(name);
		super.startEntity(name);
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		saxPipe.startPrefixMapping(prefix, uri);
		super.startPrefixMapping(prefix, uri);
	}

}
