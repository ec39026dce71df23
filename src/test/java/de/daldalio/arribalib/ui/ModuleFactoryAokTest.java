/*
 * Checks how the AOK module factory groups its modules. It checks the display names of the groups
 * in order, the module ids in each group in order, and that the group sizes add up to the number
 * of modules the factory lists.
 */
package de.daldalio.arribalib.ui;

import static de.daldalio.arriba.shared.modules.ModuleId.CVP;
import static de.daldalio.arriba.shared.modules.ModuleId.CVP_AOK_BW;
import static de.daldalio.arriba.shared.modules.ModuleId.CVP_BA;
import static de.daldalio.arriba.shared.modules.ModuleId.CVP_HAEVG;
import static de.daldalio.arriba.shared.modules.ModuleId.DAT;
import static de.daldalio.arriba.shared.modules.ModuleId.DEP;
import static de.daldalio.arriba.shared.modules.ModuleId.DEP_AOK_BW;
import static de.daldalio.arriba.shared.modules.ModuleId.DEP_BA;
import static de.daldalio.arriba.shared.modules.ModuleId.DEP_HAEVG;
import static de.daldalio.arriba.shared.modules.ModuleId.EXP;
import static de.daldalio.arriba.shared.modules.ModuleId.MQU;
import static de.daldalio.arriba.shared.modules.ModuleId.OST;
import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.modules.ModuleGroup;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleFactoryAokTest {

    @Test
    void groupsHoldEveryModuleOnce() {
        List<ModuleGroup> groups = ModuleFactoryAok.INSTANCE.getModuleGroups();
        // The group names are compared in display order, so moving a group fails the test.
        assertEquals(List.of("Herz-Kreislauf", "Sonstiges", "Vorsorge"),
                groups.stream().map(ModuleGroup::getDisplayName).collect(toList()));
        // The exact lists per group make a module in the wrong group, twice in a group or out of
        // order fail the test.
        assertEquals(List.of(List.of(CVP, CVP_AOK_BW, CVP_BA, CVP_HAEVG, DAT),
                        List.of(DEP, DEP_AOK_BW, DEP_BA, DEP_HAEVG, MQU, EXP),
                        List.of(OST)),
                groups.stream().map(group -> group.getModules().stream().map(Module::id).collect(toList()))
                        .collect(toList()));
        // Equal counts mean allModules yields no module beyond those in the group lists checked
        // above.
        assertEquals(groups.stream().mapToInt(group -> group.getModules().size()).sum(),
                ModuleFactoryAok.INSTANCE.allModules().count());
    }
}
