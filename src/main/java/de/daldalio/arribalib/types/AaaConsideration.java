/*
 * Lists the AAA consideration steps as Param values whose property name is the constant name.
 * Unlike the other Param enums here, beanProperty always returns null.
 */
package de.daldalio.arribalib.types;

import de.daldalio.arribalib.data.Param;

import org.jdesktop.beansbinding.BeanProperty;

public enum AaaConsideration implements Param<AaaConsideration> {

    NULL,
    AAA_AGE_NOT_OK,
    AAA_GENDER_NOT_OK,
    AAA_START,
    AAA_OVERVIEW,
    AAA_CAUSES_OF_DEATH,
    AAA_NO_TEST,
    AAA_ULTRASOUND_TEST,
    AAA_OVERDIAGNOSIS,
    AAA_SUMMARY;

    @Override
    public String propertyName() {
        return name();
    }

    @Override
    public BeanProperty<AaaConsideration, ?> beanProperty() {
        return null;
    }
}
