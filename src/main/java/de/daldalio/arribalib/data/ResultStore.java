/*
 * Keeps one ResultStoreChannel per Channel constant for a consultation and passes save requests
 * and SAX output on to them. The Channel enum fixes each channel's id, schema location and
 * stylesheet; for RESULT_XML both depend on a version string. Each save first fires the
 * RESULT_XML_VALID channel's action with command "count", then saves the channels in enum order.
 * STATUS is skipped when saving by user and saved last on close or exit. Two Swing actions wrap
 * saveByUser and saveOnExit.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.EnumMap;
import java.util.EnumSet;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.application.AbstractBean;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Holds the results of one consultation in a map of {@link ResultStoreChannel}s,
 * one per {@link Channel}.
 */
public class ResultStore extends AbstractBean implements SaxEmitter {

	public enum Channel {
		STATUS ("status", "/de/daldalio/arriba/schemas/arriba-status.xsd"),
		RESULT_XML_VALID("result-xml-valid"),
		
		RESULT_XML ("result-xml") {
			@Override
			public String schemaResourcePath(final String resultXmlVersion) {
				// Version "1.2" gives "/de/daldalio/arriba/schemas/arriba-result-1.2.xsd", an absolute
				// classpath path.
				return "/de/daldalio/arriba/schemas/arriba-result-"+resultXmlVersion+".xsd";
			}
			
			@Override
			public URL xslUrl(final String resultXmlVersion) {
				// A name without a leading slash resolves relative to ResultStore's package, so
				// version "1.2" looks up de/daldalio/arribalib/data/arriba-result-1.2.xsl on the
				// classpath.
				return ResultStore.class.getResource("arriba-result-"+resultXmlVersion+".xsl");
			}
		},
		
		RESULT_PDF_AF ("result-pdf-af"),
		RESULT_PDF_CVP ("result-pdf-cvp"),
		RESULT_PDF_DEP ("result-pdf-dep"),
		RESULT_PDF_DIA ("result-pdf-dia"),
		RESULT_PDF_DIA_PREP ("result-pdf-dia-prep"),
		RESULT_PDF_EXP ("result-pdf-exp"),
		RESULT_PDF_MQU ("result-pdf-mqu"),
		RESULT_PDF_OST ("result-pdf-ost"),
		RESULT_PDF_PPI ("result-pdf-ppi")
		;
		
		// interface
		public String id() {
			return this.id;
		}
		/**
		 * Constants other than RESULT_XML ignore the version and return the fixed path given at
		 * construction, or null when none was given.
		 */
		public String schemaResourcePath(final String resultXmlVersion) {
			return this.schemaResourcePath;
		}
		public URL xslUrl(final String resultXmlVersion) {
			return ResultStore.class.getResource(this.xslResourceName);
		}
		
		// internal
		private final String id;
		private final String schemaResourcePath;
		private final String xslResourceName;
		
		private Channel(
				final String id
		) {
			this(id, null);
		}
		
		private Channel(
				final String id,
				final String schemaResourcePath
		) {
			this(id, schemaResourcePath, null);
		}
		
		private Channel(
				final String id,
				final String schemaResourcePath,
				final String xslResourcePath
		) {
			this.id = id;
			this.schemaResourcePath = schemaResourcePath;
			this.xslResourceName = xslResourcePath;
		}
		
	}	
	
	/**
	 * Filled for every constant in the constructor; EnumMap iterates in declaration order.
	 */
	private final EnumMap<Channel, ResultStoreChannel> channelMap = new EnumMap<Channel, ResultStoreChannel>(ResultStore.Channel.class);
	
	private final Action byUserDelegateAction;
	public Action getByUserDelegateAction() {
		return byUserDelegateAction;
	}

	private final Action onExitDelegateAction;
	public Action getOnExitDelegateAction() {
		return onExitDelegateAction;
	}


	public ResultStore(final Consultation consultation) {
		
		// After this loop no channel maps to null, which the assert in getChannel relies on.
		for(final Channel channel:Channel.values()) {
			this.channelMap.put(channel, new ResultStoreChannel(channel, consultation));
		}
		
		this.byUserDelegateAction = new AbstractAction("BY_USER") {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveByUser();
			}
		};
		
		this.onExitDelegateAction = new AbstractAction("ON_EXIT") {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveOnExit();
			}
		};
		
	}
	
	
	// public interface
	public ResultStoreChannel getChannel(final Channel channel) {
		final ResultStoreChannel resultStoreChannel = this.channelMap.get(channel);
		assert resultStoreChannel != null;
		return resultStoreChannel;
	}
	
	
	// The three save operations delegate to the ResultStoreChannel operations, after
	// the check for a sufficient dataset of the result-xml
	public void saveByUser() {
		this.checkDataSufficiencyOfResultXml();
		
		// Covers all channels except STATUS, in declaration order; STATUS is not saved here at
		// all.
		for(final Channel channel:EnumSet.complementOf(EnumSet.of(Channel.STATUS))) {
			this.getChannel(channel).saveByUser();
		}		
	}
	
	public void saveOnClose() {
		this.checkDataSufficiencyOfResultXml();
		
		for(final Channel channel:EnumSet.complementOf(EnumSet.of(Channel.STATUS))) {
			this.getChannel(channel).saveOnClose();
		}
		// STATUS is saved after every other channel.
		this.getChannel(Channel.STATUS).saveOnClose();

	}	
	
	public void saveOnExit() {
		this.checkDataSufficiencyOfResultXml();
		
		for(final Channel channel:EnumSet.complementOf(EnumSet.of(Channel.STATUS))) {
			this.getChannel(channel).saveOnExit();
		}
		this.getChannel(Channel.STATUS).saveOnExit();
	}

	private void checkDataSufficiencyOfResultXml() {
		// Runs the validity channel's action with command "count" before any channel saves; what
		// it does is up to that channel's action.
		this.getChannel(Channel.RESULT_XML_VALID).getResultStoreChannelAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "count"));
	}


	// sax interface
	@Override
	public void toSax(final ContentHandler contentHandler) throws SAXException {
		final String store = "store";
		Namespace.AS.startElement(contentHandler, store);
		
		// STATUS is left out of the store element. The other channels are written in declaration
		// order, inside the AS namespace rather than AL.
		for(final Channel channel:EnumSet.complementOf(EnumSet.of(Channel.STATUS))){
			this.getChannel(channel).toSax(contentHandler);
		}
		
		Namespace.AS.endElement(contentHandler, store);
	}
}
