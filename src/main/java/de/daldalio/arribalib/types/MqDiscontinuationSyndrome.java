/*
 * A Param enum with an unset NULL state and two further constants. Each constant uses its own name
 * as property name and as the source of its BeanProperty.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum MqDiscontinuationSyndrome implements Param<MqDiscontinuationSyndrome> {

	NULL, 
	MQ_DISC_SYND_EXPECTABLE, 
	MQ_DISC_SYND_NOT_EXPECTABLE;

	private final BeanProperty<MqDiscontinuationSyndrome, ?> beanProperty;

	private MqDiscontinuationSyndrome() {
		// Built once per constant when the enum loads, so beanProperty() returns the same instance
		// on every call.
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<MqDiscontinuationSyndrome, ?> beanProperty() {
		return beanProperty;
	}
}
