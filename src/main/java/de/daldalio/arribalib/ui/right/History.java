package de.daldalio.arribalib.ui.right;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class for the {@link InfoPanel}'s history implementation
 * (manages the pages shown in a {@link JEditorPane} together with their
 * scroll positions, and provides back and forward actions to switch
 * history entries).
 */
class History {
    /**
     * Pane whose "page" property drives all navigation; every page load in this class goes through
     * jepSetPage so the connect check runs first.
     */
    private final JEditorPane jep;
    
    private final JScrollPane jsp;
    
    /**
     * Top entry is the page Back restores. Entries are pushed only after a load succeeds, so a
     * failed navigation leaves both stacks as they were.
     */
    private final Stack<History.HistoryItem> backStack;
    
    private final Action backAction;
    
    private final Stack<History.HistoryItem> forwardStack;
    
    private final Action forwardAction;
    
    /**
     * This member supports the scrolling feature: If set internally, the next 
     * scroll position will be set during the next page change (primarily 
     * when users navigate in the history using the back/forward buttons). 
     * Must be set directly before the next page operation, because it will 
     * be evaluated in the subsequent propertyChangeEvent.
     */
    private int nextPreferredVerticalScrollPosition = -1;
    
    
    private static final Logger LOGGER = LoggerFactory.getLogger(History.class);


    /**
     * Constructor initializes history for a {@link JEditorPane} and its
     * {@link JScrollPane} 
     * 
     * @param jep <code>JEditorPane</code> to manage history for.
     * @param jsp The <code>JScrollPane</code> in which the jep is embedded.
     */
    History(final JEditorPane jep, final JScrollPane jsp) {
        this.jep = jep;
        this.jsp = jsp;
        backStack = new Stack<>();
        backAction = new BackAction("<", null); 
        forwardStack = new Stack<>();
        forwardAction = new ForwardAction(">", null); 
        updateActionStates();

        // JEditorPane fires "page" after it switches documents, so a pending scroll position is
        // applied to the new page and not to the old one.
        this.jep.addPropertyChangeListener("page", e -> processScroll());
    }

    
    /**
     * Internal class for the back button action.
     */
    class BackAction extends AbstractAction {
        BackAction(final String text, final Icon icon) {
            super(text, icon);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Asserts run only with -ea; otherwise peek() on an empty stack throws
            // EmptyStackException. The action is disabled whenever the stack is empty, so this is
            // not expected.
            assert !backStack.isEmpty() : "Back stack is empty!";
            // Captured before setPage, because afterwards jep.getPage() returns the restored URL.
            HistoryItem item = generateHistoryItem();
            // peek rather than pop, so the entry stays on the stack if the load fails.
            if (setPage(backStack.peek())) {
                backStack.pop();
                forwardStack.push(item);
                LOGGER.debug("(back) bs: {}", backStack);
                LOGGER.debug("(back) fs: {}", forwardStack);
                updateActionStates();
            }
        }
    }

    
    /**
     * Internal class for the forward button action.
     */
    class ForwardAction extends AbstractAction {
        ForwardAction(final String text, final Icon icon) {
            super(text, icon);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            assert !forwardStack.isEmpty() : "Forward stack is empty!";
            HistoryItem item = generateHistoryItem();
            if (setPage(forwardStack.peek())) {
                forwardStack.pop();
                backStack.push(item);
                LOGGER.debug("(forw) bs: {}", backStack);
                LOGGER.debug("(forw) fs: {}", forwardStack);
                updateActionStates();
            }
        }
    }

    
    /**
     * Updater method to enable/disable the buttons
     */
    private void updateActionStates() {
        backAction.setEnabled(!backStack.isEmpty());
        forwardAction.setEnabled(!forwardStack.isEmpty());
    }


    /**
     * Get the backAction object (a JButton with it should be created)
     * @return The Action object to be wrapped in a button
     */
    Action getBackAction() {
        return backAction;
    }


    /**
     * Get the forwardAction object (a JButton with it should be created)
     * @return The Action object to be wrapped in a button
     */
    Action getForwardAction() {
        return forwardAction;
    }
    
