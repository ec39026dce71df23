package de.daldalio.arribalib.cocoon;

import de.daldalio.arribalib.ArribaException;

import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.cocoon.sax.AbstractSAXSerializer;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FopFactory;
import org.apache.xmlgraphics.util.MimeConstants;

/**
 * Serializer at the end of a SAX pipeline: feeds the incoming XSL-FO document to Apache FOP,
 * which writes the PDF to the pipeline's output stream.
 */
public class ArribaFopSerializer extends AbstractSAXSerializer {

	/** One factory per base URI; a FopFactory is thread safe and costly to build. */
	private static final Map<URI, FopFactory> FACTORIES = new ConcurrentHashMap<>();

	private final FopFactory fopFactory;

	private ArribaFopSerializer(URI baseUri) {
		fopFactory = FACTORIES.computeIfAbsent(baseUri, FopFactory::newInstance);
		setContentType(MimeConstants.MIME_PDF);
	}

	/**
	 * @param baseUri against which relative references of the FO document (images) resolve
	 */
	public static ArribaFopSerializer pdfSerializer(URI baseUri) {
		return new ArribaFopSerializer(baseUri);
	}

	@Override
	public void setOutputStream(OutputStream outputStream) {
		super.setOutputStream(outputStream);
		try {
			setContentHandler(fopFactory.newFop(MimeConstants.MIME_PDF, fopFactory.newFOUserAgent(), outputStream)
				.getDefaultHandler());
		} catch (FOPException e) {
			throw new ArribaException("Unable to set up FOP", e);
		}
	}
}
