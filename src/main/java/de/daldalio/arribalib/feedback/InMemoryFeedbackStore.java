/*
 * Keeps feedback per module in memory. A Feedback is created on the first request for a module,
 * and that same instance is returned on every later request.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

public class InMemoryFeedbackStore extends FeedbackStore {

    private final Map<ModuleId, Feedback> feedbackMap = new EnumMap<>(ModuleId.class);

    @Override
    public Feedback forModule(ModuleId id) {
        Objects.requireNonNull(id);
        return feedbackMap.computeIfAbsent(id, Feedback::new);
    }

}
