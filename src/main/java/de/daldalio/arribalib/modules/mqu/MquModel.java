/*
 * Turns the answers of an mqu consultation into a single decision-tree State and a Result.
 * State.of walks the answers in a fixed order and stops at the first unanswered question. Each
 * state carries the indicator value and the missing-input message that calculate copies into the
 * result. calculate also adds the module's data properties and the state name, and reports plan
 * answers still needed for printing. MquMain uses the same State to enable buttons and to pick
 * guide and balance pages.
 */
package de.daldalio.arribalib.modules.mqu;

import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_ADVERSE_EFFECTS;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_AIM_IN_LIVE_CHANGED;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_EFFECTIVE_SECURE;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_FOR_PRINT_DISCONTINUATION_SYNDROME;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_FOR_PRINT_MONITORING;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_FOR_PRINT_SELF_MONITORING;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_FOR_PRINT_STRATEGY;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_INDICATION;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_INTENTION;
import static de.daldalio.arribalib.modules.mqu.MquMessage.MISSING_SUBJECTIVE_BENEFIT;

import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.types.Monitoring;
import de.daldalio.arribalib.types.MqDiscontinuationSyndrome;
import de.daldalio.arribalib.types.MqSelfMonitoring;
import de.daldalio.arribalib.types.MqStrategy;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;
import java.util.OptionalDouble;

public class MquModel implements Model {

	/** All data properties added to the result of this model. */
	static final EnumSet<Property> MQU_DATA_PROPERTIES = EnumSet.of(
			Property.GENDER,
			Property.MQ_MEDICATION, Property.MQ_INDICATION, Property.MQ_INTENTION,
			Property.MQ_SUBJECTIVE_BENEFIT, Property.MQ_EFFECTIVE_SECURE,
			Property.MQ_AIM_IN_LIVE_CHANGED, Property.MQ_ADVERSE_EFFECTS,
			Property.MQ_STRATEGY, Property.DISCONTINUATION_SYNDROME,
			Property.SELF_MONITORING, Property.MONITORING);

	/**
	 * Representation of the states within a mqu consultation, each with an optional indicator value and an
	 * optional message for missing input.
	 */
	enum State {
		/**
		 * NaN marks a state without an indicator, and indicator() turns it into an empty
		 * OptionalDouble. Only the _MISSING states use NaN, and only they carry a message.
		 * DISCONTINUE, CHANGE_REDUCTION and CONTINUE are declared after the enum, but they are
		 * compile-time constants, so using them here is legal.
		 */
		INDICATION_MISSING(Double.NaN , MISSING_INDICATION),
		/* choosing medications for which there is strictly no indication */
		INDICATION_NO(DISCONTINUE, null),
		INTENTION_MISSING(Double.NaN, MISSING_INTENTION),
		EFFECTIVE_SECURE_PREV_MISSING(Double.NaN, MISSING_EFFECTIVE_SECURE),
		/* preventive intention, but not effective and secure */
		EFFECTIVE_SECURE_PREV_NO(DISCONTINUE, null),
		AIM_IN_LIVE_CHANGED_MISSING(Double.NaN, MISSING_AIM_IN_LIVE_CHANGED),
		AIM_IN_LIVE_CHANGED_YES(DISCONTINUE, null),

		SUBJECTIVE_BENEFIT_MISSING(Double.NaN, MISSING_SUBJECTIVE_BENEFIT),
		SUBJECTIVE_BENEFIT_NO(DISCONTINUE, null),
		/**
		 * The preventive and symptomatic paths both ask the effective/secure question, but they
		 * map its answer to separate states that share one missing message.
		 */
		EFFECTIVE_SECURE_SYMP_MISSING(Double.NaN, MISSING_EFFECTIVE_SECURE),
		/* symptom relieve not achieved */
		EFFECTIVE_SECURE_SYMP_NO(DISCONTINUE, null),
		ADVERSE_EFFECTS_MISSING(Double.NaN, MISSING_ADVERSE_EFFECTS),
		ADVERSE_EFFECTS_YES(CHANGE_REDUCTION, null),
		ADVERSE_EFFECTS_NO(CONTINUE, null);

		private static final String UNHANDLED_VALUE = "Unhandled value ";

		/**
		 * Holds 1.0, 0.5 or 0.0 for answered states and NaN for missing ones.
		 */
		final double indicatorValue;
		/**
		 * Null for every state that has an indicator.
		 */
		final MessageId missingMessageId;

		State(double indicatorValue, MessageId missingMessageId) {
			this.indicatorValue = indicatorValue;
			this.missingMessageId = missingMessageId;
		}

		OptionalDouble indicator() {
			return Double.isNaN(indicatorValue) ? OptionalDouble.empty() : OptionalDouble.of(indicatorValue);
		}

		Optional<MessageId> missing() {
			return Optional.ofNullable(missingMessageId);
		}

		/**
		 * Indication no ends at INDICATION_NO, while yes goes on to intention. Intention splits
		 * into the preventive path (effective/secure, then aim in life changed, then adverse
		 * effects) and the symptomatic path (subjective benefit, then effective/secure, then
		 * adverse effects). A NULL answer returns that question's _MISSING state and ignores later
		 * answers. For example, indication yes, intention preventive and effective/secure unset
		 * give EFFECTIVE_SECURE_PREV_MISSING even if adverse effects is answered. Any value not
		 * listed throws IllegalStateException.
		 */
		static State of(Data data) {
			switch (data.getMqIndication()) {
				case MQ_INDICATION_YES:
					return stateForIntention(data);
				case NULL:
					return State.INDICATION_MISSING;
				case MQ_INDICATION_NO:
					return State.INDICATION_NO;
				default:
					throw new IllegalStateException(UNHANDLED_VALUE + data.getMqIndication());
			}
		}

