package de.daldalio.arribalib.util;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Eases instantiation of classes dealing with resource bundes
 */
public class Messages {

  /**
   * Holds one instance per class for the program's lifetime. The concurrent map allows lookups
   * from several threads.
   */
  private static final Map<Class<?>, Messages> messagesMap = new ConcurrentHashMap<>();

  private final String classname;

  private Messages(final Class<?> clasz) {
    this.classname = clasz.getName();
  }

  /**
   * Get associated {@link Messages} instance
   */
  public static Messages forClass(final Class<?> clasz) {
    // computeIfAbsent creates at most one instance per class, even under concurrent calls.
    return messagesMap.computeIfAbsent(clasz, (k) -> new Messages(clasz));
  }

  /**
   * @return {@link ResourceBundle#getString(String) requested resource} parsed as string
   * @see ResourceBundleUtils#getBundle(String)
   */
  public String getString(final String key) {
    try {
      return getStringThrowing(key);
    } catch (final MissingResourceException e) {
      // A missing key yields a visible placeholder such as "!pkg.Foo.key!" instead of an
      // exception.
      return String.format("!%s.%s!", classname, key);
    }
  }

  private String getStringThrowing(final String key) {
    return ResourceBundleUtils.getBundle(classname).getString(key);
  }

  /**
   * @return {@link ResourceBundle#getString(String) requested resource} parsed as string
   * @see ResourceBundleUtils#getBundle(String, Locale)
   */
  public String getString(final String key, final Locale locale) {
    try {
      return getStringThrowing(key, locale);
    } catch (final MissingResourceException e) {
      return String.format("!%s.%s!", classname, key);
    }
  }

  /**
   * @return {@link ResourceBundle#getString(String) requested resource} parsed as string
   * @see ResourceBundleUtils#getBundle(String, Locale)
   */
  public String getStringThrowing(final String key, final Locale locale) {
    // This variant lets callers detect missing keys. The bundle is looked up by the fully
    // qualified class name.
    return ResourceBundleUtils.getBundle(classname, locale).getString(key);
  }

}
