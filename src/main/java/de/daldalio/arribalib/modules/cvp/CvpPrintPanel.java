/*
 * Print panel for CvpModule, whose output goes to the RESULT_PDF_CVP result channel.
 * getWidgetGroups takes the groups from PrintPanelFop and puts a radio-button group for choosing a
 * GraphicType in front of them. That group is bound both ways to the graphicType property of the
 * consultation's print data for this module, so picking a button updates the print data, and
 * changes to the print data show in the panel.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.data.ResultStore;
import de.daldalio.arribalib.modules.Module;
import de.daldalio.arribalib.types.GraphicType;
import de.daldalio.arribalib.ui.right.EnumParameterRadioPickerPanel;
import de.daldalio.arribalib.ui.right.PrintPanelFop;
import de.daldalio.arribalib.ui.right.WidgetGroup;
import de.daldalio.arribalib.util.LogLevelAdaptor;
import de.daldalio.arribalib.util.LogUtils;
import de.daldalio.arribalib.util.Messages;

import java.awt.FlowLayout;
import java.util.List;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class CvpPrintPanel extends PrintPanelFop {

    private static final Logger LOGGER = LoggerFactory.getLogger(CvpPrintPanel.class);

    private static Messages MESSAGES = Messages.forClass(CvpPrintPanel.class);

    public CvpPrintPanel(Model model, Consultation consultation) {
        super(model, consultation);
    }

    @Override
    public Class<? extends Module> getModuleClass() {
        return CvpModule.class;
    }

    @Override
    protected ResultStore.Channel channel() {
        return ResultStore.Channel.RESULT_PDF_CVP;
    }

    @Override
    protected List<WidgetGroup> getWidgetGroups() {
        List<WidgetGroup> widgetGroups = super.getWidgetGroups();

        // A new binding group is created on each call, and its listener logs binding events at
        // TRACE level.
        BindingGroup bindingGroup = new BindingGroup();
        bindingGroup.addBindingListener(LogUtils.getBindingLogger(LOGGER, LogLevelAdaptor.TRACE));
        {
            WidgetGroup graphicTypeWidgetGroup = new WidgetGroup(MESSAGES.getString("graphicTypeSelectionWidgetGroup.title"));
            graphicTypeWidgetGroup.setName("graphicType");

            EnumParameterRadioPickerPanel<GraphicType> graphicTypePanel
                    = new EnumParameterRadioPickerPanel<>(GraphicType.class, new FlowLayout(FlowLayout.LEFT));
            PrintData printData = consultation().getPrintData(getModuleClass());
            // READ_WRITE keeps the print data's graphicType and the panel's selected value in step
            // in both directions; the name graphicTypeBinding identifies this binding in the log.
            Binding<PrintData, GraphicType, EnumParameterRadioPickerPanel<GraphicType>, GraphicType> graphicTypeBinding
                    = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                            printData,
                            BeanProperty.<PrintData, GraphicType>create("graphicType"),
                            graphicTypePanel,
                            BeanProperty.<EnumParameterRadioPickerPanel<GraphicType>, GraphicType>create("selected"),
                            "graphicTypeBinding");
            bindingGroup.addBinding(graphicTypeBinding);
            graphicTypeWidgetGroup.add(graphicTypePanel);
            WidgetGroup.layoutTopComponents(graphicTypeWidgetGroup);

            // Inserted at index 0 so the graphic type choice comes before the inherited groups.
            widgetGroups.add(0, graphicTypeWidgetGroup);
        }

        // bind runs only after every binding has been added; binding first copies the print data's
        // current graphicType into the panel.
        bindingGroup.bind();

        return widgetGroups;
    }

}
