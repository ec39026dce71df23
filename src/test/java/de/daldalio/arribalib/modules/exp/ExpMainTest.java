/*
 * Builds the EXP main panel on the event thread and sets the pain level and painkiller. It then
 * clicks the walking tile's toggle in the catalogue tab. Data must then show walking and exercise
 * on and the painkiller off, and the walking check box must read "Walking". The scale's SVG text
 * must eventually name exercise treatment and walking.
 */
package de.daldalio.arribalib.modules.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.PainLevel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.jupiter.api.Test;

class ExpMainTest {

	private ExpMain main;
	/**
	 * Both are assigned on the event thread in the first block.
	 */
	private Data data;

	@Test
	void catalogueChoiceUnticksPainkillerAndShowsOnTheScale() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Consultation consultation = new Consultation();
			data = consultation.getData();
			main = assertInstanceOf(ExpMain.class, new ExpModule().getAndResetMainPanel(consultation));
			// Once the panel is built, the consultation holds EXP print data.
			assertInstanceOf(ExpPrintData.class, consultation.getPrintData(ExpModule.class));
			data.setPainLevel(PainLevel.SIX);
			data.setExpPainkiller(true);
			// The walking tile of the catalogue: its first component is the +/- toggle.
			JTabbedPane right = (JTabbedPane) main.getRightComponent();
			// The catalogue is the second right tab; its first child is a scroll pane whose view
			// holds the tiles.
			JScrollPane tiles = (JScrollPane) ((Container) right.getComponentAt(1)).getComponent(0);
			// Tile index 7 is fixed here, so any change in the tile order breaks this lookup.
			Container walkingTile = (Container) ((Container) tiles.getViewport().getView()).getComponent(7);
			((JButton) walkingTile.getComponent(0)).doClick();
		});
		// The catalogue switches exercise on later, on the event thread; the scale then redraws.
		SwingUtilities.invokeAndWait(() -> { });
		// The empty invokeAndWait just before this lets the events queued by the click run, so
		// this block sees their effect.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(data.isExpWalking());
			assertTrue(data.isExpExercise());
			assertFalse(data.isExpPainkiller());
			// The exercise options show their labels right of their check boxes.
			JTabbedPane left = (JTabbedPane) main.getLeftComponent();
			// The check box sits in the second left tab and is found by its name.
			assertEquals("Walking", find((Container) left.getComponentAt(1), "expWalking").getText());
		});
		// The canvas takes a new document once it has finished the one before.
		String svgText = "";
		// Up to 100 polls at 100 ms, reading the SVG text again each time.
		for (int i = 0; i < 100 && !svgText.contains("Walking"); i++) {
			Thread.sleep(100);
			svgText = svgText();
		}
		assertTrue(svgText.contains("Behandlung: Bewegung") && svgText.contains("Walking"), svgText);
	}

	private String svgText() throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			JComponent scale = (JComponent) ((JTabbedPane) main.getRightComponent()).getComponentAt(0);
			// The scale tab's first child is the canvas, and its document is read on the event
			// thread.
			text[0] = ((JSVGCanvas) scale.getComponent(0)).getSVGDocument().getDocumentElement().getTextContent();
		});
		return text[0];
	}

	private static JCheckBox find(Container container, String name) {
		return (JCheckBox) SwingTestSupport.find(container, component -> component instanceof JCheckBox && name.equals(component.getName()));
	}
}
