/*
 * Sets the graphic type in the module's print data based on which DataView tab is selected and on
 * changes to the consultation data, and registers itself for both kinds of event in the
 * constructor. A graphic type marked as set by the user is never replaced by a tab preset. While
 * the alternative CVP risk is in use, the type is forced to ONLY_SMILEYS and the previous type is
 * stashed, then restored when that flag turns off. Tab presets only apply once the model's result
 * has no missings.
 */
package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.PrintData;
import de.daldalio.arribalib.types.GraphicType;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphicTypeBinder implements ChangeListener, PropertyChangeListener {

    /**
     * Filled by bindDataViewToGraphicType; selecting a tab that is not in the map leaves the type
     * unchanged.
     */
    private final Map<DataView, GraphicType> viewToGraphicTypeMap = new HashMap<>();
    private final MemoryTabbedPane memoryTabbedPane;
    private final Consultation consultation;
    /**
     * Becomes true at the first data change after which the result has no missings, and nothing
     * here resets it.
     */
    private boolean lastRiskSufficient = false;
    private GraphicType stashedGraphicType; //used during CvpAltRisk
    private final Model model;
    private final Class<? extends de.daldalio.arribalib.modules.Module> moduleClass;

    public GraphicTypeBinder(final MemoryTabbedPane memoryTabbedPane, final Model model,
                             final Consultation consultation, Class<? extends de.daldalio.arribalib.modules.Module> moduleClass) {
        this.memoryTabbedPane = memoryTabbedPane;
        this.consultation = consultation;
        this.model = model;
        this.moduleClass = moduleClass;

        memoryTabbedPane.addChangeListener(this);
        consultation.getData().addPropertyChangeListener(this);
    }

    public void bindDataViewToGraphicType(final DataView dataView, final GraphicType graphicType) {
        viewToGraphicTypeMap.put(dataView, graphicType);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if(e.getSource() == memoryTabbedPane) {
            presetGraphicTypeByPaneSelection();
        }
    }

    private void presetGraphicTypeByPaneSelection() {
        PrintData printData = consultation.getPrintData(moduleClass);
        // A null graphic type counts as not set by the user.
        boolean setByUser = printData.getGraphicType() != null && printData.getGraphicType().isSetByUser();
        if(!setByUser) {
            // While the alternative risk is used, switching tabs only re-applies ONLY_SMILEYS; the
            // stash keeps its first value.
            if(consultation.getData().isCvpAltRiskUsed()) {
                checkCvpAltRiskUsed(true);
            } else {
                if(model.calculate(consultation.getData(), Locale.getDefault())
                        .hasMissings() == false) {
                    Component component = memoryTabbedPane.getSelectedComponent();
                    if(component instanceof DataView) {
                        GraphicType found = viewToGraphicTypeMap.get(component);
                        if(found != null) {
                            // Once lastRiskSufficient is true, a tab type that differs from the
                            // current one gives BARS_AND_SMILEYS. For example, with current type
                            // X, a tab bound to Y sets BARS_AND_SMILEYS, while a tab bound to X
                            // keeps X.
                            if(lastRiskSufficient && found != printData.getGraphicType()) {
                                printData.setGraphicType(GraphicType.BARS_AND_SMILEYS);
                            } else {
                                printData.setGraphicType(found);
                            }
                        }
                    }
                }
            }
        }
    }

    private void checkCvpAltRiskUsed(boolean cvpAltRiskUsed) {
        PrintData printData = consultation.getPrintData(moduleClass);
        if(cvpAltRiskUsed) {
            // Stashed for restoring when the alternative risk is switched off. A second call with
            // true keeps the first stash. With nothing stashed, ONLY_SMILEYS stays.
            if(stashedGraphicType == null) {
                stashedGraphicType = printData.getGraphicType();
            }
            printData.setGraphicType(GraphicType.ONLY_SMILEYS);
        } else {
            // With false and nothing stashed, the type stays as it is.
            if(stashedGraphicType != null) {
                printData.setGraphicType(stashedGraphicType);
                stashedGraphicType = null;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(evt.getSource() == consultation.getData()) {
            if(!lastRiskSufficient) {
                if(model.calculate(consultation.getData(), Locale.getDefault())
                        .hasMissings() == false) {
                    presetGraphicTypeByPaneSelection();
                    // Set after the preset, so the first sufficient data change applies the tab's
                    // own type, and only later switches go through the BARS_AND_SMILEYS rule.
                    lastRiskSufficient = true;
                }
            }
            // Checked on every data change, separately from the missings check above.
            if(Data.Property.CVP_ALT_RISK_USED.propertyName().equals(evt.getPropertyName())) {
                checkCvpAltRiskUsed((Boolean) evt.getNewValue());
            }
        }
    }
}
