/*
 * Immutable age in whole years, limited to 30 through 90 inclusive, with NULL holding no value.
 * The private constructor leaves valueOf as the only way to create instances. valueOf truncates
 * any Number to int before the range check. Equality, hashing and ordering all depend on the value
 * alone.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class Age extends Measure<Integer> implements Comparable<Age> {
    private final Integer value;

    private static final Range<Integer> RANGE = Range.of(30, 90);
    private static final Unit UNIT = Unit.YEARS;

    /**
     * Shared instance for a missing age. It equals any other Age whose value is null.
     */
    public static final Age NULL = new Age(null);

    private Age(final Integer value) {
        this.value = value;
    }

    public static Age valueOf(final Number value) {
        if (value == null) return NULL;
        // Truncation comes first: 29.9 becomes 29 and is rejected, while 90.7 becomes 90 and is
        // accepted.
        if (!RANGE.contains(value.intValue())) throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
        return new Age(value.intValue());
    }

    /**
     * A null element becomes NULL in the list, and the first out-of-range element throws, so no
     * list is returned.
     */
    public static List<Age> listOf(Number... values) {
        List<Age> result = new ArrayList<>();
        for (Number value : values) result.add(Age.valueOf(value));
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

    /**
     * Consistent with equals: NULL hashes to 31, and age 45 hashes to 31 + 45 = 76.
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final Age other = (Age) obj;
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    @Override
    public int compareTo(Age o) {
        // NULL has no value and sorts before every age.
        return ObjectUtils.compare(value, o.value);
    }
}
