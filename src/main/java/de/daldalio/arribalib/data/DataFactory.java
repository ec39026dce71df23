package de.daldalio.arribalib.data;

import de.daldalio.arribalib.types.Age;
import de.daldalio.arribalib.types.Gender;
import de.daldalio.arribalib.types.HbA1c;
import de.daldalio.arribalib.types.HdlCholesterol;
import de.daldalio.arribalib.types.SystolicBloodPressure;
import de.daldalio.arribalib.types.TotalCholesterol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factory to conveniently create a properly set up Data object from test values.
 */
public class DataFactory {
    /**
     * Creates a Data object with parameters for a CVP consultation.
     *
     * @param gender "male" or "female" (see {@link Gender})
     * @param age see {@link Age}
     * @param smoker see cookbook
     * @param selfCvd see cookbook
     * @param familyCvd see cookbook
     * @param antiHypertensives see cookbook
     * @param systolicBloodPressure see cookbook
     * @param totalCholesterol see cookbook
     * @param hdlCholesterol see cookbook
     * @param diabetic see cookbook
     * @param hbA1c required when diabetic=true
     * @return the Data
     * @throws IllegalArgumentException listing all illegal arguments
     */
    public static Data forCvp(
        String gender,
        int age,
        boolean smoker,
        boolean selfCvd,
        boolean familyCvd,
        boolean antiHypertensives,
        double systolicBloodPressure,
        double totalCholesterol,
        double hdlCholesterol,
        boolean diabetic,
        Double hbA1c
    ){
        final Data data = new Data();

        // Collect IllegalArgumentExceptions, rethrow as single one
        Map<String, String> illegalArgumentDetails = new LinkedHashMap<>();

        // Matching is case-sensitive and done on the literal, so "Male" or null goes to the error
        // branch without throwing.
        if ("male".equals(gender)) data.setGender(Gender.MALE);
        else if ("female".equals(gender)) data.setGender(Gender.FEMALE);
        else illegalArgumentDetails.put("gender", "must be either 'male' or 'female'");

        try { data.setAge(Age.valueOf(age)); }
        catch(IllegalArgumentException e) { illegalArgumentDetails.put("age", e.getMessage()); }

        data.setSmoker(smoker);
        data.setSelfCvd(selfCvd);
        data.setFamilyCvd(familyCvd);
        data.setAntiHypertensives(antiHypertensives);

        try { data.setSystolicBloodPressure(SystolicBloodPressure.valueOf(systolicBloodPressure)); }
        catch(IllegalArgumentException e) { illegalArgumentDetails.put("systolicBloodPressure", e.getMessage()); }

        try { data.setTotalCholesterol(TotalCholesterol.valueOf(totalCholesterol)); }
        catch(IllegalArgumentException e) { illegalArgumentDetails.put("totalCholesterol", e.getMessage()); }

        try { data.setHdlCholesterol(HdlCholesterol.valueOf(hdlCholesterol)); }
        catch(IllegalArgumentException e) { illegalArgumentDetails.put("hdlCholesterol", e.getMessage()); }

        try { data.setHbA1c(HbA1c.valueOf(hbA1c)); }
        catch(IllegalArgumentException e) { illegalArgumentDetails.put("HbA1c", e.getMessage()); }

        // Set after HbA1c, and the check below reads the stored HbA1c rather than the argument.
        data.setDiabetic(diabetic);

        // Adds the "required" entry only if valueOf has not already reported an HbA1c error, so
        // the key holds at most one message.
        if ( diabetic &&
            (data.getHbA1c() == HbA1c.NULL) &&
            !illegalArgumentDetails.containsKey("HbA1c")
        ) illegalArgumentDetails.put("HbA1c", "required when diabetic=true");

        // All invalid arguments are reported in one exception, and the partly filled Data is
        // discarded.
        if (!illegalArgumentDetails.isEmpty()) throw new IllegalArgumentException("Illegal Arguments " + illegalArgumentDetails);
        return data;
    }
}
