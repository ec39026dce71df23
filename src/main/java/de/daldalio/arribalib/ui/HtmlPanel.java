package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.util.DevTools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlPanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(HtmlPanel.class);
    /**
     * The JEditorPane we use to display the text.
     */
    private JEditorPane jep;
    /**
     * The URL context we use to resolve shortcuts and load local resources.
     */
    private URL contextUrl;
    /**
     * Stores the panels for the URLs. Ensures that loading of ressources is not
     * necessary except for the first time the instance for a path is
     * constructed.
     */
    private static final Map<String, HtmlPanel> cache = new ConcurrentHashMap<>();
    private final EventListenerList listeners = new EventListenerList();

    // constructor private ==> use factory method
    private HtmlPanel() {
    }

    /**
     * Panels are cached per context URL and path; only the first request builds and loads one, and
     * later ones share it.
     */
    public static HtmlPanel fetch(final URL contextUrl, final String path) {
        String cacheKey = String.format("%s - %s", contextUrl, path);
        HtmlPanel instance = cache.get(cacheKey);
        if (instance == null) {
            instance = new HtmlPanel();
            instance.initComponents(contextUrl, path);
            cache.put(cacheKey, instance);
        }
        return instance;
    }

    /**
     * Initializes the panel.
     *
     * @param contextUrl The base URL to use.
     */
    private void initComponents(final URL contextUrl, final String path) {
        // Without a context URL, the error404 page becomes the base for relative pages and the
        // last fallback shown.
        this.contextUrl = contextUrl == null ?
                HtmlPanel.class.getResource("html/error404.html") : contextUrl;
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));
        jep = new JEditorPane();
        jep.setEditable(false);
        JScrollPane jsp = new JScrollPane(jep);
        jep.addHyperlinkListener(e -> {
            // Only clicks fire; hover enter and exit events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                fireActionEvent(e);
            }
        });
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

            @Override
            public void ancestorAdded(AncestorEvent event) {
                // Runs each time the panel joins a hierarchy; refresh does nothing unless DevTools
                // forces it.
                refresh();
            }
        });
        add(jsp);
        showLocalizedPage(path);
    }

    /**
     * Shows the page for the current language if present, default language if
     * not present and the context URL otherwise.
     */
    private void showLocalizedPage(final String path) {
        boolean loaded = false;
        // Skip the locale attempt when it matches the default language, so the same URL isn't
        // tried twice.
        if (!Strings.DEFAULT_LANGUAGE.value().equals(Locale.getDefault().getLanguage())) {
            loaded = loadPage(makeUrl(path, Locale.getDefault().getLanguage()));
        }
        if (!loaded) {
            loaded = loadPage(makeUrl(path, Strings.DEFAULT_LANGUAGE.value()));
        }
        // The result of this last attempt is ignored; if it fails, the pane stays as it was.
        if (!loaded) {
            // Loaded at construction time
            loadPage(contextUrl);
        }
    }

    /**
     * Attempts to construct an URL from context, path and language.
     */
    private URL makeUrl(final String path, final String language) {
        try {
            // Resolved against the context, so context file:/h/, language de and path a.html give
            // file:/h/de/a.html.
            URL url = new URL(contextUrl, language + "/" + path);
            url = DevTools.mavenResPathAdjust(url);
            LOGGER.trace("{}", url);
            return url;
        } catch (MalformedURLException e) {
            LOGGER.error("Malformed URL", e);
            return contextUrl;
        }
    }

    /**
     * Attempts to load the page for the url and returns whether it worked.
     */
    private boolean loadPage(URL url) {
        try {
            jep.setPage(url);
            return true;
        } catch (IOException e) {
            LOGGER.debug("loadPage exception: {}", e.getMessage());
            return false;
        }
    }

    private void refresh() {
        if (DevTools.forceRefreshHtml()) {
    	    // For development only!
            URL current = jep.getPage();
        	LOGGER.debug("refresh called for {}", current);
            try {
                // do it - ONLY for development
                URL newUrl = new URL(StringUtils.substringBefore(current.toString(), "?")
                        + "?" + System.currentTimeMillis());
                LOGGER.debug("  newUrl: {}", newUrl);
                jep.setPage(newUrl);
            } catch (IOException e) {
                LOGGER.error("refresh failed", e);
            }
        }
    }
    
	public void addActionListener(ActionListener l) {
		// Removing first means a listener added twice is still notified only once per link.
		listeners.remove(ActionListener.class, l);
		listeners.add(ActionListener.class, l);
	}
	
	private void fireActionEvent(HyperlinkEvent e) {
		ActionEvent actionEvent = null;
		for (ActionListener listener : listeners.getListeners(ActionListener.class)) {
			// Built once, and only when a listener exists; its command is the link's raw href
			// text.
			if (actionEvent == null) {
				String actionCommand = e.getDescription();
				actionEvent = new ActionEvent(
						this,
						ActionEvent.ACTION_PERFORMED,
						actionCommand);
				LOGGER.debug("actionEvent from hyperlink: {}", actionEvent);
			}
			LOGGER.debug("   ... fired on: {}", listener);
			listener.actionPerformed(actionEvent);
		}
	}
    
}
