/*
 * Builds the mqu consultation screen as a horizontal split, with three steps on the left
 * (evaluation, conversation, plan) and result views on the right. Both sides are driven by
 * property-change listeners on the consultation's shared data. A change to a traffic-light answer
 * re-checks the evaluation continue button, brings the traffic lights tab forward and clears the
 * conversation step. A chosen step enables the plan button and shows the guide, and a change to a
 * plan answer shows the print tab. A stop watch runs while the pane is attached, and toSax reports
 * that time.
 */
package de.daldalio.arribalib.modules.mqu;

import static de.daldalio.arribalib.constants.Dimensions.LEFT_PANE_PREFERRED_SIZE;
import static de.daldalio.arribalib.constants.Dimensions.RIGHT_PANE_PREFERRED_SIZE;
import static de.daldalio.arribalib.constants.L10n.CONVERSATION_PANEL_TITLE;
import static de.daldalio.arribalib.constants.L10n.EVALUATION_PANEL_TITLE;
import static de.daldalio.arribalib.constants.L10n.PLAN_PANEL_TITLE;
import static de.daldalio.arribalib.constants.L10n.PRINT_PANEL_TITLE;
import static de.daldalio.arribalib.data.Data.Property.DISCONTINUATION_SYNDROME;
import static de.daldalio.arribalib.data.Data.Property.MONITORING;
import static de.daldalio.arribalib.data.Data.Property.MQ_ADVERSE_EFFECTS;
import static de.daldalio.arribalib.data.Data.Property.MQ_AIM_IN_LIVE_CHANGED;
import static de.daldalio.arribalib.data.Data.Property.MQ_CONVERSATION_STEP;
import static de.daldalio.arribalib.data.Data.Property.MQ_EFFECTIVE_SECURE;
import static de.daldalio.arribalib.data.Data.Property.MQ_INDICATION;
import static de.daldalio.arribalib.data.Data.Property.MQ_INTENTION;
import static de.daldalio.arribalib.data.Data.Property.MQ_STRATEGY;
import static de.daldalio.arribalib.data.Data.Property.MQ_SUBJECTIVE_BENEFIT;
import static de.daldalio.arribalib.data.Data.Property.SELF_MONITORING;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.ADVERSE_EFFECTS_NO;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.ADVERSE_EFFECTS_YES;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.AIM_IN_LIVE_CHANGED_YES;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.EFFECTIVE_SECURE_PREV_NO;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.EFFECTIVE_SECURE_SYMP_NO;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.INDICATION_NO;
import static de.daldalio.arribalib.modules.mqu.MquModel.State.SUBJECTIVE_BENEFIT_NO;
import static de.daldalio.arribalib.types.MqConversationStep.NULL;
import static java.lang.String.format;

import de.daldalio.arriba.shared.modules.ModuleId;
import de.daldalio.arribalib.calc.Model;
import de.daldalio.arribalib.calc.Result;
import de.daldalio.arribalib.constants.L10n;
import de.daldalio.arribalib.data.Consultation;
import de.daldalio.arribalib.data.Data;
import de.daldalio.arribalib.data.Data.Property;
import de.daldalio.arribalib.modules.UsageStopWatch;
import de.daldalio.arribalib.modules.mqu.MquModel.State;
import de.daldalio.arribalib.sax.SaxEmitter;
import de.daldalio.arribalib.types.MqConversationStep;
import de.daldalio.arribalib.ui.left.LeftPanel;
import de.daldalio.arribalib.ui.right.CliPanel;
import de.daldalio.arribalib.ui.right.DataPanel;
import de.daldalio.arribalib.ui.right.FeedbackPanel;
import de.daldalio.arribalib.ui.right.InfoPanel;
import de.daldalio.arribalib.ui.right.MemoryTabbedPane;
import de.daldalio.arribalib.ui.right.MultiPropertyDataPanel;
import de.daldalio.arribalib.ui.right.PrintPanel;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Panels and listeners are wired once in the constructor, and the stop watch is the only state
 * kept in a field.
 */
class MquMain extends JSplitPane implements SaxEmitter {

	/** Activity states which make the continue to conversation button enabled or disabled. */
	private static final Set<State> CONTINUE_TO_CONVERSATION_ENABLER =
			EnumSet.of(INDICATION_NO, EFFECTIVE_SECURE_PREV_NO, EFFECTIVE_SECURE_SYMP_NO,
					AIM_IN_LIVE_CHANGED_YES, SUBJECTIVE_BENEFIT_NO, ADVERSE_EFFECTS_NO, ADVERSE_EFFECTS_YES);

	/**
	 * These are the six answers State.of reads, so a change to any of them can move the
	 * consultation to another state.
	 */
	private static final Set<String> TRAFFIC_LIGHT_PROPERTY_NAMES =
			Stream.of(MQ_INDICATION, MQ_INTENTION, MQ_SUBJECTIVE_BENEFIT, MQ_EFFECTIVE_SECURE,
							MQ_AIM_IN_LIVE_CHANGED, MQ_ADVERSE_EFFECTS)
					.map(Property::propertyName).collect(Collectors.toSet());

