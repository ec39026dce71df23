/*
 * Checks what the result store writes when the consultation closes, after StartupFunctions has
 * added its actions. The status file is always written. The result XML file is written only for a
 * result with no missings, and it carries the consultation's result XML version.
 */
package de.daldalio.arribalib.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.modules.ost.OstMessage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupFunctionsTest {

    /**
     * Points the status and result XML channels at files in the temporary folder and sets the
     * version to 2.6 before the actions are registered. The result is passed as result::toSax, so
     * its XML is produced only when saving runs.
     */
    private static Consultation consultation(Path dir, Result result) {
        Consultation consultation = new Consultation();
        consultation.setResultXmlVersion("2.6");
        consultation.getResultStore().getChannel(Channel.STATUS).setUri(dir.resolve("status.xml").toUri());
        consultation.getResultStore().getChannel(Channel.RESULT_XML).setUri(dir.resolve("result.xml").toUri());
        StartupFunctions.addResultStoreActions(consultation, result::toSax);
        return consultation;
    }

    @Test
    void closingWritesStatusAndResultXml(@TempDir Path dir) throws Exception {
        // A complete result with a non-treated risk of 0.2 and a treated risk of 0.1. The 0.2 must
        // appear in the written XML.
        Result result = new Result.Builder().setModel("test").setNonTreatedRisk(0.2).setTreatedRisk(0.1).build();
        consultation(dir, result).getResultStore().saveOnClose();
        String status = Files.readString(dir.resolve("status.xml"));
        // The status file has to record that the result XML was saved.
        assertTrue(status.contains("result-xml") && status.contains("saved"), status);
        String resultXml = Files.readString(dir.resolve("result.xml"));
        assertTrue(resultXml.contains("arriba-result") && resultXml.contains("version=\"2.6\""), resultXml);
        assertTrue(resultXml.contains("consultation") && resultXml.contains("0.2"), resultXml);
    }

    @Test
    void incompleteResultWritesNoResultXml(@TempDir Path dir) {
        // A single missing answer is enough to stop result.xml from being written, while
        // status.xml still appears.
        Result result = new Result.Builder().setModel("test").addMissing(OstMessage.MISSING_AGE).build();
        consultation(dir, result).getResultStore().saveOnClose();
        assertTrue(Files.exists(dir.resolve("status.xml")));
        assertFalse(Files.exists(dir.resolve("result.xml")));
    }
}
