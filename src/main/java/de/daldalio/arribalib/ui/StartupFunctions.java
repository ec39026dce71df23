/*
 * Starts the library application and wires its result export. start() sets up logging and
 * registers a shutdown hook that logs the end of use. It then checks how soon the licence and the
 * Java version stop being supported, and finally builds the Swing window on the event dispatch
 * thread. The warning checks record in user Preferences when a dialog was last shown, and they
 * queue their dialogs with SwingUtilities.invokeLater. addResultStoreActions connects three result
 * store channels to Cocoon SAX pipelines; the result-valid action decides whether the result XML
 * channel may be saved. getClock supplies the system clock, or a clock shifted forward by the
 * arriba.today property.
 */
package de.daldalio.arribalib.ui;

import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.cocoon.CocoonUtils;
import de.daldalio.arribalib.cocoon.LogTransformer;
import de.daldalio.arribalib.cocoon.PipelineToResultStoreActionBase;
import de.daldalio.arribalib.cocoon.SaxEmitterGenerator;
import de.daldalio.arribalib.cocoon.Serializers;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.constants.Markers;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.data.ResultStoreChannel;
import de.daldalio.arribalib.licence.Licence;
import de.daldalio.arribalib.licence.LicenceCode;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.sax.SimpleAttributes;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.IntermediateResultsCollector;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.SwingUtils;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;

import org.apache.cocoon.pipeline.NonCachingPipeline;
import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.sax.component.SchemaProcessorTransformer;
import org.apache.cocoon.sax.component.XSLTTransformer;
import org.apache.commons.lang3.JavaVersion;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * static methods associated to the application start.
 */
public class StartupFunctions {

    /**
     * Shared by all static methods and by the shutdown hook, so start and end messages come from
     * the same logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(StartupFunctions.class);
    /**
     * Tags the start and end messages so usage can be filtered apart from ordinary log output.
     */
    private static final Marker USAGE = Markers.USAGE.value();

    /**
     * no instances for this static utility class.
     */
    private StartupFunctions() {
        // Throwing instead of doing nothing also stops creation through reflection.
        throw new AssertionError("Static utility class not to be initialized!");
    }

    /**
     * Any value of arriba.zaplicence, even an empty one, deletes the saved licence; without the
     * property nothing happens.
     */
    public static void zapLicence() {
        if (System.getProperty("arriba.zaplicence") != null) {
            LicenceCode.deleteSavedLicence();
        }
    }

