/*
 * An abstract print settings panel: a toolbar with a preview button sits above a scrollable column
 * holding the subclass's widget groups and an error label. Pressing preview asks the subclass for
 * PDF bytes and a default file name, then opens the preview dialog. An IOException there is logged
 * and its message shown in the label. Scrolling and preview clicks are also reported to the
 * consultation's timeout monitor.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.data.Consultation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PrintPanel extends JPanel {

	private static final Logger LOGGER = LoggerFactory.getLogger(PrintPanel.class);

	private final Consultation consultation;

	protected final JButton previewButton;
	private final JLabel errorLabel;

	/**
	 * @param consultation for calculation of the data
	 */
	public PrintPanel(final Consultation consultation) {

		// getWidgetGroups is called later in this constructor, before any subclass fields are
		// assigned, so at that point an implementation can rely on consultation() but not on its
		// own fields.
		this.consultation = Objects.requireNonNull(consultation);

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		final JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(previewButton = new JButton(new PreviewAction(PreviewAction.Key.PREVIEW){
			@Override
			public void actionPerformed(ActionEvent e) { openPreview(); }
		}));
		previewButton.setName("previewButton");
		add(toolBar);

		add(Box.createRigidArea(Dimensions.RIGHT_PANEL_SPACE_BETWEEN_TOOLBAR_AND_CONTENT.value()));

		JPanel settings = new JPanel(new BorderLayout());
		settings.setLayout(new BoxLayout(settings, BoxLayout.PAGE_AXIS));

		// check boxes    
		for (final WidgetGroup widgetGroup : getWidgetGroups()) {
			settings.add(widgetGroup);
			settings.add(Box.createVerticalStrut(20));
		}

		// filler
		settings.add(Box.createVerticalGlue());

		// error message
		errorLabel = new JLabel();
		errorLabel.setForeground(Colors.ERROR_COLOR.value());
		settings.add(errorLabel);

		// outer mantle, to get scroll bars
		final JScrollPane jsp = new JScrollPane(settings);
		jsp.getVerticalScrollBar().setUnitIncrement(16);
		jsp.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
		jsp.getHorizontalScrollBar().setUnitIncrement(16);
		jsp.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
		add(jsp);

		previewButton.addActionListener(consultation.getTimeoutMonitor());

		// The tooltip is set later on the event queue, so an overriding subclass runs only after
		// its own constructor has finished.
		SwingUtilities.invokeLater(() -> adjustPreviewButtonToolTipText());
	}

	protected abstract List<WidgetGroup> getWidgetGroups();

	/**
	 * Adjust tooltip text for preview button. May be overriden in subclasses
	 */
	protected void adjustPreviewButtonToolTipText() {
		previewButton.setToolTipText(PreviewAction.Key.PRINT.shortDescription());
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension defaultDimension = super.getPreferredSize();
		// Only the height is capped at the maximum size; a taller content column scrolls inside
		// the scroll pane instead.
		int height = Math.min(defaultDimension.height, Dimensions.RIGHT_PANEL_MAX_SIZE.height());
		return new Dimension(defaultDimension.width, height);    
	}

	protected final Consultation consultation() {
		return consultation;
	}

	private void openPreview() {
		try {
			// PDF bytes are fetched from the subclass on every click and passed directly to the
			// dialog.
			PrintPreview.openPreviewDialog(consultation, getPdfData(), getFileNameDefault());
		} catch (final IOException e) {
			LOGGER.error("Error creating PDF file", e);
			errorLabel.setText(e.getLocalizedMessage());
		}
	}

	protected abstract byte[] getPdfData();

	protected abstract String getFileNameDefault();

}
