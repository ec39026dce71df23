/*
 * Builds SAX attribute lists whose entries carry no namespace and type CDATA, through the
 * chainable add method, and renders any list, including namespaced entries, as a readable string.
 */
package de.daldalio.arribalib.sax;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Allows setting of untyped attributes without namespace prefix.
 */
public class SimpleAttributes extends AttributesImpl implements Attributes {

    public SimpleAttributes() {
    }

    public SimpleAttributes(Attributes atts) {
        super(atts);
    }

    /**
     * A null value is stored as the empty string, and the local and qualified names are both the
     * given name, so add("value", 3) stores value="3".
     */
    public SimpleAttributes add(String name, Object value) {
        String val = Objects.toString(value, "");
        addAttribute("", name, name, "CDATA", val);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Map<String, String> namespaces = new HashMap<>();

        for (int i = 0; i < getLength(); i++) {
            sb.append(" ").append(getQName(i)).append("=\"").append(getValue(i)).append("\"");
            // Only attributes with a URI and a prefixed qualified name produce an xmlns entry, and
            // a repeated prefix keeps the last URI seen.
            if (!getURI(i).isEmpty() &&
                    getQName(i).contains(":")) {
                String prefix = getQName(i).split(":")[0];
                namespaces.put(prefix, getURI(i));
            }
        }
        namespaces.entrySet().stream().map(
                entry -> String.format(" xmlns:%s=\"%s\"", entry.getKey(), entry.getValue())).forEach(sb::append);
        // Declarations follow the attributes, giving a string such as SimpleAttributes { a="1"
        // xmlns:p="u" }.
        return sb.insert(0, "SimpleAttributes {").append(" }").toString();
    }
}