    /**
     * Entry point to the Library. It logs the start, shows pending expiry alerts and launches the Swing GUI.
     */
    public static void start(final Application application) {
        LogUtils.logAssertionState();
        LogUtils.configureJdkLogging();
        LogUtils.logFeatures();
        // The hook is registered before the start message is logged, so a normal JVM exit logs a
        // matching end message.
        addUsageLoggingShutdownHook();
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info(USAGE, "arribalib gestartet (Version: {})", Version.INSTANCE.info());
        }
        // Both checks run on the calling thread. Any dialog they raise is queued on the event
        // thread ahead of the window creation queued below.
        alertSoonExpiringLicence(application);
        alertSoonExpiringJavaVersionSupport(application);
        // Swing components must be created on the event dispatch thread, so the whole window is
        // built there.
        SwingUtilities.invokeLater(() -> createAndShowGUI(application));
    }

    private static void createAndShowGUI(Application application) {
        Library library = new Library(application);
        library.setPreferredSize(Dimensions.OVERALL_PREFERRED_SIZE.value());
        SwingUtils.registerClosingKeys(library);
        SwingUtils.registerResetKeys(library, application.getConsultation());
        // Packing before setVisible sizes the window to the preferred size set above.
        library.pack();
        if (library.getStartModuleAction() != null) {
            // the module is started later, after the library has been made visible
            ActionEvent startModuleEvent = new ActionEvent(library, ActionEvent.ACTION_PERFORMED, "StartModule");
            // The event is built now but dispatched in a later event-thread cycle, after
            // setVisible below has returned; getStartModuleAction is called again at that moment.
            SwingUtilities.invokeLater(() -> library.getStartModuleAction().actionPerformed(startModuleEvent));
        }
        library.setVisible(true);
    }

    private static void addUsageLoggingShutdownHook() {
        Runtime.getRuntime().addShutdownHook(new UsageLoggingShutdownHook());
    }

    /**
     * The same emitters are handed to two separate collectors, one for the result count and one
     * for the result XML.
     */
    public static void addResultStoreActions(final Consultation consultation, final SaxEmitter... saxEmitters) {
        addStatusAction(consultation);
        addResultXmlValidAction(consultation, saxEmitters);
        addResultXmlAction(consultation, saxEmitters);
    }

    private static void addStatusAction(final Consultation consultation) {
        ResultStoreChannel statusChannel = consultation.getResultStore().getChannel(ResultStore.Channel.STATUS);
        // The status document is an as:status element carrying a "when" timestamp around the whole
        // result store's SAX output. In dev mode it is validated, and it is then serialized as
        // indented XML.
        statusChannel.setResultStoreChannelAction(new PipelineToResultStoreActionBase(statusChannel) {
            @Override
            public Pipeline<SAXPipelineComponent> initPipeline() {
                SaxEmitter statusEmitter = handler -> {
                    String status = "status";
                    // Uses the consultation's clock, so a time simulated through getClock also
                    // appears in the timestamp.
                    String when = ZonedDateTime.now(consultation.getClock())
                            .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                    SimpleAttributes attributes = new SimpleAttributes().add("when", when);
                    Namespace.AS.startElement(handler, status, attributes);
                    consultation.getResultStore().toSax(handler);
                    Namespace.AS.endElement(handler, status);
                };
                Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<>();
                pipeline.addComponent(new SaxEmitterGenerator(statusEmitter));
                if (DevTools.active()) {
                    addSchemaProcessorTransformer(pipeline, ResultStore.Channel.STATUS, consultation);
                }
                pipeline.addComponent(Serializers.createIndentingXMLSerializer(DevTools.xmlSerializerIndent(2)));
                return pipeline;
            }
        });
        // Status output can always be saved, unlike the result XML, whose flag depends on the
        // result count.
        statusChannel.setDataSufficientToSave(true);
    }

    private static void addResultXmlValidAction(Consultation consultation,
                                                SaxEmitter[] saxEmitters) {
        ResultStoreChannel resultXmlValidChannel =
                consultation.getResultStore().getChannel(ResultStore.Channel.RESULT_XML_VALID);
        resultXmlValidChannel.setResultStoreChannelAction(new PipelineToResultStoreActionBase(resultXmlValidChannel) {
            // One collector per action, created together with the anonymous instance; transient
            // keeps it out of serialization.
            private final transient IntermediateResultsCollector intermediateResultsCollector =
                    new IntermediateResultsCollector(consultation, saxEmitters);

            @Override
            public Pipeline<SAXPipelineComponent> initPipeline() {
                Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<>();
                pipeline.addComponent(new SaxEmitterGenerator(intermediateResultsCollector));
                pipeline.addComponent(new LogTransformer("(sax emitter)", LOGGER, LogLevelAdaptor.TRACE, 2));
                // requireNonNull makes a missing stylesheet fail here, while the pipeline is
                // built, instead of deep inside the transformer.
                pipeline.addComponent(new XSLTTransformer(Objects.requireNonNull(ResultStore.class
                        .getResource("arriba-result-valid.xsl"))));
                // The stylesheet reduces the collected results to plain text that should contain
                // only the number of results.
                pipeline.addComponent(Serializers.createPlainTextSerializer());
                return pipeline;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Instead of storing pipeline output, this runs the pipeline into a string and
                // parses the count. For example, "3" makes the result XML channel saveable and "0"
                // does not.
                String numberOfResults = CocoonUtils.pipelineToString(loadPipeline());
                try {
                    int resultsCount = Integer.parseInt(numberOfResults);
                    LOGGER.debug("Number of results: {}", resultsCount);
                    consultation.getResultStore().getChannel(ResultStore.Channel.RESULT_XML)
                            .setDataSufficientToSave(resultsCount > 0);
                } catch (NumberFormatException exception) {
                    LOGGER.warn("Failed to calculate number of results", exception);
                }
            }
        });
    }

    private static void addResultXmlAction(final Consultation consultation, final SaxEmitter... saxEmitters) {
        ResultStoreChannel resultXmlChannel =
                consultation.getResultStore().getChannel(ResultStore.Channel.RESULT_XML);
        resultXmlChannel.setResultStoreChannelAction(new PipelineToResultStoreActionBase(resultXmlChannel) {
            private final transient IntermediateResultsCollector intermediateResultsCollector =
                    new IntermediateResultsCollector(consultation, saxEmitters);
            // Assigned in initPipeline, so setXsltParameters needs initPipeline to have run first
            // on this instance.
            private transient XSLTTransformer xsltTransformer;

            @Override
            public Pipeline<SAXPipelineComponent> initPipeline() {
                Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<>();
                pipeline.addComponent(new SaxEmitterGenerator(intermediateResultsCollector));
                pipeline.addComponent(new LogTransformer("(sax emitter)", LOGGER, LogLevelAdaptor.TRACE, 2));
                // The stylesheet is picked by the consultation's result XML version, so a version
                // change takes effect whenever the pipeline is rebuilt.
                xsltTransformer = new XSLTTransformer(ResultStore.Channel.RESULT_XML
                        .xslUrl(consultation.getResultXmlVersion()));
                pipeline.addComponent(xsltTransformer);
                // Validation comes after the XSLT step, so it checks the transformed result rather
                // than the collected input.
                if (DevTools.active()) {
                    addSchemaProcessorTransformer(pipeline,
                            ResultStore.Channel.RESULT_XML, consultation);
                }
                pipeline.addComponent(new LogTransformer("(result)", LOGGER, LogLevelAdaptor.TRACE, 2));
                pipeline.addComponent(Serializers.createIndentingXMLSerializer(DevTools.xmlSerializerIndent(2)));
                return pipeline;
            }

            @Override
            protected void setXsltParameters(Map<String, Object> parameters) {
                xsltTransformer.setParameters(parameters);
            }
        });
    }

    /**
     * Appends a trace log and a schema validator at the current end of the pipeline, so it checks
     * whatever the earlier components emit. The schema path depends on both the channel and the
     * result XML version.
     */
    private static void addSchemaProcessorTransformer(Pipeline<SAXPipelineComponent> pipeline,
                                                      ResultStore.Channel channel, Consultation consultation) {
        String schemaResourcePath = channel.schemaResourcePath(consultation.getResultXmlVersion());
        pipeline.addComponent(new LogTransformer("(before validation with "
                + schemaResourcePath + ")", LOGGER, LogLevelAdaptor.TRACE, 2));
        URL schemaUrl = DevTools.mavenResPathAdjust(ResultStore.class.getResource(schemaResourcePath));
        @SuppressWarnings("ConstantConditions")
        SchemaProcessorTransformer schemaProcessorTransformer =
                new SchemaProcessorTransformer(schemaUrl);
        pipeline.addComponent(schemaProcessorTransformer);
    }

    /**
     * Providing system time as default,
     * but use a simulated system time for {@code -Darriba.today=yyyy-MM-dd}.
     */
    public static Clock getClock() {
        Optional<String> today = Optional.ofNullable(System.getProperty("arriba.today"));
        if (today.isPresent()) {
            // Measures from now to midnight of the requested day. If the property names a day
            // three days ahead, the clock runs about three days early and so reads roughly
            // midnight of that day.
            Duration duration = Duration.between(LocalDateTime.now(),
                    LocalDate.parse(today.get()).atStartOfDay());
            // A property naming today gives a negative duration, because midnight has passed, so
            // the real clock is kept; a zero duration is accepted.
            if (!duration.isNegative()) {
                Clock offset = Clock.offset(Clock.systemDefaultZone(), duration);
                LOGGER.info("Simulated time adjusted by system property \u2018arriba.today\u2018 = {}: {}",
                        today.get(), LocalDateTime.now(offset));
                return offset;
            }
            // A value that is not yyyy-MM-dd is not caught here; LocalDate.parse throws instead.
            LOGGER.info("Inappropriate attempt to adjust the time into the past. Ignored.");
        }
        return Clock.systemDefaultZone();
    }

    /**
     * Checks and logs the remaining license validity and warns once a day if it expires within a month.
     */
    private static void alertSoonExpiringLicence(final Application application) {
        // A missing licence fails at once with a NullPointerException whose message is "licence".
        Licence licence = Objects.requireNonNull(application.getConsultation().getLicence(), "licence");
        LocalDate today = LocalDate.now(application.getConsultation().getClock());
        // Three bands. More than a month before expiry only logs; after the expiry day only logs.
        // Everything in between, including exactly one month before and the expiry day itself, may
        // show a warning.
        if (today.isBefore(licence.validUntil().minusMonths(1))) {
            LOGGER.debug("Licence is valid for more than a month");
        } else if (today.isAfter(licence.validUntil())) {
            LOGGER.debug("Licence expired on {}", licence.validUntil());
        } else {
            LOGGER.debug("Licence will expire on {}", licence.validUntil());
            Preferences prefs = Preferences
                    .userRoot().node(Strings.PREFERENCE_ROOT.value())
                    .node(Strings.PREFERENCE_LICENCE_WARNING_DISPLAY_DATES.value());
            // Keyed by the licence UUID, so each licence keeps its own record; the empty default
            // means no warning has been recorded yet.
            String lastDisplayed = prefs.get(licence.uuid().toString(), "");
            if (!lastDisplayed.equals(today.toString())) {
                // The date is stored before the dialog is queued, so restarting on the same day
                // does not warn again.
                prefs.put(licence.uuid().toString(), today.toString());
                String message = LicenceMessage.LICENCE_WILL_EXPIRE
                        .format(licence.typePrefix().orElse(""), licence.product(), licence.validUntil());
                // A null parent and a null title give a free-standing warning dialog without a
                // caption.
                SwingUtilities.invokeLater(() -> JOptionPane
                        .showMessageDialog(null, message,
                                null, JOptionPane.WARNING_MESSAGE));
            }
        }
    }

    /**
     * Warns from time to time if the running Java version will soon no longer be supported.
     */
    private static void alertSoonExpiringJavaVersionSupport(final Application application) {
        LocalDate today = LocalDate.now(application.getConsultation().getClock());
        String currentJavaVersion = SystemUtils.JAVA_SPECIFICATION_VERSION;
        LOGGER.debug("Current java specification version: {}", currentJavaVersion);
        Preferences prefs = Preferences
                .userRoot().node(Strings.PREFERENCE_ROOT.value())
                .node(Strings.PREFERENCE_JAVA_VERSION_WARNING_DISPLAY_DATES.value());
        // The two-weeks-ago default makes a first run qualify, since it lies before the eight-day
        // cutoff.
        String lastDisplayed = prefs.get(currentJavaVersion, today.minusWeeks(2L).toString());
        LocalDate lastDisplayedDate = LocalDate.parse(lastDisplayed);
        // this determines when support for the **current** Java version will end:
        JavaVersion nextRequiredVersion = JavaVersion.JAVA_17;
        // All three conditions must hold: Java below 17, the last alert more than eight days ago,
        // and -DsuppressJavaVersionAlert not set to true. Shown 8 days ago gives no alert; shown 9
        // days ago gives one.
        if (!SystemUtils.isJavaVersionAtLeast(nextRequiredVersion) && lastDisplayedDate.isBefore(today.minusDays(8))
                && !Boolean.getBoolean("suppressJavaVersionAlert")) {
            // Keyed by the Java specification version, so after switching Java versions the
            // interval is tracked anew.
            prefs.put(currentJavaVersion, today.toString());
            String message = SystemMessage.JAVA_VERSION_WILL_EXPIRE.format(currentJavaVersion, nextRequiredVersion);
            SwingUtilities.invokeLater(() -> {
                JOptionPane javaVersionAlertPane = createJOptionPaneHtml(message);
                // The dialog is modal: setVisible blocks until the user closes it, and dispose
                // then frees its window resources.
                JDialog javaVersionAlertDialog = javaVersionAlertPane.createDialog(null, null);
                javaVersionAlertDialog.setVisible(true);
                javaVersionAlertDialog.dispose();
            });
        }
    }

    /**
     * Creates HTML content for the message dialogue.
     *
     * @param message the message text as HTML
     * @return the option pane
     */
    private static JOptionPane createJOptionPaneHtml(String message) {
        JEditorPane messagePane = new JEditorPane();

        messagePane.setContentType("text/html");
        // A null background makes the pane take its parent's background, so the HTML looks like
        // normal dialog text.
        messagePane.setBackground(null);
        // A JEditorPane fires hyperlink events only while not editable, so this line is needed for
        // the link listener to work.
        messagePane.setEditable(false);
        messagePane.setText(message);

        messagePane.addHyperlinkListener(e -> {
            // Hover enter and exit events are ignored; only a click opens the browser.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    Desktop desktop = Desktop.getDesktop();

                    desktop.browse(e.getURL().toURI());
                } catch (URISyntaxException | IOException ex) {
                    LOGGER.warn("Error in opening arriba website from java version alert dialog", ex);

                    // When opening the link fails, the user gets the look-and-feel's error signal,
                    // usually a beep.
                    UIManager.getLookAndFeel().provideErrorFeedback(null);
                }
            }
        });

        // DEFAULT_OPTION gives the pane a single OK button.
        return new JOptionPane(messagePane, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    /**
     * Publishing a usage log message at JVM shutdown.
     */
    private static class UsageLoggingShutdownHook extends Thread {
        @Override
        public void run() {
            // Runs on the hook thread during JVM shutdown; it is the counterpart of the start
            // message in start().
            LOGGER.info(USAGE, "arribalib beendet");
        }
    }
}
