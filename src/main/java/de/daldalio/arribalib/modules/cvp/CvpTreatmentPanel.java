/*
 * Treatment panel for the CVP module. It adds checkbox widgets for behaviour changes and
 * medication, logs binding events at trace level, and appends a centred talk-tips button. Because
 * the parent does not own that button, the info-button listener has to be registered on it here as
 * well.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.constants.Strings;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;
import de.daldalio.arribalib.ui.left.TreatmentPanel;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.event.ActionListener;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CvpTreatmentPanel extends TreatmentPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(CvpTreatmentPanel.class);
    private static final Messages MESSAGES = Messages.forClass(CvpTreatmentPanel.class);
    private final JButton talkTipsButton;

    public CvpTreatmentPanel(Consultation consultation) {
        super(consultation);

        // Every binding change on this panel is logged through LOGGER at TRACE level.
        getBindings().addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

        // A 30-pixel vertical gap separates the talk-tips button from the widgets added before it.
        add(Box.createVerticalStrut(30));

        talkTipsButton = new JButton(MESSAGES.getString("talkTipsButton.text"));
        // The prefix marks the command as an info request, with "talkTips" naming the info to
        // show.
        talkTipsButton.setActionCommand(Strings.SHOW_INFO_PREFIX + "talkTips");
        talkTipsButton.setAlignmentX(0.5f);
        add(talkTipsButton);
    }

    @Override
    protected void addWidgets() {
        // This call and the metformin call are the only ones that pass an extra property (SMOKER,
        // DIABETIC); each pairs its checkbox with a patient attribute.
        createAndBindCheckBoxWidget(getBehaviourWidgets(), Data.Property.STOP_SMOKING, EnumSet.of(LeftWidgetFlag.NO_BALANCE), Data.Property.SMOKER);
        createAndBindCheckBoxWidget(getBehaviourWidgets(), Data.Property.CHANGE_DIET, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(getBehaviourWidgets(), Data.Property.DO_SPORTS, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(getMedicationWidgets(), Data.Property.USE_STATIN, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(getMedicationWidgets(), Data.Property.USE_ANTI_HYPERTENSIVES, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(getMedicationWidgets(), Data.Property.USE_ASPIRIN, EnumSet.of(LeftWidgetFlag.NO_BALANCE));
        createAndBindCheckBoxWidget(getMedicationWidgets(), Data.Property.USE_METFORMIN, EnumSet.of(LeftWidgetFlag.NO_BALANCE), Data.Property.DIABETIC);
    }

    @Override
    public void addInfoButtonsListener(ActionListener listener) {
        super.addInfoButtonsListener(listener);
        // The parent registers the listener on its own info buttons only, so the talk-tips button
        // has to be wired here.
        talkTipsButton.addActionListener(listener);
    }

}
