/*
 * Supplies the common rule for enabling a module: it must be visible and within its alpha and beta
 * dates. Unless the subclass marks it free, it must also fall within the update window and the
 * licence period.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.Version;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LicenceBase implements Licence {

  final Version version;

  public LicenceBase() {
    this(Version.INSTANCE);
  }

  LicenceBase(final Version version) {
    this.version = version;
  }

  @Override
  public boolean moduleEnabled(final de.daldalio.arribalib.modules.Module module, final LocalDate at) {

    final boolean alphaValid = !at.isAfter(module.alphaValidUntil()
          .orElse(LocalDate.MAX));
    final boolean betaValid = !at.isAfter(module.betaValidUntil()
          .orElse(LocalDate.MAX));

    // AtomicBoolean serves as a mutable holder the lambda can set; with no updatableUntil, every
    // build counts as updatable.
    final AtomicBoolean updatable = new AtomicBoolean(true);
    updatableUntil().ifPresent(updatableUntil -> {
      final LocalDate buildDate = LocalDate
            .from(LocalDateTime.ofInstant(version.buildTimeStamp(),
                  ZoneId.systemDefault()));
      updatable.set(!buildDate.isAfter(updatableUntil));
    });

    // The date checks are inclusive: at equal to validUntil still enables a paid module, and one
    // day later does not.
    return moduleVisible(module, at)
          && alphaValid && betaValid
          && (moduleFree(module) || updatable.get())
          && (moduleFree(module) || !at.isAfter(validUntil()));
  }

  protected abstract boolean moduleFree(de.daldalio.arribalib.modules.Module module);
}
