package de.daldalio.arribalib.constants;

import de.daldalio.arribalib.util.SaxUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Enum values for all Arriba and other namespaces used in arriba result XML.
 * An enum value also bundles the identifying URI and the associated prefix,
 * as well as the corresponding lexical QNames. Methods of this enum
 * can be used to easily generate SAX events for XML input in the given
 * namespace.
 */
public enum Namespace {
    AL("al", "http://daldalio.de/ns/arribalib"),
    AOK("aok", "http://daldalio.de/ns/arriba/aok"),
    AR("ar", "http://daldalio.de/ns/arriba/arriba-result"),
    AS("as", "http://daldalio.de/ns/arriba/status"),
    BATIK_EXT("be", "http://xml.apache.org/batik/ext"),
    EX("ex", "http://daldalio.de/ns/exception"),
    IPF("i", "http://daldalio.de/ns/arriba/ipf"),
    LC("lc", "http://daldalio.de/ns/arriba/licence"),
    LC_1_0("lc", "http://daldalio.de/ns/arriba/licence/1.0"),
    LC_1_1("lc", "http://daldalio.de/ns/arriba/licence/1.1"),
    LC_1_2("lc", "http://daldalio.de/ns/arriba/licence/1.2"),
    /** Previous licence version */
    LC_1_3("lc", "http://daldalio.de/ns/arriba/licence/1.3"),
    /** Current licence version */
    LC_1_4("lc", "http://daldalio.de/ns/arriba/licence/1.4"),
    SK("sk", "http://daldalio.de/ns/arriba/start-konfiguration"),
    SVG("s", "http://www.w3.org/2000/svg"),
    XHTML("xh", "http://www.w3.org/1999/xhtml"),
    XLINK("xl", "http://www.w3.org/1999/xlink");

    /**
     * A shared empty attribute set, used whenever a caller passes none. It is never modified here.
     */
    private static final AttributesImpl NO_ATTRIBUTES = new AttributesImpl();
    private final String prefix;
    private final String uri;
    /**
     * Declared before the static block, so the map already exists when that block fills it.
     */
    private static final Map<String, String> prefixMap = new HashMap<>();
    static {
        // Several constants share the prefix "lc". Later puts overwrite earlier ones, so "lc" maps
        // to the URI of LC_1_4, the last declared. Adding or reordering constants with a shared
        // prefix changes that mapping.
        for (final Namespace namespace : Namespace.values()) {
            prefixMap.put(namespace.prefix(), namespace.uri());
        }
    }

    Namespace(final String prefix, final String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String prefix() {
        return prefix;
    }

    public String uri() {
        return uri;
    }

    public String qName(final String localName) {
        // For example, AL.qName("consultation") gives "al:consultation".
        return String.format("%s:%s", prefix, localName);
    }

    public void startElement(final ContentHandler handler, final String localName) throws SAXException {
        startElement(handler, localName, NO_ATTRIBUTES);
    }

    public void startElement(final ContentHandler handler, final String localName, final Attributes attributes) throws SAXException {
        handler.startElement(uri(), localName, qName(localName), attributes);
    }

    public void endElement(final ContentHandler handler, final String localName) throws SAXException {
        handler.endElement(uri(), localName, qName(localName));
    }

    /** Creates an empty element with given localName */
    public void simpleElement(final ContentHandler handler, final String localName) throws SAXException {
        simpleElement(handler, localName, null);
    }

    /** Creates an element with given localName and textNode containing content */
    public void simpleElement(final ContentHandler handler, final String localName, final CharSequence content) throws SAXException {
        simpleElement(handler, localName, content, NO_ATTRIBUTES);
    }

    public void simpleElement(final ContentHandler handler, final String localName, final CharSequence content, final Attributes attributes) throws SAXException {
        // Null attributes are replaced by the empty set, so the handler always receives an
        // Attributes object.
        startElement(handler, localName, (attributes != null) ? attributes : NO_ATTRIBUTES);
        // Content is null when called from the empty-element overload above.
        SaxUtils.text(handler, content);
        endElement(handler, localName);
    }

    public static Map<String, String> prefixMap() {
        // A read-only view of the map. The map is only filled during class initialization.
        return Collections.unmodifiableMap(prefixMap);
    }
}
