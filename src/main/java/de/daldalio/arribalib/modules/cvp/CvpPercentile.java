/*
 * Maps an age to a risk value, and a risk value back to an age, by straight-line interpolation
 * over a fixed table. Each constant holds its own table of five anchor ages, and each age has one
 * male and one female value. ageRisk picks the column for the gender and passes it to calcAgeRisk,
 * which chooses the segment that holds the age and calls calc. The reverse path (riskAgeDouble,
 * riskAgeInt, riskAge) uses calcRiskAge and calcBackDouble over the same segments. The static
 * methods keyed by a String reach the three constants by gender name.
 */
package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Gender;

public enum CvpPercentile {

    /**
     * Each constant lists five (age, male value, female value) triples in ascending age. Every
     * column rises with age, which lets calcRiskAge pick a segment by comparing the risk alone.
     */
    P05(35, 0.00816, 0.00136,
            45, 0.01530, 0.00408,
            55, 0.02958, 0.01224,
            65, 0.04692, 0.02856,
            75, 0.09180, 0.04216),
    P50(35, 0.02652, 0.00408,
            45, 0.05304, 0.01360,
            55, 0.08466, 0.03944,
            65, 0.13260, 0.07752,
            75, 0.19686, 0.11696),
    P95(35, 0.09690, 0.02040,
            45, 0.14382, 0.05712,
            55, 0.25500, 0.10880,
            65, 0.32130, 0.21760,
            75, 0.39474, 0.27064);

    /**
     * These are the bounds that calcBackDouble clamps its age result to; they are read once, when
     * the enum is initialised.
     */
    private static final int MIN_AGE = Age.NULL.getRange().getMinimum();
    private static final int MAX_AGE = Age.NULL.getRange().getMaximum();

    private final int a1, a2, a3, a4, a5;
    private final double p1m, p2m, p3m, p4m, p5m;
    private final double p1f, p2f, p3f, p4f, p5f;

    private CvpPercentile(
            int a1, double p1m, double p1f,
            int a2, double p2m, double p2f,
            int a3, double p3m, double p3f,
            int a4, double p4m, double p4f,
            int a5, double p5m, double p5f) {

        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
        this.a5 = a5;
        this.p1m = p1m;
        this.p2m = p2m;
        this.p3m = p3m;
        this.p4m = p4m;
        this.p5m = p5m;
        this.p1f = p1f;
        this.p2f = p2f;
        this.p3f = p3f;
        this.p4f = p4f;
        this.p5f = p5f;
    }

    public double ageRisk(Gender gender, Age age) {
        // Age.NULL gives 0 instead of being interpolated from its value.
        if (age == Age.NULL) {
            return 0;
        } else {
            return ageRisk(gender, age.getValue());
        }
    }

    public double ageRisk(Gender gender, int age) {
        if (gender == Gender.MALE) {
            return calcAgeRisk(age, p1m, p2m, p3m, p4m, p5m);
        } else if (gender == Gender.FEMALE) {
            return calcAgeRisk(age, p1f, p2f, p3f, p4f, p5f);
        } else {
            // A gender other than MALE or FEMALE trips the assertion when assertions are enabled,
            // and otherwise gives 0.
            assert false : "Third gender? " + gender;
            return 0;
        }
    }

    /**
     * Only a1 to a4 choose the segment. Ages below a2 use the first segment, so ages under a1
     * extrapolate it downward, and ages from a4 up use the last segment, extrapolating past a5.
     * Example for P50 male at age 40: 40 < 45, so calc(40, 35, 0.02652, 45, 0.05304) = 0.02652 +
     * 0.002652 * 5 = 0.03978.
     */
    private double calcAgeRisk(int age, double p1, double p2, double p3, double p4, double p5) {
        if (age < a2) {
            return calc(age, a1, p1, a2, p2);
        }
        if (age >= a2 && age < a3) {
            return calc(age, a2, p2, a3, p3);
        }
        if (age >= a3 && age < a4) {
            return calc(age, a3, p3, a4, p4);
        }
        if (age >= a4) {
            return calc(age, a4, p4, a5, p5);
        }
        assert false : "No age boundary found in " + name() + " for age " + age;
        return 0;
    }

