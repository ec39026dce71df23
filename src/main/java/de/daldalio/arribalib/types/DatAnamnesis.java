/*
 * Param constants for DatAnamnesis whose property name is the constant name. Each constant builds
 * its BeanProperty once, from that same name, when the enum initialises.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum DatAnamnesis implements Param<DatAnamnesis> {
    NULL,
    DAT_CHD_KNOWN,
    DAT_STROKE,
    DAT_PAVK;

    private final BeanProperty<DatAnamnesis, ?> beanProperty = BeanProperty.create(this.name());

    @Override
    public String propertyName() {
        return this.name();
    }

    @Override
    public BeanProperty<DatAnamnesis, ?> beanProperty() {
        return this.beanProperty;
    }

}
