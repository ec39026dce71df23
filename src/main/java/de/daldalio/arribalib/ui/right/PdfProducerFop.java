package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.Module;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessRead;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rebuilds the PDF in a background worker after each data change. The finished bytes are handed
 * over through a queue and cached in pdfData until the next change.
 */
public class PdfProducerFop extends PdfProducer {

	private static final Logger LOGGER = LoggerFactory.getLogger(PdfProducerFop.class);

	/**
	 * Output of at most MIN_PDF_SIZE bytes is discarded. INITIAL_PDF_BUFFER_SIZE is only the
	 * initial buffer capacity, not a limit.
	 */
	private static final int MIN_PDF_SIZE	=	 5_000;
	private static final int INITIAL_PDF_BUFFER_SIZE	=	150_000;

	private static final String DATA_PROPERTY = "data";

	private final LinkedBlockingQueue<ByteArrayOutputStream> pdfBufferQueue = new LinkedBlockingQueue<>();
 
	final Consultation consultation;
	final Model model;

	private Timer pdfBufferDelayTimer;
	private PdfBufferFiller currentBufferFiller;
	private byte[] pdfData;
	private final Class<? extends Module> moduleClass;

	PdfProducerFop(
		final Consultation consultation, 
		final Model model,
		final Class<? extends Module> moduleClass
	) {
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		this.model = Objects.requireNonNull(model, "model");
		this.moduleClass = Objects.requireNonNull(moduleClass, "moduleClass");
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		updatePdfBuffer();
	}

	private void updatePdfBuffer() {

		// Invalidating first means a stale PDF is never returned once the data has changed, even
		// when no new one can be built.
		invalidatePdfBuffer();

		final Result result = model.calculate(consultation.getData(), Locale.getDefault());
		if (!result.hasPrintMissings()) {

			LOGGER.debug("request for update of pdfBuffer");

			// It is very well possible to have: the multi-data-change events is fired multiple times in the same action
			// the result is then cached, so the filling of the pdf buffer should be executed only once, in particular
			// as the filling takes some time and concerns both resources (pdf queue) and cpu load. We thus delay a 
			// bit the submitting of the buffer filler
			// Note that the delayed filling also gives us some leverage for the computation (of this pce).

			if (pdfBufferDelayTimer == null) {
				// The timer fires on the event thread. The 10 ms here is replaced by
				// setInitialDelay(150) before the timer is ever started.
				pdfBufferDelayTimer = new Timer(10, ae -> {
					currentBufferFiller = new PdfBufferFiller();
                    try {
                        currentBufferFiller.execute();
                    }catch (Exception e){ //may occur if java.util.concurrent.RejectedExecutionException due to application is shutdown
						LOGGER.debug("Unable to fill pdfBuffer",e);
						invalidatePdfBuffer();
					}
				});
				pdfBufferDelayTimer.setRepeats(false);
			}
			// note that the timer is reinitialized with this initial delay if called/fired once more while delaying the filling
			pdfBufferDelayTimer.setInitialDelay(150);
			// Restarting on every call coalesces a burst of events. Only the last one, 150 ms
			// after the burst ends, starts a filler.
			pdfBufferDelayTimer.restart();
		}
	}

	private void invalidatePdfBuffer() {
		synchronized (pdfBufferQueue) {
			if (currentBufferFiller != null) {
				// Interrupts a running filler, so its half-built output never reaches the queue.
				currentBufferFiller.cancel(true);
			}
			pdfBufferQueue.clear();
		}
		final byte[] pdfData = this.pdfData;
		this.pdfData = null;
		// Listeners see the data go from the previous bytes to null.
		firePropertyChange(DATA_PROPERTY, pdfData, null);
		LOGGER.debug("pdfBuffer invalidated");
	}

	/* (non-Javadoc)
	 * @see de.daldalio.arribalib.ui.right.PdfProducer#isProgressing()
	 */
	@Override
	public boolean isProgressing() {
		// Only reports progress when the data is printable and a filler is still running. It
		// recalculates the model on each call.
		return (
			!model.calculate(consultation.getData(), Locale.getDefault()).hasPrintMissings() &&
			currentBufferFiller != null &&
			!currentBufferFiller.isDone()
		);
	}

