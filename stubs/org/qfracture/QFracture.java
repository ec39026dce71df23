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
   * Risk in percent (0-100) of a major osteoporotic fracture within {@code surv} years. Each flag
   * adds the same weight; alcohol and smoking add per category, age per year over 30, BMI per point
   * under 40. The stand-in knows one ethnic group only, so {@code ethrisk} carries no weight.
   */
  public static double fracture4Risk(boolean male, int age, int alcoholCat6, boolean antidepressant,
      boolean anyCancer, boolean asthmaCopd, boolean careHome, boolean corticosteroids, boolean cvd,
      boolean dementia, boolean endocrine, boolean epilepsy, boolean falls, boolean fracture4,
      boolean hrtOest, boolean liver, boolean malabsorption, boolean parkinsons, boolean raSle,
      boolean renal, boolean type1, boolean type2, double bmi, int ethrisk, boolean fhOsteoporosis,
      int smokeCat, int surv) {
    boolean[] flags = {antidepressant, anyCancer, asthmaCopd, careHome, corticosteroids, cvd,
        dementia, endocrine, epilepsy, falls, fracture4, hrtOest, liver, malabsorption, parkinsons,
        raSle, renal, type1, type2, fhOsteoporosis};
    double score = -7.5 + (male ? 0 : 0.5) + 0.06 * (age - 30) + 0.1 * alcoholCat6
        + 0.1 * smokeCat + 0.05 * (40 - bmi);
    for (boolean flag : flags) {
      score += flag ? 0.3 : 0;
    }
    // score is the log of a yearly hazard; the risk is that of at least one fracture in surv years
    return 100 * (1 - Math.exp(-Math.exp(score) * surv));
  }
}
