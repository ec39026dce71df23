package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SimpleAttributes;

import java.util.Objects;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A message written as an element named by {@link #localName()}, with its id as attribute and
 * its text as content.
 */
public abstract class MessageBase implements Message {

	private final MessageId id;

	private final String message;

	protected MessageBase(MessageId id, String message) {
		this.id = id;
		this.message = message;
	}

	/**
	 * XML local name of this kind of message.
	 */
	protected abstract String localName();

	@Override
	public MessageId getId() {
		return id;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		Namespace.AL.simpleElement(handler, localName(), message, new SimpleAttributes().add("id", id.id()));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		MessageBase other = (MessageBase) obj;
		return Objects.equals(id, other.id) && Objects.equals(message, other.message);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass(), id, message);
	}

	@Override
	public String toString() {
		return localName() + "(" + id.id() + ": " + message + ")";
	}
}
