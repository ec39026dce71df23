package de.daldalio.arribasec.util;

import java.util.stream.Collectors;

/**
 * Base64 text helpers.
 */
public class Base64Utils {

    private Base64Utils() {
        throw new AssertionError("Static utility class not to be initialized!");
    }

    /**
     * Takes the Base64 text out of a licence file or pasted text: the lines made only of Base64
     * characters, joined without line breaks. Other lines (headers, prose) are dropped. Nothing is
     * decoded; never null.
     */
    public static String extractBase64(String text) {
        return text.lines()
                .map(String::strip)
                .filter(line -> line.matches("[A-Za-z0-9+/=]+"))
                .collect(Collectors.joining());
    }
}