    /**
     * Wrapper method to {@link #init(URL)} and {@link #add(URL)}.
     * @param url The url to load.
     * @param initHistory If true, history is initialized with the new page. If false, 
     * 		the page is appended to the history.
     * @return true if everything went fine; false if page is not found (or another
     * 		IO error occurred).
     * @see #init(URL)
     * @see #add(URL)
     */
    boolean load(final URL url,
                 final boolean initHistory) {
        if (initHistory) {
            return init(url);
        }

        return add(url);
    }

    
    /**
     * Initializes the history with a single item. This is required to start the history
     * and sets the first page.
     * If an error occurred, appropriate log entries are written, and false
     * is returned (e.g. in case of "page not found"). In that case, history and gui are not
     * changed. Internal method.
     * @param url The url to load.
     * @return true if everything went fine; false if page is not found (or another
     * 		IO error occurred).
     */
    private boolean init(final URL url) {
        try {
            // The page is set before the stacks are cleared. An IOException skips the clearing, so
            // history and display stay unchanged.
            jepSetPage(url);

            backStack.clear();
            // Setting both actions disabled directly matches updateActionStates(), since both
            // stacks are now empty.
            backAction.setEnabled(false);
            forwardStack.clear();
            forwardAction.setEnabled(false);

            return true;
        } catch (final IOException e) {
            LOGGER.debug("init: {}", e.getMessage());
            return false;
        }
    }
    
    
    /**
     * Checks that the URL can be connected to (500 ms timeout) before
     * setting it as the editor pane's page.
     */
    private void jepSetPage(URL url) throws IOException {
        Objects.requireNonNull(url);
        
        // Opening and connecting first makes an unreachable page fail with IOException before the
        // pane is touched. The 500 ms limit covers only establishing the connection. The probe's
        // stream is closed again, as the pane opens its own.
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(500);
        urlConnection.connect();
        urlConnection.getInputStream().close();
        
        LOGGER.trace("set page: {}", url);
        jep.setPage(url);
    }
    

