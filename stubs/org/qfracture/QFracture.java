package org.qfracture;

/**
 * Stand-in for the outside QFracture library, which no registry serves. It is NOT the published
 * equation: it holds only the one member OstModel calls and computes a risk from all its inputs
 * with its own simple, monotone weights (more risk factors, more age, lower BMI: more risk).
 */
public final class QFracture {

  private QFracture() {
  }

  /**
   * Risk in percent (0-100) of an osteoporotic fracture within {@code years} years. Each flag adds
   * the same weight; alcohol and smoking add per category, age per year over 30, BMI per point
   * under 40. The stand-in knows one ethnic group only, so {@code ethnicity} carries no weight.
   */
  public static double fracture4Risk(boolean male, int age, int alcoholConsumption,
      boolean antidepressant, boolean cancer, boolean asthmaCopd, boolean careHome,
      boolean corticosteroids, boolean selfCvd, boolean dementia, boolean endocrine,
      boolean epilepsy, boolean histFalls, boolean prevFractures, boolean hrtOest,
      boolean chronicLiverDesease, boolean malabsorption, boolean parkinsons, boolean raSle,
      boolean reducedKidneyFunction, boolean diabetesType1, boolean diabetesType2, double bmi,
      int ethnicity, boolean familyOst, int smokerState, int years) {
    boolean[] flags = {antidepressant, cancer, asthmaCopd, careHome, corticosteroids, selfCvd,
        dementia, endocrine, epilepsy, histFalls, prevFractures, hrtOest, chronicLiverDesease,
        malabsorption, parkinsons, raSle, reducedKidneyFunction, diabetesType1, diabetesType2,
        familyOst};
    double score = -7.5 + (male ? 0 : 0.5) + 0.06 * (age - 30) + 0.1 * alcoholConsumption
        + 0.1 * smokerState + 0.05 * (40 - bmi);
    for (boolean flag : flags) {
      score += flag ? 0.3 : 0;
    }
    // score is the log of a yearly hazard; the risk is that of at least one fracture in the years
    return 100 * (1 - Math.exp(-Math.exp(score) * years));
  }
}
