package de.daldalio.arribalib.util;

import de.daldalio.arribalib.features.ArribaFeature;

import java.beans.PropertyChangeEvent;
import java.io.InputStream;
import java.util.Locale;
import java.util.logging.LogManager;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.AbstractBindingListener;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingListener;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {

  private static final Logger LOGGER = LoggerFactory.getLogger(LogUtils.class);

  /**
   * @return given text with German umlauts and sharp s replaced by two-letter transcriptions
   */
  public static String translateUmlauts(final String withUmlauts) {
    if (withUmlauts == null) {
      return null;
    }
    // Each umlaut becomes two letters and "ß" becomes "sz", so the result can be longer than the
    // input.
    return withUmlauts
        .replace("\u00e4", "ae")
        .replace("\u00f6", "oe")
        .replace("\u00fc", "ue")
        .replace("\u00c4", "Ae")
        .replace("\u00d6", "Oe")
        .replace("\u00dc", "Ue")
        .replace("\u00df", "sz");
  }

  /**
   * Log whether assertions are on or off.
   */
  public static void logAssertionState() {
    boolean ASSERTIONS = false;
    // The assignment inside assert runs only when assertions are enabled. That makes the flag true
    // exactly in that case.
    assert ASSERTIONS = true;
    LOGGER.debug("Assertions: {}", ASSERTIONS);
  }

  /**
   * Inspect and log locale configuration state
   */
  public static void logLocales() {
    LOGGER.debug("Locale configuration:");
    LOGGER.debug("  user.language = {}, user.country = {}", System.getProperty("user.language"), System.getProperty("user.country"));
    LOGGER.debug("  user.language.display = {}, user.country.display = {}", System.getProperty("user.language.display"),
      System.getProperty("user.country.display"));
    LOGGER.debug("  user.language.format = {}, user.country.format = {}", System.getProperty("user.language.format"),
      System.getProperty("user.country.format"));
    LOGGER.debug("  default locale = {}", Locale.getDefault());
  }

  /**
   * Log the state of each {@link ArribaFeature}
   */
  public static void logFeatures() {
    for (final ArribaFeature feature : ArribaFeature.values()) {
      LOGGER.debug("Feature {}: {}", feature.name(), feature.isActive());
    }
  }

  public static void configureJdkLogging() {
    // The file is looked up relative to this class's package.
    try (final InputStream ins = LogUtils.class.getResourceAsStream("logging.properties")) {
      // Any failure is only logged as a warning, and the caller continues.
      LogManager.getLogManager().readConfiguration(ins);
    } catch (final Exception e) {
      LOGGER.warn("Failed to configure java.util.logging", e);
    }
  }

  /**
   * Get a bean binding listener logging its messages with given level to given
   * (slf4j) logger.
   */
  public static BindingListener getBindingLogger(final Logger logger, final LogLevelAdaptor level) {

    if (!level.isEnabled(logger)) {
      /* Returning null lets callers detect that logging at this level is disabled.
       */
      return null;
    }

    // Every event is logged with the given level. Unnamed bindings are reported through nameOf.
    return new AbstractBindingListener() {

      @Override
      public void bindingBecameBound(final Binding binding) {
        level.log(logger, "bindingBecameBound: {}", binding);
      }

      @Override
      public void bindingBecameUnbound(final Binding binding) {
        level.log(logger, "bindingBecameUnbound: {}", binding);
      }

      @Override
      public void sourceChanged(final Binding binding, final PropertyStateEvent event) {
        level.log(logger, "sourceChanged ({}) {}", nameOf(binding), event);
      }

      @Override
      public void synced(final Binding binding) {
        level.log(logger, "synced {}", nameOf(binding));
      }

      @Override
      public void syncFailed(final Binding binding, final Binding.SyncFailure failure) {
        level.log(logger, "syncFailed ({}) {}", nameOf(binding), failure);
      }

      @Override
      public void targetChanged(final Binding binding, final PropertyStateEvent event) {
        level.log(logger, "targetChanged ({}) {}", nameOf(binding), event);
      }

    };
  }

  private static String nameOf(final Binding binding) {
    // An unnamed binding is shown as its simple class name plus hash code, so log lines can still
    // be told apart.
    if (binding.getName() != null) {
      return binding.getName();
    } else {
      return String.format("%s@%s", binding.getClass().getSimpleName(), binding.hashCode());
    }
  }

  /**
   * @return formatted property change event state,
   * including source (name, if a {@link JComponent} ... and otherwise class simple name),
   * property that gets changed, and old/new values
   */
  public static String formatPropertyChangeEvent(final PropertyChangeEvent evt) {
    final String src;
    if (evt.getSource() instanceof JComponent) {
      // A JComponent without a name shows up as "src=null".
      src = ((JComponent) evt.getSource()).getName();
    } else {
      src = evt.getSource().getClass().getSimpleName();
    }
    
    return String.format("src=%s, prop=%s, old=%s, new=%s",
        src,
        evt.getPropertyName(),
        evt.getOldValue(),
        evt.getNewValue());
  }

  /**
   * @return given text if it has at most {@code numberOfCharsToShow} characters,
   * otherwise its first {@code numberOfCharsToShow} characters followed by
   * {@code " ... [total length: {text length}]"}.
   */
  public static CharSequence firstChars(final CharSequence text, final int numberOfCharsToShow) {
    
    // Short enough text is returned as the same object. Otherwise a new String is built, e.g.
    // ("abcdef", 3) gives "abc ... [total length: 6]". A negative count throws from subSequence.
    if (text.length() <= numberOfCharsToShow) {
      return text;
    }
    
    return String.format("%s ... [total length: %d]", text.subSequence(0, numberOfCharsToShow), text.length());
  }
}
