/*
 * Maps smoker categories to integer codes from 0 to 4 and back again. A constant can also be
 * written to SAX as an element named after the class, carrying its code in a value attribute.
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

public enum SmokerState implements SaxEmitter {

	/**
	 * NULL and NON_SMOKER share code 0. fromValue filters NULL out, so the number 0 always maps to
	 * NON_SMOKER.
	 */
	NULL(0), NON_SMOKER(0), EX_SMOKER(1), LIGHT_SMOKER(2), MODERATE_SMOKER(3), HEAVY_SMOKER(4);

	private final int value;

	private SmokerState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static SmokerState fromValue(Number value) {
		if (value == null) {
			return NULL;
		} else {
			// BigDecimal division by one rounds half up to a whole number. So 2.5 gives 3
			// (MODERATE_SMOKER), 2.4 gives 2 (LIGHT_SMOKER), and -0.5 gives -1.
			BigDecimal bigDecimalValue = BigDecimal.valueOf(value.doubleValue());
			int intValue = bigDecimalValue
					.divide(BigDecimal.ONE, 0, RoundingMode.HALF_UP)
					.intValue();
			// Any code outside 0 to 4, such as 5 or -1, matches no constant and falls back to
			// NULL.
			return Arrays.stream(values())
					.filter(smokerState -> smokerState != NULL)
					.filter(smokerState -> smokerState.value == intValue)
					.findFirst()
					.orElse(NULL);
		}
	}
	
	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// The element name is "smokerState". The value attribute holds the numeric code, e.g. 4
		// for HEAVY_SMOKER, and 0 for both NULL and NON_SMOKER.
		String elementName = StringUtils.uncapitalize(SmokerState.class.getSimpleName());
		SimpleAttributes attributes = new SimpleAttributes()
				.add("value", value);
		Namespace.AL.simpleElement(handler, elementName, name(), attributes);
	}
}
