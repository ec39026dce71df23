/*
 * Walks the MQU module through a consultation. It clicks the anamnesis buttons in order to show
 * that each answer enables the next one. It then sets more answers on Data and waits until the SVG
 * traffic light first reports the missing side-effects answer and then yellow, checking the lamp
 * fills by element id. After that it waits for the step-2 guide page and sets the three
 * reduction-plan answers that enable the PDF save action. Finally it saves the result XML and PDF
 * into a temp folder and checks both. await polls a reader on the event thread.
 */
package de.daldalio.arribalib.modules.mqu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.types.Monitoring;
import de.daldalio.arribalib.types.MqAdverseEffects;
import de.daldalio.arribalib.types.MqConversationStep;
import de.daldalio.arribalib.types.MqDiscontinuationSyndrome;
import de.daldalio.arribalib.types.MqEffectiveSecure;
import de.daldalio.arribalib.types.MqIndication;
import de.daldalio.arribalib.types.MqSelfMonitoring;
import de.daldalio.arribalib.types.MqStrategy;
import de.daldalio.arribalib.types.MqSubjectiveBenefit;
import de.daldalio.arribalib.ui.StartupFunctions;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class MquMainTest {

	private final Consultation consultation = new Consultation();
	private final Data data = consultation.getData();
	private final MquModule module = new MquModule();
	private MquMain main;

	@Test
	void answersLightTheTrafficLightsShowTheGuideAndEndInResultXmlAndPrint(@TempDir Path dir) throws Exception {
		// The frame is only packed and never made visible.
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			main = assertInstanceOf(MquMain.class, module.getAndResetMainPanel(consultation));
			// Shown in a window, so the usage time runs.
			frame.add(main);
			frame.pack();
			// Each answer enables the next question.
			Container left = (Container) main.getLeftComponent();
			// Buttons are found by component name; answer buttons are named property:CONSTANT,
			// while the symptomatic button carries only its constant name.
			AbstractButton symptomatic = (AbstractButton) find(left, c -> "MQ_INT_SYMPTOMATIC".equals(c.getName()));
			AbstractButton benefit = (AbstractButton) find(left, c -> "mqSubjectiveBenefit:MQ_SUBJECTIVE_BENEFIT_YES".equals(c.getName()));
			assertFalse(symptomatic.isEnabled());
			((AbstractButton) find(left, c -> "mqIndication:MQ_INDICATION_YES".equals(c.getName()))).doClick();
			// The click writes the chosen constant to Data.
			assertEquals(MqIndication.MQ_INDICATION_YES, data.getMqIndication());
			assertTrue(symptomatic.isEnabled());
			assertFalse(benefit.isEnabled());
			symptomatic.doClick();
			assertTrue(benefit.isEnabled());
			benefit.doClick();
			assertEquals(MqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_YES, data.getMqSubjectiveBenefit());
			// Set directly on Data while side effects stay unanswered, which the canvas reports
			// next.
			data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES);
		});
		String svgText = await(this::svgText, "Angabe fehlt: Nebenwirkungen");
		assertTrue(svgText.contains("Angabe fehlt: Nebenwirkungen"), svgText);
		SwingUtilities.invokeAndWait(() -> {
			// While the side-effects answer is missing, the yellow lamp keeps the grey fill
			// #666666.
			assertEquals("#666666", lamp("yellow").getAttribute("fill"));
			data.setMqAdverseEffects(MqAdverseEffects.MQ_ADVERSE_EFFECTS_YES);
		});
		svgText = await(this::svgText, "Gelb");
		assertTrue(svgText.contains("Gelb: ändern oder reduzieren"), svgText);
		SwingUtilities.invokeAndWait(() -> {
			// With side effects answered yes, yellow takes #eecc00 and red keeps the grey fill.
			assertEquals("#eecc00", lamp("yellow").getAttribute("fill"));
			assertEquals("#666666", lamp("red").getAttribute("fill"));
			assertTrue(((MquAnamnesisPanel) find((Container) main.getLeftComponent(), MquAnamnesisPanel.class::isInstance))
					.getContinueButton().isEnabled());
			data.setMqConversationStep(MqConversationStep.MQ_CONV_STEP_2);
		});
		// The guide pane is found in the selected right tab. getPage gives its URL, and
		// String.valueOf turns a missing page into "null".
		String guide = await(() -> {
			JTabbedPane right = (JTabbedPane) main.getRightComponent();
			JEditorPane pane = (JEditorPane) find((Container) right.getSelectedComponent(), JEditorPane.class::isInstance);
			return String.valueOf(pane.getPage());
		}, "/html/de/guide/ADVERSE_EFFECTS_YES_2.html");
		// Adverse effects yes with conversation step 2 lead to the page ADVERSE_EFFECTS_YES_2.html
		// in the German guide folder.
		assertTrue(guide.endsWith("/html/de/guide/ADVERSE_EFFECTS_YES_2.html"), guide);
		SwingUtilities.invokeAndWait(() -> {
			// The window is removed and disposed before the plan answers and the save.
			frame.remove(main);
			frame.dispose();
			// The reduction needs the three plan answers before the print can be saved.
			data.setMqStrategy(MqStrategy.MQ_STRAT_REDUCTION);
			// With only the strategy set, the PDF action is still off.
			assertFalse(consultation.getResultStore().getChannel(Channel.RESULT_PDF_MQU).getResultStoreChannelAction().isEnabled());
			data.setDiscontinuationSyndrome(MqDiscontinuationSyndrome.MQ_DISC_SYND_EXPECTABLE);
			data.setSelfMonitoring(MqSelfMonitoring.MQ_SELF_MON_POSSIBLE);
			data.setMonitoring(Monitoring.FOLLOW_UP);
			// Once all three plan answers are set, the action turns on.
			assertTrue(consultation.getResultStore().getChannel(Channel.RESULT_PDF_MQU).getResultStoreChannelAction().isEnabled());
			((MquPrintData) consultation.getPrintData(MquModule.class)).setBalance(true);
		});

		consultation.setResultXmlVersion("2.6");
		consultation.getResultStore().getChannel(Channel.STATUS).setUri(dir.resolve("status.xml").toUri());
		consultation.getResultStore().getChannel(Channel.RESULT_XML).setUri(dir.resolve("result.xml").toUri());
		// The PDF channel also points into the temp folder, so saveOnClose writes both files.
		consultation.getResultStore().getChannel(Channel.RESULT_PDF_MQU).setUri(dir.resolve("result.pdf").toUri());
		StartupFunctions.addResultStoreActions(consultation, module);
		consultation.getResultStore().saveOnClose();
		String resultXml = Files.readString(dir.resolve("result.xml"));
		// The XML must hold the side-effects answer, the mqu model and a usage time.
		assertTrue(resultXml.contains("MQ_ADVERSE_EFFECTS_YES") && resultXml.contains("model=\"mqu\"")
				&& resultXml.contains("usageTime"), resultXml);
		try (PDDocument pdf = Loader.loadPDF(dir.resolve("result.pdf").toFile())) {
			String text = new PDFTextStripper().getText(pdf);
			// "Reduktion" follows from the reduction strategy and "Abwägung" from the balance flag
			// set on the print data.
			assertTrue(text.contains("Reduktion") && text.contains("Abwägung"), text);
		}
	}

	/** Canvas and HTML pane show a new page only after loading it in the background. */
	private static String await(Supplier<String> onEventThread, String expected) throws Exception {
		// Starts as an empty string so contains works on the first check. There are up to 100
		// polls at 100 ms, and the last read is returned even if the expected text never appeared.
		String[] text = {""};
		for (int i = 0; i < 100 && !text[0].contains(expected); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> text[0] = onEventThread.get());
		}
		return text[0];
	}

	private String svgText() {
		return canvas().getSVGDocument().getDocumentElement().getTextContent();
	}

	private JSVGCanvas canvas() {
		// The canvas is the first child of the first right tab.
		return (JSVGCanvas) ((Container) ((JTabbedPane) main.getRightComponent()).getComponentAt(0)).getComponent(0);
	}

	private Element lamp(String id) {
		// Looks up an SVG element by its id in the canvas's current document.
		return canvas().getSVGDocument().getElementById(id);
	}

	private static Component find(Container container, Predicate<Component> test) {
		return SwingTestSupport.find(container, test);
	}
}
