/*
 * Four conversation steps plus NULL. Each constant serves as a Param whose property name is its
 * own constant name, paired with a Beans Binding BeanProperty built from that name.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum MqConversationStep implements Param<MqConversationStep> {

	NULL, MQ_CONV_STEP_1, MQ_CONV_STEP_2, MQ_CONV_STEP_3, MQ_CONV_STEP_4;

	private final BeanProperty<MqConversationStep, ?> beanProperty;

	private MqConversationStep() {
		// Created once per constant when the enum initialises, so beanProperty() returns the same
		// instance on every call. The property path is the constant name, e.g. "MQ_CONV_STEP_1".
		this.beanProperty = BeanProperty.create(name());
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<MqConversationStep, ?> beanProperty() {
		return beanProperty;
	}

}
