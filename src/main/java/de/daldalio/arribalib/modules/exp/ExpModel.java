package de.daldalio.arribalib.modules.exp;

import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.types.PainLevel;

import java.util.EnumSet;
import java.util.Locale;

/**
 * Model of the EXP module. It calculates no risk: the result carries the pain level and the
 * chosen treatment (painkiller, or exercise with its options) for the scale and the print.
 */
public class ExpModel implements Model {

	/**
	 * Properties copied into every result, in the order of the treatment panel.
	 */
	static final EnumSet<Property> EXP_DATA_PROPERTIES = EnumSet.of(Property.PAIN_LEVEL,
			Property.EXP_PAINKILLER, Property.EXP_EXERCISE, Property.EXP_PREVENTION_INSURANCE,
			Property.EXP_ONLINE_COURSES, Property.EXP_DAILY_ROUTINE, Property.EXP_INDIVIDUAL_SPORT,
			Property.EXP_MOTIVATION, Property.EXP_REHA, Property.EXP_BACK_TRAINING, Property.EXP_WALKING,
			Property.EXP_LOCAL_OFFERS, Property.EXP_SHOW_ADDITIONAL_ADVANTAGES);

	@Override
	public Result calculate(Data data, Locale locale) {
		final Result.Builder builder = new Result.Builder().setModel("exp").setLocale(locale)
				.addData(data, EXP_DATA_PROPERTIES);
		// The pain level is the only required input; without it neither scale nor print is shown.
		if (data.getPainLevel() == PainLevel.NULL) {
			builder.addMissing(ExpMessage.MISSING_PAIN_LEVEL);
			builder.addPrintMissing(ExpMessage.MISSING_PAIN_LEVEL);
		}
		return builder.build();
	}
}
