/*
 * Extends the inherited FOP print panel for the EXP module by naming the module class and result
 * channel and by putting a local offers group in front of the inherited widget groups. That group
 * holds a wrapping text area bound both ways to the module's print data. The group's enabled state
 * follows the EXP local offers flag in the consultation data. Both bindings go into one fresh
 * binding group, which is bound only after the group is fully built.
 */
package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.ui.right.PrintPanelFop;
import de.daldalio.arribalib.ui.right.WidgetGroup;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print panel of the EXP module.
 * <p>
 * This implementation only adds the local offers widget in order to be printed.
 *
 * @see PrintPanelFop
 */
public class ExpPrintPanel extends PrintPanelFop {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExpPrintPanel.class);

    private static final Messages MESSAGES = Messages.forClass(ExpPrintPanel.class);

    /**
     * Bean property name on WidgetGroup that the READ binding below writes the local offers flag
     * into.
     */
    private static final String ENABLED = "enabled";

    protected ExpPrintPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    public Class<? extends de.daldalio.arribalib.modules.Module> getModuleClass() {
        return ExpModule.class;
    }

    @Override
    protected ResultStore.Channel channel() {
        return ResultStore.Channel.RESULT_PDF_EXP;
    }

    @Override
    protected List<WidgetGroup> getWidgetGroups() {
        LOGGER.debug("getWidgetGroups called");

        // The inherited list must be modifiable, because the local offers group is inserted into
        // it below.
        List<WidgetGroup> widgetGroups = super.getWidgetGroups();
        BindingGroup bindingGroup = new BindingGroup();
        // Every binding event of this group is logged at TRACE level through the class logger.
        bindingGroup.addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));

        // The cast assumes the consultation holds an ExpPrintData for ExpModule; any other print
        // data type throws ClassCastException here.
        ExpPrintData expPrintData = (ExpPrintData) consultation().getPrintData(getModuleClass());

        // Index 0 places the local offers group before every inherited group.
        widgetGroups.add(0, localOffersWidgetGroup(expPrintData, bindingGroup));

        // Binding happens once both bindings from localOffersWidgetGroup are in the group, so they
        // start syncing together.
        bindingGroup.bind();

        return widgetGroups;
    }

    private WidgetGroup localOffersWidgetGroup(ExpPrintData expPrintData, BindingGroup bindingGroup) {
        final WidgetGroup localOffersWidgetGroup = new WidgetGroup(MESSAGES.getString(
                "localOffersWidgetGroup.title"));
        localOffersWidgetGroup.setName("localOffersWidgets");

        final JTextArea textArea = new JTextArea(5, 20);
        textArea.setName("localOffers");
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // READ_WRITE copies print data into the text and writes edits back; the source property
        // name is read from localOffersProperty so it matches the bean.
        AutoBinding<PrintData, String, JTextComponent, String> localOffersBinding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ_WRITE, expPrintData,
                BeanProperty.create(expPrintData.localOffersProperty().getName()), textArea,
                BeanProperty.create("text"), "localOffersBinding");
        bindingGroup.addBinding(localOffersBinding);
        final JScrollPane textAreaScroll = new JScrollPane(textArea);
        localOffersWidgetGroup.add(textAreaScroll);

        // READ is one-way: the data flag drives the group's enabled state, and the group never
        // writes the flag.
        AutoBinding<Data, Boolean, WidgetGroup, Boolean> localOffersWidgetsBinding = Bindings.createAutoBinding(
                AutoBinding.UpdateStrategy.READ, consultation().getData(),
                BeanProperty.create(Data.Property.EXP_LOCAL_OFFERS.propertyName()),
                localOffersWidgetGroup, BeanProperty.create(ENABLED), "localOffersWidgetsBinding");
        bindingGroup.addBinding(localOffersWidgetsBinding);

        // Called after the scroll pane has been added, so the layout covers the finished group.
        WidgetGroup.layoutTopComponents(localOffersWidgetGroup);
        return localOffersWidgetGroup;
    }
}
