/*
 * Shows one HTML panel at a time, chosen from the consultation's data. A function maps the data to
 * a path, and HtmlPanel.fetch loads that path relative to the base URL into the center of a
 * BorderLayout. A listener on the data reloads the panel whenever an event passes the filter, so
 * the page follows data changes.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.ui.HtmlPanel;
import de.daldalio.arribalib.util.LogUtils;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiPropertyPanel extends JPanel {
	
	private static final Logger LOG = LoggerFactory.getLogger(MultiPropertyPanel.class);

	private final transient Consultation consultation;
	private final URL baseUrl;
	private final transient Function<Data,String> pathForDataFunction;

	private JPanel activePanel;

	 public MultiPropertyPanel(
		final Consultation consultation,
		final URL baseUrl,
		final Function<Data,String> pathForDataFunction,
		final Predicate<PropertyChangeEvent> eventFilter
	) {
		super(new BorderLayout());
		
		this.consultation = Objects.requireNonNull(consultation, "consultation");
		this.baseUrl = Objects.requireNonNull(baseUrl, "baseUrl");
		this.pathForDataFunction = Objects.requireNonNull(pathForDataFunction, "pathForDataFunction");

		// The listener is attached to the Data object returned here, at construction time.
		getData().addPropertyChangeListener(evt -> {
			LOG.debug("Received pce: {}", LogUtils.formatPropertyChangeEvent(evt));
			if (eventFilter.test(evt)) {
				setActivePanel();
			}
		});

		setActivePanel();
	}

	/**
	 * The path is recomputed on every call, so each event that passes the filter fetches a fresh
	 * panel even when the path is unchanged.
	 */
	private void setActivePanel() {

		final String path = pathForDataFunction.apply(getData());
		LOG.debug("Loading panel for path: {}", path);

		// The old panel is hidden and removed before the new one is added, so the CENTER slot
		// holds exactly one panel.
		if (activePanel != null) {
			activePanel.setVisible(false);
			remove(activePanel);
		}

		activePanel = HtmlPanel.fetch(baseUrl, path);

        add(activePanel, BorderLayout.CENTER);

		activePanel.setVisible(true);
		validate();		
	}

	public Data getData() {
		return consultation.getData();
	}
	
}
