/*
 * Holds one module's feedback message together with a status and the time of its last change, as
 * JavaFX properties that are mirrored to AbstractBean property-change events. Edits to the
 * message, and calls from the view model when the name or e-mail change, recompute the status
 * through the two update methods. An invalid e-mail blocks message-driven updates until the e-mail
 * is corrected or cleared. The sender's results are written in directly through setState and
 * setChanged.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.ui.StartupFunctions;

import java.time.Clock;
import java.time.LocalDateTime;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.jdesktop.application.AbstractBean;

public class Feedback extends AbstractBean {

    private final ModuleId moduleId;

    public enum State {
        NEW,
        MODIFIED,
        EMAIL_INVALID,
        DELIVERY,
        FAILED,
        SENT
    }
    
    /**
     * Read by every timestamp taken here, including the initial one in the constructor, because
     * field initializers run before the constructor body.
     */
    private Clock clock = StartupFunctions.getClock();

    private final SimpleObjectProperty<State> state;
    private final ReadOnlyObjectWrapper<LocalDateTime> changed;
    private final SimpleStringProperty message;

    public Feedback(ModuleId moduleId) {
        this.moduleId = moduleId;
        this.state = new SimpleObjectProperty<>(this, "state", State.NEW);
        this.changed = new ReadOnlyObjectWrapper<>(this, "changed", LocalDateTime.now(clock));
        this.message = new SimpleStringProperty(this, "message", "");
        initPropertyChangeSupport();
        this.message.addListener((obs, oldValue, newValue) -> {
            updateStateDueToContentChange();
        });
    }
    
    /**
     * For testing purposes: set a test clock.
     * @param clock is used for {@link Feedback#changed}.
     */
    void overrideClockForTesting(Clock clock) {
        this.clock = clock;
    }

    void updateStateDueToEmailChange(String email) {
        // A blank or empty e-mail is accepted; only a non-blank one that fails the validator gives
        // EMAIL_INVALID.
        if (!StringUtils.isBlank(email) && !EmailValidator.getInstance().isValid(email)) {
            this.state.set(State.EMAIL_INVALID);
        } else {
            // Any accepted e-mail change resets the status from the message alone, replacing
            // DELIVERY, FAILED or SENT as well as EMAIL_INVALID.
            this.state.set(this.message.get().isEmpty() ? State.NEW : State.MODIFIED);
        }
        this.changed.set(LocalDateTime.now(clock));
    }

    void updateStateDueToContentChange() {
        // While the e-mail is invalid, message and name edits leave both the status and the
        // timestamp untouched.
        if (this.state.get() == State.EMAIL_INVALID) {
            return;
        }
        this.state.set(this.message.get().isEmpty() ? State.NEW : State.MODIFIED);
        this.changed.set(LocalDateTime.now(clock));
    }

    /**
     * Re-publishes each JavaFX change to AbstractBean listeners under the property's own name.
     */
    private void initPropertyChangeSupport() {
        this.state.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.state.getName(), oldValue, newValue);
        });
        this.changed.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.changed.getName(), oldValue, newValue);
        });
        this.message.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.message.getName(), oldValue, newValue);
        });
    }

    public ModuleId getModuleId() {
        return moduleId;
    }

    public State getState() {
        return state.get();
    }

    public SimpleObjectProperty<State> stateProperty() {
        return state;
    }

    public void setState(State state) {
        this.state.set(state);
    }

    public LocalDateTime getChanged() {
        return changed.get();
    }

    public ReadOnlyObjectProperty<LocalDateTime> changedProperty() {
        return changed.getReadOnlyProperty();
    }

    public void setChanged(LocalDateTime changed) {
        this.changed.set(changed);
    }

    public String getMessage() {
        return message.get();
    }

    public SimpleStringProperty messageProperty() {
        return message;
    }

    public void setMessage(String message) {
        this.message.set(message);
    }
}
