/*
 * Checks OstModel risks and messages, and BmiCalculator, for one fixed woman profile. Each test
 * starts from a fresh profile built by woman() and changes one or two inputs. It then runs
 * calculate with the German locale and compares the message ids collected by ids.
 */
package de.daldalio.arribalib.modules.ost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Message;
import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.calc.Result.RiskType;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.AlcoholConsumption;
import de.daldalio.arribalib.types.Diabetes;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.Height;
import de.daldalio.arribalib.types.SmokerState;
import de.daldalio.arribalib.types.TScore;
import de.daldalio.arribalib.types.Weight;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class OstModelTest {

  /** A woman of 70 with a previous fracture, 160 cm, 55 kg. */
  private static Data woman() {
    Data data = new Data();
    data.setGender(Gender.FEMALE);
    data.setAge(Age.valueOf(70));
    data.setSmokerState(SmokerState.NON_SMOKER);
    data.setAlcoholConsumption(AlcoholConsumption.NONE);
    data.setDiabetes(Diabetes.NONE);
    data.setPrevFractures(true);
    data.setHeight(Height.valueOf(160));
    data.setWeight(Weight.valueOf(55));
    return data;
  }

  /**
   * Keeps the messages in their original order, so comparing with List.of also checks their order
   * and their count.
   */
  private static List<MessageId> ids(Result result) {
    return result.getMessages().stream().map(Message::getId).toList();
  }

  /**
   * Without medication, the treated and non-treated risks are equal. With medication, the
   * non-treated risk stays the same and the treated risk is 0.78 times it, so 0.2 becomes 0.156.
   * The only message is then the densitometry hint.
   */
  @Test
  void givesRiskThatMedicationLowers() {
    Data data = woman();
    Result untreated = new OstModel().calculate(data, Locale.GERMAN);
    double risk = untreated.getRisks().get(RiskType.NON_TREATED);
    // The risk is a fraction strictly between 0 and 1, not a percentage.
    assertTrue(risk > 0 && risk < 1, "fraction: " + risk);
    assertEquals(risk, untreated.getRisks().get(RiskType.TREATED));

    data.setUseOsteoporosisMedication(true);
    Result treated = new OstModel().calculate(data, Locale.GERMAN);
    assertEquals(risk, treated.getRisks().get(RiskType.NON_TREATED));
    // The 1e-12 tolerance absorbs rounding in the multiplication by 0.78.
    assertEquals(risk * 0.78, treated.getRisks().get(RiskType.TREATED), 1e-12);
    assertEquals(List.of(OstMessage.HINT_OSTEODENSITOMETRY_ADVISED), ids(treated));
  }

  /**
   * Clearing the age makes the result report missings, includes MISSING_AGE, and gives a first
   * message text that does not start with "!".
   */
  @Test
  void missingAgeShowsAsMissing() {
    Data data = woman();
    data.setAge(Age.NULL);
    Result result = new OstModel().calculate(data, Locale.GERMAN);
    assertTrue(result.hasMissings());
    assertTrue(ids(result).contains(OstMessage.MISSING_AGE));
    assertFalse(result.getMessages().get(0).getMessage().startsWith("!"));
  }

  @Test
  void tScoreBandsWithMedicationAndDensitometry() {
    Data data = woman();
    data.setUseOsteoporosisMedication(true);
    data.setOsteodensitometryPerformed(true);
    assertTrue(ids(new OstModel().calculate(data, Locale.GERMAN)).contains(OstMessage.MISSING_T_SCORE));
    // The rows mix Integer and Double values, so they are read back as Number.
    Object[][] bands = {{-3, OstMessage.HINT_OSTEOPOROSIS}, {-2.5, OstMessage.HINT_OSTEOPOROSIS},
        {-2.4, OstMessage.HINT_OSTEOPENIA},
        {-0.9, OstMessage.WARN_NORMAL_BONE_DENSITY}};
    for (Object[] band : bands) {
      data.setOstTScore(TScore.valueOf((Number) band[0]));
      assertEquals(List.of(band[1]), ids(new OstModel().calculate(data, Locale.GERMAN)), "T " + band[0]);
    }
  }

  @Test
  void bmiFromHeightAndWeightElseMeanForAgeAndGender() {
    Age age = Age.valueOf(70);
    // 55 kg at 1.60 m gives 55 / 2.56, about 21.48.
    assertEquals(55 / 1.6 / 1.6, BmiCalculator.bmi(Gender.FEMALE, age, Height.valueOf(160), Weight.valueOf(55)), 1e-9);
    // 45 kg at 190 cm would be about 12.5, but the expected result is 20.0, so this low value
    // comes back as 20.
    assertEquals(20.0, BmiCalculator.bmi(Gender.FEMALE, age, Height.valueOf(190), Weight.valueOf(45)));
    // 70 lies halfway between the table's 67.5 (26.6) and 72.5 (26.3)
    assertEquals(26.45, BmiCalculator.bmi(Gender.FEMALE, age, Height.NULL, Weight.valueOf(55)), 1e-9);
    // With neither an age nor a weight, a man's expected BMI is 25.0.
    assertEquals(25.0, BmiCalculator.bmi(Gender.MALE, Age.NULL, Height.valueOf(160), Weight.NULL));
  }
}
