/*
 * An immutable T-score kept as a Double between -5 and 3, with one shared NULL instance for absent
 * input. Instances are created only through valueOf, and listOf runs each number through it.
 * Equality, hashing and ordering all use the wrapped Double.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class TScore extends Measure<Double> implements Comparable<TScore> {
	private final Double value;
	
	/**
	 * Unlike the integer measures, the range is checked on the exact double, with inclusive bounds
	 * of -5.0 and 3.0.
	 */
	private static final Range<Double> RANGE = Range.of(-5., 3.);
	private static final Unit UNIT = Unit.T_SCORE;
	
	public static final TScore NULL = new TScore(null);
	
	private TScore(final Double value) {
		this.value = value;
	}
	
	public static TScore valueOf(final Number value) {
		if (value == null) {
			return NULL;
		} else {
			// The value is not truncated, so 3.0 passes and 3.01 throws. NaN compares above every
			// number, so it lies outside the range and throws too.
			if (!RANGE.contains(value.doubleValue())) {
				throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
			}
			return new TScore(value.doubleValue());
		}
	}
	
	public static List<TScore> listOf(Number... values) {
		List<TScore> result = new ArrayList<>();
		for (Number value : values) {
			result.add(valueOf(value));
		}
		return result;
	}

	@Override
	public Unit getUnit() {
		return UNIT;
	}

	@Override
	public Double getValue() {
		return value;
	}

	@Override
	public Range<Double> getRange() {
		return RANGE;
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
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
		TScore other = (TScore) obj;
		if (value == null) {
			return other.value == null;
		} else {
			// Double.equals treats 0.0 and -0.0 as different, so those two scores are unequal even
			// though both are in range.
			return value.equals(other.value);
		}
	}
	
	@Override
	public int compareTo(TScore o) {
		// Double ordering through ObjectUtils.compare puts NULL first and -0.0 before 0.0,
		// matching equals.
		return ObjectUtils.compare(value, o.value);
	}
}
