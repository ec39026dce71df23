package de.daldalio.arribalib.data;

import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.features.ArribaFeature;
import de.daldalio.arribalib.feedback.FeedbackStore;
import de.daldalio.arribalib.feedback.PreferencesFeedbackStore;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.licence.LicenceMerger;
import de.daldalio.arribalib.licence.NoLicence;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;
import de.daldalio.arribalib.settings.StartConfiguration;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.util.LogUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.time.Clock;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.jdesktop.application.AbstractBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Central storage and exchange object holding all patient related data while a
 * consultation is in process.
 *
 * <p>
 * Additionally, there is
 * <ul>
 * <li>a {@link ResultStore} to collect intermediary and final results.</li>
 * <li>a {@link Licence} which defines what functionality is enabled or
 * disabled.</li>
 * <li>some items of Arriba state information.</li>
 * </ul>
 * </p>
 *
 * <p>
 * To enable other classes to follow changes of its properties, this class
 * provides standard bean PropertyChange support for pairs of property and
 * value.
 * </p>
 */
public class Consultation extends AbstractBean implements SaxEmitter, PropertyChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(Consultation.class);

    /** identifies this consultation in the result XML */
    private final UUID id;
    /**
     * @see #setClock
     */
    private Clock clock = Clock.systemDefaultZone();
    /**
     * Starts with the JVM default locale. The name "locale" is also the name of the bean property
     * fired when the locale changes.
     */
    private final ObjectProperty<Locale> locale = new SimpleObjectProperty<>(null, "locale", Locale.getDefault());
    /**
     * Starts as NoLicence, and setLicence rejects null, so getLicence never returns null.
     */
    private Licence licence = new NoLicence();
    /**
     * see {@link #getLicenceMerger()}
     */
    private LicenceMerger licenceMerger;
    /**
     * see {@link #isIgnoreModuleRestrictions()}
    */
    private boolean ignoreModuleRestrictions;
    /**
     * Store the "application version" of the start configuration file.
     *
     * @see #setStartConfigurationVersion
     * @see #getStartConfigurationVersion
     */
    private String startConfigurationVersion;
    /**
     * Defines which version of the result XML is generated.
     *
     * @see #setResultXmlVersion
     * @see #getResultXmlVersion
     */
    private String resultXmlVersion;
    /**
     * @see #setStartModule
     * @see #getStartModule
     */
    private String startModule;
    /** Whether reminders are supported */
    private boolean reminderSupport;
    private final CliPanelData cliPanelData = new CliPanelData();
    private final Data data = new Data();
    private final Patient patient = new Patient();
    private final Practitioner practitioner = new Practitioner();
    private final Insurance insurance = new Insurance();
    /**
     * Receives this while the object is still being constructed; fields declared below are still
     * null at that point.
     */
    private final ResultStore resultStore = new ResultStore(this);
    private final Map<Class<? extends de.daldalio.arribalib.modules.Module>, PrintData> printDatas = new HashMap<>();
    private final FeedbackStore feedbackStore = new PreferencesFeedbackStore();
    private URI feedbackUri;
    private final TimeoutMonitor timeoutMonitor = new TimeoutMonitor();

    /**
     * Constructs a Consultation with uninitialized data.
     */
    public Consultation() {
        // Wires the JavaFX locale property to the bean events, so later setLocale calls fire
        // "locale".
        initPropertyChangeSupport();
        // A new random id for every instance, written as the id attribute of the consultation
        // element.
        this.id = UUID.randomUUID();
        this.feedbackUri = URI.create("https://feedback.example/actions/api-module/feedback");
        // Each sub-object reports both to the timeout monitor and to this object, which only logs
        // the events.
        data.addPropertyChangeListener(timeoutMonitor);
        data.addPropertyChangeListener(this);
        patient.addPropertyChangeListener(timeoutMonitor);
        patient.addPropertyChangeListener(this);
        practitioner.addPropertyChangeListener(timeoutMonitor);
        practitioner.addPropertyChangeListener(this);
        insurance.addPropertyChangeListener(timeoutMonitor);
        insurance.addPropertyChangeListener(this);
        resultStore.addPropertyChangeListener(timeoutMonitor);
        resultStore.addPropertyChangeListener(this);
        for (final PrintData printData : printDatas.values()) {
            printData.addPropertyChangeListener(timeoutMonitor);
            printData.addPropertyChangeListener(this);
        }
        feedbackStore.addPropertyChangeListener(timeoutMonitor);
        feedbackStore.addPropertyChangeListener(this);
        // This object's own property changes reach only the timeout monitor; propertyChange does
        // not receive them.
        addPropertyChangeListener(timeoutMonitor);
    }

    private void initPropertyChangeSupport() {
        // Repeats JavaFX change notifications as bean PropertyChange events with the same old and
        // new values.
        locale.addListener((observable, oldValue, newValue) ->
                firePropertyChange(locale.getName(), oldValue, newValue));
    }

    /**
     * To launch Arriba convenient, this method constructs a completely set up
     * Consultation according to the supplied arguments.
     */
    public static Consultation createFromArgs(String... args) {
        return createConsultation(StartConfiguration.createFromArgs(args));
    }

    private static Consultation createConsultation(StartConfiguration startConfiguration) {
        final Consultation consultation = new Consultation();
        // The clock is set after the start configuration is applied, so the clock from
        // StartupFunctions is the one in effect.
        startConfiguration.applyToConsultation(consultation);
        consultation.setClock(StartupFunctions.getClock());
        return consultation;
    }

    public Clock getClock() {
        return clock;
    }

    /**
     * @param clock the clock this Consultation shall use to get date and time
     */
    public void setClock(Clock clock) {
        // No null check here; a null clock is stored as given.
        this.clock = clock;
    }

    public Locale getLocale() {
        return locale.get();
    }

    public ObjectProperty<Locale> localeProperty() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale.set(locale);
    }

    public Licence getLicence() {
        return licence;
    }

    public void setLicence(Licence licence) {
        // Checked before anything changes, so a null argument leaves Data and the licence as they
        // were.
        Objects.requireNonNull(licence);
        // Data's HDL flag is updated before the licence is replaced and the event fired, so
        // listeners see a consistent Data. The flag is true if either the licence or the feature
        // enables it.
        getData().setHdlCholesterolOptional(licence.hdlCholesterolOptional() || ArribaFeature.HDL_CHOLESTEROL_OPTIONAL.isActive());
        final Licence previousLicence = this.licence;
        this.licence = licence;
        firePropertyChange("licence", previousLicence, licence);
    }

    /**
     * @return the licence merger, may be null
     */
    public LicenceMerger getLicenceMerger() {
        return licenceMerger;
    }

    /**
     * Sets or clears a licence merger.
     *
     * @param licenceMerger can be null
    */
    public void setLicenceMerger(LicenceMerger licenceMerger) {
        final LicenceMerger previousLicenceMerger = this.licenceMerger;
        this.licenceMerger = licenceMerger;
        firePropertyChange("licenceMerger", previousLicenceMerger, licenceMerger);
    }

    /**
     * Whether the module restrictions of the licence are ignored.
     */
    public boolean isIgnoreModuleRestrictions() {
        return ignoreModuleRestrictions;
    }

    public void setIgnoreModuleRestrictions(boolean ignoreModuleRestrictions) {
        final boolean previousIgnoreModuleRestrictions = this.ignoreModuleRestrictions;
        this.ignoreModuleRestrictions = ignoreModuleRestrictions;
        firePropertyChange("ignoreModuleRestrictions", previousIgnoreModuleRestrictions, ignoreModuleRestrictions);
    }

    public CliPanelData getCliPanelData() {
        return cliPanelData;
    }

    public Data getData() {
        return data;
    }

    public Patient getPatient() {
        return patient;
    }

    public Practitioner getPractitioner() {
        return practitioner;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public ResultStore getResultStore() {
        return resultStore;
    }

    public PrintData getPrintData(final Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) {
        return printDatas.get(moduleClass);
    }

    public void setPrintData(final Class<? extends de.daldalio.arribalib.modules.Module> moduleClass, final PrintData printData) {
        Objects.requireNonNull(moduleClass, "moduleClass");
        Objects.requireNonNull(printData, "printData");
        // Detaches the replaced PrintData so it no longer reports to this object or the timeout
        // monitor.
        if (printDatas.get(moduleClass) != null) {
            printDatas.get(moduleClass).removePropertyChangeListener(this);
            printDatas.get(moduleClass).removePropertyChangeListener(getTimeoutMonitor());
        }
        // Fired before the put, with the previous PrintData as old value, or null if there was
        // none. For a class a.b.FooModule the event name is "printData-a.b.FooModule". A class
        // with no canonical name gives "printData-null".
        firePropertyChange("printData-" + moduleClass.getCanonicalName(), printDatas.get(moduleClass), printData);
        printData.addPropertyChangeListener(this);
        printData.addPropertyChangeListener(getTimeoutMonitor());
        printDatas.put(moduleClass, printData);
    }

    public FeedbackStore getFeedbackStore() {
        return feedbackStore;
    }

    public URI getFeedbackUri() {
        return feedbackUri;
    }

    public void setFeedbackUri(URI feedbackUri) {
        // Unlike the other setters, this fires no event and accepts null.
        this.feedbackUri = feedbackUri;
    }

    public String getStartConfigurationVersion() {
        return startConfigurationVersion;
    }

    public void setStartConfigurationVersion(String startConfigurationVersion) {
        final String previousStartConfigurationVersion = this.startConfigurationVersion;
        this.startConfigurationVersion = startConfigurationVersion;
        firePropertyChange("startConfigurationVersion", previousStartConfigurationVersion, startConfigurationVersion);
    }

    public String getResultXmlVersion() {
        return resultXmlVersion;
    }

    public void setResultXmlVersion(String resultXmlVersion) {
        final String previousResultXmlVersion = this.resultXmlVersion;
        this.resultXmlVersion = resultXmlVersion;
        firePropertyChange("resultXmlVersion", previousResultXmlVersion, resultXmlVersion);
    }

    public String getStartModule() {
        return startModule;
    }

    public void setStartModule(String startModule) {
        final String previousStartModule = this.startModule;
        this.startModule = startModule;
        firePropertyChange("startModule", previousStartModule, startModule);
    }

    /**
     * @see #reminderSupport
     */
    public boolean isReminderSupport() {
        return reminderSupport;
    }

    /**
     * @see #reminderSupport
     */
    public void setReminderSupport(boolean reminderSupport) {
        final boolean previousReminderSupport = this.reminderSupport;
        this.reminderSupport = reminderSupport;
        firePropertyChange("reminderSupport", previousReminderSupport, reminderSupport);
    }

    /**
     * @return the single default TimeoutMonitor of this Consultation
     */
    public TimeoutMonitor getTimeoutMonitor() {
        return timeoutMonitor;
    }

    /**
     * Observed classes fire propertyChangeEvents for each of their modified
     * properties to this method, which logs them at trace level.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The check avoids formatting the event when trace logging is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(LogUtils.formatPropertyChangeEvent(evt));
        }
    }

    /**
     * Writes the consultation XML to the handler.
     */
    @Override
    public void toSax(final ContentHandler handler) throws SAXException {
        final String consultationElement = "consultation";
        final Attributes consultationAttributes = new SimpleAttributes().add("id", id);
        // Writes child elements in a fixed order: reminderSupport, patient, practitioner,
        // insurance, data. The result store, print data and feedback store are not written.
        Namespace.AL.startElement(handler, consultationElement, consultationAttributes);
        {
            Namespace.AL.simpleElement(handler, "reminderSupport", Boolean.toString(reminderSupport));
            getPatient().toSax(handler);
            getPractitioner().toSax(handler);
            getInsurance().toSax(handler);
            getData().toSax(handler);
        }
        Namespace.AL.endElement(handler, consultationElement);
    }
}
