/*
 * Holds one slf4j level chosen at run time, so callers can check and log at it with one call
 * instead of branching over the five levels.
 */
package de.daldalio.arribalib.util;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;

/**
 * A slf4j log level chosen at run time.
 */
public enum LogLevelAdaptor {

	TRACE(Level.TRACE),
	DEBUG(Level.DEBUG),
	INFO(Level.INFO),
	WARN(Level.WARN),
	ERROR(Level.ERROR);

	private final Level level;

	LogLevelAdaptor(Level level) {
		this.level = level;
	}

	public boolean isEnabled(Logger logger) {
		return logger.isEnabledForLevel(level);
	}

	public void log(Logger logger, String format, Object... args) {
		logger.atLevel(level).log(format, args);
	}

	/**
	 * The marker goes onto the same event builder as the message before it is logged.
	 */
	public void log(Logger logger, Marker marker, String format, Object... args) {
		logger.atLevel(level).addMarker(marker).log(format, args);
	}
}
