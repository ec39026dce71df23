package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.types.District;

import java.time.LocalDate;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Licence providing text, display and calculation parameters
 */
public interface Licence {

  UUID uuid();

  default Optional<String> typePrefix() {
    return Optional.empty();
  }

  /**
   * 
   * @return Name of a single product,
   *         even if this product comes in more than one variant
   */
  String product();

  /**
   * All non free modules are licenced until this date (inclusive).
   */
  LocalDate validUntil();

  /**
   * 
   * @return Date until which application can be updated, even when licence
   *         expired or
   *         is renewed
   */
  default Optional<LocalDate> updatableUntil() {
    return Optional.empty();
  }

  String licenceeName();

  /**
   * 
   * @param at The date for which the text should be valid
   */
  String licenceText(LocalDate at);

  default int licenceTextLines() {
    return 4;
  }

  /**
   * 
   * @param at The date for which the logo should be valid
   * @return A data URI of the logo
   */
  default Optional<String> partnerLogoDataUri(final LocalDate at) {
    return Optional.empty();
  }

  default Stream<District> districts() {
    return Stream.empty();
  }

  /**
   * Whether it should be allowed to reset the application by user action
   */
  default boolean resetAllowed() {
    return false;
  }

  /**
   * Whether HDL cholesterol value should be optional
   */
  default boolean hdlCholesterolOptional() {
    return false;
  }

  boolean moduleVisible(de.daldalio.arribalib.modules.Module module, LocalDate at);

  boolean moduleEnabled(de.daldalio.arribalib.modules.Module module, LocalDate at);
}
