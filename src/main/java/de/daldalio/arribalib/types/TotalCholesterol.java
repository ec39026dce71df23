/*
 * Holds total cholesterol as whole mg/dL and can accept input in either mg/dL or mmol/L. valueOf
 * tries the mg/dL range first and then the derived mmol/L range, converts mmol/L input to mg/dL,
 * and records which path was taken. getAltValue converts back on demand. Equality and hashing
 * include the input path, while ordering looks only at the mg/dL value.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.util.MathUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class TotalCholesterol extends MeasureWithAlternative<Integer, Double> implements Comparable<TotalCholesterol> {
	private final Integer value;
	/**
	 * True when the value came through the mmol/L path. It has no effect on getValue.
	 */
	private final boolean setByAltValue;
	
	private static final Range<Integer> RANGE = Range.of(135, 360);
	private static final Unit UNIT = Unit.MG_PER_DL;
	
	public static final TotalCholesterol NULL = new TotalCholesterol(null, false);
	
	private TotalCholesterol(final Integer value, final boolean setByAltValue) {
		this.value = value;
		this.setByAltValue = setByAltValue;
	}
	
	private static final double CONVERSION_FACTOR = 0.026;
	private static final Unit ALT_UNIT = Unit.MMOL_PER_L;
	/**
	 * Static fields initialize in textual order, so this has to stay after RANGE and
	 * CONVERSION_FACTOR. The bounds are 135*0.026 ≈ 3.51, rounded down to ALT_UNIT's one decimal
	 * as 3.5, and 360*0.026 ≈ 9.36, rounded up as 9.4.
	 */
	private static final Range<Double> ALT_RANGE = 
			Range.of(MathUtils.round(RANGE.getMinimum().doubleValue() * CONVERSION_FACTOR, ALT_UNIT.scale(), RoundingMode.FLOOR), 
					MathUtils.round(RANGE.getMaximum().doubleValue() * CONVERSION_FACTOR, ALT_UNIT.scale(), RoundingMode.CEILING));
	
	public static TotalCholesterol valueOf(final Number value) {
		if (value == null) {
			return NULL;
		} else {
			final int intValue;
			final boolean alt;
			// The truncated int is checked first. The two ranges do not overlap, so 200 is taken
			// as mg/dL, while 5 falls through to the mmol/L check.
			if (RANGE.contains(value.intValue())) {
				intValue = value.intValue();
				alt = false;
			} else if (ALT_RANGE.contains(value.doubleValue())) {
				// Converts mmol/L to mg/dL and rounds to the nearest integer. For example, 5.0 /
				// 0.026 ≈ 192.3 becomes 192 with alt set to true, while 9.45 lies outside both
				// ranges and throws.
				intValue = (int)Math.round(value.doubleValue() / CONVERSION_FACTOR);
				alt = true;
			} else {
				throw new IllegalArgumentException("value out of ranges " + RANGE + " and " + ALT_RANGE + ": " + value);
			}
			return new TotalCholesterol(intValue, alt);
		}
	}
	
	public static List<TotalCholesterol> listOf(Number... values) {
		List<TotalCholesterol> result = new ArrayList<>();
		for (Number value : values) {
			result.add(valueOf(value));
		}
		return result;
	}

	@Override
	public Range<Double> getAltRange() {
		return ALT_RANGE;
	}

	@Override
	public Unit getAltUnit() {
		return ALT_UNIT;
	}

	@Override
	public Double getAltValue() {
		// Recomputed from the stored mg/dL, so input of 5.0 reads back as 192*0.026 ≈ 4.99, not
		// the exact number given.
		return value == null ? null : (value * CONVERSION_FACTOR);
	}

	@Override
	public boolean isSetByAltValue() {
		return setByAltValue;
	}

	@Override
	public Range<Integer> getRange() {
		return RANGE;
	}

	@Override
	public Unit getUnit() {
		return UNIT;
	}

	@Override
	public Integer getValue() {
		return value;
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// The flag is hashed with the Boolean.hashCode constants, so equal values that differ only
		// in input path usually land in different buckets.
		result = PRIME * result + (setByAltValue ? 1231 : 1237);
		result = PRIME * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TotalCholesterol other = (TotalCholesterol) obj;
		// Two instances with the same mg/dL but different input paths are unequal here, although
		// compareTo returns 0 for them.
		if (setByAltValue != other.setByAltValue)
			return false;
		if (value == null) {
			return other.value == null;
		} else {
			return value.equals(other.value);
		}
	}
	
	@Override
	public int compareTo(TotalCholesterol o) {
		return ObjectUtils.compare(value, o.value);
	}
}
