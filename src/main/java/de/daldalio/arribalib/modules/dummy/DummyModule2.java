/*
 * Second placeholder module with the fixed id DUMMY2. Like DummyModule, it builds its labelled
 * main panel once on first request. Unlike DummyModule, it overrides the overview with an HTML
 * panel whose action starts the module.
 */
package de.daldalio.arribalib.modules.dummy;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.ui.HtmlPanel;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyModule2 extends ModuleBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DummyModule2.class);

    private JPanel mainPanel;

    @Override
    protected JComponent getAndResetMainPanel(Consultation consultation) {
        // Built on the first call and reused afterwards; the consultation argument is not read.
        if (mainPanel == null) {
            LOGGER.debug("Initializing MainPanel");
            mainPanel = new JPanel();
            mainPanel.setName(oneLineButtonName(line1(), line2()));
            mainPanel.setPreferredSize(new Dimension(200, 300));
            mainPanel.add(new JLabel("MainPanel DummyModule2"));
        }
        return mainPanel;
    }

    @Override
    public ModuleId id() {
        return ModuleId.DUMMY2;
    }

    @Override
    protected JComponent mainPanel() {
        // Stays null until getAndResetMainPanel has created the panel.
        return mainPanel;
    }

    @Override
    protected JComponent getOverviewPanel() {
        // The context URL is resolved relative to this class's package, and the overview page path
        // is passed alongside it.
        URL contextUrl = getClass().getResource("html/error404.html");
        HtmlPanel htmlPanel = HtmlPanel.fetch(contextUrl, "overview/overview2.html");
        // The start action is attached, so actions fired by the HTML page launch the module.
        htmlPanel.addActionListener(getStartAction());
        return htmlPanel;
    }

    @Override
    protected String iconBaseName() {
        return "icon_dummy2";
    }

    @Override
    protected String line1() {
        return "Another";
    }

    @Override
    protected String line2() {
        // Together with line1, this gives the panel name built by oneLineButtonName.
        return "Dummy Module";
    }

    @Override
    protected String tooltipText() {
        return null;
    }

}
