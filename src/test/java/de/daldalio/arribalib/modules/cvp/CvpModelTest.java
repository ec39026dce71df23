/*
 * Runs CvpModel.calculate with a German locale on Data built by hand and checks the risks per
 * RiskType and the message ids. man() gives the shared reference patient, which the classic CVP UI
 * test also uses. The cases cover treatments lowering the risk, missing inputs, an alternative
 * risk given from outside, and own CVD.
 */
package de.daldalio.arribalib.modules.cvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Message;
import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.calc.Result.RiskType;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.CvpAltRisk;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CvpModelTest {

  /** A man of 55, smoker, BP 150, cholesterol 240, HDL 45. */
  static Data man() {
    Data data = new Data();
    data.setGender(Gender.MALE);
    data.setAge(Age.valueOf(55));
    data.setSmoker(true);
    data.setSystolicBloodPressure(SystolicBloodPressure.valueOf(150));
    data.setTotalCholesterol(TotalCholesterol.valueOf(240));
    data.setHdlCholesterol(HdlCholesterol.valueOf(45));
    return data;
  }

  private static Result calculate(Data data) {
    return new CvpModel().calculate(data, Locale.GERMAN);
  }

  private static List<MessageId> ids(Result result) {
    // Ids keep their order and duplicates, so the exact-list assertions also check how often each
    // message is reported.
    return result.getMessages().stream().map(Message::getId).toList();
  }

  private static double risk(Result result, RiskType type) {
    // The map value is unboxed, so a risk type absent from the result throws a
    // NullPointerException here.
    return result.getRisks().get(type);
  }

  @Test
  void givesRiskThatTreatmentsLower() {
    Data data = man();
    Result untreated = calculate(data);
    assertEquals(0.2181, risk(untreated, RiskType.NON_TREATED), 1e-4);
    // No treatment is chosen yet, so the treated risk must equal the untreated one.
    assertEquals(risk(untreated, RiskType.NON_TREATED), risk(untreated, RiskType.TREATED));
    assertEquals(0.08466, risk(untreated, RiskType.P50), 1e-5);
    assertEquals(0.02958, risk(untreated, RiskType.P05), 1e-5);
    assertEquals(List.of(), ids(untreated));

    data.setStopSmoking(true);
    data.setUseStatin(true);
    data.setUseAspirin(true);
    Result treated = calculate(data);
    // stopping smoking is capped at 1.1 times the non-smoker's risk, then the statin takes 20 %
    assertEquals(0.1010, risk(treated, RiskType.TREATED), 1e-4);
    // without own CVD, aspirin has no effect but a hint
    assertEquals(List.of(CvpMessage.HINT_USE_ASPIRIN_PRIMARY_PREVENTION), ids(treated));
  }

  @Test
  void missingValuesGiveNoRisk() {
    Result empty = calculate(new Data());
    assertTrue(empty.hasMissings() && empty.hasPrintMissings());
    assertTrue(ids(empty).containsAll(List.of(CvpMessage.MISSING_AGE, CvpMessage.MISSING_SYSTOLIC_BLOOD_PRESSURE,
        CvpMessage.MISSING_TOTAL_CHOLESTEROL, CvpMessage.MISSING_HDL_CHOLESTEROL)));
    // Without any inputs the risk is still present in the map, as 0.0.
    assertEquals(0.0, risk(empty, RiskType.NON_TREATED));

    Data diabetic = man();
    diabetic.setDiabetic(true);
    // A diabetic without HbA1c gets the HbA1c message twice, and the exact list fixes that count.
    assertEquals(List.of(CvpMessage.MISSING_HBA1C, CvpMessage.MISSING_HBA1C), ids(calculate(diabetic)));

    Data noHdl = man();
    noHdl.setHdlCholesterol(HdlCholesterol.NULL);
    // With HDL marked optional, its absence gives only a hint and no missing value.
    noHdl.setHdlCholesterolOptional(true);
    Result optional = calculate(noHdl);
    assertFalse(optional.hasMissings());
    assertEquals(List.of(CvpMessage.HINT_NO_HDL_CHOLESTEROL), ids(optional));
  }

  @Test
  void alternativeRiskReplacesTheCalculatedOne() {
    Data data = new Data();
    data.setCvpAltRiskUsed(true);
    Result missing = calculate(data);
    // With the alternative risk switched on but not set, the missing message comes twice, around
    // the hint.
    assertEquals(List.of(CvpMessage.MISSING_CVP_ALT_RISK, CvpMessage.HINT_CVP_ALT_RISK_USED,
        CvpMessage.MISSING_CVP_ALT_RISK), ids(missing));

    data.setCvpAltRisk(CvpAltRisk.valueOf(15));
    data.setSmoker(true);
    data.setStopSmoking(true);
    Result result = calculate(data);
    assertFalse(result.hasMissings());
    // CvpAltRisk 15 is taken as 15 %, that is 0.15, and replaces the calculated untreated risk.
    assertEquals(0.15, risk(result, RiskType.NON_TREATED), 1e-12);
    // Stopping smoking multiplies the alternative risk by 0.65: 0.15 × 0.65 = 0.0975.
    assertEquals(0.15 * 0.65, risk(result, RiskType.TREATED), 1e-12);
  }

  @Test
  void ownCvdGivesHighRiskThatAspirinLowers() {
    Data data = new Data();
    data.setAge(Age.valueOf(60));
    data.setSelfCvd(true);
    data.setUseAspirin(true);
    Result result = calculate(data);
    // Own CVD at age 60 needs no blood pressure or cholesterol: there are no missings, the
    // untreated risk is 0.5001, and aspirin takes 20 %, giving 0.5001 × 0.8 = 0.40008.
    assertFalse(result.hasMissings());
    assertEquals(0.5001, risk(result, RiskType.NON_TREATED), 1e-12);
    assertEquals(0.5001 * 0.8, risk(result, RiskType.TREATED), 1e-12);
    assertEquals(List.of(CvpMessage.WARN_SELF_CVD), ids(result));
  }
}
