/*
 * Togglz feature toggles as enum constants, each asking the current context's feature manager
 * whether it is switched on.
 */
package de.daldalio.arribalib.features;

import org.togglz.core.Feature;
import org.togglz.core.annotation.EnabledByDefault;
import org.togglz.core.annotation.Label;
import org.togglz.core.context.FeatureContext;

public enum Features
implements Feature
{
  @EnabledByDefault
  @Label(value = "Honor individual licences stored in preferences")
  INDIVIDUAL_LICENCES,

  @EnabledByDefault
  @Label(value = "Validate startup configuration file")
  VALIDATE_STARTUP_CONIGURATION,
  
  @Label(value = "Vascular age in diagram display")
  SHOW_VASCULAR_AGE_IN_DIAGRAM;

  public boolean isActive()
  {
    // The manager is fetched on each call, not cached, so the answer follows the current feature
    // state.
    return FeatureContext.getFeatureManager().isActive(this);
  }
}
