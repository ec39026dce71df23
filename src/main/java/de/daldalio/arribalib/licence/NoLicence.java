/*
 * Stands for running without a licence: no module is visible or free at any date, and the
 * identity, product, expiry, licensee and text accessors return fixed constants.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arribalib.modules.Module;

import java.time.LocalDate;
import java.util.UUID;

/**
 * Licence in the run-mode that no licence is present.
 */
public class NoLicence extends LicenceBase {

    @Override
    public boolean moduleVisible(Module module, LocalDate at) {
        return false;
    }

    @Override
    protected boolean moduleFree(Module module) {
        return false;
    }

    @Override
    public UUID uuid() {
        // A constant UUID, so every NoLicence instance reports the same identity.
        return UUID.fromString("CD481DC1-0D1F-4862-939A-2942DE60A6DE");
    }

    @Override
    public String product() {
        return "arriba";
    }

    @Override
    public LocalDate validUntil() {
        // Parsed anew on each call from a fixed literal, so each call returns an equal date.
        return LocalDate.parse("2019-10-23");
    }

    @Override
    public String licenceeName() {
        return "Nobody";
    }

    @Override
    public String licenceText(LocalDate at) {
        return "This product runs unlicenced. Please contact arriba support <mailto:support@product-support.example> to obtain a valid licence.";
    }
}
