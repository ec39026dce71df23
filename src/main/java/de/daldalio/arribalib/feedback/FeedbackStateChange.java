/*
 * Immutable record of a feedback status together with the moment it was reached, as published by
 * FeedbackSender and copied into Feedback.
 */
package de.daldalio.arribalib.feedback;

import java.time.Clock;
import java.time.LocalDateTime;
import java.util.Objects;

public class FeedbackStateChange {

    private final Feedback.State newState;
    private final LocalDateTime when;

    private FeedbackStateChange(Feedback.State newState, LocalDateTime when) {
        this.newState = newState;
        this.when = when;
    }
    
    public static FeedbackStateChange to(Feedback.State state) {
        // Uses the system clock in the default zone, not the Feedback's own clock.
        return to(state, Clock.systemDefaultZone());
    }

    public static FeedbackStateChange to(Feedback.State state, Clock clock) {
        return new FeedbackStateChange(Objects.requireNonNull(state, "state"), LocalDateTime.now(clock));
    }

    public Feedback.State newState() {
        return newState;
    }

    public LocalDateTime when() {
        return when;
    }
}
