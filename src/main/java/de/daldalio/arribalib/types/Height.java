/*
 * Immutable body height in whole centimetres, limited to 150..230. Instances come from valueOf,
 * which returns NULL for missing input and throws outside the range. Formatting and XML output are
 * inherited from Measure.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class Height extends Measure<Integer> implements Comparable<Height> {

    private final Integer value;

    private static final Range<Integer> RANGE = Range.of(150, 230);
    private static final Unit UNIT = Unit.CM;
    public static final Height NULL = new Height(null);

    private Height(final Integer value) {
        this.value = value;
    }

    public static Height valueOf(final Number value) {
        if (value == null) return NULL;

        // intValue truncates before the check: 175.9 becomes 175, 230.5 becomes 230 and is
        // accepted, and 149.9 becomes 149 and throws.
        if (!RANGE.contains(value.intValue())) {
            throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
        }

        return new Height(value.intValue());
    }

    /**
     * A null element adds NULL to the list. Any out-of-range element throws before a list is
     * returned.
     */
    public static List<Height> listOf(Number... values) {
        List<Height> result = new ArrayList<>();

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
        Height other = (Height) obj;
        // Equality depends on the centimetre value alone, so two NULL-valued instances are equal.
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    @Override
    public int compareTo(Height o) {
        // Orders by centimetres, with NULL sorting before any real height.
        return ObjectUtils.compare(value, o.value);
    }

}
