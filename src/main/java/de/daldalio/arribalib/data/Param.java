/*
 * Describes one named bean property; enum constants supply name() automatically.
 */
package de.daldalio.arribalib.data;

import org.jdesktop.beansbinding.BeanProperty;

public interface Param<T> {
	public String propertyName();
	public String name();
	public BeanProperty<T, ?> beanProperty();
}
