/*
 * Turns command-line style arguments into a StartConfiguration and applies it to a new
 * Consultation. The tests then check what ends up there: patient and clinical values, the result
 * XML version, the status channel URI, the feedback URI and the start module. They also cover a
 * missing start file and the -help option.
 */
package de.daldalio.arribalib.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartConfigurationTest {

    /**
     * Passes the arguments exactly as a command line would give them. Every consultation built
     * here then gets setTimeout(0, null) on its timeout monitor.
     */
    private static Consultation start(String... args) {
        Consultation consultation = new Consultation();
        StartConfiguration.createFromArgs(args).applyToConsultation(consultation);
        consultation.getTimeoutMonitor().setTimeout(0, null);
        return consultation;
    }

    @Test
    void exampleStartFileFillsTheConsultation() {
        // The option takes the next argument as its value, and the start file path comes last. The
        // path is relative, so it is resolved against the working directory.
        Consultation consultation = start("-feedback-uri", "http://localhost:9/feedback", "examples/start-cvp.xml");
        Data data = consultation.getData();
        assertEquals("Mustermann", consultation.getPatient().getSurname());
        assertEquals(Gender.MALE, data.getGender());
        assertTrue(data.isSmoker());
        assertEquals(SystolicBloodPressure.valueOf(150), data.getSystolicBloodPressure());
        assertEquals(TotalCholesterol.valueOf(240), data.getTotalCholesterol());
        assertEquals(HdlCholesterol.valueOf(45), data.getHdlCholesterol());
        assertEquals("2.6", consultation.getResultXmlVersion());
        // The status channel URI is compared with a File URI, so it must match the platform's
        // absolute form of that path.
        assertEquals(new File("/tmp/arriba-status.xml").toURI(),
                consultation.getResultStore().getChannel(Channel.STATUS).getUri());
        assertEquals(URI.create("http://localhost:9/feedback"), consultation.getFeedbackUri());
    }

    @Test
    void startModuleLiftsAnUndeclaredVersion(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("start.xml"),
                "<konsultation xmlns='http://daldalio.de/ns/arriba/start-konfiguration' version='3.0'>"
                        + "<parameter><start-modul>exp</start-modul></parameter></konsultation>");
        Consultation consultation = start(file.toString());
        assertEquals("exp", consultation.getStartModule());
        assertEquals("2.3", consultation.getResultXmlVersion());
    }

    @Test
    void missingStartFileGivesEmptyDataAndUsageOpensNothing() {
        // A start file that does not exist is not a usage error. isShowUsage stays false and the
        // consultation gets no result XML version, while -help does turn on isShowUsage.
        assertFalse(StartConfiguration.createFromArgs("/nonexistent/start.xml").isShowUsage());
        assertNull(start("/nonexistent/start.xml").getResultXmlVersion());
        assertTrue(StartConfiguration.createFromArgs("-help").isShowUsage());
    }
}
