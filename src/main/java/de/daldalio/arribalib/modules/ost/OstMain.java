/*
 * Assembles the osteoporosis module's screen as a horizontal split pane. The left side holds input
 * tabs for anamnesis, treatment and densitometry; the right side holds result, balance, info,
 * print, feedback and optional command-line tabs, all sharing one Consultation. Info and balance
 * buttons of the three input panels drive the shared info and balance tabs. Scrolling, tab
 * switches and those buttons also notify the consultation's timeout monitor. toSax runs the
 * module's model on the consultation data and writes the result only when no input is missing.
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.ui.left.LeftPanel;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.ui.right.BalancePanel;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.DataPanel;
import de.daldalio.arribalib.ui.right.FeedbackPanel;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;
import de.daldalio.arribalib.ui.right.PrintPanel;
import de.daldalio.arribalib.ui.right.SmileysPanel;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

class OstMain extends JSplitPane implements SaxEmitter {

	private final transient Consultation consultation;
	private final transient Model model;
	
	
	OstMain(Consultation consultation) {
		
		// A null consultation fails here with a NullPointerException naming it, before any panel
		// is built from it.
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		this.model = new OstModel();
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		
		
		LeftPanel anamnesisPanel = new OstAnamnesisPanel(consultation);
		JScrollPane anamnesisScrollPane = new JScrollPane(anamnesisPanel);
		// Both scroll bars move 16 pixels per unit step, and every scroll adjustment is also
		// reported to the timeout monitor.
		anamnesisScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		anamnesisScrollPane.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
		anamnesisScrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		anamnesisScrollPane.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
		anamnesisScrollPane.setBorder(BorderFactory.createEmptyBorder());
		anamnesisScrollPane.setMinimumSize(Dimensions.LEFT_PANE_PREFERRED_SIZE.value());
		
		JPanel treatmentContainer = new JPanel(new BorderLayout());
		TreatmentPanel treatmentPanel = new OstTreatmentPanel(consultation);
		// Placing the panel at NORTH of a BorderLayout gives it its preferred height and the full
		// width, instead of stretching it over the whole tab.
		treatmentContainer.add(treatmentPanel, BorderLayout.NORTH);
		
		JPanel densitometryContainer = new JPanel(new BorderLayout());
		TreatmentPanel densitometryPanel = new OstDensitometryPanel(consultation);
		densitometryContainer.add(densitometryPanel, BorderLayout.NORTH);
		
		JTabbedPane leftPane = new JTabbedPane();
		leftPane.setName("left");
		leftPane.addTab(L10n.ANAMNESIS_PANEL_TITLE.value(), anamnesisScrollPane);
		leftPane.addTab(L10n.TREATMENT_PANEL_TITLE.value(), treatmentContainer);
		leftPane.addTab(L10n.DENSITOMETRY_PANEL_TITLE.value(), densitometryContainer);
		leftPane.addChangeListener(consultation.getTimeoutMonitor());
		setLeftComponent(leftPane);
		
		// The page is resolved relative to this class's package; Class.getResource returns null if
		// it cannot be found.
		URL baseUrl = OstMain.class.getResource("html/error404.html");
		DataPanel smileysPanel = smileysPanel(model, consultation);
		// Overriding showIndexPage makes the balance tab open on the entry for the property path
		// balance/useOsteoporosisMedication instead of its usual index page.
		BalancePanel balancePanel = new BalancePanel(consultation, baseUrl, false, true) {
			@Override
			protected void showIndexPage(boolean initHistory) {
				showPropertyInfo("balance/useOsteoporosisMedication", initHistory);
			}
		};

	
		InfoPanel infoPanel = infoPanel(consultation, baseUrl);
		FeedbackPanel feedbackPanel = feedbackPanel(consultation);
		PrintPanel printPanel = printPanel(model, consultation);

		// info and balance panels
		anamnesisPanel.addInfoButtonsListener(infoPanel);
		// Each of the three input panels gets the same four listeners: the shared info and balance
		// panels plus the timeout monitor for both kinds of button.
		anamnesisPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		anamnesisPanel.addBalanceButtonsListener(balancePanel);
		anamnesisPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		treatmentPanel.addInfoButtonsListener(infoPanel);
		treatmentPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		treatmentPanel.addBalanceButtonsListener(balancePanel);
		treatmentPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		densitometryPanel.addInfoButtonsListener(infoPanel);
		densitometryPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		densitometryPanel.addBalanceButtonsListener(balancePanel);
		densitometryPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		
		MemoryTabbedPane rightPane = new MemoryTabbedPane();
		rightPane.setName("right");
		rightPane.addTab(L10n.SMILEYS_PANEL_TITLE.value(), smileysPanel);
		rightPane.addTab(L10n.BALANCE_PANEL_TITLE.value(), balancePanel);
		rightPane.addTab(L10n.INFO_PANEL_TITLE.value(), infoPanel);
		// The default printPanel never returns null, but an overriding subclass may, and then the
		// print tab is left out.
		if (printPanel != null) {
			rightPane.addTab(L10n.PRINT_PANEL_TITLE.value(), printPanel);
		}
		rightPane.addTab(L10n.FEEDBACK_PANEL_TITLE.value(), feedbackPanel);
		// The command-line tab is added only when the consultation's CLI panel data reports it as
		// showing.
		if (consultation.getCliPanelData().isShowing()) {
			rightPane.addTab("Cli", new CliPanel(consultation));
		}
		rightPane.addChangeListener(consultation.getTimeoutMonitor());
		
		rightPane.setMinimumSize(Dimensions.RIGHT_PANE_PREFERRED_SIZE.value());
		setRightComponent(rightPane);
		
	}
	

	
	/**
	 * A subclass can override these factory methods to supply different right-hand panels; the
	 * constructor calls each one once while building the panes.
	 */
	protected SmileysPanel smileysPanel(Model model, Consultation consultation) {
		return new OstSmileysPanel(model, consultation);
	}
	
	protected PrintPanel printPanel(Model model, Consultation consultation) {
		return new OstPrintPanel(model, consultation);
	}
	
	protected InfoPanel infoPanel(Consultation consultation, URL baseUrl) {
		return new InfoPanel(consultation, baseUrl, true, false);
	}
	
	protected FeedbackPanel feedbackPanel(Consultation consultation) {
		return new FeedbackPanel(consultation, ModuleId.OST);
	}
	
	
	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		
		// The model is recalculated from the current data and locale on every call; when the
		// result reports missing inputs, nothing is written to the handler.
		Result result = model.calculate(consultation.getData(),
				consultation.getLocale());
		if (! result.hasMissings()) {
			result.toSax(handler);
		}
	}

}
