/*
 * Replaces one placeholder element in the SAX stream with the events of a SaxEmitter. When the
 * placeholder starts, the emitter writes straight to the next consumer and the swallow flag is
 * raised. Elements, characters and comments are then dropped until the placeholder's end element
 * clears the flag. The placeholder can be set through the constructor or through configuration,
 * and the emitter through setup parameters.
 */
package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.sax.SaxEmitter;

import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.cocoon.sax.AbstractSAXTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SaxEmitterTransformer extends AbstractSAXTransformer {
	private static final Logger LOGGER = LoggerFactory.getLogger(SaxEmitterTransformer.class);

	/**
	 * Built with a null namespace, which QName stores as the empty namespace URI. It therefore
	 * matches an element named replace in no namespace, for example uri "" with localName
	 * "replace".
	 */
	private static final QName DEFAULT_PLACEHOLDER_ELEMENT = new QName(null, "replace");

	private QName placeholderElement;
	private SaxEmitter emitter;
	/**
	 * True from the placeholder's start tag until its end tag. It is reset at document start and
	 * at setup, so a previous run cannot leave it raised.
	 */
	private boolean swallow;

	public SaxEmitterTransformer() {
		this(null);
	}

	private SaxEmitterTransformer(final SaxEmitter emitter) {
		this(emitter, DEFAULT_PLACEHOLDER_ELEMENT);
	}

	public SaxEmitterTransformer(final SaxEmitter emitter, QName placeholderElement) {
		this.emitter = emitter;
		this.placeholderElement = placeholderElement;
	}

	@Override
	public void startDocument() throws SAXException {
		swallow = false;
		super.startDocument();
	}

	@Override
	public void startElement(final String uri, final String localName, final String name, final Attributes atts)
			throws SAXException {
		if (replace(uri, localName)) {
			LOGGER.debug("Replacing {} with {}", placeholderElement, emitter);
			// Raised before the check below, so the placeholder's own start tag is not forwarded
			// either.
			swallow = true;
			emitter.toSax(getSAXConsumer());
		}
		if (!swallow) {
			super.startElement(uri, localName, name, atts);
		}
	}

	private boolean replace(final String uri, final String localName) {
		// Replacement is off when either the placeholder or the emitter is null, so the stream
		// then passes through unchanged. Both the namespace URI and the local name must match
		// exactly; the qualified name is ignored.
		return (placeholderElement != null) && (emitter != null) && placeholderElement.getNamespaceURI().equals(uri)
				&& placeholderElement.getLocalPart().equals(localName);
	}

	@Override
	public void endElement(final String uri, final String localName, final String name) throws SAXException {
		// The placeholder's end tag is never forwarded; it only ends suppression.
		if (replace(uri, localName)) {
			swallow = false;
		} else if (!swallow) {
			super.endElement(uri, localName, name);
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException {
		if (!swallow) {
			super.characters(ch, start, length);
		}
	}

	@Override
	public void comment(final char[] ch, final int start, final int length) throws SAXException {
		if (!swallow) {
			super.comment(ch, start, length);
		}
	}

	@Override
	public void setConfiguration(Map<String, ?> configuration) {
		// A configuration without this key sets the placeholder to null, which turns replacement
		// off.
		setPlaceholderElement((QName) configuration.get("placeholderElement"));
	}

	@Override
	public void setup(final Map<String, Object> parameters) {
		swallow = false;
		if (parameters != null) {
			// A parameter map without an emitter entry sets the emitter to null, which also turns
			// replacement off. A null map keeps the current emitter.
			setEmitter((SaxEmitter) parameters.get("emitter"));
		}
	}

	public void setPlaceholderElement(QName placeholderElement) {
		this.placeholderElement = placeholderElement;
	}

	public void setEmitter(SaxEmitter emitter) {
		this.emitter = emitter;
	}
}
