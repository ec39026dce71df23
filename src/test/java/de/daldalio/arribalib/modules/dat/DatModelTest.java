/*
 * Runs the DAT model directly on Data for a table of inputs. For each row it checks the distinct
 * message ids in the order the model returns them. It also checks that the text added to
 * recommendation 9 appears for exactly the matching input combination, and that no message text
 * begins with "!". value maps the short CSV names to enum constants.
 */
package de.daldalio.arribalib.modules.dat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Message;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.AcuteCoronarySyndrome;
import de.daldalio.arribalib.types.DatAnamnesis;
import de.daldalio.arribalib.types.IschemicStrokeDate;
import de.daldalio.arribalib.types.PciAndStent;

import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DatModelTest {

	/** Anamnesis, ACS, PCI and stroke date are given without their prefix; "-" leaves them NULL. */
	@ParameterizedTest(name = "oac={0} {1} acs={2} pci={3} bypass={4} stroke={5}")
	@CsvSource({
			// missing inputs
			"false, -,         -,       -,       false, -,       MISSING_SELECTION",
			"true,  -,         -,       -,       false, -,       MISSING_DAT_ANAMNESIS",
			"false, STROKE,    -,       -,       false, -,       MISSING_ISCHEMIC_STROKE_DATE",
			"true,  CHD_KNOWN, -,       -,       false, -,       MISSING_ACS_AND_PCI",
			"false, CHD_KNOWN, -,       NO,      false, -,       MISSING_ACS",
			"false, CHD_KNOWN, NO,      -,       false, -,       MISSING_PCI",
			// without oral anticoagulation
			"false, CHD_KNOWN, NO,      NO,      true,  -,       OUTPUT_03",
			"false, CHD_KNOWN, NO,      NO,      false, -,       OUTPUT_25",
			"false, CHD_KNOWN, NO,      LESS_6,  true,  -,       OUTPUT_02 OUTPUT_BYP OUTPUT_02_B",
			"false, CHD_KNOWN, NO,      MORE_6,  false, -,       OUTPUT_29",
			"false, CHD_KNOWN, LESS_12, LESS_6,  true,  -,       OUTPUT_01_A OUTPUT_01_B OUTPUT_01_C OUTPUT_01_BYP",
			"false, CHD_KNOWN, MORE_12, NO,      false, -,       OUTPUT_25",
			"false, CHD_KNOWN, MORE_12, LESS_6,  false, -,       OUTPUT_02 OUTPUT_02_B",
			"false, CHD_KNOWN, MORE_12, MORE_6,  false, -,       OUTPUT_30",
			"false, CHD_KNOWN, MORE_12, MORE_6,  true,  -,       OUTPUT_25 OUTPUT_BYP",
			"false, STROKE,    -,       -,       false, LESS_3,  OUTPUT_05",
			"false, STROKE,    -,       -,       false, MORE_3,  OUTPUT_06",
			"false, PAVK,      -,       -,       false, -,       OUTPUT_07",
			// with oral anticoagulation
			"true,  CHD_KNOWN, NO,      NO,      false, -,       OUTPUT_28",
			"true,  CHD_KNOWN, NO,      MORE_6,  false, -,       OUTPUT_04",
			"true,  CHD_KNOWN, NO,      LESS_6,  true,  -,       OUTPUT_08 OUTPUT_09 OUTPUT_BYP OUTPUT_INR",
			"true,  CHD_KNOWN, MORE_12, NO,      false, -,       OUTPUT_04",
			"true,  CHD_KNOWN, MORE_12, LESS_6,  false, -,       OUTPUT_08 OUTPUT_09 OUTPUT_INR",
			"true,  CHD_KNOWN, LESS_12, NO,      false, -,       OUTPUT_27 OUTPUT_HBR OUTPUT_INR",
			"true,  CHD_KNOWN, LESS_12, LESS_6,  true,  -,       OUTPUT_12 OUTPUT_BYP OUTPUT_HBR OUTPUT_INR",
			"true,  STROKE,    -,       -,       false, LESS_3,  OUTPUT_16",
			"true,  STROKE,    -,       -,       false, MORE_3,  OUTPUT_15",
			"true,  PAVK,      -,       -,       false, -,       OUTPUT_17",
	})
	void givesTheBranchesMessages(boolean oac, String anamnesis, String acs, String pci, boolean bypass,
			String strokeDate, String expected) {
		// Each row gets a fresh Data, with every CSV column copied into it.
		Data data = new Data();
		data.setDatOralAnticoagulant(oac);
		// Anamnesis constants carry a DAT_ prefix, so CHD_KNOWN becomes DAT_CHD_KNOWN.
		data.setDatAnamnesis(value(DatAnamnesis.class, "DAT_", anamnesis));
		data.setAcuteCoronarySyndrome(value(AcuteCoronarySyndrome.class, "", acs));
		data.setPciAndStent(value(PciAndStent.class, "", pci));
		data.setDatBypassSurgery(bypass);
		// LESS_3 and MORE_3 become week constants here, such as LESS_THAN_3_WEEKS_AGO.
		data.setIschemicStrokeDate(value(IschemicStrokeDate.class, "", strokeDate));

		// Locale.GERMAN sets the language of the message texts that are compared below.
		Result result = new DatModel().calculate(data, Locale.GERMAN);

		// missings are listed twice, once more as print missing
		assertEquals(expected, result.getMessages().stream().map(m -> m.getId().toString()).distinct()
				.collect(Collectors.joining(" ")));
		// the addition to recommendation 9 is filled in only after an ACS over 12 months without bypass
		String texts = result.getMessages().stream().map(Message::getMessage).collect(Collectors.joining());
		// Only one row meets this: oac true, acs MORE_12, pci LESS_6 and bypass false, the row
		// that expects OUTPUT_08 OUTPUT_09 OUTPUT_INR. Every other row must lack that text. trim
		// drops surrounding whitespace before the search.
		assertEquals(oac && acs.equals("MORE_12") && !bypass && pci.equals("LESS_6"),
				texts.contains(DatMessage.OUTPUT_09_B.format().trim()));
		// The joined texts serve as the failure message.
		assertTrue(result.getMessages().stream().noneMatch(m -> m.getMessage().startsWith("!")), texts);
	}

	/**
	 * Turns a short CSV name into an enum constant. "-" gives NULL and LESS_12 gives
	 * LESS_THAN_12_MONTHS_AGO. Names such as NO or CHD_KNOWN do not match the pattern and stay as
	 * they are before the prefix is added. Enum.valueOf throws IllegalArgumentException for an
	 * unknown name.
	 */
	private static <E extends Enum<E>> E value(Class<E> type, String prefix, String shortName) {
		if (shortName.equals("-")) {
			return Enum.valueOf(type, "NULL");
		}
		// The suffix is WEEKS only for names that end in "_3"; MORE_6 ends in "_6" and gets
		// MONTHS, giving MORE_THAN_6_MONTHS_AGO.
		String name = shortName.replaceFirst("^(LESS|MORE)_(\\d+)$", "$1_THAN_$2_" + (shortName.endsWith("_3")
				? "WEEKS" : "MONTHS") + "_AGO");
		return Enum.valueOf(type, prefix + name);
	}
}
