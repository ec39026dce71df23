package de.daldalio.arribalib.features;

import org.togglz.core.Feature;
import org.togglz.core.annotation.EnabledByDefault;
import org.togglz.core.annotation.Label;

/**
 * Feature toggles of the application.
 * 
 * Features toggles are toggled in file ~/arriba.properties
 */
public enum ArribaFeature implements Feature {
    @Label("Validate startup configuration file")
    @EnabledByDefault 
    VALIDATE_STARTUP_CONIGURATION,
    
    //can be activated via arriba.properties
    @Label("Vascular age in diagram display")
    SHOW_VASCULAR_AGE_IN_DIAGRAM, 
    
    //used for debugging purposes only
    @Label("Additional channel state attribute in status.xml (for debugging)")
    SHOW_CHANNEL_STATE_IN_STATUS_XML, 
    
    @Label("Add scorepoint to dia intensity ruler in printout")
    SHOW_SCOREPOINTS_IN_DIA_INTENSITY_PRINTOUT,

    @Label("Input of HDL cholesterol is optional")
    HDL_CHOLESTEROL_OPTIONAL
}
