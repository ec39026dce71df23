/*
 * Turns patient Data into a Result for the "cvp" model. calculate calls cvpBuilder, which first
 * runs cvpBuilderBase to copy the input properties, add threshold warnings and record missing
 * inputs, and then sets age-based percentile risks. If anything is missing, the builder comes back
 * without risk values. Otherwise the untreated risk is either the entered alternative risk, given
 * as a percentage, or the result of CvpRisk.nonTreatedRisk. The treated risk is that value
 * multiplied by one fixed factor for each chosen intervention. cvpBuilder is protected and returns
 * the unbuilt builder, so subclasses can extend it before building.
 */
package de.daldalio.arribalib.modules.cvp;

import static de.daldalio.arribalib.data.Data.Property.*;
import static de.daldalio.arribalib.modules.cvp.CvpPercentile.P05;
import static de.daldalio.arribalib.modules.cvp.CvpPercentile.P50;
import static de.daldalio.arribalib.modules.cvp.CvpRisk.nonTreatedRisk;
import static de.daldalio.arribalib.types.Gender.MALE;
import static de.daldalio.arribalib.util.LangUtils.zeroIfNull;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.util.EnumSet;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CvpModel implements Model {

	private static final Logger LOGGER = LoggerFactory.getLogger(CvpModel.class);

	/**
	 * Copied into every result by cvpBuilderBase, so the result carries the inputs it was computed
	 * from.
	 */
	protected static final EnumSet<Property> CVP_DATA_PROPERTIES = EnumSet.of(GENDER, AGE, SMOKER, SELF_CVD,
			FAMILY_CVD, ANTI_HYPERTENSIVES, SYSTOLIC_BLOOD_PRESSURE, TOTAL_CHOLESTEROL, HDL_CHOLESTEROL,
			HDL_CHOLESTEROL_OPTIONAL, DIABETIC, HBA1C, CVP_ALT_RISK_USED, CVP_ALT_RISK, STOP_SMOKING, CHANGE_DIET,
			DO_SPORTS, USE_STATIN, USE_ANTI_HYPERTENSIVES, USE_ASPIRIN);

	/**
	 * Entered systolic pressures at or above this value get a warning.
	 */
	private static final SystolicBloodPressure THRESHOLD_SYSTOLIC_BLOOD_PRESSURE = SystolicBloodPressure.valueOf(180);

	private static final TotalCholesterol THRESHOLD_TOT_CHOL = TotalCholesterol.valueOf(290);

	/**
	 * The same threshold in the alternative unit, shown when the entered total cholesterol was set
	 * through its alternative value; the comparison itself always uses the primary value.
	 */
	private static final TotalCholesterol THRESHOLD_TOT_CHOL_ALT = TotalCholesterol
			.valueOf(THRESHOLD_TOT_CHOL.getAltValue());

	/**
	 * A fraction of 0.1; a chosen statin with an untreated risk below it triggers a hint that
	 * reports it as 10 (percent).
	 */
	private static final double THRESHOLD_STATIN_GBA = 0.1;

	@Override
	public Result calculate(final Data data, Locale locale) {
		Result.Builder builder = cvpBuilder(data, locale);
		return builder.build();
	}

	/**
	 * Adds warnings and missing-input messages only and computes no risk; cvpBuilder relies on
	 * hasMissings() afterwards to decide whether a risk can be computed.
	 */
	private Result.Builder cvpBuilderBase(final Data data, Locale locale) {

		Result.Builder builder = new Result.Builder() //
				.setModel("cvp").setLanguageId(CvpMessage.LANGUAGE).setLocale(locale);
		builder.addData(data, CVP_DATA_PROPERTIES);

		Age age = data.getAge();
		boolean selfCvd = data.isSelfCvd();
		SystolicBloodPressure systolicBloodPressure = data.getSystolicBloodPressure();
		TotalCholesterol totalCholesterol = data.getTotalCholesterol();
		HdlCholesterol hdlCholesterol = data.getHdlCholesterol();
		boolean hdlCholesterolOptional = data.isHdlCholesterolOptional();
		boolean cvpAltRiskUsed = data.isCvpAltRiskUsed();
		CvpAltRisk cvpAltRisk = data.getCvpAltRisk();

		// Null values become 0, so the threshold tests below never fire for entries that are
		// missing.
		int systolicBloodPressureInt = zeroIfNull(systolicBloodPressure.getValue()).intValue();
		int totalCholesterolInt = zeroIfNull(totalCholesterol.getValue()).intValue();

		// Threshold warnings only matter when the risk is computed from the inputs, not when an
		// alternative risk was entered.
		if (!cvpAltRiskUsed && systolicBloodPressureInt >= THRESHOLD_SYSTOLIC_BLOOD_PRESSURE.getValue()) {
			builder.addWarning(CvpMessage.WARN_SYSTOLIC_BLOOD_PRESSURE, THRESHOLD_SYSTOLIC_BLOOD_PRESSURE);
		}
		if (!cvpAltRiskUsed && totalCholesterolInt >= THRESHOLD_TOT_CHOL.getValue()) {
			TotalCholesterol threshold = totalCholesterol.isSetByAltValue() ? THRESHOLD_TOT_CHOL_ALT : THRESHOLD_TOT_CHOL;
			builder.addWarning(CvpMessage.WARN_TOTAL_CHOLESTEROL, threshold);
		}

		// With an alternative risk only that value is required; otherwise age is always required,
		// and blood pressure and cholesterol only for patients without their own CVD.
		if (cvpAltRiskUsed) {
			builder.addHint(CvpMessage.HINT_CVP_ALT_RISK_USED);

			if (cvpAltRisk.getValue() == null) {
				builder.addMissing(CvpMessage.MISSING_CVP_ALT_RISK);
				builder.addPrintMissing(CvpMessage.MISSING_CVP_ALT_RISK);
			}

		} else {
			if (age.getValue() == null) {
				builder.addMissing(CvpMessage.MISSING_AGE);
				builder.addPrintMissing(CvpMessage.MISSING_AGE);
			}

			if (!selfCvd) {
				if (systolicBloodPressure.getValue() == null) {
					builder.addMissing(CvpMessage.MISSING_SYSTOLIC_BLOOD_PRESSURE);
					builder.addPrintMissing(CvpMessage.MISSING_SYSTOLIC_BLOOD_PRESSURE);
				}

				if (totalCholesterol.getValue() == null) {
					builder.addMissing(CvpMessage.MISSING_TOTAL_CHOLESTEROL);
					builder.addPrintMissing(CvpMessage.MISSING_TOTAL_CHOLESTEROL);
				}

				// HDL counts as absent when it is null or still the default value. If HDL is
				// optional, this gives only a hint, and only when nothing else is missing so far,
				// because cvpBuilder later substitutes a mean value.
				if (hdlCholesterol.getValue() == null || hdlCholesterol.isDefaultValue()) {
					if (hdlCholesterolOptional) {
						if (!builder.hasMissings()) {
							builder.addHint(CvpMessage.HINT_NO_HDL_CHOLESTEROL);
						}
					} else {
						builder.addMissing(CvpMessage.MISSING_HDL_CHOLESTEROL);
						builder.addPrintMissing(CvpMessage.MISSING_HDL_CHOLESTEROL);
					}
				}
			}
		}
		return builder;
	}

	/**
	 * Extends the base builder with percentile risks, the untreated risk and the treated risk. It
	 * stops early when inputs are missing, leaving only the messages and age risks set.
	 */
	protected Result.Builder cvpBuilder(final Data data, Locale locale) {
		Result.Builder builder = cvpBuilderBase(data, locale);

		Gender gender = data.getGender();
		Age age = data.getAge();
		boolean smoker = data.isSmoker();
		boolean selfCvd = data.isSelfCvd();
		boolean familyCvd = data.isFamilyCvd();
		boolean antiHypertensives = data.isAntiHypertensives();
		SystolicBloodPressure systolicBloodPressure = data.getSystolicBloodPressure();
		TotalCholesterol totalCholesterol = data.getTotalCholesterol();
		boolean hdlCholesterolOptional = data.isHdlCholesterolOptional();
		boolean cvpAltRiskUsed = data.isCvpAltRiskUsed();
		CvpAltRisk cvpAltRisk = data.getCvpAltRisk();

		HdlCholesterol hdlCholesterol;
		// An HDL that is optional and not entered (checked by identity against the NULL constant)
		// is replaced by a gender-specific mean, 1.27 for male and 1.59 otherwise; how the value
		// object is created depends on whether total cholesterol was set through its alternative
		// value.
		if (hdlCholesterolOptional) {
			if (data.getHdlCholesterol() == HdlCholesterol.NULL) {
				HdlCholesterol meanHdlCholesterol = gender == MALE //
						? HdlCholesterol.valueOf(1.27) 
						: HdlCholesterol.valueOf(1.59);
				if (totalCholesterol.isSetByAltValue()) {
					hdlCholesterol = meanHdlCholesterol;
				} else {
					hdlCholesterol = HdlCholesterol.valueOf(meanHdlCholesterol.getValue());
				}
			} else {
				hdlCholesterol = data.getHdlCholesterol();
			}
		} else {
			hdlCholesterol = data.getHdlCholesterol();
		}
		boolean diabetic = data.isDiabetic();
		HbA1c hbA1c = data.getHbA1c();
		boolean stopSmoking = data.isStopSmoking();
		boolean changeDiet = data.isChangeDiet();
		boolean doSports = data.isDoSports();
		boolean useStatin = data.isUseStatin();
		boolean useAntiHypertensives = data.isUseAntiHypertensives();
		boolean useAspirin = data.isUseAspirin();
		
		// Nulls become 0 here; these numbers reach the risk formula only after the missing checks
		// below have passed.
		int ageInt = zeroIfNull(age.getValue()).intValue();
		int systolicBloodPressureInt = zeroIfNull(systolicBloodPressure.getValue()).intValue();
		int totalCholesterolInt = zeroIfNull(totalCholesterol.getValue()).intValue();
		int hdlCholesterolInt = zeroIfNull(hdlCholesterol.getValue()).intValue();
		double hbA1cDouble = zeroIfNull(hbA1c.getValue()).doubleValue();

		// This runs before the early return, so the age-based median and best (5th percentile)
		// risks are set even when other inputs are missing.
		if (age.getValue() != null) {
			builder.setByAge(P50.ageRisk(gender, age));
			builder.setBestByAge(P05.ageRisk(gender, age));
		}

		// Extra checks
		if (!selfCvd && !cvpAltRiskUsed && diabetic && hbA1c.getValue() == null) {
			// Diabetics additionally need HbA1c, but only when the risk is computed from inputs
			// and the patient has no CVD.
			builder.addMissing(CvpMessage.MISSING_HBA1C);
			builder.addPrintMissing(CvpMessage.MISSING_HBA1C);
		}

		// With any missing input, no risk values and no self-CVD warning are added.
		if (builder.hasMissings()) {
			return builder;
		}

		if (selfCvd && !cvpAltRiskUsed) {
			builder.addWarning(CvpMessage.WARN_SELF_CVD);
		}

		double nonTreatedRisk;
		if (cvpAltRiskUsed) {
			// The alternative risk is a percentage, e.g. 15 becomes 0.15; the missing check above
			// guarantees it is not null here.
			nonTreatedRisk = cvpAltRisk.getValue() / 100d;
		} else {
			nonTreatedRisk = nonTreatedRisk(gender == MALE, ageInt, smoker, selfCvd, familyCvd, antiHypertensives,
					systolicBloodPressureInt, totalCholesterolInt, hdlCholesterolInt, diabetic, hbA1cDouble);
		}
		builder.setNonTreatedRisk(nonTreatedRisk);

		double treatedRisk = nonTreatedRisk;

		// Stopping smoking multiplies by 0.65, but the result is lowered further to at most 1.1
		// times the computed non-smoker risk. Example: untreated 0.20 gives 0.13, non-smoker risk
		// 0.10 gives a cap of 0.11, so the treated risk becomes 0.11.
		if (smoker && stopSmoking) {
			treatedRisk *= 0.65;

			if (!cvpAltRiskUsed) {
				double nonSmokerRisk = nonTreatedRisk(gender == MALE, ageInt, false, selfCvd, familyCvd,
						antiHypertensives,
						systolicBloodPressureInt, totalCholesterolInt, hdlCholesterolInt, diabetic, hbA1cDouble);
				double alternativeStopSmokerRisk = nonSmokerRisk * 1.1;
				if (treatedRisk > alternativeStopSmokerRisk) {
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace(String.format("Risk after stop smoking reduced further from %1.3f to %1.3f",
								treatedRisk, alternativeStopSmokerRisk));
					}
					treatedRisk = alternativeStopSmokerRisk;
				}
				// Only logs this case; the value is left as it is.
				if (treatedRisk < nonSmokerRisk && LOGGER.isDebugEnabled()) {
					LOGGER.debug(String.format(
							"Risk after stop smoking (%1.3f) is lower than the risk of a non-smoker (%1.3f)!",
							treatedRisk, nonSmokerRisk));
				}
			}
		}
		// The factors multiply together; diet, sports, statin and antihypertensives together give
		// 0.85 × 0.65 × 0.8 × 0.75 ≈ 0.33 of the risk.
		if (changeDiet) {
			treatedRisk *= 0.85;
		}
		if (doSports) {
			treatedRisk *= 0.65;
		}
		if (useStatin) {
			treatedRisk *= 0.8;
		}
		if (useAntiHypertensives) {
			treatedRisk *= 0.75;
		}
		if (useAspirin) {
			// Aspirin lowers the risk only for patients with their own CVD; otherwise it only adds
			// a hint and leaves the risk unchanged.
			if (selfCvd) {
				treatedRisk *= 0.8;
			} else {
				builder.addHint(CvpMessage.HINT_USE_ASPIRIN_PRIMARY_PREVENTION);
			}
		}

		builder.setTreatedRisk(treatedRisk);

		// Compares against the untreated risk, not the treated one.
		if (useStatin && nonTreatedRisk < THRESHOLD_STATIN_GBA) {
			builder.addHint(CvpMessage.HINT_USE_STATIN_GBA, THRESHOLD_STATIN_GBA * 100);
		}
		return builder;
	}
}
