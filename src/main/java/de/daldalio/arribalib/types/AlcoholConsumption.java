/*
 * Drinking categories, each carrying an integer code from 0 to 5. They are built from a number by
 * half-up rounding and write themselves to SAX with that code as an attribute.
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

public enum AlcoholConsumption implements SaxEmitter {
    /**
     * NULL and NONE share code 0. fromValue skips NULL, so 0 maps to NONE, but both emit
     * value="0".
     */
    NULL(0),
    NONE(0),
    LESS_THAN_ONE_UNIT(1),
    ONE_TO_TWO_UNITS(2),
    THREE_TO_SIX_UNITS(3),
    SEVEN_TO_NINE_UNITS(4),
    MORE_THAN_NINE_UNITS(5);

    private final int value;

    AlcoholConsumption(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AlcoholConsumption fromValue(Number value) {
        if (value == null) return NULL;

        BigDecimal bigDecimalValue = BigDecimal.valueOf(value.doubleValue());

        // Division by one at scale zero with HALF_UP rounds to a whole number: 2.5 becomes 3
        // (THREE_TO_SIX_UNITS), 1.49 becomes 1, and a result such as 7 matches nothing and gives
        // NULL.
        int intValue = bigDecimalValue.divide(BigDecimal.ONE, 0, RoundingMode.HALF_UP).intValue();

        return Arrays.stream(AlcoholConsumption.values())
                .filter(ac -> ac != NULL)
                .filter(ac -> ac.value == intValue)
                .findFirst().orElse(NULL);

    }

    @Override
    public void toSax(final ContentHandler handler) throws SAXException {
        // The element name is the class name with a lower-case first letter, alcoholConsumption.
        // It is passed to Namespace.AL.simpleElement with the constant name and the code
        // attribute.
        String elementName = StringUtils.uncapitalize(AlcoholConsumption.class.getSimpleName());
        SimpleAttributes attributes = new SimpleAttributes().add("value", this.value);
        Namespace.AL.simpleElement(handler, elementName, this.name(), attributes);
    }

}
