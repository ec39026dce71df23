/*
 * Base class for toolbar actions whose label, tooltip and optional icon come from a Key constant;
 * each subclass supplies actionPerformed.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.util.Messages;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

abstract class PreviewAction extends AbstractAction {
	
    private static final long serialVersionUID = 1L;
	private static final Messages MESSAGES = Messages.forClass(PreviewAction.class);
									 
    PreviewAction(final Key key) {
		putValue(NAME, key.shortDescription());
        putValue(SHORT_DESCRIPTION, key.shortDescription());
        if (key.imageUrl() != null) {
			putValue(SMALL_ICON, new ImageIcon(key.imageUrl()));
		}
    }

	enum Key {
		
		PREVIEW,
		PRINT,
		SAVE,
		FIRST_PAGE,
		PREV_PAGE,
		NEXT_PAGE,
		LAST_PAGE;

		/**
		 * Each constant looks up NAME.shortDescription and NAME.imageUrl in the messages when the
		 * enum loads. If the resource is not found, imageUrl is null and the constructor adds no
		 * icon.
		 */
		private final String shortDescription = MESSAGES.getString(name() + ".shortDescription");
		private final URL imageUrl = getClass().getClassLoader().getResource(MESSAGES.getString(name() + ".imageUrl"));

		public String shortDescription() {
			return shortDescription;
		}

		public URL imageUrl() {
			return imageUrl;
		}

	}
	
}
