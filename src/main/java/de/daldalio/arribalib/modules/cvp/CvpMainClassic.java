/*
 * Classic variant of the work screen that swaps in the classic bar and smileys panels and a
 * different left-pane minimum size, while keeping every other panel and the tab layout built by
 * CvpMain.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.constants.Dimensions;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.ui.right.DataPanel;

import java.awt.Dimension;

public class CvpMainClassic extends CvpMain {

	public CvpMainClassic(Consultation consultation) {
		super(consultation);
	}

	@Override
	protected DataPanel barPanel(Model model, Consultation consultation) {
		return new CvpBarPanelClassic(model, consultation);
	}

	@Override
	protected DataPanel smileysPanel(Model model, Consultation consultation) {
		return new CvpSmileysPanelClassic(model, consultation);
	}

	@Override
	protected Dimension leftPaneMinimumSize() {
		return Dimensions.LEFT_PANE_PREFERRED_SIZE_SINGLE.value();
	}

}
