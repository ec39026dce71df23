/*
 * Builds Apache Cocoon SAX pipelines that turn a consultation into a PDF in stages. Each
 * pipelineHead method calls the one before it and appends its own components, so the order is
 * fixed. First the consultation is emitted and a placeholder stylesheet runs. The module's print
 * data and the model's calculated result are injected next, then every stylesheet listed in the
 * print data is applied, then ipf-to-fo.xsl, and last the PDF serializer. After each stage a
 * LogTransformer dumps the document at TRACE level under that stage's own marker.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.ArribaException;
import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.cocoon.ArribaFopSerializer;
import de.daldalio.arribalib.cocoon.LogTransformer;
import de.daldalio.arribalib.cocoon.SaxEmitterGenerator;
import de.daldalio.arribalib.cocoon.SaxEmitterTransformer;
import de.daldalio.arribalib.constants.Namespace;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.LogLevelAdaptor;

import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.transform.TransformerFactoryConfigurationError;

import org.apache.cocoon.pipeline.NonCachingPipeline;
import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.sax.component.XSLTTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class FoFunctions {

    private static final boolean WITH_ADDITIONAL_SPACE_NORMALIZATION = false;

    private static final Logger LOGGER = LoggerFactory.getLogger(FoFunctions.class);
    /**
     * Each dump stage has its own SLF4J marker, so the logging configuration can filter the stages
     * one by one.
     */
    private static final Marker XML = MarkerFactory.getMarker("XML");
    private static final Marker IPF = MarkerFactory.getMarker("IPF");
    private static final Marker FO = MarkerFactory.getMarker("FO");

    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private FoFunctions() { throw new AssertionError("Static utility class not to be initialized!"); }

    /**
     * Runs the whole chain and writes the PDF into out. The serializer's base URI is the location
     * of ipf-to-fo.xsl. Any exception thrown during execute is wrapped in ArribaException; a
     * URISyntaxException from building the base URI is thrown unwrapped.
     */
    static void streamAsPdf(OutputStream out, Model model, Consultation consultation,
                            Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) throws TransformerFactoryConfigurationError, URISyntaxException {
        Pipeline<SAXPipelineComponent> pipeline = pipelineHeadFo(model, consultation, moduleClass);
        URI baseUri = DevTools.mavenResPathAdjust(ipfToFoStylesheetUrl())
                .toURI();
        pipeline.addComponent(ArribaFopSerializer.pdfSerializer(baseUri));
        // setup binds the output stream and must come before execute; out is not closed in this
        // method.
        pipeline.setup(out);

        try {
            pipeline.execute();
        } catch(Exception ex) {
            throw new ArribaException(ex);
        }
    }

    /**
     * Resolved relative to this class's package on the classpath; Class.getResource returns null
     * if the file is absent.
     */
    private static URL ipfToFoStylesheetUrl() {
        return FoFunctions.class.getResource("ipf-to-fo.xsl");
    }

    private static Pipeline<SAXPipelineComponent> pipelineHeadFo(Model model, Consultation consultation,
                                                         Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) {
        Pipeline<SAXPipelineComponent> pipeline = pipelineHeadIpf(model, consultation, moduleClass);

        // The parameter map stays empty, so the FO stylesheet gets no parameters.
        XSLTTransformer printTransformer = new XSLTTransformer(DevTools.mavenResPathAdjust(ipfToFoStylesheetUrl()));
        Map<String, Object> printParameters = new ConcurrentHashMap<>();
        printTransformer.setParameters(printParameters);
        pipeline.addComponent(printTransformer);

        pipeline.addComponent(new LogTransformer("(dump fo)", LOGGER, FO, LogLevelAdaptor.TRACE, 2));

        return pipeline;
    }

    /**
     * Appends one XSLT transformer for each stylesheet URL in the module's print data, in list
     * order. Each is followed by its own dump marked IPF_0, IPF_1 and so on, so the output of each
     * step can be checked. An empty list adds only the final IPF dump.
     */
    static Pipeline<SAXPipelineComponent> pipelineHeadIpf(Model model, Consultation consultation,
                                                          Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) {
        Pipeline<SAXPipelineComponent> pipeline = pipelineHeadXml(model, consultation, moduleClass);

        int index = 0;
        PrintData printData = consultation.getPrintData(moduleClass);
        for(URL url : printData.getStylesheetUrls()) {
            XSLTTransformer ipfTransformer = ipfTransformer(url, consultation);
            pipeline.addComponent(ipfTransformer);

            // Post-increment, so the first stylesheet's marker is IPF_0.
            Marker partMarker = MarkerFactory.getMarker(String.format("IPF_%d", index++));
            // %n gives the platform line separator, which puts blank lines before and after the
            // URL in the log.
            String partPrefix = String.format("%n%nafter: %s%n%n", url);
            pipeline.addComponent(new LogTransformer(partPrefix, LOGGER, partMarker,
                    LogLevelAdaptor.TRACE, 2));
        }

        pipeline.addComponent(new LogTransformer("(dump ipf)", LOGGER, IPF, LogLevelAdaptor.TRACE, 2));
        return pipeline;
    }

    /**
     * Starts a new non-caching pipeline on every call. model.calculate runs here, with the default
     * locale, when the pipeline is built, not when it executes.
     */
    static Pipeline<SAXPipelineComponent> pipelineHeadXml(Model model, Consultation consultation,
                                                          Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) {
        Pipeline<SAXPipelineComponent> pipeline = new NonCachingPipeline<>();
        pipeline.addComponent(new SaxEmitterGenerator(consultation));

        // Fails with a NullPointerException if the placeholder stylesheet is not on the classpath.
        XSLTTransformer xsltTransformer = new XSLTTransformer(Objects.requireNonNull(FoFunctions.class
                .getResource("print-pipe-add-printmodel-placeholder.xsl")));
        pipeline.addComponent(xsltTransformer);

        PrintData printData = consultation.getPrintData(moduleClass);
        // Each SaxEmitterTransformer is paired with an element name in the AL namespace:
        // replaceWithPrintData here, and data for the calculated result below.
        SaxEmitterTransformer printDataInjector = new SaxEmitterTransformer(printData,
                new QName(Namespace.AL.uri(), "replaceWithPrintData", Namespace.AL.prefix()));
        pipeline.addComponent(printDataInjector);

        Result result = model.calculate(consultation.getData(), Locale.getDefault());
        SaxEmitterTransformer resultInjector = new SaxEmitterTransformer(result,
                new QName(Namespace.AL.uri(), "data", Namespace.AL.prefix()));
        pipeline.addComponent(resultInjector);

        pipeline.addComponent(new LogTransformer("(dump xml)", LOGGER, XML, LogLevelAdaptor.TRACE, 2));

        return pipeline;
    }

    /**
     * Gives every module stylesheet the same parameters: Creator (program name, a space, version
     * info), ISODate, and partnerLogoDataUri when it is available. A null URL fails fast with a
     * NullPointerException.
     */
    private static XSLTTransformer ipfTransformer(URL ipfStylesheetUrl, Consultation consultation) {
        XSLTTransformer ipfTransformer = new XSLTTransformer(DevTools.mavenResPathAdjust(
            Objects.requireNonNull(ipfStylesheetUrl)));
        Map<String, Object> ipfParameters = new ConcurrentHashMap<>();

        ipfParameters.put("Creator", Version.INSTANCE.programName() + " " + Version.INSTANCE.info());
        // The date comes from the consultation's clock; LocalDate.toString gives the ISO
        // yyyy-MM-dd form.
        ipfParameters.put("ISODate", LocalDate.now(consultation.getClock()).toString());

        // Without a licence, or when the licence gives no logo URI for today, the
        // partnerLogoDataUri parameter is simply not set.
        if(consultation.getLicence() != null) {
            consultation.getLicence().partnerLogoDataUri(LocalDate.now(consultation.getClock()))
                    .ifPresent(uri -> ipfParameters.put("partnerLogoDataUri", uri));
        }

        ipfTransformer.setParameters(ipfParameters);
        return ipfTransformer;
    }
}
