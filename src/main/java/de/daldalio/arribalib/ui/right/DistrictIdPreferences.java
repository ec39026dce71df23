package de.daldalio.arribalib.ui.right;

import de.daldalio.arribalib.constants.Strings;

import java.util.prefs.Preferences;

/**
 * Keeps the last selected district id in the user preferences under the application root node.
 */
class DistrictIdPreferences {
    private final Preferences prefs = Preferences.userRoot()
            .node(Strings.PREFERENCE_ROOT.value());

    /**
     * Reads district_id from prefs.
     * @return the last value ("0" is read as "0000"), or "" if none has been set. See {@link #write(String)}.
     */
    String read() {

        String districtIdFromPrefs = prefs.get(Strings.PREFERENCE_LAST_SELECTED_DISTRICT_ID.value(), "");

        // one-time special treatment of former default district 1574 -> 0
        if (!defaultDistrictIsChecked()) {
            if ("1574".equals(districtIdFromPrefs)) {
                districtIdFromPrefs = "0";
                write(districtIdFromPrefs);
            }
            writeDefaultDistrictIsChecked(true);
        }

        // "0" is normalised to "0000" and written back, including a migrated "1574". An empty
        // value is returned unchanged.
        if (districtIdFromPrefs.equals("0")) {
            districtIdFromPrefs = "0000";
            write(districtIdFromPrefs);
        }

        return districtIdFromPrefs;
    }

    /**
     * Write selected district id value to prefs.
     * @param currentDistrictId the district id to store
     */
    void write(String currentDistrictId) {
        prefs.put(Strings.PREFERENCE_LAST_SELECTED_DISTRICT_ID.value(), currentDistrictId);
    }

    /**
     * @return the last value, or false if none has been set. See {@link #writeDefaultDistrictIsChecked(boolean)}.
     */
    boolean defaultDistrictIsChecked() {
        return prefs.getBoolean(Strings.PREFERENCE_DEFAULT_DISTRICT_CHECKED_IN_2013_Q1.value(), false);
    }

    /**
     * Checked default district flag.
     * @param value the flag to store
     */
    void writeDefaultDistrictIsChecked(boolean value) {
        prefs.putBoolean(Strings.PREFERENCE_DEFAULT_DISTRICT_CHECKED_IN_2013_Q1.value(), value);
    }
}
