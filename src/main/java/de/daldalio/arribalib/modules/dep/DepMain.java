package de.daldalio.arribalib.modules.dep;

import static de.daldalio.arribalib.constants.Dimensions.LEFT_PANE_PREFERRED_SIZE;
import static de.daldalio.arribalib.constants.Dimensions.RIGHT_PANE_PREFERRED_SIZE;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.UsageStopWatch;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.FeedbackPanel;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Split pane with the diagnostic and treatment tabs on the left and the info and feedback tabs on
 * the right. DEP has no model and no print; it emits only the usage time as its SAX result, the
 * episode itself is part of the consultation's data.
 */
class DepMain extends JSplitPane implements SaxEmitter {

    private UsageStopWatch usageStopWatch;

    DepMain(Consultation consultation) {
        setOrientation(HORIZONTAL_SPLIT);
        initStopWatch();

        // The diagnostic panel is the tab itself, so that it can bring itself to the front.
        DiagnosticPanel diagnosticPanel = new DiagnosticPanel(consultation);
        JPanel treatmentPane = new JPanel(new BorderLayout());
        TreatmentPanel treatmentPanel = new DepTreatmentPanel(consultation);
        treatmentPane.add(treatmentPanel, BorderLayout.NORTH);

        JTabbedPane leftPane = new JTabbedPane();
        leftPane.setName("left");
        leftPane.addTab(L10n.DIAGNOSTIC_PANEL_TITLE.value(), diagnosticPanel);
        leftPane.addTab(L10n.TREATMENT_PANEL_TITLE.value(), treatmentPane);
        leftPane.addChangeListener(consultation.getTimeoutMonitor());
        leftPane.setMinimumSize(LEFT_PANE_PREFERRED_SIZE.value());
        setLeftComponent(leftPane);

        URL baseUrl = DepMain.class.getResource("html/error404.html");
        InfoPanel infoPanel = new InfoPanel(consultation, baseUrl, true, false);
        treatmentPanel.addInfoButtonsListener(infoPanel);
        treatmentPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
        treatmentPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());

        MemoryTabbedPane rightPane = new MemoryTabbedPane();
        rightPane.setName("right");
        rightPane.addTab(L10n.INFO_PANEL_TITLE.value(), infoPanel);
        rightPane.addTab(L10n.FEEDBACK_PANEL_TITLE.value(), new FeedbackPanel(consultation, ModuleId.DEP));
        // The CLI tab is added only if its data is showing when this panel is built.
        if (consultation.getCliPanelData().isShowing()) {
            rightPane.addTab("Cli", new CliPanel(consultation));
        }
        rightPane.addChangeListener(consultation.getTimeoutMonitor());
        rightPane.setMinimumSize(RIGHT_PANE_PREFERRED_SIZE.value());
        setRightComponent(rightPane);
    }

    /**
     * The watch runs only while this pane is in a displayable hierarchy.
     */
    private void initStopWatch() {
        usageStopWatch = new UsageStopWatch();
        addPropertyChangeListener("ancestor", evt -> usageStopWatch.setRunning(evt.getNewValue() != null));
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        Result.Builder builder = new Result.Builder().setModel("dep");
        // The usage time is written only if the watch has recorded one.
        usageStopWatch.usageTime().ifPresent(time -> builder.addMisc("usageTime", Long.toString(time)));
        builder.build().toSax(handler);
    }
}
