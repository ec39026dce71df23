/*
 * A Param enum with NULL and two further constants. Each constant supplies its name as property
 * name and a BeanProperty created from that name.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum TypeOfSports implements Param<TypeOfSports> {
	NULL, 
	GROUP, 
	HOME; 
	
	private final BeanProperty<TypeOfSports, ?> beanProperty;
	
	private TypeOfSports() {
		// Created once per constant at enum load, so beanProperty() always returns the same
		// instance.
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<TypeOfSports, ?> beanProperty() {
		return beanProperty;
	}	
}
