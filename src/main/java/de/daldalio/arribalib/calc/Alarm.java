package de.daldalio.arribalib.calc;

/**
 * A alarm message.
 * 
 */
public class Alarm extends MessageBase {

	public Alarm(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		// XML local name that marks this message as a alarm.
		return "alarm";
	}
}
