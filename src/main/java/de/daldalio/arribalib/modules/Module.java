package de.daldalio.arribalib.modules;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.sax.SaxEmitter;

import java.time.LocalDate;
import java.util.Optional;

import javax.swing.Action;

/**
 * Contains all the information needed to initialize the Launchpad panel.
 */
public interface Module extends SaxEmitter {
	
	/**
	 * Get the short name of this module.
	 * 
	 * @return Short name.
	 */
	public ModuleId id();

	/**
	 * Get the main action of this module.
	 * <p>Note: The main action is used to start the module and to go back to the
	 * module from the overview.
	 * 
	 * @return Main action of this module.
	 */
	public Action getStartAction();
	
	/**
	 * Sets the {@link LibraryCallback} for this module.
	 * 
	 * @param callback Callback to set.
	 */
	public void setLibraryCallback(LibraryCallback callback);

	/**
	 *	Get the date this module is valid until when it is in Alpha mode.
	 *
	 *	@return Last date when this module is valid, or empty for no Alpha mode.
	 */
	public default Optional<LocalDate> alphaValidUntil() {
		return Optional.empty();
	}

	/**
	 *	Get the date this module is valid until when it is in Beta mode.
	 *
	 *	@return Last date when this module is valid, or empty for no Beta mode.
	 */
	public Optional<LocalDate> betaValidUntil();

	/**
	 * A restricted module is shown only to licences that list it as restricted.
	 */
	public default boolean isRestricted() {
		return false;
	}
}
