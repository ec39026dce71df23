package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Markers;
import de.daldalio.arribalib.util.LogUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.EventObject;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jdesktop.application.AbstractBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * A simple but somewhat primitive mechanism to monitor time-outs.
 * <p>
 * Applications must {@linkplain #setActionListener(ActionListener) set an action-listener}. This action-listener will
 * be executed as soon as the time-out defined by {@link #setTimeout(int, TimeUnit)} elapsed.
 * <p>
 * This monitor listens for action, property change, component, change, hyperlink and adjustment events and re-starts
 * an internal timer whenever one of those events occurs. Hence the time-out occurs as soon as no such event occurred
 * during the time of the time-out.
 */
public class TimeoutMonitor extends AbstractBean implements ActionListener, PropertyChangeListener, ChangeListener,
        ComponentListener, HyperlinkListener, AdjustmentListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(TimeoutMonitor.class);

    private static final Marker USAGE = Markers.USAGE.value();

    private Timer timer = null;

    private ActionListener actionListener;

    public TimeoutMonitor() {
    }

    public void setActionListener(ActionListener actionListener) {
        // A running timer gets the listener swapped in place. Otherwise the listener is only
        // stored and attached when setTimeout creates the timer.
        if (timer != null) {
            timer.removeActionListener(this.actionListener);
            timer.addActionListener(actionListener);
        }
        ActionListener actionListener_ = this.actionListener;
        this.actionListener = actionListener;
        firePropertyChange("actionListener", actionListener_, actionListener);
    }

    /**
     * Set a new time-out value. This has immediate effect on the running timer. If the timer was formerly started and
     * then switched off, then it will be - of course - be started. A value of 0 disables the time-out; negative values
     * are ignored.
     *
     * @param timeout a new time-out value
     * @param timeUnit the unit of the time-out value
     */
	public void setTimeout(final int timeout, TimeUnit timeUnit) {
		// Zero stops the timer, strips every listener including the log listener, and drops it.
		// The next positive timeout builds a fresh timer with the current action listener.
		// Negative values match no branch and change nothing.
		if (timeout == 0) {
			if (timer != null) {
                timer.stop();
                Arrays.stream(timer.getActionListeners()).forEach(listener -> timer.removeActionListener(listener));
				timer = null;
			}
			LOGGER.info("   ----------- disabled time-out --------");
		} else if (timeout > 0) {
            // Example: 30 minutes gives 1,800,000 ms.
            int millis = (int) timeUnit.toMillis(timeout);
			if (timer != null) {
				timer.stop();
                timer.setDelay(millis);
                timer.setInitialDelay(millis);
				timer.start();
			} else {
                timer = new Timer(millis, actionListener);
                // The "reached" log listener is attached only if INFO is enabled when the timer is
                // created.
                if (LOGGER.isInfoEnabled()) {
                    timer.addActionListener(e -> LOGGER.info("   ----------- reached time-out --------"));
                }
				// The timer is one-shot and fires once after the idle period. Because restart()
				// starts a stopped timer again, the next event after a time-out begins a new
				// countdown.
				timer.setRepeats(false);
                timer.start();
				if (LOGGER.isInfoEnabled()) {
					// Example: 90 seconds logs "90 seconds (= 1.50 minutes)".
					long timeoutSeconds = timeUnit.toSeconds(timeout);
					double timeoutMinutes = timeoutSeconds / 60d;
					LOGGER.info(String.format("   ----------- time-out set to %d seconds (= %.2f minutes)", timeoutSeconds, timeoutMinutes));
				}
			}
		}
	}

    /**
     * A common mechanism to restart the time-out timer. This method is called for any type of event we know.
     *
     * @param eventObject  the applied event (entailing this method)
     */
    private void restart(EventObject eventObject) {
        LOGGER.trace("restart invoked with {}", eventObject);
		// Without a timer (time-out 0 or never set), events are only traced.
		if (timer != null) {
			timer.restart();
			if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("time-out timer restarted {}", System.currentTimeMillis());
            }
		}
	}

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every action event restarts the countdown. The command prefixes only add usage logging.
        restart(e);

        String command = e.getActionCommand();
        if (command != null && command.startsWith("info/")) {
            LOGGER.info(USAGE, "    Infobutton geklickt");
        }
        if (command != null && command.startsWith("balance/")) {
            LOGGER.info(USAGE, "    Waagebutton geklickt");
        }
    }

    /**
     * We catch changes on Data objects, as well.
     *
     * @param evt the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        restart(evt);

        Object source = evt.getSource();
        // All property changes restart the timer, but only changes on Data objects are logged as
        // data entry.
        if (source instanceof Data) {
            LOGGER.info(USAGE, "    Dateneingabe");
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        restart(e);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        restart(e);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        restart(e);
    }

    @Override
    public void componentShown(ComponentEvent e) {
        restart(e);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        restart(e);

        Object source = e.getSource();
        // A pane that lost its last tab has no selected index and no title to log.
        if (source instanceof JTabbedPane && ((JTabbedPane) source).getSelectedIndex() >= 0) {
            JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
            int selected = tabbedPane.getSelectedIndex();
            String title = tabbedPane.getTitleAt(selected);
            // The tab title is logged with umlauts translated.
            title = LogUtils.translateUmlauts(title);
            LOGGER.info(USAGE, "  Panel: {}", title);
        }
    }
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks (ACTIVATED) count as activity. Merely hovering over a link (ENTERED/EXITED)
        // does not keep the session alive.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            restart(e);
        }
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        restart(e);
    }

}
