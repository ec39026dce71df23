package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;

import org.jdesktop.application.AbstractBean;
import org.jdesktop.beansbinding.BeanProperty;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Bean representing data of a text block.
 */
public class TextBlock extends AbstractBean implements SaxEmitter {

    /** Settable states of this text block. */
    public enum State {

        /** Disabled, not settable. */
        DISABLED,
        /** Off. */
        OFF,
        /** Set by treatment. */
        TREATMENT,
        /** Set as suggestion. */
        SUGGESTION,

    }

    // -- model -------------------------------------------------------------

    /** Unique ID. */
    private final String id;
    public String getId() { return id; }

    /** State. */
    private State state = State.OFF;
    public State getState() { return state; }
    /**
     * Private: the state changes only through setEnabled, setByTreatment and setAsSuggestion,
     * which enforce the transitions.
     */
    private void setState(State newValue) {
        final State oldValue = state;
        state = newValue;
        firePropertyChange("state", oldValue, newValue);
    }
    public static final BeanProperty<TextBlock, State> STATE_PROPERTY = BeanProperty.create("state");
    /**
     * These three name setter-only properties. They have no getters, so they can only be written.
     */
    public static final BeanProperty<TextBlock, Boolean> ENABLED_PROPERTY = BeanProperty.create("enabled");
    public static final BeanProperty<TextBlock, Boolean> BY_TREATMENT_PROPERTY = BeanProperty.create("byTreatment");
    public static final BeanProperty<TextBlock, Boolean> AS_SUGGESTION_PROPERTY = BeanProperty.create("asSuggestion");

    /** Whether the long version of this text is used. */
    private boolean longVersion = true;
    public boolean isLongVersion() { return longVersion; }
    public void setLongVersion(final boolean newValue) {
        final boolean oldValue = longVersion;
        longVersion = newValue;
        firePropertyChange("longVersion", oldValue, newValue); }
    public static final BeanProperty<TextBlock, Boolean> LONG_VERSION_PROPERTY = BeanProperty.create(
            "longVersion");

    // -- business methods --------------------------------------------------

    /**
     * Constructor to which a unique ID is passed.
     *
     * @param id unique ID
     */
    public TextBlock(final String id) {
        this.id = id;
    }

    /** Convenience method setting the state depending on the input value. */
    public void setEnabled(final boolean enabled) {
        // Enabling only moves DISABLED to OFF and keeps any other state. Disabling always forces
        // DISABLED, which also drops a treatment or a suggestion.
        if (enabled) {
            if (state == State.DISABLED) {
                setState(State.OFF);
            }
        }
        else {
            setState(State.DISABLED);
        }
    }

    /** Convenience method setting the state depending on the input value. */
    public void setByTreatment(final boolean byTreatment) {
        // Ignored while DISABLED. true overrides a suggestion with TREATMENT, and false resets any
        // other state to OFF.
        if (state != State.DISABLED) {
            if (byTreatment) {
                setState(State.TREATMENT);
            }
            else {
                setState(State.OFF);
            }
        }
    }

    /** Convenience method setting the state depending on the input value. */
    public void setAsSuggestion(final boolean asSuggestion) {
        if (state != State.DISABLED) {
            // A suggestion is set only from OFF and cleared only from SUGGESTION, so this never
            // touches TREATMENT.
            if ((asSuggestion) && (state == State.OFF)) {
                setState(State.SUGGESTION);
            }
            else if ((!asSuggestion) && (state == State.SUGGESTION)) {
                setState(State.OFF);
            }
        }
    }

    /** Implement of {@code SaxEmitter} interface. */
    @Override
    public void toSax(final ContentHandler handler) throws SAXException {
        // Emits one textblock element in the AL namespace, carrying id, state and longVersion as
        // attributes.
        final SimpleAttributes a = new SimpleAttributes().add("id", getId());
        a.add("state", getState());
        a.add("longVersion", isLongVersion());
        Namespace.AL.simpleElement(handler, "textblock", null, a);
    }

    /** Overwritten method including ID. */
    @Override
    public String toString() {
        // The ID is appended so that instances with otherwise equal descriptions can be told
        // apart.
        return String.format("%s[%s]", super.toString(), getId());
    }

}
