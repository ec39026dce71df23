/*
 * Plain string constants grouped by name prefix, such as actions, resource keys, preferences and
 * namespaces; value() and toString() both return the stored literal.
 */
package de.daldalio.arribalib.constants;

public enum Strings implements Constant<String> {
    SHOW_INFO_PREFIX("info/"),
    SHOW_BALANCE_PREFIX("balance/"),
    SHOW_PROGNOSIS_PREFIX("prognosis/"),
    DEFAULT_LANGUAGE("de"),
    // Actions
    AC_SHOW_MAIN("showMain"),
    AC_SHOW_OVERVIEW("showOverview"),
    // resource keys
    ROLLOVER_ICON("rolloverIcon"),
    PRESSED_ICON("pressedIcon"),
    TEXT_PLAIN("textPlain"),
    NEW_LICENCE("newLicence"),
    ZOOM_SPEC("zoomSpec"),
    /**
     * Unlike the other preference entries, this value is an absolute slash-separated path rather
     * than a single word.
     */
    PREFERENCE_ROOT("/de/daldalio/arriba"),
    PREFERENCE_TRIAL_DATA("trialData"),
    PREFERENCE_FEEDBACK_STORE("feedbackStore"),
    PREFERENCE_FEEDBACKS("feedbacks"),
    PREFERENCE_LICENCE("licence"),
    PREFERENCE_LICENCE_WARNING_DISPLAY_DATES("licenceWarningDisplayDates"),
    PREFERENCE_JAVA_VERSION_WARNING_DISPLAY_DATES("javaVersionWarningDisplayDates"),
    PREFERENCE_ADDRESS_LINE_PREFIX("officeAddressLine"),
    PREFERENCE_LAST_SELECTED_DISTRICT_ID("lastSelectedDistrictId"),
    PREFERENCE_DEFAULT_DISTRICT_CHECKED_IN_2013_Q1("defaultDistrictCheckedIn2013Q1"),
    PREFERENCE_EXP_LOCAL_OFFERS("expLocalOffers"),
    NAMESPACE_CVR("http://earriba.de/ns/cvr"),
    NAMESPACE_ARRIBA("http://daldalio.de/ns/arriba"),
    /**
     * This is the same URI string as Namespace.AOK.uri(), but the two are separate constants, so
     * changing one does not change the other.
     */
    NAMESPACE_AOK("http://daldalio.de/ns/arriba/aok"),
    SYSTEM_PREFERENCE_TEST_USER_PDF("arriba.test.user.pdf"),
    SYSTEM_PREFERENCE_TEST_USAGE_THRESHOLD_MILLIS("arriba.test.usage.threshold.millis"),
    IS_DUMMY("IS_DUMMY");

    private final String value;

    Strings(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the literal rather than the enum name, so string concatenation with
        // SHOW_INFO_PREFIX yields "info/", not "SHOW_INFO_PREFIX".
        return value;
    }
}
