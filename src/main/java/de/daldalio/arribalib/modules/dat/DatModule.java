/*
 * Plugs the DAT module into ModuleBase. It builds its DatMain panel once on first request and
 * reuses it afterwards. It reads the icon name, label lines and tooltip from DatMessage.
 */
package de.daldalio.arribalib.modules.dat;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arribalib.util.StopWatchUtils;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatModule extends ModuleBase {
	private static final Logger LOGGER = LoggerFactory.getLogger(DatModule.class);

	private JComponent mainPanel;

	@Override
	protected JComponent getAndResetMainPanel(Consultation consultation) {
		// Only the first call builds the panel, so the consultation passed on later calls is not
		// used. Construction time is logged at debug level.
		if (mainPanel == null) {
			StopWatch stopWatch = StopWatchUtils.newStarted();
			mainPanel = new DatMain(consultation);
			mainPanel.setName(oneLineButtonName());
			LOGGER.debug("Initialized within {} MainPanel of {}", StopWatchUtils.stop(stopWatch), this);
		}
		return mainPanel;
	}

	@Override
	public ModuleId id() {
		return ModuleId.DAT;
	}

	@Override
	protected JComponent mainPanel() {
		return mainPanel;
	}

	@Override
	protected String iconBaseName() {
		// An empty or null icon message falls back to "icon_dph".
		return StringUtils.defaultIfEmpty(DatMessage.MODULE_ICON_BASENAME.format(), "icon_dph");
	}

	@Override
	protected String line1() {
		// defaultIfEmpty with null turns an empty formatted text into null. line2 and tooltipText
		// do the same.
		return StringUtils.defaultIfEmpty(DatMessage.MODULE_LINE1.format(), null);
	}

	@Override
	protected String line2() {
		return StringUtils.defaultIfEmpty(DatMessage.MODULE_LINE2.format(), null);
	}

	@Override
	protected String tooltipText() {
		return StringUtils.defaultIfEmpty(DatMessage.MODULE_TOOLTIP.format(), null);
	}

}
