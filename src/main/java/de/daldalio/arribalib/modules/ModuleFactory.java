package de.daldalio.arribalib.modules;

import java.util.List;
import java.util.stream.Stream;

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

    /**
     * Get all modules, including those no group lists.
     *
     * @return Stream of modules.
     */
    Stream<Module> allModules();

}
