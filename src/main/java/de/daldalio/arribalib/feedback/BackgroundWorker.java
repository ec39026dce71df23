package de.daldalio.arribalib.feedback;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Subclasses are able to execute a task out of the UI thread and call its
 * callback within the UI thread.
 *
 * @param <V> type of the param
 * @param <R> type of the result passed to the callback
 */
public abstract class BackgroundWorker<V, R> {

    private final Function<V, R> background;
    private final Consumer<R> callback;

    protected BackgroundWorker(Function<V, R> background, Consumer<R> callback) {
        this.background = background;
        this.callback = callback;
    }

    public Function<V, R> getBackground() {
        return background;
    }

    public Consumer<R> getCallback() {
        return callback;
    }

    /**
     * Implementations run the background function off the UI thread and then pass its result to
     * the callback on the UI thread.
     */
    public abstract void execute(V value);
}