		private static State stateForIntention(Data data) {
			switch (data.getMqIntention()) {
				case MQ_INT_PREVENTIVE:
					return stateForEffectiveSecurePreventive(data);
				case MQ_INT_SYMPTOMATIC:
					return stateForSubjectiveBenefit(data);
				case NULL:
					return State.INTENTION_MISSING;
				default:
					throw new IllegalStateException(UNHANDLED_VALUE + data.getMqIntention());
			}
		}

		private static State stateForSubjectiveBenefit(Data data) {
			switch (data.getMqSubjectiveBenefit()) {
				case MQ_SUBJECTIVE_BENEFIT_YES:
					return stateForEffectiveSecureSymptomatic(data);
				case MQ_SUBJECTIVE_BENEFIT_NO:
					return State.SUBJECTIVE_BENEFIT_NO;
				case NULL:
					return State.SUBJECTIVE_BENEFIT_MISSING;
				default:
					throw new IllegalStateException(
							UNHANDLED_VALUE + data.getMqSubjectiveBenefit());
			}
		}

		private static State stateForEffectiveSecurePreventive(Data data) {
			switch (data.getMqEffectiveSecure()) {
				case MQ_EFFECTIVE_SECURE_YES:
					return stateForAimInLiveChanged(data);
				case MQ_EFFECTIVE_SECURE_NO:
					return State.EFFECTIVE_SECURE_PREV_NO;
				case NULL:
					return State.EFFECTIVE_SECURE_PREV_MISSING;
				default:
					throw new IllegalStateException(
							UNHANDLED_VALUE + data.getMqEffectiveSecure());
			}
		}

		private static State stateForEffectiveSecureSymptomatic(Data data) {
			switch (data.getMqEffectiveSecure()) {
				case MQ_EFFECTIVE_SECURE_YES:
					return stateForAdverseEffects(data);
				case MQ_EFFECTIVE_SECURE_NO:
					return EFFECTIVE_SECURE_SYMP_NO;
				case NULL:
					return EFFECTIVE_SECURE_SYMP_MISSING;
				default:
					throw new IllegalStateException(
							UNHANDLED_VALUE + data.getMqEffectiveSecure());
			}
		}

		/**
		 * Reached only on the preventive path: no goes on to adverse effects, and yes ends in a
		 * discontinue state.
		 */
		private static State stateForAimInLiveChanged(Data data) {
			switch (data.getMqAimInLiveChanged()) {
				case MQ_AIM_IN_LIVE_CHANGED_YES:
					return AIM_IN_LIVE_CHANGED_YES;
				case MQ_AIM_IN_LIVE_CHANGED_NO:
					return stateForAdverseEffects(data);
				case NULL:
					return AIM_IN_LIVE_CHANGED_MISSING;
				default:
					throw new IllegalStateException(
							UNHANDLED_VALUE + data.getMqAimInLiveChanged());
			}
		}

		/**
		 * Shared end of both paths, where yes gives indicator 0.5 and no gives 1.0.
		 */
		private static State stateForAdverseEffects(Data data) {
			switch (data.getMqAdverseEffects()) {
				case MQ_ADVERSE_EFFECTS_YES:
					return ADVERSE_EFFECTS_YES;
				case MQ_ADVERSE_EFFECTS_NO:
					return ADVERSE_EFFECTS_NO;
				case NULL:
					return ADVERSE_EFFECTS_MISSING;
				default:
					throw new IllegalStateException(
							UNHANDLED_VALUE + data.getMqAdverseEffects());
			}
		}
	}

	/**
	 * MquMain's guideUri treats any indicator below 0.7 as needing a conversation step.
	 */
	private static final double CONTINUE = 1.0;

	private static final double CHANGE_REDUCTION = 0.5;

	private static final double DISCONTINUE = 0.0;

	/**
	 * The result holds the module's data, the state name as misc mquState, the state's missing
	 * message if any and its indicator if any, so a _MISSING state leaves the indicator unset.
	 */
	@Override
	public Result calculate(Data data, Locale locale) {
		Result.Builder builder = new Result.Builder().setModel("mqu");
		builder.addData(data, MQU_DATA_PROPERTIES);

		State state = State.of(data);
		builder.addMisc("mquState", state.name());

		state.missing().ifPresent(builder::addMissing);
		state.indicator().ifPresent(builder::setIndicator);

		// An unset strategy reports only the strategy, and MQ_STRAT_NO needs nothing more. Any
		// other strategy needs discontinuation syndrome, self monitoring and monitoring, and each
		// unset one is reported separately. For example, another strategy with only self
		// monitoring set adds two print-missing messages.
		if (data.getMqStrategy() == MqStrategy.NULL) {
			builder.addPrintMissing(MISSING_FOR_PRINT_STRATEGY);
		}
		else if (data.getMqStrategy() != MqStrategy.MQ_STRAT_NO) {
			if (data.getDiscontinuationSyndrome() == MqDiscontinuationSyndrome.NULL) {
				builder.addPrintMissing(MISSING_FOR_PRINT_DISCONTINUATION_SYNDROME);
			}
			if (data.getSelfMonitoring() == MqSelfMonitoring.NULL) {
				builder.addPrintMissing(MISSING_FOR_PRINT_SELF_MONITORING);
			}
			if (data.getMonitoring() == Monitoring.NULL) {
				builder.addPrintMissing(MISSING_FOR_PRINT_MONITORING);
			}
		}

		return builder.build();
	}
}
