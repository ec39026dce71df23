/*
 * Drives the CVP print panel on the Swing event thread. The test builds the panel over a
 * consultation and fills in patient data in two steps. It checks that the preview button stays off
 * until blood pressure and cholesterol are given, and then turns on. It then saves the CVP result
 * PDF through its result store channel into a temp folder. The text pulled from that PDF must show
 * the untreated risk that a fresh model computes from the same data, rounded to a whole percent.
 */
package de.daldalio.arribalib.modules.cvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Result.RiskType;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.data.ResultStoreChannel;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CvpPrintPanelTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own consultation
	 * and data.
	 */
	private final Consultation consultation = new Consultation();
	private final Data data = consultation.getData();
	/**
	 * Assigned on the event thread inside invokeAndWait and later read there by previewEnabled.
	 */
	private CvpPrintPanel panel;

	@Test
	void completeDataEnablePreviewAndTheResultStorePdfShowsTheRisk(@TempDir Path dir) throws Exception {
		consultation.setPrintData(CvpModule.class, new CvpPrintData());
		// Creating the panel and changing data both run on the event thread; invokeAndWait returns
		// only after the block has finished.
		SwingUtilities.invokeAndWait(() -> {
			panel = new CvpPrintPanel(new CvpModel(), consultation);
			data.setGender(Gender.MALE);
			data.setAge(Age.valueOf(55));
			data.setSmoker(true);
		});
		// Blood pressure and cholesterol are still missing for the print (previewEnabled runs after
		// the queued button updates).
		assertFalse(previewEnabled());

		SwingUtilities.invokeAndWait(() -> {
			data.setSystolicBloodPressure(SystolicBloodPressure.valueOf(150));
			data.setTotalCholesterol(TotalCholesterol.valueOf(240));
			data.setHdlCholesterol(HdlCholesterol.valueOf(40));
		});
		// The button is enabled some time after the data changes, so this polls up to 300 times at
		// 100 ms, about 30 s, and stops at the first enabled read.
		for (int i = 0; i < 300 && !previewEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue(previewEnabled());

		// Points the CVP PDF channel at a temp file and saves as if the user had asked for it.
		ResultStoreChannel channel = consultation.getResultStore().getChannel(ResultStore.Channel.RESULT_PDF_CVP);
		Path pdf = dir.resolve("result.pdf");
		channel.setUri(pdf.toUri());
		channel.saveByUser();
		// The expected value comes from a new model over the same data: a risk of 0.237 gives
		// Math.round(23.7) = 24, so the text must hold "Ohne Behandlung 24 %".
		long risk = Math.round(100 * new CvpModel().calculate(data).getRisks().get(RiskType.NON_TREATED));
		try (PDDocument document = Loader.loadPDF(pdf.toFile())) {
			String text = new PDFTextStripper().getText(document);
			// The whole extracted text is the failure message, so a mismatch shows what the PDF
			// held.
			assertTrue(text.contains("Ohne Behandlung " + risk + " %"), text);
		}
	}

	/**
	 * Reads the button state on the event thread through a one-element array, since the lambda
	 * cannot assign a local variable; invokeAndWait also lets events queued before it run first.
	 */
	private boolean previewEnabled() throws Exception {
		boolean[] enabled = new boolean[1];
		SwingUtilities.invokeAndWait(() -> enabled[0] = CvpMainClassicTest.find(panel, "previewButton").isEnabled());
		return enabled[0];
	}
}
