/*
 * Runs a Cocoon SAX pipeline into memory and returns what it wrote as a UTF-8 string. Any failure
 * during execution is wrapped in an unchecked ArribaException.
 */
package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.ArribaException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;

public class CocoonUtils {

	private CocoonUtils() {
	}

	/**
	 * Runs the pipeline and returns its output, read as UTF-8.
	 */
	public static String pipelineToString(Pipeline<SAXPipelineComponent> pipeline) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// setup must come before execute so that the pipeline's serializer writes into this
		// buffer.
		pipeline.setup(out);
		try {
			pipeline.execute();
		} catch (Exception e) {
			throw new ArribaException("Pipeline failed: " + pipeline, e);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
