/*
 * Base for print data that writes a "print" element holding the current date, an optional graphic
 * type and free-text comments split into line elements. Subclasses supply the stylesheet URLs and
 * can override toSaxContent to change what goes inside the element. toSax still writes the
 * surrounding start and end tags.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.types.GraphicType;
import de.daldalio.arribalib.util.FormatUtils;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.application.AbstractBean;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Holds the data needed for printing and emits it as a "print" element.
 */
public abstract class PrintData extends AbstractBean implements SaxEmitter {
	
	private GraphicType graphicType = null;
	private String additionalComments = "";
	
	public abstract List<URL> getStylesheetUrls();

	
	// Basic Properties
	public GraphicType getGraphicType() {
		return graphicType;
	}
	public void setGraphicType(final GraphicType graphicType) {
		final GraphicType oldValue = this.graphicType;
		this.graphicType = graphicType;
		firePropertyChange("graphicType", oldValue, graphicType);
	}

	public String getAdditionalComments() {
		return additionalComments;
	}
	public void setAdditionalComments(final String additionalComments) {
		final String oldValue = this.additionalComments;
		this.additionalComments = additionalComments;
		firePropertyChange("additionalComments", oldValue, additionalComments);
	}

	
	// SaxEmitter interface
	@Override
	public void toSax(ContentHandler contentHandler) throws SAXException {
		final String printElement = "print";
		Namespace.AL.startElement(contentHandler, printElement);
		toSaxContent(contentHandler);
		Namespace.AL.endElement(contentHandler, printElement);
	}
	
	protected void toSaxContent(ContentHandler contentHandler) throws SAXException {
		// The date is taken at emission time rather than stored, so each call may produce a
		// different value.
		Namespace.AL.simpleElement(contentHandler, "date", FormatUtils.getDateFormatInstanceStrippedByWeekday(DateFormat.LONG).format(new Date()));
		if(this.getGraphicType() != null){
			Namespace.AL.simpleElement(contentHandler, "graphicType", this.getGraphicType().name());
		}
		multilineText(contentHandler, "additionalComments", this.getAdditionalComments());
	}


	// aux
	protected void multilineText(final ContentHandler contentHandler, final String multilineTextElementName, final String content) throws SAXException{
		Namespace.AL.startElement(contentHandler, multilineTextElementName);
		// empty content splits into [""]; emit no lines in that case
		final String[] parts = StringUtils.defaultString(content).split("\\n");
		if(
				parts.length > 1 ||
				( parts.length == 1 && ! (parts[0].isEmpty()))
				){
			for(final String s:parts) {
				// A blank part is written as a single non-breaking space, so each line element
				// keeps some content.
				Namespace.AL.simpleElement(contentHandler, "line", StringUtils.defaultIfBlank(s, "\u00a0"));
			}
		}  
		// The wrapper element is written even when it holds no lines.
		Namespace.AL.endElement(contentHandler, multilineTextElementName);		
	}
}
