package de.daldalio.arribalib;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.LibraryCallback;
import de.daldalio.arribalib.modules.Module;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Helpers of the UI tests.
 */
public final class SwingTestSupport {

	private SwingTestSupport() {
	}

	/** The first component below the container, depth first, that passes the test; null if none. */
	public static Component find(Container container, Predicate<Component> test) {
		for (Component component : container.getComponents()) {
			if (test.test(component)) {
				return component;
			}
			if (component instanceof Container) {
				Component found = find((Container) component, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits up to 10 s for a dialog to show and returns it; null if none shows. */
	public static JDialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
		}
		return null;
	}

	/** Opens the module as the launcher does, through its start action, and returns what it shows. */
	public static JComponent open(Module module, Consultation consultation) throws Exception {
		AtomicReference<JComponent> body = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			module.setLibraryCallback(new LibraryCallback() {
				@Override
				public Consultation getConsultation() {
					return consultation;
				}

				@Override
				public void setBodyComponent(JComponent component) {
					body.set(component);
				}

				@Override
				public void setModuleOverviewAction(Action action) {
				}
			});
			module.getStartAction().actionPerformed(new ActionEvent(module, ActionEvent.ACTION_PERFORMED, null));
		});
		return body.get();
	}
}
