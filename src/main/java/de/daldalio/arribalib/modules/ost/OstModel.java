/*
 * Computes a five-year fracture risk from consultation data. It reads each input from Data and
 * derives a BMI, then records every missing required value on a Result.Builder and returns early
 * with only those missings. When nothing is missing, it passes the inputs to QFracture and turns
 * the returned percentage into a fraction as the untreated risk. It then scales that risk for
 * osteoporosis medication to get the treated risk, and adds a hint or warning based on the
 * densitometry T-score. The builder is created fresh on each call, so calls share only the static
 * property set and the logger.
 */
package de.daldalio.arribalib.modules.ost;

import static de.daldalio.arribalib.modules.ost.OstMessage.MISSING_AGE;
import static de.daldalio.arribalib.modules.ost.OstMessage.MISSING_ALCOHOL_CONSUMPTION;
import static de.daldalio.arribalib.modules.ost.OstMessage.MISSING_DIABETES;
import static de.daldalio.arribalib.modules.ost.OstMessage.MISSING_SMOKER_STATE;
import static de.daldalio.arribalib.modules.ost.OstMessage.MISSING_T_SCORE;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.Weight;
import de.daldalio.arribalib.util.LangUtils;

import java.util.EnumSet;
import java.util.Locale;

import org.qfracture.QFracture;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OstModel implements Model {
  private static final Logger LOG = LoggerFactory.getLogger(OstModel.class);
  /**
   * Passed to addData so the result carries these inputs; an input read in calculate but left out
   * of this set is not handed to addData.
   */
  static final EnumSet<Property> OST_DATA_PROPERTIES = EnumSet.of(Property.GENDER, Property.AGE,
      Property.SMOKER_STATE, Property.ALCOHOL_CONSUMPTION, Property.DIABETES, Property.FAMILY_OST,
      Property.CARE_HOME, Property.PREV_FRACTURES, Property.HIST_FALLS, Property.DEMENTIA,
      Property.CANCER, Property.ASTHMA_COPD, Property.CHRONIC_LIVER_DESEASE, Property.SELF_CVD,
      Property.REDUCED_KIDNEY_FUNCTION, Property.PARKINSONS, Property.RA_SLE,
      Property.MALABSORPTION, Property.ENDOCRINE, Property.EPILEPSY, Property.ANTIDEPRESSANT,
      Property.CORTICOSTEROIDS, Property.HRT_OEST, 
      Property.HEIGHT, Property.WEIGHT,
      Property.USE_OSTEOPOROSIS_MEDICATION, Property.OSTEODENSITOMETRY_PERFORMED,
      Property.OST_T_SCORE);
  /**
   * Length of the prediction window in years, passed as the last QFracture argument.
   */
  private static final int PREDICTION_PERIOD = 5;

  @Override
  public Result calculate(Data data, Locale locale) {
    Gender gender = data.getGender();
    Age age = data.getAge();
    // A null age becomes 0, which the missing check below treats as absent, so an age of exactly 0
    // is reported missing too.
    int ageInt = LangUtils.zeroIfNull(age.getValue()).intValue();

    SmokerState smokerState = data.getSmokerState();

    AlcoholConsumption alcoholConsumption = data.getAlcoholConsumption();
    Diabetes diabetes = data.getDiabetes();

    boolean familyOst = data.isFamilyOst();
    boolean prevFractures = data.isPrevFractures();
    
    boolean histFalls = data.isHistFalls();
    boolean dementia = data.isDementia();
    boolean cancer = data.isCancer();
    boolean careHome = data.isCareHome();
    boolean asthmaCopd = data.isAsthmaCopd();
    boolean chronicLiverDesease = data.isChronicLiverDesease();
    boolean selfCvd = data.isSelfCvd();
    boolean reducedKidneyFunction = data.isReducedKidneyFunction();
    boolean parkinsons = data.isParkinsons();
    boolean raSle = data.isRaSle();
    boolean malabsorption = data.isMalabsorption();
    boolean endocrine = data.isEndocrine();
    boolean epilepsy = data.isEpilepsy();
    boolean antidepressant = data.isAntidepressant();
    boolean corticosteroids = data.isCorticosteroids();
    boolean hrtOest = data.isHrtOest();

    Height height = data.getHeight();
    Weight weight = data.getWeight();
    // Computed before the missing checks, so it runs even when the result is later returned early.
    double bmi = BmiCalculator.bmi(gender, age, height, weight);
    LOG.debug("age: {}, height: {}, weight: {}, bmi: {}", age, height, weight, bmi);

    boolean useOsteoporosisMedication = data.isUseOsteoporosisMedication();
    boolean osteodensitometryPerformed = data.isOsteodensitometryPerformed();
    TScore ostTScore = data.getOstTScore();

    // null checks
    Result.Builder builder = new Result.Builder().setModel("ost").setLocale(locale);
    // Added before the checks so that an early return with missings still carries the entered
    // data.
    builder.addData(data, OST_DATA_PROPERTIES);
    // Each missing value goes to both the missing list and the print-missing list, so screen and
    // printout report the same gaps.
    if (ageInt == 0) {
      builder.addMissing(MISSING_AGE);
      builder.addPrintMissing(MISSING_AGE);
    }
    if (smokerState == SmokerState.NULL) {
      builder.addMissing(MISSING_SMOKER_STATE);
      builder.addPrintMissing(MISSING_SMOKER_STATE);
    }
    if (alcoholConsumption == AlcoholConsumption.NULL) {
      builder.addMissing(MISSING_ALCOHOL_CONSUMPTION);
      builder.addPrintMissing(MISSING_ALCOHOL_CONSUMPTION);
    }
    if (diabetes == Diabetes.NULL) {
      builder.addMissing(MISSING_DIABETES);
      builder.addPrintMissing(MISSING_DIABETES);
    }
    // A T-score is required only when medication is used and densitometry was performed, which is
    // the only case in which the hint code below reads it.
    if (useOsteoporosisMedication && osteodensitometryPerformed && ostTScore == TScore.NULL) {
      builder.addMissing(MISSING_T_SCORE);
      builder.addPrintMissing(MISSING_T_SCORE);
    }

    // Returning here means no risk is set whenever an input is missing, and the QFracture call
    // below never gets a zero age or a NULL smoker, alcohol or diabetes state.
    if (builder.hasMissings()) {
      return builder.build();
    }

    // calculate
    // nontreated risk: QFracture gives a percentage, the result takes a fraction
    double nonTreatedRisk = QFracture.fracture4Risk(gender == Gender.MALE, ageInt,
        alcoholConsumption.getValue(), antidepressant, cancer, asthmaCopd, careHome, corticosteroids,
        selfCvd, dementia, endocrine, epilepsy, histFalls, prevFractures, hrtOest,
        chronicLiverDesease, malabsorption, parkinsons, raSle, reducedKidneyFunction,
        diabetes == Diabetes.TYPE_1, diabetes == Diabetes.TYPE_2, bmi, 1, familyOst,
        smokerState.getValue(), PREDICTION_PERIOD) / 100;
    // Stored as a fraction, so a QFracture value of 12.0 becomes 0.12. Diabetes enters QFracture
    // as two flags, and both are false for any state other than type 1 or type 2.
    builder.setNonTreatedRisk(nonTreatedRisk);
    // treated risk
    double treatedRisk = nonTreatedRisk;
    if (useOsteoporosisMedication) {
      // Depends only on the medication flag, not on densitometry or T-score. Example: untreated
      // 0.10 gives treated 0.078.
      treatedRisk *= 0.78;
    }
    // Without medication the treated risk equals the untreated risk.
    builder.setTreatedRisk(treatedRisk);

    // hints and warnings
    if (useOsteoporosisMedication) {
      // Without densitometry, the result gets the advice hint. With densitometry the T-score
      // cannot be NULL here, because that case already returned early as missing, so the check
      // below always passes.
      if (osteodensitometryPerformed) {
        if (ostTScore != TScore.NULL) {
          double tScore = ostTScore.getValue();
          // -2.5 and below gives osteoporosis. Above -2.5 up to -1.0 included gives osteopenia.
          // Above -1.0 gives a warning instead of a hint.
          if (tScore <= -2.5) {
            builder.addHint(OstMessage.HINT_OSTEOPOROSIS);
          } else if (tScore <= -1.0) {
            // Example: a T-score of -1.8 fails the first test and passes this one, giving the
            // osteopenia hint; -0.5 passes neither and gives the warning.
            builder.addHint(OstMessage.HINT_OSTEOPENIA);
          } else {
            builder.addWarning(OstMessage.WARN_NORMAL_BONE_DENSITY);
          }
        }
      } else {
        builder.addHint(OstMessage.HINT_OSTEODENSITOMETRY_ADVISED);
      }
    }

    // On this path the result has both risks set, plus any hint or warning added above.
    return builder.build();
  }
}
