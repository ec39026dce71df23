/*
 * Takes every module from the AOK module factory whose id starts with DEP and checks that these
 * are exactly the four launcher variants, in this order. It opens each one on a fresh consultation
 * and checks the tab titles on the left and right sides.
 */
package de.daldalio.arribalib.modules.dep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.ui.ModuleFactoryAok;

import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class DepModuleTest {

    @Test
    void everyLauncherVariantOpensTheDiagnosticAndTreatmentTabsWithInfoAndFeedback() throws Exception {
        // Filters on the enum name prefix, so any further DEP id would fail the list comparison
        // below.
        List<Module> modules = ModuleFactoryAok.INSTANCE.allModules()
                .filter(module -> module.id().name().startsWith("DEP")).toList();
        assertEquals(List.of(ModuleId.DEP, ModuleId.DEP_AOK_BW, ModuleId.DEP_BA, ModuleId.DEP_HAEVG),
                modules.stream().map(Module::id).toList());
        for (Module module : modules) {
            // Each module opens on its own new consultation, so no data carries over between them.
            DepMain main = assertInstanceOf(DepMain.class, SwingTestSupport.open(module, new Consultation()));
            assertEquals(List.of("Diagnostik", "Behandlung"), titles((JTabbedPane) main.getLeftComponent()));
            assertEquals(List.of("Info", "Rückmeldung"), titles((JTabbedPane) main.getRightComponent()));
        }
    }

    private static List<String> titles(JTabbedPane pane) {
        return IntStream.range(0, pane.getTabCount()).mapToObj(pane::getTitleAt).toList();
    }
}
