package de.daldalio.arribalib.modules;

import java.util.List;

/**
 * Module collection.
 */
public interface ModuleFactory {
    /**
     * Get module groups.
     *
     * @return Module groups collection.
     */
    List<ModuleGroup> getModuleGroups();

}
