/*
 * Immutable HbA1c measurement stored in per cent. It accepts input either in per cent or in
 * mmol/mol and remembers which unit was entered. valueOf picks the unit by which range the number
 * falls in, and converts mmol/mol to per cent. The MeasureWithAlternative base then uses
 * getAltValue and isSetByAltValue to format and serialise both units. NULL represents a missing
 * value.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.util.MathUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class HbA1c extends MeasureWithAlternative<Double, Double> implements Comparable<HbA1c> {

    private final Double value;
    private final boolean setByAltValue;

    /**
     * valueOf tests this per-cent range first. The derived alternative range lies far above it, so
     * no input lands in both.
     */
    private static final Range<Double> RANGE = Range.of(5.5d, 14d);
    private static final Unit UNIT = Unit.PER_CENT;
    public static final HbA1c NULL = new HbA1c(null, false);

    /**
     * Linear conversion: 7.0 % gives (7.0 - 2.15) * 10.929 ≈ 53.0 mmol/mol.
     */
    private static double convertToMmol(double percent) {
        return (percent - 2.15) * 10.929;
    }

    /**
     * Inverse of convertToMmol: 53 mmol/mol gives 53 / 10.929 + 2.15 ≈ 7.0 %.
     */
    private static double convertToPercent(double mmol) {
        return mmol / 10.929 + 2.15;
    }

    private static final Unit ALT_UNIT = Unit.MMOL_PER_MOL;
    /**
     * The bounds are derived from RANGE (about 36.6 and 129.5 before rounding to the alt unit's
     * scale), so both ranges stay consistent if RANGE changes.
     */
    private static final Range<Double> ALT_RANGE = Range.of(
            MathUtils.round(convertToMmol(RANGE.getMinimum()), ALT_UNIT.scale(), RoundingMode.HALF_UP),
            MathUtils.round(convertToMmol(RANGE.getMaximum()), ALT_UNIT.scale(), RoundingMode.HALF_UP));

    private HbA1c(final Double value, boolean setByAltValue) {
        this.value = value;
        this.setByAltValue = setByAltValue;
    }

    public static HbA1c valueOf(final Number value) {
        if (value == null) return NULL;

        boolean alt = false;
        double percentValue;
        // 7.0 is taken as per cent. 53 falls outside 5.5..14 but inside the alt range, so it is
        // stored as about 7.0 % with alt set to true. A value such as 20 lies in neither range and
        // throws.
        if (RANGE.contains(value.doubleValue())) {
            percentValue = value.doubleValue();
            alt = false;
        } else if (ALT_RANGE.contains(value.doubleValue())) {
            percentValue = convertToPercent(value.doubleValue());
            alt = true;
        } else {
            throw new IllegalArgumentException("value out of ranges " + RANGE + " and " + ALT_RANGE + ": " + value);
        }

        return new HbA1c(percentValue, alt);
    }

    /**
     * A null element adds NULL to the list. An out-of-range element throws, so no list is
     * returned.
     */
    public static List<HbA1c> listOf(Number... values) {
        List<HbA1c> result = new ArrayList<>();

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
        // Recomputes mmol/mol from the stored per cent on each call and rounds it to the alt
        // unit's scale.
        return value != null ? MathUtils.round(convertToMmol(value), ALT_UNIT.scale()) : null;
    }

    @Override
    public boolean isSetByAltValue() {
        return this.setByAltValue;
    }

    @Override
    public Range<Double> getRange() {
        return RANGE;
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
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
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
        HbA1c other = (HbA1c) obj;
        // Two instances with the same per-cent value are unequal when only one was entered in
        // mmol/mol, although compareTo returns 0 for them.
        if (setByAltValue != other.setByAltValue)
            return false;
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    /**
     * Orders by the per-cent value only and ignores setByAltValue. NULL has no value and sorts first.
     */
    @Override
    public int compareTo(HbA1c o) {
        return ObjectUtils.compare(value, o.value);
    }
}
