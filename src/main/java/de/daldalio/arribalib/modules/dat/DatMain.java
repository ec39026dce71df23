/*
 * Lays out the DAT module as a horizontal split. The left tab pane holds the anamnesis panel. The
 * right tab pane holds smileys, info, feedback and, if the CLI data is showing at build time, a
 * CLI tab. The smileys panel and toSax share one DatModel. The consultation supplies the data,
 * locale, timeout monitor and CLI state to both sides.
 */
package de.daldalio.arribalib.modules.dat;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.DataPanel;
import de.daldalio.arribalib.ui.right.FeedbackPanel;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Split pane with the DAT inputs on the left and the recommendations, info and feedback on the
 * right. There is no print tab. It emits SAX from a fresh calculation.
 */
class DatMain extends JSplitPane implements SaxEmitter {

	private final transient Consultation consultation;

	/**
	 * The single model used both by the smileys panel for display and by toSax for output.
	 */
	private final transient Model model = new DatModel();

	DatMain(Consultation consultation) {
		// Fails fast with the name "consultation" before any child panel is built from it.
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		JPanel anamnesisContainer = new JPanel(new BorderLayout());
		// NORTH keeps the anamnesis panel at its preferred height at the top of the tab instead of
		// stretching it over the whole pane.
		anamnesisContainer.add(new DatAnamnesisPanel(consultation), BorderLayout.NORTH);
		JTabbedPane leftPane = new JTabbedPane();
		leftPane.setName("left");
		leftPane.addTab(L10n.ANAMNESIS_PANEL_TITLE.value(), anamnesisContainer);
		// Tab switches are reported to the timeout monitor, as they are on the right pane.
		leftPane.addChangeListener(consultation.getTimeoutMonitor());
		leftPane.setMinimumSize(Dimensions.LEFT_PANE_PREFERRED_SIZE.value());
		setLeftComponent(leftPane);

		DataPanel smileysPanel = new DatSmileysPanel(model, consultation);
		smileysPanel.setName("smileys");
		// Base URL for the info panel's relative links. getResource returns null if the page is
		// not on the class path.
		URL baseUrl = DatMain.class.getResource("html/error404.html");
		InfoPanel infoPanel = new InfoPanel(consultation, baseUrl, true, false);
		infoPanel.setName("info");

		MemoryTabbedPane rightPane = new MemoryTabbedPane();
		rightPane.setName("right");
		rightPane.addTab(L10n.SMILEYS_PANEL_TITLE.value(), smileysPanel);
		rightPane.addTab(L10n.INFO_PANEL_TITLE.value(), infoPanel);
		rightPane.addTab(L10n.FEEDBACK_PANEL_TITLE.value(), new FeedbackPanel(consultation, ModuleId.DAT));
		// The CLI tab is decided once, here in the constructor, so later changes to isShowing
		// neither add nor remove it.
		if (consultation.getCliPanelData().isShowing()) {
			rightPane.addTab("Cli", new CliPanel(consultation));
		}
		rightPane.addChangeListener(consultation.getTimeoutMonitor());
		rightPane.setMinimumSize(Dimensions.RIGHT_PANE_PREFERRED_SIZE.value());
		setRightComponent(rightPane);
	}

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// Each call recalculates from the consultation's current data.
		model.calculate(consultation.getData(), consultation.getLocale()).toSax(handler);
	}

}