	/**
	 * These are the plan answers, the same properties that MquModel reports as missing for print.
	 */
	private static final Set<String> PLAN_PROPERTY_NAMES =
			Stream.of(MQ_STRATEGY, DISCONTINUATION_SYNDROME, SELF_MONITORING, MONITORING)
					.map(Property::propertyName).collect(Collectors.toSet());
	/**
	 * Set by initStopWatch from the constructor, so it exists before toSax can run.
	 */
	private UsageStopWatch usageStopWatch;

	MquMain(Consultation consultation) {
		setOrientation(HORIZONTAL_SPLIT);
		initStopWatch();

		JPanel evaluationPane = new JPanel(new BorderLayout());
		evaluationPane.setMinimumSize(LEFT_PANE_PREFERRED_SIZE.value());
		MquAnamnesisPanel anamnesisPanel = new MquAnamnesisPanel(consultation);
		evaluationPane.add(anamnesisPanel, BorderLayout.NORTH);
		JPanel conversationPane = new JPanel(new BorderLayout());
		MquConversationPanel conversationPanel = new MquConversationPanel(consultation);
		conversationPane.add(conversationPanel, BorderLayout.NORTH);
		JPanel planPane = new JPanel(new BorderLayout());
		LeftPanel planPanel = new MquPlanPanel(consultation);
		planPane.add(planPanel, BorderLayout.NORTH);

		JTabbedPane leftPane = new JTabbedPane();
		leftPane.setName("left");
		leftPane.addTab(EVALUATION_PANEL_TITLE.value(), evaluationPane);
		JButton continueToConversation = anamnesisPanel.getContinueButton();
		// Enables the evaluation continue button only when State.of yields a state with no missing
		// answer, which is exactly the seven states in CONTINUE_TO_CONVERSATION_ENABLER. The check
		// is queued with invokeLater and reads the data when it runs, not the event values.
		// Example: indication yes, intention symptomatic and subjective benefit unset give
		// SUBJECTIVE_BENEFIT_MISSING, which disables the button.
		consultation.getData().addPropertyChangeListener(evt -> {
			if (TRAFFIC_LIGHT_PROPERTY_NAMES.contains(evt.getPropertyName())) {
				SwingUtilities.invokeLater(() -> continueToConversation.setEnabled(
						CONTINUE_TO_CONVERSATION_ENABLER.contains(State.of(consultation.getData()))));
			}
		});
		continueToConversation.addActionListener(actionEvent -> leftPane.setSelectedComponent(conversationPane));
		leftPane.addTab(CONVERSATION_PANEL_TITLE.value(), conversationPane);
		JButton continueToPlan = conversationPanel.getContinueButton();
		// Runs directly, without invokeLater. Any step other than NULL enables the plan button,
		// and the step reset in the traffic-light listener below disables it again.
		consultation.getData().addPropertyChangeListener(MQ_CONVERSATION_STEP.propertyName(),
				evt -> continueToPlan.setEnabled(evt.getNewValue() != NULL));
		continueToPlan.addActionListener(actionEvent -> leftPane.setSelectedComponent(planPane));
		leftPane.addTab(PLAN_PANEL_TITLE.value(), planPane);
		// Left tab switches are reported to the consultation's timeout monitor.
		leftPane.addChangeListener(consultation.getTimeoutMonitor());

		setLeftComponent(leftPane);

		Model model = new MquModel();
		// Given to the HTML panels as base URL, together with relative page names such as guide/…
		// and balance/….
		URL baseUrl = MquMain.class.getResource("html/error404.html");
		DataPanel trafficLightsPanel = new MquTrafficLightsPanel(model, consultation);
		// The guide page is chosen by guideUri and reloaded on any data change whose property name
		// starts with mq.
		MultiPropertyDataPanel guidePanel =
				new MultiPropertyDataPanel(consultation, baseUrl, MquMain::guideUri,
						evt -> evt.getPropertyName().startsWith("mq"));
		// Balance has one page per state regardless of conversation step, e.g.
		// balance/ADVERSE_EFFECTS_YES.html.
		MultiPropertyDataPanel balancePanel =
				new MultiPropertyDataPanel(consultation, baseUrl,
						data -> format("balance/%s.html", MquModel.State.of(data)),
						evt -> evt.getPropertyName().startsWith("mq"));
		InfoPanel infoPanel = new InfoPanel(consultation, baseUrl, true, false);
		PrintPanel printPanel = new MquPrintPanel(model, consultation);
		FeedbackPanel feedbackPanel = new FeedbackPanel(consultation, ModuleId.MQU);

		// Info buttons on all three left panels open their content in infoPanel, and info and
		// balance clicks are also reported to the timeout monitor.
		anamnesisPanel.addInfoButtonsListener(infoPanel);
		anamnesisPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		anamnesisPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		conversationPanel.addInfoButtonsListener(infoPanel);
		conversationPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		conversationPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());
		planPanel.addInfoButtonsListener(infoPanel);
		planPanel.addInfoButtonsListener(consultation.getTimeoutMonitor());
		planPanel.addBalanceButtonsListener(consultation.getTimeoutMonitor());

