/*
 * Registers the mqu module. It builds the main panel once, on the first request, and takes its id,
 * icon and button texts from fixed values and MquMessage.
 */
package de.daldalio.arribalib.modules.mqu;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.modules.ModuleBase;
import de.daldalio.arribalib.util.StopWatchUtils;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MquModule extends ModuleBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(MquModule.class);

	/**
	 * Created lazily and kept afterwards, so the consultation passed on later calls is not used.
	 */
	private JComponent mainPanel;

	@Override
	protected JComponent getAndResetMainPanel(Consultation consultation) {
		if (mainPanel == null) {
			StopWatch stopWatch = StopWatchUtils.newStarted();

			// Sets the module's print data on the consultation before the panel is built, and only
			// on that first call.
			consultation.setPrintData(MquModule.class, new MquPrintData());

			mainPanel = new MquMain(consultation);
			mainPanel.setName(oneLineButtonName());
			LOGGER.debug("Initialized within {} MainPanel of {}", StopWatchUtils.stop(stopWatch),
					this);
		}

		return mainPanel;
	}

	@Override
	public ModuleId id() {
		return ModuleId.MQU;
	}

	@Override
	protected JComponent mainPanel() {
		return mainPanel;
	}

	@Override
	protected String iconBaseName() {
		// Falls back to icon_mqu when the message is empty, while the texts below fall back to
		// null instead of an empty string.
		return StringUtils.defaultIfEmpty(MquMessage.MODULE_ICON_BASENAME.format(), "icon_mqu");
	}

	@Override
	protected String line1() {
		return StringUtils.defaultIfEmpty(MquMessage.MODULE_LINE1.format(), null);
	}

	@Override
	protected String line2() {
		return StringUtils.defaultIfEmpty(MquMessage.MODULE_LINE2.format(), null);
	}

	@Override
	protected String tooltipText() {
		return StringUtils.defaultIfEmpty(MquMessage.MODULE_TOOLTIP.format(), null);
	}
}
