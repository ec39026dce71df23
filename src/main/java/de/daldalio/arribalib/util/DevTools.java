package de.daldalio.arribalib.util;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.border.Border;

import org.apache.commons.text.lookup.StringLookup;
import org.apache.commons.text.lookup.StringLookupFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Developer switches read from system properties. Most getters also require the master switch
 * "active".
 */
public class DevTools {

  private static final Logger LOGGER = LoggerFactory.getLogger(DevTools.class);

  private static final char SLASH_CHAR = '/';

  private static final StringLookup systemPropertyStringLookup = StringLookupFactory.INSTANCE.systemPropertyStringLookup();

  /**
   * Possible configuration: -Darribalib.devtools.internal
   * <p>
   * This property served as an initial global on/switch for all other properties. It is thus just used as
   * a switch and should not be misused as a property designating a property set.
   * </p>
   *
   * @see #active
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL = "arribalib.devtools.internal";

  /**
   * Every flag is read once, at class initialization, so setting the property later has no effect.
   */
  private static final boolean active = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL);

  /**
   * Possible configuration: -Darribalib.devtools.internal.debug.borders
   *
   * @see #debugBorders
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_DEBUG_BORDERS = "arribalib.devtools.internal.debug.borders";

  private static final boolean debugBorders = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_DEBUG_BORDERS);

  /**
   * Possible configuration: arribalib.devtools.internal.timeout.as.seconds
   *
   * @see #timeoutAsSeconds
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_TIMEOUT_AS_SECONDS =
    "arribalib.devtools.internal.timeout.as.seconds";

  private static final boolean timeoutAsSeconds = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_TIMEOUT_AS_SECONDS);

  /**
   * Possible configuration: arribalib.devtools.internal.resourcepath.maven.adjust
   *
   * @see #mavenPathAdjust
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_RESOURCEPATH_MAVEN_ADJUST =
    "arribalib.devtools.internal.resourcepath.maven.adjust";

  private static final boolean mavenPathAdjust = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_RESOURCEPATH_MAVEN_ADJUST);

  /**
   * Possible configuration: arribalib.devtools.internal.forcerefresh.pipelines
   *
   * @see #forceRefreshPipelines
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_PIPELINES = "arribalib.devtools.internal.forcerefresh.pipelines";

  private static final boolean forceRefreshPipelines = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_PIPELINES);

  /**
   * Possible configuration: arribalib.devtools.internal.forcerefresh.fop
   *
   * @see #forceRefreshFop
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_FOP = "arribalib.devtools.internal.forcerefresh.fop";

  private static final boolean forceRefreshFop = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_FOP);

  /**
   * Possible configuration: arribalib.devtools.internal.forcerefresh.html
   *
   * @see #forceRefreshHtml
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_HTML = "arribalib.devtools.internal.forcerefresh.html";

  private static final boolean forceRefreshHtml = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_FORCEREFRESH_HTML);

  /**
   * Possible configuration: arribalib.devtools.internal.sax.exceptions.stack
   *
   * @see #saxRenderExceptionsWithStack
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_SAX_EXCEPTIONS_STACK =
    "arribalib.devtools.internal.sax.exceptions.stack";

  private static final boolean saxRenderExceptionsWithStack = systemPropertyBoolean(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_SAX_EXCEPTIONS_STACK);

  /**
   * Possible configuration: arribalib.devtools.internal.xmlserializer.indent
   *
   * @see #xmlSerializerIndent
   */
  public static final String SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_XMLSERIALIZER_INDENT =
    "arribalib.devtools.internal.xmlserializer.indent";

  private static Integer xmlSerializerIndent;

  private static Random random;

  static {
    try {
      // A missing property makes the lookup return null. Integer.valueOf then throws
      // NumberFormatException, so missing and non-numeric values both end as null.
      xmlSerializerIndent = Integer.valueOf(systemPropertyStringLookup.lookup(SYSTEM_PROPERTY_DEVTOOLS_INTERNAL_XMLSERIALIZER_INDENT));
    } catch (NumberFormatException e) {
      // => null
      xmlSerializerIndent = null;
    }
    try {
      // If no strong algorithm is configured, a plain Random is used instead. The values only fill
      // preset form data.
      random = SecureRandom.getInstanceStrong();
    } catch (NoSuchAlgorithmException e) {
      random = new Random();
    }
  }

  private DevTools() {
    throw new AssertionError("Static utility class not to be initialized!");
  }

  /**
   * Only "true", ignoring case, yields true. Absent or any other value is false.
   */
  private static boolean systemPropertyBoolean(String key) {
    return Boolean.parseBoolean(systemPropertyStringLookup.lookup(key));
  }

  public static boolean active() {
    return active;
  }

  /**
   * Whether timeouts are to be applied on seconds level.
   */
  public static boolean timeoutAsSeconds() {
    // Unlike the other getters, this one ignores the master switch.
    return timeoutAsSeconds;
  }

  public static boolean forceRefreshPipelines() {
    return active && forceRefreshPipelines;
  }

  public static boolean forceRefreshFop() {
    return active && forceRefreshFop;
  }

  public static boolean forceRefreshHtml() {
    return active && forceRefreshHtml;
  }

  static boolean saxRenderExceptionsWithStack() {
    return active && saxRenderExceptionsWithStack;
  }

  /**
   * The configured indent applies only with the master switch on. Otherwise the caller's default
   * is returned.
   */
  public static int xmlSerializerIndent(int defaultValue) {

    if (active
        && xmlSerializerIndent != null) {
      return xmlSerializerIndent.intValue();
    }

    return defaultValue;
  }

  /**
   * Adjusts path of given maven resource URL (which points into "target"
   * directory), s.t. adjusted path points into project's "src/main/resources"
   * directory. This method checks whether adjusted resource exists on disk. This
   * will fail if the given maven resource resides e.g. in a jar file.
   *
   * Adjusts URL path.
   *
   * @return adjusted {@link URL} on success, otherwise original URL
   */
  public static URL mavenResPathAdjust(final URL origUrl) {
    URL result = origUrl;

    if (origUrl != null
        // the following check is done to avoid unnecessary string conversion
        && active
        && mavenPathAdjust) {
      LOGGER.debug("mavenResPathAdjust: {}", origUrl);

      final String path = origUrl.toString();

      // "$1" ... capture the first parenthesized subgroup (here: everything BEFORE "/target/classes/")
      // "$2" ... " "                                     (here: everything AFTER "/target/classes/")
      final String adjustedPath = path.replaceFirst("^(.*)/target/classes/(.*)$", "$1/src/main/resources/$2");

      try {
        final URI adjustedURI = new URI(adjustedPath);
        // Non-file URIs such as "jar:" ones make the File constructor throw. The catch below then
        // keeps the original URL.
        final File check = new File(adjustedURI);
        if (check.exists()) {
          result = adjustedURI.toURL();
          LOGGER.debug("        ... sucess: {}", result);
        } else {
          LOGGER.debug("  ... FAILED! (404: {})", adjustedPath);
        }
      } catch (Exception e) {
        LOGGER.debug("Failed to adjust URL", e);
      }
    }

    return result;
  }

  /**
   * Compute module base path relative to project's common base resource dir
   *
   * @param commonBaseUrl
   *          common project's base dir resource path
   * @param moduleBaseUrl
   *          project's module base dir resource path
   * @return path of the module base relative to the common base, with its file
   *         part removed; it comprises "/" as separator character and ends
   *         with "/" unless empty.
   */
  public static String relativeModuleBasePath(final URL commonBaseUrl, final URL moduleBaseUrl) {
    // Both URLs must be non-null.
    final String mavenCommonBasePath = commonBaseUrl.toString();
    final String mavenModuleBasePath = moduleBaseUrl.toString();
    String result = relativePath(mavenCommonBasePath, mavenModuleBasePath);
    result = removeFilePart(result);
    LOGGER.debug("result: {}", result);
    return result;
  }

  /**
   * Computes the path of {@code to} relative to {@code from}, using "../" steps
   * back from the last common "/".
   */
  static String relativePath(final String from, final String to) {
    // Worked example: from "file:/p/common/base.txt" to "file:/p/mod/a/x.txt". The last common "/"
    // follows "p". fromDiff "common/base.txt" gives 1 backstep, so the result is "../mod/a/x.txt".
    int firstDiffIndex = 0;
    final int shorterLength = Math.min(from.length(), to.length());
    int lastSlashIndex = 0;
    for (; firstDiffIndex < shorterLength; firstDiffIndex++) {
      if (from.charAt(firstDiffIndex) != to.charAt(firstDiffIndex)) {
        break;
      }
      if (from.charAt(firstDiffIndex) == SLASH_CHAR) {
        lastSlashIndex = firstDiffIndex;
      }
    }

    LOGGER.debug("firstDiffIndex: {}, lastSlashIndex: {}", firstDiffIndex, lastSlashIndex);

    final String fromDiff = from.substring(lastSlashIndex + 1);
    final String[] fromDiffParts = fromDiff.split("/");
    LOGGER.debug("fromDiff: {}, parts: {}", fromDiff, fromDiffParts);

    final String toDiff = to.substring(lastSlashIndex + 1);
    LOGGER.debug("toDiff:   {}", toDiff);

    // The last segment of "from" is taken as a file name, so it costs no "../" step.
    final int numberOfBacksteps = fromDiffParts.length - 1;

    final StringBuilder sb = new StringBuilder(3 * numberOfBacksteps + toDiff.length());
    for (int i = 0; i < numberOfBacksteps; i++) {
      sb.append("../");
    }
    sb.append(toDiff);

    final String result = sb.toString();
    LOGGER.debug("result: {}", result);
    return result;
  }

  private static String removeFilePart(final String path) {
    // Without any "/" the index is -1 and the result is the empty string.
    final int lastSlashIndex = path.lastIndexOf(SLASH_CHAR);
    return path.substring(0, lastSlashIndex + 1);
  }

  public static JToolBar resultStoreToolBar(final Consultation consultation) {
    final JToolBar toolBar = new JToolBar();

    toolBar.add(new JButton(consultation.getResultStore().getByUserDelegateAction()));
    toolBar.add(new JButton(consultation.getResultStore().getOnExitDelegateAction()));
    toolBar.addSeparator();
    for (ResultStore.Channel channel : ResultStore.Channel.values()) {
      toolBar.add(new JButton(consultation.getResultStore().getChannel(channel).getByUserDelegateAction()));
    }

    toolBar.setRollover(true);

    return toolBar;
  }

  public static JToolBar resetDataToolBar(final Consultation consultation) {
    final JToolBar toolBar = new JToolBar();

    final JButton resetButton = new JButton("Reset data");
    resetButton.addActionListener(e -> consultation.getData().reset());
    toolBar.add(resetButton);

    final JButton presetButton = new JButton("Presets");
    presetButton.addActionListener(e -> {
      final Data data = consultation.getData();
      // Random values in the ranges age 40–79, systolic 100–189, total cholesterol 200–339 and HDL
      // 40–59.
      data.setAge(Age.valueOf(40 + random.nextInt(40)));
      data.setSystolicBloodPressure(SystolicBloodPressure.valueOf(100 + random.nextInt(90)));
      data.setTotalCholesterol(TotalCholesterol.valueOf(200 + random.nextInt(140)));
      // HDL is only filled when the data marks it as required.
      if (!data.isHdlCholesterolOptional()) {
        data.setHdlCholesterol(HdlCholesterol.valueOf(40 + random.nextInt(20)));
      }
    });
    toolBar.add(presetButton);

    toolBar.setRollover(true);

    return toolBar;
  }

  public static boolean debugBorders() {
    return active && debugBorders;
  }

  public static void applyDebugBorders(final JComponent component) {
    if (debugBorders()) {
      applyDebugBorders(component, Color.MAGENTA);
    }
  }

  public static void applyDebugBorders(final JComponent component, final Color color) {
    if (debugBorders()) {

      // JViewport borders collide with the scroll pane UI's handling of viewport borders,
      // which can cause a scroll pane to lose its border.
      if (!(component instanceof JViewport)) {
        // An existing border is kept inside the new line border, so the component's own insets
        // still apply.
        if (component.getBorder() == null) {
          final Border border = BorderFactory.createLineBorder(color);
          component.setBorder(border);
        } else {
          final Border insideBorder = component.getBorder();
          final Border outsideBorder = BorderFactory.createLineBorder(color);
          final Border newBorder = BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
          component.setBorder(newBorder);
        }
      }

      // Children are recursed into even below a skipped JViewport. Each level gets a darker color
      // so nesting depth is visible.
      for (final Component child : component.getComponents()) {
        if (child instanceof JComponent) {
          applyDebugBorders((JComponent) child, color.darker());
        }
      }
    }
  }

}
