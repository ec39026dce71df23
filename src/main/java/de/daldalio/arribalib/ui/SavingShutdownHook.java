package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.data.Consultation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saving shutdown hook. Hook allowing saving the consultations at the time of application shutdown.
 */
public class SavingShutdownHook extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger(SavingShutdownHook.class);

    private final Consultation consultation;

    /**
     * Constructor.
     *
     * @param consultation the {@link Consultation}
     */
    public SavingShutdownHook(Consultation consultation) {
        this.consultation = consultation;
    }

    /**
     * the thread running upon application shutdown.
     */
    @Override
    public void run() {
        // When registered as a shutdown hook, this runs on its own thread during JVM shutdown, not
        // on the event dispatch thread, and may run alongside other hooks.
        LOGGER.debug("Exiting - Saving shutdown hook called.");
        consultation.getResultStore().saveOnExit();
    }
}
