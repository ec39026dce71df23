/*
 * Handles a quit action and a window-close request the same way: each logs the event, then, on the
 * Swing event thread, saves the consultation's results and ends the JVM.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.data.Consultation;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public class QuitAction extends WindowAdapter implements ActionListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(QuitAction.class);

	private final Consultation consultation;

	public QuitAction(Consultation consultation) {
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

	private void doClose(AWTEvent e) {
		LOGGER.debug("closing: {}", e);
    	// Queued with invokeLater so the save runs after events already pending on the event
    	// thread; the exit is reached only if saveOnClose returns normally.
    	SwingUtilities.invokeLater(() -> {
    		consultation.getResultStore().saveOnClose();
    		System.exit(0);
    	});
	}

}
