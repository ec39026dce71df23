/*
 * Opens the DAT module through its start action and checks its Swing panel. The first test picks
 * the CHD diagnosis in its combo box, which enables the ACS details, and sets ACS and PCI on the
 * data. It then waits until the smiley SVG canvas shows the three matching recommendations in
 * order with no bypass text, and writes the result XML to a temp folder. The second test checks
 * that the prompt for a diagnosis appears when nothing is entered. awaitShown polls the canvas
 * text with all whitespace removed. Combos are found by component name in the left component.
 */
package de.daldalio.arribalib.modules.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.types.AcuteCoronarySyndrome;
import de.daldalio.arribalib.types.PciAndStent;
import de.daldalio.arribalib.ui.StartupFunctions;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatMainTest {

	private final Consultation consultation = new Consultation();
	private final Data data = consultation.getData();
	private final DatModule module = new DatModule();
	/**
	 * Set by open() before any check reads it.
	 */
	private DatMain main;

	@Test
	void chdWithAcsAndStentShowsTheBranchRecommendationsAndSavesThem(@TempDir Path dir) throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			// The right side must have exactly these three tabs in this order; awaitShown relies
			// on the smileys tab being at index 0.
			assertEquals(List.of("Smileys", "Info", "Rückmeldung"), titles((JTabbedPane) main.getRightComponent()));
			assertFalse(combo("acuteCoronarySyndrome").isEnabled());
			// the diagnosis is chosen in its combo box, which enables the CHD details
			combo("datAnamnesis").setSelectedIndex(1);
			// Only now, after a diagnosis has been chosen, is the ACS combo enabled.
			assertTrue(combo("acuteCoronarySyndrome").isEnabled());
			// These values are set directly on the data, not through the combos.
			data.setAcuteCoronarySyndrome(AcuteCoronarySyndrome.LESS_THAN_12_MONTHS_AGO);
			data.setPciAndStent(PciAndStent.LESS_THAN_6_MONTHS_AGO);
		});
		// This waits only for the first text. The order check below still needs all three texts,
		// because indexOf returns -1 for a missing one and then 0 <= a < b < c fails.
		String shown = awaitShown(DatMessage.OUTPUT_01_A.format());
		int a = shown.indexOf(squeezed(DatMessage.OUTPUT_01_A.format()));
		int b = shown.indexOf(squeezed(DatMessage.OUTPUT_01_B.format()));
		int c = shown.indexOf(squeezed(DatMessage.OUTPUT_01_C.format()));
		// No bypass surgery is entered in this test, so the word "Bypass" must not appear anywhere
		// in the shown text.
		assertTrue(0 <= a && a < b && b < c && !shown.contains("Bypass"), shown);

		// The XML version and the status and result channels are set up before the module's
		// actions are added and saveOnClose runs.
		consultation.setResultXmlVersion("2.6");
		consultation.getResultStore().getChannel(Channel.STATUS).setUri(dir.resolve("status.xml").toUri());
		consultation.getResultStore().getChannel(Channel.RESULT_XML).setUri(dir.resolve("result.xml").toUri());
		// Hooks this module into the result store so that saveOnClose writes its result.
		StartupFunctions.addResultStoreActions(consultation, module);
		consultation.getResultStore().saveOnClose();
		String resultXml = Files.readString(dir.resolve("result.xml"));
		// The file must name the dat model and carry the OUTPUT_01_C message id.
		assertTrue(resultXml.contains("model=\"dat\"") && resultXml.contains("id=\"OUTPUT_01_C\""), resultXml);
	}

	@Test
	void withoutDiagnosisAsksForOne() throws Exception {
		open();
		// No data is entered, so the diagnosis is missing and its prompt is expected.
		String shown = awaitShown(DatMessage.MISSING_SELECTION.format());
		assertTrue(shown.contains(squeezed(DatMessage.MISSING_SELECTION.format())), shown);
	}

	/** Opens the module as the launcher does, through its start action. */
	private void open() throws Exception {
		main = assertInstanceOf(DatMain.class, SwingTestSupport.open(module, consultation));
	}

	/**
	 * The texts shown once they hold the given one (or after 10 s), without the blanks, since long
	 * texts are broken into lines. The canvas installs a new document only after the last one is
	 * built.
	 */
	private String awaitShown(String text) throws Exception {
		// Serves as a holder that the event thread writes and this thread reads.
		AtomicReference<String> shown = new AtomicReference<>();
		// Up to 100 tries at 100 ms. At least one read always happens, because shown starts as
		// null.
		for (int i = 0; i < 100 && (shown.get() == null || !shown.get().contains(squeezed(text))); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				// The smileys tab's container holds the canvas as its first child.
				Container smileys = (Container) ((JTabbedPane) main.getRightComponent()).getComponentAt(0);
				shown.set(squeezed(((JSVGCanvas) smileys.getComponent(0)).getSVGDocument()
						.getDocumentElement().getTextContent()));
			});
		}
		return shown.get();
	}

	private static String squeezed(String text) {
		// Removes every whitespace character, so "a b" and "a\nb" both become "ab".
		return text.replaceAll("\\s", "");
	}

	private JComboBox<?> combo(String name) {
		return (JComboBox<?>) find((Container) main.getLeftComponent(), name);
	}

	private static Component find(Container container, String name) {
		// Matches on the component's name as set by getName, not on its visible text.
		return SwingTestSupport.find(container, component -> name.equals(component.getName()));
	}

	private static List<String> titles(JTabbedPane pane) {
		// Collects the tab titles in tab order.
		return IntStream.range(0, pane.getTabCount()).mapToObj(pane::getTitleAt).toList();
	}
}
