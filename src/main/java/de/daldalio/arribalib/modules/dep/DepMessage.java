package de.daldalio.arribalib.modules.dep;

import de.daldalio.arribalib.calc.MessageId;

/**
 * Identifiers for module labels and the texts of the PHQ-9 diagnostic panel. PHQ9_QUESTION_A to
 * PHQ9_QUESTION_I must stay in this order without other constants between them, because the
 * diagnostic panel takes them as one range.
 */
public enum DepMessage implements MessageId {

    MODULE_ICON_BASENAME,
    MODULE_LINE1,
    MODULE_LINE2,
    MODULE_TOOLTIP,

    PHQ9_MAIN_QUESTION,
    PHQ9_QUESTION_A,
    PHQ9_QUESTION_B,
    PHQ9_QUESTION_C,
    PHQ9_QUESTION_D,
    PHQ9_QUESTION_E,
    PHQ9_QUESTION_F,
    PHQ9_QUESTION_G,
    PHQ9_QUESTION_H,
    PHQ9_QUESTION_I,

    PHQ9_EVALUATION_TITLE,
    PHQ9_MISSING_ANSWERS,
    PHQ9_POINTS,
    PHQ9_EVALUATION,
    PHQ9_EVALUATION_0,
    PHQ9_EVALUATION_1,
    PHQ9_EVALUATION_2,
    PHQ9_EVALUATION_3,
    PHQ9_EVALUATION_4,
    PHQ9_ADOPT,

    SUICIDE_WARNING,
    SUICIDE_DIALOG_TITLE,
    SUICIDE_DIALOG_MESSAGE;
}
