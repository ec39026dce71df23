/*
 * A Param enum of NULL plus six strategy constants. For each constant, the enum name is both the
 * value of propertyName() and the key of the BeanProperty returned by beanProperty().
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum MqStrategy implements Param<MqStrategy> {
	NULL, 
	MQ_STRAT_NO, 
	MQ_STRAT_IMMEDIATE, 
	MQ_STRAT_IMMEDIATE_OCCASIONAL, 
	MQ_STRAT_STEADY_DIMINUATION, 
	MQ_STRAT_STEADY_DIMINUATION_OCCASIONAL, 
	MQ_STRAT_REDUCTION; 

	private final BeanProperty<MqStrategy, ?> beanProperty;

	private MqStrategy() {
		// Built once per constant at enum load, so beanProperty() never creates a new object.
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<MqStrategy, ?> beanProperty() {
		return beanProperty;
	}
}
