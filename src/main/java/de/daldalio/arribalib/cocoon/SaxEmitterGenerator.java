/*
 * Pipeline generator that turns a SaxEmitter into a full SAX document. execute() wraps the
 * emitter's own events in startDocument/endDocument and sends them to the consumer that follows in
 * the pipeline. An emitter must be set, through the constructor or setEmitter, before execute
 * runs.
 */
package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.sax.SaxEmitter;

import org.apache.cocoon.pipeline.ProcessingException;
import org.apache.cocoon.pipeline.SetupException;
import org.apache.cocoon.pipeline.util.StringRepresentation;
import org.apache.cocoon.sax.AbstractSAXGenerator;
import org.apache.cocoon.sax.SAXConsumer;
import org.xml.sax.SAXException;

public class SaxEmitterGenerator extends AbstractSAXGenerator {

	/**
	 * Stays null after the no-argument constructor until setEmitter is called; execute
	 * dereferences it without a check.
	 */
	private SaxEmitter emitter;

	public SaxEmitterGenerator() {
	}

	public SaxEmitterGenerator(SaxEmitter emitter) {
		setEmitter(emitter);
	}

	public void setEmitter(SaxEmitter emitter) {
		if (emitter == null) {
			// Rejecting null here makes a missing emitter fail during setup, not during streaming.
			throw new SetupException("A SaxEmitter has to be passed.");
		}
		this.emitter = emitter;
	}

	@Override
	public void execute() {
		try {
			// The emitter contributes only the document content; the document brackets come from
			// here. Any SAXException is rethrown as an unchecked ProcessingException.
			final SAXConsumer handler = getSAXConsumer();
			handler.startDocument();
			emitter.toSax(handler);
			handler.endDocument();
		} catch (final SAXException e) {
			throw new ProcessingException("Can't stream " + this + "into the content handler.", e);
		}
	}

	@Override
	public String toString() {
		return StringRepresentation.buildString(this, "emitter=" + emitter);
	}
}
