/*
 * Param constants for CcComplaints whose property name is the constant name. Each constant builds
 * its BeanProperty once, from that same name, when the enum initialises.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum CcComplaints implements Param<CcComplaints> {
    NULL,
    CC_CPL_NONE_TO_SLIGHT,
    CC_CPL_MODERATE_TO_BURDENING;

    private final BeanProperty<CcComplaints, ?> beanProperty = BeanProperty.create(this.name());

    @Override
    public String propertyName() {
        return this.name();
    }

    @Override
    public BeanProperty<CcComplaints, ?> beanProperty() {
        return this.beanProperty;
    }

}
