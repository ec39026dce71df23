/*
 * Param constants for CcMedication whose property name is the constant name. Each constant builds
 * its BeanProperty once, from that same name, when the enum initialises.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum CcMedication implements Param<CcMedication> {
    NULL,
    CC_MED_NOT_EXHAUSTED,
    CC_MED_EXHAUSTED;

    private final BeanProperty<CcMedication, ?> beanProperty = BeanProperty.create(this.name());

    @Override
    public String propertyName() {
        return this.name();
    }

    @Override
    public BeanProperty<CcMedication, ?> beanProperty() {
        return this.beanProperty;
    }
}
