package de.daldalio.arribalib.util;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SimpleAttributes;

import org.slf4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Provides static utility methods for dealing with SAX.
 *
 */
public class SaxUtils {
    private SaxUtils(){
        throw new AssertionError("Static utility class not to be initialized!");
    }

    /**
     * <p>
     * Writes a SAX representation of the given {@link Throwable} into the given
     * {@link ContentHandler}.
     * </p>
     * <p>
     * The stack trace is included in the SAX representation if the developer
     * mode is enabled (see {@link DevTools#saxRenderExceptionsWithStack()
     * DevTools#saxRenderExceptionsWithStack()}).
     * </p>
     *
     * @param handler
     *            the SAX {@link ContentHandler}
     * @param throwable
     *            the {@link Throwable}
     */
    public static void throwableToSax(
      ContentHandler handler,
      Throwable throwable) throws SAXException {
        throwableToSax(Namespace.EX, handler, throwable,
          DevTools.saxRenderExceptionsWithStack());
    }

    /**
     * <p>
     * Writes a SAX representation of the given {@link Throwable} into the given
     * {@link ContentHandler}.
     * </p>
     * <p>
     * The stack trace is included in the SAX representation if it is explicitly
     * requested via the argument.
     * </p>
     *
     * @param ns
     *            the namespace
     * @param handler
     *            the SAX {@link ContentHandler}
     * @param throwable
     *            the {@link Throwable}
     * @param withStackTrace
     *            whether to include the stacktrace
     */
    private static void throwableToSax(
      Namespace ns,
      ContentHandler handler,
      Throwable throwable,
      boolean withStackTrace) throws SAXException {
        throwableToSax(ns, handler, throwable, withStackTrace, false);
    }

    /**
     * <p>
     * Writes a SAX representation of the given {@link Throwable} into the given
     * {@link ContentHandler}.
     * </p>
     * <p>
     * The stack trace is included in the SAX representation if it is explicitly
     * requested via the argument.
     * </p>
     *
     * @param ns
     *            the namespace
     * @param handler
     *            the SAX {@link ContentHandler}
     * @param throwable
     *            the {@link Throwable}
     * @param withStackTrace
     *            whether to include the stacktrace
     * @param isCause
     *            whether the throwable is a wrapped cause exception
     */
    private static void throwableToSax(
      Namespace ns,
      ContentHandler handler,
      Throwable throwable,
      boolean withStackTrace,
      boolean isCause) throws SAXException {
        if (throwable != null){
            String throwableElement = "throwable";
            if (isCause){
                throwableElement = "cause";
            } else if (throwable instanceof Exception){
                throwableElement = "exception";
            } else if (throwable instanceof Error){
                throwableElement = "error";
            }

            SimpleAttributes attributes = new SimpleAttributes();
            attributes.add("class", throwable.getClass().getCanonicalName());
            ns.startElement(handler, throwableElement, attributes);

            ns.simpleElement(handler, "msg", throwable.getMessage());

            if (withStackTrace){
                String stackElement = "stack";
                ns.startElement(handler, stackElement);
                for (StackTraceElement ste : throwable.getStackTrace()){
                    ns.simpleElement(handler, "at", ste.toString());
                }
                ns.endElement(handler, stackElement);
            }

            throwableToSax(ns, handler, throwable.getCause(), withStackTrace,
              true);

            ns.endElement(handler, throwableElement);
        }
    }

    /**
     * Writes character data to the given handler.
     *
     * @param handler
     *            the handler
     * @param text
     *            the character data
     */
    public static void text(ContentHandler handler, CharSequence text) throws SAXException {
        if (text != null && text.length() > 0) {
            handler.characters(text.toString().toCharArray(), 0, text.length());
        }
    }

    /**
     * Logs the attributes of a start element SAX event if the logger is in DEBUG mode.
     *
     * @param logger
     *            the logger to write to
     * @param qName
     *            the qualified name of the element
     * @param attributes
     *            the attributes of the element
     */
    public static void debugAttributes(Logger logger, String qName, Attributes attributes) {
        if (logger.isDebugEnabled()) {
            StringBuilder attsb = new StringBuilder();
            for (int i = 0; i < attributes.getLength(); i++) {
                attsb.append(" ").append(attributes.getQName(i)).append("=\"").append(attributes.getValue(i)).append("\"");
            }
            logger.debug("<{}{}>", qName, attsb);
        }
    }
}
