package de.daldalio.arribalib.calc;

/**
 * A usage message.
 * 
 */
public class Usage extends MessageBase {

	public Usage(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		// XML local name that marks this message as a usage.
		return "usage";
	}
}
