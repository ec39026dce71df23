package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Gender;

/**
 * An enum that holds the BMI statistics, for calculating interpolated BMI's
 * depending on Age and Gender.
 */
public enum BmiStatistics {
	/**
	 * Each row is age, male BMI, female BMI. Ages must strictly increase, because calcAgeBmi picks
	 * the first segment whose upper age exceeds the input. The steps are 5 years, except the last
	 * one, 72.5 → 82.5, which is 10.
	 */
	MEAN( //
			// Age 0
			27.5, 25.3, 23.7, //
			// Age 1
			32.5, 26.0, 24.0, //
			// Age 2
			37.5, 26.4, 24.3, //
			// Age 3
			42.5, 26.9, 24.6, //
			// Age 4
			47.5, 27.1, 24.8, //
			// Age 5
			52.5, 27.3, 25.2, //
			// Age 6
			57.5, 27.5, 25.6, //
			// Age 7
			62.5, 27.7, 26.1, //
			// Age 8
			67.5, 27.8, 26.6, //
			// Age 9
			72.5, 27.5, 26.3, //
			// Age 10
			82.5, 26.8, 26.1//
	);

	private final double age0;
	private final double age1;
	private final double age2;
	private final double age3;
	private final double age4;
	private final double age5;
	private final double age6;
	private final double age7;
	private final double age8;
	private final double age9;
	private final double age10;
	private final double maleBmi0;
	private final double maleBmi1;
	private final double maleBmi2;
	private final double maleBmi3;
	private final double maleBmi4;
	private final double maleBmi5;
	private final double maleBmi6;
	private final double maleBmi7;
	private final double maleBmi8;
	private final double maleBmi9;
	private final double maleBmi10;
	private final double femaleBmi0;
	private final double femaleBmi1;
	private final double femaleBmi2;
	private final double femaleBmi3;
	private final double femaleBmi4;
	private final double femaleBmi5;
	private final double femaleBmi6;
	private final double femaleBmi7;
	private final double femaleBmi8;
	private final double femaleBmi9;
	private final double femaleBmi10;

	/**
	 * Arguments come in row order (age, male, female), matching the layout of MEAN.
	 */
	BmiStatistics(
			// Age 0
			double age0, double maleBmi0, double femaleBmi0, //
			// Age 1
			double age1, double maleBmi1, double femaleBmi1, //
			// Age 2
			double age2, double maleBmi2, double femaleBmi2, //
			// Age 3
			double age3, double maleBmi3, double femaleBmi3, //
			// Age 4
			double age4, double maleBmi4, double femaleBmi4, //
			// Age 5
			double age5, double maleBmi5, double femaleBmi5, //
			// Age 6
			double age6, double maleBmi6, double femaleBmi6, //
			// Age 7
			double age7, double maleBmi7, double femaleBmi7, //
			// Age 8
			double age8, double maleBmi8, double femaleBmi8, //
			// Age 9
			double age9, double maleBmi9, double femaleBmi9, //
			// Age 10
			double age10, double maleBmi10, double femaleBmi10) {
		this.age0 = age0;
		this.age1 = age1;
		this.age2 = age2;
		this.age3 = age3;
		this.age4 = age4;
		this.age5 = age5;
		this.age6 = age6;
		this.age7 = age7;
		this.age8 = age8;
		this.age9 = age9;
		this.age10 = age10;
		this.maleBmi0 = maleBmi0;
		this.maleBmi1 = maleBmi1;
		this.maleBmi2 = maleBmi2;
		this.maleBmi3 = maleBmi3;
		this.maleBmi4 = maleBmi4;
		this.maleBmi5 = maleBmi5;
		this.maleBmi6 = maleBmi6;
		this.maleBmi7 = maleBmi7;
		this.maleBmi8 = maleBmi8;
		this.maleBmi9 = maleBmi9;
		this.maleBmi10 = maleBmi10;
		this.femaleBmi0 = femaleBmi0;
		this.femaleBmi1 = femaleBmi1;
		this.femaleBmi2 = femaleBmi2;
		this.femaleBmi3 = femaleBmi3;
		this.femaleBmi4 = femaleBmi4;
		this.femaleBmi5 = femaleBmi5;
		this.femaleBmi6 = femaleBmi6;
		this.femaleBmi7 = femaleBmi7;
		this.femaleBmi8 = femaleBmi8;
		this.femaleBmi9 = femaleBmi9;
		this.femaleBmi10 = femaleBmi10;
	}

