/*
 * Holds a licence read from XML. createFromXml validates the stream against five bundled licence
 * schemas, hands a Builder to XmlLicenceHandler while SAX events arrive, and then copies the
 * Builder's values into final fields. Module checks use three predicates: one applies during the
 * licence period, one is added after validUntil, and one decides whether a module is free. The
 * Builder starts with defaults, so a document that sets few elements still builds a licence. Parse
 * failures are returned as null rather than thrown.
 */
package de.daldalio.arribalib.licence;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.types.District;
import de.daldalio.arribalib.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The XML Licence.
 *
 * @see Licence
 */
public class XmlLicence extends LicenceBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(XmlLicence.class);

    private final UUID uuid;
    private final LocalDate validUntil;
    private final String product;
    private final LocalDate updatableUntil;
    private final String licenceeName;
    private final String licenceText;
    private final int licenceTextLines;
    private final String partnerLogoDataUri;
    private final List<District> districts;
    private final boolean resetAllowed;
    private final boolean hdlCholesterolOptional;
    /**
     * Applies at every date; after validUntil it is OR-ed with visibleOutsideLicencePeriod, so a
     * module visible during the period stays visible afterwards.
     */
    private final Predicate<Module> visibleDuringLicencePeriod;
    private final Predicate<Module> visibleOutsideLicencePeriod;
    private final Predicate<Module> moduleFreePredicate;

    /**
     * Copies each Builder value by reference, including the districts list and the predicates;
     * version goes to LicenceBase.
     */
    private XmlLicence(Builder builder) {
        super(builder.version);
        this.uuid = builder.uuid;
        this.validUntil = builder.validUntil;
        this.product = builder.product;
        this.updatableUntil = builder.updatableUntil;
        this.licenceeName = builder.licenceeName;
        this.licenceText = builder.licenceText;
        this.licenceTextLines = builder.licenceTextLines;
        this.partnerLogoDataUri = builder.partnerLogoDataUri;
        this.districts = builder.districts;
        this.resetAllowed = builder.resetAllowed;
        this.hdlCholesterolOptional = builder.hdlCholesterolOptional;
        this.visibleDuringLicencePeriod = builder.visibleDuringLicencePeriod;
        this.visibleOutsideLicencePeriod = builder.visibleOutsideLicencePeriod;
        this.moduleFreePredicate = builder.moduleFreePredicate;
    }

    @Override
    public UUID uuid() {
        return uuid;
    }

    @Override
    public LocalDate validUntil() {
        return validUntil;
    }

    @Override
    public String product() {
        return product;
    }

    @Override
    public Optional<LocalDate> updatableUntil() {
        // A null updatableUntil from the Builder becomes an empty Optional.
        return Optional.ofNullable(updatableUntil);
    }

    @Override
    public String licenceeName() {
        return this.licenceeName;
    }

    @Override
    public String licenceText(LocalDate at) {
        // The date is ignored: the same text is returned before and after validUntil.
        return this.licenceText;
    }

    @Override
    public int licenceTextLines() {
        return this.licenceTextLines;
    }

    @Override
    public Optional<String> partnerLogoDataUri(LocalDate at) {
        // The logo is dropped only when at is strictly after validUntil, so on validUntil itself
        // it is still returned and from the following day on the result is empty.
        return Optional.ofNullable(
            at.isAfter(validUntil) ? null : partnerLogoDataUri
        );
    }

    @Override
    public Stream<District> districts() {
        // Builds a new stream over the stored list on each call.
        return this.districts.stream();
    }

    @Override
    public boolean resetAllowed() {
        return this.resetAllowed;
    }

    @Override
    public boolean hdlCholesterolOptional() {
        return hdlCholesterolOptional;
    }

    @Override
    public boolean moduleVisible(Module module, LocalDate at) {
        // isAfter is strict, so the last licensed day still counts as inside the period.
        if (at.isAfter(this.validUntil)) {
            // Past the period a module is visible if either predicate accepts it, so the outside
            // predicate can only add modules; with both defaults only CVP passes.
            return this.visibleOutsideLicencePeriod
                .or(this.visibleDuringLicencePeriod)
                .test(module);
        }

        return this.visibleDuringLicencePeriod.test(module);
    }

    @Override
    public boolean moduleFree(Module module) {
        // Does not depend on the date, unlike moduleVisible.
        return this.moduleFreePredicate.test(module);
    }

    /**
     * Collects values while the handler parses the document; each setter returns this for
     * chaining, and every build call creates a new XmlLicence from the current values.
     */
    static class Builder {

        private final Version version;
        /**
         * Defaults are a random UUID and the date on which the Builder was created; a document
         * without these elements gives a fresh identity that counts as inside the period only
         * through that day.
         */
        private UUID uuid = UUID.randomUUID();
        private LocalDate validUntil = LocalDate.now();
        private String product;
        private LocalDate updatableUntil;
        private String licenceeName;
        private String licenceText;
        private int licenceTextLines;
        private String partnerLogoDataUri;
        private List<District> districts = new ArrayList<>();
        private boolean resetAllowed;
        private boolean hdlCholesterolOptional;
        /**
         * All three predicates default to accepting only the CVP module, so a document that
         * replaces none of them leaves just that module visible and free.
         */
        private Predicate<Module> visibleDuringLicencePeriod = module -> module.id() == ModuleId.CVP;
        private Predicate<Module> visibleOutsideLicencePeriod = module -> module.id() == ModuleId.CVP;
        private Predicate<Module> moduleFreePredicate = module -> module.id() == ModuleId.CVP;

        public Builder() {
            this(Version.INSTANCE);
        }

        public Builder(Version version) {
            this.version = version;
        }

        /**
         * uuid, validUntil and visibleDuringLicencePeriod reject null right away with
         * NullPointerException, because the getters and moduleVisible use them without a check;
         * the other setters store what they get, null included.
         */
        Builder setUuid(UUID uuid) {
            this.uuid = Objects.requireNonNull(uuid);

            return this;
        }

        Builder setValidUntil(LocalDate validUntil) {
            this.validUntil = Objects.requireNonNull(validUntil);

            return this;
        }

        Builder setProduct(String product) {
            this.product = product;

            return this;
        }

        Builder setUpdatableUntil(LocalDate updatableUntil) {
            this.updatableUntil = updatableUntil;

            return this;
        }

        Builder setLicenceeName(String licenceeName) {
            this.licenceeName = licenceeName;

            return this;
        }

        Builder setLicenceText(String licenceText) {
            this.licenceText = licenceText;

            return this;
        }

        Builder setLicenceTextLines(int licenceTextLines) {
            this.licenceTextLines = licenceTextLines;

            return this;
        }

        Builder setPartnerLogoDataUri(String partnerLogoDataUri) {
            this.partnerLogoDataUri = partnerLogoDataUri;

            return this;
        }

        /**
         * Stores the given list itself, so the built licence streams that same list.
         */
        Builder setDistricts(List<District> districts) {
            this.districts = districts;

            return this;
        }

        Builder setResetAllowed(boolean resetAllowed) {
            this.resetAllowed = resetAllowed;

            return this;
        }

        Builder setHdlCholesterolOptional(boolean hdlCholesterolOptional) {
            this.hdlCholesterolOptional = hdlCholesterolOptional;

            return this;
        }

        Builder setVisibleDuringLicencePeriod(Predicate<Module> visibleDuringLicencePeriod) {
            this.visibleDuringLicencePeriod = Objects.requireNonNull(visibleDuringLicencePeriod);

            return this;
        }

        Builder setVisibleOutsideLicencePeriod(Predicate<Module> visibleOutsideLicencePeriod) {
            this.visibleOutsideLicencePeriod = visibleOutsideLicencePeriod;

            return this;
        }

        Builder setModuleFreePredicate(Predicate<Module> moduleFreePredicate) {
            this.moduleFreePredicate = moduleFreePredicate;

            return this;
        }

        Licence build() {
            return new XmlLicence(this);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static Licence createFromXml(InputStream xml, boolean ignoreModuleRestrictions) {
        // Delegates with the shared Version.INSTANCE.
        return createFromXml(Version.INSTANCE, xml, ignoreModuleRestrictions);
    }

    public static Licence createFromXml(Version version, InputStream xml, boolean ignoreModuleRestrictions) {
        InputSource inputSource = new InputSource(xml);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true); // enable namespace checking
        // This namespace URI selects the W3C XML Schema language, so the sources below are read as
        // XSD.
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

        final String schemaName_1_0 = "/de/daldalio/arriba/schemas/arriba-licence-1.0.xsd";
        // Each schema comes from the classpath; the five sources are combined into one Schema at
        // newSchema, so a new schema version needs its source loaded here and added to that array.
        Source schemaSource_1_0 = new StreamSource(XmlLicence.class.getResourceAsStream(schemaName_1_0));
        final String schemaName_1_1 = "/de/daldalio/arriba/schemas/arriba-licence-1.1.xsd";
        Source schemaSource_1_1 = new StreamSource(XmlLicence.class.getResourceAsStream(schemaName_1_1));
        final String schemaName_1_2 = "/de/daldalio/arriba/schemas/arriba-licence-1.2.xsd";
        Source schemaSource_1_2 = new StreamSource(XmlLicence.class.getResourceAsStream(schemaName_1_2));
        final String schemaName_1_3 = "/de/daldalio/arriba/schemas/arriba-licence-1.3.xsd";
        Source schemaSource_1_3 = new StreamSource(XmlLicence.class.getResourceAsStream(schemaName_1_3));
        final String schemaName_1_4 = "/de/daldalio/arriba/schemas/arriba-licence-1.4.xsd";
        Source schemaSource_1_4 = new StreamSource(XmlLicence.class.getResourceAsStream(schemaName_1_4));

        try {
            // Feature settings can throw ParserConfigurationException or SAXException, which is
            // why they sit inside the try.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // licence documents carry no DTD; refuse one to rule out external entities
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            Schema schema = sf.newSchema(new Source[]{
                schemaSource_1_0, schemaSource_1_1, schemaSource_1_2, schemaSource_1_3, schemaSource_1_4
            });
            // With the schema set on the factory, each parser it creates validates the document
            // while reading it.
            factory.setSchema(schema);
            SAXParser parser = factory.newSAXParser();
            // The handler fills this Builder during parse; build runs only if parse returns
            // normally, so a failure leaves no half-built licence.
            Builder builder = new Builder(version);
            // ignoreModuleRestrictions goes to the handler, not to the Builder, so it only affects
            // what the handler sets while reading.
            parser.parse(inputSource, new XmlLicenceHandler(builder, ignoreModuleRestrictions));

            return builder.build();

        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Logged only at debug level; callers get null, not an Optional, and must check it,
            // while LicenceCode passes it through Optional.map, which turns null into empty.
            LOGGER.debug("Parsing XML licence data failed: ", e);

            return null;
        }
    }

    @Override
    public String toString() {
        // The logo data URI goes through LogUtils.firstChars with a limit of 30 instead of being
        // printed whole, and null prints as the text null; the predicates print as their default
        // object strings.
        return "XmlLicence{" +
            "uuid=" + this.uuid +
            ", product='" + this.product + '\'' +
            ", validUntil=" + this.validUntil +
            ", updatableUntil=" + this.updatableUntil +
            ", resetAllowed=" + this.resetAllowed +
            ", hdlCholesterolOptional=" + this.hdlCholesterolOptional +
            ", licenceeName=" + this.licenceeName +
            ", licenceText='" + this.licenceText + '\'' +
            ", licenceTextLines='" + this.licenceTextLines + '\'' +
            ", partnerLogoDataUri='" + ((this.partnerLogoDataUri != null) ? LogUtils.firstChars(this.partnerLogoDataUri, 30) : "null") + '\'' +
            ", districts='" + this.districts + '\'' +
            ", visibleDuringLicencePeriod=" + this.visibleDuringLicencePeriod +
            ", visibleOutsideLicencePeriod=" + this.visibleOutsideLicencePeriod +
            ", moduleFreePredicate=" + this.moduleFreePredicate +
            '}';
    }
}
