/*
 * A Param enum with NULL and two further constants. The name of each constant serves both as its
 * property name and as the key of its BeanProperty.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum MqSelfMonitoring implements Param<MqSelfMonitoring> {
	NULL, 
	MQ_SELF_MON_POSSIBLE, 
	MQ_SELF_MON_IMPOSSIBLE;

	private final BeanProperty<MqSelfMonitoring, ?> beanProperty;
	
	private MqSelfMonitoring() {
		// Created once per constant at enum load, so repeated beanProperty() calls return one
		// shared instance.
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<MqSelfMonitoring, ?> beanProperty() {
		return beanProperty;
	}
}
