/*
 * A message of the warning kind, emitted under the XML local name "warning".
 */
package de.daldalio.arribalib.calc;

/**
 * A warning message.
 * 
 */
public class Warning extends MessageBase {

	public Warning(MessageId id, String message) {
		super(id, message);
	}

	@Override
	protected String localName() {
		return "warning";
	}
}
