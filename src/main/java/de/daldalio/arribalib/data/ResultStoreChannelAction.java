/*
 * Base for Swing actions that save one ResultStoreChannel's data. ResultStoreChannel starts with a
 * Dummy, whose IS_DUMMY flag makes it skip the reset it sends on a new start configuration
 * version; firing a Dummy only logs a warning.
 */
package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Strings;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base abstracting implementation of an ARRIBA data save action that will be {@linkplain ResultStoreChannel#setResultStoreChannelAction(ResultStoreChannelAction) attached}
 * to a {@linkplain ResultStoreChannel}.
 *
 */
public abstract class ResultStoreChannelAction extends AbstractAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultStoreChannelAction.class);

    private final ResultStoreChannel resultStoreChannel;

    protected ResultStoreChannelAction(ResultStoreChannel resultStoreChannel) {
        super();
        // Rejects null at construction, so subclasses can use resultStoreChannel() without a null
        // check.
        this.resultStoreChannel = Objects.requireNonNull(resultStoreChannel);
    }

    protected ResultStoreChannel resultStoreChannel() {
        return resultStoreChannel;
    }

    public static class Dummy extends ResultStoreChannelAction {

        public Dummy(ResultStoreChannel resultStoreChannel) {
            super(resultStoreChannel);
            // Stored as Boolean true; ResultStoreChannel reads it with String.valueOf and
            // Boolean.parseBoolean.
            putValue(Strings.IS_DUMMY.value(), true);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            LOGGER.warn("Dummy {} fired by event {}", resultStoreChannel(), e);
        }
    }

}
