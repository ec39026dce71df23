package de.daldalio.arribalib.modules.dat;

import de.daldalio.arribalib.calc.MessageId;

/**
 * Keys to entries in the localized properties resource bundle of the DAT module.
 */
public enum DatMessage implements MessageId {

    MODULE_ICON_BASENAME,
    MODULE_LINE1,
    MODULE_LINE2,
    MODULE_TOOLTIP,

    MISSING_SELECTION,
    MISSING_DAT_ANAMNESIS,
    MISSING_ISCHEMIC_STROKE_DATE,
    MISSING_ACS_AND_PCI,
    MISSING_ACS,
    MISSING_PCI,

    OUTPUT_01_A,
    OUTPUT_01_B,
    OUTPUT_01_C,
    OUTPUT_01_BYP,
    OUTPUT_02,
    OUTPUT_02_B,
    OUTPUT_03,
    OUTPUT_04,
    OUTPUT_05,
    OUTPUT_06,
    OUTPUT_07,
    OUTPUT_08,
    /** Takes one argument: the text of OUTPUT_09_B or an empty string. */
    OUTPUT_09,
    OUTPUT_09_B,
    OUTPUT_12,
    OUTPUT_15,
    OUTPUT_16,
    OUTPUT_17,
    OUTPUT_25,
    OUTPUT_27,
    OUTPUT_28,
    OUTPUT_29,
    OUTPUT_30,
    OUTPUT_BYP,
    OUTPUT_HBR,
    OUTPUT_INR,
}
