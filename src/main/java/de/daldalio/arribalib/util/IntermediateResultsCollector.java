/*
 * Wraps the consultation's SAX events and those of any extra emitters in one "intermediate"
 * element of the AS namespace.
 */
package de.daldalio.arribalib.util;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.sax.SaxEmitter;

import java.util.Objects;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class IntermediateResultsCollector implements SaxEmitter {

  private final Consultation consultation;

  private final SaxEmitter[] saxEmitters;

  public IntermediateResultsCollector(final Consultation consultation, final SaxEmitter... saxEmitters) {
    this.consultation = Objects.requireNonNull(consultation);
    // With no emitters passed the array is empty and only the consultation is emitted.
    this.saxEmitters = saxEmitters;
  }

  @Override
  public void toSax(final ContentHandler handler) throws SAXException {
    final String intermediate = "intermediate";
    Namespace.AS.startElement(handler, intermediate);
    this.consultation.toSax(handler);
    // Emitters run after the consultation, in constructor argument order.
    for (SaxEmitter saxEmitter : saxEmitters) {
      saxEmitter.toSax(handler);
    }
    Namespace.AS.endElement(handler, intermediate);
  }

}
