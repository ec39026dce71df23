/*
 * Extends the anamnesis panel with a gender widget bound read-write to the data's gender property,
 * so changes flow both ways between widget and data, then appends a spacer widget.
 */
package de.daldalio.arribalib.ui.left;

import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.leftwidgets.EmptyWidget;
import de.daldalio.arribalib.leftwidgets.GenderWidget;
import de.daldalio.arribalib.leftwidgets.LeftWidgetFlag;

import java.util.EnumSet;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Bindings;

/**
 * Extends default anamnesis input panel with gender information.
 */
public abstract class AnamnesisPanelWithGenderBase extends AnamnesisPanel {

    public AnamnesisPanelWithGenderBase(Consultation consultation) {
        super(consultation);
    }

    @Override
    protected void addWidgets() {
        // Calling the parent first means any name widgets it adds come before the gender widget in
        // the widget list.
        super.addWidgets();
        // The same two flags as the name widgets.
        GenderWidget genderWidget = new GenderWidget(EnumSet.of(LeftWidgetFlag.NO_BALANCE, LeftWidgetFlag.NO_INFO));
        // The binding gets the fixed name "Anamnesis-gender" instead of one built from
        // bindingListenerNameFormat().
        getBindings().addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, getData(),
                Data.Property.GENDER.beanProperty(), genderWidget, GenderWidget.VALUE_PROPERTY, "Anamnesis-gender"));
        // The widget is added only after its binding has been registered, and the spacer is added
        // last so it follows the gender row.
        getWidgets().add(genderWidget);
        getWidgets().add(new EmptyWidget(5));
    }
}
