/*
 * Supplies the modules and three display groups as an enum singleton. ModReg creates one instance
 * of each module when it is first initialised. allModules and the groups hand out those same
 * instances, so a module reached through a group is identical to the one in the full stream. Each
 * of the twelve ModReg modules is placed in exactly one group. The groups are built once in the
 * INSTANCE constructor and exposed only as unmodifiable views.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.modules.ModuleFactory;
import de.daldalio.arribalib.modules.ModuleGroup;
import de.daldalio.arribalib.modules.cvp.CvpModule;
import de.daldalio.arribalib.modules.cvp.CvpModuleAok;
import de.daldalio.arribalib.modules.cvp.CvpModuleBa;
import de.daldalio.arribalib.modules.cvp.CvpModuleHaevg;
import de.daldalio.arribalib.modules.dat.DatModule;
import de.daldalio.arribalib.modules.dep.DepModule;
import de.daldalio.arribalib.modules.dep.DepModuleAok;
import de.daldalio.arribalib.modules.dep.DepModuleBa;
import de.daldalio.arribalib.modules.dep.DepModuleHaevg;
import de.daldalio.arribalib.modules.exp.ExpModule;
import de.daldalio.arribalib.modules.mqu.MquModule;
import de.daldalio.arribalib.modules.ost.OstModule;
import de.daldalio.arribalib.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * ModuleFactory.
 */
public enum ModuleFactoryAok implements ModuleFactory {
    /**
     * Enum constants are initialised before later static fields, so this constructor runs while
     * MESSAGES is still unassigned; the group constructors must not read it, and only
     * getDisplayName does, later.
     */
    INSTANCE;

    private static final Messages MESSAGES = Messages.forClass(ModuleFactoryAok.class);

    /**
     * Module registry of all modules.
     */
    enum ModReg {
        /**
         * Declaration order here sets the order of allModules, not the order inside the groups.
         */
        CARDIOVASCULAR_PREVENTION(new CvpModule()),
        CARDIOVASCULAR_PREVENTION_AOK(new CvpModuleAok()),
        CARDIOVASCULAR_PREVENTION_BA(new CvpModuleBa()),
        CARDIOVASCULAR_PREVENTION_HAEVG(new CvpModuleHaevg()),
        EXERCISE_PAIN(new ExpModule()),
        DEPRESSION(new DepModule()),
        DEPRESSION_AOK(new DepModuleAok()),
        DEPRESSION_BA(new DepModuleBa()),
        DEPRESSION_HAEVG(new DepModuleHaevg()),
        DUAL_ANTIPLATELET_THERAPY(new DatModule()),
        MQU(new MquModule()),
        OST(new OstModule());

        private final Module module;

        ModReg(Module module) {
            this.module = module;
        }

        Module module() {
            return module;
        }
    }

    /**
     * Get stream of all modules.
     *
     * @return Stream
     */
    @Override
    public Stream<Module> allModules() {
        // Each call builds a new stream over the same shared module instances, in ModReg
        // declaration order.
        return Arrays.stream(ModReg.values())
                .map(ModReg::module);
    }

    private final List<ModuleGroup> moduleGroups;

    ModuleFactoryAok() {
        // The order of adding here is the order that getModuleGroups returns.
        this.moduleGroups = new ArrayList<>();
        this.moduleGroups.add(new HerzKreislaufGruppe());
        this.moduleGroups.add(new SonstigesGruppe());
        this.moduleGroups.add(new VorsorgeGruppe());
    }

    @Override
    public List<ModuleGroup> getModuleGroups() {
        // The view is backed by the list, but callers cannot add or remove groups through it.
        return Collections.unmodifiableList(moduleGroups);
    }

    static class HerzKreislaufGruppe implements ModuleGroup {
        private final List<Module> modules;

        /**
         * Private constructors keep group creation inside the enclosing factory, which makes
         * exactly one of each.
         */
        private HerzKreislaufGruppe() {
            this.modules = new ArrayList<>();
            this.modules.add(ModReg.CARDIOVASCULAR_PREVENTION.module());
            this.modules.add(ModReg.CARDIOVASCULAR_PREVENTION_AOK.module());
            this.modules.add(ModReg.CARDIOVASCULAR_PREVENTION_BA.module());
            this.modules.add(ModReg.CARDIOVASCULAR_PREVENTION_HAEVG.module());
            this.modules.add(ModReg.DUAL_ANTIPLATELET_THERAPY.module());
        }

        @Override
        public String getDisplayName() {
            // Display names are looked up in MESSAGES under the group's class name followed by
            // .displayName.
            return MESSAGES.getString("HerzKreislaufGruppe.displayName");
        }

        @Override
        public List<Module> getModules() {
            return Collections.unmodifiableList(modules);
        }
    }

    static class SonstigesGruppe implements ModuleGroup {
        private final List<Module> modules;

        private SonstigesGruppe() {
            this.modules = new ArrayList<>();
            // EXERCISE_PAIN is added last here although ModReg declares it before DEPRESSION, so
            // this group's order differs from allModules.
            this.modules.add(ModReg.DEPRESSION.module());
            this.modules.add(ModReg.DEPRESSION_AOK.module());
            this.modules.add(ModReg.DEPRESSION_BA.module());
            this.modules.add(ModReg.DEPRESSION_HAEVG.module());
            this.modules.add(ModReg.MQU.module());
            this.modules.add(ModReg.EXERCISE_PAIN.module());
        }

        @Override
        public String getDisplayName() {
            return MESSAGES.getString("SonstigesGruppe.displayName");
        }

        @Override
        public List<Module> getModules() {
            return Collections.unmodifiableList(modules);
        }
    }

    static class VorsorgeGruppe implements ModuleGroup {
        private final List<Module> modules;

        private VorsorgeGruppe() {
            this.modules = new ArrayList<>();
            this.modules.add(ModReg.OST.module());
        }

        @Override
        public String getDisplayName() {
            return MESSAGES.getString("VorsorgeGruppe.displayName");
        }

        @Override
        public List<Module> getModules() {
            return Collections.unmodifiableList(modules);
        }
    }

}
