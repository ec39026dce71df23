/*
 * Estimates a cardiovascular risk as a fraction, capped at MAX_RISK. nonTreatedRisk starts from
 * the log-linear model in ncepAtp3Risk, which reads the sex-specific parameters and means from
 * Coefficient and the base value from st10. It then multiplies in fixed factors for sex, HbA1c in
 * diabetics and family history. Earlier cardiovascular disease skips the whole calculation.
 */
package de.daldalio.arribalib.modules.cvp;

public class CvpRisk {

    private static final double MAX_RISK = 0.5001;

    public static double nonTreatedRisk(boolean male, int age, boolean smoker, boolean selfCvd, boolean familyCvd, boolean antihypertensives, int systolicBloodPressure, int totalCholesterol, int hdlCholesterol, boolean diabetic, double hbA1c) {
        // Patients with their own cardiovascular disease get the ceiling value at once, whatever
        // the other inputs are.
        if (selfCvd)
            return MAX_RISK;

        double retval = ncepAtp3Risk(male, age, smoker, antihypertensives, systolicBloodPressure, totalCholesterol, hdlCholesterol);

        retval = retval * 0.68;

        // sex-specific factor
        if (male)
            retval = retval * 1.5;
        else
            retval = retval * 2;

        // Diabetes + 18% pro % Hba1c
        if (diabetic && hbA1c > 0) {
            // HbA1c is clamped to 6..10, so each point above 6 multiplies the risk by 1.18: 8
            // gives 1.18^2 ≈ 1.392, 12 is capped at 10 giving 1.18^4 ≈ 1.939, and 5 is raised to 6
            // giving 1.
            double hba = Math.max(hbA1c, 6);
            hba = Math.min(hba, 10);
            retval = retval * Math.pow(1.18, hba - 6);
        }

        // cvd familyhistory + 50 %
        if (familyCvd)
            retval = retval * 1.5;

        // The cap also applies after the multipliers, which can push the model value above it.
        return Math.min(retval, MAX_RISK);
    }

    private static double ncepAtp3Risk(boolean male, int age, boolean smoker, boolean antihypertensives, int systolicBloodPressure, int totalCholesterol, int hdlCholesterol) {
        // Any zero among these inputs would make Math.log return negative infinity, so the model
        // returns 0 instead, and every later factor keeps the result at 0.
        if (((age == 0) || (systolicBloodPressure == 0)) || (totalCholesterol == 0) || (hdlCholesterol == 0)) {
            return 0;
        }

        double gval = 0;

        // gval is the linear predictor at the mean values, so exp(lval - gval) is the patient's
        // risk relative to that mean profile.
        for (Coefficient coefficient : Coefficient.values())
            gval += coefficient.getParam(male) * coefficient.getMean(male);

        double lval = 0;
        lval += Math.log(age) * Coefficient.AGE.getParam(male);
        lval += Math.log(totalCholesterol) * Coefficient.TOT.getParam(male);
        lval += Math.log(hdlCholesterol) * Coefficient.HDL.getParam(male);
        lval += Math.log(systolicBloodPressure) * Coefficient.BP.getParam(male);
        // The antihypertensive term counts only when systolic pressure is at least 120.
        if (antihypertensives && systolicBloodPressure >= 120)
            lval += Coefficient.ANTI_HYPERT.getParam(male);
        if (smoker) {
            lval += Coefficient.SMOKES.getParam(male);
            // age used for the smoking term is capped at 70 (men) or 78 (women)
            int ageCutOff = male ? 70 : 78;
            lval += Math.log(Math.min(age, ageCutOff)) * Coefficient.AGE_SMOKES.getParam(male);
        }

        lval += Math.log(age) * Math.log(totalCholesterol) * Coefficient.AGE_TOT.getParam(male);
        // For women the AGE_AGE parameter and mean are both 0, so this squared-age term and its
        // share of gval vanish.
        lval += Math.log(age) * Math.log(age) * Coefficient.AGE_AGE.getParam(male);

        // The base value from st10 is raised to the relative risk, so a higher lval lowers the
        // power term and raises the risk returned.
        return 1 - Math.pow(st10(male), Math.exp(lval - gval));
    }

    private static double st10(boolean male) {
        return male ? 0.9402 : 0.98767;
    }

    private enum Coefficient {

        AGE(52.00961, 3.8926095, 31.764001, 3.9213204), TOT(20.014077, 5.3441475, 22.465206, 5.3628984), HDL(-0.905964, 3.7731132, -1.187731, 4.0146369), BP(1.305784, 4.8618212, 2.552905, 4.8376494), ANTI_HYPERT(0.241549, 0.1180474, 0.420251, 0.142802), SMOKES(12.096316, 0.335602, 13.07543, 0.3236202), AGE_TOT(-4.605038, 20.8111562, -5.060998, 21.0557746), AGE_SMOKES(-2.84367, 1.2890301, -2.996945, 1.2519882), AGE_AGE(-2.93323, 15.2144965, 0., 0.),;
        private final double maleParam, maleMean, femaleParam, femaleMean;

        Coefficient(double maleParam, double maleMean, double femaleParam, double femaleMean) {
            this.maleParam = maleParam;
            this.maleMean = maleMean;
            this.femaleParam = femaleParam;
            this.femaleMean = femaleMean;
        }

        double getMean(boolean male) {
            return male ? maleMean : femaleMean;
        }

        double getParam(boolean male) {
            return male ? maleParam : femaleParam;
        }

    }

}
