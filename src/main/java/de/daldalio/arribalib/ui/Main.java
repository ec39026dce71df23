/*
 * Starts the application. It calls StartupFunctions.zapLicence and builds the consultation from
 * the command-line arguments. It then seeds a licence merger with a default licence from the
 * classpath and an individual licence from preferences, each only if LicenceCode loads one. The
 * merger is stored on the consultation, where LicencePanel reuses it. A demo licence is the
 * fallback when build yields nothing, so the consultation always starts with a licence.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.licence.AokLicenceMerger;
import de.daldalio.arribalib.licence.ArribaLibAokDemoLicence;
import de.daldalio.arribalib.licence.LicenceCode;
import de.daldalio.arribalib.licence.LicenceMerger;

/**
 * Main class to start ArribaLib.
 */
public class Main {

    /**
     * Main method.
     *
     * @param args Command line arguments
     */
    public static void main(String[] args) {

        StartupFunctions.zapLicence();

        Consultation consultation = Consultation.createFromArgs(args);

        LicenceMerger licenceMerger = new AokLicenceMerger();
        LicenceCode.loadLicence("classpath:/de/daldalio/arribalib/ui/2026-09-30_AOK.arribalicence")
                .ifPresent(licenceMerger::withDefaultLicence);
        LicenceCode.loadLicenceFromPreferences(false)
                .ifPresent(licenceMerger::withIndividualLicence);
        consultation.setLicenceMerger(licenceMerger);

        consultation.setLicence(licenceMerger.build(consultation.getClock())
                .orElseGet(ArribaLibAokDemoLicence::new));

        Application application = new Application(ModuleFactoryAok.INSTANCE, consultation);

        StartupFunctions.start(application);
    }
}
