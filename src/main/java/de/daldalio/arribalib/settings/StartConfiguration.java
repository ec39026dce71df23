/*
 * Turns the command line arguments and the start file into an ordered list of deferred steps, each
 * a Consumer of Consultation, that applyToConsultation runs in recorded order. createFromArgs
 * scans the arguments first, then parses the start file in two SAX passes: one to read the
 * document version, one with a handler that receives this object. Each package-private setter only
 * appends one step, so values can be collected before any consultation exists. Values that need
 * conversion, such as DiaComorbidity, are converted when the step runs rather than when they are
 * read.
 */
package de.daldalio.arribalib.settings;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.ResultStore.Channel;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Birthdate;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.DiaComorbidity;
import de.daldalio.arribalib.types.DiaCost;
import de.daldalio.arribalib.types.DiaPrevent;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.TotalCholesterol;
import de.daldalio.arribalib.types.Weight;
import de.daldalio.arribalib.ui.StartupFunctions;
import de.daldalio.arribalib.util.DevTools;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * The settings of one start: the command line options and the values of the start file (the
 * konsultation document a practice program hands over). Each value read from the start file is
 * kept as one step; applyToConsultation replays these steps, so a consultation gets only what the
 * file gave.
 */
public class StartConfiguration {

    private static final Logger LOGGER = LoggerFactory.getLogger(StartConfiguration.class);

    /**
     * Returned by getUsage. The lines are joined with the platform line separator.
     */
    private static final String USAGE = String.join(System.lineSeparator(),
            "Aufruf: java <Hauptklasse> [-help] [-feedback-uri <URI>] [<Startdatei>]",
            "  -help                 zeigt diesen Text und \u00f6ffnet kein Fenster",
            "  -feedback-uri <URI>   Adresse, an die R\u00fcckmeldungen gesendet werden",
            "  <Startdatei>          Startkonfiguration der Praxissoftware (konsultation-XML)");

    /**
     * Steps run in insertion order, so a step recorded later for the same setter runs after the
     * earlier one.
     */
    private final List<Consumer<Consultation>> steps = new ArrayList<>();

    /**
     * Set by -help or by an argument error. In both cases the start file is also not parsed.
     */
    private boolean showUsage;

