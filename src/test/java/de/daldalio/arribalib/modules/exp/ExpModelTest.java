/*
 * Calls the EXP model twice on one Data object. The first call has no pain level and must report
 * missing and print-missing input, with the pain-level prompt as its first message. The second
 * call has the pain level and exercise set. It must report nothing missing, and its used data must
 * carry the pain level, walking, and a painkiller flag that is now false.
 */
package de.daldalio.arribalib.modules.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.PainLevel;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ExpModelTest {

	@Test
	void painLevelIsRequiredAndTheChoiceIsCarried() {
		Data data = new Data();
		data.setExpPainkiller(true);
		Result missing = new ExpModel().calculate(data, Locale.GERMAN);
		assertTrue(missing.hasMissings());
		assertTrue(missing.hasPrintMissings());
		// The message text is compared in German, matching Locale.GERMAN.
		assertEquals("Bitte die Schmerzstärke angeben.", missing.getMessages().get(0).getMessage());

		data.setPainLevel(PainLevel.SIX);
		data.setExpWalking(true);
		data.setExpExercise(true);
		// A new model runs over the same Data, which is now complete.
		Result result = new ExpModel().calculate(data, Locale.GERMAN);
		assertFalse(result.hasMissings());
		assertFalse(result.hasPrintMissings());
		assertEquals(PainLevel.SIX, result.getUsedData().get(Data.Property.PAIN_LEVEL));
		assertEquals(true, result.getUsedData().get(Data.Property.EXP_WALKING));
		// Data's rule: choosing exercise unticks the painkiller.
		assertEquals(false, result.getUsedData().get(Data.Property.EXP_PAINKILLER));
	}
}
