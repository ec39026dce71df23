/*
 * Turns a patient's Data into a Result for the "dat" module, made of missing-input messages and
 * hint messages. It reads the oral-anticoagulant flag, the anamnesis, acute coronary syndrome,
 * PCI/stent, bypass surgery and ischemic stroke date. It first checks the basic inputs and returns
 * early if any are missing. It then picks hints in one set of branches for patients without OAC
 * and a parallel set for those with it.
 */
package de.daldalio.arribalib.modules.dat;

import static de.daldalio.arribalib.data.Data.Property.ACUTE_CORONARY_SYNDROME;
import static de.daldalio.arribalib.data.Data.Property.DAT_ANAMNESIS;
import static de.daldalio.arribalib.data.Data.Property.DAT_BYPASS_SURGERY;
import static de.daldalio.arribalib.data.Data.Property.DAT_ORAL_ANTICOAGULANT;
import static de.daldalio.arribalib.data.Data.Property.ISCHEMIC_STROKE_DATE;
import static de.daldalio.arribalib.data.Data.Property.PCI_AND_STENT;
import static de.daldalio.arribalib.modules.dat.DatMessage.*;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.calc.Result.Builder;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.types.AcuteCoronarySyndrome;
import de.daldalio.arribalib.types.DatAnamnesis;
import de.daldalio.arribalib.types.IschemicStrokeDate;
import de.daldalio.arribalib.types.PciAndStent;

import java.util.EnumSet;
import java.util.Locale;

public class DatModel implements Model {

	/**
	 * The inputs this model reads, passed to addData so the result carries exactly these
	 * properties alongside its hints.
	 */
	static final EnumSet<Data.Property> DAT_DATA_PROPERTIES = EnumSet.of(
			DAT_ORAL_ANTICOAGULANT,
			DAT_ANAMNESIS,
			ACUTE_CORONARY_SYNDROME,
			PCI_AND_STENT,
			DAT_BYPASS_SURGERY,
			ISCHEMIC_STROKE_DATE);

