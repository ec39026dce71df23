/*
 * Abstract base for a numeric measurement with a value, an allowed range and a unit. It supplies
 * display text and SAX output. toSax names the element after the concrete class with a lower-case
 * first letter (Height gives "height"). It uses toString as the element text and buildAttributes
 * for the attributes; subclasses extend the attributes by calling super.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.util.Locale;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public abstract class Measure<T extends Number> implements SaxEmitter {

    public abstract T getValue();

    /**
     * Returns the stored value. MeasureWithAlternative overrides this to return the number in the
     * unit that was entered.
     */
    public Number getEnteredValue() {
        return getValue();
    }

    public abstract Range<T> getRange();

    public abstract Unit getUnit();

    /**
     * Redeclared abstract so every concrete measure must define its own equality and hashing.
     */
    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    @Override
    public String toString() {
        // A missing value gives an empty string, which also becomes empty element text in toSax.
        if (getValue() == null) return "";
        return getUnit().format(getValue());
    }

    /**
     * Format of the toSax principle: -> Float/Integer should be following the sax simpleType. -> String should be
     * following <type> description
     */
    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        String elementName = StringUtils.uncapitalize(this.getClass().getSimpleName());
        Namespace.AL.simpleElement(handler, elementName, toString(), buildAttributes());
    }

    protected SimpleAttributes buildAttributes() {
        SimpleAttributes attributes = new SimpleAttributes();
        // Attribute numbers use Locale.US, while toString uses the unit's own format. The value
        // attribute is empty for a missing value, but min and max are always written.
        attributes.add("value", getValue() != null ? getUnit().valueFormat(Locale.US, getValue()) : "");
        attributes.add("unit", getUnit().name());
        attributes.add("min", getUnit().valueFormat(Locale.US, getRange().getMinimum()));
        attributes.add("max", getUnit().valueFormat(Locale.US, getRange().getMaximum()));

        return attributes;
    }

}
