/*
 * Maps a number 0, 1 or 2 onto a diabetes constant and writes it to a SAX handler as an XML
 * element named "diabetes". The constant name is the element's text and its number is the "value"
 * attribute. fromValue rounds the input before matching.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public enum Diabetes implements SaxEmitter {
    /**
     * NULL and NONE both carry 0. NULL is only returned for null or unmatched input and is never
     * picked by number.
     */
    NULL(0), NONE(0), TYPE_1(1), TYPE_2(2);

    private final int value;

    private Diabetes(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static Diabetes fromValue(Number value) {
        if (value == null) return NULL;

        BigDecimal bigDecimalValue = BigDecimal.valueOf(value.doubleValue());
        // Rounds half up, so 1.6 becomes 2 and selects TYPE_2, and 0.4 becomes 0 and selects NONE.
        int intValue = bigDecimalValue.divide(BigDecimal.ONE, 0, RoundingMode.HALF_UP).intValue();
        // A rounded value such as 3 or -1 matches nothing and falls back to NULL.
        return Arrays.stream(values())
                .filter(x -> Diabetes.NULL != x)
                .filter(x -> x.value == intValue)
                .findFirst()
                .orElse(NULL);
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        String elementName = StringUtils.uncapitalize(Diabetes.class.getSimpleName());
        SimpleAttributes attributes = new SimpleAttributes().add("value", this.value);

        Namespace.AL.simpleElement(handler, elementName, name(), attributes);
    }
}
