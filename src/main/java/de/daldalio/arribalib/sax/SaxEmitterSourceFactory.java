package de.daldalio.arribalib.sax;

import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class helps in using SAX emitters combined with XSLT-transformations.
 * <p>
 * A typicall use case:
 * <ol>
 * <li>Create a XML template, with a distinct placeholder element, into which
 * the SAX emitter will paste its XML. For example {@code <replace />} as a
 * child of the root element.
 * <li>Create a concrete SAX emitter (lambda) and pass it to
 * {@link #newSource(SaxEmitter)}.
 * <li>Use this factory to pass a concrete XSLT-source to an XSLT-transformation.
 * </ol>
 *
 */
public class SaxEmitterSourceFactory {

    /**
     * Use default template. This creates a {@link SaxEmitterSourceFactory}
     * whose template consists only of the root element {@code <replace />},
     * which is superseded.
     */
    public SaxEmitterSourceFactory() {
        // A QName with a null namespace URI gets the empty namespace, so it matches an unprefixed
        // replace element.
        this("<replace />", new QName(null, "replace"));
    }

    /**
     * Use an own template. This creates a {@link SaxEmitterSourceFactory}
     * which supersedes {@code placeHolderElement} within xmlTemplate.
     *
     * @param xmlTemplate Template to be used by the transformation.
     * @param placeHolderElement Name of placeholder element in xmlTemplate.
     */
    public SaxEmitterSourceFactory(String xmlTemplate, QName placeHolderElement) {
        // Nulls are rejected here, so the failure shows up at construction rather than later
        // during a transformation.
        if (xmlTemplate == null)
            throw new IllegalArgumentException("xmlTemplate must not be null.");
        if (placeHolderElement == null)
            throw new IllegalArgumentException("placeHolderElement must not be null.");
        this.xmlTemplate = xmlTemplate;
        this.placeHolderElement = placeHolderElement;
    }

    /**
     *
     * @param saxEmitter Emitter whose output replaces the placeholder element.
     * @return A new Source to use in a XSLT-transformation.
     * @throws SAXException If no XML reader can be created.
     */
    public Source newSource(SaxEmitter saxEmitter) throws SAXException {
        // A new reader per call, because a SAXSource's input can only be parsed once. Each
        // returned Source is independent.
        StringReader stringReader = new StringReader(xmlTemplate);
        InputSource inputSource = new InputSource(stringReader);
        
        // Throws SAXException when no default XML reader is available.
        XMLReader xmlReader = XMLReaderFactory.createXMLReader();
        XMLFilter xmlFilter = new SupersedeBySaxEmitterFilter(placeHolderElement, saxEmitter);
        // The filter receives the parser's events and passes them on, swapping the placeholder
        // element for the emitter's output.
        xmlFilter.setParent(xmlReader);

        Source source = new SAXSource(xmlFilter, inputSource);
        return source;
    }

    private final String xmlTemplate;
    private final QName placeHolderElement;

}
