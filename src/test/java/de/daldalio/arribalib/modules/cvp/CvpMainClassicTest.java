package de.daldalio.arribalib.modules.cvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.GraphicType;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.junit.jupiter.api.Test;

class CvpMainClassicTest {

	private final Consultation consultation = new Consultation();
	private CvpMainClassic main;

	@Test
	void enteredValuesShowTheRiskAndTreatmentsLowerIt() throws Exception {
		JFrame frame = new JFrame();
		Data man = CvpModelTest.man();
		SwingUtilities.invokeAndWait(() -> {
			consultation.setPrintData(CvpModule.class, new CvpPrintData());
			main = new CvpMainClassic(consultation);
			frame.add(main);
			frame.pack();
			JTabbedPane right = (JTabbedPane) main.getRightComponent();
			assertEquals("Balken", right.getTitleAt(0));
			// the age goes through its input field, the other values straight into the data
			((JFormattedTextField) find(main, "age")).setValue(55);
			assertEquals(Age.valueOf(55), consultation.getData().getAge());
			Data data = consultation.getData();
			data.setGender(man.getGender());
			data.setSmoker(true);
			data.setSystolicBloodPressure(man.getSystolicBloodPressure());
			data.setTotalCholesterol(man.getTotalCholesterol());
			data.setHdlCholesterol(man.getHdlCholesterol());
		});
		assertTrue(awaitBarsText("22 %").contains("22 %"));
		SwingUtilities.invokeAndWait(() -> {
			consultation.getData().setStopSmoking(true);
			consultation.getData().setUseStatin(true);
		});
		assertTrue(awaitBarsText("10 %").contains("22 %"));
		SwingUtilities.invokeAndWait(() -> {
			// metformin is offered to a diabetic only
			AbstractButton metformin = (AbstractButton) find(main, "useMetformin");
			assertFalse(metformin.isEnabled());
			consultation.getData().setDiabetic(true);
			assertTrue(metformin.isEnabled());
			metformin.doClick();
			assertTrue(consultation.getData().isUseMetformin());
			// the alternative risk shows smileys only; once it is off again, the bars come back,
			// even after a change of tab while it was on
			CvpPrintData printData = (CvpPrintData) consultation.getPrintData(CvpModule.class);
			assertEquals(GraphicType.ONLY_BARS, printData.getGraphicType());
			consultation.getData().setCvpAltRiskUsed(true);
			((JTabbedPane) main.getRightComponent()).setSelectedIndex(1);
			assertEquals(GraphicType.ONLY_SMILEYS, printData.getGraphicType());
			consultation.getData().setCvpAltRiskUsed(false);
			assertEquals(GraphicType.ONLY_BARS, printData.getGraphicType());
			frame.dispose();
		});
	}

	/** The canvas renders in the background: waits up to 20 s for the text to appear. */
	private String awaitBarsText(String expected) throws Exception {
		String[] text = {""};
		for (int i = 0; i < 200 && !text[0].contains(expected); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				JTabbedPane right = (JTabbedPane) main.getRightComponent();
				JSVGCanvas canvas = (JSVGCanvas) find((Container) right.getComponentAt(0), JSVGCanvas.class);
				text[0] = canvas.getSVGDocument() == null ? "" : canvas.getSVGDocument().getDocumentElement().getTextContent();
			});
		}
		assertTrue(text[0].contains(expected), text[0]);
		return text[0];
	}

	/** The first component below the container with the given name or of the given class. */
	static Component find(Container container, Object nameOrClass) {
		return SwingTestSupport.find(container, child -> nameOrClass.equals(child.getName())
				|| nameOrClass instanceof Class && ((Class<?>) nameOrClass).isInstance(child));
	}
}
