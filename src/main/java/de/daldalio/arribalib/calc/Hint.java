package de.daldalio.arribalib.calc;

/**
 * A hint message.
 * 
 */
public class Hint extends MessageBase {

	public Hint(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		// XML local name that marks this message as a hint.
		return "hint";
	}
}
