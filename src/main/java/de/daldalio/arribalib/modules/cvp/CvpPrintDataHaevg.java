package de.daldalio.arribalib.modules.cvp;

/**
 * Print data of {@link CvpModuleHaevg}, registered under CvpModuleHaevg.class; it prints as CVP does.
 */
public class CvpPrintDataHaevg extends CvpPrintData {
}