	/* (non-Javadoc)
	 * @see de.daldalio.arribalib.ui.right.PdfProducer#getData(long, TimeUnit)
	 */
	@Override
	public byte[] getData(final long timeout, final TimeUnit timeoutUnit) {

		// A cached result is returned without waiting. Otherwise this blocks for up to the
		// timeout, for the next queued buffer.
		if (pdfData == null) {

			try (ByteArrayOutputStream pdfStream = pdfBufferQueue.poll(timeout, timeoutUnit)) {
				pdfData = pdfStream != null ? pdfStream.toByteArray() : null;
				firePropertyChange(DATA_PROPERTY, null, pdfData);
			} catch (final InterruptedException e) {
				LOGGER.debug("Waiting for pdfData interrupted: ", e);
			} catch (final IOException e) {
				LOGGER.debug("Waiting for pdfData failed: ", e);
			}

		}

		return pdfData;
	}

	private class PdfBufferFiller extends SwingWorker<ByteArrayOutputStream, Object> {

		// the worker does the usual expensive work and, for this, runs in the background (with its own thread)
		@Override
		protected ByteArrayOutputStream doInBackground() {

			LOGGER.debug("started update of pdfBuffer");

			// Presizes the buffer so that typical documents need no regrowth.
			final ByteArrayOutputStream out = new ByteArrayOutputStream(INITIAL_PDF_BUFFER_SIZE);
	
			try {
				FoFunctions.streamAsPdf(out, model, consultation, moduleClass);
				// Only module classes whose simple name starts with "Exp" get the extra page, and
				// only if back training is selected.
				if (moduleClass.getSimpleName().startsWith("Exp") && consultation.getData().isExpBackTraining()) {
					appendBackTrainingPage(out);
				}
				if (out.size() > MIN_PDF_SIZE) {
					// A cancelled worker must not enqueue its output, because the queue was
					// already cleared for newer data. The lock keeps a cancel from falling between
					// the check and the put.
					synchronized (pdfBufferQueue) {
						if (!isCancelled()) {
							pdfBufferQueue.put(out);
						}
					}
				} else {
					LOGGER.debug(
						"neglect pdfBufferFiller as it is definitely too small ({} bytes), probably due to catched throwables during execution of jvm shutdown.",
						out.size()
					);
					cancel(false);
				}
			} catch (final Exception e) {
				LOGGER.debug("Could not fill output stream", e);
				cancel(true);
			}
	
			return out;
		}

		@Override
		protected void done() {
			if (isCancelled()) {
				LOGGER.debug("neglect pdfBufferFiller as it was cancelled");
			} else {
				// Runs on the event thread after success. This moves the queued bytes into pdfData
				// and fires the data change.
				getData(5, TimeUnit.MILLISECONDS);
				LOGGER.debug("pdfBuffer UPDATED !!!!!!!!!!!!!!!!!!!!!!!!!.");
			}
		}
	}

	private void appendBackTrainingPage(final ByteArrayOutputStream out) {
		try (
				final RandomAccessRead mainPdf = RandomAccessReadBuffer.createBufferFromStream(new ByteArrayInputStream(out.toByteArray()));
				final RandomAccessRead attachmentPdf = new RandomAccessReadBuffer(
						PdfProducerFop.class.getResourceAsStream("backTraining.pdf")
				)
		) {
			out.reset();
			final PDFMergerUtility merger = new PDFMergerUtility();
			merger.addSource(mainPdf);
			merger.addSource(attachmentPdf);
			merger.setDestinationStream(out);
			merger.mergeDocuments(IOUtils.createMemoryOnlyStreamCache(), CompressParameters.NO_COMPRESSION);
		}
		catch (IOException e){
			LOGGER.error("Unable to attach backTraining page", e);
		}
	}
}
