package de.daldalio.arribalib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of decimal values.
 */
public final class MathUtils {

	private MathUtils() {
	}

	/**
	 * Round the decimal value of v (as written, not its binary expansion) to scale places.
	 */
	public static Double round(double v, int scale, RoundingMode mode) {
		return BigDecimal.valueOf(v).setScale(scale, mode).doubleValue();
	}

	public static Double round(double v, int scale) {
		return round(v, scale, RoundingMode.HALF_UP);
	}
}
