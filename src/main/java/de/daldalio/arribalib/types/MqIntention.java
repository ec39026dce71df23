/*
 * A Param enum with NULL and two further constants. propertyName() returns the constant's name,
 * and beanProperty() returns a BeanProperty created from that same name.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum MqIntention implements Param<MqIntention> {
	NULL, 
	MQ_INT_SYMPTOMATIC, 
	MQ_INT_PREVENTIVE; 
	
	private final BeanProperty<MqIntention, ?> beanProperty;
	
	private MqIntention() {
		// Created once per constant at enum load, so every call to beanProperty() hands back this
		// same instance.
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<MqIntention, ?> beanProperty() {
		return beanProperty;
	}
	
	
}
