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
}
