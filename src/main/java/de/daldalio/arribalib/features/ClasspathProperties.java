/*
 * Exposes a classpath properties resource to Togglz as a read-only property source:
 * reloadIfUpdated loads it once, and key lookups are then served from the cached Properties.
 */
package de.daldalio.arribalib.features;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.togglz.core.repository.property.PropertySource;

/**
 * {@link PropertySource} implementation that reads its values from a classpath resource.
 */
public class ClasspathProperties implements PropertySource {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(ClasspathProperties.class);
  
  private final String resource;
  /**
   * Stays null until the first reloadIfUpdated call, so lookups depend on that call having run.
   */
  private Properties properties;

  public ClasspathProperties(String resource) {
    this.resource = resource;
  }
  

  @Override
  public void reloadIfUpdated() {
    // Loads only once; later calls find the field set and return, so later changes to the resource
    // are not picked up.
    if (properties == null) {
      properties = new Properties();
      try (InputStream inputStream = ClasspathProperties.class.getResourceAsStream(resource)) {
        // A missing resource leaves the properties empty, so every lookup falls back to its
        // default.
        if (inputStream != null) {
            properties.load(inputStream);
        }
      } catch (IOException e) {
        LOGGER.warn("Exception during reload", e);
      }
    }
  }

  @Override
  public Set<String> getKeysStartingWith(String prefix) {
    return properties.stringPropertyNames().stream()
            .filter(name -> name.startsWith(prefix))
            .collect(Collectors.toSet());
  }


  @Override
  public String getValue(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }


  @Override
  public PropertySource.Editor getEditor() {
    throw new UnsupportedOperationException();
  }
  

}
