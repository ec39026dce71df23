/*
 * Checks how measure types show themselves. toString gives the value and unit joined by a no-break
 * space, and toSax writes unit and value attributes. A per cent unit inside a format string is
 * also covered, as is sorting a list that holds a null input.
 */
package de.daldalio.arribalib.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;

class MeasureTest {

	@Test
	void measureWritesItsValueAndUnit() throws Exception {
		SystolicBloodPressure pressure = SystolicBloodPressure.valueOf(150);
		assertEquals("150\u00a0mmHg", pressure.toString());

		StringWriter xml = new StringWriter();
		// A TransformerHandler from the default SAXTransformerFactory writes SAX events to the
		// StringWriter, so toSax can be checked as text. startDocument and endDocument must
		// enclose the events.
		TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
		handler.setResult(new StreamResult(xml));
		handler.startDocument();
		pressure.toSax(handler);
		handler.endDocument();
		assertTrue(xml.toString().contains("unit=\"MMHG\"") && xml.toString().contains("value=\"150\""), xml.toString());
	}

	@Test
	void perCentUnitIsNotReadAsAFormatConversion() {
		// The expected text uses %% for a literal per cent sign and is formatted with the default
		// locale, so the decimal separator matches the one HbA1c produces. In an English locale it
		// reads "7.5% (58 mmol/mol)".
		assertEquals(String.format("%1.1f%% (%1.0f\u00a0mmol/mol)", 7.5, 58.0), HbA1c.valueOf(7.5).toString());
	}

	@Test
	void aListWithANullInputSortsWithNullFirst() {
		// The null input becomes an element that compares lower than every value, so after sorting
		// it comes first.
		List<HdlCholesterol> hdl = HdlCholesterol.listOf(60, null, 40);
		Collections.sort(hdl);
		assertEquals(HdlCholesterol.listOf(null, 40, 60), hdl);
		List<Height> heights = Height.listOf(180, null, 160);
		Collections.sort(heights);
		assertEquals(Height.listOf(null, 160, 180), heights);
	}
}
