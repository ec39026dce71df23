/*
 * Sets up logging, then parses the command-line arguments into a StartConfiguration. A usage
 * request prints the usage text and opens no window; otherwise the window is built later on the
 * Swing event dispatch thread.
 */
package de.daldalio.arriba.ui;

import de.daldalio.arribalib.settings.StartConfiguration;
import de.daldalio.arribalib.util.LogUtils;

import java.io.IOException;

import javax.swing.SwingUtilities;

public class Main {

	public static void main(String[] args) throws IOException {
		LogUtils.logAssertionState();
		LogUtils.configureJdkLogging();
		LogUtils.logLocales();

		StartConfiguration startConfiguration = StartConfiguration.createFromArgs(args);

		if (startConfiguration.isShowUsage()) {
			System.out.println(startConfiguration.getUsage());
		} else {
			SwingUtilities.invokeLater(() -> CvpSingleApp.createAndShowGUI(startConfiguration));
		}
	}
}
