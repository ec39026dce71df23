/*
 * Builds the Swing workspace of the exp module as a horizontal split: anamnesis and treatment tabs
 * on the left, and scale, catalogue, info and print tabs on the right, plus optional feedback and
 * Cli tabs. One ExpModel is created here and shared by the scale and print tabs. The
 * consultation's timeout monitor listens to tab changes on both sides and to the info and balance
 * buttons of both left panels, while the info panel also receives the info button events. A stop
 * watch runs while the component sits in a component hierarchy, and toSax writes the usage time it
 * collected into an exp result.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.modules.UsageStopWatch;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.ui.left.LeftPanel;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.FeedbackPanel;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

class ExpMain extends JSplitPane implements SaxEmitter {
	/**
	 * Not final because initStopWatch assigns it; the constructor calls that method before any
	 * child panels exist.
	 */
	private UsageStopWatch usageStopWatch;
	private final Consultation consultation;
	private final Model model;

	ExpMain(final Consultation consultation) {
		this.model = new ExpModel();
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		initStopWatch();

		final JPanel anamnesisWrapper = new JPanel(new BorderLayout());
		// The minimum size keeps the split divider from squeezing the anamnesis tab below the
		// small left-pane size.
		anamnesisWrapper.setMinimumSize(Dimensions.LEFT_PANE_PREFERRED_SIZE_SMALL.value());
		final LeftPanel anamnesisPanel = new ExpAnamnesisPanel(consultation);
		anamnesisWrapper.add(anamnesisPanel, BorderLayout.NORTH);

		final JPanel treatmentWrapper = new JPanel(new BorderLayout());
		final TreatmentPanel treatmentPanel = new ExpTreatmentPanel(consultation);
		treatmentWrapper.add(treatmentPanel, BorderLayout.NORTH);

		final JTabbedPane leftPane = new JTabbedPane();
		leftPane.setName("left");
		leftPane.addTab(L10n.ANAMNESIS_PANEL_TITLE.value(), anamnesisWrapper);
		leftPane.addTab(L10n.TREATMENT_PANEL_TITLE.value(), treatmentWrapper);
		leftPane.addChangeListener(consultation.getTimeoutMonitor());
		setLeftComponent(leftPane);

		// The path is resolved relative to this class's package, and the resulting URL is handed
		// to the info panel as its base.
		final URL baseUrl = ExpMain.class.getResource("html/error404.html");
		final InfoPanel infoPanel = new InfoPanel(consultation, baseUrl, true, false);
		// The catalogue receives the same info panel instance that is later added as the info tab.
		final TreatmentCataloguePanel treatmentCataloguePanel = new TreatmentCataloguePanel(consultation, infoPanel);
		// Uses the overridable factory, whose result may be null; in that case the feedback tab is
		// skipped further down.
		final FeedbackPanel feedbackPanel = feedbackPanel(consultation);

		anamnesisPanel.addInfoButtonsListener(infoPanel);
		anamnesisPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		anamnesisPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		treatmentPanel.addInfoButtonsListener(infoPanel);
		treatmentPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		treatmentPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());

		final MemoryTabbedPane rightPane = new MemoryTabbedPane();
		rightPane.setName("right");
		rightPane.addTab(L10n.SCALE_PANEL_TITLE.value(), new ExpScalePanel(model, consultation));
		rightPane.addTab(L10n.CATALOGUE_PANEL_TITLE.value(), treatmentCataloguePanel);
		rightPane.addTab(L10n.INFO_PANEL_TITLE.value(), infoPanel);
		rightPane.addTab(L10n.PRINT_PANEL_TITLE.value(), printPanel(model, consultation));
		if (feedbackPanel != null) {
			rightPane.addTab(L10n.FEEDBACK_PANEL_TITLE.value(), feedbackPanel);
		}

		// Evaluated once at construction, so later changes to the Cli panel data do not add or
		// remove the tab.
		if (consultation.getCliPanelData().isShowing()) {
			rightPane.addTab("Cli", new CliPanel(consultation));
		}

		rightPane.addChangeListener(consultation.getTimeoutMonitor());
		rightPane.setMinimumSize(Dimensions.RIGHT_PANE_PREFERRED_SIZE.value());
		setRightComponent(rightPane);
	}

	/**
	 * Factory hook for subclasses. Because the constructor calls it, an override runs before that
	 * subclass's own fields are initialised.
	 */
	protected PrintPanelFop printPanel(final Model model, final Consultation consultation) {
		return new ExpPrintPanel(model, consultation);
	}

	/**
	 * Overrides may return null to leave out the feedback tab.
	 */
	protected FeedbackPanel feedbackPanel(final Consultation consultation) {
		return new FeedbackPanel(consultation, ModuleId.EXP);
	}

	private void initStopWatch() {
		usageStopWatch = new UsageStopWatch();
		// JComponent fires "ancestor" when it is added to or removed from a parent. Being added
		// gives a non-null new value, so the watch runs; being removed gives null, so it stops.
		addPropertyChangeListener("ancestor", evt -> usageStopWatch.setRunning(evt.getNewValue() != null));
	}

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.sax.SaxEmitter#toSax(org.xml.sax.ContentHandler)
	 */
	@Override
	public void toSax(final ContentHandler handler) throws SAXException {
		// The usageTime entry is added only when the stop watch reports a value, written as the
		// decimal string of a long; otherwise the result carries just the model "exp".
		final Result.Builder b = new Result.Builder().setModel("exp");
		usageStopWatch.usageTime().ifPresent(time -> b.addMisc("usageTime", Long.toString(time)));
		b.build().toSax(handler);
	}

}
