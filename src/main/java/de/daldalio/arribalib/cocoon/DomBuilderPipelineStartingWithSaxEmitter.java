package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.util.LogLevelAdaptor;

import java.io.OutputStream;

import org.apache.cocoon.pipeline.NonCachingPipeline;
import org.apache.cocoon.sax.AbstractSAXSerializer;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.xml.dom.DOMBuilder;
import org.slf4j.Logger;

/**
 * A pipeline that starts with the events of a {@link SaxEmitter} and ends in a {@link DOMBuilder}.
 * Components added after construction run between the two.
 */
public class DomBuilderPipelineStartingWithSaxEmitter extends NonCachingPipeline<SAXPipelineComponent> {

	private final SaxEmitterGenerator generator;

	private final DomBuilderFinisher finisher = new DomBuilderFinisher();

	private boolean finisherAdded;

	public DomBuilderPipelineStartingWithSaxEmitter(SaxEmitter emitter, String logPrefix, Logger logger,
			LogLevelAdaptor logLevel) {
		generator = new SaxEmitterGenerator(emitter);
		addComponent(generator);
		if (logLevel.isEnabled(logger)) {
			addComponent(new LogTransformer(logPrefix + "(sax emitter)", logger, logLevel, 2));
		}
	}

	public void setEmitter(SaxEmitter emitter) {
		generator.setEmitter(emitter);
	}

	/**
	 * The builder that receives the output of the next run.
	 */
	public void setupDomBuilder(DOMBuilder domBuilder) {
		finisher.setContentHandler(domBuilder);
	}

	@Override
	public void execute() throws Exception {
		if (!finisherAdded) {
			addComponent(finisher);
			finisherAdded = true;
		}
		// Cocoon requires an output stream even though the DOMBuilder finisher writes no bytes.
		setup(OutputStream.nullOutputStream());
		super.execute();
	}

	/**
	 * Hands the events on to the DOMBuilder; it writes no bytes.
	 */
	private static class DomBuilderFinisher extends AbstractSAXSerializer {
	}
}
