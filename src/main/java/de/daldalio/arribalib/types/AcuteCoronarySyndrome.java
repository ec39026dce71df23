/*
 * Answer options for acute coronary syndrome, with a NULL constant first.
 */
package de.daldalio.arribalib.types;

public enum AcuteCoronarySyndrome {

    NULL,
    NO,
    LESS_THAN_12_MONTHS_AGO,
    MORE_THAN_12_MONTHS_AGO;

}
