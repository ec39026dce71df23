package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.data.Data;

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
	 * @return The calculation result.
	 */
	Result calculate(Data consultation);

}
