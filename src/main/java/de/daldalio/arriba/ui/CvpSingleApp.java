/*
 * Opens one Swing window around a single Consultation. The start configuration is applied, the
 * main pane is built through the overridable cvpMain and added, result-store actions are attached,
 * and a saving shutdown hook is registered. One QuitAction serves both timeouts and window
 * closing, and createAndShowGUI sizes, packs and shows the frame.
 */
package de.daldalio.arriba.ui;

import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.cvp.CvpMain;
import de.daldalio.arribalib.modules.cvp.CvpMainClassic;
import de.daldalio.arribalib.modules.cvp.CvpModule;
import de.daldalio.arribalib.modules.cvp.CvpPrintData;
import de.daldalio.arribalib.settings.StartConfiguration;
import de.daldalio.arribalib.ui.QuitAction;
import de.daldalio.arribalib.ui.SavingShutdownHook;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.util.SwingUtils;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CvpSingleApp extends JFrame {

	private static final Logger LOGGER = LoggerFactory.getLogger(CvpSingleApp.class);

	private final Consultation consultation = new Consultation();

	private final Thread shutdownHook;

	public CvpSingleApp(StartConfiguration startConfiguration) {
		super(L10n.CVP_SINGLE_FRAME_TITLE.toString());
		SwingUtils.decorateWithArribaApplicationIcon(this);
		// Runs before cvpMain, so the pane is built on an already configured consultation.
		startConfiguration.applyToConsultation(consultation);
		CvpMain splitPane = cvpMain(consultation);
		add(splitPane);
		StartupFunctions.addResultStoreActions(consultation, splitPane);
		shutdownHook = new SavingShutdownHook(consultation);
		Runtime.getRuntime().addShutdownHook(shutdownHook);
		QuitAction quitAction = new QuitAction(consultation);
		// The same instance also listens for window events below, so a timeout and closing the
		// window go through one action.
		consultation.getTimeoutMonitor().setActionListener(quitAction);
		addWindowListener(quitAction);
	}

	/**
	 * Can be overridden by subclasses.
	 */
	protected CvpMain cvpMain(Consultation consultation) {
		consultation.setPrintData(CvpModule.class, new CvpPrintData());
		return new CvpMainClassic(consultation);
	}

	public static void createAndShowGUI(StartConfiguration startConfiguration) {
		JFrame main = new CvpSingleApp(startConfiguration);
		main.setPreferredSize(Dimensions.OVERALL_PREFERRED_SIZE_SINGLE.value());
		SwingUtils.registerClosingKeys(main);
		// Packing after setting the preferred size lets that size govern the frame's layout.
		main.pack();
		main.setVisible(true);
	}

}
