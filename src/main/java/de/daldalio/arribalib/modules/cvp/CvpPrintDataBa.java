package de.daldalio.arribalib.modules.cvp;

/**
 * Print data of {@link CvpModuleBa}, registered under CvpModuleBa.class; it prints as CVP does.
 */
public class CvpPrintDataBa extends CvpPrintData {
}
