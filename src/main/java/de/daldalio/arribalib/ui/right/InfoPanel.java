package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for info texts that is composed by an optional toolbar and an embedded {@link JEditorPane}.
 * <p>
 * Language management: Pages are first looked up in the system default language 
 * (as returned by {@link Locale#getDefault()}). If these resources are not existent, 
 * the application's default language is used.
 * 
 * @see #showPropertyInfo(String, boolean)
 */
public class InfoPanel extends JPanel implements ActionListener 
{
    private static final Logger LOGGER = LoggerFactory.getLogger(InfoPanel.class);
    
    private static final Messages MESSAGES = Messages.forClass(InfoPanel.class);

    
    /**
     * The consultation whose data is toggled by hyperlinks and whose timeout 
     * monitor observes this panel. 
     */
    private final Consultation consultation;

    private final JEditorPane jep;
    
    private final History history;
    
    /**
     * URL from which the html pages can be looked up.
     */
    private final URL contextUrl;

    /**
     * Flag to enable the dev-mode support.
     */    
    private final boolean mavenPathAdjustable;
    
    private final EventListenerList listeners = new EventListenerList();


    /**
     * Creates a {@link InfoPanel} instance and shows its index page.<br>
     * If {@code contextUrl} is null, the class' {@code html/error404.html} resource 
     * will be used as context.
     * 
     * @param consultation The consultation of which we are an interface.
     * @param contextUrl The context-URL to any of the localized files (used 
     * 		as a context for hyperlinks).
     * @param withToolbar If true, a toolbar will be displayed that contains 
     * 		navigation buttons.
     * @param mavenPathAdjustable Flag that indicates whether the dev-support
     * 		should be enabled for this panel.
     */
    public InfoPanel(final Consultation consultation,
                     final URL contextUrl,
                     final boolean withToolbar,
                     final boolean mavenPathAdjustable) {
        this.consultation = Objects.requireNonNull(consultation);
        // Page URLs and relative hyperlinks are resolved against this URL, so with the fallback
        // they resolve next to the class' html/ resource directory.
        this.contextUrl = (contextUrl != null) ? contextUrl
                								: InfoPanel.class.getResource("html/error404.html");
        LOGGER.debug("contextUrl: {}", contextUrl);
        this.mavenPathAdjustable = mavenPathAdjustable;

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        // HTML content type with no initial text. The first page is loaded by showIndexPage at the
        // end of the constructor.
        jep = new JEditorPane("text/html", 
                              null); // pages are set via the History class
        jep.setEditable(false);
        JScrollPane jsp = new JScrollPane(jep);
        
        // Must exist before the hyperlink listener and the toolbar, both of which use it.
        history = new History (jep, jsp);
        
        jep.addHyperlinkListener(e -> {
            // Only clicks are handled; ENTERED and EXITED hover events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                if (e.getURL() == null) {
                    fireActionEvent(e); // links without URL are forwarded as action events
                } else {
            		URL url = e.getURL();
                    // "http" also matches "https". Every other protocol, such as file or jar,
                    // stays inside the panel and is recorded in the history.
                    if (!url.getProtocol().startsWith("http") && 
                        !url.getProtocol().startsWith("mailto")) {
                        // The result is ignored; on failure the current page and history stay
                        // unchanged.
                        history.add(url);
                    } else {
                        try {
                            // getDesktop() throws UnsupportedOperationException on platforms
                            // without desktop support; the catch below turns that into error
                            // feedback.
                            Desktop desktop = Desktop.getDesktop();
                            if (Desktop.isDesktopSupported() && 
                                desktop.isSupported(Desktop.Action.BROWSE) &&
                                url.getProtocol().startsWith("http")) {
                                // default browser call 
                                desktop.browse(url.toURI());
                            } else  if (Desktop.isDesktopSupported() && 
                                desktop.isSupported(Desktop.Action.MAIL) && 
                                url.getProtocol().startsWith("mailto")) {
                                // default email call 
                                desktop.mail(url.toURI());
                            } else {
                                LOGGER.debug("Desktop not supported or not supported action: {}", url);
                                UIManager.getLookAndFeel().provideErrorFeedback(this);
                            }
                        }
                        catch (NullPointerException | UnsupportedOperationException
                             | URISyntaxException | IOException ex) {
                            LOGGER.debug("Error in infopanel hyperlink: ", ex);
                            UIManager.getLookAndFeel().provideErrorFeedback(this);
                        }
                }
            }
        }});
        // Link clicks and scrolling in either direction are reported to the consultation's timeout
        // monitor.
        jep.addHyperlinkListener(consultation.getTimeoutMonitor()); 
        jsp.getVerticalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        jsp.getHorizontalScrollBar().addAdjustmentListener(consultation.getTimeoutMonitor());
        
        // Added before the scroll pane, so with PAGE_AXIS the toolbar sits above the content.
        if (withToolbar) {
        	addToolBar(consultation);
        }

        add(jsp);
        
        // The panel handles its own hyperlink commands. Outside listeners registered later receive
        // the same events.
        addActionListener(this);
        
        // true resets the history, so Back starts out disabled.
        showIndexPage(true);
    }
    

    /**
     * Creates the navigation toolbar for this Panel.
     * 
     * @param consultation The consultation
     */
    protected void addToolBar(final Consultation consultation) {
        final JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        
        // Each toolbar button also reports its click to the timeout monitor, like links and
        // scrolling.
        final JButton indexButton = new JButton(new IndexAction(MESSAGES.getString("indexButton.text"), null)); 
        toolBar.add(indexButton);
        indexButton.addActionListener(consultation.getTimeoutMonitor()); 

        final JButton backButton = new JButton(history.getBackAction()); 
        toolBar.add(backButton);
        backButton.addActionListener(consultation.getTimeoutMonitor()); 

        final JButton forwardButton = new JButton(history.getForwardAction()); 
        toolBar.add(forwardButton);
        forwardButton.addActionListener(consultation.getTimeoutMonitor()); 

        add(toolBar);

        add(Box.createRigidArea(Dimensions.RIGHT_PANEL_SPACE_BETWEEN_TOOLBAR_AND_CONTENT.value()));
    }

    
    /**
     * Opens the index page ("info/index").
     *  
     * @param initHistory Flag that indicates if the history should 
     * 		be reset for this page.
     */
    protected void showIndexPage(final boolean initHistory) {
        // Passing false makes a successful load disable the index button, since the index is
        // already on screen.
        showPropertyInfo("info/index", 
                         initHistory, false);
    }


    /**
     * Action for the toolbar that brings the index page 
     * to the foreground.
     */
    class IndexAction extends AbstractAction {
        public IndexAction(String text, Icon icon) {
            super(text, icon);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            showIndexPage(false);
        }
    }
    
    
    /**
     * Wrapper for {@link #showPropertyInfo(String, boolean, boolean)} with the index 
     * button enabled.
     * @param property The property, i.e. the child to be shown.
     * @param initHistory If true, history is initialized with this page. If false, 
     * 		this page is appended to the history.
     * 
     * @see #showPropertyInfo(String, boolean, boolean)
     */
    protected void showPropertyInfo(final String property,
                                    final boolean initHistory) {
    	showPropertyInfo(property, initHistory, true);
    }


    /**
     * Updates the window with the info for the given property. First,
     * {@link #history}' load method is called with the current system default language (as returned 
     * by {@link Locale#getDefault()}) as parameter. If this fails, the same procedure 
     * is repeated with the default language (as fallback). If this fails as well, the 
     * context URL is loaded.<br>
     * If the load was successful, the index button state is set via {@link #enableIndexButton(boolean)}.
     * @param property The property, i.e. the child to be shown.
     * @param initHistory If true, history is initialized with this page. If false, 
     * 		this page is appended to the history.
     * @param enableIndexButton if true, the index button is enabled after a successful load.
     */
    protected void showPropertyInfo(final String property,
                                    final boolean initHistory,
                                    final boolean enableIndexButton) {
        // Lookup order: system language, then the application default, then contextUrl. E.g. with
        // system language "de", "info/index" is first tried as "de/info/index.html".
        final String sysDefaultLanguage = Locale.getDefault().getLanguage();
        boolean loaded = history.load(propertyInfoUrl(property, sysDefaultLanguage),
                                      initHistory);
        if (!loaded) {
            LOGGER.debug("Not found with system default language ({}): {}", 
                         sysDefaultLanguage, property);
            loaded = history.load(propertyInfoUrl(property, Strings.DEFAULT_LANGUAGE.value()), 
                                  initHistory);
        }     
        // The fallback's result is ignored and loaded stays false, so enableIndexButton is not
        // called after it.
        if (!loaded) {
            LOGGER.error("Not found: {}", property);
            // failsafe: reload initial context
            history.load(contextUrl, initHistory);
        }
        
        if (loaded) {
            LOGGER.debug("Loaded: {}", property);
            enableIndexButton(enableIndexButton);
        }
    }


    /**
     * Controls the enabling status of the index button after a navigation operation. 
     * This method is provided for derived classes that manage an index button.<br>
     * <p>
     * <b>Override:</b><br>
     * The base class method is empty and deliberately does nothing.
     * 
     * @param enabled If true, enables the index button; else disables.
     */
    protected void enableIndexButton(boolean enabled) {
        // the base class method is empty and deliberately does nothing.
    }


    private URL propertyInfoUrl(final String property, 
                                final String language) {
        URL result = createPropertyInfoUrl(property, language);
        // Both the per-panel flag and the global DevTools switch are required.
        if (mavenPathAdjustable && DevTools.active()) {
            result = DevTools.mavenResPathAdjust(result);
        }
        return result;
    }
    
    
    private URL createPropertyInfoUrl(final String property,
                                      final String language) {
        URL url;
        try {
            // Resolved relative to the context's directory: context ".../html/error404.html",
            // language "de" and property "info/index" give ".../html/de/info/index.html".
            url = new URL(contextUrl, language + "/" + property + ".html"); 
            LOGGER.trace("{}", url);
        } catch (final MalformedURLException e) {
            LOGGER.error("Malformed URL", e);
            // On a malformed URL the context itself is returned, so callers always get a non-null
            // URL.
            url = contextUrl;
        }
        return url;
    }


    public void forceRefresh() {
    	LOGGER.debug("refresh called");
    	
    	// Without the page's stream description the pane takes the same URL as a new page and
    	// loads it again; a query on the URL would not do for a page inside a jar.
    	URL current = jep.getPage();
        try {
			// Goes straight to the pane and bypasses History, so the stacks and scroll memory are
			// not updated.
			jep.getDocument().putProperty(Document.StreamDescriptionProperty, null);
	        jep.setPage(current);
		} catch (IOException e) {
	        LOGGER.error("refresh failed", e);
		}
    }
    
    
    /**
     * Handles action commands: show-info and show-balance commands display the 
     * corresponding page; "arriba://toggle/" commands toggle a boolean property 
     * of the consultation's data.
     * 
     * @param e The ActionEvent which shall be handled.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getActionCommand().startsWith(Strings.SHOW_INFO_PREFIX.value()) || 
            e.getActionCommand().startsWith(Strings.SHOW_BALANCE_PREFIX.value())) {
            // The full command, prefix included, is used as the relative page path.
            showPropertyInfo(e.getActionCommand(), 
                             false, true);
            // Deferred so the panel is brought forward after the current event has been processed.
            SwingUtilities.invokeLater(() -> SwingUtils.bringToForeground(this, LOGGER));
        } 
        
        if (e.getActionCommand().startsWith("arriba://toggle/")) {
            final String propertyName = e.getActionCommand().substring("arriba://toggle/".length());
            try {
                final Object currentValue = PropertyUtils.getSimpleProperty(consultation.getData(), propertyName);
                // Non-Boolean and null values are left alone. Missing or inaccessible properties
                // are only logged.
                if (currentValue instanceof Boolean) {
                    final Boolean newValue = !((Boolean)currentValue);
                    PropertyUtils.setSimpleProperty(consultation.getData(), propertyName, newValue);
                }
            } catch (final IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
                LOGGER.debug("Error in infopanel toggle hyperlink: ", ex);
            }
        }
    }
    
    
    /**
     * Registers a listener for the action events fired by hyperlinks without URL.
     * 
     * @param l the ActionListener to register.
     */
    public void addActionListener(final ActionListener l) {
        listeners.remove(ActionListener.class, l); // remove before add to avoid duplications
        listeners.add(ActionListener.class, l);
    }
    
    
    private void fireActionEvent(final HyperlinkEvent e) {
        ActionEvent actionEvent = null;
        // One event is created lazily and shared by all listeners; none is built when no listener
        // is registered. Its command is the link's href text.
        for (final ActionListener listener : listeners.getListeners(ActionListener.class)) {
            if (actionEvent == null) {
                String actionCommand = e.getDescription();
                actionEvent = new ActionEvent(this, 
                                              ActionEvent.ACTION_PERFORMED, 
                                              actionCommand);
                LOGGER.debug("actionEvent from hyperlink: {}", actionEvent);
            }
            LOGGER.debug("   ... fired on: {}", listener);
            listener.actionPerformed(actionEvent);
        }
    }
}
