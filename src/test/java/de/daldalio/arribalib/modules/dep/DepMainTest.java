/*
 * Drives the depression module's main panel by clicking PHQ-9 answer buttons on the event thread.
 * It checks the score and assessment labels, the episode and score adopted into Data, which
 * treatment check boxes are enabled, and what reaches the result XML. One test also opens an OST
 * panel on the same consultation. There, a suicidal answer confirmed in a dialog leaves the
 * treatment options off and turns the OST print preview off once the OST PDF has been rebuilt.
 * Another test walks each score band at its lowest sum and checks that choosing an episode by hand
 * clears the adopted score.
 */
package de.daldalio.arribalib.modules.dep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.SwingTestSupport;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.modules.ost.OstModule;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.DepressiveEpisode;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.ui.right.PrintPanelFop;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DepMainTest {

    /**
     * Questions in answer order: answer i goes to QUESTIONS[i], and each button name is the
     * question's enum name, a dot, and the answer's enum name.
     */
    private static final DepMessage[] QUESTIONS = {
        DepMessage.PHQ9_QUESTION_A, DepMessage.PHQ9_QUESTION_B, DepMessage.PHQ9_QUESTION_C,
        DepMessage.PHQ9_QUESTION_D, DepMessage.PHQ9_QUESTION_E, DepMessage.PHQ9_QUESTION_F,
        DepMessage.PHQ9_QUESTION_G, DepMessage.PHQ9_QUESTION_H, DepMessage.PHQ9_QUESTION_I};

    private final Consultation consultation = new Consultation();
    private final Data data = consultation.getData();
    private DepModule module;
    /**
     * module and main are both assigned in open() on the event thread; each call creates a new
     * module and panel.
     */
    private DepMain main;

    private void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            module = new DepModule();
            main = assertInstanceOf(DepMain.class, module.getAndResetMainPanel(consultation));
        });
    }

    /** Clicks one answer button per question, then the adopt button (unless a dialog opens). */
    private void answer(int... points) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < points.length; i++) {
                // The point value picks the answer by ordinal, so 0 is the first DiagnosticAnswer
                // constant. A value past the last constant throws ArrayIndexOutOfBoundsException.
                DiagnosticAnswer answer = DiagnosticAnswer.values()[points[i]];
                // doClick(0) presses the button with no hold time, so clicking nine buttons causes
                // no pauses.
                button(QUESTIONS[i].name() + "." + answer.name()).doClick(0);
            }
        });
    }

    @Test
    void phq9OfEightIsAMildEpisodeThatEnablesTreatmentAndEndsInTheResultXml(@TempDir Path dir) throws Exception {
        // The result channels point into the temp folder before the module opens.
        consultation.setResultXmlVersion("2.6");
        consultation.getResultStore().getChannel(Channel.STATUS).setUri(dir.resolve("status.xml").toUri());
        consultation.getResultStore().getChannel(Channel.RESULT_XML).setUri(dir.resolve("result.xml").toUri());
        open();
        // This must come after open(), because module is still null before that call.
        StartupFunctions.addResultStoreActions(consultation, module);
        // 1+2+1+0+1+2+1+0+0 = 8, with the last question answered 0.
        answer(1, 2, 1, 0, 1, 2, 1, 0, 0);
        SwingUtilities.invokeAndWait(() -> {
            // Labels are matched on their exact text.
            assertTrue(label("Summe: 8 Punkte"));
            assertTrue(label("Einschätzung: leichte depressive Episode"));
            // Before the score is adopted, psychotherapy is still off.
            assertFalse(checkBox("psychotherapy").isEnabled());
            button(DepMessage.PHQ9_ADOPT.name()).doClick();
        });
        // A separate invokeAndWait, so events queued by the adopt click run before these checks.
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(DepressiveEpisode.MILD, data.getDepressiveEpisode());
            assertEquals(8, data.getPhq9score());
            assertTrue(checkBox("psychotherapy").isEnabled());
            assertTrue(checkBox("useAntidepressant").isEnabled());
        });
        consultation.getResultStore().saveOnClose();
        String resultXml = Files.readString(dir.resolve("result.xml"));
        // Both values are found by their closing tags under the al prefix.
        assertTrue(resultXml.contains(">MILD</al:depressiveEpisode>") && resultXml.contains(">8</al:phq9score>"), resultXml);
    }

    @Test
    void aSuicidalYesKeepsTreatmentOffAndDisablesTheOtherModulesPrint() throws Exception {
        // The data is set before the OST panel is built; the test then waits for that panel's
        // preview button to turn on.
        data.setGender(Gender.FEMALE);
        data.setAge(Age.valueOf(70));
        data.setSmokerState(SmokerState.NON_SMOKER);
        data.setAlcoholConsumption(AlcoholConsumption.NONE);
        data.setDiabetes(Diabetes.NONE);
        JComponent[] ost = new JComponent[1];
        // An anonymous OstModule subclass declares open() to wrap getAndResetMainPanel; it is
        // called at once on the event thread.
        SwingUtilities.invokeAndWait(() -> ost[0] = new OstModule() {
            JComponent open() {
                return getAndResetMainPanel(consultation);
            }
        }.open());
        AbstractButton preview = (AbstractButton) find(ost[0], "previewButton", AbstractButton.class);
        // Up to 100 polls at 100 ms for the OST preview to turn on.
        for (int i = 0; i < 100 && !enabled(preview); i++) {
            Thread.sleep(100);
        }
        assertTrue(enabled(preview));

        open();
        // The same answers as the mild case, except the last question is answered 1, so the sum is
        // 9.
        answer(1, 2, 1, 0, 1, 2, 1, 0, 1);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(label(DepMessage.SUICIDE_WARNING.format()));
            // The click is queued with invokeLater so that this invokeAndWait can return while the
            // click's dialog is up; awaitDialog then picks that dialog up.
            SwingUtilities.invokeLater(() -> button(DepMessage.PHQ9_ADOPT.name()).doClick());
        });
        JDialog dialog = SwingTestSupport.awaitDialog();
        // The confirm button is found by its text.
        AbstractButton yes = (AbstractButton) find(dialog, "Ja", AbstractButton.class);
        SwingUtilities.invokeAndWait(yes::doClick);
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(data.isSuicidal());
            assertEquals(DepressiveEpisode.MILD, data.getDepressiveEpisode());
            // After a confirmed suicidal answer the episode stays MILD, but psychotherapy,
            // antidepressant and sports all stay disabled.
            assertFalse(checkBox("psychotherapy").isEnabled());
            assertFalse(checkBox("useAntidepressant").isEnabled());
            assertFalse(checkBox("doSports").isEnabled());
        });
        // the OST print is built anew for the changed data; once that is done the preview stays off
        PrintPanelFop print = (PrintPanelFop) SwingUtilities.getAncestorOfClass(PrintPanelFop.class, preview);
        // started records that a rebuild was seen waiting. The loop ends only after waiting began
        // and then stopped, with a limit of 1000 tries at 10 ms. Without started, a check made
        // before the rebuild began would pass at once.
        boolean started = false;
        for (int i = 0; i < 1000 && !(started && !print.waitingForPdfBuffer()); i++) {
            started |= print.waitingForPdfBuffer();
            Thread.sleep(10);
        }
        assertFalse(enabled(preview));
    }

    @Test
    void scoreBandsSuggestTheEpisode() throws Exception {
        open();
        // 4 is the highest sum without an episode; each other band is tried at its lowest sum
        int[][] answers = {{1, 1, 1, 1, 0, 0, 0, 0, 0}, {1, 1, 1, 1, 1, 0, 0, 0, 0}, {3, 3, 3, 1, 0, 0, 0, 0, 0},
            {3, 3, 3, 3, 3, 0, 0, 0, 0}, {3, 3, 3, 3, 3, 3, 2, 0, 0}};
        DepressiveEpisode[] episodes = {DepressiveEpisode.NONE, DepressiveEpisode.MILD, DepressiveEpisode.MODERATE,
            DepressiveEpisode.SEVERE, DepressiveEpisode.SEVERE};
        // The row sums are 4, 5, 3+3+3+1 = 10, 5*3 = 15 and 6*3+2 = 20.
        int[] sums = {4, 5, 10, 15, 20};
        for (int i = 0; i < answers.length; i++) {
            // All nine questions are answered in every round, so each round overwrites the
            // previous answers.
            answer(answers[i]);
            // Copied into an effectively final local so the lambda can use it.
            int n = i;
            SwingUtilities.invokeAndWait(() -> button(DepMessage.PHQ9_ADOPT.name()).doClick());
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(episodes[n], data.getDepressiveEpisode(), "sum " + sums[n]);
                assertEquals(sums[n], data.getPhq9score());
                // The strongest assessment label appears only in the round that sums to 20.
                assertEquals(sums[n] >= 20, label("Einschätzung: schwerste Ausprägung einer depressiven Episode"));
            });
        }
        // An episode chosen by hand clears the adopted score, so the score can be adopted again.
        SwingUtilities.invokeAndWait(() -> {
            data.setDepressiveEpisode(DepressiveEpisode.MODERATE);
            // Setting the episode directly clears the score to null.
            assertNull(data.getPhq9score());
            assertTrue(button(DepMessage.PHQ9_ADOPT.name()).isEnabled());
        });
    }

    private AbstractButton button(String name) {
        return (AbstractButton) find(main, name, AbstractButton.class);
    }

    private JCheckBox checkBox(String name) {
        return (JCheckBox) find(main, name, JCheckBox.class);
    }

    private boolean label(String text) {
        // True when a label with exactly this text is present.
        return find(main, text, JLabel.class) != null;
    }

    /**
     * Reads the state on the event thread through a one-element array, like the other event-thread
     * reads in this test.
     */
    private static boolean enabled(AbstractButton button) throws Exception {
        boolean[] enabled = new boolean[1];
        SwingUtilities.invokeAndWait(() -> enabled[0] = button.isEnabled());
        return enabled[0];
    }

    /** Finds a component of the type by name, or a label or button by text. */
    private static Component find(Container container, String key, Class<?> type) {
        // A component matches only if it is of the given type and its name, label text or button
        // text equals the key.
        return SwingTestSupport.find(container, component -> type.isInstance(component) && (key.equals(component.getName())
                || component instanceof JLabel && key.equals(((JLabel) component).getText())
                || component instanceof AbstractButton && key.equals(((AbstractButton) component).getText())));
    }
}
