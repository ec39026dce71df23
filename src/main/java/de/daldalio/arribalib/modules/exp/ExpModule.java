/*
 * Lazily builds and caches the exp module's main panel, registering a fresh ExpPrintData with the
 * consultation before the panel is built. It also supplies the module id and the icon, label and
 * tooltip texts, which come from ExpMessage with fallbacks.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.util.StopWatchUtils;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpModule extends ModuleBase {
	private static final Logger LOGGER = LoggerFactory.getLogger(ExpModule.class);

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.modules.ModuleBase#getAndResetMainPanel(de.daldalio.arribalib.data.Consultation)
	 */
	@Override
	protected JComponent getAndResetMainPanel(final Consultation consultation) {
		// Built only on the first call; later calls return the cached panel as it is.
		if (mainPanel == null) {
			final StopWatch sw = StopWatchUtils.newStarted();
			// Set before ExpMain is constructed, so the consultation already holds this print data
			// while the panels are being built.
			consultation.setPrintData(ExpModule.class, new ExpPrintData());
			mainPanel = new ExpMain(consultation);
			mainPanel.setName(oneLineButtonName());
			LOGGER.debug("Initialized within {} MainPanel of {}", StopWatchUtils.stop(sw), this);
		}
		return mainPanel;
	}

	@Override
	public ModuleId id() {
		return ModuleId.EXP;
	}

	/**
	 * Stays null until getAndResetMainPanel first runs, so mainPanel() returns null before then.
	 */
	private JComponent mainPanel;

	/**
	 * @return the mainPanel
	 */
	@Override
	protected JComponent mainPanel() {
		return mainPanel;
	}

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.modules.Module#iconBaseName()
	 */
	@Override
	protected String iconBaseName() {
		// A null or empty message falls back to the "icon_exp" base name.
		return StringUtils.defaultIfEmpty(ExpMessage.MODULE_ICON_BASENAME.format(), "icon_exp");
	}

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.modules.Module#line1()
	 */
	@Override
	protected String line1() {
		// An empty message becomes null, so empty and missing texts are treated alike; line2 and
		// the tooltip follow the same rule.
		return StringUtils.defaultIfEmpty(ExpMessage.MODULE_LINE1.format(), null);
	}

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.modules.Module#line2()
	 */
	@Override
	protected String line2() {
		return StringUtils.defaultIfEmpty(ExpMessage.MODULE_LINE2.format(), null);
	}

	/*
	 * (non-Javadoc)
	 * @see de.daldalio.arribalib.modules.Module#tooltipText()
	 */
	@Override
	protected String tooltipText() {
		return StringUtils.defaultIfEmpty(ExpMessage.MODULE_TOOLTIP.format(), null);
	}

}
