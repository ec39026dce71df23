/*
 * Checks the demo licence against every module of the AOK factory on two days around its last
 * valid day. It also checks the label text that Library builds, using a fixed clock. Trial data
 * can land under a user preferences node, so the test records the keys present beforehand.
 * Afterwards it removes any key added during the run and flushes the node.
 */
package de.daldalio.arribalib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.licence.ArribaLibAokDemoLicence;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.modules.Module;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LibraryTest {

    /** Day 0 of the trial is seven days before its last day; day 8 is the day after. */
    @Test
    void demoLicenceEnablesBaseModulesForSevenDaysThenOnlyCvp() throws Exception {
        Preferences trialData = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value())
                .node(Strings.PREFERENCE_TRIAL_DATA.value());
        // Taken before anything else, so the cleanup removes only keys this test added.
        List<String> keysBefore = List.of(trialData.keys());
        try {
            Licence demo = new ArribaLibAokDemoLicence();
            LocalDate day0 = demo.validUntil().minusDays(7);
            LocalDate day8 = demo.validUntil().plusDays(1);
            // On both days, all six base modules must be visible. They are enabled only on day 0.
            Set<ModuleId> base = EnumSet.of(ModuleId.CVP, ModuleId.DAT, ModuleId.DEP, ModuleId.EXP,
                    ModuleId.MQU, ModuleId.OST);

            assertEquals(base, ids(demo::moduleVisible, day0));
            assertEquals(base, ids(demo::moduleEnabled, day0));
            assertEquals(base, ids(demo::moduleVisible, day8));
            // After expiry the modules stay visible, but only CVP stays enabled.
            assertEquals(EnumSet.of(ModuleId.CVP), ids(demo::moduleEnabled, day8));

            // The licence text contains "noch 7 Tage" on day 0 and "abgelaufen" on the day after
            // the last valid day.
            assertTrue(demo.licenceText(day0).contains("noch 7 Tage"));
            assertTrue(demo.licenceText(day8).contains("abgelaufen"));
            assertTrue(Library.getVersionAndExpirationDateLabelText(demo, clockAt(day0))
                    .contains("Demo-Lizenz gültig bis"));
            // After expiry, the label shows only the version line, without the demo date.
            assertEquals("Version: " + Version.INSTANCE.info(),
                    Library.getVersionAndExpirationDateLabelText(demo, clockAt(day8)));
        } finally {
            // Keys that existed before the test are left untouched, even if the test changed their
            // values.
            for (String key : trialData.keys()) {
                if (!keysBefore.contains(key)) {
                    trialData.remove(key);
                }
            }
            trialData.flush();
        }
    }

    /**
     * Applies a visibility or enablement check for one date to every module of the AOK factory.
     * The ids are collected into an EnumSet, so the comparisons ignore order.
     */
    private static Set<ModuleId> ids(BiPredicate<Module, LocalDate> test, LocalDate at) {
        return ModuleFactoryAok.INSTANCE.allModules().filter(m -> test.test(m, at))
                .map(Module::id)
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(ModuleId.class)));
    }

    private static Clock clockAt(LocalDate day) {
        // Fixes the clock at the start of that day in the system zone, so the label code sees
        // exactly that date.
        return Clock.fixed(day.atStartOfDay(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }
}
