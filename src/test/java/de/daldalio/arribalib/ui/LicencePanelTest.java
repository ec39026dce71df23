/*
 * Pastes three kinds of text that are not valid licences into the licence panel's text area on the
 * event thread. It then checks that nothing changed: the OK action has no new licence, the
 * consultation keeps the very same licence object, and the licence lines saved in preferences are
 * unchanged.
 */
package de.daldalio.arribalib.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.licence.LicenceCode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LicencePanelTest {

    /** Prose, a framed code with a bogus key length, and a code that needs the missing certificate. */
    @Test
    void pastedCodeIsRefusedWithoutException() throws Exception {
        Consultation consultation = new Consultation();
        Licence licenceBefore = consultation.getLicence();
        // Reading the saved lines before the paste lets the final comparison catch any line the
        // panel writes.
        List<String> savedBefore = LicenceCode.getLicenceLinesFromPreferences();
        // An OK action that does nothing. Only its NEW_LICENCE value is inspected afterwards.
        Action okAction = new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            // The same action is passed for both action parameters, so a licence set through
            // either one would show in the check below.
            LicencePanel panel = new LicencePanel(consultation, okAction, okAction);
            frame.add(panel);
            JTextArea textArea = find(panel, JTextArea.class);
            // Each text replaces the previous one. An exception thrown while handling a text would
            // escape invokeAndWait and fail the test.
            for (String text : List.of("Mein Lizenzcode lautet: 1234",
                    "-----BEGIN-----\nQUJDREVGR0hJSktMTU5PUA==\n-----END-----",
                    "AAAAAEFCQ0RFRkdI")) {
                textArea.setText(text);
            }
            frame.dispose();
        });
        assertNull(okAction.getValue(Strings.NEW_LICENCE.value()));
        // assertSame checks identity, so even an equal but new licence object would fail.
        assertSame(licenceBefore, consultation.getLicence());
        assertEquals(savedBefore, LicenceCode.getLicenceLinesFromPreferences());
    }

    /**
     * Finds the first component of the given type in the container and casts it to that type.
     */
    private static <T> T find(Container container, Class<T> type) {
        return type.cast(SwingTestSupport.find(container, type::isInstance));
    }
}
