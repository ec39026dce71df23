/*
 * Keys for localized texts: each constant's name is looked up in a Messages instance bound to this
 * enum class, so the text comes from resources rather than from the code.
 */
package de.daldalio.arribalib.constants;

import de.daldalio.arribalib.util.Messages;

public enum L10n implements Constant<String> {
    CVP_SINGLE_FRAME_TITLE,
    LIBRARY_FRAME_TITLE,
    ANAMNESIS_PANEL_TITLE,
    ANAMNESIS_AND_PREFERENCES_PANEL_TITLE,
    TREATMENT_PANEL_TITLE,
    DENSITOMETRY_PANEL_TITLE,
    EVALUATION_PANEL_TITLE,
    CONVERSATION_PANEL_TITLE,
    PLAN_PANEL_TITLE,
    PROCEDURE_PANEL_TITLE,
    BAR_PANEL_TITLE,
    SMILEYS_PANEL_TITLE,
    TRAFFIC_LIGHTS_PANEL_TITLE,
    DIAGRAM_PANEL_TITLE,
    LIFETIME_PANEL_TITLE,
    INFO_PANEL_TITLE,
    GUIDE_PANEL_TITLE,
    REMINDER_PANEL_TITLE,
    PRINT_PANEL_TITLE,
    BALANCE_PANEL_TITLE,
    CONSEQUENCE_PANEL_TITLE,
    OUTCOME_PANEL_TITLE,
    EFFECTS_PANEL_TITLE,
    DIAGNOSTIC_PANEL_TITLE,
    FEEDBACK_PANEL_TITLE,
    SCALE_PANEL_TITLE,
    PREPARE_PANEL_TITLE,
    INTENSITY_PANEL_TITLE,
    INTERVENTION_PANEL_TITLE,
    CATALOGUE_PANEL_TITLE,
    YES,
    NO,
    OK,
    CANCEL,
    ALPHA_UNTIL,
    BETA_UNTIL;

    /**
     * This is an instance field, so every constant obtains its own Messages from forClass, and all
     * of them pass the same class.
     */
    private final Messages messages = Messages.forClass(L10n.class);

    @Override
    public String value() {
        // The lookup runs on every call and nothing is cached, so the result is whatever Messages
        // returns at that moment; for example, YES looks up the key "YES".
        return messages.getString(name());
    }

    @Override
    public String toString() {
        // Performs the same lookup as value().
        return messages.getString(name());
    }
}
