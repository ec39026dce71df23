package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.DepressiveEpisode;
import de.daldalio.arribalib.util.DevTools;
import de.daldalio.arribalib.util.LogUtils;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@link JTabbedPane} implementation that remembers, for each data model, 
 * the last selected {@link DataView} tab linked to it, and selects that tab 
 * again when the data model changes.
 */
public class MemoryTabbedPane extends JTabbedPane implements ChangeListener, PropertyChangeListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(MemoryTabbedPane.class);

    /**
     * Set of propertyNames whose changes do not cause a switch to the remembered tab.
     */
    private static final Set<String> PROPERTY_NAME_EXCEPTIONS = Stream.of(Data.Property.REMINDER,
                                                                          Data.Property.MQ_STRATEGY,
                                                                          Data.Property.DISCONTINUATION_SYNDROME,
                                                                          Data.Property.SELF_MONITORING,
                                                                          Data.Property.MONITORING,
                                                                          Data.Property.EXP_PREVENTION_INSURANCE,
                                                                          Data.Property.EXP_ONLINE_COURSES,
                                                                          Data.Property.EXP_DAILY_ROUTINE,
                                                                          Data.Property.EXP_LOCAL_OFFERS,
                                                                          Data.Property.EXP_INDIVIDUAL_SPORT,
                                                                          Data.Property.EXP_MOTIVATION,
                                                                          Data.Property.EXP_REHA,
                                                                          Data.Property.EXP_BACK_TRAINING,
                                                                          Data.Property.EXP_WALKING)
                                                          .map(Data.Property::propertyName)
                                                          .collect(Collectors.toSet());
    
    // we use an IdentityHashMap to be robust against the possible equals implementations
    // of the data models.
    private final Map<Data, Component> dataViewMemory = new IdentityHashMap<>();
    
    
    /**
     * Equivalently to {@link JTabbedPane} implementation.
     */
    public MemoryTabbedPane() {
        super();
        // Listens to its own selection changes in order to update the memory.
        addChangeListener(this);
    }

    
    /**
     * Equivalently to {@link JTabbedPane} implementation.
     * @param tabPlacement The tab placement.
     */
    public MemoryTabbedPane(final int tabPlacement) {
        super(tabPlacement);
        addChangeListener(this);
    }

    
    /**
     * Equivalently to {@link JTabbedPane} implementation.
     * @param tabPlacement The tab placement.
     * @param tabLayoutPolicy The tab layout policy.
     */
    public MemoryTabbedPane(final int tabPlacement, final int tabLayoutPolicy) {
        super(tabPlacement, tabLayoutPolicy);
        addChangeListener(this);
    }


    /**
     * Equivalently to {@link JTabbedPane} implementation, but audits if a tab 
     * component is a {@link DataView} implementation for which a data model 
     * must be registered.
     * @param title {@link JTabbedPane   }'s parameter.
     * @param icon {@link JTabbedPane   }'s parameter.
     * @param component {@link JTabbedPane   }'s parameter.
     * @param tip {@link JTabbedPane   }'s parameter.
     * @param index {@link JTabbedPane   }'s parameter.
     */
    @Override
    public void insertTab(final String title, 
                          final Icon icon, 
                          final Component component, 
                          final String tip, 
                          final int index) {
        // JTabbedPane's addTab variants funnel into insertTab, so every added tab passes through
        // this registration.
        super.insertTab(title, icon, component, tip, index);
        initDataViewMemory(component);
    }
    
    
    /**
     * Registers the {@link Data} object of a {@link DataView} component, if not yet registered.
     */
    protected void initDataViewMemory(final Component component) {
        if (component instanceof final DataView dv) {
            final Data data = dv.getData();
            // The first tab inserted for a data model becomes its remembered tab. The listener is
            // added only once per model, so each change is handled once.
            if (!dataViewMemory.containsKey(data)) {
                data.addPropertyChangeListener(this);
                LOGGER.debug("{}@{} registered in {}", component.getClass().getName(), System.identityHashCode(component), System.identityHashCode(this));
                dataViewMemory.put(data, component);
            }
        }
    }


    /**
     * Control function that ensures to update tab memory after a tab pane component was 
     * selected and performs extra calls if needed.
     *  
     * @param e Event object.
     */
    @Override
    public void stateChanged(final ChangeEvent e) {
        // Only this pane's own selection changes update the memory.
        if (this == e.getSource()) {
            final Component component = getSelectedComponent();
            // Development option that reloads an info panel each time it is selected.
            if (DevTools.forceRefreshHtml() && component instanceof final InfoPanel ip) {
                ip.forceRefresh();
            }
            updateDataViewMemory(component);
        }
    }
    
    
    /**
     * Updates tab memory with the selected {@link DataView}.
     */
    protected void updateDataViewMemory(final Component component) {
        if (component instanceof final DataView dv) {
            final Data data = dv.getData();
            if (dataViewMemory.containsKey(data)) { // only store memory for components that were registered before
                LOGGER.debug("{}@{} remembered in {}", component.getClass().getName(), System.identityHashCode(component), System.identityHashCode(this));
                dataViewMemory.put(data, component);
            }
        }
    }


    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
    	if (LOGGER.isDebugEnabled()) {
    		LOGGER.debug("Property change ({}): {}", System.identityHashCode(this), LogUtils.formatPropertyChangeEvent(evt));
    	}
    	
        // Changes whose new value is the DIAGNOSTIC_PANEL constant (identity comparison), or whose
        // property is in the exception set, leave the selection alone.
        if (evt.getSource() instanceof Data data &&
            (evt.getNewValue() != DepressiveEpisode.DIAGNOSTIC_PANEL
             && !PROPERTY_NAME_EXCEPTIONS.contains(evt.getPropertyName()))) {
            // switch to the tab remembered for the changed data model
            final Component dataView = dataViewMemory.get(data);
            // Deferred until the property change has been dispatched. The resulting selection
            // change re-stores the same component through stateChanged.
            SwingUtilities.invokeLater(() -> setSelectedComponent(dataView));
        }
    }
}
