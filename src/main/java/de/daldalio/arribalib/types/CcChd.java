/*
 * Param constants for CcChd whose property name is the constant name. Each constant creates its
 * BeanProperty once, from that name, at enum initialisation.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum CcChd implements Param<CcChd> {
    NULL,
    CC_CHD_UNKNOWN,
    CC_CHD_KNOWN;

    private final BeanProperty<CcChd, ?> beanProperty = BeanProperty.create(this.name());

    @Override
    public String propertyName() {
        return this.name();
    }

    @Override
    public BeanProperty<CcChd, ?> beanProperty() {
        return this.beanProperty;
    }

}
