package de.daldalio.arribalib.util;

import org.apache.commons.lang3.time.StopWatch;

/**
 * Static utility methods for {@link StopWatch}.
 *
 */
public class StopWatchUtils {
    /**
     * Creates a new Stopwatch and immediately starts it.
     *
     * @return the new {@link StopWatch}
     */
    public static StopWatch newStarted() {
        StopWatch result = new StopWatch();
        result.start();
        return result;
    }

    /**
     * Stops the watch and returns it.
     *
     * @return the given stop watch
     */
    public static StopWatch stop(StopWatch stopWatch) {
        if (stopWatch != null) {
            stopWatch.stop();
        }
        return stopWatch;
    }
}