    /**
     * An URL is appended to the history.
     * The enabled state of the navigation buttons is managed by this method.
     * @param url the URL to be added.
     * @return true if everything went fine; false if page is not found (or another
     * 		IO error occurred).
     */
    boolean add(final URL url) {
        try {
            // Must be read before the load. It is null while no page is loaded yet, and then
            // nothing is pushed and the button states stay as they are.
            HistoryItem prev = generateHistoryItem(); 
            jepSetPage(url);

            if (prev != null) {
                backStack.push(prev);
                // Following a new link discards the forward entries, as in a browser.
                forwardStack.clear();
                LOGGER.debug("(add) bs: {}", backStack);
                LOGGER.debug("(add) fs: {}", forwardStack);
                updateActionStates();
            }

            return true;
        } catch (final IOException e) {
            LOGGER.debug("add: {}", e.getMessage());
            return false;
        }
    }
    
    
    /**
     * Sets the content to the history item given. Returns false (and logs an error
     * in the log) if the item could not be displayed (because URL not found).
     * @param item The history item.
     * @return true if everything went fine; false if page is not found (or another
     * 		IO error occurred).
     */
    private boolean setPage(final HistoryItem item) {
        Objects.requireNonNull(item);
        LOGGER.debug("setPage: {}", item);                

        try {
            nextPreferredVerticalScrollPosition = item.getVerticalScrollBarPosition();
            // ensures that the next scroll position is stored before the set-Page

            URL loadedUrl = jep.getPage();
            URI loadedUri = ((loadedUrl != null) ? loadedUrl.toURI() : null);
            jepSetPage(item.getUrl());
            // Compared as URI because URI.equals is textual, while URL.equals may resolve host
            // names.
            if (item.getUri().equals(loadedUri)) {
                LOGGER.debug("Invoke processScroll directly (propertyChange not fired)...");
                processScroll(); // the page did not change, so no propertyChange is fired;
                                 // the scroll position is processed directly here
            }

            // The guard avoids building the message when debug is off. The substring keeps the
            // last path segment, e.g. ".../de/index.html" gives "index.html".
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(String.format("before return: jep.getPage = %s, scrollpos = %d",
                               jep.getPage().toString().substring(jep.getPage().toString().lastIndexOf("/") + 1),
                               jsp.getVerticalScrollBar().getValue()));
            }
            return true;
        } catch (final IOException e) {
            LOGGER.error("Page not found in history item " + item, e);
            nextPreferredVerticalScrollPosition = -1;
            return false;
        } catch (final URISyntaxException e) {
            LOGGER.error("Current page's URL could not get converted to an URI.", e);
            nextPreferredVerticalScrollPosition = -1;
            return false;
        }
    }
    
    
    /**
     * This method is invoked by the jep instance in case of a page change. If a preferred
     * vertical scroll position was set, it is applied and reset.
     */
    private void processScroll() {
        // -1 means nothing pending. Resetting after use stops a later page change from add(),
        // which never sets a position, from reusing an old one.
        if (nextPreferredVerticalScrollPosition >= 0) {
            LOGGER.debug("Try to set vertical scroll position to {}", nextPreferredVerticalScrollPosition);
            jsp.getVerticalScrollBar().setValue(nextPreferredVerticalScrollPosition);
            nextPreferredVerticalScrollPosition = -1;
        }
    }
    
    
    /**
     * Generates a {@link HistoryItem} based on the current page (URL, scroll position).
     * Returns null if the jep has no page loaded. 
     * @return The history item or null
     */
    private HistoryItem generateHistoryItem() {
        HistoryItem item = null;
        
        if (jep.getPage() != null) {
            // HistoryItem requires a loaded page, which the null check above guarantees.
            item = new HistoryItem(jep, jsp);
            LOGGER.debug("(generate) {}", item);
        } else {
            LOGGER.debug("(generate) (No item created)");
        }
        
        return item;
    }
    
    
    /**
     * Class for item management in the history stacks: Encapsulates the URI of a page
     * and its vertical scroll position. Is only a data model object.
     */
    private static class HistoryItem {
        private final URI uri;
        
        private final int verticalScrollBarPosition;
        
        
        /**
         * Snapshot of the current page and scroll offset. Throws NullPointerException if no page
         * is loaded, and IllegalArgumentException if the URL has no URI form.
         */
        HistoryItem(final JEditorPane jep, final JScrollPane jsp) {
            URL url = Objects.requireNonNull(jep.getPage(), 
                                             "Illegal state: jep has no loaded page!");
            try {
                this.uri = url.toURI();
            } catch (final URISyntaxException e) {
                throw new IllegalArgumentException("Illegal URL: could not be converted to an URI.",
                                                   e);
            }
            this.verticalScrollBarPosition = jsp.getVerticalScrollBar().getValue();
        }
        
        
        int getVerticalScrollBarPosition() {
            return verticalScrollBarPosition;
        }
        
        
        /**
         * Round trip of a URI that came from a URL. Failure is treated as an illegal state, not as
         * a recoverable error.
         */
        URL getUrl() {
            try {
                return uri.toURL();
            } catch (final MalformedURLException e) {
                throw new IllegalStateException("uri not convertable to URL", e);
            }
        }
        
        
        URI getUri() {
            return uri;
        }
        
        
        @Override
        public String toString() {
            // E.g. uri ".../html/de/index.html" with position 120 gives "index.html (120)".
            final String uriStr = uri.toString();
            return String.format("%s (%d)", 
                                 uriStr.substring(uriStr.lastIndexOf("/") + 1),
                                 verticalScrollBarPosition);
        }


        @Override
        public int hashCode() {
            final int PRIME = 31;
            int result = 1;
            // Same fields as equals, so equal items hash alike. Two visits to one page at
            // different scroll offsets are different items.
            result = PRIME * result + verticalScrollBarPosition;
            result = PRIME * result + ((uri == null) ? 0 : uri.hashCode());
            return result;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            HistoryItem other = (HistoryItem)obj;
            if (verticalScrollBarPosition != other.verticalScrollBarPosition) {
                return false;
            }
            if (uri == null) {
                return (other.uri == null);
            }
            return uri.equals(other.uri);
        }
    }
}
