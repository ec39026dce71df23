package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum PsaConsideration implements Param<PsaConsideration> {

	/**
	 * Shown for informative reason 
	 */
	NULL,
	/**
	 * Shown: No prostate carcinoma screening for men under 45 years old
	 */
	PSA_AGE_NOT_OK,
	/**
	 * Shown: "Intro: PSA - Test for prostate carcinoma for men"
	 */
	PSA_START,
	/**
	 * Shown: "Overview: Prostate examination for 45+"
	 */
	PSA_OVERVIEW,
	/**
	 * Shown: "Causes of death - men in Germany"
	 */
	PSA_CAUSES_OF_DEATH,
	/**
	 * Shown: "No prostate carcinoma screening"
	 */
	PSA_NO_TEST,
	/**
	 * Shown: "The blood test"
	 */
	PSA_BLOOD_TEST,
	/**
	 * Shown: "I: PSA test without indications"
	 */
	PSA_OVERDIAGNOSIS,
	/**
	 * Shown: "II: Possible effects of a conspicuous PSA value"
	 * @see ExaminationBiopsy NULLABLE
	 * @see ExaminationMri NULLABLE
	 */
	PSA_CONSPICUOUS_TEST,
	/**
	 * Shown: "How can digital palpation and blood tests be rated?"
	 */
	PSA_VALIDITY,
	/**
	 * Shown: "Summary of decision aid"
	 * @see CarefulDecisionMaking 
	 */
	PSA_SUMMARY;

	/**
	 * Unlike the other Param enums here, no BeanProperty is built per constant. The property name
	 * is still the constant name.
	 */
	@Override
	public String propertyName() {
		return name();
	}

	@Override
	public BeanProperty<PsaConsideration, ?> beanProperty() {
		return null;
	}
}
