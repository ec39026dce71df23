package de.daldalio.arribalib.data;

/**
 * Whether the module mains show the "Cli" tab; nothing in this program turns it on.
 */
public class CliPanelData {

    private boolean showing;

    public boolean isShowing() {
        return showing;
    }
}