		MemoryTabbedPane rightPane = new MemoryTabbedPane();
		rightPane.setName("right");
		rightPane.addTab(L10n.TRAFFIC_LIGHTS_PANEL_TITLE.value(), trafficLightsPanel);
		// When a traffic-light answer changes, the right side jumps back to the traffic lights and
		// the conversation step is cleared, so a step picked for the previous state does not carry
		// over into guideUri. Clearing the step notifies the step listeners, which disable the
		// plan button and skip selecting the guide.
		consultation.getData()
				.addPropertyChangeListener(evt -> {
					if (TRAFFIC_LIGHT_PROPERTY_NAMES.contains(evt.getPropertyName())) {
						SwingUtilities.invokeLater(() -> {
							rightPane.setSelectedComponent(trafficLightsPanel);
							consultation.getData().setMqConversationStep(NULL);
						});
					}
				});
		rightPane.addTab(L10n.GUIDE_PANEL_TITLE.value(), guidePanel);
		// Any step other than NULL brings the guide tab forward on the event thread.
		consultation.getData().addPropertyChangeListener(MQ_CONVERSATION_STEP.propertyName(), evt -> {
			if (!evt.getNewValue().equals(NULL)) {
				SwingUtilities.invokeLater(() -> rightPane.setSelectedComponent(guidePanel));
			}
		});
		rightPane.addTab(L10n.BALANCE_PANEL_TITLE.value(), balancePanel);
		rightPane.addTab(L10n.INFO_PANEL_TITLE.value(), infoPanel);
		rightPane.addTab(PRINT_PANEL_TITLE.value(), printPanel);
		// A change to any plan answer brings the print tab forward.
		consultation.getData()
				.addPropertyChangeListener(event -> {
					if (PLAN_PROPERTY_NAMES.contains(event.getPropertyName())) {
						SwingUtilities.invokeLater(() -> rightPane.setSelectedComponent(printPanel));
					}
				});
		rightPane.addTab(L10n.FEEDBACK_PANEL_TITLE.value(), feedbackPanel);
		// The Cli tab is added only if its data is showing when this pane is built, and later
		// changes neither add nor remove it.
		if (consultation.getCliPanelData().isShowing()) {
			rightPane.addTab("Cli", new CliPanel(consultation));
		}
		rightPane.addChangeListener(consultation.getTimeoutMonitor());
		rightPane.setMinimumSize(RIGHT_PANE_PREFERRED_SIZE.value());
		setRightComponent(rightPane);
	}

	/**
	 * Picks the guide page for the current state. States with an indicator below 0.7 are the
	 * discontinue (0.0) and change/reduction (0.5) ones; they get one page per conversation step.
	 * For example, ADVERSE_EFFECTS_YES with a step name ending in _2 gives
	 * guide/ADVERSE_EFFECTS_YES_2.html, and with no step it gives the fixed
	 * MISSING_CONVERSATION_STEP page. Missing states, which have no indicator, and
	 * ADVERSE_EFFECTS_NO (1.0) get guide/<state>.html.
	 */
	static String guideUri(Data data) {
		State state = State.of(data);
		if (state.indicator().isPresent() && (state.indicator().getAsDouble() < 0.7)) {
			if (data.getMqConversationStep() != MqConversationStep.NULL) {
				return format("guide/%s%s.html", state, numerator(data.getMqConversationStep()));
			}
			else {
				return "guide/MISSING_CONVERSATION_STEP.html";
			}
		}
		return format("guide/%s.html", state);
	}

	/**
	 * Returns the step name from its last underscore onward, underscore included. A name without
	 * an underscore makes lastIndexOf return -1, and substring then throws.
	 */
	private static String numerator(MqConversationStep mqConversationStep) {
		int beginIndex = mqConversationStep.name().lastIndexOf('_');
		return mqConversationStep.name().substring(beginIndex);
	}

	/**
	 * JComponent fires ancestor with the parent when it is added and with null when it is removed,
	 * so the watch runs only while this pane sits in a component hierarchy.
	 */
	private void initStopWatch() {
		usageStopWatch = new UsageStopWatch();
		addPropertyChangeListener("ancestor", evt -> usageStopWatch.setRunning(evt.getNewValue() != null));
	}

	/**
	 * Unlike MquModel.calculate, adds no data or state: only the model name and, when the stop
	 * watch has a value, that value as misc usageTime.
	 */
	@Override
	public void toSax(ContentHandler handler) throws SAXException {
		Result.Builder builder = new Result.Builder().setModel("mqu");
		usageStopWatch.usageTime().ifPresent(time -> builder.addMisc("usageTime", Long.toString(time)));
		builder.build().toSax(handler);
	}
}
