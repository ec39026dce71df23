/*
 * Turns a consultation's data into an SVG diagram and shows it in a Batik canvas, with a status
 * label beneath it. A data change queues a refresh on the event thread. If the panel is hidden,
 * the work is put off until it is shown again. Each refresh has the model compute a SAX emitter
 * from the data and runs it through a cached Cocoon pipeline of log steps and XSLT stylesheets.
 * The output is built into a fresh SVG document that the canvas loads. Subclasses supply the
 * pipeline logger, the module base URL and the stylesheet stages.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.Version;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.cocoon.DomBuilderPipelineStartingWithSaxEmitter;
import de.daldalio.arribalib.cocoon.LogTransformer;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.features.ArribaFeature;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.Messages;
import de.daldalio.arribalib.util.StopWatchUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.apache.batik.anim.dom.SVGOMDocument;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.apache.cocoon.pipeline.Pipeline;
import org.apache.cocoon.sax.SAXPipelineComponent;
import org.apache.cocoon.sax.component.XSLTTransformer;
import org.apache.cocoon.xml.dom.DOMBuilder;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common base class for panels that render the consultation data as SVG.
 */
public abstract class DataPanel extends JPanel implements DataView {

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DataPanel.class);

    /**
     * Resource bundle for the status texts the canvas listeners put into the state label.
     */
    private final Messages messages = Messages.forClass(DataPanel.class);

    /**
     * Preferred canvas size in pixels, 500 wide by 620 high, set once in the constructor.
     */
    private static final int SVG_WIDTH = 500;

    private static final int SVG_HEIGHT = 620;

    private final Model model;

    private final Consultation consultation;

    private final JSVGCanvas svgCanvas;

    private final JLabel stateLabel;

    /**
     * True when a refresh has been asked for but not yet run because the panel was hidden, and
     * initially so that the first show builds the diagram; read and written on the event thread.
     */
    private boolean pendingRefresh;

    /**
     * Built lazily on the first refresh and then reused, with only the emitter and DOM builder
     * replaced per run.
     */
    private DomBuilderPipelineStartingWithSaxEmitter pipeline;

    /**
     * Constructor.
     *
     * @param model model to fill the diagram data with
     * @param consultation consultation whose data is shown
     */
    public DataPanel(final Model model, final Consultation consultation) {
        super(new BorderLayout());

        this.consultation = Objects.requireNonNull(consultation, "consultation");
        this.model = Objects.requireNonNull(model, "model");

        // Any property change on the data triggers this, possibly off the event thread, so the
        // refresh is posted to the event thread; each change posts its own refresh, so a burst of
        // changes rebuilds the diagram once per change.
        consultation.getData().addPropertyChangeListener(evt -> {
            SwingUtilities.invokeLater(DataPanel.this::refresh);
        });

        svgCanvas = new JSVGCanvas();
        svgCanvas.setPreferredSize(new Dimension(SVG_WIDTH, SVG_HEIGHT));

        add(svgCanvas, BorderLayout.PAGE_START);

        stateLabel = new JLabel("Grafik wird erstellt.");
        add(stateLabel, BorderLayout.PAGE_END);

        // These listeners move the label through Batik's stages: text 1 while loading, text 2 from
        // load end through tree building, text 3 from build end through render preparation.
        svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
            @Override
            public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
                stateLabel.setText(messages.getString("stateLabel.text.1"));
            }

            @Override
            public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
                stateLabel.setText(messages.getString("stateLabel.text.2"));
            }
        });

        svgCanvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
            @Override
            public void gvtBuildStarted(GVTTreeBuilderEvent e) {
                stateLabel.setText(messages.getString("stateLabel.text.2"));
            }

            @Override
            public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
                stateLabel.setText(messages.getString("stateLabel.text.3"));
            }
        });

        svgCanvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
            @Override
            public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
                stateLabel.setText(messages.getString("stateLabel.text.3"));
            }

            @Override
            public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                // A single space instead of empty text keeps the label's line height, so the
                // layout does not jump when rendering ends.
                stateLabel.setText(" ");
            }
        });

        // The constructor does no rendering itself; the first setVisible(true) sees this flag and
        // builds the diagram.
        pendingRefresh = true;
    }

    @Override
    public void setVisible(boolean visible) {
        LOGGER.debug("Set visible to {} on {}", visible, this);
        super.setVisible(visible);
        // Hiding the panel does not touch the flag; only showing it with a pending refresh runs
        // one.
        if (visible && pendingRefresh) {
            refresh();
        }
    }

    /**
     * Builds SVG image now if visible, otherwise when the panel is shown next.
     */
    private void refresh() {
        // isVisible reflects this component's own visible flag, not whether its ancestors are
        // showing.
        if (isVisible()) {
            doTheRefresh();
            // Cleared even when the rebuild failed, because doTheRefresh catches its own
            // exceptions.
            pendingRefresh = false;
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Does the refresh.
     */
    private void doTheRefresh() {

        // The stopwatch is only created when debug logging is on, so timing costs nothing
        // otherwise.
        StopWatch refreshStopWatch = null;
        if (LOGGER.isDebugEnabled()) {
            refreshStopWatch = StopWatchUtils.newStarted();
        }

        String svgNs = "http://www.w3.org/2000/svg";
        DOMImplementation domImplementation = SVGDOMImplementation.getDOMImplementation();
        // A new document with an empty root svg element is made on every refresh; the pipeline
        // output is appended beneath this root.
        SVGOMDocument svgDoc = (SVGOMDocument) domImplementation.createDocument(svgNs, "svg", null);

        try {

            // The model calculates the results from the current data for the default locale and
            // returns the emitter that feeds the pipeline's SAX events.
            SaxEmitter emitter = model.calculate(consultation.getData(), Locale.getDefault());
            assert emitter != null;
            LOGGER.trace("emitter: {}", emitter);

            transformCocoon(emitter, svgDoc.getDocumentElement());


            Element svgRoot = svgDoc.getDocumentElement();
            assert svgRoot.getNodeName().equals("svg");
            // The empty outer root has no size of its own, so the first nested svg element
            // produced by the stylesheets lends it width, height and viewBox for display.
            NodeList allChildSvgs = svgDoc.getDocumentElement().getElementsByTagName("svg");
            Element childSvg = (Element) allChildSvgs.item(0);
            assert childSvg.getNodeName().equals("svg");

            // we copy some attribute to root svg for display
            svgRoot.setAttributeNode(childSvg.getAttributeNode("width"));
            svgRoot.setAttributeNode(childSvg.getAttributeNode("height"));
            svgRoot.setAttributeNode(childSvg.getAttributeNode("viewBox"));

            // else relative image url won't be loaded
            svgDoc.setURLObject(DataPanel.class.getResource("/de/daldalio/arribalib/Version.class"));

            // Handing the document to the canvas starts Batik's load, build and render cycle,
            // which drives the label listeners above.
            svgCanvas.setSVGDocument(svgDoc);

        } catch (Exception e) {
            // Any failure in calculation or transformation is only logged; the canvas keeps
            // whatever document it showed before.
            LOGGER.error("Failure in cocoon pipeline", e);
        }

        LOGGER.debug("refresh took: {}", StopWatchUtils.stop(refreshStopWatch));
    }

    /**
     * Each run attaches a new DOM builder aimed at this refresh's parent node, sets the emitter,
     * then executes the pipeline so its output lands under that node.
     */
    private void transformCocoon(final SaxEmitter emitter, Node parentNode) throws Exception {

        DomBuilderPipelineStartingWithSaxEmitter pipeline = getPipeline(emitter);

        DOMBuilder domBuilder = new DOMBuilder(parentNode);
        pipeline.setupDomBuilder(domBuilder);

        pipeline.setEmitter(emitter);

        pipeline.execute();
    }

    /**
     * Builds the pipeline once and afterwards only swaps its emitter; while
     * DevTools.forceRefreshPipelines() is true it is rebuilt on every call.
     */
    private DomBuilderPipelineStartingWithSaxEmitter getPipeline(final SaxEmitter emitter) {
        if (pipeline == null || DevTools.forceRefreshPipelines()) {
            pipeline = setupPipeline(emitter);
        } else {
            pipeline.setEmitter(emitter);
        }

        return pipeline;
    }

    /**
     * Components are added in order: an optional dev-mode log of the raw model output, then the
     * stages from addStylesheets, each consuming the previous one's output. All stylesheets share
     * one parameter map, whose values are fixed when the pipeline is built.
     */
    private DomBuilderPipelineStartingWithSaxEmitter setupPipeline(final SaxEmitter emitter) {

        // Time of pipeline creation as hours, minutes, seconds and milliseconds, e.g.
        // "(14:03:07.250) - "; a reused pipeline keeps this prefix.
        String logPrefix = String.format("(%1$tT.%1$tL) - ", System.currentTimeMillis());

        DomBuilderPipelineStartingWithSaxEmitter pipeline
            = new DomBuilderPipelineStartingWithSaxEmitter(emitter,
                logPrefix,
                pipelineLogger(),
                LogLevelAdaptor.TRACE);

        // set parameters
        Map<String, Object> xsltParameters = new HashMap<>();

        // Base URL of the common library's classes, found from the Version class file;
        // requireNonNull fails fast if the resource is absent.
        URL commonBaseUrl = Objects.requireNonNull(Version.class.getResource(Version.class.getSimpleName() + ".class"));
        URL moduleBaseUrl = moduleBaseUrl();
        pipelineLogger().trace("commonBaseUrl: {}", commonBaseUrl);
        pipelineLogger().trace("moduleBaseUrl: {}", moduleBaseUrl);

        // Path from the common base to the module's location, passed to stylesheets so they can
        // reference module images.
        String moduleImgPath = DevTools.relativeModuleBasePath(commonBaseUrl, moduleBaseUrl);
        pipelineLogger().trace("moduleImgPath: {}", moduleImgPath);
        xsltParameters.put("app-info", Version.INSTANCE.info());
        // True only on Mac OS X running Java 1.5 or 1.6.
        xsltParameters.put("addAppleJavaTextFixes",
            SystemUtils.IS_OS_MAC_OSX && (SystemUtils.IS_JAVA_1_5 || SystemUtils.IS_JAVA_1_6));

        // the images provided by module jar, relative to com basis
        xsltParameters.put("moduleImgPath", moduleImgPath);

        // Read once per pipeline build, so toggling the feature later has no effect until the
        // pipeline is rebuilt.
        xsltParameters.put("showVascularAge", ArribaFeature.SHOW_VASCULAR_AGE_IN_DIAGRAM.isActive());

        if (DevTools.active()) {
            LogTransformer logTransformer = new LogTransformer("(risk result)", pipelineLogger(), LogLevelAdaptor.TRACE, 2);
            pipeline.addComponent(logTransformer);
        }

        addStylesheets(pipeline, xsltParameters);

        return pipeline;
    }

    /**
     * Logger used for pipeline tracing and for the dev-mode log steps.
     */
    protected abstract Logger pipelineLogger();

    /**
     * Location of the module whose images the stylesheets reference; used to compute
     * moduleImgPath.
     */
    protected abstract URL moduleBaseUrl();

    /**
     * By default the only stage is the result filter; subclasses replace this list.
     */
    protected void addStylesheets(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters) {
        addStylesheet(pipeline, xsltParameters, "(result filter)", resultFilterStylesheetUrl());
    }

    protected void addStylesheet(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters, final String title, final URL stylesheetUrl) {
        addStylesheet(pipeline, xsltParameters, title, stylesheetUrl, pipelineLogger());
    }

    /**
     * The URL first goes through mavenResPathAdjust. If the result is null, no stage is added, so
     * a hook returning null simply skips its stylesheet. A null logger suppresses both the trace
     * line and the dev-mode log step.
     */
    protected void addStylesheet(final Pipeline<SAXPipelineComponent> pipeline, final Map<String, Object> xsltParameters, final String title, final URL stylesheetUrl, final Logger logger) {
        URL usedStylesheetUrl = DevTools.mavenResPathAdjust(stylesheetUrl);
        if (logger != null) {
            logger.trace("stylesheetUrl {}: {}", title, usedStylesheetUrl);
        }

        if (usedStylesheetUrl != null) {
            // xsl transform
            XSLTTransformer transformer = new XSLTTransformer(usedStylesheetUrl);
            transformer.setParameters(xsltParameters);

            pipeline.addComponent(transformer);

            if (logger != null && DevTools.active()) {
                LogTransformer logTransformer = new LogTransformer(title, logger, LogLevelAdaptor.TRACE, 2);
                pipeline.addComponent(logTransformer);
            }
        }
    }

    /**
     * Default null, so the result filter stage is skipped unless a subclass supplies a stylesheet.
     */
    protected URL resultFilterStylesheetUrl() {
        return null;
    }

    /**
     * @return the data
     */
    @Override
    public Data getData() {
        return consultation.getData();
    }
}
