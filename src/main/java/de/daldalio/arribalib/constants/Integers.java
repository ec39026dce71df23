/*
 * Named integer constants, each stored once as an Integer and returned either boxed through
 * value() or unboxed through intValue().
 */
package de.daldalio.arribalib.constants;

public enum Integers implements Constant<Integer> {
    ADDRESS_LINE_MAX_LENGTH(40),
    ADDRESS_LINE_COUNT(5),
    TIMEOUT_DEFAULT(30),
    MILLISECS_TO_AUTO_ENTER(3000),
    EXPECTED_MINIMUM_SIZE_OF_RESULT_PDF(10_000),
    MILLISECS_OPENED_BEFORE_CONSIDERED_AS_USED_FOR_CONSULTATION(10_000);

    private final Integer value;

    Integers(int value) {
        this.value = value;
    }

    @Override
    public Integer value() {
        return value;
    }

    /**
     * Unboxing here never fails, because the constructor always stores a boxed primitive int.
     */
    public int intValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
