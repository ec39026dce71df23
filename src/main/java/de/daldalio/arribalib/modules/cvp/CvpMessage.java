package de.daldalio.arribalib.modules.cvp;

import de.daldalio.arribalib.calc.MessageId;
import de.daldalio.arribalib.util.Messages;

import java.util.Locale;

/**
 * Keys to entries in a localized properties resource bundle.
 */
public enum CvpMessage implements MessageId {

    /**
     * Constant names are the property keys used in the bundle, because id() and format look
     * entries up by name(). Renaming a constant therefore requires renaming its key.
     */
    MODULE_ICON_BASENAME(),
    MODULE_LINE1(),
    MODULE_LINE2(),
    MODULE_TOOLTIP(),

    /** Text naming the language of the messages; Result writes it as its language attribute. */
    LANGUAGE(),

    MISSING_AGE(),
    MISSING_SYSTOLIC_BLOOD_PRESSURE(),
    MISSING_TOTAL_CHOLESTEROL(),
    MISSING_HDL_CHOLESTEROL(),
    MISSING_HBA1C(),
    MISSING_CVP_ALT_RISK(),

    WARN_SELF_CVD(),
    WARN_SYSTOLIC_BLOOD_PRESSURE(),
    WARN_TOTAL_CHOLESTEROL(),
    WARN_HBA1C(),

    HINT_USE_STATIN_GBA(),
    HINT_CVP_ALT_RISK_USED(),
    HINT_NO_HDL_CHOLESTEROL(),
    HINT_USE_ASPIRIN_PRIMARY_PREVENTION(),
    ;

    private Messages messages = Messages.forClass(CvpMessage.class);

    /**
     * Retrieve unique MessageId, a.k.a. resource property key.
     * 
     * @return Message key
     */
    @Override
    public String id() { return name(); }
    
    /**
     * Format String entry with substitutes, using Locale.getDefault()
     */
    @Override
    public String format(Object... args) {
        // Both the lookup and the formatting use the default locale. Too few args for the
        // placeholders makes String.format throw.
        return String.format(messages.getString(name()), args);
    }
    
    /** Format String entry with substitutes, using given Locale. */
    @Override
    public String format(Locale locale, Object... args) {
        String format = messages.getString(name(), locale);
        // The given locale controls both which bundle entry is used and how numbers and dates are
        // formatted.
        return String.format(locale, format, args);
    }
}