    private static double calc(int in, int x1, double y1, int x2, double y2) {
        assert x1 != 0 : "x1 = 0";
        assert x2 != 0 : "x2 = 0";
        assert x2 - x1 != 0 : "(x2 - x1) = 0";
        double retval = y1 + ((y2 - y1) / (x2 - x1)) * (in - x1);
        // Extrapolating downward can go below zero, so the result is floored at 0.
        return retval < 0 ? 0 : retval;
    }

    private double riskAgeDouble(Gender gender, double risk) {
        if (gender == Gender.MALE) {
            return calcRiskAge(risk, p1m, p2m, p3m, p4m, p5m);
        } else if (gender == Gender.FEMALE) {
            return calcRiskAge(risk, p1f, p2f, p3f, p4f, p5f);
        } else {
            assert false : "Third gender? " + gender;
            return 0;
        }
    }

    public int riskAgeInt(Gender gender, double risk) {
        // Math.round rounds halves up, so 40.5 becomes 41.
        return (int) Math.round(riskAgeDouble(gender, risk));
    }

    public Age riskAge(Gender gender, double risk) {
        return Age.valueOf(riskAgeInt(gender, risk));
    }

    /**
     * Mirrors calcAgeRisk, but compares the risk against the column's values instead of the age
     * against the anchor ages; a risk below p2 extrapolates the first segment, and a risk from p4
     * up extrapolates the last.
     */
    private double calcRiskAge(double risk, double p1, double p2, double p3, double p4, double p5) {
        if (risk < p2) {
            return calcBackDouble(risk, p1, a1, p2, a2);
        }
        if (risk >= p2 && risk < p3) {
            return calcBackDouble(risk, p2, a2, p3, a3);
        }
        if (risk >= p3 && risk < p4) {
            return calcBackDouble(risk, p3, a3, p4, a4);
        }
        if (risk >= p4) {
            return calcBackDouble(risk, p4, a4, p5, a5);
        }
        return 0;
    }

    private double calcBackDouble(double in, double y1, int x1, double y2, int x2) {
        assert y1 != 0 : "y1 = 0";
        assert y2 != 0 : "y2 = 0";
        assert y2 - y1 != 0 : "(y2 - y1) = 0";
        // (x2 - x1) is an int, but dividing it by the double (y2 - y1) keeps the division in
        // floating point. Reversing the P50 male example gives 35 + (10 / 0.02652) * 0.01326 =
        // 40.0. Results outside the Age range are clamped to MIN_AGE or MAX_AGE.
        double retdouble = x1 + ((x2 - x1) / (y2 - y1)) * (in - y1);
        if (retdouble < MIN_AGE) {
            return MIN_AGE;
        } else if (retdouble > MAX_AGE) {
            return MAX_AGE;
        } else {
            return retdouble;
        }
    }

    public static double p05Risk(String gender, int age) {
        return P05.ageRisk(Gender.valueOf(gender), age);
    }

    public static double p50Risk(String gender, int age) {
        return P50.ageRisk(Gender.valueOf(gender), age);
    }

    public static double p95Risk(String gender, int age) {
        return P95.ageRisk(Gender.valueOf(gender), age);
    }

    public static int minAge() {
        // Returns the same bounds as MIN_AGE and MAX_AGE, but reads them from the Age range on
        // every call.
        return Age.NULL.getRange().getMinimum();
    }

    public static int maxAge() {
        return Age.NULL.getRange().getMaximum();
    }

    public static double p05Age(String gender, double risk) {
        return P05.riskAgeDouble(Gender.valueOf(gender), risk);
    }

    public static double p50Age(String gender, double risk) {
        return P50.riskAgeDouble(Gender.valueOf(gender), risk);
    }

    public static double p95Age(String gender, double risk) {
        return P95.riskAgeDouble(Gender.valueOf(gender), risk);
    }

}
