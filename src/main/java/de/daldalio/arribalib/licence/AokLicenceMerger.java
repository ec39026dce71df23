/*
 * Combines a default and an individual licence. When both are set, build creates a new XmlLicence
 * whose fields come from the individual licence, recomputes module visibility for the aok-bw
 * variant, and uses the default only for districts. With one licence set it returns that one, and
 * with neither an empty Optional. The with-methods store their argument and return this, so calls
 * chain before build.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.ui.ModuleFactoryAok;

import java.time.Clock;
import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AokLicenceMerger implements LicenceMerger {
  private static final Logger LOG = LoggerFactory.getLogger(AokLicenceMerger.class);

  private Licence defaultLicence;
  private Licence individualLicence;

  @Override
  public LicenceMerger withDefaultLicence(final Licence defaultLicence) {
    this.defaultLicence = defaultLicence;
    return this;
  }

  @Override
  public LicenceMerger withIndividualLicence(final Licence individualLicence) {
    this.individualLicence = individualLicence;
    return this;
  }

  @Override
  public Optional<Licence> build(final Clock clock) {

    if (individualLicence != null && defaultLicence != null) {
      final var builder = new XmlLicence.Builder();

      builder.setUuid(individualLicence.uuid());
      builder.setProduct(individualLicence.product());
      builder.setValidUntil(individualLicence.validUntil());
      individualLicence.updatableUntil().ifPresent(builder::setUpdatableUntil);
      builder.setLicenceeName(individualLicence.licenceeName());
      builder.setLicenceText(individualLicence.licenceText(LocalDate.now(clock)));
      builder.setLicenceTextLines(individualLicence.licenceTextLines());
      individualLicence.partnerLogoDataUri(LocalDate.now(clock)).ifPresent(builder::setPartnerLogoDataUri);

      // use aok-bw
      final List<ModuleId> visibleModuleIds = ModuleFactoryAok.INSTANCE.allModules().filter(module -> individualLicence.moduleVisible(module, LocalDate.now(clock))).map(de.daldalio.arribalib.modules.Module::id).map(moduleId -> moduleId.variant("aok-bw")).distinct().collect(Collectors.toList());

      LOG.info("visibleModuleIds = {}", visibleModuleIds);

      // The resulting licence checks module ids against this fixed list.
      builder.setVisibleDuringLicencePeriod(module -> visibleModuleIds.contains(module.id()));

      // districts() is called twice because findAny consumes the first stream; an individual
      // licence with no districts inherits the default ones.
      if (individualLicence.districts().findAny().isPresent()) {
        builder.setDistricts(individualLicence.districts().collect(Collectors.toList()));
      } else {
        builder.setDistricts(defaultLicence.districts().collect(Collectors.toList()));
      }

      builder.setResetAllowed(individualLicence.resetAllowed());
      builder.setHdlCholesterolOptional(individualLicence.hdlCholesterolOptional());

      return Optional.ofNullable(builder.build());
    } else {
      final Licence licence = Optional.ofNullable(individualLicence).orElse(defaultLicence);
      return Optional.ofNullable(licence);
    }
  }
}
