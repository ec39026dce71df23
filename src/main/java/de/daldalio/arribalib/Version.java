/*
 * Serves version details from two resource bundles through one shared instance, and lists the
 * supported locales. Each failed bundle lookup logs at debug level and yields empty text, so info
 * and token still return a string when a key is absent.
 */
package de.daldalio.arribalib;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Version information
 */
public class Version {

	private static final List<Locale> AVAILABLE_LOCALES_BESIDE_GERMAN = Arrays.asList(
		new Locale("et"),
		new Locale("da"));

	private static final Logger LOGGER = LoggerFactory.getLogger(Version.class);

	private static final String VERSION_BUNDLE_NAME = "de.daldalio.arribalib.version";

	private static final String ASSEMBLY_INFO_BUNDLE_NAME = "de.daldalio.arribalib.assemblyInfo";

	/**
	 * A growable copy, so German can be appended below while the fixed-size list from
	 * Arrays.asList stays unchanged; German ends up last.
	 */
	private static List<Locale> availableLocales = new ArrayList<>(AVAILABLE_LOCALES_BESIDE_GERMAN);

	static {
		availableLocales.add(Locale.GERMAN);
	}

	public static final Version INSTANCE = new Version();

	private Version() {
	}

	public static List<Locale> availableLocalesBesideGerman() {
		return Collections.unmodifiableList(AVAILABLE_LOCALES_BESIDE_GERMAN);
	}

	public static List<Locale> availableLocales() {
		return Collections.unmodifiableList(availableLocales);
	}

	public String programName() {
		return fetchAssemblyInfo("programName");
	}

	public String info() {
		StringBuilder sb = new StringBuilder();
		sb.append(fetchVer("version"));
		// The qualifier is appended with a separating space only when it has non-blank text, e.g.
		// version 2.1 and qualifier beta give "2.1 beta".
		if (StringUtils.isNotBlank(fetchAssemblyInfo("additionalVersionQualifier"))) {
			sb.append(" ").append(fetchAssemblyInfo("additionalVersionQualifier"));
		}
		String result = sb.toString();
		LOGGER.trace("Version: {}", result);
		return result;
	}

	private static String fetchVer(String key) {
		try {
			return ResourceBundle.getBundle(VERSION_BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			LOGGER.debug("{}", e);
			return "";
		}
	}

	private static String fetchAssemblyInfo(String key) {
		try {
			return ResourceBundle.getBundle(ASSEMBLY_INFO_BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			LOGGER.debug("{}", e);
			return "";
		}
	}

	/**
	 * Version as one token, separated by underscores.
	 */
	public String token() {
		// normalizeSpace trims the text and collapses whitespace runs to one space before each
		// space becomes an underscore, e.g. " 2.1  rc " gives "2.1_rc".
		return StringUtils.normalizeSpace(fetchVer("version")).replace(' ', '_');
	}

	public Instant buildTimeStamp() {
		// The text must be an ISO-8601 instant, otherwise Instant.parse throws
		// DateTimeParseException.
		return Instant.parse(fetchVer("build.timestamp"));
	}
}
