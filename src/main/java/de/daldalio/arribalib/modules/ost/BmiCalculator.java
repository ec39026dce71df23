package de.daldalio.arribalib.modules.ost;

import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.Weight;

/**
 * Provides static methods to calculate the BMI from height and weight, or to
 * take the {@link BmiStatistics BMI} approximation from gender and age.
 */
public class BmiCalculator {
	/**
	 * Computed BMIs are clamped into [BMI_MIN, BMI_MAX]. Statistical values are not clamped.
	 */
	private static final double BMI_MIN = 20.0;
	private static final double BMI_MAX = 40.0;
	
	/**
	 * Calculates the BMI from height and weight, but only within the
	 * interval defined by {@link #BMI_MIN} and {@link #BMI_MAX}.
	 * 
	 * @param gender
	 *            the gender of the patient
	 * @param age
	 *            the age of the patient
	 * @param height
	 *            the height of the patient
	 * @param weight
	 *            the weight of the patient
	 * @return in case either {@code height} or {@code weight} are either
	 *         {@code null} or NULL, then the result will be taken from the
	 *         statistics, otherwise it will calculated from the given values,
	 *         but inside the interval defined by above constants
	 */
	static double bmi(Gender gender, Age age, Height height, Weight weight) {
		// Both a null reference and the NULL sentinel of either value switch to the age/gender
		// statistics. No partial calculation is attempted.
		if (height == null || height == Height.NULL || weight == null || weight == Weight.NULL) {
			return bmiStatistics(gender, age);
		} 
		// intValue() drops any fraction, and the value is divided by 100 to give metres. Example:
		// 175 → 1.75.
		double heightInMeters = height.getValue().intValue() / 100.0;
		double bmi = weight.getValue().intValue() / (heightInMeters * heightInMeters);
		// Example: 70 at height 175 gives 70 / 3.0625 ≈ 22.86, which is kept. 50 gives ≈ 16.3,
		// which becomes 20.0. A height of 0 with a positive weight gives Infinity, which becomes
		// 40.0.
		return bmi < BMI_MIN ? BMI_MIN : Math.min(bmi, BMI_MAX);
	}
	
	/**
	 * Obtains the BMI from statistics.
	 * 
	 * @param gender
	 *            the gender of the patient
	 * @param age
	 *            the age of the patient
	 * @return the statistical mean BMI
	 */
	static double bmiStatistics(Gender gender, Age age) {
		return BmiStatistics.MEAN.ageBmi(gender, age);
	}
}
