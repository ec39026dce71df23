/*
 * Maps a start configuration version string to three things for that version: its result XML
 * version, its femaleValue and the function that parses eight-digit birthdates. parse looks the
 * string up among the known versions. Anything newer than 3.5 falls back to VERSION_FUTURE with a
 * warning, and blank input gives NULL. Versions 1.0 and 1.1 read birthdates as day-month-year, and
 * all later ones read them as year-month-day.
 */
package de.daldalio.arribalib.settings;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.types.Birthdate;

import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public enum StartConfigurationVersion {
    /**
     * NULL has no start version, so parse can never match it by string, and its birthdate function
     * ignores the input and returns Birthdate.NULL.
     */
    NULL(
            null, "2.5", null,
            s -> Birthdate.NULL),
    VERSION_1_0(
            "1.0", "1.1", "2",
            Birthdate::valueOfDMY),
    VERSION_1_1(
            "1.1", "1.1", "2",
            Birthdate::valueOfDMY),
    VERSION_2_0(
            "2.0", "2.0", "W",
            Birthdate::valueOfYMD),
    VERSION_2_1(
            "2.1", "2.0", "W",
            Birthdate::valueOfYMD),
    VERSION_2_2(
            "2.2", "2.0", "W",
            Birthdate::valueOfYMD),
    VERSION_2_3(
            "2.3", "2.1", "W",
            Birthdate::valueOfYMD),
    VERSION_3_0(
            "3.0", "2.1", "W",
            Birthdate::valueOfYMD),
    VERSION_3_1(
            "3.1", "2.2", "W",
            Birthdate::valueOfYMD),
    VERSION_3_2(
            "3.2", "2.3", "W",
            Birthdate::valueOfYMD),
    VERSION_3_3(
            "3.3", "2.4", "W",
            Birthdate::valueOfYMD),
    VERSION_3_4(
            "3.4", "2.5", "W",
            Birthdate::valueOfYMD),
    VERSION_3_5(
            "3.5", "2.6", "W",
            Birthdate::valueOfYMD),
    /**
     * Shares 3.5 as its start version with VERSION_3_5. Because values() is scanned in declaration
     * order, an exact "3.5" always resolves to VERSION_3_5 first.
     */
    VERSION_FUTURE(
            "3.5", "2.6", "W",
            Birthdate::valueOfYMD),
    ;

    private final String startVersion;
    private final String resultXmlVersion;
    private final String femaleValue;
    private final Function<String, Birthdate> geburtsdatumFunction;

    /**
     * Not final, and held on the shared constant: once parse meets a newer version, the warning
     * stays on VERSION_FUTURE and is rewritten by each later such call.
     */
    private String warning;

    StartConfigurationVersion(String startVersion,
                              String resultXmlVersion, String femaleValue, Function<String, Birthdate> geburtsdatumFunction) {
        this.startVersion = startVersion;
        this.resultXmlVersion = resultXmlVersion;
        this.femaleValue = femaleValue;
        this.geburtsdatumFunction = geburtsdatumFunction;
    }

    /**
     * Null or blank input returns NULL. Otherwise an exact match wins, and only an unmatched value
     * is examined numerically.
     */
    public static StartConfigurationVersion parse(String value) {
        StartConfigurationVersion result = NULL;
        if (StringUtils.isNotBlank(value)) {
            for (StartConfigurationVersion startConfigurationVersion : StartConfigurationVersion.values()) {
                if (value.equals(startConfigurationVersion.startVersion)) {
                    result = startConfigurationVersion;
                    break;
                }
            }
            // With no exact match, the value is split at its first dot. Unknown older versions
            // such as "2.4" stay NULL without error.
            if (result == NULL) {
                try {
                    // For "3.10", major is 3 and minor is 10, so it counts as newer than 3.5. A
                    // value without a dot such as "4" makes substring throw, and "3.1.2" fails in
                    // parseInt; both end in ArribaException.
                    int major = Integer.parseInt(value.substring(0, value.indexOf('.')));
                    int minor = Integer.parseInt(value.substring(value.indexOf('.') + 1));
                    if (major > 3 || major == 3 && minor > 5) {
                        result = VERSION_FUTURE;
                        result.warning = "Version " + value + " not yet fully supported." +
                                " Will parse the configuration as for version " + VERSION_FUTURE.startVersion +
                                ". Update to latest arriba software strongly recommended!";
                    }
                } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
                    throw new ArribaException("Can't parse start configuration version value " + value, e);
                }
            }
        }
        return result;
    }

    public String getResultXmlVersion() {
        return resultXmlVersion;
    }

    public String femaleValue() {
        return femaleValue;
    }

    public Function<String, Birthdate> geburtsdatumFunction() {
        return geburtsdatumFunction;
    }

    /**
     * Returns the start version, which is null for NULL and "3.5" for both VERSION_3_5 and
     * VERSION_FUTURE.
     */
    @Override
    public String toString() {
        return startVersion;
    }

    public Optional<String> getWarning() {
        return Optional.ofNullable(warning);
    }
}
