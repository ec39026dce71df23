/*
 * An immutable body weight in kilograms, accepted only from 40 to 200, with one shared NULL
 * instance for absent input. Instances are created only through valueOf, and listOf runs each
 * number through it. Equality, hashing and ordering all rest on the wrapped Integer, and getUnit
 * and getRange report KG and the fixed range.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class Weight extends Measure<Integer> implements Comparable<Weight> {
	private final Integer value;
	
	/**
	 * The bounds are inclusive, so 40 and 200 are both accepted.
	 */
	private static final Range<Integer> RANGE = Range.of(40, 200);
	private static final Unit UNIT = Unit.KG;
	
	public static final Weight NULL = new Weight(null);
	
	private Weight(final Integer value) {
		this.value = value;
	}
	
	public static Weight valueOf(final Number value) {
		if (value == null) {
			// Every null input returns this one NULL instance; no new object is made.
			return NULL;
		} else {
			// intValue() truncates before the check, so 39.9 becomes 39 and is rejected, while
			// 72.8 becomes 72 and is stored as 72.
			if (!RANGE.contains(value.intValue())) {
				throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
			}
			return new Weight(value.intValue());
		}
	}
	
	/**
	 * A null element yields NULL. An out-of-range element throws, and no list is returned.
	 */
	public static List<Weight> listOf(Number... values) {
		List<Weight> result = new ArrayList<>();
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
	public Integer getValue() {
		return value;
	}

	@Override
	public Range<Integer> getRange() {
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
		Weight other = (Weight) obj;
		if (value == null) {
			return other.value == null;
		} else {
			return value.equals(other.value);
		}
	}
	
	@Override
	public int compareTo(Weight o) {
		// ObjectUtils.compare orders a null value before any number, so NULL sorts first.
		return ObjectUtils.compare(value, o.value);
	}
}