    /**
     * Reads the options; a start file that is missing or unreadable is reported and left out, so
     * the program goes on with empty data.
     */
    public static StartConfiguration createFromArgs(String... args) {
        StartConfiguration startConfiguration = new StartConfiguration();
        File startFile = null;
        try {
            // Tokens are read left to right, and any token that is not an option is taken as the
            // start file, so the last such token wins. Example: "a.xml -help b.xml" sets showUsage
            // and keeps b.xml, which is then not parsed.
            for (int i = 0; i < args.length; i++) {
                if ("-help".equals(args[i])) {
                    startConfiguration.showUsage = true;
                } else if ("-feedback-uri".equals(args[i])) {
                    // ++i consumes the next token as the URI. If -feedback-uri is the last
                    // argument, args[++i] throws ArrayIndexOutOfBoundsException, and a malformed
                    // URI makes URI.create throw IllegalArgumentException. Both end in the catch
                    // below.
                    URI feedbackUri = URI.create(args[++i]);
                    startConfiguration.steps.add(c -> c.setFeedbackUri(feedbackUri));
                } else {
                    startFile = new File(args[i]);
                }
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            // The loop stops at the error, so later tokens are not read. Setting showUsage also
            // keeps any start file named earlier from being parsed.
            LOGGER.error("Invalid arguments", e);
            startConfiguration.showUsage = true;
        }
        // Parses only when a start file was named and usage was not requested.
        if (startFile != null && !startConfiguration.showUsage) {
            try {
                startConfiguration.parse(startFile);
            } catch (IOException | SAXException | ParserConfigurationException | ArribaException e) {
                // Steps recorded before a failure stay in the list, so a file that fails partway
                // through is still partly applied.
                LOGGER.error("Start file {} is missing or unreadable; starting with empty data", startFile, e);
            }
        }
        return startConfiguration;
    }

    /**
     * First pass: the version of the document; second pass: its values.
     */
    private void parse(File startFile) throws IOException, SAXException, ParserConfigurationException {
        // Namespace awareness lets both handlers see namespace URIs and local names.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // The first pass only collects the version, which is read from versionHandler.version
        // afterwards.
        StartConfigurationVersionHandler versionHandler = new StartConfigurationVersionHandler();
        parser.parse(startFile, versionHandler);
        // The second pass needs the parsed version, so the file is read twice.
        StartConfigurationVersion version = StartConfigurationVersion.parse(versionHandler.version);
        // Resets the parser so the same instance can run the second pass.
        parser.reset();
        // The handler receives this object and the startup clock. The package-private setters
        // below each append one step.
        parser.parse(startFile, new StartConfigurationHandler(version, this, StartupFunctions.getClock()));
    }

    public boolean isShowUsage() {
        return showUsage;
    }

    public String getUsage() {
        return USAGE;
    }

    /**
     * Command line steps such as the feedback URI were recorded before the file was parsed, so
     * they run first. Calling this twice applies every value twice.
     */
    public void applyToConsultation(Consultation consultation) {
        steps.forEach(step -> step.accept(consultation));
    }

    /**
     * Only logs the text. It records no step.
     */
    public void setProgress(String progress) {
        LOGGER.info("Start file read: {}", progress);
    }

    // consultation
    void setStartConfigurationVersion(String v) { steps.add(c -> c.setStartConfigurationVersion(v)); }
    /**
     * Each setter only appends a step. The value is captured now and applied to the consultation
     * later.
     */
    void setResultXmlVersion(String v) { steps.add(c -> c.setResultXmlVersion(v)); }
    void setStartModule(String v) { steps.add(c -> c.setStartModule(v)); }
    void setReminderSupport(Boolean v) { steps.add(c -> c.setReminderSupport(v)); }

    void setTimeout(Integer v) {
        // The time unit is chosen when the step runs: seconds if DevTools.timeoutAsSeconds() is
        // true, otherwise minutes. For example, a value of 5 normally means 5 minutes.
        steps.add(c -> c.getTimeoutMonitor().setTimeout(v, DevTools.timeoutAsSeconds() ? TimeUnit.SECONDS : TimeUnit.MINUTES));
    }

    // patient, insurance, practitioner
    void setForenames(String v) { steps.add(c -> c.getPatient().setForenames(v)); }
    void setSurname(String v) { steps.add(c -> c.getPatient().setSurname(v)); }
    void setBirthdate(Birthdate v) { steps.add(c -> c.getPatient().setBirthdate(v)); }
    void setPlz(String v) { steps.add(c -> c.getPatient().setPlz(v)); }
    /**
     * Patient, insurance and practitioner values go to the matching sub-object that the
     * consultation returns when the step runs.
     */
    void setInsuranceId(Integer v) { steps.add(c -> c.getInsurance().setInsuranceId(v)); }
    void setCustomerId(String v) { steps.add(c -> c.getInsurance().setCustomerId(v)); }
    void setCustomerState(String v) { steps.add(c -> c.getInsurance().setCustomerState(v)); }
    void setHzvVertragsId(String v) { steps.add(c -> c.getInsurance().setHzvVertragsId(v)); }
    void setLanr(Integer v) { steps.add(c -> c.getPractitioner().setLanr(v)); }
    void setBsnr(Integer v) { steps.add(c -> c.getPractitioner().setBsnr(v)); }
    void setHaevgId(Integer v) { steps.add(c -> c.getPractitioner().setHaevgId(v)); }
    void setVpId(String v) { steps.add(c -> c.getPractitioner().setVpId(v)); }

    // data
    void setGender(Gender v) { steps.add(c -> c.getData().setGender(v)); }
    void setAge(Age v) { steps.add(c -> c.getData().setAge(v)); }
    void setSmoker(Boolean v) { steps.add(c -> c.getData().setSmoker(v)); }
    void setSelfCvd(Boolean v) { steps.add(c -> c.getData().setSelfCvd(v)); }
    void setFamilyCvd(Boolean v) { steps.add(c -> c.getData().setFamilyCvd(v)); }
    void setAntiHypertensives(Boolean v) { steps.add(c -> c.getData().setAntiHypertensives(v)); }
    void setSystolicBloodPressure(SystolicBloodPressure v) { steps.add(c -> c.getData().setSystolicBloodPressure(v)); }
    void setTotalCholesterol(TotalCholesterol v) { steps.add(c -> c.getData().setTotalCholesterol(v)); }
    void setHdlCholesterol(HdlCholesterol v) { steps.add(c -> c.getData().setHdlCholesterol(v)); }
    void setDiabetic(Boolean v) { steps.add(c -> c.getData().setDiabetic(v)); }
    void setHbA1c(HbA1c v) { steps.add(c -> c.getData().setHbA1c(v)); }
    void setCvpAltRiskUsed(Boolean v) { steps.add(c -> c.getData().setCvpAltRiskUsed(v)); }
    void setCvpAltRisk(CvpAltRisk v) { steps.add(c -> c.getData().setCvpAltRisk(v)); }
    void setAtrialFibrillation(Boolean v) { steps.add(c -> c.getData().setAtrialFibrillation(v)); }
    void setHeartFailure(Boolean v) { steps.add(c -> c.getData().setHeartFailure(v)); }
    void setStroke(Boolean v) { steps.add(c -> c.getData().setStroke(v)); }
    void setTia(Boolean v) { steps.add(c -> c.getData().setTia(v)); }
    void setChd(Boolean v) { steps.add(c -> c.getData().setChd(v)); }
    void setPavk(Boolean v) { steps.add(c -> c.getData().setPavk(v)); }
    void setReducedKidneyFunction(Boolean v) { steps.add(c -> c.getData().setReducedKidneyFunction(v)); }
    void setReducedLiverFunction(Boolean v) { steps.add(c -> c.getData().setReducedLiverFunction(v)); }
    void setBleeding(Boolean v) { steps.add(c -> c.getData().setBleeding(v)); }
    void setLabileInr(Boolean v) { steps.add(c -> c.getData().setLabileInr(v)); }
    void setAntiplatelets(Boolean v) { steps.add(c -> c.getData().setAntiplatelets(v)); }
    void setNsar(Boolean v) { steps.add(c -> c.getData().setNsar(v)); }
    void setAlcohol(Boolean v) { steps.add(c -> c.getData().setAlcohol(v)); }
    /**
     * The raw Double is converted with fromValue only when the step runs, so anything fromValue
     * throws surfaces during applyToConsultation rather than during parsing.
     */
    void setDiaComorbidity(Double v) { steps.add(c -> c.getData().setDiaComorbidity(DiaComorbidity.fromValue(v))); }
    void setDiaPrevent(Double v) { steps.add(c -> c.getData().setDiaPrevent(DiaPrevent.fromValue(v))); }
    void setDiaCost(Double v) { steps.add(c -> c.getData().setDiaCost(DiaCost.fromValue(v))); }
    /**
     * The integer-coded values below use the same deferred conversion.
     */
    void setSmokerState(Integer v) { steps.add(c -> c.getData().setSmokerState(SmokerState.fromValue(v))); }
    void setAlcoholConsumption(Integer v) { steps.add(c -> c.getData().setAlcoholConsumption(AlcoholConsumption.fromValue(v))); }
    void setDiabetes(Integer v) { steps.add(c -> c.getData().setDiabetes(Diabetes.fromValue(v))); }
    void setFamilyOst(Boolean v) { steps.add(c -> c.getData().setFamilyOst(v)); }
    void setCareHome(Boolean v) { steps.add(c -> c.getData().setCareHome(v)); }
    void setPrevFractures(Boolean v) { steps.add(c -> c.getData().setPrevFractures(v)); }
    void setHistFalls(Boolean v) { steps.add(c -> c.getData().setHistFalls(v)); }
    void setDementia(Boolean v) { steps.add(c -> c.getData().setDementia(v)); }
    void setCancer(Boolean v) { steps.add(c -> c.getData().setCancer(v)); }
    void setAsthmaCopd(Boolean v) { steps.add(c -> c.getData().setAsthmaCopd(v)); }
    void setChronicLiverDesease(Boolean v) { steps.add(c -> c.getData().setChronicLiverDesease(v)); }
    void setParkinsons(Boolean v) { steps.add(c -> c.getData().setParkinsons(v)); }
    void setRaSle(Boolean v) { steps.add(c -> c.getData().setRaSle(v)); }
    void setMalabsorption(Boolean v) { steps.add(c -> c.getData().setMalabsorption(v)); }
    void setEndocrine(Boolean v) { steps.add(c -> c.getData().setEndocrine(v)); }
    void setEpilepsy(Boolean v) { steps.add(c -> c.getData().setEpilepsy(v)); }
    void setAntidepressant(Boolean v) { steps.add(c -> c.getData().setAntidepressant(v)); }
    void setCorticosteroids(Boolean v) { steps.add(c -> c.getData().setCorticosteroids(v)); }
    void setHrtOest(Boolean v) { steps.add(c -> c.getData().setHrtOest(v)); }
    void setHeight(Height v) { steps.add(c -> c.getData().setHeight(v)); }
    void setWeight(Weight v) { steps.add(c -> c.getData().setWeight(v)); }
    void setOstTScore(TScore v) { steps.add(c -> c.getData().setOstTScore(v)); }

    // result store channels
    void setStatusUri(URI v) { setUri(Channel.STATUS, v); }
    /**
     * Each channel setter passes its own Channel constant to setUri.
     */
    void setResultXmlUri(URI v) { setUri(Channel.RESULT_XML, v); }
    void setResultPdfAfUri(URI v) { setUri(Channel.RESULT_PDF_AF, v); }
    void setResultPdfCvpUri(URI v) { setUri(Channel.RESULT_PDF_CVP, v); }
    void setResultPdfDepUri(URI v) { setUri(Channel.RESULT_PDF_DEP, v); }
    void setResultPdfDiaUri(URI v) { setUri(Channel.RESULT_PDF_DIA, v); }
    void setResultPdfExpUri(URI v) { setUri(Channel.RESULT_PDF_EXP, v); }
    void setResultPdfMquUri(URI v) { setUri(Channel.RESULT_PDF_MQU, v); }
    void setResultPdfOstUri(URI v) { setUri(Channel.RESULT_PDF_OST, v); }
    void setResultPdfPpiUri(URI v) { setUri(Channel.RESULT_PDF_PPI, v); }

    private void setUri(Channel channel, URI uri) {
        // The channel is looked up in the consultation's result store when the step runs, while
        // the URI is captured when the setter is called.
        steps.add(c -> c.getResultStore().getChannel(channel).setUri(uri));
    }
}