	/**
	 * Calculates the BMI from the given age with respect to the given gender.
	 * A missing age yields a fixed default BMI.
	 * 
	 * @param gender
	 *            the gender of the patient
	 * @param age
	 *            the age of the patient
	 * @return the BMI for that age
	 */
	public double ageBmi(Gender gender, Age age) {
		// Only the Age.NULL sentinel gets the default. The comparison is by identity, so a null
		// reference goes on to getValue().
		if (age == Age.NULL) {
			// age missing, fall back to a fixed default
			return 25.0;
		}
		
		// The fractional part of the age is truncated before interpolation.
		return ageBmi(gender, age.getValue().intValue());
	}
	
	
	/**
	 * Calculates the BMI from the given age with respect to the given gender,
	 * interpolating linearly between the tabulated ages.
	 * 
	 * @param gender
	 *            the gender of the patient
	 * @param age
	 *            the age of the patient
	 * @return the BMI for that age
	 */
	public double ageBmi(Gender gender, int age) {
		// A null gender or any constant other than MALE and FEMALE ends in the
		// IllegalStateException below.
		if (gender == Gender.MALE) {
			return calcAgeBmi(age, maleBmi0, maleBmi1, maleBmi2, maleBmi3, maleBmi4, maleBmi5, maleBmi6, maleBmi7,
					maleBmi8, maleBmi9, maleBmi10);
		}
		if (gender == Gender.FEMALE) {
			return calcAgeBmi(age, femaleBmi0, femaleBmi1, femaleBmi2, femaleBmi3, femaleBmi4, femaleBmi5, femaleBmi6,
					femaleBmi7, femaleBmi8, femaleBmi9, femaleBmi10);
		}
		throw new IllegalStateException("Undefined behaviour for additional gender: " + gender);
	}

	private double calcAgeBmi(int age, double bmi0, double bmi1, double bmi2, double bmi3, double bmi4, double bmi5,
			double bmi6, double bmi7, double bmi8, double bmi9, double bmi10) {
		// Segments are tested from the lowest age up. Ages below age1 extrapolate along the first
		// segment, and ages from age9 on extrapolate along the last. Example (male): age 30 gives
		// 25.3 + 0.7/5 × 2.5 = 25.65. Age 90 gives 27.5 − 0.7/10 × 17.5 = 26.275.
		if (age < age1) {
			return calc(age, age0, bmi0, age1, bmi1);
		}
		if (age < age2) {
			return calc(age, age1, bmi1, age2, bmi2);
		}
		if (age < age3) {
			return calc(age, age2, bmi2, age3, bmi3);
		}
		if (age < age4) {
			return calc(age, age3, bmi3, age4, bmi4);
		}
		if (age < age5) {
			return calc(age, age4, bmi4, age5, bmi5);
		}
		if (age < age6) {
			return calc(age, age5, bmi5, age6, bmi6);
		}
		if (age < age7) {
			return calc(age, age6, bmi6, age7, bmi7);
		}
		if (age < age8) {
			return calc(age, age7, bmi7, age8, bmi8);
		}
		if (age < age9) {
			return calc(age, age8, bmi8, age9, bmi9);
		}
		return calc(age, age9, bmi9, age10, bmi10);
	}

	private static double calc(int age, double ageLow, double bmiLow, double ageHigh, double bmiHigh) {
		// These checks run only with assertions enabled. Without them, a zero-width segment would
		// divide by zero.
		assert (ageLow != 0) : "x1 = 0";
		assert (ageHigh != 0) : "x2 = 0";
		assert (ageHigh - ageLow) != 0 : "(x2 - x1) = 0";
		double retval = bmiLow + ((bmiHigh - bmiLow) / (ageHigh - ageLow) * (age - ageLow));
		// Extrapolation far outside the table could go negative, so the result is floored at 0.
		return (retval < 0) ? 0 : retval;
	}

	/**
	 * Mean BMI for the gender given by its enum constant name.
	 */
	public static double meanBmi(String gender, int age) {
		// Enum.valueOf needs the exact, case-sensitive constant name. It throws
		// IllegalArgumentException for an unknown name and NullPointerException for null.
		return MEAN.ageBmi(Gender.valueOf(gender), age);
	}
}
