package de.daldalio.arribalib.modules;

import de.daldalio.arribalib.data.Consultation;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * What a module may ask of the window that holds it.
 */
public interface LibraryCallback {

	Consultation getConsultation();

	/**
	 * Shows the given component in the body of the window.
	 */
	void setBodyComponent(JComponent component);

	/**
	 * Puts the module's overview action on the header button; null hides the header buttons.
	 */
	void setModuleOverviewAction(Action action);
}
