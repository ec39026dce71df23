/*
 * Immutable percentage from 0 to 100 inclusive, with NULL holding no value. The private
 * constructor leaves valueOf as the only way to create instances. Equality, hashing and ordering
 * all depend on the value alone.
 */
package de.daldalio.arribalib.types;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class CvpAltRisk extends Measure<Double> implements Comparable<CvpAltRisk>{
    private final Double value;

    private static final Range<Double> RANGE = Range.of(0.0, 100.0);
    private static final Unit UNIT = Unit.PER_CENT;

    public static final CvpAltRisk NULL = new CvpAltRisk(null);

    private CvpAltRisk(final Double value) {
        this.value = value;
    }

    public static CvpAltRisk valueOf(final Number value) {
        if (value == null) return NULL;
        // The Number is widened to double before the check, so 0.5 and 100 pass, while 100.01, -1
        // and NaN throw.
        if (!RANGE.contains(value.doubleValue())) throw new IllegalArgumentException("value out of range " + RANGE + ": " + value);
        return new CvpAltRisk(value.doubleValue());
    }

    /**
     * Null elements become NULL in the list, and the first out-of-range element throws, so no list
     * is returned.
     */
    public static List<CvpAltRisk> listOf(Number... values) {
        List<CvpAltRisk> result = new ArrayList<>();
        for (Number value : values) result.add(CvpAltRisk.valueOf(value));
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
        // Consistent with equals, which uses Double.equals: NULL hashes to 31, and any other value
        // to 31 plus Double's bit-based hash.
        result = PRIME * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final CvpAltRisk other = (CvpAltRisk) obj;
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    @Override
    public int compareTo(CvpAltRisk o) {
        // NULL has no value and sorts before every risk.
        return ObjectUtils.compare(value, o.value);
    }
}
