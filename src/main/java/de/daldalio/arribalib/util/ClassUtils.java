package de.daldalio.arribalib.util;

import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Convenience methods around reflection.
 */
public class ClassUtils {

  private ClassUtils() {
    throw new AssertionError("Static utility class not to be initialized!");
  }

  /**
   * Shortcut for getting a {@link Class} 's resource.
   * Supports relative resource names,
   *   e.g. "../../resources/img/arriba.png".
   * See also {@link Class#getResource(String)}
   * 
   * @param cls the class on whose behalf to retrieve the resource
   * @param name relative URL names possible
   * @return URL of resource to retrieve, null in case of failure
   */
  public static URL getResource(final Class<?> cls, final String name) {
    if (cls == null
        || name == null) {
      return null;
    }

    URL resource;

    // Names starting with "/" or not starting with "../" go straight to Class.getResource, which
    // treats them as absolute or as relative to the class's package. So "./x" or "a/../b" are not
    // rewritten here.
    if (name.startsWith("/")
        || !name.startsWith("../")) {
      resource = cls.getResource(name);
    } else {
      // from: "../../resources/test.txt"
      // to: "/xxx/yyy/resources/test.txt
      String package_ = cls.getPackage().getName();
      // The package name becomes a path, e.g. "de.daldalio.arribalib.util" turns into
      // "/de/daldalio/arribalib/util".
      String dir = "/" + package_.replace(".", "/");
      String modifiedName = name;
      // Each leading "../" drops one trailing directory. For example, "../../img/a.png" from
      // "/de/daldalio/arribalib/util" gives "/de/daldalio/img/a.png". More steps than package segments
      // throws StringIndexOutOfBoundsException.
      while (modifiedName.startsWith("../")) {
        modifiedName = modifiedName.substring(3);
        dir = dir.substring(0, dir.lastIndexOf('/'));
      }
      String absoluteName = dir + "/" + modifiedName;
      resource = cls.getResource(absoluteName);
    }

    return resource;
  }

  /**
   * Retrieves a localized resource of given class.
   * <p>
   * This method imitates resource retrieving behavior of
   * classes of java.util.ResourceBundle family. It will therefore
   * <ul>
   *  <li>search for files named {basename}_{locale} first, from most to least specific candidate locale,</li>
   *  <li>search for files named {basename} (w/o locale) as ultimate backup.</li>
   * </ul>
   * The lookup locale corresponds with the default locale.
   * </p><p>
   * This is not to be confused with
   * {@link ResourceBundleUtils}, which is concerned with properties based bundles.
   * </p>
   *
   * @param name the "simple name of the resource" as passed to {@link Class#getResource(String)}; in particular,
   * it shouldn't be started with "/". It effectively represents a resource "file name". Run-time subclasses
   * aren't accounted.
   * @param cls {@link Class} for which to retrieve a (maybe localized) resource
   * @return {@link URL} of a "fittingly" localized resource associated with given resource "name", null if none found
   * @see java.util.ResourceBundle
   */
  public static URL getLocalizedResource(final Class<?> cls, final String name) {
    return getLocalizedResource(cls, name, Locale.getDefault());
  }

  /**
   * Same as {@link #getLocalizedResource(Class, String)}, except for locale
   * configuration
   */
  public static URL getLocalizedResource(final Class<?> cls, final String name, final Locale locale) {
    if (cls == null || name == null) {
      return null;
    }

    URL result = null;

    String basename, extension;
    String resourceNameFormat;

    final int indexOfDot = name.lastIndexOf('.');

    // The test is "> 0", so a name like ".hidden" counts as having no extension. "help.html" with
    // de_DE tries help_de_DE.html, then help_de.html, then help.html.
    if (indexOfDot > 0) {
      basename = name.substring(0, indexOfDot);
      extension = name.substring(name.lastIndexOf('.') + 1);
      resourceNameFormat = "%s.%s";
    } else {
      basename = name;
      extension = "";
      resourceNameFormat = "%s%s";
    }

    // The candidate list runs from most to least specific and ends with Locale.ROOT. For ROOT,
    // toBundleName returns the bare basename, which gives the unlocalized fallback.
    final ResourceBundle.Control control = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_DEFAULT);
    for (Locale candidate : control.getCandidateLocales(basename, locale)) {
      final String candidateName = control.toBundleName(basename, candidate);
      final String resourceName = String.format(resourceNameFormat, candidateName, extension);
      result = cls.getResource(resourceName);
      if (result != null) {
        break;
      }
    }

    return result;
  }

  /**
   * Return the name of the method that is skippedStackFrames frames
   * earlier in the calling stack than the method from which the method name is requested.
   * <p>
   * Examples:
   *<ul>
   * <li>{@code getCallingMethodName(1)} [0 frames earlier]
   *     returns the name of the method from which it gets called</li>
   * <li>{@code getCallingMethodName(2)} [1 frame earlier]
   *     returns the name of the method that has called the method from which is gets called</li>
   * </ul>
   * </p>
   */
  public static String getCallingMethodName(int skippedStackFrames) {
    // "unknown" is kept when the stack has fewer frames than the skip count.
    final AtomicReference<String> result = new AtomicReference<>("unknown");
    // The walked stream starts at this method's own frame. So skipping 1 frame yields its direct
    // caller.
    StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.skip(skippedStackFrames).findFirst())
      .ifPresent(stackFrame -> result.set(getMethodName(stackFrame)));

    return result.get();
  }

  // "SimpleClassName.methodName" of given frame
  private static String getMethodName(StackWalker.StackFrame stackFrame) {
    // Only the last dot-separated segment is kept. A nested class such as "a.b.Outer$Inner" stays
    // "Outer$Inner".
    final String className = Arrays.stream(stackFrame.getClassName().split("\\.")).reduce((first, second) -> second).orElse("");
    final String methodName = stackFrame.getMethodName();
    return className + "." + methodName;
  }
}
