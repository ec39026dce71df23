package de.daldalio.arribalib.modules.cvp;

/**
 * Print data of {@link CvpModuleAok}, registered under CvpModuleAok.class; it prints as CVP does.
 */
public class CvpPrintDataAok extends CvpPrintData {
}
