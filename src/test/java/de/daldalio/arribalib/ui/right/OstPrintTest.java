/*
 * Renders the osteoporosis print into a byte stream with FoFunctions and reads its text back with
 * PDFBox. The expected labels and values must appear, including the diabetes type set on the data,
 * and no "!" may appear anywhere in the text.
 */
package de.daldalio.arribalib.ui.right;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.modules.ost.OstModel;
import de.daldalio.arribalib.modules.ost.OstModule;
import de.daldalio.arribalib.modules.ost.OstPrintData;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.SmokerState;

import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

class OstPrintTest {

  @Test
  void ostStylesheetsGiveAPdfWithRisksAndData() throws Exception {
    Consultation consultation = new Consultation();
    // The print data is registered for OstModule before rendering, since the module class is
    // passed along to streamAsPdf.
    consultation.setPrintData(OstModule.class, new OstPrintData());
    Data data = consultation.getData();
    data.setGender(Gender.FEMALE);
    data.setAge(Age.valueOf(70));
    data.setSmokerState(SmokerState.NON_SMOKER);
    data.setAlcoholConsumption(AlcoholConsumption.NONE);
    data.setDiabetes(Diabetes.TYPE_2);
    data.setPrevFractures(true);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    FoFunctions.streamAsPdf(out, new OstModel(), consultation, OstModule.class);
    try (PDDocument pdf = Loader.loadPDF(out.toByteArray())) {
      String text = new PDFTextStripper().getText(pdf);
      // Checks the untreated risk label, the previous fracture entry and the type 2 diabetes value
      // at once. The whole text is shown when the check fails.
      assertTrue(text.contains("Ohne Medikament") && text.contains("Frühere Fraktur")
          && text.contains("Typ 2") && !text.contains("!"), text);
    }
  }
}
