package de.daldalio.arribalib.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Provides static utility methods to handle {@link ResourceBundle}s.
 *
 */
public class ResourceBundleUtils {
    /**
     * A {@code Control} that also looks for XML properties files and reads
     * plain properties files as UTF-8.
     */
    public static class XmlOrUtf8Control extends ResourceBundle.Control {
        /*
         * Adds "xml" and "properties" as the first entries in front of the
         * default format list.
         */
        @Override
        public List<String> getFormats(String baseName) {
            List<String> result = new ArrayList<>(Arrays.asList("xml",
                    "properties"));
            result.addAll(super.getFormats(baseName));
            return Collections.unmodifiableList(result);
        }

        /*
         * Since the only interesting formats are "xml" and "properties",
         * we only need to handle them, which is done by delegating to a
         * PropertyResourceBundle read in UTF-8 in case of "properties" and
         * reading an XML properties file in case of "xml".
         */
        @Override
        public ResourceBundle newBundle(final String baseName, final Locale locale, String format,
                                        final ClassLoader loader, final boolean reload)
                                                                               throws IOException {
            String bundleName = toBundleName(baseName, locale);
            ResourceBundle bundle = null;
            if (format.equals("xml") || format.equals("properties")) {
                String resourceName = toResourceName(bundleName, format);
                InputStream stream = null;
                if (reload) {
                    URL url = loader.getResource(resourceName);
                    if (url != null) {
                        URLConnection connection = url.openConnection();
                        if (connection != null) {
                            // Disable caches to get fresh data for reloading.
                            connection.setUseCaches(false);
                            stream = connection.getInputStream();
                        }
                    }
                } else {
                    stream = loader.getResourceAsStream(resourceName);
                }
                if (stream != null) {
                    try {
                        if (format.equals("properties")) {
                            // Read UTF-8 as default property file, not Latin1
                            bundle = new PropertyResourceBundle(new InputStreamReader(stream,
                                                                                     StandardCharsets.UTF_8));
                        } else {
                            bundle = new XMLResourceBundle(stream);
                        }
                    } finally {
                        stream.close();
                    }
                }
            }
            return bundle;
        }
    }

    private static class XMLResourceBundle extends ResourceBundle {
        private final Properties properties = new Properties();

        public XMLResourceBundle(InputStream stream) throws IOException {
            properties.loadFromXML(stream);
        }

        @Override
        public Object handleGetObject(String key) {
            return properties.get(key);
        }
        @Override
        protected Set<String> handleKeySet() {
            return properties.stringPropertyNames();
        }
        @Override
        public Enumeration<String> getKeys() {
            Set<String> resultSet = new HashSet<>(handleKeySet());
            ResourceBundle parent = this.parent;
            if (parent != null) {
                resultSet.addAll(Collections.list(parent.getKeys()));
            }
            return Collections.enumeration(resultSet);
        }
    }

    /**
     * @see ResourceBundle#getBundle(String)
     */
    public static ResourceBundle getBundle(String basename){
        return ResourceBundle.getBundle(basename, new XmlOrUtf8Control());
    }

    /**
     * @see ResourceBundle#getBundle(String, Locale)
     */
    public static ResourceBundle getBundle(String basename, Locale locale) {
        return ResourceBundle.getBundle(basename, locale, new XmlOrUtf8Control());
    }
    /**
     * @see ResourceBundle#getBundle(String, Locale, ClassLoader)
     */
    public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        return ResourceBundle.getBundle(baseName, locale, loader, new XmlOrUtf8Control());
    }
}
