package de.daldalio.arribalib.modules;

import java.util.List;

/**
 * A named group of modules, shown as one row of buttons.
 */
public interface ModuleGroup {

	String getDisplayName();

	List<Module> getModules();
}
