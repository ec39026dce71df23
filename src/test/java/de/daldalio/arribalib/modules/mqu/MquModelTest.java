/*
 * Tests how MquModel walks its chain of answers. State.of reads the answers held in one Data and
 * names the first answer that is missing or that ends the chain. calculate turns a full chain into
 * an INDICATOR risk or into a missing message, and the strategy answer decides which print-missing
 * messages appear. Within one test, each assertion builds on the answers set before it. JUnit
 * Jupiter creates a new instance for each test method, so the tests never share answers.
 */
package de.daldalio.arribalib.modules.mqu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.daldalio.arribalib.calc.Message;
import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.calc.PrintMissing;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.calc.Result.RiskType;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.modules.mqu.MquModel.State;
import de.daldalio.arribalib.types.MqAdverseEffects;
import de.daldalio.arribalib.types.MqAimInLiveChanged;
import de.daldalio.arribalib.types.MqEffectiveSecure;
import de.daldalio.arribalib.types.MqIndication;
import de.daldalio.arribalib.types.MqIntention;
import de.daldalio.arribalib.types.MqStrategy;
import de.daldalio.arribalib.types.MqSubjectiveBenefit;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MquModelTest {

	/**
	 * Is filled answer by answer during a test, so the order of the setter calls inside a test
	 * matters.
	 */
	private final Data data = new Data();

	/** Each answer in turn, along both branches, ends in the state named. */
	@Test
	void stateOfWalksTheAnswersToTheFirstMissingOrTerminalOne() {
		assertEquals(State.INDICATION_MISSING, State.of(data));
		// The intention is set while the indication is no, and the state still stops at
		// INDICATION_NO, so the indication is checked before the intention.
		data.setMqIndication(MqIndication.MQ_INDICATION_NO);
		data.setMqIntention(MqIntention.MQ_INT_SYMPTOMATIC);
		assertEquals(State.INDICATION_NO, State.of(data));
		// The intention is cleared before the indication turns to yes, so the next state is the
		// missing intention and not a later step.
		data.setMqIntention(MqIntention.NULL);
		data.setMqIndication(MqIndication.MQ_INDICATION_YES);
		assertEquals(State.INTENTION_MISSING, State.of(data));

		data.setMqIntention(MqIntention.MQ_INT_SYMPTOMATIC);
		assertEquals(State.SUBJECTIVE_BENEFIT_MISSING, State.of(data));
		data.setMqSubjectiveBenefit(MqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_NO);
		assertEquals(State.SUBJECTIVE_BENEFIT_NO, State.of(data));
		data.setMqSubjectiveBenefit(MqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_YES);
		// With a symptomatic intention and a subjective benefit of yes, the chain asks the
		// effectiveness question of the symptomatic branch, which has its own state apart from the
		// preventive one.
		assertEquals(State.EFFECTIVE_SECURE_SYMP_MISSING, State.of(data));
		data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_NO);
		assertEquals(State.EFFECTIVE_SECURE_SYMP_NO, State.of(data));
		data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES);
		assertEquals(State.ADVERSE_EFFECTS_MISSING, State.of(data));
		data.setMqAdverseEffects(MqAdverseEffects.MQ_ADVERSE_EFFECTS_NO);
		assertEquals(State.ADVERSE_EFFECTS_NO, State.of(data));

		// The preventive branch skips the subjective benefit and asks for the aim in life.
		data.setMqIntention(MqIntention.MQ_INT_PREVENTIVE);
		// The effectiveness answer from the symptomatic walk is cleared so the preventive walk
		// starts at its missing state. The benefit yes and the adverse effects no stay set.
		data.setMqEffectiveSecure(MqEffectiveSecure.NULL);
		assertEquals(State.EFFECTIVE_SECURE_PREV_MISSING, State.of(data));
		data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_NO);
		assertEquals(State.EFFECTIVE_SECURE_PREV_NO, State.of(data));
		data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES);
		assertEquals(State.AIM_IN_LIVE_CHANGED_MISSING, State.of(data));
		data.setMqAimInLiveChanged(MqAimInLiveChanged.MQ_AIM_IN_LIVE_CHANGED_YES);
		assertEquals(State.AIM_IN_LIVE_CHANGED_YES, State.of(data));
		data.setMqAimInLiveChanged(MqAimInLiveChanged.MQ_AIM_IN_LIVE_CHANGED_NO);
		// Answering no to the aim in life lets the walk reach the adverse effects answer, which is
		// still no from the symptomatic walk, so no new adverse effects answer is needed here.
		assertEquals(State.ADVERSE_EFFECTS_NO, State.of(data));
		data.setMqAdverseEffects(MqAdverseEffects.MQ_ADVERSE_EFFECTS_YES);
		assertEquals(State.ADVERSE_EFFECTS_YES, State.of(data));
	}

	/**
	 * Fills the symptomatic chain up to the adverse effects answer. The one missing answer gives a
	 * result with missings, no INDICATOR risk and a German message that names it. Answering yes
	 * completes the chain, and the indicator becomes exactly 0.5.
	 */
	@Test
	void adverseEffectsGiveHalfIndicatorAndAMissingAnswerGivesItsMessage() {
		data.setMqIndication(MqIndication.MQ_INDICATION_YES);
		data.setMqIntention(MqIntention.MQ_INT_SYMPTOMATIC);
		data.setMqSubjectiveBenefit(MqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_YES);
		data.setMqEffectiveSecure(MqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES);
		Result missing = new MquModel().calculate(data, Locale.GERMAN);
		assertTrue(missing.hasMissings());
		assertFalse(missing.getRisks().containsKey(RiskType.INDICATOR));
		// Compares the full German message text, so any change to that wording fails this test.
		assertEquals("Angabe fehlt: Nebenwirkungen", missing.getMessages().get(0).getMessage());

		data.setMqAdverseEffects(MqAdverseEffects.MQ_ADVERSE_EFFECTS_YES);
		Result result = new MquModel().calculate(data, Locale.GERMAN);
		assertFalse(result.hasMissings());
		assertEquals(0.5, result.getRisks().get(RiskType.INDICATOR));
	}

	/**
	 * The strategy alone decides what the print asks for. With no strategy, it asks for the
	 * strategy itself. MQ_STRAT_NO asks for nothing. MQ_STRAT_REDUCTION asks for the
	 * discontinuation syndrome, self monitoring and monitoring answers.
	 */
	@Test
	void printAsksForThePlanAnswersTheStrategyNeeds() {
		assertEquals(Set.of(MquMessage.MISSING_FOR_PRINT_STRATEGY), printMissings());
		data.setMqStrategy(MqStrategy.MQ_STRAT_NO);
		// An empty set means any print-missing message for MQ_STRAT_NO fails the test.
		assertEquals(Set.of(), printMissings());
		data.setMqStrategy(MqStrategy.MQ_STRAT_REDUCTION);
		assertEquals(Set.of(MquMessage.MISSING_FOR_PRINT_DISCONTINUATION_SYNDROME,
				MquMessage.MISSING_FOR_PRINT_SELF_MONITORING, MquMessage.MISSING_FOR_PRINT_MONITORING), printMissings());
	}

	/**
	 * Runs a full calculation and keeps only the ids of PrintMissing messages. Collecting them
	 * into a set makes the comparison ignore order and duplicates.
	 */
	private Set<MessageId> printMissings() {
		List<Message> messages = new MquModel().calculate(data, Locale.GERMAN).getMessages();
		return messages.stream().filter(PrintMissing.class::isInstance).map(Message::getId).collect(Collectors.toSet());
	}
}
