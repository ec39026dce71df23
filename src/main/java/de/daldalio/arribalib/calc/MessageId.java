package de.daldalio.arribalib.calc;

import java.util.Locale;

/**
 * An identifier of a {@link Message} that provides methods for formatting the
 * corresponding {@link Message}.
 * 
 */
public interface MessageId {

	String id();

	/**
	 * Result.Builder calls this overload, so message text is fixed when the message is added.
	 */
	String format(Object... args);

	/**
	 * Format the message in the specified locale.
	 */
	String format(Locale locale, Object... args);

}
