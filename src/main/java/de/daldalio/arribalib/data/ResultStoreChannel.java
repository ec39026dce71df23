package de.daldalio.arribalib.data;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.features.ArribaFeature;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;
import de.daldalio.arribalib.util.SaxUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URI;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.jdesktop.application.AbstractBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A channel to save a particular data result.
 *
 */
public class ResultStoreChannel extends AbstractBean implements SaxEmitter {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultStoreChannel.class);

    /**
     * The channel of this instance.
     */
    private final ResultStore.Channel channel;

    /**
     * The consultation driving this instance.
     */
    private final Consultation consultation;

    /**
     * The save status of the channel.
     */
    enum State {
        UNDEFINED_URI, UNDEFINED_FILE, UNDEFINED_ACTION, UNSAVED, SAVED_BY_USER, SAVED_ON_CLOSE, SAVED_ON_EXIT, EXCEPTION,
    }

    /**
     * The save status of the channel.
     */
    private State state = State.UNDEFINED_URI;

    /**
     * Is the underlying data sufficient to be saved?
     */
    private boolean dataSufficientToSave = false;

    /**
     * If the underlying URI is a "file" (as opposed to a web URL), then this field refers to the file. If the URI is
     * something else (e.g., web URL, or no URI at all), this field is {@code null}.
     */
    private File file;

    /**
     * If set, this URI is the target location, where the file should be saved. How to save something to the given URI
     * is determined by the action.
     * @see #action
     */
    private URI uri;

    /**
     * The action determining the saving of the underlying data.
     */
    private Action action;

    /**
     * Delegate action, that delegates to the save action above.
     */
    private final Action byUserDelegateAction;

    /**
     * Delegate action, that delegates to the save action above.
     */
    private final Action onExitDelegateAction;

    /**
     * Exception that occurred while trying to save the underlying data or to set a non-file URI.
     */
    private Exception exception;

    /**
     * At this instant the save status has been recorded.
     */
    private long when = System.currentTimeMillis();

    /**
     * Create a channel for the given consultation.
     * @param channel   the channel to use
     * @param consultation  the consultation driving this channel
     */
    ResultStoreChannel(ResultStore.Channel channel, Consultation consultation) {
        super();
        this.channel = channel;
        this.consultation = consultation;
        // A channel starts with the dummy action, so action is non-null before any setter runs.
        // Its IS_DUMMY flag makes the reset listener below skip it.
        this.action = new ResultStoreChannelAction.Dummy(this);
        // The delegates call this channel's save methods and never hold the action, so replacing
        // the action later needs no rebinding. Their enabled state is driven only by
        // setDataSufficientToSave.
        this.byUserDelegateAction = new AbstractAction(channel.name()) {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveByUser();
            }

        };
        this.onExitDelegateAction = new AbstractAction(channel.name()) {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveOnExit();
            }

        };

        // As soon as the start configuration version of the consultation changes, reset this channel's pipeline,
        // unless the action is still the dummy action.
        consultation.addPropertyChangeListener("startConfigurationVersion", e -> {
            // String.valueOf turns a missing flag into "null", which parses as false. Only an
            // action whose IS_DUMMY value reads "true" is skipped. The action is null after
            // setResultStoreChannelAction(null), hence the null check.
            if (action != null && !Boolean.parseBoolean(String.valueOf(action.getValue(Strings.IS_DUMMY.value())))) {
                // The reset event carries the consultation as source and "ResetPipeline" as
                // command, unlike save events, which carry a State name.
                this.action.actionPerformed(new ActionEvent(consultation, ActionEvent.ACTION_PERFORMED, "ResetPipeline"));
            }
        });
    }

    /**
     * Get the URI configured to this channel.
     *
     * @return the target location representing this channel; this value may be {@code null}.
     * @see #setUri(URI)
     */
    public URI getUri() {
        return uri;
    }

    /**
     * Set the target location to this channel. If a {@code URI} is set, then it must be a "file" URI, as opposed
     * to some web URI. For other types of URI the exception is recorded and the channel is left without a file.
     * <p>
     * A null value marks the URI as undefined. If the target already contains data, then that data is NOT deleted.
     *
     * @param uri   the target location representing this channel
     */
    public void setUri(URI uri) {
        File newFile = null;

        // Only file URIs are handled. For this to be checked, the uri is translated into a file; a failure is recorded
        // as exception.
        if (uri != null) {
            try {
                // new File(URI) rejects any URI that is not an absolute, hierarchical "file:" URI
                // by throwing IllegalArgumentException.
                newFile = new File(uri);
            } catch (IllegalArgumentException e) {
                exception = new ArribaException("Only 'file:' URIs are allowed", e);
                state = State.EXCEPTION;
            }
        }

        // This chain runs after the catch above, so a rejected URI ends in UNDEFINED_FILE. The
        // exception field still holds the cause.
        if (uri == null) {
            state = State.UNDEFINED_URI;
        } else if (newFile == null) {
            state = State.UNDEFINED_FILE;
        } else if (!newFile.equals(file)) {
            if (action == null) {
                state = State.UNDEFINED_ACTION;
            } else {
                action.setEnabled(dataSufficientToSave);    // the action should be disabled as long as the data is not sufficient
                state = State.UNSAVED;
            }
        }
        // On a null or rejected URI, file becomes null as well.
        file = newFile;
        URI uri_ = this.uri;
        this.uri = uri;
        firePropertyChange("uri", uri_, uri);
    }

    /**
     * Set the action determining the saving of the underlying data.
     *
     * @param action    the action; a null value is interpreted as "no save action available"
     */
    public void setResultStoreChannelAction(ResultStoreChannelAction action) {
        if (action == null) {
            state = State.UNDEFINED_ACTION;
        } else {
            // The new action is enabled or disabled before it is installed, so it never fires
            // while the data is insufficient.
            action.setEnabled(dataSufficientToSave);    // the action should be disabled as long as the data is not sufficient
            if (file != null) {
                state = State.UNSAVED;
            } else {
                state = uri != null ? State.UNDEFINED_FILE : State.UNDEFINED_URI;
            }
        }
        Action action_ = this.action;
        this.action = action;
        firePropertyChange("action", action_, action);
    }

    public Action getResultStoreChannelAction() {
        return action;
    }

    /**
     * Get the exception from the last save attempt.
     * @return the last exception
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Delegate action to the "save by user" action.
     * @return  delegate action
     */
    public Action getByUserDelegateAction() {
        return byUserDelegateAction;
    }

    /**
     * Save to the underlying action initiated by the user.
     */
    public void saveByUser() {
        doSave(State.SAVED_BY_USER);
    }

    /**
     * Save to the underlying action due to closing the consultation.
     */
    void saveOnClose() {
        doSave(State.SAVED_ON_CLOSE);
    }

    /**
     * Save to the underlying action due to exiting the consultation.
     */
    void saveOnExit() {
        doSave(State.SAVED_ON_EXIT);
    }

    /**
     * Save to the underlying action.
     *
     * @param desired   how the action is initiated?
     */
    private void doSave(State desired) {
        Objects.requireNonNull(desired);

        // Only UNSAVED and EXCEPTION lead to a save attempt. Once saved, further calls do nothing
        // until setUri or setResultStoreChannelAction puts the state back to UNSAVED. Both states
        // are set only while an action is installed.
        if (state == State.UNSAVED || state == State.EXCEPTION) {

            if (action.isEnabled()) {
                try {
                    // The command is the desired state's name, e.g. "SAVED_ON_EXIT", so the action
                    // can tell what triggered it.
                    ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, desired.name());
                    action.actionPerformed(e);
                    // The exception is cleared and the timestamp is taken only on success. A
                    // failed attempt keeps the previous time.
                    exception = null;
                    state = desired;
                    when = System.currentTimeMillis();
                } catch (Exception e) {
                    // Any exception thrown by the action is wrapped together with the target URI
                    // and leaves the channel retryable in EXCEPTION.
                    exception = new ArribaException("Failed to save to: " + uri, e);
                    LOGGER.warn(String.format("doSave(%s) for channel %s failed", desired, channel), exception);
                    state = State.EXCEPTION;
                }
            } else {
                LOGGER.debug("{} is disabled", action);
            }
        }
        LOGGER.debug("doSave({}) for channel {}, result={}", desired, channel, state);
    }

    /**
     * If the underlying data is sufficient, the save action is enabled.
     *
     * @param sufficientToSave  true / false
     */
    public void setDataSufficientToSave(boolean sufficientToSave) {
        this.dataSufficientToSave = sufficientToSave;
        // The delegates and the installed action are switched together. A disabled action makes
        // doSave log and skip.
        byUserDelegateAction.setEnabled(sufficientToSave);
        onExitDelegateAction.setEnabled(sufficientToSave);
        if (action != null) {
            action.setEnabled(sufficientToSave);
        }
    }

    @Override
    public void toSax(ContentHandler handler) throws SAXException {
        // A channel without a URI emits no element at all.
        if (state != State.UNDEFINED_URI) {
            // Timestamps are written as ISO 8601 extended date-time with zone offset.
            FastDateFormat dateFormat = DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT;
            SimpleAttributes channelAttributes = new SimpleAttributes()
                .add("id", patchedId());
            if (ArribaFeature.SHOW_CHANNEL_STATE_IN_STATUS_XML.isActive()) {
                // The raw state attribute appears only while this feature is active.
                channelAttributes.add("state", state);
            }
            final String CHANNEL_ELEMENT = "channel";
            Namespace.AS.startElement(handler, CHANNEL_ELEMENT, channelAttributes);
            switch (state) {
                case UNDEFINED_URI:
                    // we should never be here (unless someone defines it so above).
                    Namespace.AS.simpleElement(handler, "undefined");
                    break;
                case UNDEFINED_FILE:
                    Namespace.AS.simpleElement(handler, "undefined", "Unable to convert uri to a file: " + uri);
                    break;
                case UNDEFINED_ACTION:
                    Namespace.AS.simpleElement(handler, "undefined", "Please contact the author! No action defined for file = " + file);
                    break;
                case UNSAVED:
                    Namespace.AS.simpleElement(handler, "unsaved");
                    break;
                case SAVED_BY_USER:
                case SAVED_ON_CLOSE:
                case SAVED_ON_EXIT:
                    SimpleAttributes savedAttributes = new SimpleAttributes().add("when", dateFormat.format(when));
                    // byUser is true only for SAVED_BY_USER; close and exit saves report false.
                    savedAttributes.add("byUser", (state == State.SAVED_BY_USER));
                    // With no file the element text is empty rather than "null".
                    Namespace.AS.simpleElement(handler, "saved", Objects.toString(file, ""), savedAttributes);
                    break;
                case EXCEPTION:
                    // EXCEPTION is reached here only after a failed doSave, which always sets the
                    // exception.
                    SaxUtils.throwableToSax(handler, this.exception);
                    break;
                default:
                    // nothing to do
            }
            Namespace.AS.endElement(handler, CHANNEL_ELEMENT);
        }
    }
    /**
     * Keeps the legacy id 'result-pdf' for the CVP result PDF channel of consultations whose start configuration
     * version begins with "1"; all other channels use their own id.
     *
     * @return id to show as an attribute of the {@code &lt;channel&gt;} element in the status.xml
     */
    String patchedId() {
        // The version is checked for null before startsWith. Version "1.4" yields "result-pdf",
        // but "10.0" also matches; "2.0" or null falls back to channel.id().
        if (channel == ResultStore.Channel.RESULT_PDF_CVP
                && consultation.getStartConfigurationVersion() != null
                /*
                 * very rough proxy to detect consultations based on 1st gen CVP.
                 */
                && consultation.getStartConfigurationVersion().startsWith("1")) {
            return "result-pdf";
        } else {
            return channel.id();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ResultStoreChannel").append("{").append("channel=").append(channel).append(", state=").append(state)
            .append(", dataSufficientToSave=").append(dataSufficientToSave)
            .append(", uri=").append(uri)
            .append("}");
        return sb.toString();
    }
}
