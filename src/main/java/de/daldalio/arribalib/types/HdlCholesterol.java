/*
 * Immutable HDL cholesterol value stored as whole mg/dL. It accepts input in mg/dL or mmol/L
 * (factor 0.026) and records which unit was entered. A separate flag marks preset default
 * instances. valueOf tries the mg/dL range first, then the mmol/L range. buildAttributes extends
 * the inherited XML attributes with the default flag.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.sax.SimpleAttributes;
import de.daldalio.arribalib.util.MathUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Range;

public final class HdlCholesterol extends MeasureWithAlternative<Integer, Double> implements Comparable<HdlCholesterol> {

    private final Integer value;
    private final boolean setByAltValue;
    private final boolean defaultValue;

    /**
     * 25 to 100 mg/dL. Input is checked against this range before the alternative range.
     */
    private static final Range<Integer> RANGE = Range.of(25, 100);
    private static final Unit UNIT = Unit.MG_PER_DL;
    public static final HdlCholesterol NULL = new HdlCholesterol(null, false);
    /**
     * Preset instances with defaultValue set to true, in mg/dL and alt-flagged variants. valueOf
     * always passes false, so these flagged instances exist only as these constants.
     */
    public static final HdlCholesterol NULL_MEAN_MALE = new HdlCholesterol(49, false, true);
    public static final HdlCholesterol NULL_MEAN_MALE_ALT = new HdlCholesterol(49, true, true);
    public static final HdlCholesterol NULL_MEAN_FEMALE = new HdlCholesterol(61, false, true);
    public static final HdlCholesterol NULL_MEAN_FEMALE_ALT = new HdlCholesterol(61, true, true);

    private static final double CONVERSION_FACTOR = 0.026;
    private static final Unit ALT_UNIT = Unit.MMOL_PER_L;
    /**
     * The raw bounds are 25 * 0.026 = 0.65 and 100 * 0.026 = 2.6. FLOOR on the minimum and CEILING
     * on the maximum round outward, so rounding never narrows the range.
     */
    private static final Range<Double> ALT_RANGE = Range.of(
            MathUtils.round(RANGE.getMinimum() * CONVERSION_FACTOR, ALT_UNIT.scale(), RoundingMode.FLOOR),
            MathUtils.round(RANGE.getMaximum() * CONVERSION_FACTOR, ALT_UNIT.scale(), RoundingMode.CEILING));

    private HdlCholesterol(final Integer value, final boolean setByAltValue) {
        this(value, setByAltValue, false);
    }

    private HdlCholesterol(final Integer value, final boolean setByAltValue, boolean defaultValue) {
        this.value = value;
        this.setByAltValue = setByAltValue;
        this.defaultValue = defaultValue;
    }

    public static HdlCholesterol valueOf(final Number value) {
        if (value == null) return NULL;

        int intValue;
        boolean alt = false;
        // intValue truncates: 25.9 is accepted as 25 mg/dL. An input of 1.3 truncates to 1, fails
        // this check, and reaches the alternative range.
        if (RANGE.contains(value.intValue())) {
            intValue = value.intValue();
            alt = false;
        } else if (ALT_RANGE.contains(value.doubleValue())) {
            // Math.round gives the nearest whole mg/dL: 1.3 / 0.026 = 50. An input of 1.31 also
            // gives 50, so getAltValue later reports 1.3, not the typed 1.31.
            intValue = (int) Math.round(value.doubleValue() / CONVERSION_FACTOR);
            alt = true;
        } else {
            // Values between the ranges, such as 10, throw.
            throw new IllegalArgumentException("value out of ranges " + RANGE + " and " + ALT_RANGE + ": " + value);
        }

        return new HdlCholesterol(intValue, alt);
    }

    public static List<HdlCholesterol> listOf(Number... values) {
        List<HdlCholesterol> result = new ArrayList<>();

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
        // Recomputed from the whole mg/dL value and not rounded here, unlike HbA1c. Formatting is
        // left to the alt unit.
        return value != null ? value * CONVERSION_FACTOR : null;
    }

    @Override
    public boolean isSetByAltValue() {
        return this.setByAltValue;
    }

    public boolean isDefaultValue() {
        return this.defaultValue;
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
    protected SimpleAttributes buildAttributes() {
        // Adds isDefaultValue on top of the value, unit, range and alternative attributes built by
        // the superclasses.
        SimpleAttributes attributes = super.buildAttributes();

        attributes.add("isDefaultValue", isDefaultValue());

        return attributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HdlCholesterol that = (HdlCholesterol) o;

        if (setByAltValue != that.setByAltValue) return false;
        // A preset constant differs from a valueOf result with the same number, e.g.
        // NULL_MEAN_MALE is not equal to valueOf(49).
        if (defaultValue != that.defaultValue) return false;
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (setByAltValue ? 1 : 0);
        result = 31 * result + (defaultValue ? 1 : 0);
        return result;
    }

    @Override
    public int compareTo(HdlCholesterol o) {
        // Ignores both flags, so instances that equals treats as different can still compare as 0.
        // NULL sorts first.
        return ObjectUtils.compare(value, o.value);
    }
}
