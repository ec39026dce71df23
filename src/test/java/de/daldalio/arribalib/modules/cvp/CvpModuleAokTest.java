package de.daldalio.arribalib.modules.cvp;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.LibraryCallback;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CvpModuleAokTest {

	@Test
	void startActionOpensTheVariantMainWhosePrintPanelFindsItsPrintData() throws Exception {
		Consultation consultation = new Consultation();
		AtomicReference<JComponent> body = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			CvpModuleAok module = new CvpModuleAok();
			module.setLibraryCallback(new LibraryCallback() {
				@Override
				public Consultation getConsultation() {
					return consultation;
				}

				@Override
				public void setBodyComponent(JComponent component) {
					body.set(component);
				}

				@Override
				public void setModuleOverviewAction(Action action) {
				}
			});
			module.getStartAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		});
		assertInstanceOf(CvpMainAok.class, body.get());
		PrintPanelFop printPanel = (PrintPanelFop) CvpMainClassicTest.find(body.get(), PrintPanelFop.class);
		assertSame(CvpModuleAok.class, printPanel.getModuleClass());
		assertInstanceOf(CvpPrintDataAok.class, consultation.getPrintData(printPanel.getModuleClass()));
	}
}
