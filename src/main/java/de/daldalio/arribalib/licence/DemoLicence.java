/*
 * Implements a seven-day trial licence whose expiry date is kept encrypted in the user
 * Preferences. The entry key is a SHA-256 hex digest of the version token and build timestamp, so
 * each build keeps its own entry. The first construction stores today plus seven days. Later
 * constructions read the stored value back, decrypt it and parse it as the expiry date, so
 * restarts do not extend the trial. Subclasses supply the product name and which modules are free.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.ui.LicenceMessage;
import de.daldalio.arribalib.util.Messages;

import jakarta.xml.bind.DatatypeConverter;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DemoLicence extends LicenceBase {

  private static final Logger LOGGER = LoggerFactory.getLogger(DemoLicence.class);

  private static final Messages MESSAGES = Messages.forClass(DemoLicence.class);

  private static final int DAYS_OF_DEMO_LICENCE_DURATION = 7;

  /**
   * moduleVisible accepts only non-restricted modules whose id is in this set.
   */
  private static final Set<ModuleId> visableModuleIdsForDemo = ModuleId.setOf("all", "");

  private static final String LICENCE_TEXT_FORMAT =
        "<html><p style='margin-top:0;color:#4B0000;font-family:sans-serif;'>%s</p>"
              + "<p style='margin-top:5px;color:#4B0000;font-family:sans-serif;'><i>%s</i></p>"
              + "<p style='margin-top:5px;color:#4B0000;font-family:sans-serif;'><b>%s</b></p></html>";

  private static final SecretKey key = new SecretKeySpec("PLACEHOLDER_KEY!".getBytes(StandardCharsets.UTF_8), "AES");
  /**
   * Shared by encryption and decryption, so each use re-initialises it with the mode it needs.
   */
  private static Cipher cipher;

  static {
    try {
      cipher = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
    } catch (NoSuchAlgorithmException | NoSuchProviderException
          | NoSuchPaddingException e) {
      LOGGER.error("Cipher instantiation error: ", e);
    }
  }

  private final LocalDate expirationDate;

  DemoLicence() {
    this(generateTrialDataKey(
          Version.INSTANCE.token(), Version.INSTANCE.buildTimeStamp()));
  }

  static String generateTrialDataKey(final String version,
        final Instant buildTimeStamp) {

    // %ts writes the build instant as seconds since the epoch; the hex digest is always 64
    // characters, within the 80-character limit on Preferences keys.
    final String salted = String.format("eufg-%ts-hbfjbv-%s-oiquwe",
          buildTimeStamp, version);

    return DigestUtils.sha256Hex(salted.getBytes(StandardCharsets.UTF_8));
  }

  public DemoLicence(final String trialDataKey) {
    final var trialData = loadTrialData(trialDataKey);
    expirationDate = LocalDate.parse(dateStringFromTrialData(trialData));
  }

  private String loadTrialData(final String trialDataKey) {

    final Preferences prefs =
          Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value())
                .node(Strings.PREFERENCE_TRIAL_DATA.value());
    try {

      // A fresh encrypted default is generated on every call, but prefs.get returns it only when
      // no entry exists for the key; writing back and flushing persists the first-run value and
      // leaves an existing one unchanged.
      final var defaultTrialData = generateTrialData();
      final var trialData = prefs.get(trialDataKey, defaultTrialData);
      prefs.put(trialDataKey, trialData);
      prefs.flush();

      return trialData;

    } catch (final BackingStoreException | InvalidKeyException
                     | BadPaddingException | IllegalBlockSizeException e) {
      // Storage or encryption failures are rethrown as ArribaException, so construction fails.
      throw new ArribaException(e);
    }
  }

  static String generateTrialData() throws InvalidKeyException,
        BadPaddingException, IllegalBlockSizeException {
    // The ISO-8601 date text is 10 bytes; PKCS5 padding fills one 16-byte AES block, which Base64
    // encodes to 24 characters.
    final String content = LocalDate.now().plusDays(DAYS_OF_DEMO_LICENCE_DURATION)
          .toString();
    cipher.init(Cipher.ENCRYPT_MODE, key);
    final var cipherText = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    return DatatypeConverter.printBase64Binary(cipherText);
  }

  static String dateStringFromTrialData(final String trialData) {
    var decrypted = new byte[16];
    try {
      cipher.init(Cipher.DECRYPT_MODE, key);
      decrypted = cipher.doFinal(
            DatatypeConverter.parseBase64Binary(trialData));
    } catch (InvalidKeyException | IllegalBlockSizeException
                   | BadPaddingException e) {
      // A decryption failure is only logged, and the unfilled buffer is returned in its place.
      LOGGER.error("Decryption error: ", e);
    }
    return new String(decrypted, StandardCharsets.UTF_8);
  }

  @Override
  public UUID uuid() {
    // Every demo licence reports the same fixed UUID.
    return UUID.fromString("51BA4D2A-C97C-4ABF-BA2E-FAF591B3CCA3");
  }

  @Override
  public Optional<String> typePrefix() {
    return Optional.of(LicenceMessage.LICENCE_TYPE_PREFIX_DEMO.format());
  }

  @Override
  public LocalDate validUntil() {
    return expirationDate;
  }

  @Override
  public String licenceeName() {
    return null;
  }

  @Override
  public String licenceText(final LocalDate at) {
    String intro;
    // Whole days from at to the expiry date: 3 days before it gives 3 and the durationXDays
    // message, 1 gives duration1Day, 0 gives duration0Day, and any negative count gives the
    // expired intro.
    final var durationDays = at.until(validUntil(), ChronoUnit.DAYS);
    if (durationDays >= 0) {
      String duration;
      if (durationDays > 1) {
        duration = String.format(MESSAGES.getString("durationXDays"),
              durationDays);
      } else if (durationDays == 1) {
        duration = MESSAGES.getString("duration1Day");
      } else {
        duration = MESSAGES.getString("duration0Day");
      }
      intro = String.format(
            MESSAGES.getString("stillValidWithDurationIntro"), duration);
    } else {
      intro = MESSAGES.getString("expiredIntro");
    }
    return String.format(LICENCE_TEXT_FORMAT, intro,
          MESSAGES.getString("hintToCooperative"),
          MESSAGES.getString("obligeTermsOfUse"));
  }

  @Override
  public int licenceTextLines() {
    // The line count is a number in the message bundle; a non-numeric entry makes parseInt throw
    // NumberFormatException.
    return Integer.parseInt(MESSAGES.getString("numberOfTextLines"));
  }

  @Override
  public boolean moduleVisible(final de.daldalio.arribalib.modules.Module module, final LocalDate at) {
    return !module.isRestricted() && visableModuleIdsForDemo.contains(module.id());
  }
}
