/*
 * Reads a start configuration XML document through SAX callbacks and copies each recognised
 * element of the SK namespace into a StartConfiguration, while building an indented, readable
 * report of the values it reads and the problems it meets. The parser calls startElement,
 * characters and endElement in document order. Text collects in a shared buffer that every element
 * start and end clears, and endElement converts the trimmed text with typed helpers. These helpers
 * fall back to defaults and report problems through warning or error instead of throwing. Closing
 * the konsultation element applies defaults for reminder support and idle timeout, and builds the
 * insured-person status string in a layout chosen by the configuration version. Office address
 * lines go to user Preferences instead of the StartConfiguration, and endDocument hands the
 * finished report to the StartConfiguration.
 */
package de.daldalio.arribalib.settings;

import static de.daldalio.arribalib.constants.Namespace.SK;
import static de.daldalio.arribalib.settings.StartConfigurationVersion.VERSION_1_0;
import static de.daldalio.arribalib.settings.StartConfigurationVersion.VERSION_1_1;
import static java.lang.Integer.MAX_VALUE;
import static java.lang.String.format;
import static org.apache.commons.lang3.ObjectUtils.defaultIfNull;

import de.daldalio.arribalib.constants.Integers;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Birthdate;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.Measure;
import de.daldalio.arribalib.types.MeasureWithAlternative;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.TotalCholesterol;
import de.daldalio.arribalib.types.Weight;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.SaxUtils;

import jakarta.xml.bind.DatatypeConverter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.Clock;
import java.time.LocalDate;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.prefs.Preferences;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps parse state across callbacks: the report indent, the text buffer, the channel type of the
 * latest element, the status parts collected until konsultation closes, and flags that let newer
 * element names win over deprecated ones.
 */
