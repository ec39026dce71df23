package de.daldalio.arribalib;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/**
 * Finds a component in a Swing tree, for the UI tests.
 */
public final class ComponentSearch {

	private ComponentSearch() {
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
}
