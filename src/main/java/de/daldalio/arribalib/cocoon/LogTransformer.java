/*
 * Tap in a SAX pipeline that passes each document on through the SAXBifurcation base.
 * startDocument chooses what to do for each document: when the level is enabled, it sets through
 * setSaxPipe a pipe into an indenting XML serializer that writes to a StringWriter; otherwise it
 * sets null. endDocument logs the collected text under the title. Because of this, the level only
 * counts at the start of each document.
 */
package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.util.LogLevelAdaptor;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.cocoon.xml.sax.SAXPipe;
import org.slf4j.Logger;
import org.slf4j.Marker;
import org.xml.sax.SAXException;

/**
 * Passes every SAX event on unchanged. While the given level is enabled, it also records the
 * document and logs it at its end as indented XML, prefixed with the title.
 */
public class LogTransformer extends SAXBifurcation {

	private final String title;

	private final Logger logger;

	private final Marker marker;

	private final LogLevelAdaptor level;

	private final int indent;

	private StringWriter writer;

	public LogTransformer(String title, Logger logger, LogLevelAdaptor level, int indent) {
		this(title, logger, null, level, indent);
	}

	public LogTransformer(String title, Logger logger, Marker marker, LogLevelAdaptor level, int indent) {
		this.title = title;
		this.logger = logger;
		this.marker = marker;
		this.level = level;
		this.indent = indent;
	}

	@Override
	public void startDocument() throws SAXException {
		// Cleared so that a document started while the level was off never logs the text of an
		// earlier document.
		writer = null;
		if (level.isEnabled(logger)) {
			try {
				TransformerHandler serializer = ((SAXTransformerFactory) TransformerFactory.newInstance())
						.newTransformerHandler();
				serializer.getTransformer().setOutputProperty(OutputKeys.INDENT, "yes");
				// Spaces per nesting level; for example, indent 2 gives two spaces more at each
				// deeper element.
				serializer.getTransformer().setOutputProperty("{http://xml.apache.org/xslt}indent-amount",
						Integer.toString(indent));
				writer = new StringWriter();
				serializer.setResult(new StreamResult(writer));
				SAXPipe pipe = new SAXPipe();
				pipe.setContentHandler(serializer);
				setSaxPipe(pipe);
			} catch (TransformerConfigurationException e) {
				// Wrapped because startDocument may only throw SAXException.
				throw new SAXException(e);
			}
		} else {
			setSaxPipe(null);
		}
		// The pipe is set before delegating, so the base can hand this first event on to it.
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		// Delegated first, so the serializer has received the end of the document before the
		// writer is logged.
		super.endDocument();
		if (writer != null) {
			if (marker != null) {
				// The writer is passed as an argument, and its toString yields the recorded XML
				// when the message is formatted.
				level.log(logger, marker, "{}\n{}", title, writer);
			} else {
				level.log(logger, "{}\n{}", title, writer);
			}
		}
	}
}
