/*
 * Comorbidity counts from 0 to 10, each carrying its number as a code. They are built from any
 * Number by half-up rounding and write themselves to SAX with that code as an attribute.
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

public enum DiaComorbidity implements SaxEmitter {
    /**
     * NULL and ZERO share code 0. fromValue skips NULL, so 0 maps to ZERO, but both emit
     * value="0".
     */
    NULL(0),
    ZERO(0),
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10);

    private final int value;

    DiaComorbidity(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DiaComorbidity fromValue(Number value) {
        if (value == null) return NULL;

        BigDecimal bigDecimalValue = BigDecimal.valueOf(value.doubleValue());

        // Division by one at scale zero with HALF_UP rounds to a whole number: 2.5 gives THREE and
        // 9.4 gives NINE, while 11 or -1 match nothing and give NULL.
        int intValue = bigDecimalValue.divide(BigDecimal.ONE, 0, RoundingMode.HALF_UP).intValue();

        return Arrays.stream(DiaComorbidity.values())
                .filter(comorbidity -> comorbidity != NULL)
                .filter(comorbidity -> comorbidity.value == intValue)
                .findFirst().orElse(NULL);

    }

    @Override
    public void toSax(final ContentHandler handler) throws SAXException {
        String elementName = StringUtils.uncapitalize(DiaComorbidity.class.getSimpleName());
        // The element is diaComorbidity, carrying the constant name and a value attribute such as
        // "3" for THREE.
        SimpleAttributes attributes = new SimpleAttributes().add("value", this.value);
        Namespace.AL.simpleElement(handler, elementName, this.name(), attributes);
    }

}
