/*
 * Opens CvpModuleAok through its start action as the launcher does, then checks that the body is a
 * CvpMainAok whose PrintPanelFop is bound to CvpModuleAok. It also checks that the consultation
 * holds CvpPrintDataAok under that class, so the panel's lookup finds the variant's print data.
 */
package de.daldalio.arribalib.modules.cvp;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class CvpModuleAokTest {

	@Test
	void startActionOpensTheVariantMainWhosePrintPanelFindsItsPrintData() throws Exception {
		Consultation consultation = new Consultation();
		JComponent body = SwingTestSupport.open(new CvpModuleAok(), consultation);
		assertInstanceOf(CvpMainAok.class, body);
		PrintPanelFop printPanel = (PrintPanelFop) CvpMainClassicTest.find(body, PrintPanelFop.class);
		assertSame(CvpModuleAok.class, printPanel.getModuleClass());
		assertInstanceOf(CvpPrintDataAok.class, consultation.getPrintData(printPanel.getModuleClass()));
	}
}
