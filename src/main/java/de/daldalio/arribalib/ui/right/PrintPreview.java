/*
 * Shows PDF bytes in a window with a toolbar for printing, saving and paging, plus keyboard
 * shortcuts bound to the same actions. openPreviewDialog builds the frame through
 * createPreviewDialog, centers it on screen and shows it. The constructor parses the bytes into a
 * PDFFile, sizes the page panel after page 1 and then loads page 1. Paging goes through goToPage,
 * which clamps the page number, updates the label and button states and loads the page in a
 * SwingWorker, cancelling the earlier worker on a page change. Saving writes the original bytes to
 * a chosen file and only then marks the result store as saved by the user.
 */
package de.daldalio.arribalib.ui.right;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.PreviewAction.Key;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Display PDF data using PDFRenderer.
 */
@SuppressWarnings("serial")
class PrintPreview extends JFrame {
	private static final Logger LOGGER = LoggerFactory.getLogger(PrintPreview.class);
	private static final Messages MESSAGES = Messages.forClass(PrintPreview.class);

	/**
	 * Creates and shows a print preview dialog as a JFrame.
	 * 
	 * @param consultation consultation providing patient data and result store
	 * @param pdfData data to preview
	 * @param suggestedFilename suggested default filename (must not be empty)
	 * @throws IOException thrown if the PDF data cannot be read
	 */
	static void openPreviewDialog(final Consultation consultation, byte[] pdfData, final String suggestedFilename) throws IOException {
		PrintPreview frame = createPreviewDialog(consultation, pdfData, suggestedFilename);
		// automatically reduce frame size:
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Width and height are clamped to the screen before centering: a 1920x1080 screen and an
		// 800x1200 frame give height 1080 and location (560, 0).
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		SwingUtils.registerClosingKeys(frame, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		frame.setVisible(true);
	}

	private static PrintPreview createPreviewDialog(final Consultation consultation, final byte[] pdfData,
		final String suggestedFilename)
		throws IOException {
		// When this system property holds a path, askFile is overridden to return it, so saving
		// skips the file dialog.
		String testUserPdfPath = System.getProperty(Strings.SYSTEM_PREFERENCE_TEST_USER_PDF.value());
		PrintPreview frame;
		if (testUserPdfPath != null) {
			frame = new PrintPreview(consultation, pdfData, suggestedFilename) {
				/*
				 * the path of the PDF to save can be delivered by a system
				 * preference for tests instead of asking the user
				 */
				@Override
				protected File askFile() {
					return new File(testUserPdfPath);
				}
			};
		} else {
			frame = new PrintPreview(consultation, pdfData, suggestedFilename);
		}
		return frame;
	}

	private final Consultation consultation;
	private final PDFFile pdfFile;
	private JLabel pageLabel;
	private final PdfPagePanel pagePanel;
	/**
	 * One-based page shown; 0 until the constructor's first goToPage, so that first call always
	 * counts as a change and sets up label and buttons.
	 */
	private int currentPageNumber;
	// data and file name for printing and saving:
	private final byte[] pdfData;
	private final String suggestedFilename;
	// actions:
	private Action printAction;
	private Action saveAction;
	private Action firstPageAction;
	private Action previousPageAction;
	private Action nextPageAction;
	private Action lastPageAction;

	/**
	 * Worker loading the current page; replaced on every goToPage call.
	 */
	private SwingWorker<PDFPage, Void> pdfSwitcher;

	/*
	 * private constructor called by createPreviewDialog
	 */
	private PrintPreview(Consultation consultation, byte[] pdfData, String suggestedFilename) throws IOException {
		// Checked only when assertions are enabled; otherwise an empty file name passes.
		assert StringUtils.isNotEmpty(suggestedFilename);
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		this.pdfData = Objects.requireNonNull(pdfData, "pdfData");
		this.suggestedFilename = suggestedFilename;
		setName("previewDialog");
		SwingUtils.decorateWithArribaApplicationIcon(this);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		StringBuilder sb = new StringBuilder(MESSAGES.getString("previewTitle"));
		boolean hasForenames = !StringUtils.isBlank(consultation.getPatient().getForenames());
		boolean hasSurname = !StringUtils.isBlank(consultation.getPatient().getSurname());
		// The title gets " - surname, forenames" when a surname exists; forenames without a
		// surname add nothing.
		if (hasSurname) {
			sb.append(" - ").append(consultation.getPatient().getSurname());
			if (hasForenames) {
				sb.append(", ").append(consultation.getPatient().getForenames());
			}
		}
		setTitle(sb.toString());
		// toolBar() creates all the actions, so it must run before the first page is shown and
		// before registerKeys.
		getContentPane().add(toolBar(), BorderLayout.NORTH);
		// ByteBuffer.wrap shares the array without copying; PDFFile throws IOException for data it
		// cannot read.
		pdfFile = new PDFFile(ByteBuffer.wrap(pdfData));
		LOGGER.debug("Opened PDFFile from {} bytes of date with {} pages", pdfData.length, pdfFile.getNumPages());
		pagePanel = new PdfPagePanel();
		getContentPane().add(pagePanel, BorderLayout.CENTER);
		// derive PDF page dimension from first PDF page and size pagePanel accordingly
		PDFPage firstPage = pdfFile.getPage(1, true);
		Dimension preferredPagePanelSize = new Dimension(firstPage.getBBox().getBounds().getSize());
		pagePanel.setPreferredSize(preferredPagePanelSize);
		pack();
		// starts a background worker showing the first page
		firstPageAction.actionPerformed(null);
		// Keys go on the page panel, which requests focus again after each page load, print and
		// save.
		registerKeys(pagePanel);
	}

	private JToolBar toolBar() {
		JToolBar toolBar = new JToolBar();
		printAction = new PreviewAction(Key.PRINT) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// holding ALT shows the page format dialog
				boolean withPageFormatDialog = (e.getModifiers() & ActionEvent.ALT_MASK) != 0;
				printPdf(withPageFormatDialog);
			}
		};
		toolBar.add(printAction);
		saveAction = new PreviewAction(Key.SAVE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				savePdf();
			}
		};
		// named so that the button can be looked up by name
		toolBar.add(saveAction).setName("saveButton");
		toolBar.addSeparator();
		firstPageAction = new PreviewAction(Key.FIRST_PAGE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToPage(1);
			}
		};
		toolBar.add(firstPageAction);
		previousPageAction = new PreviewAction(Key.PREV_PAGE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToPage(currentPageNumber - 1);
			}
		};
		toolBar.add(previousPageAction);
		pageLabel = new JLabel(" - ");
		pageLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		toolBar.add(pageLabel);
		nextPageAction = new PreviewAction(Key.NEXT_PAGE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToPage(currentPageNumber + 1);
			}
		};
		toolBar.add(nextPageAction);
		lastPageAction = new PreviewAction(Key.LAST_PAGE) {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToPage(pdfFile.getNumPages());
			}
		};
		toolBar.add(lastPageAction);
		// Every toolbar button also reports clicks to the consultation's timeout monitor; the page
		// label is not a button and is skipped.
		for (Component comp : toolBar.getComponents()) {
			if (comp instanceof JButton) {
				((AbstractButton) comp).addActionListener(consultation.getTimeoutMonitor());
			}
		}
		return toolBar;
	}

	private void goToPage(int number) {
		// Clamps into 1..page count: with 3 pages, 0 becomes 1 and 5 becomes 3.
		number = Math.max(number, 1);
		int maxPageNumber = pdfFile.getNumPages();
		number = Math.min(number, maxPageNumber);
		// Only a real page change cancels the running worker and updates label and actions; a new
		// worker is started either way.
		if (number != currentPageNumber) {
			if (pdfSwitcher != null) {
				// cancel(true) may interrupt the background load, and the cancelled worker's
				// done() returns early so a stale page is never shown.
				pdfSwitcher.cancel(true);
			}
			currentPageNumber = number;
			pageLabel.setText(String.format("%d/%d", currentPageNumber, maxPageNumber));
			firstPageAction.setEnabled(currentPageNumber > 1);
			previousPageAction.setEnabled(currentPageNumber > 1);
			nextPageAction.setEnabled(currentPageNumber < maxPageNumber);
			lastPageAction.setEnabled(currentPageNumber < maxPageNumber);
		}
		// getting a PDFPage may take some time, so it is done in the background
		pdfSwitcher = new SwingWorker<PDFPage, Void>() {

			@Override
			protected PDFPage doInBackground() {
				// currentPageNumber is read when the worker runs, on the worker thread.
				return pdfFile.getPage(currentPageNumber);
			}

			@Override
			protected void done() {
				if (isCancelled()) {
					return;
				}
				try {
					// get() rethrows a background failure as ExecutionException, which is logged
					// at debug and leaves the previous page on screen.
					PDFPage page = get();
					pagePanel.showPage(page);
					pagePanel.requestFocus();
				} catch (InterruptedException | ExecutionException e) {
					LOGGER.debug("Ignored: ", e);
				}
			}

		};
		pdfSwitcher.execute();
	}

	private void printPdf(boolean showDialog) {
		// Prints from the parsed PDFFile and hands the suggested file name to the printer as well.
		PdfPrinter.printFile(pdfFile, showDialog, suggestedFilename);
		pagePanel.requestFocus();
	}

	private void savePdf() {
		// null means the user cancelled or no ancestor frame was found.
		File savedPdf = askFile();
		if (savedPdf == null) {
			LOGGER.debug("Saving cancelled by user (file = null)");
		} else {
			try {
				FileUtils.writeByteArrayToFile(savedPdf, pdfData);
				// Marked as saved by the user only after the write succeeded. Write errors are
				// logged and shown to the user.
				consultation.getResultStore().saveByUser();
			} catch (IOException e) {
				// The result store stays unmarked; the failure is logged and reported in an error
				// dialog.
				LOGGER.error("Unable to save file '{}'", savedPdf, e);
				JOptionPane.showMessageDialog(this, String.format(MESSAGES.getString("saveFailed"), savedPdf), null,
					JOptionPane.ERROR_MESSAGE);
			}
		}
		pagePanel.requestFocus();
	}

	/**
	 * Asks for a file to save, opens a {@link FileDialog} in the parent frame of this
	 * dialog.
	 * 
	 * @return file to save or null when cancelled by the user
	 */
	protected File askFile() {
		// Without an ancestor frame no dialog opens and null is returned.
		Frame frame = SwingUtils.findAncestorFrame(this);
		File file = null;
		if (frame != null) {
			FileDialog fileDialog = new FileDialog(frame, "", FileDialog.SAVE);
			fileDialog.setFile(suggestedFilename);
			// FileDialog is modal, so this blocks until the user confirms or cancels; on cancel
			// getFile returns null.
			fileDialog.setVisible(true);
			String directory = fileDialog.getDirectory();
			String fileName = fileDialog.getFile();
			// After this a confirmed name always ends in ".pdf".
			fileName = ensurePdfExtension(fileName);
			LOGGER.debug("directory: {}, fileName: {}", directory, fileName);
			if (fileName != null) {
				file = new File(directory, fileName);
			}
			pagePanel.requestFocus();
		}
		LOGGER.debug("file: {}", file);
		return file;
	}

	private String ensurePdfExtension(String filename) {
		if (filename == null) {
			return null;
		}
		// Only the text after the last dot counts, compared case-insensitively: "report.PDF"
		// stays, "report" becomes "report.pdf", "report.pdf.bak" becomes "report.pdf.bak.pdf".
		int extensionStart = filename.lastIndexOf('.');
		if (extensionStart > -1) {
			String extension = filename.substring(extensionStart);
			if (".pdf".equalsIgnoreCase(extension)) {
				return filename;
			}
		}
		return filename + ".pdf";
	}

	private void registerKeys(JComponent component) {
		// keys are active when the component or one of its children has the focus
		InputMap im = component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// META+P prints at once; the binding with ALT added reaches the same action, which sees
		// the ALT modifier and shows the page format dialog.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.META_DOWN_MASK), Key.PRINT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK), Key.PRINT);
		component.getActionMap().put(Key.PRINT, printAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.META_DOWN_MASK), Key.SAVE);
		component.getActionMap().put(Key.SAVE, saveAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), Key.FIRST_PAGE);
		component.getActionMap().put(Key.FIRST_PAGE, firstPageAction);
		// keys to turn back:
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), Key.PREV_PAGE);
		// All of these map to the previous-page action, which stops at page 1 through the clamping
		// in goToPage.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), Key.PREV_PAGE);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), Key.PREV_PAGE);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK), Key.PREV_PAGE);
		component.getActionMap().put(Key.PREV_PAGE, previousPageAction);
		// keys to go on:
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), Key.NEXT_PAGE);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), Key.NEXT_PAGE);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), Key.NEXT_PAGE);
		// Plain space pages forward, while shift+space above pages back.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), Key.NEXT_PAGE);
		component.getActionMap().put(Key.NEXT_PAGE, nextPageAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), Key.LAST_PAGE);
		component.getActionMap().put(Key.LAST_PAGE, lastPageAction);
	}
}
