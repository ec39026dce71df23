package de.daldalio.arribalib.calc;

/**
 * A missing message.
 * 
 */
public class Missing extends MessageBase {

	public Missing(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		// XML local name that marks this message as a missing.
		return "missing";
	}
}
