/*
 * Checks that Data.copyOf keeps an HDL value entered while HDL is marked optional, so the optional
 * flag does not drop it.
 */
package de.daldalio.arribalib.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.daldalio.arribalib.types.HdlCholesterol;

import org.junit.jupiter.api.Test;

class DataTest {

	@Test
	void copyKeepsAnEnteredHdlWhenHdlIsOptional() {
		Data data = new Data();
		data.setHdlCholesterolOptional(true);
		data.setHdlCholesterol(HdlCholesterol.valueOf(55));
		assertEquals(HdlCholesterol.valueOf(55), Data.copyOf(data).getHdlCholesterol());
	}
}
