package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.data.Data;

import java.util.Locale;

/**
 * Calculation model.
 */
@FunctionalInterface
public interface Model {

	/**
	 * Calculate model.
	 * 
	 * @param consultation
	 *            The {@link Data} on which to calculate.
	 * @param locale
	 *            The locale of the message texts.
	 * @return The calculation result.
	 */
	Result calculate(Data consultation, Locale locale);

	/**
	 * Calculate model with message texts in the default locale.
	 */
	default Result calculate(Data consultation) {
		return calculate(consultation, Locale.getDefault());
	}

}
