/*
 * Checks that lowering a TimeoutMonitor's timeout takes effect at once: after 30 s is cut to 100
 * ms, the listener must fire within the 5 s wait.
 */
package de.daldalio.arribalib.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TimeoutMonitorTest {

	@Test
	void shortenedTimeoutTakesEffect() throws InterruptedException {
		CountDownLatch reached = new CountDownLatch(1);
		TimeoutMonitor monitor = new TimeoutMonitor();
		monitor.setActionListener(e -> reached.countDown());
		monitor.setTimeout(30, TimeUnit.SECONDS);
		monitor.setTimeout(100, TimeUnit.MILLISECONDS);
		assertTrue(reached.await(5, TimeUnit.SECONDS));
		monitor.setTimeout(0, TimeUnit.SECONDS);
	}
}
