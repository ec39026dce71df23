/*
 * Birthdate parsed from an eight-digit string in day-month-year or year-month-day order. It is
 * kept as a full date, as a year and month when the day digits are zero, or as a year alone when
 * the month is also zero. calcAge turns it into completed years at a given date, and toSax writes
 * it as a birthdate element. The raw input string is retained, but equality and hashing use only
 * the parsed value.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Objects;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public final class Birthdate implements SaxEmitter {

    /**
     * NULL has no temporal value, so toString gives an empty string and calcAge gives 0.
     */
    public static final Birthdate NULL  = new Birthdate(null, "00000000");

    private final TemporalAccessor temporal;
    /**
     * The eight-digit string the value was parsed from, kept unchanged.
     */
    private final String definedBy;

    private Birthdate(TemporalAccessor temporal, final String definedBy) {
        this.temporal = temporal;
        this.definedBy = definedBy;
    }

    public static Birthdate valueOfDMY(final String datum) {
        // Day comes from positions 0-2, month from 2-4 and year from 4-8, so "15031950" is 15
        // March 1950.
        return parseDatumString(datum, 0, 2, 2, 4, 4, 8);
    }
    public static Birthdate valueOfYMD(String datum) {
        // Year comes from positions 0-4, month from 4-6 and day from 6-8, so "19500300" gives the
        // YearMonth 1950-03.
        return parseDatumString(datum, 6, 8, 4, 6, 0, 4);
    }

    private static Birthdate parseDatumString(String datum,
                                              int beginIndexDay,
                                              int endIndexDay,
                                              int beginIndexMonth,
                                              int endIndexMonth,
                                              int beginIndexYear,
                                              int endIndexYear) {
        if (datum == null) return NULL;
        // Null input gives NULL, and anything other than exactly eight ASCII digits throws.
        if (!datum.matches("[0-9]{8}?")) throw new IllegalArgumentException("Param string must contain exactly 8 digits");

        int day = Integer.parseInt(datum.substring(beginIndexDay, endIndexDay));
        int month = Integer.parseInt(datum.substring(beginIndexMonth, endIndexMonth));
        int year = Integer.parseInt(datum.substring(beginIndexYear, endIndexYear));

        // Zero fields decide the precision: a nonzero day gives a LocalDate, otherwise a nonzero
        // month gives a YearMonth, otherwise a nonzero year gives a Year, and all zeros give NULL.
        // Invalid parts such as month 13, or day 31 with month 02, are rethrown as
        // IllegalArgumentException.
        try {
            if (day > 0) return new Birthdate(LocalDate.of(year, month, day), datum);
            else if (month > 0) return new Birthdate(YearMonth.of(year, month), datum);
            else if (year > 0) return new Birthdate(Year.of(year), datum);
            else return NULL;
        } catch (DateTimeException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int calcAge(LocalDate at) {
        if (this == NULL) return 0;
        int yearDiff = temporal.isSupported(ChronoField.YEAR) ?
                at.getYear() - temporal.get(ChronoField.YEAR) : 0;

        // A birth year equal to or after the reference year gives 0.
        if (yearDiff <= 0) return 0;

        // Subtracts one if the birthday has not yet come in the reference year. Born 1950-03-15,
        // the result is 69 on 2020-03-14 and 70 on 2020-03-15. For YearMonth and Year values only
        // the known fields are compared, so a bare Year always counts as already reached.
        if (monthBeforeBirthMonth(at) || dayBeforeBirthdayInBirthMonth(at)) {
            return yearDiff - 1;
        } else return yearDiff;

    }

    private boolean monthBeforeBirthMonth(LocalDate at) {
        return temporal.isSupported(ChronoField.MONTH_OF_YEAR) &&
                at.getMonthValue() < temporal.get(ChronoField.MONTH_OF_YEAR);
    }

    private boolean dayBeforeBirthdayInBirthMonth(LocalDate at) {
        return temporal.isSupported(ChronoField.MONTH_OF_YEAR) &&
                at.getMonthValue() == temporal.get(ChronoField.MONTH_OF_YEAR) &&
                temporal.isSupported(ChronoField.DAY_OF_MONTH) &&
                at.getDayOfMonth() < temporal.get(ChronoField.DAY_OF_MONTH);
    }

    public String getDefinedBy() {
        return definedBy;
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        // The fk attribute is always 3103. The text is toString in ISO form, such as 1950-03-15,
        // 1950-03 or 1950.
        SimpleAttributes attributes = new SimpleAttributes().add("fk", "3103");
        Namespace.AL.simpleElement(handler, "birthdate", this.toString(), attributes);
    }

    @Override
    public String toString() {
        return temporal != null ? temporal.toString() : "";
    }

    /**
     * Only the parsed value counts, so DMY "15031950" and YMD "19500315" produce equal birthdates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Birthdate birthdate = (Birthdate) o;
        return Objects.equals(temporal, birthdate.temporal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(temporal);
    }
}
