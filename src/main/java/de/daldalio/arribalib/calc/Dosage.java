package de.daldalio.arribalib.calc;

import de.daldalio.arribalib.sax.SaxEmitter;

/**
 * A dosage recommendation of a {@link Result}, written as XML by itself.
 */
public interface Dosage extends SaxEmitter {
}