class StartConfigurationHandler extends DefaultHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(StartConfigurationHandler.class);

    /**
     * Spaces added to the report indent per nesting level: startElement adds it and endElement
     * removes it, so a value line sits three spaces deeper than its parent heading.
     */
    private static final int INDENT_AMOUNT = 3;

    /**
     * Local name of the root element: its start triggers the version check, and its end applies
     * defaults and builds the status string.
     */
    private static final String KONSULTATION = "konsultation";

    /**
     * Source of today's date for the age computed from the birthdate, so a fixed clock gives a
     * reproducible age.
     */
    private final Clock clock;

    // Subelemente von KONSULTATION
    private static final String PARAMETER = "parameter";
    private static final String VORNAME = "vorname";
    private static final String NACHNAME = "nachname";
    private static final String GESCHLECHT = "geschlecht";
    private static final String GEBURTSDATUM = "geburtsdatum";
    private static final String PLZ = "plz";
    private static final String VERS_NR = "vers-nr";
    private static final String VERS_STAT = "vers-stat";
    private static final String VERS_STAT_ERG = "vers-stat-erg";
    private static final String VERS_STATUS_ART = "status-art";
    private static final String VERS_STATUS_BES_PERS_GR = "status-bes-pers-gr";
    private static final String VERS_STATUS_DMP = "status-dmp";
    private static final String VERS_STATUS_ASV = "status-asv";
    private static final String VERS_STATUS_RGL = "status-rgl";
    private static final String IK_NR = "ik-nr";
    private static final String KOSTENTRAEGER_ID = "kostentraeger-id";
    private static final String VERTRAGS_ID = "vertrags-id";
    private static final String LANR = "lanr";
    private static final String BSNR = "bsnr";
    private static final String HAEVG_ID = "haevg-id";
    private static final String VP_ID = "vp-id";
    private static final String IDLE_TIMEOUT = "idle-timeout";
    private static final String START_MODUL = "start-modul";
    private static final String REMINDER_SUPPORT = "reminder-support";
    private static final String RAUCHER = "raucher";
    private static final String KHK_SELBST = "khk-selbst";
    private static final String KVK_SELBST = "kvk-selbst";
    private static final String KHK_FAMILIE = "khk-familie";
    private static final String KVK_FAMILIE = "kvk-familie";
    private static final String ANTIHYPERTENSIVA = "antihypertensiva";
    private static final String BLUTDRUCK_SYSTOLISCH = "blutdruck-systolisch";
    private static final String CHOLESTERIN_GESAMT = "cholesterin-gesamt";
    private static final String CHOLESTERIN_HDL = "cholesterin-hdl";
    private static final String DIABETES = "diabetes";
    private static final String HBA1C = "hba1c";
    private static final String KVP_ALTERNATIV_RISIKO_VERWENDEN = "kvp-alternativ-risiko-verwenden";
    private static final String KVP_ALTERNATIV_RISIKO = "kvp-alternativ-risiko";
    private static final String VORHOFFLIMMERN = "vorhofflimmern";
    private static final String HERZINSUFFIZIENZ = "herzinsuffizienz";
    private static final String SCHLAGANFALL = "schlaganfall";
    private static final String TIA = "tia";
    private static final String KHK = "khk";
    private static final String PAVK = "pavk";
    private static final String NIERENFUNKTION_REDUZIERT = "nierenfunktion-reduziert";
    private static final String LEBERFUNKTION_REDUZIERT = "leberfunktion-reduziert";
    private static final String BLUTUNG = "blutung";
    private static final String INR_LABIL = "inr-labil";
    private static final String TAH = "tah";
    private static final String NSAR = "nsar";
    private static final String ALKOHOL = "alkohol";
    private static final String DIA_KOMORBIDITAET = "dia-komorbiditaet";
    private static final String DIA_THERAPIEAUFWAND = "dia-therapieaufwand";
    private static final String DIA_ORGANSCHADENVERMEIDUNG = "dia-organschadenvermeidung";
    private static final String RAUCHSTATUS = "rauchstatus";
    private static final String ALKOHOLKONSUM = "alkoholkonsum";
    private static final String DIABETES_TYP = "diabetes-typ";
    private static final String OST_FAMILIE = "ost-familie";
    private static final String PFLEGEHEIM = "pflegeheim";
    private static final String OST_SELBST = "ost-selbst";
    private static final String STUERZE = "stuerze";
    private static final String DEMENZ = "demenz";
    private static final String KREBS = "krebs";
    private static final String ASTHMA_COPD = "asthma-copd";
    private static final String CHRONISCHE_LEBERERKRANKUNG = "chronische-lebererkrankung";
    private static final String PARKINSON = "parkinson";
    private static final String RHEUMATOIDE_ARTHRITIS_SLE = "rheumatoide-arthritis-sle";
    private static final String MALABSORPTIONS_ERKRANKUNG = "malabsorptions-erkrankung";
    private static final String ENDOKRINE_ERKRANKUNG = "endokrine-erkrankung";
    private static final String EPILEPSIE_ANTIKONVULSIVA = "epilepsie-antikonvulsiva";
    private static final String ANTIDEPRESSIVA = "antidepressiva";
    private static final String ORALE_STEROIDE_CORTISON = "orale-steroide-cortison";
    private static final String OESTROGEN_ERSATZ = "oestrogen-ersatz";
    private static final String KOERPERGROESSE = "koerpergroesse";
    private static final String GEWICHT = "gewicht";
    private static final String KNOCHENDICHTE_T_SCORE = "knochendichte-t-score";
    /**
     * Group element whose start writes a heading and whose end writes a blank line in the report,
     * like parameter.
     */
    private static final String SPEICHERORTE = "speicherorte";
    private static final String STATUS = "status";
    private static final String ERGEBNIS_XML = "ergebnis-xml";
    private static final String ERGEBNIS_PDF = "ergebnis-pdf";
    private static final String ERGEBNIS_PDF_AF = "ergebnis-pdf-af";
    private static final String ERGEBNIS_PDF_CVP = "ergebnis-pdf-cvp";
    private static final String ERGEBNIS_PDF_DEP = "ergebnis-pdf-dep";
    private static final String ERGEBNIS_PDF_DIA = "ergebnis-pdf-dia";
    private static final String ERGEBNIS_PDF_EXP = "ergebnis-pdf-exp";
    private static final String ERGEBNIS_PDF_MQU = "ergebnis-pdf-mqu";
    private static final String ERGEBNIS_PDF_OST = "ergebnis-pdf-ost";
    private static final String ERGEBNIS_PDF_PPI = "ergebnis-pdf-ppi";
    /**
     * Container of zeile elements; while it is open, officeAddressLineIndex counts the stored
     * lines.
     */
    private static final String PRAXISADRESSE = "praxisadresse";
    /**
     * An address line, stored only while praxisadresse is open and only up to ADDRESS_LINE_COUNT
     * lines.
     */
    private static final String ZEILE = "zeile";

    /**
     * Current report indent in spaces. It grows by INDENT_AMOUNT on every element start and
     * shrinks on every end, elements of other namespaces included, so it follows nesting depth.
     */
    private int indent;
    /**
     * Set by the parser through setDocumentLocator; each SAXParseException built here takes its
     * position from it.
     */
    private Locator locator;

    private final StartConfiguration startConfiguration;
    /**
     * Text of the element being parsed. The parser may deliver it in several chunks, so the chunks
     * are appended here and read once in endElement.
     */
    private final StringBuilder contentStringBuilder;
    /**
     * The report that endDocument passes to StartConfiguration.setProgress.
     */
    private final StringBuilder progressStringBuilder;
    /**
     * Version fixed at construction. It alone decides acceptance and the status layout; the
     * version attribute of konsultation is only quoted in the rejection message.
     */
    private final StartConfigurationVersion version;
    /**
     * Versions whose status string uses space padding and a separating blank.
     */
    private final EnumSet<StartConfigurationVersion> versions2x = EnumSet.of(StartConfigurationVersion.VERSION_2_0,
            StartConfigurationVersion.VERSION_2_1, StartConfigurationVersion.VERSION_2_2,
            StartConfigurationVersion.VERSION_2_3);
    /**
     * Holds only 2.3 at first; the constructor adds every 3.x version, so it becomes the set that
     * uses zero-padded status fields.
     */
    private final EnumSet<StartConfigurationVersion> versions2_3plus = EnumSet.of(StartConfigurationVersion.VERSION_2_3);
    /**
     * VERSION_FUTURE sits here, so every set built from this one treats it like the 3.x versions.
     */
    private final EnumSet<StartConfigurationVersion> versions3x = EnumSet.of(StartConfigurationVersion.VERSION_3_0,
            StartConfigurationVersion.VERSION_3_1, StartConfigurationVersion.VERSION_3_2,
            StartConfigurationVersion.VERSION_3_3, StartConfigurationVersion.VERSION_3_4,
            StartConfigurationVersion.VERSION_3_5, StartConfigurationVersion.VERSION_FUTURE);
    /**
     * Starts as a copy of the 3.x set, and the constructor adds 1.0, 1.1 and the 2.x versions. If
     * the version is not in here, endElement stores no content at all.
     */
    private final Set<StartConfigurationVersion> acceptedVersions = EnumSet.copyOf(versions3x);

    /**
     * Parts of the insured status, kept until konsultation ends because the status string combines
     * several elements. Null means the element was absent or its value was rejected.
     */
    private Integer versStat;
    private String versStatErg;
    private Integer versStatArt;
    private Integer versStatBesPersGr;
    private Integer versStatDmp;
    private Integer versStatRgl;
    /**
     * Null until idle-timeout is read; the end of konsultation substitutes TIMEOUT_DEFAULT.
     */
    private Integer timeout;
    /**
     * Null until reminder-support is read; the end of konsultation substitutes true.
     */
    private Boolean reminderSupport;
    /**
     * Channel of the most recent SK element, taken from its type attribute; contentToUri reads it
     * when that element ends. A missing or unknown attribute gives FILE.
     */
    private ChannelType type = ChannelType.FILE;

    /**
     * Set when the newer element is read, so a later deprecated khk-* counterpart is skipped. A
     * newer element that comes after the deprecated one simply overwrites it, so the newer name
     * wins in either order. versStatRglFound does the same for status-rgl over status-asv.
     */
    boolean kvkSelbstFound;
    boolean kvkFamilieFound;
    boolean versStatRglFound;

    /**
     * Next address slot to write. It is -1 outside praxisadresse, so zeile elements found
     * elsewhere are ignored.
     */
    int officeAddressLineIndex;

    /**
     * Address lines are written to this user preferences node, so they outlast the parse.
     */
    private final Preferences preferences = Preferences.userRoot().node(Strings.PREFERENCE_ROOT.value());

    /**
     * Finishes the version sets here because they are instance fields built from one another; the
     * given startConfiguration is filled in place.
     */
    StartConfigurationHandler(StartConfigurationVersion version, StartConfiguration startConfiguration, Clock clock) {
        this.version = version;
        this.startConfiguration = startConfiguration;
        this.clock = clock;
        acceptedVersions.add(VERSION_1_0);
        acceptedVersions.add(VERSION_1_1);
        acceptedVersions.addAll(versions2x);
        // After this, versions2_3plus holds 2.3 and all 3.x versions. Because 2.3 is in both this
        // set and versions2x, the 2.3+ branch at the end of konsultation must be tested first.
        versions2_3plus.addAll(versions3x);
        contentStringBuilder = new StringBuilder();
        progressStringBuilder = new StringBuilder();
    }

    /**
     * Resets the report, indent, override flags and address index before each document.
     */
    @Override
    public void startDocument() {
        progressStringBuilder.setLength(0);
        progressStringBuilder.append("\n");
        indent = 0;
        kvkSelbstFound = false;
        kvkFamilieFound = false;
        versStatRglFound = false;
        officeAddressLineIndex = -1;
    }

    /**
     * Hands over the report with a closing newline. If the parse never reaches the document end,
     * no report is handed over.
     */
    @Override
    public void endDocument() {
        progressStringBuilder.append("\n");
        startConfiguration.setProgress(progressStringBuilder.toString());
    }

    /**
     * The parser may split text across several calls, so chunks are appended rather than assigned.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        contentStringBuilder.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Raised for every element, whatever its namespace, to pair with the decrement that
        // endElement makes every time.
        indent += INDENT_AMOUNT;
        SaxUtils.debugAttributes(LOGGER, qName, attributes);
        // Clearing here drops any text a parent holds before its first child, so only the text of
        // leaf elements reaches endElement whole.
        contentStringBuilder.setLength(0);
        if (SK.uri().equals(uri)) {
            if (KONSULTATION.equals(localName)) {
                final String versionAttribute = attributes.getValue("version");
                // Acceptance is judged on the constructor's version, not on versionAttribute. A
                // rejected version only produces an error entry, after which endElement skips all
                // content.
                if (acceptedVersions.contains(this.version)) {
                    startConfiguration.setStartConfigurationVersion(version.toString());
                    startConfiguration.setResultXmlVersion(version.getResultXmlVersion());
                    // Some versions carry a warning message; it is logged and reported through
                    // warning(), and parsing goes on.
                    version.getWarning().ifPresent(message -> warning(new SAXParseException(message, locator)));
                    progressStringBuilder
                            .append(format("%n%sversion: %s%n", StringUtils.repeat(' ', indent), version));
                } else {
                    String message = format("Version not accepted: %s", versionAttribute);
                    error(new SAXParseException(message, locator));
                }
            }
            // Group elements get a heading line at the new indent, and their children's values
            // then appear one level deeper.
            if (PARAMETER.equals(localName) || SPEICHERORTE.equals(localName) || PRAXISADRESSE.equals(localName)) {
                progressStringBuilder.append("\n").append(StringUtils.repeat(' ', indent)).append(localName);
            }
            // Opening the address block starts slot counting at zero.
            if (PRAXISADRESSE.equals(localName)) {
                this.officeAddressLineIndex = 0;
            }
            // Runs for every SK element, so type always reflects the latest start tag. upperCase
            // passes null through and valueOf(null) throws NullPointerException, which falls back
            // to FILE just as an unknown name does.
            try {
                type = ChannelType.valueOf(StringUtils.upperCase(attributes.getValue("type")));
            } catch (NullPointerException | IllegalArgumentException e) {
                type = ChannelType.FILE;
            }
        }
    }

    /**
     * Stored so that reported errors can carry a line and column.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    /**
     * Reads the trimmed buffer and dispatches on the local name through independent if statements.
     * Each branch converts the text with a helper that also writes the report line, then passes
     * the result to a StartConfiguration setter or keeps it in a field until konsultation ends.
     * Nothing is stored for an unaccepted version or an element outside the SK namespace, yet the
     * indent is still lowered.
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // Trimming keeps the surrounding whitespace and line breaks of indented XML away from the
        // converters.
        String content = contentStringBuilder.toString().trim();
        contentStringBuilder.setLength(0);
        LOGGER.debug("{}</{}>", content, qName);
        if (acceptedVersions.contains(version) && SK.uri().equals(uri)) {
            if (VORNAME.equals(localName)) {
                startConfiguration.setForenames(progressHelper(VORNAME, content));
            }
            if (NACHNAME.equals(localName)) {
                startConfiguration.setSurname(progressHelper(NACHNAME, content));
            }
            if (GESCHLECHT.equals(localName)) {
                // Only a case-insensitive match on the version's female value gives FEMALE; any
                // other text, an empty element included, gives MALE with no error.
                Gender gender = (content.equalsIgnoreCase(version.femaleValue())) ? Gender.FEMALE : Gender.MALE;
                startConfiguration.setGender(gender);
                progressHelper(GESCHLECHT, gender.name());
            }
            if (GEBURTSDATUM.equals(localName)) {
                try {
                    // How the date text is parsed depends on the version. Any exception in this
                    // block becomes a parse error entry, and if the date itself fails, neither
                    // birthdate nor age is set.
                    Birthdate birthdate = version.geburtsdatumFunction().apply(content);
                    startConfiguration.setBirthdate(birthdate);
                    String warning;
                    // An age outside the range of Age.NULL keeps the birthdate but stores Age.NULL
                    // and adds a warning to the report line.
                    if (Age.NULL.getRange().contains(birthdate.calcAge(LocalDate.now(clock)))) {
                        warning = "";
                        startConfiguration.setAge(Age.valueOf(birthdate.calcAge(LocalDate.now(clock))));
                    } else {
                        warning = format(", AUSSERHALB DES ERLAUBTEN BEREICHS %s !!!", Age.NULL.getRange());
                        startConfiguration.setAge(Age.NULL);
                    }
                    progressHelper(GEBURTSDATUM,
                            format("%s (%s -> Alter: %d%s )", birthdate.getDefinedBy(), birthdate,
                                    birthdate.calcAge(LocalDate.now(clock)), warning));
                } catch (Exception e) {
                    String message = format("Unable to parse content of '%s' element: %s", GEBURTSDATUM, content);
                    error(new SAXParseException(message, locator, e));
                }
            }
            if (PLZ.equals(localName)) {
                startConfiguration.setPlz(progressHelper(PLZ, content));
            }
            if (VERS_NR.equals(localName)) {
                startConfiguration.setCustomerId(progressHelper(VERS_NR, content));
            }
            // Both element names feed the same insurance id, so if both appear the later one wins.
            // The report label is ik-nr in either case.
            if (KOSTENTRAEGER_ID.equals(localName) || IK_NR.equals(localName)) {
                startConfiguration.setInsuranceId(contentToInteger(IK_NR, content, null, null));
            }
            // Read only by the 1.1 status layout, as is versStatErg.
            if (VERS_STAT.equals(localName)) {
                versStat = contentToInteger(VERS_STAT, content, null, null);
            }
            if (VERS_STAT_ERG.equals(localName)) {
                versStatErg = progressHelper(VERS_STAT_ERG, content);
            }
            if (VERS_STATUS_ART.equals(localName)) {
                // Ranges here are inclusive. A value outside its range is noted in the report and
                // leaves the field null, which the status layout renders as blanks or zeros; the 1
                // to 9 range keeps status-art to one digit.
                versStatArt = contentToInteger(VERS_STATUS_ART, content, null, Range.of(1, 9));
            }
            if (VERS_STATUS_BES_PERS_GR.equals(localName)) {
                versStatBesPersGr = contentToInteger(VERS_STATUS_BES_PERS_GR, content, null, Range.of(0, 99));
            }
            if (VERS_STATUS_DMP.equals(localName)) {
                versStatDmp = contentToInteger(VERS_STATUS_DMP, content, null, Range.of(0, 99));
            }
            if (VERS_STATUS_RGL.equals(localName)) {
                versStatRglFound = true;
                versStatRgl = contentToInteger(VERS_STATUS_RGL, content, null, Range.of(0, 99));
            }
            // Deprecated fallback that fills the same field as status-rgl unless status-rgl was
            // already read, with a deprecation note on the report line.
            if (VERS_STATUS_ASV.equals(localName) && !versStatRglFound) {
                versStatRgl = contentToInteger(VERS_STATUS_ASV, content, null, Range.of(0, 99),
                        "WARNUNG: 'status-asv' veraltet, zukünftig 'status-rgl' benutzen!");
            }
            if (VERTRAGS_ID.equals(localName)) {
                startConfiguration.setHzvVertragsId(progressHelper(VERTRAGS_ID, content));
            }
            if (LANR.equals(localName)) {
                startConfiguration.setLanr(contentToInteger(LANR, content, null, null));
            }
            if (BSNR.equals(localName)) {
                startConfiguration.setBsnr(contentToInteger(BSNR, content, null, null));
            }
            if (HAEVG_ID.equals(localName)) {
                startConfiguration.setHaevgId(contentToInteger(HAEVG_ID, content, null, null));
            }
            if (VP_ID.equals(localName)) {
                startConfiguration.setVpId(progressHelper(VP_ID, content));
            }
            if (IDLE_TIMEOUT.equals(localName)) {
                // Unparseable text or a negative value yields TIMEOUT_DEFAULT here; a missing
                // element is handled at the end of konsultation.
                timeout = contentToInteger(IDLE_TIMEOUT, content, Integers.TIMEOUT_DEFAULT.value(), Range.of(0, MAX_VALUE));
            }
            if (START_MODUL.equals(localName)) {
                startConfiguration.setStartModule(progressHelper(START_MODUL, content));
            }
            if (REMINDER_SUPPORT.equals(localName)) {
                // Unparseable text yields true, the same value applied when the element is
                // missing.
                reminderSupport = contentToBoolean(REMINDER_SUPPORT, content, true);
            }
            if (KVK_SELBST.equals(localName)) {
                kvkSelbstFound = true;
                startConfiguration.setSelfCvd(contentToBoolean(KVK_SELBST, content, false));
            }
            // Deprecated name for the same flag, ignored once kvk-selbst has been read.
            if (KHK_SELBST.equals(localName) && !kvkSelbstFound) {
                startConfiguration
                        .setSelfCvd(contentToBoolean(KHK_SELBST, content, false, "HINWEIS: 'khk-selbst' veraltet, bitte 'kvk-selbst' benutzen!"));
            }
            if (RAUCHER.equals(localName)) {
                startConfiguration.setSmoker(contentToBoolean(RAUCHER, content, false));
            }
            if (KVK_FAMILIE.equals(localName)) {
                kvkFamilieFound = true;
                startConfiguration.setFamilyCvd(contentToBoolean(KVK_FAMILIE, content, false));
            }
            if (KHK_FAMILIE.equals(localName) && !kvkFamilieFound) {
                startConfiguration
                        .setFamilyCvd(contentToBoolean(KHK_FAMILIE, content, false, "HINWEIS: 'khk-familie' veraltet, bitte 'kvk-familie' benutzen!"));
            }
            if (ANTIHYPERTENSIVA.equals(localName)) {
                startConfiguration.setAntiHypertensives(contentToBoolean(ANTIHYPERTENSIVA, content, false));
            }
            if (BLUTDRUCK_SYSTOLISCH.equals(localName)) {
                // Each measure type's own valueOf decides what is valid; a rejected value leaves
                // the type's NULL constant in place.
                startConfiguration.setSystolicBloodPressure(contentToMeasure(BLUTDRUCK_SYSTOLISCH, content, SystolicBloodPressure.NULL));
            }
            if (CHOLESTERIN_GESAMT.equals(localName)) {
                startConfiguration.setTotalCholesterol(contentToMeasure(CHOLESTERIN_GESAMT, content, TotalCholesterol.NULL));
            }
            if (CHOLESTERIN_HDL.equals(localName)) {
                startConfiguration.setHdlCholesterol(contentToMeasure(CHOLESTERIN_HDL, content, HdlCholesterol.NULL));
            }
            if (DIABETES.equals(localName)) {
                startConfiguration.setDiabetic(contentToBoolean(DIABETES, content, false));
            }
            if (HBA1C.equals(localName)) {
                startConfiguration.setHbA1c(contentToMeasure(HBA1C, content, HbA1c.NULL));
            }
            if (KVP_ALTERNATIV_RISIKO_VERWENDEN.equals(localName)) {
                startConfiguration.setCvpAltRiskUsed(contentToBoolean(KVP_ALTERNATIV_RISIKO_VERWENDEN, content, false));
            }
            if (KVP_ALTERNATIV_RISIKO.equals(localName)) {
                // The accepted range is a fraction from 0 to 1, which contentToCvpAltRisk
                // multiplies by 100 before building the risk.
                startConfiguration.setCvpAltRisk(contentToCvpAltRisk(KVP_ALTERNATIV_RISIKO, content, null, Range.of(0.0, 1.0)));
            }
            if (VORHOFFLIMMERN.equals(localName)) {
                startConfiguration.setAtrialFibrillation(contentToBoolean(VORHOFFLIMMERN, content, false));
            }
            if (HERZINSUFFIZIENZ.equals(localName)) {
                startConfiguration.setHeartFailure(contentToBoolean(HERZINSUFFIZIENZ, content, false));
            }
            if (SCHLAGANFALL.equals(localName)) {
                startConfiguration.setStroke(contentToBoolean(SCHLAGANFALL, content, false));
            }
            if (TIA.equals(localName)) {
                startConfiguration.setTia(contentToBoolean(TIA, content, false));
            }
            if (KHK.equals(localName)) {
                startConfiguration.setChd(contentToBoolean(KHK, content, false));
            }
            if (PAVK.equals(localName)) {
                startConfiguration.setPavk(contentToBoolean(PAVK, content, false));
            }
            if (NIERENFUNKTION_REDUZIERT.equals(localName)) {
                startConfiguration.setReducedKidneyFunction(contentToBoolean(NIERENFUNKTION_REDUZIERT, content, false));
            }
            if (LEBERFUNKTION_REDUZIERT.equals(localName)) {
                startConfiguration.setReducedLiverFunction(contentToBoolean(LEBERFUNKTION_REDUZIERT, content, false));
            }
            if (BLUTUNG.equals(localName)) {
                startConfiguration.setBleeding(contentToBoolean(BLUTUNG, content, false));
            }
            if (INR_LABIL.equals(localName)) {
                startConfiguration.setLabileInr(contentToBoolean(INR_LABIL, content, false));
            }
            if (TAH.equals(localName)) {
                startConfiguration.setAntiplatelets(contentToBoolean(TAH, content, false));
            }
            if (NSAR.equals(localName)) {
                startConfiguration.setNsar(contentToBoolean(NSAR, content, false));
            }
            if (ALKOHOL.equals(localName)) {
                startConfiguration.setAlcohol(contentToBoolean(ALKOHOL, content, false));
            }
            if (DIA_KOMORBIDITAET.equals(localName)) {
                // These three weightings are accepted only within 0 to 10 inclusive; otherwise
                // null is stored.
                startConfiguration.setDiaComorbidity(contentToDouble(DIA_KOMORBIDITAET, content, null, Range.of(0.0, 10.0)));
            }
            if (DIA_ORGANSCHADENVERMEIDUNG.equals(localName)) {
                startConfiguration.setDiaPrevent(contentToDouble(DIA_ORGANSCHADENVERMEIDUNG, content, null, Range.of(0.0, 10.0)));
            }
            if (DIA_THERAPIEAUFWAND.equals(localName)) {
                startConfiguration.setDiaCost(contentToDouble(DIA_THERAPIEAUFWAND, content, null, Range.of(0.0, 10.0)));
            }
            if (RAUCHSTATUS.equals(localName)) {
                // Codes checked against inclusive ranges; a code outside its range stores null.
                startConfiguration.setSmokerState(contentToInteger(RAUCHSTATUS, content, null, Range.of(0, 4)));
            }
            if (ALKOHOLKONSUM.equals(localName)) {
                startConfiguration.setAlcoholConsumption(contentToInteger(ALKOHOLKONSUM, content, null, Range.of(0, 5)));
            }
            if (DIABETES_TYP.equals(localName)) {
                startConfiguration.setDiabetes(contentToInteger(DIABETES_TYP, content, null, Range.of(0, 2)));
            }
            if (OST_FAMILIE.equals(localName)) {
                startConfiguration.setFamilyOst(contentToBoolean(OST_FAMILIE, content, false));
            }
            if (PFLEGEHEIM.equals(localName)) {
                startConfiguration.setCareHome(contentToBoolean(PFLEGEHEIM, content, false));
            }
            if (OST_SELBST.equals(localName)) {
                startConfiguration.setPrevFractures(contentToBoolean(OST_SELBST, content, false));
            }
            if (STUERZE.equals(localName)) {
                startConfiguration.setHistFalls(contentToBoolean(STUERZE, content, false));
            }
            if (DEMENZ.equals(localName)) {
                startConfiguration.setDementia(contentToBoolean(DEMENZ, content, false));
            }
            if (KREBS.equals(localName)) {
                startConfiguration.setCancer(contentToBoolean(KREBS, content, false));
            }
            if (ASTHMA_COPD.equals(localName)) {
                startConfiguration.setAsthmaCopd(contentToBoolean(ASTHMA_COPD, content, false));
            }
            if (CHRONISCHE_LEBERERKRANKUNG.equals(localName)) {
                startConfiguration.setChronicLiverDesease(contentToBoolean(CHRONISCHE_LEBERERKRANKUNG, content, false));
            }
            if (PARKINSON.equals(localName)) {
                startConfiguration.setParkinsons(contentToBoolean(PARKINSON, content, false));
            }
            if (RHEUMATOIDE_ARTHRITIS_SLE.equals(localName)) {
                startConfiguration.setRaSle(contentToBoolean(RHEUMATOIDE_ARTHRITIS_SLE, content, false));
            }
            if (MALABSORPTIONS_ERKRANKUNG.equals(localName)) {
                startConfiguration.setMalabsorption(contentToBoolean(MALABSORPTIONS_ERKRANKUNG, content, false));
            }
            if (ENDOKRINE_ERKRANKUNG.equals(localName)) {
                startConfiguration.setEndocrine(contentToBoolean(ENDOKRINE_ERKRANKUNG, content, false));
            }
            if (EPILEPSIE_ANTIKONVULSIVA.equals(localName)) {
                startConfiguration.setEpilepsy(contentToBoolean(EPILEPSIE_ANTIKONVULSIVA, content, false));
            }
            if (ANTIDEPRESSIVA.equals(localName)) {
                startConfiguration.setAntidepressant(contentToBoolean(ANTIDEPRESSIVA, content, false));
            }
            if (ORALE_STEROIDE_CORTISON.equals(localName)) {
                startConfiguration.setCorticosteroids(contentToBoolean(ORALE_STEROIDE_CORTISON, content, false));
            }
            if (OESTROGEN_ERSATZ.equals(localName)) {
                startConfiguration.setHrtOest(contentToBoolean(OESTROGEN_ERSATZ, content, false));
            }
            if (KOERPERGROESSE.equals(localName)) {
                startConfiguration.setHeight(contentToMeasure(KOERPERGROESSE, content, Height.NULL));
            }
            if (GEWICHT.equals(localName)) {
                startConfiguration.setWeight(contentToMeasure(GEWICHT, content, Weight.NULL));
            }
            if (KNOCHENDICHTE_T_SCORE.equals(localName)) {
                startConfiguration.setOstTScore(contentToMeasure(KNOCHENDICHTE_T_SCORE, content, TScore.NULL));
            }
            if (STATUS.equals(localName)) {
                // Output locations are converted by contentToUri, whose result depends on the type
                // attribute of this same element.
                startConfiguration.setStatusUri(contentToUri(STATUS, content));
            }
            if (ERGEBNIS_XML.equals(localName)) {
                startConfiguration.setResultXmlUri(contentToUri(ERGEBNIS_XML, content));
            }
            if (ERGEBNIS_PDF.equals(localName)) {
                // ergebnis-pdf and ergebnis-pdf-cvp set the same target, so whichever element ends
                // later decides the CVP PDF location.
                startConfiguration.setResultPdfCvpUri(contentToUri(ERGEBNIS_PDF, content));
            }
            if (ERGEBNIS_PDF_AF.equals(localName)) {
                startConfiguration.setResultPdfAfUri(contentToUri(ERGEBNIS_PDF_AF, content));
            }
            if (ERGEBNIS_PDF_CVP.equals(localName)) {
                startConfiguration.setResultPdfCvpUri(contentToUri(ERGEBNIS_PDF_CVP, content));
            }
            if (ERGEBNIS_PDF_DEP.equals(localName)) {
                startConfiguration.setResultPdfDepUri(contentToUri(ERGEBNIS_PDF_DEP, content));
            }
            if (ERGEBNIS_PDF_DIA.equals(localName)) {
                startConfiguration.setResultPdfDiaUri(contentToUri(ERGEBNIS_PDF_DIA, content));
            }
            if (ERGEBNIS_PDF_EXP.equals(localName)) {
                startConfiguration.setResultPdfExpUri(contentToUri(ERGEBNIS_PDF_EXP, content));
            }
            if (ERGEBNIS_PDF_MQU.equals(localName)) {
                startConfiguration.setResultPdfMquUri(contentToUri(ERGEBNIS_PDF_MQU, content));
            }
            if (ERGEBNIS_PDF_OST.equals(localName)) {
                startConfiguration.setResultPdfOstUri(contentToUri(ERGEBNIS_PDF_OST, content));
            }
            if (ERGEBNIS_PDF_PPI.equals(localName)) {
                startConfiguration.setResultPdfPpiUri(contentToUri(ERGEBNIS_PDF_PPI, content));
            }
            if ("arriba-pro".equals(localName)) {
                // Recognised but not stored; only noted in the report.
                progressHelper(localName, "(ignoriert)");
            }
            if (PARAMETER.equals(localName) || SPEICHERORTE.equals(localName)) {
                // Closing a group adds a blank line after its values in the report.
                progressStringBuilder.append("\n");
            }
            // Lines beyond ADDRESS_LINE_COUNT, and zeile elements outside praxisadresse, are
            // dropped without a report entry.
            if (ZEILE.equals(localName) && officeAddressLineIndex >= 0
                    && officeAddressLineIndex < Integers.ADDRESS_LINE_COUNT.intValue()) {
                storeOfficeAddressLine(officeAddressLineIndex, content);
                officeAddressLineIndex++;
            }
            if (PRAXISADRESSE.equals(localName)) {
                // Unused slots are overwritten with empty text so lines stored by an earlier
                // document do not survive. For example, if ADDRESS_LINE_COUNT were 3 and one zeile
                // was read, slots 1 and 2 are cleared.
                clearRemainingOfficeAddressLines();
                officeAddressLineIndex = -1;
                progressStringBuilder.append("\n");
            }
            /*
             * Wenn KONSULTATION komplett vorbei ist:
             */
            if (KONSULTATION.equals(localName)) {
                // Defaults are applied here at the end because absent elements leave these fields
                // null.
                startConfiguration.setReminderSupport(defaultIfNull(reminderSupport, true));
                startConfiguration.setTimeout(defaultIfNull(timeout, Integers.TIMEOUT_DEFAULT.value()));
                // Zero-padded layout: one digit for status-art, then status-bes-pers-gr,
                // status-dmp and status-rgl as two digits each. Art 1, bes 0, dmp 4 and rgl 7 give
                // "1000407"; a missing art becomes a blank and a missing pair becomes "00".
                if (versions2_3plus.contains(version)) {
                    // %1d only sets a minimum width, so a two-digit value would make the string
                    // longer.
                    Function<Integer, String> einstellig = i -> i != null ? format("%1d", i) : " ";
                    Function<Integer, String> zweistellig = i -> i != null ? format("%02d", i) : "00";
                    startConfiguration.setCustomerState(einstellig.apply(versStatArt) + zweistellig.apply(versStatBesPersGr)
                            + zweistellig.apply(versStatDmp) + zweistellig.apply(versStatRgl));
                } else if (versions2x.contains(version)) {
                    Function<Integer, String> einstellig = i -> i != null ? format("%1d", i) : " ";
                    Function<Integer, String> zweistellig = i -> i != null ? format("%2d", i) : "  ";
                    startConfiguration.setCustomerState(einstellig.apply(versStatArt) + zweistellig.apply(versStatBesPersGr)
                            + zweistellig.apply(versStatDmp) + " " + einstellig.apply(versStatRgl));
                } else if (version == VERSION_1_1) {
                    Function<Integer, String> versStatFormat = i -> i != null ? i.toString() : "";
                    startConfiguration.setCustomerState(String.join("", versStatFormat.apply(versStat), " ", StringUtils.defaultString(versStatErg)).trim());
                }
            }
        }
        // Lowered for every element to balance the increment in startElement, even when the
        // content was ignored.
        indent -= INDENT_AMOUNT;
    }

    /**
     * Writes one address line to preferences under the prefix, a dot and the zero-based index, cut
     * to ADDRESS_LINE_MAX_LENGTH, and reports it numbered from 1.
     */
    private void storeOfficeAddressLine(int index, String content) {
        // Locale.US keeps the index in ASCII digits whatever the default locale is.
        String lineName = format(Locale.US, "%s.%d", Strings.PREFERENCE_ADDRESS_LINE_PREFIX, index);
        // substring cuts lines that are too long instead of rejecting them, and passes shorter
        // text through unchanged.
        String lineContent = StringUtils.substring(content, 0, Integers.ADDRESS_LINE_MAX_LENGTH.intValue());
        preferences.put(lineName, lineContent);
        progressHelper(Integer.toString(index + 1), lineContent);
    }

    /**
     * Starts at the first slot not yet written. The extra indent puts the cleared lines at the
     * same depth as the zeile lines reported before them.
     */
    private void clearRemainingOfficeAddressLines() {
        indent += INDENT_AMOUNT;
        for (int i = officeAddressLineIndex; i < Integers.ADDRESS_LINE_COUNT.intValue(); i++) {
            storeOfficeAddressLine(i, "");
        }
        indent -= INDENT_AMOUNT;
    }

    /**
     * Reports at the depth of the current element.
     */
    private String progressHelper(@Nonnull String element, Object content) {
        return progressHelper(indent, element, content);
    }

    /**
     * Appends one "name: value" line, marking File and URI values, and returns the value as text
     * so callers can report and store in one expression. A null content appears in the report and
     * is returned as "null".
     */
    private String progressHelper(int indent, String element, Object content) {
        progressStringBuilder.append("\n").append(StringUtils.repeat(' ', indent)).append(element).append(": ");
        progressStringBuilder.append(content instanceof File ? "(file) " : "");
        progressStringBuilder.append(content instanceof URI ? "(uri) " : "");
        progressStringBuilder.append(content);
        return format("%s", content);
    }

    private Boolean contentToBoolean(@Nonnull String element, @Nonnull String content, Boolean defaultValue) {
        return contentToBoolean(element, content, defaultValue, null);
    }

    /**
     * Accepts exactly 0, 1, false or true, matched case-sensitively against the whole text.
     * Anything else, such as "TRUE" or "yes", returns defaultValue and adds an error entry. The
     * resulting value is reported either way.
     */
    private Boolean contentToBoolean(@Nonnull String element, @Nonnull String content, Boolean defaultValue,
            String warning) {
        Boolean result = defaultValue;
        try {
            if (content.matches("0|1|false|true")) {
                // parseBoolean maps "1" and "true" to true and "0" and "false" to false.
                result = DatatypeConverter.parseBoolean(content);
            } else {
                // Thrown so the rejection shares the catch branch with parser failures.
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            String message = format("Unable to parse content of '%s' element: %s (using default: %s)",
                    element, content, defaultValue);
            error(new SAXParseException(message, locator, e));
        }
        progressHelper(element, StringUtils.isBlank(warning) ? result : format("%b, %s", result, warning));
        return result;
    }

    private Integer contentToInteger(@Nonnull String element, @Nonnull String content, Integer defaultValue,
            Range<Integer> acceptedRange) {
        return contentToInteger(element, content, defaultValue, acceptedRange, null);
    }

    /**
     * Has two failure paths. Text that is not an integer adds an error entry, while an integer
     * outside the inclusive acceptedRange only gets a warning line in the report. Both return
     * defaultValue, and a null range accepts any int.
     */
    private Integer contentToInteger(@Nonnull String element, @Nonnull String content, Integer defaultValue,
            Range<Integer> acceptedRange, String warning) {
        Integer result = defaultValue;
        try {
            // Numbers beyond the int range, such as 3000000000, also fail here and take the
            // parse-error path.
            int contentValue = DatatypeConverter.parseInt(content);
            if (acceptedRange != null && !acceptedRange.contains(contentValue)) {
                String rangeWarning = format("%s, AUSSERHALB DES ERLAUBTEN BEREICHS %s !!! (Benutze Voreinstellung: %s)",
                        content, acceptedRange, defaultValue);
                progressHelper(element, rangeWarning);
            } else {
                result = contentValue;
                progressHelper(element, StringUtils.isBlank(warning) ? result : format("%d, %s", result, warning));
            }
        } catch (NumberFormatException e) {
            String message = format("Unable to parse content of '%s' element: %s (using default: %s)",
                    element, content, defaultValue);
            error(new SAXParseException(message, locator, e));
        }
        return result;
    }

    private Double contentToDouble(String element, String content, Double defaultValue, Range<Double> acceptedRange) {
        return contentToDouble(element, content, defaultValue, acceptedRange, null);
    }

    /**
     * Follows the same rules as contentToInteger, for decimal values.
     */
    private Double contentToDouble(String element, String content, Double defaultValue, Range<Double> acceptedRange,
            String warning) {
        Double result = defaultValue;
        try {
            double contentValue = DatatypeConverter.parseDouble(content);
            if (acceptedRange != null && !acceptedRange.contains(contentValue)) {
                String rangeWarning = format("%s, AUSSERHALB DES ERLAUBTEN BEREICHS %s !!! (Benutze Voreinstellung: %s)",
                        content, acceptedRange, defaultValue);
                progressHelper(element, rangeWarning);
            } else {
                result = contentValue;
                progressHelper(element, StringUtils.isBlank(warning) ? result : format("%s, %s", result, warning));
            }
        } catch (NumberFormatException e) {
            String message = format("Unable to parse content of '%s' element: %s (using default: %s)",
                    element, content, defaultValue);
            error(new SAXParseException(message, locator, e));
        }
        return result;
    }

    private CvpAltRisk contentToCvpAltRisk(String element, String content, Double defaultValue, Range<Double> acceptedRange) {
        return contentToCvpAltRisk(element, content, defaultValue, acceptedRange, null);
    }

    /**
     * Checks the raw fraction against acceptedRange, then builds the risk from the value times
     * 100, so 0.25 gives CvpAltRisk.valueOf(25.0). The default is scaled the same way, and when
     * there is no default, null is passed to valueOf.
     */
    private CvpAltRisk contentToCvpAltRisk(String element, String content, Double defaultValue, Range<Double> acceptedRange,
            String warning) {
        CvpAltRisk result = CvpAltRisk.valueOf(defaultValue != null ? defaultValue * 100.0 : null);
        try {
            double contentValue = DatatypeConverter.parseDouble(content);
            if (acceptedRange != null && !acceptedRange.contains(contentValue)) {
                String rangeWarning = format("%s, AUSSERHALB DES ERLAUBTEN BEREICHS %s !!! (Benutze Voreinstellung: %s)",
                        content, acceptedRange, defaultValue);
                progressHelper(element, rangeWarning);
            } else {
                result = CvpAltRisk.valueOf(contentValue * 100.0);
                progressHelper(element, StringUtils.isBlank(warning) ? result : format("%s, %s", result, warning));
            }
        } catch (NumberFormatException e) {
            String message = format("Unable to parse content of '%s' element: %s (using default: %s)",
                    element, content, defaultValue);
            error(new SAXParseException(message, locator, e));
        }
        return result;
    }

    /**
     * Parses the text as a decimal and builds the measure through a public static valueOf(Number),
     * found by reflection on the runtime class of the default value. So defaultValue must be
     * non-null and its class must offer that method. An exception thrown inside valueOf counts as
     * out of range and is only reported, keeping the default; unparseable text or a missing method
     * adds an error entry.
     */
    @SuppressWarnings("unchecked")
    private <M extends Measure> M contentToMeasure(@Nonnull String element, @Nonnull String content, M defaultValue) {
        M result = defaultValue;
        try {
            BigDecimal decimal = DatatypeConverter.parseDecimal(content);
            Method valueOfMethod = defaultValue.getClass().getMethod("valueOf", Number.class);
            try {
                // A null target works because valueOf is static; the cast to M is unchecked.
                result = (M) valueOfMethod.invoke(null, decimal);
                progressHelper(element, result);
            } catch (InvocationTargetException e) {
                String warning;
                // Measure types with an alternative range have both ranges shown in the warning.
                if (defaultValue instanceof MeasureWithAlternative) {
                    warning = format("%s, AUSSERHALB DER ERLAUBTEN BEREICHE %s UND %s !!!",
                            content, defaultValue.getRange(), ((MeasureWithAlternative) defaultValue).getAltRange());
                } else {
                    warning = format("%s, AUSSERHALB DES ERLAUBTEN BEREICHS %s !!!",
                            content, defaultValue.getRange());
                }
                progressHelper(element, warning);
            }
        } catch (NumberFormatException | NoSuchMethodException | IllegalAccessException e) {
            String message = format("Unable to parse content of '%s' element: %s (using default: %s)",
                    element, content, defaultValue);
            error(new SAXParseException(message, locator, e));
        }
        return result;
    }

    /**
     * With type URI, the text is parsed as a URI, and a syntax error yields null plus an error
     * entry. Otherwise the text is treated as a file path, and File.toURI turns it into an
     * absolute file URI, resolving relative paths against the working directory.
     */
    private URI contentToUri(String element, String content) {
        URI result = null;
        if (type == ChannelType.URI) {
            try {
                result = new URI(content);
                progressHelper(element, result);
            } catch (URISyntaxException e) {
                String message = format("Unable to convert to uri: %s", content);
                error(new SAXParseException(message, locator, e));
            }
        } else {
            File file = new File(content);
            progressHelper(element, file);
            result = file.toURI();
        }
        return result;
    }

    /**
     * Only logged; namespace matching relies on the uri passed to each element callback.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) {
        LOGGER.debug("startPrefixMapping: prefix={} | uri={}", prefix, uri);
    }

    /**
     * The three handlers log at rising levels and add a line just left of the current indent. None
     * of them rethrows, so problems this handler reports do not stop the parse.
     */
    @Override
    public void warning(SAXParseException e) {
        logErrors(LogLevelAdaptor.INFO, e);
        progressHelper(indent - 1, "WARNING", e.getLocalizedMessage());
    }

    @Override
    public void error(SAXParseException e) {
        logErrors(LogLevelAdaptor.WARN, e);
        progressHelper(indent - 1, "ERROR", e.getLocalizedMessage());
    }

    @Override
    public void fatalError(SAXParseException e) {
        logErrors(LogLevelAdaptor.ERROR, e);
        progressHelper(indent - 1, "FATAL_ERROR", e.getLocalizedMessage());
    }

    /**
     * Logs only when the level is enabled, with the position and system id of the failing input.
     */
    private void logErrors(LogLevelAdaptor level, SAXParseException e) {
        if (level.isEnabled(LOGGER)) {
            level.log(LOGGER, "{} (line: {}, col: {} in: {})",
                    e.getLocalizedMessage(), e.getLineNumber(), e.getColumnNumber(), e.getSystemId());
        }
    }

    /**
     * How the text of output locations is read: as a file path, the default, or as a URI.
     */
    private enum ChannelType {
        FILE,
        URI;
    }

}
