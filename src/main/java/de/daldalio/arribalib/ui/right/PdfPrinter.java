/*
 * Prints a PDF through the Java print API. printFile starts from the printer's default page format
 * with margins removed and orientation taken from page 1, lets the user adjust it and pick a
 * printer, then hands the job a Book covering every page. The job then calls print once per page
 * index, which scales that page to fit the imageable area while keeping its aspect ratio, and
 * renders it with PDFRenderer. Print failures are logged, not thrown.
 */
package de.daldalio.arribalib.ui.right;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFRenderer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfPrinter implements Printable {

	private static final Logger LOGGER = LoggerFactory.getLogger(PdfPrinter.class);

	private final PDFFile file;
 
	private PdfPrinter(PDFFile file){
		this.file = file;
	}

	public static void printFile(
		final PDFFile pdfFile,
		final boolean withPageFormatDialog,
		final String filename
	) {

		final PdfPrinter printer = new PdfPrinter(pdfFile);

		final PrinterJob printerJob = PrinterJob.getPrinterJob();

		// set a job name for the print queue
		printerJob.setJobName(filename);

		PageFormat defaultPageFormat = getPageFormat(pdfFile);

		// allow user to override page format if wanted.
		if (withPageFormatDialog) {
			// This dialog runs on a fresh PrinterJob rather than printerJob. If the user cancels
			// it, the format comes back unchanged.
			defaultPageFormat = PrinterJob.getPrinterJob().pageDialog(defaultPageFormat);
		}

		// allow user to override settings in printer dialog
		if (printerJob.printDialog()) {

			// validate the page to overcome issues with raster printers.
			defaultPageFormat = printerJob.validatePage(defaultPageFormat);

			final Book book = new Book();

			// One Printable serves every page with the same format, and the job passes indexes 0
			// to getNumPages() - 1.
			book.append(printer, defaultPageFormat, pdfFile.getNumPages());
			printerJob.setPageable(book);

			try {

				// print it
				printerJob.print();

			} catch (final PrinterException exc) {
				LOGGER.error("Failed to print file {}", printerJob.getJobName(), exc);
			}
			
		}
	}

	private static PageFormat getPageFormat(final PDFFile pdfFile) {
		final PageFormat defaultPageFormat = PrinterJob.getPrinterJob().defaultPage();

		final Paper default_paper = defaultPageFormat.getPaper();
		// The imageable area covers the whole sheet; validatePage later shrinks it to what the
		// printer can actually reach.
		default_paper.setImageableArea(
			0,
			0,
			default_paper.getWidth(),
			default_paper.getHeight()
		);
		defaultPageFormat.setPaper(default_paper);

		// set orientation of page
		final PDFPage firstPage = pdfFile.getPage(1, true);
		// A ratio above 1 means the page is wider than tall. For example, 842 x 595 gives about
		// 1.41, which selects landscape.
		if (firstPage.getAspectRatio() > 1) {
			defaultPageFormat.setOrientation(PageFormat.LANDSCAPE);
		} else {
			defaultPageFormat.setOrientation(PageFormat.PORTRAIT);
		}

		return defaultPageFormat;
	}

	@Override
	public int print(
		final Graphics g,
		final PageFormat format,
		final int index
	) throws PrinterException {

		// Print indexes start at 0 but PDF pages start at 1, so index 0 is page 1.
		final int pagenum = index + 1;

		if ((pagenum >= 1) && (pagenum <= file.getNumPages())) {

			final Graphics2D g2 = (Graphics2D) g;
			final PDFPage page = file.getPage(pagenum);

			// fit the PDFPage into the printing area
			final double pwidth = format.getImageableWidth();
			final double pheight = format.getImageableHeight();
			final double paperaspect = pwidth / pheight;
			final double aspect = page.getAspectRatio();
			int height;
			int width;
			// A page wider than the area is fitted to the width, otherwise to the height. For
			// example, a 500 x 700 area (ratio 0.71) with a page ratio of 1.41 gives width 500 and
			// height 354.
			if (aspect > paperaspect) {
				height = (int) (pwidth / aspect);
				width = (int) pwidth;
			} else {
				width = (int) (pheight * aspect);
				height = (int) pheight;
			}

			final Rectangle imgbounds = new Rectangle((int) (format.getImageableX()), (int) (format.getImageableY()), width, height);

			// render the page
			final PDFRenderer renderer = new PDFRenderer(page, g2, imgbounds, null, null);
			try {
				// Rendering waits for the page to finish loading. If interrupted, the page is
				// still reported as PAGE_EXISTS.
				page.waitForFinish();
				renderer.run();
			} catch (InterruptedException ie) {
				// ignore
				LOGGER.debug("Ignored InterruptedException:", ie);
			}

			return PAGE_EXISTS;

		} else {
			return NO_SUCH_PAGE;
		}
	}
	
}
