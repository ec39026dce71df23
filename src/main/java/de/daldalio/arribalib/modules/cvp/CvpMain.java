/*
 * Builds the whole work screen as a horizontal split, with tabbed anamnesis and treatment input on
 * the left and tabbed result views, info, print and optional CLI tabs on the right. The input,
 * result and print panels come from protected factory methods called by the constructor, so a
 * subclass reshapes the screen by overriding them, and a null result drops that tab. One Model
 * instance feeds the bar, smileys, diagram and print views, and a second one from lifetimeModel
 * goes only to the lifetime view. toSax recalculates the first model from the consultation's
 * current data.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.types.GraphicType;
import de.daldalio.arribalib.ui.left.AnamnesisPanel;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.DataPanel;
import de.daldalio.arribalib.ui.right.GraphicTypeBinder;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;
import de.daldalio.arribalib.ui.right.PrintPanelFop;
import de.daldalio.arribalib.util.DevTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class CvpMain extends JSplitPane implements SaxEmitter {

	private final Consultation consultation;

	/**
	 * Field initializers run before the constructor body, so this model is already set when the
	 * factory methods receive it.
	 */
	private final Model model = new CvpModel();
	
	public CvpMain(Consultation consultation) {
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		// Created first but passed only to lifetimePanel, which returns null here, so in this
		// class the second model feeds no view.
		Model lifetimeModel = lifetimeModel();
        this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        JPanel anamnesisContainer = new JPanel(new BorderLayout());
        AnamnesisPanel anamnesisPanel = anamnesisPanel(consultation);
        anamnesisContainer.add(anamnesisPanel, BorderLayout.NORTH);
        JPanel treatmentContainer = new JPanel(new BorderLayout());
        TreatmentPanel treatmentPanel = treatmentPanel(consultation);
        treatmentContainer.add(treatmentPanel, BorderLayout.NORTH);
		// With developer tools active, both input panels get a result-store toolbar appended, and
		// the anamnesis panel also gets a data-reset toolbar.
		if (DevTools.active()) {
            anamnesisPanel.add(DevTools.resultStoreToolBar(consultation));
            anamnesisPanel.add(DevTools.resetDataToolBar(consultation));
            treatmentPanel.add(DevTools.resultStoreToolBar(consultation));
        }        
        JTabbedPane leftPane = new JTabbedPane();
        leftPane.setName("left");
        leftPane.addTab(L10n.ANAMNESIS_PANEL_TITLE.toString(), anamnesisContainer);
        leftPane.addTab(L10n.TREATMENT_PANEL_TITLE.toString(), treatmentContainer);
        // The consultation's timeout monitor is registered on tab switches of both panes and on
        // the info buttons of both input panels.
        leftPane.addChangeListener(consultation.getTimeoutMonitor());
        leftPane.setMinimumSize(this.leftPaneMinimumSize());
        this.setLeftComponent(leftPane);

        DataPanel barPanel = barPanel(model, consultation);
        DataPanel smileysPanel = smileysPanel(model, consultation);
        DataPanel diagramPanel = diagramPanel(model, consultation);
        DataPanel lifetimePanel = lifetimePanel(lifetimeModel, consultation);

        URL baseUrl = CvpMain.class.getResource("html/error404.html");
        InfoPanel infoPanel = new InfoPanel(consultation, baseUrl, true, false);
        infoPanel.setName("info");
        // Both input panels send their info-button commands to the info panel, which serves as
        // their ActionListener.
        anamnesisPanel.addInfoButtonsListener(infoPanel);
        anamnesisPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
        treatmentPanel.addInfoButtonsListener(infoPanel);
        treatmentPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());

        PrintPanelFop printPanel = printPanel(model, consultation);

        MemoryTabbedPane rightPane = new MemoryTabbedPane();
        rightPane.setName("right");

        // Right-hand tabs appear in this order: bars, smileys, diagram, lifetime, info, print,
        // Cli. Every tab but info is skipped when its panel is null, and Cli is skipped unless the
        // consultation's CLI data is showing.
        if (barPanel != null) {
            barPanel.setName("bars");
            rightPane.addTab(L10n.BAR_PANEL_TITLE.toString(), barPanel);        
        }

        if (smileysPanel != null) {
            smileysPanel.setName("smileys");
            rightPane.addTab(L10n.SMILEYS_PANEL_TITLE.toString(), smileysPanel);        
        }

        if (diagramPanel != null) {
            diagramPanel.setName("diagram");
            rightPane.addTab(L10n.DIAGRAM_PANEL_TITLE.toString(), diagramPanel);
        }
        
        if (lifetimePanel != null) {
            lifetimePanel.setName("lifetime");
            rightPane.addTab(L10n.LIFETIME_PANEL_TITLE.toString(), lifetimePanel);
        }

        rightPane.addTab(L10n.INFO_PANEL_TITLE.toString(), infoPanel);

        // The graphic-type binder is set up only when there is a print panel, and it links only
        // those bar and smileys views that exist; the diagram and lifetime views are never bound.
        if (printPanel != null) {
            printPanel.setName("printData");
            rightPane.addTab(L10n.PRINT_PANEL_TITLE.toString(), printPanel);

            GraphicTypeBinder graphicTypeBinder = new GraphicTypeBinder(rightPane, model, consultation, printPanel.getModuleClass());
            if (barPanel != null) {
                graphicTypeBinder.bindDataViewToGraphicType(barPanel, GraphicType.ONLY_BARS);
            }
            if (smileysPanel != null) {
                graphicTypeBinder.bindDataViewToGraphicType(smileysPanel, GraphicType.ONLY_SMILEYS);
            }
        }
        
        if (consultation.getCliPanelData().isShowing()) {
            rightPane.addTab("Cli", new CliPanel(consultation));
        }
        
        rightPane.addChangeListener(consultation.getTimeoutMonitor());
        rightPane.setMinimumSize(Dimensions.RIGHT_PANE_PREFERRED_SIZE.value());
        this.setRightComponent(rightPane);
	}

	/**
	 * These factory methods run inside this constructor, so an override that swaps a panel must
	 * not rely on subclass fields being set yet.
	 */
	protected Dimension leftPaneMinimumSize() {
		return Dimensions.LEFT_PANE_PREFERRED_SIZE.value();
	}

	protected AnamnesisPanel anamnesisPanel(Consultation consultation) {
		return new CvpAnamnesisPanel(consultation);
	}

	protected TreatmentPanel treatmentPanel(Consultation consultation) {
		return new CvpTreatmentPanel(consultation);
	}

	protected PrintPanelFop printPanel(Model model, Consultation consultation) {
		return new CvpPrintPanel(model, consultation);
	}

	protected Model lifetimeModel() {
		return new CvpModel();
	}

	protected DataPanel barPanel(Model model, Consultation consultation) {
		return new CvpBarPanel(model, consultation);
	}

	protected DataPanel smileysPanel(Model model, Consultation consultation) {
		return new CvpSmileysPanel(model, consultation);
	}

	protected DataPanel diagramPanel(Model model, Consultation consultation) {
		return new CvpDiagramPanel(model, consultation);
	}

	protected DataPanel lifetimePanel(Model model, Consultation consultation) {
		// Null by default, which leaves out the lifetime tab.
		return null;
	}

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		// Each call runs model.calculate on the consultation's current data and emits the result
		// as SAX events.
		model.calculate(consultation.getData()).toSax(handler);
	}

}
