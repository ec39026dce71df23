package de.daldalio.arribalib.util;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * Utilities to ease work with dates and times.
 *
 */
public class TimeUtils {

    /**
     * Helps to avoid dates on weekend for deadlines.
     *
     * @param localDate to adjust within limits, must not be {@code null}
     * @return the following Monday if the given date lies on a weekend, otherwise the given date
     */
    public static LocalDate avoidWeekend(LocalDate localDate) {
        LocalDate result;
        // Saturday moves two days and Sunday one, both landing on the following Monday. Weekdays
        // come back unchanged.
        if (localDate.getDayOfWeek() == DayOfWeek.SATURDAY) {
            result = localDate.plusDays(2);
        }
        else if (localDate.getDayOfWeek() == DayOfWeek.SUNDAY) {
            result = localDate.plusDays(1);
        }
        else {
            result = localDate;
        }
        return result;
    }

}
