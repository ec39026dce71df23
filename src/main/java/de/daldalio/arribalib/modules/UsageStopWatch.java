package de.daldalio.arribalib.modules;

import java.util.OptionalLong;

import org.apache.commons.lang3.time.StopWatch;

/**
 * Adds up the time a module is in use, e.g. while its main panel is shown.
 */
public class UsageStopWatch {

	private final StopWatch stopWatch = new StopWatch();

	/**
	 * Starts or resumes the watch with true, suspends it with false. Repeated calls with the same
	 * value change nothing.
	 */
	public void setRunning(boolean running) {
		if (running) {
			if (!stopWatch.isStarted()) {
				stopWatch.start();
			} else if (stopWatch.isSuspended()) {
				stopWatch.resume();
			}
		} else if (stopWatch.isStarted() && !stopWatch.isSuspended()) {
			stopWatch.suspend();
		}
	}

	/**
	 * The summed up running time in milliseconds, empty if the watch has never run.
	 */
	public OptionalLong usageTime() {
		return stopWatch.isStarted() ? OptionalLong.of(stopWatch.getTime()) : OptionalLong.empty();
	}
}
