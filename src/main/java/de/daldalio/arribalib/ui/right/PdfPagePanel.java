package de.daldalio.arribalib.ui.right;

import com.sun.pdfview.PDFPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders one PDF page asynchronously as an image centred in the panel. Rendering is re-triggered
 * when the panel size no longer matches the image.
 */
class PdfPagePanel extends JPanel implements ImageObserver {

	private static final Logger LOGGER = LoggerFactory.getLogger(PdfPagePanel.class);

	private Image currentImage;
	private PDFPage currentPage;
	private int offx;
	private int offy;
	private Dimension previousSize;

	/**
	 * shows page in the pdf viewer
	 */
	void showPage(final PDFPage page) {

		LOGGER.debug("page = {}", page);

		// stop the previous page from being generated.
		if (currentPage != null  && previousSize != null) {
			// Rendering was started at previousSize, so stopping it needs those same dimensions.
			currentPage.stop(previousSize.width, previousSize.height, null);
		}

		// set the current page
		currentPage = page;

		if (page == null) {
			currentImage = null;
		} else {
			// ask the page to start generating the image
			final Dimension panelSize = this.getSize();
			// Fits the page inside the panel while keeping its aspect ratio. One side matches the
			// panel and the other is at most as large.
			final Dimension pageSize = page.getUnstretchedSize(panelSize.width, panelSize.height, null);
			// Passing this as observer makes imageUpdate receive progress while the image is still
			// being rendered.
			currentImage = page.getImage(pageSize.width, pageSize.height, null, this);
			previousSize = pageSize;
		}

		repaint();
	}

	/**
	 * update the image in the panel
	 */
	@Override
	public void paint(final Graphics g) {

		final Dimension panelSize = getSize();

		LOGGER.trace("panelSize in paint(): {}", panelSize);

		// fill in the background
		g.setColor(getBackground());
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// draw the image
		if (currentImage == null) {
			g.setColor(Color.black);
			g.drawString("No page selected", this.getWidth() / 2 - 30, this.getHeight() / 2);
		} else {
			final int imageWidth = currentImage.getWidth(null);
			final int imageHeight = currentImage.getHeight(null);

			// Centres the image. For example, a 400-wide panel with a 300-wide image gives offx
			// 50. The offsets are kept for imageUpdate.
			offx = (panelSize.width - imageWidth) / 2;
			offy = (panelSize.height - imageHeight) / 2;

			// if the image is completely drawn
			if ((imageWidth == panelSize.width && imageHeight <= panelSize.height) ||
					(imageHeight == panelSize.height && imageWidth <= panelSize.width)) {
				// An image drawn at the current size touches the panel on one side and fits on the
				// other. Any other size means the panel was resized, so the page is rendered again
				// for the new size.
				g.drawImage(currentImage, offx, offy, this);
			} else if (currentPage != null) {
				// if not, then start the renderer again
				showPage(currentPage);
			}
		}
	}

	/**
	 * respond to notification that the image has changed.
	 */
	@Override
	public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y, final int width, final int height) {

		// if the image is done, or a significant area has changed, draw it
		if ((infoflags & (SOMEBITS | ALLBITS)) != 0) {
			// Update coordinates are image-relative, so they are shifted by the centring offsets.
			repaint(x + offx, y + offy, width, height);
		}

		// Returning false once the image is complete, aborted or failed stops further updates.
		return (infoflags & (ALLBITS | ABORT | ERROR)) == 0;
	}
	
}
