/*
 * Supplies Togglz with one lazily built feature manager for the ArribaFeature toggles. Their
 * states come from arriba.properties in the user's home directory and from the bundled
 * feature-defaults.properties resource, joined in one composite repository.
 */
package de.daldalio.arribalib.features;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.togglz.core.manager.FeatureManager;
import org.togglz.core.manager.FeatureManagerBuilder;
import org.togglz.core.repository.composite.CompositeStateRepository;
import org.togglz.core.repository.file.FileBasedStateRepository;
import org.togglz.core.repository.property.PropertyBasedStateRepository;
import org.togglz.core.spi.FeatureManagerProvider;

public class ArribaFeatureManagerProvider implements FeatureManagerProvider {

    /**
     * Shared by every provider instance; it is created by the first getFeatureManager call and
     * reused afterwards.
     */
    private static FeatureManager featureManager;
    
    @Override
    public int priority() {
        return 30;
    }

    @Override
    public synchronized FeatureManager getFeatureManager() {
        if (featureManager == null) {
            // The user's file is listed ahead of the classpath defaults in the composite
            // repository.
            featureManager = new FeatureManagerBuilder()
                    .featureEnums(ArribaFeature.class)
                    .stateRepository(new CompositeStateRepository(
                            new FileBasedStateRepository(
                                    new File(FileUtils.getUserDirectory(),"arriba.properties")),
                            new PropertyBasedStateRepository(
                                    new ClasspathProperties("/feature-defaults.properties"))
                    ))
                    .build();
        }
        return featureManager;
    }

}
