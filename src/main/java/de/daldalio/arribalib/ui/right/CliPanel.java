package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Consultation;

import javax.swing.JPanel;

/**
 * Content of the "Cli" tab, which the module mains add only when the consultation's Cli panel
 * data says it is showing. Nothing in this program turns it on, so the panel stays empty.
 */
public class CliPanel extends JPanel {

    public CliPanel(Consultation consultation) {
    }
}
