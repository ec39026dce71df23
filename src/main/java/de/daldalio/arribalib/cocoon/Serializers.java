/*
 * Factory methods for Cocoon XMLSerializer instances preset for UTF-8 output: indented XML, plain
 * text, or XHTML without a declaration. Each call returns a new serializer.
 */
package de.daldalio.arribalib.cocoon;

import java.util.Properties;

import javax.xml.transform.OutputKeys;

import org.apache.cocoon.sax.component.XMLSerializer;

public class Serializers {

	private Serializers() {
		throw new AssertionError("Static utility class not to be initialized!");
	}

	public static XMLSerializer createIndentingXMLSerializer(int indentAmount) {
		Properties props = new Properties();
		// A negative amount sets no output properties at all, so the transformer's default
		// indentation applies.
		if (indentAmount >= 0) {
			props.put(OutputKeys.INDENT, "yes");
			props.put(OutputKeys.STANDALONE, "yes");
			String indentAmountString = Integer.toString(indentAmount);
			// The amount is passed under both the Xalan and the Saxon property key, so it applies
			// with either XSLT processor. For example, 2 sets both to "2".
			props.put("{http://xml.apache.org/xalan}indent-amount", indentAmountString);
			props.put("{http://saxon.sf.net/}indent-spaces", indentAmountString);
		}
		XMLSerializer serializer = new XMLSerializer(props);
		serializer.setContentType("text/xml");
		serializer.setEncoding("UTF-8");
		serializer.setMethod("xml");
		return serializer;
	}
	
	/** Delivering text in UTF-8 */
	public static XMLSerializer createPlainTextSerializer() {
		Properties props = new Properties();
		props.put(OutputKeys.INDENT, "no");
		// The text method writes only character data, so markup and the declaration do not reach
		// the output.
		props.put(OutputKeys.OMIT_XML_DECLARATION, "yes");
		XMLSerializer serializer = new XMLSerializer(props);
		serializer.setContentType("text/plain");
		serializer.setEncoding("UTF-8");
		serializer.setMethod("text");
		return serializer;
	}

	/** Delivering XHTML in UTF-8 without XML declaration */
	public static XMLSerializer createXHTMLSerializer() {
		XMLSerializer serializer = new XMLSerializer();
		serializer.setContentType("application/xhtml+xml");
		serializer.setEncoding("UTF-8");
		serializer.setMethod("xml");
		// The xml method keeps the output well-formed, and the content type marks it as XHTML.
		serializer.setOmitXmlDeclaration(true);
		return serializer;
	}
}
