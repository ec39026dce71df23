package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;

import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Specialized {@link MultiPropertyPanel} implementation that implements the {@link DataView}
 * interface.
 */
public class MultiPropertyDataPanel extends MultiPropertyPanel implements DataView {
    
    /**
     * Constructor, generates a new {@link MultiPropertyDataPanel} instance.
     * 
     * @param consultation The global consultation
     * @param contextUrl The context-URL to the localized files
     * @param pathForDataFunction Function that takes a data object and returns the 
     * 		corresponding page as relative path.
     * @param eventFilter Event filter to select the property changes which shall be forwarded.
     */
    public MultiPropertyDataPanel(final Consultation consultation,
                                  final URL contextUrl,
                                  final Function<Data, String> pathForDataFunction,
                                  final Predicate<PropertyChangeEvent> eventFilter) {
        // This class declares no members of its own, so everything DataView requires comes from
        // MultiPropertyPanel or the interface. Being a DataView is what lets MemoryTabbedPane
        // remember it per data model.
        super(consultation, contextUrl, pathForDataFunction, eventFilter);
    }
}
