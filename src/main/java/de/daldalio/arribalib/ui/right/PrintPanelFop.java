/*
 * Builds a print panel whose PDF is produced in the background and buffered for preview, printing
 * and result storage. The constructor registers a PdfProducerFop as listener on the consultation's
 * data, patient, practitioner and module print data, and this panel listens to the producer,
 * keeping the bytes of each "data" event in pdfData. The preview button's tooltip and enabled
 * state are recomputed from a fresh model calculation whenever consultation data change. The
 * result-store channel action waits on the producer and writes the PDF file. Subclasses supply the
 * module class and the result-store channel, and both are requested inside the constructor.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.cocoon.CocoonUtils;
import de.daldalio.arribalib.cocoon.SaxEmitterGenerator;
import de.daldalio.arribalib.constants.Integers;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.data.ResultStoreChannel;
import de.daldalio.arribalib.data.ResultStoreChannelAction;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.util.ClassUtils;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.cocoon.pipeline.NonCachingPipeline;
import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.sax.component.XMLSerializer;
import org.apache.cocoon.sax.component.XSLTTransformer;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print panel for controls with additional comments and PDF
 * production.
 */
@SuppressWarnings("serial")
public abstract class PrintPanelFop extends PrintPanel implements PropertyChangeListener {
	private static final Logger LOGGER = LoggerFactory.getLogger(PrintPanelFop.class);
	private static final Messages MESSAGES = Messages.forClass(PrintPanelFop.class);

	/**
	 * Used both for the tooltip calculation and for the on-demand PDF built in
	 * printPreparationAction.
	 */
	private final transient Model model;
	/**
	 * Latest PDF bytes delivered by the producer; null until its first "data" event, and the
	 * preview button stays disabled while it is null.
	 */
	private byte[] pdfData;
	private final transient PdfProducer pdfProducer;

	protected PrintPanelFop(Model model, Consultation consultation) {
		super(consultation);
		this.model = Objects.requireNonNull(model);
		// Stays disabled until PDF bytes have arrived and adjustPreviewButtonToolTipText or
		// propertyChange enables it.
		previewButton.setEnabled(false);
		// The practitioner listens to this panel, so the office-address property changes fired in
		// getWidgetGroups reach it.
		addPropertyChangeListener(consultation.getPractitioner());

		// listen for parts of the model to adjust the preview button
		// tooltip and to initiate PDF production
		pdfProducer = new PdfProducerFop(consultation, model, getModuleClass());
		// The producer is subscribed to every source whose changes can alter the PDF: consultation
		// data here, then patient, practitioner and this module's print data.
		consultation.getData().addPropertyChangeListener(pdfProducer);
		consultation.getPatient().addPropertyChangeListener(pdfProducer);
		consultation.getPractitioner().addPropertyChangeListener(pdfProducer);
		PrintData printData = consultation.getPrintData(getModuleClass());
		LOGGER.debug("printData = {}", printData);
		printData.addPropertyChangeListener(pdfProducer);
		// Closes the loop: the producer reports finished bytes back to propertyChange.
		pdfProducer.addPropertyChangeListener(this);
		consultation.getData().addPropertyChangeListener(evt -> adjustPreviewButtonToolTipText());
		// install action for PDF result channel
		ResultStoreChannel pdfChannel = consultation.getResultStore().getChannel(channel());
		// When the result store triggers this channel, the action writes the PDF to the channel's
		// URI.
		pdfChannel.setResultStoreChannelAction(new ResultPdfChannelAction(pdfChannel));
		// initial PDF production trigger (taking preset values into account)
		pdfProducer.propertyChange(new PropertyChangeEvent(this, "initPdfProductionForPresetData", 0, 1));
		// adjust the preview button tool tip later on the event dispatch thread
		SwingUtilities.invokeLater(this::adjustPreviewButtonToolTipText);
	}

	/**
	 * Called from this constructor before a subclass's own field initializers have run, so
	 * implementations must not depend on subclass fields.
	 */
	public abstract Class<? extends Module> getModuleClass();

	/**
	 * Also called during construction; selects the result-store channel that receives the PDF and
	 * the data-sufficiency flag.
	 */
	protected abstract ResultStore.Channel channel();

