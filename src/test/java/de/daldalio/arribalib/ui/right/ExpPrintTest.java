/*
 * Builds the exercise print as a PDF through PdfProducerFop and reads it back with PDFBox and with
 * the preview's PDFFile reader. The local offers text must survive into a new ExpPrintData through
 * user preferences. The test saves the previous preference value and restores it, or removes the
 * key if there was none.
 */
package de.daldalio.arribalib.ui.right;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.modules.exp.ExpModel;
import de.daldalio.arribalib.modules.exp.ExpModule;
import de.daldalio.arribalib.modules.exp.ExpPrintData;
import de.daldalio.arribalib.types.PainLevel;

import com.sun.pdfview.PDFFile;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class ExpPrintTest {

	@Test
	void printShowsTheChoiceAndTheLocalOffersKeptOverARestartAndAppendsBackTraining() throws Exception {
		Preferences preferences = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());
		String key = Strings.PREFERENCE_EXP_LOCAL_OFFERS.value();
		// A null default tells "no value before" apart from an empty text.
		String before = preferences.get(key, null);
		try {
			// Storing the text in a separate instance shows that the new ExpPrintData registered
			// below can only get it through preferences.
			new ExpPrintData().setLocalOffers("Rückenschule TV Musterstadt\nDienstags 18 Uhr");
			// the print data of the next start reads the text back
			Consultation consultation = new Consultation();
			consultation.setPrintData(ExpModule.class, new ExpPrintData());
			Data data = consultation.getData();
			data.setPainLevel(PainLevel.SIX);
			data.setExpWalking(true);
			data.setExpBackTraining(true);
			data.setExpLocalOffers(true);
			data.setExpExercise(true);
			PdfProducerFop producer = new PdfProducerFop(consultation, new ExpModel(), ExpModule.class);
			// propertyChange(null) starts the production, and getData waits up to 60 seconds for
			// the bytes.
			producer.propertyChange(null);
			byte[] bytes = producer.getData(60, TimeUnit.SECONDS);
			assertNotNull(bytes);
			try (PDDocument pdf = Loader.loadPDF(bytes)) {
				PDFTextStripper stripper = new PDFTextStripper();
				// Setting the end page to one before the last limits the text checks to the pages
				// that come before the appended back training page.
				stripper.setEndPage(pdf.getNumberOfPages() - 1);
				String text = stripper.getText(pdf);
				assertTrue(text.contains("Schmerzstärke (0 bis 10) 6") && text.contains("Bewegung")
						&& text.contains("Walking") && text.contains("Rückenschule TV Musterstadt") && text.contains("Dienstags 18 Uhr")
						&& !text.contains("!"), text);
				// backTraining.pdf is the last page.
				stripper.setStartPage(pdf.getNumberOfPages());
				stripper.setEndPage(pdf.getNumberOfPages());
				// The appended last page gives no extractable text.
				assertEquals("", stripper.getText(pdf).trim());
				// the preview reads the same bytes and shows the last page
				PDFFile preview = new PDFFile(ByteBuffer.wrap(bytes));
				assertEquals(pdf.getNumberOfPages(), preview.getNumPages());
				assertNotNull(preview.getPage(preview.getNumPages(), true));
			}
		} finally {
			// Restores the preference exactly, so no test value stays behind for later runs.
			if (before == null) {
				preferences.remove(key);
			} else {
				preferences.put(key, before);
			}
		}
	}
}
