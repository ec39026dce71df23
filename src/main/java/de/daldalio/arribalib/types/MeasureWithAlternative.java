/*
 * Extends Measure for quantities with a second unit. Subclasses supply the alt value, range and
 * unit, and whether input came in that unit. This class uses that flag to choose the entered
 * number, to put the entered unit first in the text, and to add alt attributes to the XML.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.sax.SimpleAttributes;

import java.util.Locale;

import org.apache.commons.lang3.Range;

public abstract class MeasureWithAlternative<T extends Number, A extends Number> extends Measure<T> {

	public abstract A getAltValue();

	@Override
	public Number getEnteredValue() {
		// For HbA1c entered as 53 mmol/mol, this returns about 53 rather than the stored 7.0.
		return isSetByAltValue() ? getAltValue() : getValue();
	}

	public abstract boolean isSetByAltValue();

	public abstract Range<A> getAltRange();

	public abstract Unit getAltUnit();

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();

	@Override
	public String toString() {
		if (getValue() == null) return "";

		// Positional indexes put the entered unit first: per-cent input gives "value (alt)", while
		// alt input swaps the pair to "alt (value)".
		final String format = isSetByAltValue() ? "%2$s (%1$s)" : "%s (%s)";
		final String value = getUnit().format(getValue());
		// Only getValue is null-checked, so this relies on getAltValue being non-null whenever
		// getValue is.
		final String altValue = getAltUnit().format(getAltValue());

		return String.format(format, value, altValue);
	}

	@Override
	protected SimpleAttributes buildAttributes() {
		SimpleAttributes attributes = super.buildAttributes();

		// The alt range and the isSetByAltValue flag are always written, even when the value
		// itself is empty.
		attributes.add("altValue", getAltValue() != null ? getAltUnit().valueFormat(Locale.US, getAltValue()) : "");
		attributes.add("altUnit", getAltUnit().name());
		attributes.add("altMin", getAltUnit().valueFormat(Locale.US, getAltRange().getMinimum()));
		attributes.add("altMax", getAltUnit().valueFormat(Locale.US, getAltRange().getMaximum()));
		attributes.add("isSetByAltValue", isSetByAltValue());

		return attributes;
	}

}
