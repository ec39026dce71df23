/*
 * Measurement units that format numbers followed by a label, which is looked up by constant name
 * from the Unit message bundle. scale sets how many decimals the value pattern shows, and the
 * chained constructors default most units to a space before the label and to integer formatting at
 * scale 0.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.util.Messages;

import java.util.Locale;

public enum Unit implements MessageId {
		
	CM(0), 
	KG(0), 
	MG(0), 
	MG_PER_DL(0), 
	MMOL_PER_L(1),
	/**
	 * The only unit formatted as a decimal at scale 0. Its pattern is "%1.0f", so it expects
	 * Double arguments rather than Integer.
	 */
	MMOL_PER_MOL(0, true, true),
	MMHG(0), 
	YEARS(0), 
	PER_CENT(1, false),
	T_SCORE(1, false);
	
	private final int scale;
	private final boolean treatAsDoubleInsteadOfInteger;
	private final boolean spaceBetweenValueAndUnit;
	

	
	private Unit(final int scale) {
		this(scale, true);
	}
	
	/**
	 * PER_CENT and T_SCORE come through here without a space, so their label follows the number
	 * directly.
	 */
	private Unit(final int scale, final boolean spaceBetweenValueAndUnit) {
		this(scale, false, spaceBetweenValueAndUnit);
	}

	private Unit(final int scale, boolean treatAsDoubleInsteadOfInteger, final boolean spaceBetweenValueAndUnit) {
		this.scale = scale;
		this.treatAsDoubleInsteadOfInteger = treatAsDoubleInsteadOfInteger;
		this.spaceBetweenValueAndUnit = spaceBetweenValueAndUnit;
	}

	public int scale() {
		return scale;
	}
	
	@Override
	public String toString() {
		return unit();
	}

	private String unit() {
		// Resolved on every call with the JVM default locale. The format overloads that take a
		// Locale therefore localize only the number, not the label.
		return Messages.forClass(Unit.class).getStringThrowing(name(), Locale.getDefault());
	}

	@Override
	public String format(Object... args) {
		return String.format(formatString(), args);
	}

	private String formatString() {
		// A non-breaking space keeps the value and its unit on one line; a "%" label is escaped for String.format.
		String space = spaceBetweenValueAndUnit ? "\u00A0" : "";
		return valueFormatString() + space + unit().replace("%", "%%");
	}

	private String valueFormatString() {
		// Scale 0 without the double flag gives "%d", which accepts only integral arguments;
		// passing a Double there throws. Otherwise MMOL_PER_L, for example, gives "%1.1f", so 5.0
		// prints as "5.0" or "5,0" depending on locale.
		return scale <= 0 && !treatAsDoubleInsteadOfInteger ? "%d" : "%1." + scale + "f";
	}

	@Override
	public String format(Locale locale, Object... args) {
		return String.format(locale, formatString(), args);		
	}
	
	public String valueFormat(Object... args) {
		return String.format(valueFormatString(), args);
	}

	public String valueFormat(Locale locale, Object... args) {
		return String.format(locale, valueFormatString(), args);		
	}

}
