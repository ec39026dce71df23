/*
 * Checks that PreferencesFeedbackStore keeps name, e-mail and per-module messages in a Preferences
 * node: a second store on the same node reads them back, a restored message counts as MODIFIED,
 * and a module never written gives an empty message.
 */
package de.daldalio.arribalib.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldalio.arriba.shared.modules.ModuleId;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreferencesFeedbackStoreTest {

    private final Preferences node = Preferences.userRoot().node("/de/daldalio/arriba/test/feedbackStore");

    @AfterEach
    void removeNode() throws BackingStoreException {
        // The parent node is removed as well, so no test node stays in the user preferences after
        // each test.
        node.parent().removeNode();
    }

    @Test
    void nameEmailAndMessagesSurviveRestart() {
        PreferencesFeedbackStore store = new PreferencesFeedbackStore(node);
        store.nameProperty().set("Dr. Test");
        store.emailProperty().set("dr@example.org");
        store.forModule(ModuleId.CVP).setMessage("Hallo");

        PreferencesFeedbackStore restarted = new PreferencesFeedbackStore(node);
        assertEquals("Dr. Test", restarted.getName());
        assertEquals("dr@example.org", restarted.getEmail());
        assertEquals("Hallo", restarted.forModule(ModuleId.CVP).getMessage());
        assertEquals(Feedback.State.MODIFIED, restarted.forModule(ModuleId.CVP).getState());
        assertEquals("", restarted.forModule(ModuleId.MQU).getMessage());
    }
}
