/*
 * An immutable systolic pressure in mmHg, accepted only from 90 to 210, with one shared NULL
 * instance for absent input. Instances are created only through valueOf, and listOf runs each
 * number through it. Equality, hashing and ordering all rest on the wrapped Integer, and getUnit
 * and getRange report MMHG and the fixed range.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class SystolicBloodPressure extends Measure<Integer> implements Comparable<SystolicBloodPressure>{
	private final Integer value;
	
	/**
	 * The bounds are inclusive, so both 90 and 210 are valid readings.
	 */
	private static final Range<Integer> RANGE = Range.of(90, 210);
	private static final Unit UNIT = Unit.MMHG;
	
	public static final SystolicBloodPressure NULL = new SystolicBloodPressure(null);
	
	private SystolicBloodPressure(final Integer value) {
		this.value = value;
	}
	
	
	public static SystolicBloodPressure valueOf(final Number value) {
		if (value == null) {
			// Every null input returns this one NULL instance; no new object is made.
			return NULL;
		} else {
			// intValue() truncates before the check, so 89.9 becomes 89 and is rejected, while
			// 210.9 becomes 210 and is stored as 210.
			if (!RANGE.contains(value.intValue())) {
				throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
			}
			return new SystolicBloodPressure(value.intValue());
		}
	}
	
	/**
	 * A null element yields NULL. The first out-of-range element throws, and no list is returned.
	 */
	public static List<SystolicBloodPressure> listOf(Number... values) {
		List<SystolicBloodPressure> result = new ArrayList<>();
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
		// Only the value feeds the hash, so NULL hashes to 31 and a reading of 120 to 31 + 120 =
		// 151.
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
		SystolicBloodPressure other = (SystolicBloodPressure) obj;
		if (value == null) {
			return other.value == null;
		} else {
			return value.equals(other.value);
		}
	}
	
	@Override
	public int compareTo(SystolicBloodPressure o) {
		// ObjectUtils.compare places a null value before any number, so NULL sorts lowest.
		return ObjectUtils.compare(value, o.value);
	}
}
