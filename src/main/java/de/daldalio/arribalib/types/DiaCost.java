/*
 * Maps a number onto a cost score from 0 to 10 and writes the chosen constant to a SAX handler as
 * an XML element. fromValue rounds the input to a whole number and picks the constant with that
 * value. toSax then emits an element named "diaCost", with the constant name as its text and the
 * number as a "value" attribute.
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

/**
 * NULL and ZERO both carry 0. NULL marks a missing input and is filtered out of every numeric
 * lookup, so an input of 0 yields ZERO.
 */
public enum DiaCost implements SaxEmitter {
    NULL(0), ZERO(0), ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), TEN(10);

    private final int value;

    private DiaCost(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static DiaCost fromValue(Number value) {
        if (value == null) return NULL;

        BigDecimal bigDecimalValue = BigDecimal.valueOf(value.doubleValue());
        // Rounds half up to a whole number, so 2.5 becomes 3 and 2.4 becomes 2.
        int intValue = bigDecimalValue.divide(BigDecimal.ONE, 0, RoundingMode.HALF_UP).intValue();
        // A rounded value outside 0..10, such as 11 or -1, matches no constant and returns NULL
        // instead of throwing.
        return Arrays.stream(values())
                .filter(x -> DiaCost.NULL != x)
                .filter(x -> x.value == intValue)
                .findFirst()
                .orElse(NULL);
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        String elementName = StringUtils.uncapitalize(DiaCost.class.getSimpleName());
        SimpleAttributes attributes = new SimpleAttributes().add("value", this.value);

        Namespace.AL.simpleElement(handler, elementName, name(), attributes);
    }

}
