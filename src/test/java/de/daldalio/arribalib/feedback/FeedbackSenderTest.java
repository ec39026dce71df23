/*
 * Drives FeedbackSender against a local HTTP feedback server and watches the state changes it
 * fires. send() fills an in-memory store with an MQU message containing quotes, expects DELIVERY
 * first and returns the next state, so the tests can assert SENT when the server keeps the entry
 * and FAILED when it is already stopped. The e-mail test instead uses FeedbackViewModel with the
 * consultation's own store, which writes to the user preferences, so it saves and restores the
 * keys it touches.
 */
package de.daldalio.arribalib.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.stubs.feedback.FeedbackServer;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.apache.hc.core5.util.Timeout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sends through FeedbackSender to the stand-in feedback server in stubs/. */
class FeedbackSenderTest {

    @TempDir
    Path dir;

    private static URI uri(HttpServer server) {
        // The server is started on port 0, so the real port is read back from its bound address.
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + FeedbackServer.PATH);
    }

    /** Sends the MQU feedback and returns the state that follows DELIVERY. */
    private static Feedback.State send(URI uri) throws InterruptedException {
        FeedbackStore store = new InMemoryFeedbackStore();
        store.forModule(ModuleId.MQU).setMessage("Hallo \"Welt\"");
        store.nameProperty().set("Dr. Test");
        FeedbackSender sender = new FeedbackSender(store, ModuleId.MQU, uri, Timeout.ofSeconds(5));
        BlockingQueue<Feedback.State> states = new LinkedBlockingQueue<>();
        // Each event's new value is unwrapped to its new state and queued, so the test can wait
        // for each state with a timeout.
        sender.addPropertyChangeListener("feedbackStateChange",
                e -> states.add(((FeedbackStateChange) e.getNewValue()).newState()));
        sender.send();
        assertEquals(Feedback.State.DELIVERY, states.poll(10, TimeUnit.SECONDS));
        // poll returns null if no second state arrives within 15 s, which then fails the caller's
        // assertEquals.
        return states.poll(15, TimeUnit.SECONDS);
    }

    @Test
    void sentFeedbackArrivesAndIsMarkedSent() throws Exception {
        Path file = dir.resolve("feedback.jsonl");
        HttpServer server = FeedbackServer.start(0, file);
        try {
            assertEquals(Feedback.State.SENT, send(uri(server)));
        } finally {
            server.stop(0);
        }
        String kept = Files.readString(file);
        // The quotes in the message must show up escaped as backslash-quote in the stored JSON
        // line; the whole file becomes the failure message.
        assertTrue(kept.contains("\"module\":\"MQU\"") && kept.contains("Hallo \\\"Welt\\\""), kept);
    }

    @Test
    void stoppedServerMarksFailed() throws Exception {
        HttpServer server = FeedbackServer.start(0, dir.resolve("feedback.jsonl"));
        // Stopping the server before sending leaves the URI on a closed port, so delivery must end
        // in FAILED.
        server.stop(0);
        assertEquals(Feedback.State.FAILED, send(uri(server)));
    }

    @Test
    void invalidEmailIsRefusedBeforeSending() {
        Consultation consultation = new Consultation();
        FeedbackStore store = consultation.getFeedbackStore();
        // the consultation's store writes to the user's preferences: put back what was there
        Preferences prefs = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value())
                .node(Strings.PREFERENCE_FEEDBACK_STORE.value());
        Preferences feedbacks = prefs.node(Strings.PREFERENCE_FEEDBACKS.value());
        // Both old values are read first, so restore can write them back or remove a key that did
        // not exist before.
        String email = prefs.get("email", null);
        String message = feedbacks.get(ModuleId.DUMMY.name(), null);
        try {
            FeedbackViewModel viewModel = new FeedbackViewModel(consultation, ModuleId.DUMMY,
                    new FeedbackSender(store, ModuleId.DUMMY, consultation.getFeedbackUri(), Timeout.ofSeconds(5)));
            viewModel.setMessage("Hallo");
            // An address with nothing after the @ sets the store state to EMAIL_INVALID without
            // any send and disables the send button until a valid address is entered.
            viewModel.setEmail("bad@");
            assertEquals(Feedback.State.EMAIL_INVALID, store.forModule(ModuleId.DUMMY).getState());
            assertFalse(viewModel.isSendButtonEnabled());
            viewModel.setEmail("dr@example.org");
            assertTrue(viewModel.isSendButtonEnabled());
        } finally {
            restore(prefs, "email", email);
            restore(feedbacks, ModuleId.DUMMY.name(), message);
        }
    }

    private static void restore(Preferences prefs, String key, String value) {
        // null means the key was absent before the test, so it is removed instead of written.
        if (value == null) {
            prefs.remove(key);
        } else {
            prefs.put(key, value);
        }
    }
}
