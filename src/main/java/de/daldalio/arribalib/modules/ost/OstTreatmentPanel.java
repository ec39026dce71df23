/*
 * Input panel for OST treatment. It shows a single check box bound to the osteoporosis-medication
 * property, which OstModel uses to scale the treated risk and to choose its hints. It also adds a
 * trace-level logger to its bindings.
 */
package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;

import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OstTreatmentPanel extends TreatmentPanel {
  private static final Logger LOGGER = LoggerFactory.getLogger(OstTreatmentPanel.class);

  public OstTreatmentPanel(Consultation consultation) {
    super(consultation);
    getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
  }

  @Override
  protected void addWidgets() {
    // An empty flag set means the check box is created without any extra widget flags.
    createAndBindCheckBoxWidget(Property.USE_OSTEOPOROSIS_MEDICATION, EnumSet.noneOf(LeftWidgetFlag.class));
  }
}
