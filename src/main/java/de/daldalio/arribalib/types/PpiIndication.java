/*
 * A Param enum in which each constant carries a Double indicator value between 0.0 and 1.0, except
 * NULL. Each constant also exposes its name as property name and a BeanProperty built from that
 * name at enum load.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum PpiIndication implements Param<PpiIndication>{
	/**
	 * NULL is the only constant whose indicator is null, so callers that unbox indicatorValue()
	 * must check for it first.
	 */
	NULL(null),
	PPI_PEPTIC_ULCUS(0.5), 
	PPI_PEPTIC_ULCUS_GT_2_MO(0.0), 
	PPI_PEPTIC_ULCUS_WITH_RISC_FACTORS(0.5), 
	PPI_GASTROESOPHAGEAL_REFLUX(0.0), 
	PPI_BARRETT_ESOPHAGUS(1.0), 
	PPI_CHRONIC_GASTRITIS(0.5), 
	PPI_GASTRIC_PROTECTION(0.5), 
	PPI_GASTRIC_PROTECTION_ADDITIONAL_RISC_FACTORS(0.5), 
	PPI_GASTRIC_PROTECTION_NO_ADDITIONAL_RISC_FACTORS(0.0), 
	PPI_AFTER_STATIONARY_TREATMENT(0.0), 
	PPI_NONSPECIFIC(0.0);

	private final BeanProperty<PpiIndication, ?> beanProperty;
	private final Double indicatorValue;

	private PpiIndication(final Double indicatorValue) {
		this.indicatorValue = indicatorValue;
		this.beanProperty = BeanProperty.create(name());
	}
	
	/**
	 * Returns the boxed value given in the declaration, e.g. 1.0 for PPI_BARRETT_ESOPHAGUS and 0.5
	 * for PPI_CHRONIC_GASTRITIS.
	 */
	public Double indicatorValue() {
		return indicatorValue;
	}

	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<PpiIndication, ?> beanProperty() {
		return beanProperty;
	}
	
	
}
