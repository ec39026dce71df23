package de.daldalio.arribalib.licence;

import java.time.Clock;
import java.util.Optional;

/**
 * Merges licence with the default licence.
 *
 * @see Licence
 */
public interface LicenceMerger {
    /**
     * Each with-method returns a merger, so calls chain before build.
     */
    LicenceMerger withDefaultLicence(Licence licence);

    LicenceMerger withIndividualLicence(Licence licence);

    Optional<Licence> build(Clock defaultClock);
}