	@Override
	protected List<WidgetGroup> getWidgetGroups() {
		List<WidgetGroup> widgetGroups = new ArrayList<WidgetGroup>();
		BindingGroup bindingGroup = new BindingGroup();
		bindingGroup.addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

		{
			// ---------------------------------------------------------------------------------
			// add widget to print additional comments
			// ---------------------------------------------------------------------------------
			WidgetGroup additionalCommentsWidgetGroup = new WidgetGroup(MESSAGES.getString(
				"additionalCommentsWidgetGroup.title"));
			additionalCommentsWidgetGroup.setName("additionalCommentsWidgets");
			{
				JTextArea textArea = new JTextArea(5, 20);
				textArea.setName("additionalComments");
				textArea.setLineWrap(true);
				textArea.setWrapStyleWord(true);
				PrintData printData = consultation().getPrintData(getModuleClass());
				// READ_WRITE keeps the print data's additionalComments and the text area's text in
				// sync in both directions once the group is bound at the end of this method.
				AutoBinding<PrintData, String, JTextComponent, String> additionalCommentsBinding = Bindings
					.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, printData, BeanProperty.create("additionalComments"), textArea, BeanProperty
						.create("text"), "additionalCommentsBinding");
				bindingGroup.addBinding(additionalCommentsBinding);
				JScrollPane textAreaScroll = new JScrollPane(textArea);
				additionalCommentsWidgetGroup.add(textAreaScroll);
			}
			WidgetGroup.layoutTopComponents(additionalCommentsWidgetGroup);
			widgetGroups.add(additionalCommentsWidgetGroup);
		}
		{
			// ---------------------------------------------------------------------------------
			// add widget to change practitioner office address
			// ---------------------------------------------------------------------------------
			WidgetGroup officeAddressWidgetGroup = new WidgetGroup(MESSAGES.getString("officeAddressWidgetGroup.title"));
			officeAddressWidgetGroup.setName("officeAddressWidgets");
			// One formatted field per address line, created in the sorted map's key order; each
			// key serves as component name, panel property name and practitioner property name.
			final SortedMap<String, String> officeAddress = consultation().getPractitioner().getOfficeAddress();
			officeAddress.forEach((lineName, lineContent) -> {
				MaxLengthFormatter lengthFormatter = new MaxLengthFormatter(Integers.ADDRESS_LINE_MAX_LENGTH.intValue());
				// With invalid edits disallowed, input beyond ADDRESS_LINE_MAX_LENGTH characters
				// is rejected as it is typed.
				lengthFormatter.setAllowsInvalid(false);
				// Each valid edit commits, so the "value" listener below fires per keystroke, not
				// only when focus leaves the field.
				lengthFormatter.setCommitsOnValidEdit(true);
				lengthFormatter.setOverwriteMode(false);
				JFormattedTextField jtf = new JFormattedTextField(lengthFormatter);
				jtf.setName(lineName);
				jtf.setValue(lineContent);
				// Forwards the committed value as a property change of this panel named after the
				// line, which the practitioner receives through the listener registered in the
				// constructor.
				jtf.addPropertyChangeListener("value", evt -> firePropertyChange(lineName, evt.getOldValue(), evt.getNewValue()));
				jtf.addPropertyChangeListener(consultation().getTimeoutMonitor());
				// Changes to this line made on the practitioner are written back into the field.
				consultation().getPractitioner().addPropertyChangeListener(lineName, evt -> jtf.setText((String) evt.getNewValue()));
				officeAddressWidgetGroup.add(jtf);
			});
			WidgetGroup.layoutTopComponents(officeAddressWidgetGroup);
			widgetGroups.add(officeAddressWidgetGroup);
		}
		// Binds all collected bindings in one step, after every group has been built.
		bindingGroup.bind();
		return widgetGroups;
	}

	/*
	 * tooltip for "preview and print" button, also enables the button and
	 * marks whether the data suffice to save the result
	 */
	@Override
	protected void adjustPreviewButtonToolTipText() {
		// Recalculates from the current consultation data on each call, using the default locale.
		Result result = model.calculate(consultation().getData(), Locale.getDefault());
		boolean riskSufficient = !result.hasPrintMissings();
		// The channel counts as sufficient to save only when the result has no print missings.
		consultation().getResultStore().getChannel(channel()).setDataSufficientToSave(riskSufficient);
		// The result is emitted as SAX events, transformed by the localized
		// preview-button-tooltip.xsl and serialized as HTML without an XML declaration; the
		// resulting string becomes the tooltip.
		Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<SAXPipelineComponent>();
		pipeline.addComponent(new SaxEmitterGenerator(result));
		pipeline.addComponent(new XSLTTransformer(ClassUtils.getLocalizedResource(PrintPanelFop.class,
			"preview-button-tooltip.xsl")));
		pipeline.addComponent(new XMLSerializer().setMethod("html").setOmitXmlDeclaration(true).setEncoding("utf-8"));
		previewButton.setToolTipText(CocoonUtils.pipelineToString(pipeline));
		// As in propertyChange: enabled only with buffered PDF data and never while suicidal; nor
		// with print missings.
		previewButton.setEnabled(!result.hasPrintMissings() && !consultation().getData().isSuicidal() && pdfData != null);
	}

	/*
	 * Receives the produced PDF data from the PDF producer
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from any other source, and other properties of the producer, leave the buffer
		// unchanged.
		if (evt.getSource() == pdfProducer) {
			if ("data".equals(evt.getPropertyName())) {
				pdfData = (byte[]) evt.getNewValue();
				// invokeLater moves the button update onto the event dispatch thread, whichever
				// thread the producer fired from.
				SwingUtilities.invokeLater(() -> previewButton.setEnabled(!consultation().getData().isSuicidal() && pdfData != null)
				);
			}
		}
	}

	/**
	 * Queries the progress of the PDF buffer production.
	 * 
	 * @return true when production is in progress, false otherwise
	 */
	public boolean waitingForPdfBuffer() {
		// Delegates to the producer; true while a PDF is still being produced.
		return pdfProducer.isProgressing();
	}

	/**
	 * Returns the buffered PDF data.
	 * 
	 * @return byte array of the PDF or null if not available
	 */
	@Override
	protected byte[] getPdfData() {
		return pdfData;
	}

	@Override
	protected String getFileNameDefault() {
		// Yields "arriba-" plus a yyyy-MM-dd-HHmm timestamp, then "-surname" and "-forenames" for
		// each that is not blank, then ".pdf"; with both names blank it is just
		// "arriba-<timestamp>.pdf".
		StringBuilder sb = new StringBuilder("arriba-");
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HHmm");
		sb.append(timestampFormat.format(new Date()));
		if (!StringUtils.isBlank(consultation().getPatient().getSurname())) {
			sb.append("-");
			sb.append(consultation().getPatient().getSurname());
		}
		if (!StringUtils.isBlank(consultation().getPatient().getForenames())) {
			sb.append("-");
			sb.append(consultation().getPatient().getForenames());
		}
		sb.append(".pdf");
		LOGGER.debug("suggestedFilename: {}", sb);
		return sb.toString();
	}

	private class ResultPdfChannelAction extends ResultStoreChannelAction {

		ResultPdfChannelAction(ResultStoreChannel resultStoreChannel) {
			super(resultStoreChannel);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// File(URI) throws IllegalArgumentException when the channel URI is not an absolute
			// file URI.
			File file = new File(resultStoreChannel().getUri());
			LOGGER.debug("ResultPdfChannelAction: actionCommand = {}, enabled = {}, file={}", e.getActionCommand(), isEnabled(), file);
			// A disabled action writes nothing.
			if (isEnabled()) {
				// A save on exit waits at most 7 seconds for the producer, every other trigger 10.
				int timeout = "SAVED_ON_EXIT".equals(e.getActionCommand()) ? 7 : 10;
				// Blocks until the producer has data or the timeout passes; a null result becomes
				// an ArribaException, so no file is written in that case.
				byte[] data = pdfProducer.getData(timeout, TimeUnit.SECONDS);
				if (data == null) {
					throw new ArribaException(String.format("No PDF data available before timeout of %d seconds", timeout));
				}
				try {
					FileUtils.writeByteArrayToFile(file, data);
				} catch (IOException e1) {
					throw new ArribaException(String.format("Unable to write to file '%s'", file), e1);
				}
			}
		}

	}

	/*
	 * Preview and print
	 */
	protected Action printPreparationAction(Class<? extends Module> moduleClass) {
		// Unlike the buffered pdfData, this action renders a new PDF synchronously on each
		// invocation and opens the preview with the localized default file name.
		return new AbstractAction(MESSAGES.getString("printPreparationAction.name")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// gather data and produce PDF
					try (ByteArrayOutputStream out = new ByteArrayOutputStream(50000)) {
						// Streams the rendered PDF into memory; 50000 is only the buffer's
						// starting capacity and it grows as needed.
						FoFunctions.streamAsPdf(out, model, consultation(), moduleClass);
						PrintPreview.openPreviewDialog(consultation(), out.toByteArray(), MESSAGES.getString(
							"printPreparationAction.filenameDefault"));
					}
				} catch (URISyntaxException | IOException ex) {
					// Checked failures from PDF production or from opening the preview are
					// rethrown unchecked as ArribaException.
					throw new ArribaException(ex);
				}
			}
		};
	}
}
