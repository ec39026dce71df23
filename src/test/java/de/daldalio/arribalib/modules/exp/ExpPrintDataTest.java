package de.daldalio.arribalib.modules.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.constants.Strings;

import java.io.StringWriter;
import java.util.prefs.Preferences;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;

class ExpPrintDataTest {

	@Test
	void localOffersSurviveARestartAndArePrinted() throws Exception {
		Preferences preferences = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());
		String key = Strings.PREFERENCE_EXP_LOCAL_OFFERS.value();
		String before = preferences.get(key, null);
		try {
			new ExpPrintData().setLocalOffers("Rückenschule TV Musterstadt\nDienstags 18 Uhr");
			ExpPrintData afterRestart = new ExpPrintData();
			assertEquals("Rückenschule TV Musterstadt\nDienstags 18 Uhr", afterRestart.getLocalOffers());

			TransformerHandler handler = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
			StringWriter xml = new StringWriter();
			handler.setResult(new StreamResult(xml));
			handler.startDocument();
			afterRestart.toSax(handler);
			handler.endDocument();
			assertTrue(xml.toString().contains("<al:line>Rückenschule TV Musterstadt</al:line><al:line>Dienstags 18 Uhr</al:line>"), xml.toString());
		} finally {
			if (before == null) {
				preferences.remove(key);
			} else {
				preferences.put(key, before);
			}
		}
	}
}
