package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;

import javafx.beans.property.SimpleStringProperty;

import org.jdesktop.application.AbstractBean;

/**
 * The sender's name and e-mail, shared by all modules, and the {@link Feedback} of each module.
 * Changes of name and e-mail are forwarded as bean property change events.
 */
public abstract class FeedbackStore extends AbstractBean {

    private final SimpleStringProperty name = new SimpleStringProperty(this, "name", "");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");

    protected FeedbackStore() {
        name.addListener((obs, oldValue, newValue) -> firePropertyChange(name.getName(), oldValue, newValue));
        email.addListener((obs, oldValue, newValue) -> firePropertyChange(email.getName(), oldValue, newValue));
    }

    /**
     * The feedback of the given module, the same instance on each call.
     */
    public abstract Feedback forModule(ModuleId id);

    public String getName() {
        return name.get();
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    public String getEmail() {
        return email.get();
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }
}
