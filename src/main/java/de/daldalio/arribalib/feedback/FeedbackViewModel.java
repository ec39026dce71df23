/*
 * Backs the feedback dialog of one module. Message, name and e-mail are bound both ways to the
 * consultation's feedback store, and the send button's text, its enabled flag and the status line
 * are derived from the module's Feedback status. Name and e-mail edits trigger the Feedback's
 * status updates, and state changes reported by the sender are copied into the Feedback, so the
 * derived properties read everything from that one object. doSend starts delivery through the
 * sender.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.constants.Colors;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.util.Messages;

import java.awt.Color;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.hc.core5.util.Timeout;
import org.jdesktop.application.AbstractBean;

public class FeedbackViewModel extends AbstractBean {

    private static final Messages MESSAGES = Messages.forClass(FeedbackViewModel.class);

    private final SimpleStringProperty message = new SimpleStringProperty(this, "message");
    private final SimpleStringProperty name = new SimpleStringProperty(this, "name");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email");
    private final ReadOnlyStringWrapper stateText = new ReadOnlyStringWrapper(this, "stateText", "");
    private final ReadOnlyStringWrapper sendButtonText = new ReadOnlyStringWrapper(this, "sendButtonText");
    private final ReadOnlyBooleanWrapper sendButtonEnabled = new ReadOnlyBooleanWrapper(this, "sendButtonEnabled", false);
    private final FeedbackSender feedbackSender;

    /**
     * Creates a view model with a default feedback sender.
     *
     * @param consultation
     * @param moduleId
     */
    public FeedbackViewModel(Consultation consultation, ModuleId moduleId) {
        // The default sender posts to the consultation's feedback URI with a 10-second timeout for
        // each phase of the request.
        this(consultation, moduleId,
                new FeedbackSender(
                        consultation.getFeedbackStore(),
                        moduleId,
                        consultation.getFeedbackUri(),
                        Timeout.ofSeconds(10)
                )
        );
    }

    /**
     * Constructor for testing purposes, allowing a different feedback sender
     * to be used.
     *
     * @param consultation
     * @param moduleId
     * @param feedbackSender feedback sender
     */
    FeedbackViewModel(Consultation consultation, ModuleId moduleId, FeedbackSender feedbackSender) {
        Objects.requireNonNull(consultation, "consultation");
        Objects.requireNonNull(moduleId, "moduleId");
        this.feedbackSender = Objects.requireNonNull(feedbackSender, "feedbackSender");
        initPropertyChangeSupport();

        // Every binding below hangs off this one Feedback; with InMemoryFeedbackStore it is the
        // same object the sender reads its message from.
        Feedback feedback = consultation.getFeedbackStore().forModule(moduleId);

        //: state: bidirectional with state and store
        message.bindBidirectional(feedback.messageProperty());

        // Copies both the new status and its timestamp, so the status text shows when the sender
        // reached that state rather than a time from the Feedback's clock.
        feedbackSender.feedbackStateChangeProperty().addListener((obs, oldValue, newValue) -> {
            feedback.setState(newValue.newState());
            feedback.setChanged(newValue.when());
        });

        //: bidirectional with store
        name.bindBidirectional(consultation.getFeedbackStore().nameProperty());

        // A name edit resets the status to NEW or MODIFIED, depending on whether the message is
        // empty, unless the e-mail is invalid.
        name.addListener((obs, oldValue, newValue) -> {
            feedback.updateStateDueToContentChange();
        });

        email.bindBidirectional(consultation.getFeedbackStore().emailProperty());

        // Passes the new value, so a blank e-mail is accepted and a malformed one switches the
        // status to EMAIL_INVALID.
        email.addListener((obs, oldValue, newValue) -> {
            feedback.updateStateDueToEmailChange(newValue);
        });

        sendButtonText.set(MESSAGES.getString("sendButton.text.send", consultation.getLocale()));
        // The binding replaces the text set just above and recomputes it on each status change.
        // FAILED gets the send-again label; every other status gets the plain send label.
        sendButtonText.bind(new StringBinding() {

            {
                super.bind(feedback.stateProperty());
            }

            @Override
            protected String computeValue() {
                String key = (feedback.getState() == Feedback.State.FAILED
                        ? "sendButton.text.sendAgain" : "sendButton.text.send");
                return MESSAGES.getString(key, consultation.getLocale());
            }
        });
        // Sending is possible only in MODIFIED or FAILED. NEW, EMAIL_INVALID, DELIVERY and SENT
        // disable the button, so it stays off while a request is running and, after success, until
        // the content changes again.
        sendButtonEnabled.bind(Bindings
                .equal(feedback.stateProperty(), Feedback.State.MODIFIED)
                .or(Bindings.equal(feedback.stateProperty(), Feedback.State.FAILED))
        );

        // Depends on both status and timestamp, so a repeated status with a newer time still
        // refreshes the text.
        stateText.bind(new StringBinding() {
            {
                super.bind(feedback.stateProperty(), feedback.changedProperty());
            }

            @Override
            protected String computeValue() {
                // The message key is the status name, and its format receives different arguments
                // depending on the case.
                String format = MESSAGES.getString(feedback.getState().name(), consultation.getLocale());
                if (feedback.getState() == Feedback.State.EMAIL_INVALID) {
                    // For EMAIL_INVALID the format gets the red, green and blue components of the
                    // error color; every other status gets the change time.
                    Color color = Colors.ERROR_COLOR.value();
                    return String.format(consultation.getLocale(), format,
                            color.getRed(), color.getGreen(), color.getBlue());
                } else {
                    return String.format(consultation.getLocale(), format,
                            feedback.getChanged());
                }

            }
        });
    }

    /**
     * Mirrors every JavaFX property to AbstractBean listeners; the derived ones fire too, because
     * their bindings update the wrapped values.
     */
    private void initPropertyChangeSupport() {
        this.message.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.message.getName(), oldValue, newValue);
        });
        this.name.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.name.getName(), oldValue, newValue);
        });
        this.email.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.email.getName(), oldValue, newValue);
        });
        this.sendButtonText.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.sendButtonText.getName(), oldValue, newValue);
        });
        this.sendButtonEnabled.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.sendButtonEnabled.getName(), oldValue, newValue);
        });
        this.stateText.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.stateText.getName(), oldValue, newValue);
        });
    }

    public String getMessage() {
        return message.get();
    }

    public StringProperty messageProperty() {
        return message;
    }

    public void setMessage(String message) {
        this.message.set(message);
    }

    public String getName() {
        return name.get();
    }

    public StringProperty nameProperty() {
        return name;
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getEmail() {
        return email.get();
    }

    public StringProperty emailProperty() {
        return email;
    }

    public void setEmail(String email) {
        this.email.set(email);
    }

    public String getStateText() {
        return stateText.get();
    }

    public ReadOnlyStringProperty stateTextProperty() {
        return stateText.getReadOnlyProperty();
    }

    public String getSendButtonText() {
        return sendButtonText.get();
    }

    public ReadOnlyStringProperty sendButtonTextProperty() {
        return sendButtonText.getReadOnlyProperty();
    }

    public boolean isSendButtonEnabled() {
        return sendButtonEnabled.get();
    }

    public ReadOnlyBooleanProperty sendButtonEnabledProperty() {
        return sendButtonEnabled.getReadOnlyProperty();
    }

    public void doSend() {
        // Publishes DELIVERY right away and sends in the background; the outcome arrives later
        // through the listener registered in the constructor.
        this.feedbackSender.send();
    }

}
