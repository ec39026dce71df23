/*
 * An immutable milligram dose that only accepts values from 10 to 160, with one shared NULL
 * instance for absent input. Instances are created only through valueOf, and listOf runs each
 * number through it. Equality, hashing and ordering all rest on the wrapped Integer, and getUnit
 * and getRange report MG and the fixed range.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class PpiDailyDose extends Measure<Integer> implements Comparable<PpiDailyDose> {
	private final Integer value;
	
	/**
	 * The bounds are inclusive, so both 10 and 160 are accepted.
	 */
	private static final Range<Integer> RANGE = Range.of(10, 160);
	private static final Unit UNIT = Unit.MG;
	
	public static final PpiDailyDose NULL = new PpiDailyDose(null);
	
	private PpiDailyDose(final Integer value) {
		this.value = value;
	}
	
	
	public static PpiDailyDose valueOf(final Number value) {
		if (value == null) {
			// Every null input returns this one NULL instance; no new object is made.
			return NULL;
		} else {
			// intValue() truncates before the check, so 9.9 becomes 9 and is rejected, while 160.7
			// becomes 160 and is stored as 160.
			if (!RANGE.contains(value.intValue())) {
				throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
			}
			return new PpiDailyDose(value.intValue());
		}
	}
	
	/**
	 * A null element yields NULL. An out-of-range element throws, and no list is returned.
	 */
	public static List<PpiDailyDose> listOf(Number... values) {
		List<PpiDailyDose> result = new ArrayList<>();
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
		PpiDailyDose other = (PpiDailyDose) obj;
		if (value == null) {
			return other.value == null;
		} else {
			return value.equals(other.value);
		}
	}
	
	@Override
	public int compareTo(PpiDailyDose o) {
		// ObjectUtils.compare puts a null value before any number, so NULL sorts first.
		return ObjectUtils.compare(value, o.value);
	}
}
