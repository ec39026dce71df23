/*
 * Renders a Result through one reusable SAX pipeline into an OutputStream. The constructor places
 * the emitter generator first and then lets a subclass append its components, in call order. Each
 * render variant builds an optional parameter map and calls doRender. doRender points the
 * generator at the Result, hands the same map to every registered XSLT transformer, then sets up
 * and runs the pipeline. The pipeline, generator and transformer list are shared by all calls on
 * one instance.
 */
package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.util.LogLevelAdaptor;

import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.cocoon.pipeline.NonCachingPipeline;
import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.sax.component.XSLTTransformer;
import org.slf4j.Logger;
import org.slf4j.Marker;

public abstract class XhtmlRenderer implements ResultRenderer {

	private final Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<>();
	private final SaxEmitterGenerator emitterGenerator = new SaxEmitterGenerator();
	private final List<XSLTTransformer> xsltTransformers = new ArrayList<>();

	protected XhtmlRenderer() {
		pipeline.addComponent(emitterGenerator);
		// Called from the superclass constructor, so subclass field initializers have not run yet
		// when initComponents executes.
		initComponents();
	}

	protected abstract void initComponents();

	@Override
	public void render(Result result, OutputStream outputStream) {
		doRender(result, outputStream, null);
	}

	@Override
	public void renderTest(Result result, OutputStream outputStream, String testName) {
		// ConcurrentHashMap rejects null values, so a null testName fails here with
		// NullPointerException.
		Map<String, Object> parameters = new ConcurrentHashMap<>();
		parameters.put("test-name", testName);
		doRender(result, outputStream, parameters);
	}

	@Override
	public void renderWithHtmlWrapper(Result result, URI css, OutputStream outputStream) {
		Map<String, Object> parameters = new ConcurrentHashMap<>();
		parameters.put("html-wrapper", "true");
		// The null check is needed because the map cannot hold null; an absent key means no
		// stylesheet link.
		if (css != null) {
			parameters.put("css", css);
		}
		doRender(result, outputStream, parameters);
	}

	@Override
	public void renderWithHtmlWrapperTest(Result result, URI css, OutputStream outputStream, String testName) {
		Map<String, Object> parameters = new ConcurrentHashMap<>();
		parameters.put("test-name", testName);
		parameters.put("html-wrapper", "true");
		if (css != null) {
			parameters.put("css", css);
		}
		doRender(result, outputStream, parameters);
	}

	private void doRender(Result result, OutputStream outputStream, Map<String, Object> parameters) {
		// The Result itself is the emitter, so Result must be a SaxEmitter.
		emitterGenerator.setEmitter(result);
		// The plain render passes null here, which resets the parameters left over from any
		// earlier call.
		xsltTransformers.forEach(transformer -> transformer.setParameters(parameters));
		pipeline.setup(outputStream);
		try {
			pipeline.execute();
		} catch (final Exception e) {
			// Any failure during execution is wrapped in the unchecked ArribaException.
			throw new ArribaException("Failed to render", e);
		}
	}

	protected Pipeline<SAXPipelineComponent> pipeline() {
		return pipeline;
	}

	protected void addParametersReceivingXsltTransformer(XSLTTransformer xsltTransformer) {
		xsltTransformers.add(xsltTransformer);
		// Registration both adds the transformer to the pipeline and makes it receive the
		// parameters of every render call.
		pipeline.addComponent(xsltTransformer);
	}

	protected void addTestNameCommentTransformer() {
		// requireNonNull makes a missing stylesheet resource fail at construction with
		// NullPointerException.
		addParametersReceivingXsltTransformer(new XSLTTransformer(
				Objects.requireNonNull(XhtmlRenderer.class.getResource("identity-plus-test-comment.xsl"))));
	}

	protected void addStylesheetWithLogging(Class<?> clasz, String stylesheet, Logger logger, Marker marker, LogLevelAdaptor logLevelAdaptor) {
		addParametersReceivingXsltTransformer(
				new XSLTTransformer(Objects .requireNonNull(clasz.getResource(stylesheet)))
		);
		// Order in the pipeline: the given stylesheet, then the test-comment stylesheet, then a
		// LogTransformer labelled with the class's simple name and the stylesheet path.
		addTestNameCommentTransformer();
		pipeline().addComponent(
				new LogTransformer(clasz.getSimpleName() + " - " + stylesheet, logger, marker, logLevelAdaptor, 2)
		);
	}
}
