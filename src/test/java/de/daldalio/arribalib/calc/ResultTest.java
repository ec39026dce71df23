/*
 * Checks two Result rules: a print-only missing value is reported apart from the missings that
 * make a result incomplete, and the tolerant equals counts a risk type present in only one result
 * as a difference.
 */
package de.daldalio.arribalib.calc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.modules.ost.OstMessage;

import org.junit.jupiter.api.Test;

class ResultTest {

	@Test
	void printMissingIsReportedWithoutMakingTheResultIncomplete() {
		Result result = new Result.Builder().addPrintMissing(OstMessage.MISSING_T_SCORE).build();
		assertTrue(result.hasPrintMissings());
		assertFalse(result.hasMissings());
	}

	@Test
	void aRiskTypeOnlyOneResultHoldsMakesThemDifferWithinATolerance() {
		Result withoutByAge = new Result.Builder().setNonTreatedRisk(0.2).build();
		Result withByAge = new Result.Builder().setNonTreatedRisk(0.2).setByAge(0.1).build();
		assertFalse(withoutByAge.equals(withByAge, 0.01));
		// 0.2 and 0.205 differ by 0.005, which is inside the 0.01 tolerance, so these two match.
		assertTrue(withoutByAge.equals(new Result.Builder().setNonTreatedRisk(0.205).build(), 0.01));
	}
}
