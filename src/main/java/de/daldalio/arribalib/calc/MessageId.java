package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.util.Messages;

import java.util.Locale;

/**
 * An identifier of a {@link Message} that provides methods for formatting the
 * corresponding {@link Message}.
 * 
 * Implemented by enums: the constant name is the key of the text in the bundle named after the
 * enum class.
 */
public interface MessageId {

	/** Implemented by every enum. */
	String name();

	/** Implemented by every enum: the enum class, whose bundle holds the texts. */
	Class<?> getDeclaringClass();

	default String id() {
		return name();
	}

	/**
	 * Result.Builder calls this overload when no locale is set, so message text is fixed when
	 * the message is added.
	 */
	default String format(Object... args) {
		return String.format(Messages.forClass(getDeclaringClass()).getString(name()), args);
	}

	/**
	 * Format the message in the specified locale.
	 */
	default String format(Locale locale, Object... args) {
		return String.format(locale, Messages.forClass(getDeclaringClass()).getString(name(), locale), args);
	}

}
