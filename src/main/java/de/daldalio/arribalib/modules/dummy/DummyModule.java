/*
 * Placeholder module whose main panel is a fixed-size JPanel holding a single label. Its id
 * defaults to ModuleId.DUMMY but can be chosen through the second constructor. The panel is built
 * on the first call to getAndResetMainPanel and reused afterwards.
 */
package de.daldalio.arribalib.modules.dummy;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arriba.shared.modules.ModuleId;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyModule extends ModuleBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DummyModule.class);

    private JPanel mainPanel;

    private ModuleId id;
    
    public DummyModule() {
        this(ModuleId.DUMMY);
    }

    public DummyModule(ModuleId id) {
        this.id = id;
    }

    @Override
    protected JComponent getAndResetMainPanel(Consultation consultation) {
        // The panel is built once; later calls ignore consultation and return the same instance.
        if (mainPanel == null) {
            LOGGER.debug("Initializing MainPanel");
            mainPanel = new JPanel();
            mainPanel.setName(oneLineButtonName(line1(), line2()));
            mainPanel.setPreferredSize(new Dimension(200, 300));
            mainPanel.add(new JLabel("MainPanel DummyModule"));
        }
        return mainPanel;
    }

    @Override
    public ModuleId id() {
        return id;
    }

    @Override
    protected JComponent mainPanel() {
        // Returns null until getAndResetMainPanel has been called.
        return mainPanel;
    }

    @Override
    protected String iconBaseName() {
        return "icon_dummy";
    }

    @Override
    protected String line1() {
        return "Dummy Module";
    }

    @Override
    protected String line2() {
        // With no second line, null is what oneLineButtonName receives for the panel name.
        return null;
    }

    @Override
    protected String tooltipText() {
        return null;
    }

}
