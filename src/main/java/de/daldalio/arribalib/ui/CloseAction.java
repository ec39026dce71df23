/*
 * Sends both a close action and the window's close button through one shared path. Each event is
 * logged, then a task queued on the Swing event thread saves the consultation's results and sets
 * its timeout monitor to zero seconds.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.data.Consultation;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseAction extends WindowAdapter implements ActionListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(CloseAction.class);

    private final Consultation consultation;

    public CloseAction(Consultation consultation) {
        this.consultation = consultation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        doClose(e);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        doClose(e);
    }

    /**
     * Takes the common AWTEvent supertype so that both ActionEvent and WindowEvent callers can
     * share this method.
     */
    private void doClose(AWTEvent e) {
        LOGGER.debug("closing: {}", e);
        // Save in backing store
        SwingUtilities.invokeLater(() -> {
            consultation.getResultStore().saveOnClose();
            // Runs only after the save has returned, because both steps sit in the same queued
            // task in this order.
            consultation.getTimeoutMonitor().setTimeout(0, TimeUnit.SECONDS);
        });
    }
}
