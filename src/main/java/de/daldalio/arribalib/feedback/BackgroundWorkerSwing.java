/*
 * Runs the feedback sending function on a SwingWorker thread and hands the resulting state to the
 * callback on the Swing event dispatch thread.
 */
package de.daldalio.arribalib.feedback;

import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.SwingWorker;

class BackgroundWorkerSwing extends BackgroundWorker<FeedbackDto, Feedback.State> {

    protected BackgroundWorkerSwing(Function<FeedbackDto, Feedback.State> background,
            Consumer<Feedback.State> callback) {
        super(background, callback);
    }

    @Override
    public void execute(FeedbackDto value) {
        SwingWorker<Feedback.State, Object> worker
                = new SwingWorker<Feedback.State, Object>() {

            @Override
            protected Feedback.State doInBackground() {
                return getBackground().apply(value);
            }

            @Override
            protected void done() {
                try {
                    // get() returns the value from doInBackground. If that threw, or the wait was
                    // interrupted, FAILED is passed instead, so the callback still receives a
                    // state.
                    getCallback().accept(get());
                } catch (InterruptedException | ExecutionException e) {
                    getCallback().accept(Feedback.State.FAILED);
                }
            }
        };
        worker.execute();
    }
}
