package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.ui.HtmlPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Panel showing an HTML page chosen by the value of a single data property.
 */
public class SinglePropertyDataPanel extends JPanel implements DataView {

    private final Consultation consultation;

    private final URL baseUrl;

    private final String pathFormat;

    private final ActionListener clickAction;

    /**
     * Kept so that a zoom change can fetch the page again for the current value.
     */
    private Object activeValue;

    /** Zoom specification, may be null. */
    private String zoomSpec;

    private JPanel activePanel;

    /**
     *
     * @param consultation    consultation
     * @param property        property whose value selects the page
     * @param baseUrl         base URL of the pages
     * @param pathFormat      format of the page path, filled with the property value
     *
     * @see HtmlPanel#fetch(java.net.URL, String)
     */
    public SinglePropertyDataPanel(final Consultation consultation, final Data.Property property,
            final URL baseUrl, final String pathFormat) {
        this(consultation, property, baseUrl, pathFormat, null);
    }

    /**
     *
     * @param consultation    consultation
     * @param property        property whose value selects the page
     * @param baseUrl         base URL of the pages
     * @param pathFormat      format of the page path, filled with the property value
     * @param clickAction     receives click events
     *
     * @see HtmlPanel#fetch(java.net.URL, String)
     */
    public SinglePropertyDataPanel(final Consultation consultation, final Data.Property property,
            final URL baseUrl, final String pathFormat, final Action clickAction) {
        super(new BorderLayout());

        this.consultation = Objects.requireNonNull(consultation, "consultation");
        this.baseUrl = Objects.requireNonNull(baseUrl, "baseUrl");
        this.pathFormat = Objects.requireNonNull(pathFormat, "pathFormat");
        this.clickAction = clickAction;

        consultation.getData().addPropertyChangeListener(property.propertyName(), evt -> {
            activeValue = evt.getNewValue();
            setActivePanel(evt.getNewValue());
        });

        // Zoom changes arrive only as property changes of the click action, so without an action
        // zoomSpec stays null.
        if (clickAction != null) {
            clickAction.addPropertyChangeListener(evt -> {
                if (evt.getPropertyName().equals(Strings.ZOOM_SPEC.value())) {
                    // A null zoom spec becomes "", which fetchPanel treats like no zoom.
                    zoomSpec = Objects.toString(evt.getNewValue(), "");
                    setActivePanel(activeValue);
                }
            });
        }

        activeValue = property.beanProperty().getValue(consultation.getData());
        // zoomSpec is still null here, so the first page never has a zoom suffix.
        activePanel = fetchPanel(activeValue);
        // No constraint means BorderLayout places it in CENTER, the same place setActivePanel
        // uses.
        add(activePanel);
    }

    private JPanel fetchPanel(Object value) {
        StringBuilder sb = new StringBuilder(Objects.toString(value, ""));
        // Only "zoom2" and "zoom3" add a suffix. Any other spec, including null or "", selects the
        // plain page, and a null value becomes "".
        if ("zoom2".equals(zoomSpec) || "zoom3".equals(zoomSpec)) {
            sb.append("_").append(zoomSpec);
        }
        // The builder is formatted through %s. For example, value "a", zoom spec "zoom2" and
        // format "%s.html" give "a_zoom2.html".
        String path = String.format(pathFormat, sb);
        HtmlPanel htmlPanel = HtmlPanel.fetch(baseUrl, path);
        htmlPanel.addActionListener(clickAction);
        return htmlPanel;
    }

    /**
     * The old page is hidden and removed before the new one is added, so only one page is ever in
     * the panel. validate() lays out the replacement.
     */
    private void setActivePanel(Object value) {
        if (activePanel != null) {
            activePanel.setVisible(false);
            remove(activePanel);
        }
        activePanel = fetchPanel(value);
        add(activePanel, BorderLayout.CENTER);
        activePanel.setVisible(true);
        validate();
    }

    @Override
    public Data getData() {
        return consultation.getData();
    }

}
