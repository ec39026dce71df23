/*
 * Keeps the shared name and e-mail and each module's feedback text in a java.util.prefs node.
 * Values are read when the store, or a module's Feedback, is first built. Listeners then write
 * every later change back under a fixed key.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.constants.Strings;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.prefs.Preferences;

/**
 * Keeps name, e-mail and each module's feedback message in the user preferences, so that they
 * survive a restart.
 */
public class PreferencesFeedbackStore extends FeedbackStore {

    private static final String NAME = "name";
    private static final String EMAIL = "email";

    private final Preferences preferences;
    private final Map<ModuleId, Feedback> feedbackMap = new EnumMap<>(ModuleId.class);

    public PreferencesFeedbackStore() {
        this(Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value()).node(Strings.PREFERENCE_FEEDBACK_STORE.value()));
    }

    /**
     * Package-private, so another preferences node can be handed in; the public constructor uses
     * the node below the user root.
     */
    PreferencesFeedbackStore(Preferences preferences) {
        this.preferences = preferences;
        // Stored values are loaded before the write-back listeners are added, so loading does not
        // write them straight back.
        nameProperty().set(preferences.get(NAME, ""));
        emailProperty().set(preferences.get(EMAIL, ""));
        nameProperty().addListener((obs, oldValue, newValue) -> preferences.put(NAME, newValue));
        emailProperty().addListener((obs, oldValue, newValue) -> preferences.put(EMAIL, newValue));
    }

    @Override
    public Feedback forModule(ModuleId id) {
        Objects.requireNonNull(id);
        // computeIfAbsent builds each module's Feedback once and returns the same one afterwards.
        // Its text lives in a child node under the constant's name(), and an absent entry starts
        // as an empty string.
        return feedbackMap.computeIfAbsent(id, moduleId -> {
            Preferences feedbacks = preferences.node(Strings.PREFERENCE_FEEDBACKS.value());
            Feedback feedback = new Feedback(moduleId);
            feedback.setMessage(feedbacks.get(moduleId.name(), ""));
            feedback.messageProperty().addListener((obs, oldValue, newValue) -> feedbacks.put(moduleId.name(), newValue));
            return feedback;
        });
    }
}
