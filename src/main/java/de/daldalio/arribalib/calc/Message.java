package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.sax.SaxEmitter;

/**
 * A message of a {@link Result}: its {@link MessageId} and its formatted text.
 */
public interface Message extends SaxEmitter {

	MessageId getId();

	String getMessage();
}
