package de.daldalio.arribalib.calc;

/**
 * A printMissing message.
 * 
 */
public class PrintMissing extends MessageBase {

	public PrintMissing(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		// XML local name that marks this message as a printMissing.
		return "printMissing";
	}
}
