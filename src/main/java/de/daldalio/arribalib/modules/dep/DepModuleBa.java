/*
 * Registers a DEP variant under ModuleId.DEP_BA with its labels from DepMessageBa, reusing the
 * same DepMain panel as the other DEP modules. The panel is created lazily on the first
 * getAndResetMainPanel call, named after the one-line button name, and its build time is logged.
 * The label methods format the message keys. Empty text becomes null, except for the icon name,
 * which falls back to the shared DEP default.
 */
package de.daldalio.arribalib.modules.dep;

import static de.daldalio.arribalib.modules.dep.DepMessageBa.MODULE_ICON_BASENAME;
import static de.daldalio.arribalib.modules.dep.DepMessageBa.MODULE_LINE1;
import static de.daldalio.arribalib.modules.dep.DepMessageBa.MODULE_LINE2;
import static de.daldalio.arribalib.modules.dep.DepMessageBa.MODULE_TOOLTIP;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arribalib.util.StopWatchUtils;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Module for ModuleId.DEP_BA that builds a DepMain panel. DEP has no print data.
 */
public class DepModuleBa extends ModuleBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DepModuleBa.class);

    /**
     * Null until the first getAndResetMainPanel call, so mainPanel() returns null before then.
     */
    private JComponent mainPanel;

    @Override
    protected JComponent getAndResetMainPanel(Consultation consultation) {
        // The panel is built once; later calls return it unchanged.
        if (mainPanel == null) {
            StopWatch stopWatch = StopWatchUtils.newStarted();
            // The panel is bound to the consultation passed on the first call, and consultations
            // passed later are ignored.
            mainPanel = new DepMain(consultation);
            // The component name follows this module's one-line button name.
            mainPanel.setName(this.oneLineButtonName());
            // StopWatchUtils.stop yields the elapsed time shown in the debug message.
            LOGGER.debug("Initialized within {} MainPanel of {}", StopWatchUtils.stop(stopWatch), this);
        }
        return mainPanel;
    }

    @Override
    public ModuleId id() {
        return ModuleId.DEP_BA;
    }

    @Override
    protected JComponent mainPanel() {
        // Returns the field without building, unlike getAndResetMainPanel.
        return mainPanel;
    }

    @Override
    protected String iconBaseName() {
        // Empty or null message text falls back to "icon_dep".
        return StringUtils.defaultIfEmpty(MODULE_ICON_BASENAME.format(), "icon_dep");
    }

    @Override
    protected String line1() {
        // Empty message text is returned as null.
        return StringUtils.defaultIfEmpty(MODULE_LINE1.format(), null);
    }

    @Override
    protected String line2() {
        // As with line1, an empty or null text becomes null.
        return StringUtils.defaultIfEmpty(MODULE_LINE2.format(), null);
    }

    @Override
    protected String tooltipText() {
        // An empty tooltip text is returned as null.
        return StringUtils.defaultIfEmpty(MODULE_TOOLTIP.format(), null);
    }
}