	@Override
	public Result calculate(Data data, Locale locale) {
		boolean oac = data.isDatOralAnticoagulant();
		// chd, stroke and pavk each compare the same anamnesis value with a different constant, so
		// at most one is true and at most one condition family below adds output.
		boolean chd = data.getDatAnamnesis() == DatAnamnesis.DAT_CHD_KNOWN;
		AcuteCoronarySyndrome acs = data.getAcuteCoronarySyndrome();
		PciAndStent pci = data.getPciAndStent();
		boolean bypass = data.isDatBypassSurgery();
		boolean stroke = data.getDatAnamnesis() == DatAnamnesis.DAT_STROKE;
		IschemicStrokeDate strokeDate = data.getIschemicStrokeDate();
		boolean pavk = data.getDatAnamnesis() == DatAnamnesis.DAT_PAVK;

		Builder builder = new Result.Builder().setModel("dat");
		builder.addData(data, DAT_DATA_PROPERTIES);

		// Grundsätzliche Missings
		if (data.getDatAnamnesis() == DatAnamnesis.NULL) {
			if (oac) {
				builder.addMissing(MISSING_DAT_ANAMNESIS);
				builder.addPrintMissing(MISSING_DAT_ANAMNESIS);
			} else {
				builder.addMissing(MISSING_SELECTION);
				builder.addPrintMissing(MISSING_SELECTION);
			}
		}
		// A stroke date is required only when the anamnesis is stroke.
		if (stroke && strokeDate == IschemicStrokeDate.NULL) {
			builder.addMissing(MISSING_ISCHEMIC_STROKE_DATE);
			builder.addPrintMissing(MISSING_ISCHEMIC_STROKE_DATE);
		}

		// Returns before any hint is chosen, so hints never rest on an unset anamnesis or stroke
		// date. ACS and PCI gaps are checked later and do not return; they only skip the hint
		// branch.
		if (builder.hasMissings()) {
			return builder.build();
		}

		// Keine OAC
		if (chd && !oac) {
			// Missings: ACS or PCI

			if (acs == AcuteCoronarySyndrome.NULL && pci == PciAndStent.NULL) {
				// The missing message names whichever of ACS and PCI is unset, or both.
				builder.addMissing(MISSING_ACS_AND_PCI);
				builder.addPrintMissing(MISSING_ACS_AND_PCI);
			} else if (acs == AcuteCoronarySyndrome.NULL) {
				builder.addMissing(MISSING_ACS);
				builder.addPrintMissing(MISSING_ACS);
			} else if (pci == PciAndStent.NULL) {
				builder.addMissing(MISSING_PCI);
				builder.addPrintMissing(MISSING_PCI);
			} else {
				// Both ACS and PCI are known here. For example, no ACS and no PCI gives OUTPUT_03
				// with bypass and OUTPUT_25 without.
				if (acs == AcuteCoronarySyndrome.NO && pci == PciAndStent.NO) {
					if (bypass) {
						builder.addHint(OUTPUT_03);
					} else {
						builder.addHint(OUTPUT_25);
					}
				} else if (acs == AcuteCoronarySyndrome.NO) {
					// PCI is not NO here, since that case was handled above. The calls add the PCI
					// hint first, then the bypass hint, then OUTPUT_02_B for a PCI within 6
					// months.
					if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_02);
					} else if (pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_29);
					}
					if (bypass) {
						builder.addHint(OUTPUT_BYP);
					}
					if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_02_B);
					}
				} else if (acs == AcuteCoronarySyndrome.LESS_THAN_12_MONTHS_AGO) {
					// A recent ACS adds these three hints whatever the PCI value, plus a
					// bypass-specific hint.
					builder.addHint(OUTPUT_01_A);
					builder.addHint(OUTPUT_01_B);
					builder.addHint(OUTPUT_01_C);
					if (bypass) {
						builder.addHint(OUTPUT_01_BYP);
					}
				} else if (acs == AcuteCoronarySyndrome.MORE_THAN_12_MONTHS_AGO) {
					// For example, ACS older than 12 months with PCI older than 6 months adds
					// OUTPUT_25 and then OUTPUT_BYP with bypass, or OUTPUT_30 alone without it.
					if (pci == PciAndStent.NO) {
						builder.addHint(OUTPUT_25);
					} else if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_02);
					} else if (pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						if (bypass) {
							builder.addHint(OUTPUT_25);
						} else {
							builder.addHint(OUTPUT_30);
						}
					}
					if (bypass) {
						builder.addHint(OUTPUT_BYP);
					}
					if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_02_B);
					}
				}
			}
		}
		if (stroke && !oac) {
			// The stroke date cannot be NULL here, because that case returned early.
			if (strokeDate == IschemicStrokeDate.LESS_THAN_3_WEEKS_AGO) {
				builder.addHint(OUTPUT_05);
			} else if (strokeDate == IschemicStrokeDate.MORE_THAN_3_WEEKS_AGO) {
				builder.addHint(OUTPUT_06);
			}
		}
		if (pavk && !oac) {
			builder.addHint(OUTPUT_07);
		}

		// OAC
		if (chd && oac) {
			// Missings: ACS or PCI

			if (acs == AcuteCoronarySyndrome.NULL && pci == PciAndStent.NULL) {
				// These are the same ACS/PCI missing checks as in the no-OAC branch, repeated
				// because the two branches are exclusive on oac.
				builder.addMissing(MISSING_ACS_AND_PCI);
				builder.addPrintMissing(MISSING_ACS_AND_PCI);
			} else if (acs == AcuteCoronarySyndrome.NULL) {
				builder.addMissing(MISSING_ACS);
				builder.addPrintMissing(MISSING_ACS);
			} else if (pci == PciAndStent.NULL) {
				builder.addMissing(MISSING_PCI);
				builder.addPrintMissing(MISSING_PCI);
			} else {
				if (acs == AcuteCoronarySyndrome.NO) {
					if (pci == PciAndStent.NO) {
						builder.addHint(OUTPUT_28);
					} else if (pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_04);
					} else if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_08);
						builder.addHint(OUTPUT_09, "");
					}
					if (bypass) {
						builder.addHint(OUTPUT_BYP);
					}
					if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_INR);
					}
				} else if (acs == AcuteCoronarySyndrome.MORE_THAN_12_MONTHS_AGO) {
					if (pci == PciAndStent.NO) {
						builder.addHint(OUTPUT_04);
					} else if (pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_04);
					} else if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_08);
						// The OUTPUT_09_B text is passed as the OUTPUT_09 argument only without
						// bypass; with bypass the argument is empty, as at the no-ACS case above.
						builder.addHint(OUTPUT_09, (bypass ? "" : OUTPUT_09_B.format()));
					}
					if (bypass) {
						builder.addHint(OUTPUT_BYP);
					}
					if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_INR);
					}
				} else if (acs == AcuteCoronarySyndrome.LESS_THAN_12_MONTHS_AGO) {
					if (pci == PciAndStent.NO) {
						builder.addHint(OUTPUT_27);
					} else if (pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_12);
					} else if (pci == PciAndStent.LESS_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_12);
					}
					if (bypass) {
						builder.addHint(OUTPUT_BYP);
					}
					if (pci == PciAndStent.NO || pci == PciAndStent.LESS_THAN_6_MONTHS_AGO
							|| pci == PciAndStent.MORE_THAN_6_MONTHS_AGO) {
						builder.addHint(OUTPUT_HBR);
					}
					// For a recent ACS, OUTPUT_INR is added whatever the PCI value. In the other
					// ACS cases it is added only for a PCI within 6 months.
					builder.addHint(OUTPUT_INR);
				}
			}
		}
		if (stroke && oac) {
			if (strokeDate == IschemicStrokeDate.LESS_THAN_3_WEEKS_AGO) {
				builder.addHint(OUTPUT_16);
			} else if (strokeDate == IschemicStrokeDate.MORE_THAN_3_WEEKS_AGO) {
				builder.addHint(OUTPUT_15);
			}
		}
		if (pavk && oac) {
			builder.addHint(OUTPUT_17);
		}

		// The result may hold ACS/PCI missing messages from a chd branch, but then no chd hints.
		return builder.build();
	}

}
