package de.daldalio.arribalib.ui.right;

import java.beans.PropertyChangeListener;
import java.util.concurrent.TimeUnit;

import org.jdesktop.application.AbstractBean;

/**
 * Source of PDF bytes that reacts to property changes. Callers poll isProgressing and fetch the
 * bytes with a bounded wait.
 */
public abstract class PdfProducer extends AbstractBean implements PropertyChangeListener {

	/**
	 * @return a boolean flag indicating the state of the pdf production process
	 */
	abstract boolean isProgressing();

	/**
	 * Performs waiting blocking.
	 *
	 * @param timeout a long value indicating the time span in the respective timeout unit for waiting the data
	 * @param timeoutUnit the time unit (of the time value)
	 * @return byte[] pdfData
	 */
	abstract byte[] getData(final long timeout, final TimeUnit timeoutUnit);
	
}
