package de.daldalio.stubs.feedback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Stand-in for the feedback server that FeedbackSender posts to (Consultation's feedback URI, whose
 * default is a placeholder host). It listens on the loopback address only, takes the JSON POST at
 * the path the program uses, checks that it carries "module" and "message", appends each feedback
 * as one line to the given file (or prints it) and answers 201 Created. A body it cannot read gets
 * 400. Usage: {@code FeedbackServer <port> [<file>]}.
 */
public final class FeedbackServer {

    public static final String PATH = "/actions/api-module/feedback";

    private FeedbackServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("Feedback stand-in: http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /**
     * Starts the server on the loopback port (0: any free port).
     */
    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> handle(exchange, file));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path file) throws IOException {
        int status = 400;
        try {
            JsonObject json = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (json.get("module").isJsonPrimitive() && json.get("message").isJsonPrimitive()) {
                keep(json.toString(), file);
                status = 201;
            }
        } catch (RuntimeException e) {
            // not JSON, not an object, or module or message missing: 400
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static synchronized void keep(String line, Path file) throws IOException {
        if (file == null) {
            System.out.println(line);
        } else {
            Files.writeString(file, line + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }
}
