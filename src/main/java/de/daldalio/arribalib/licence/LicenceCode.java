package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribasec.decrypt.Decryptor;
import de.daldalio.arribasec.decrypt.DecryptorException;
import de.daldalio.arribasec.util.Base64Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Licence reading and storing utility.
 *
 */
public class LicenceCode {

    private static final Logger LOGGER = LoggerFactory.getLogger(LicenceCode.class);

    /**
     * Chunk 0 is stored under the bare licence key, and chunk i ≥ 1 under that key, a dot and i,
     * e.g. chunk 2 under "<key>.2".
     */
    private static final String LICENCE_LINE_KEY_FORMAT = "%s.%d";

    private LicenceCode() {
        throw new AssertionError("Static utility class not to be initialized!");
    }

    //region Load from preferences

    /**
     * Loads licence from preferences (if there is one, otherwise empty).
     */
    public static Optional<Licence> loadLicenceFromPreferences(boolean ignoreModuleRestrictions) {
        List<String> lines = getLicenceLinesFromPreferences();

        // Chunks are joined with no separator, which reverses the fixed-width split in
        // saveToPreferences.
        String savedLicenceCode = String.join("", lines);
        // If nothing is saved, or only blank chunks are, the result is empty and no decryption is
        // tried.
        if (StringUtils.isNotBlank(savedLicenceCode)) {
            return toLicence(savedLicenceCode, ignoreModuleRestrictions);
        }

        return Optional.empty();
    }

    /**
     * Retrieve all saved licence lines of the licence code from the preferences.
     *
     * @return list of licence file lines for the saved licence (may be empty if none is saved)
     */
    public static List<String> getLicenceLinesFromPreferences() {
        Preferences prefs = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());

        List<String> lines = new ArrayList<>();

        // Chunks are read at consecutive keys until the first missing one, so a gap hides all
        // later chunks.
        int i = 0;
        String key = Strings.PREFERENCE_LICENCE.value();
        while (prefs.get(key, null) != null) {
            lines.add(prefs.get(key, null));

            i++;
            key = String.format(LICENCE_LINE_KEY_FORMAT, Strings.PREFERENCE_LICENCE.value(), i);
        }

        return lines;

    }

    /**
     * Creates a licence instance from an encoded licence file string.
     *
     * @param ignoreModuleRestrictions create licence with all modules visible and free
     */
    public static Optional<Licence> toLicence(String encryptedBase64, boolean ignoreModuleRestrictions) {
        // createFromXml returns null when parsing fails, and map turns that into an empty
        // Optional, just as for a failed decryption.
        return toXmlBytes(encryptedBase64).map(
            byteArrayInputStream -> XmlLicence.createFromXml(byteArrayInputStream, ignoreModuleRestrictions)
        );
    }

    /**
     * Decrypts and decodes the licence code to XML.
     *
     * @param encryptedBase64 the encrypted and encoded string as in a licence file (not the licence file content)
     */
    public static Optional<ByteArrayInputStream> toXmlBytes(String encryptedBase64) {
        try {
            Decryptor decryptor = new Decryptor();
            byte[] decryptedBase64 = decryptor.decryptBase64(encryptedBase64);
            if (LOGGER.isTraceEnabled()) {
                LOGGER.trace("decryptedBase64 = {}", new String(decryptedBase64, StandardCharsets.UTF_8));
            }

            return Optional.of(new ByteArrayInputStream(decryptedBase64));

        } catch (DecryptorException e) {
            LOGGER.warn("Failed to create licence.", e);

            return Optional.empty();
        }
    }

    //endregion

    //region Load from classpath or file URL

    public static Optional<Licence> loadLicence(String url) {
        return loadLicenceXml(url).map(
            byteArrayInputStream -> XmlLicence.createFromXml(byteArrayInputStream, false)
        );
    }

    public static Optional<ByteArrayInputStream> loadLicenceXml(String url) {
        try {
            // The rest after the prefix is a resource name, e.g. "classpath:/a/b.lic" loads
            // "/a/b.lic". A name without a leading slash resolves relative to this class's
            // package.
            if (url.startsWith("classpath:")) {
                String substring = url.substring("classpath:".length());
                // A missing resource becomes a NullPointerException here, which the catch below
                // turns into an empty result.
                byte[] bytes = IOUtils.toByteArray(
                    Objects.requireNonNull(
                        LicenceCode.class.getResourceAsStream(substring)
                    )
                );
                String encryptedBase64 = Base64Utils.extractBase64(
                    new String(bytes, StandardCharsets.UTF_8)
                );

                return toXmlBytes(encryptedBase64);
            }

            // Any other value is taken as a file system path.
            Path path = Paths.get(url);

            return toXmlBytes(loadLicenceFile(path));

        } catch (NullPointerException | IOException e) {
            LOGGER.error("Failed to load licence at {}", url, e);

            return Optional.empty();
        }
    }

    //endregion

    //region Load file

    public static Optional<Licence> loadLicence(Path path) throws IOException {
        return toLicence(loadLicenceFile(path), false);
    }

    static String loadLicenceFile(Path path) throws IOException {
        byte[] bytes = Files.readAllBytes(path);

        return Base64Utils.extractBase64(
            new String(bytes, StandardCharsets.UTF_8)
        );
    }

    //endregion

    //region Save to preferences

    /**
     * Saves licence to preferences.
     *
     * @param encryptedBase64 the licence code to store
     */
    public static void saveToPreferences(String encryptedBase64) {
        // This splits the code into 8192-character chunks, the Preferences maximum value length.
        // \G makes each split start where the previous one ended, e.g. 20000 characters give
        // chunks of 8192, 8192 and 3616. An empty code gives one empty chunk, which loads back as
        // no licence.
        String regex = String.format("(?<=\\G.{%d})", 8192);
        List<String> lines = Arrays.asList(encryptedBase64.split(regex));

        // Old chunks are removed first, otherwise a shorter new code would leave old trailing
        // chunks that loading appends.
        deleteSavedLicence();
        saveLicenceLinesToPreferences(lines);
    }

    /**
     * Save all licence lines of the licence code to the preferences.
     *
     * @param lines the licence file lines to save (should already be split in pieces smaller than maximum storable string
     *              length)
     */
    public static void saveLicenceLinesToPreferences(List<String> lines) {
        Preferences prefs = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());

        for (int i = 0; i < lines.size(); i++) {
            // This key scheme must match getLicenceLinesFromPreferences and deleteSavedLicence.
            String key = (i > 0)
                ? String.format(LICENCE_LINE_KEY_FORMAT, Strings.PREFERENCE_LICENCE.value(), i)
                : Strings.PREFERENCE_LICENCE.value();

            prefs.put(key, lines.get(i));
        }

        try {
            // Flushing writes the chunks to the backing store now, and a failure surfaces as
            // ArribaException.
            prefs.flush();

        } catch (BackingStoreException e) {
            throw new ArribaException(e);
        }
    }

    //endregion

    //region Delete

    /**
     * Delete all saved licence lines from the preferences.
     */
    public static void deleteSavedLicence() {
        Preferences prefs = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());

        int i = 0;
        String key = Strings.PREFERENCE_LICENCE.value();
        // Like the reader, this stops at the first missing key, so chunks after a gap stay stored.
        while (prefs.get(key, null) != null) {
            prefs.remove(key);

            i++;
            key = String.format(LICENCE_LINE_KEY_FORMAT, Strings.PREFERENCE_LICENCE.value(), i);
        }

        try {
            prefs.flush();

        } catch (BackingStoreException e) {
            throw new ArribaException(e);
        }
    }

    //endregion
}
