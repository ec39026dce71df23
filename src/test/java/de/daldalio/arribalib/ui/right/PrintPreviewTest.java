/*
 * Opens the print preview for a sample PDF and clicks its save button. The configured save path
 * lies inside a regular file, so writing must fail, and the dialog that reports this has to name
 * that file. The finally block clears the system property and disposes every open window on the
 * event thread.
 */
package de.daldalio.arribalib.ui.right;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;

import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrintPreviewTest {

	@Test
	void aPdfThatCannotBeWrittenIsReportedToTheUser() throws Exception {
		// a file stands where the folder of the PDF should be
		File notAFolder = File.createTempFile("preview", ".txt");
		notAFolder.deleteOnExit();
		// The file is created as a temporary file, so the parent of saved.pdf is not a folder and
		// the save cannot succeed.
		System.setProperty(Strings.SYSTEM_PREFERENCE_TEST_USER_PDF.value(), new File(notAFolder, "saved.pdf").getPath());
		// The sample PDF is loaded from the test class's own package.
		byte[] pdf = PrintPreviewTest.class.getResourceAsStream("backTraining.pdf").readAllBytes();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					PrintPreview.openPreviewDialog(new Consultation(), pdf, "test.pdf");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				for (Window window : Window.getWindows()) {
					if (window instanceof PrintPreview) {
						// The click is queued with invokeLater, so it runs only after the current
						// event-thread task, which opened the preview, has returned.
						SwingUtilities.invokeLater(((AbstractButton) SwingTestSupport.find(window,
								component -> "saveButton".equals(component.getName())))::doClick);
					}
				}
			});
			JDialog dialog = SwingTestSupport.awaitDialog();
			assertNotNull(dialog);
			JOptionPane message = (JOptionPane) SwingTestSupport.find(dialog, JOptionPane.class::isInstance);
			// The message must contain the name of the file that blocks the folder. The full
			// message is shown when the check fails.
			assertTrue(message.getMessage().toString().contains(notAFolder.getName()), message.getMessage().toString());
		} finally {
			System.clearProperty(Strings.SYSTEM_PREFERENCE_TEST_USER_PDF.value());
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
			});
		}
	}
}
