/*
 * Measure widget for the HbA1c parameter. Its input is parsed by a locale-dependent number
 * formatter, bounded by the range of HbA1c.NULL, and converted to an HbA1c through HbA1c.valueOf.
 */
package de.daldalio.arribalib.leftwidgets;

import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.HbA1c;

import java.text.NumberFormat;
import java.util.Set;

import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.BeanProperty;

public class HbA1cWidget extends MeasureWidget<HbA1c> {

    public static final BeanProperty<HbA1cWidget,HbA1c> VALUE_PROPERTY = BeanProperty.create("value");
    public static final BeanProperty<HbA1cWidget,Boolean> ACTIVE_PROPERTY = BeanProperty.create("active");
    public static final BeanProperty<HbA1cWidget,Boolean> VISIBLE_PROPERTY = BeanProperty.create("visible");

    public HbA1cWidget(Set<LeftWidgetFlag> leftWidgetFlags) {
        super(Data.Property.HBA1C, leftWidgetFlags);
    }

    @Override
    protected NumberFormatter getFormatter() {
        // Both bounds come from the same range that getMinimum and getMaximum report, so the
        // formatter refuses text outside it before it reaches valueOf.
        final NumberFormatter formatter = new NumberFormatter(NumberFormat.getNumberInstance());
        formatter.setMinimum(getMinimum());
        formatter.setMaximum(getMaximum());
        return formatter;
    }

    @Override
    protected Double getMaximum() {
        return HbA1c.NULL.getRange().getMaximum();
    }

    @Override
    protected Double getMinimum() {
        return HbA1c.NULL.getRange().getMinimum();
    }

    @Override
    protected HbA1c valueOf(Number value) {
        return HbA1c.valueOf(value);
    }

}
