/*
 * Ties a preference screen of voice prompt switches and number fields to SettingsStore. onCreate
 * inflates the screen and calls initPreferences, which looks up each preference by key, loads the
 * stored values or defaults, and registers this fragment as listener. onPreferenceChange then
 * dispatches on the key. A switch copies its boolean straight to the store, while a number field
 * must pass isValidInput and its own range rule. Returning false rejects the edit, so the
 * preference keeps its old value.
 */
package unnamed;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import cn.rainbow.drone.R;

/**
 * Voice prompt settings. Each accepted change goes to SettingsStore and, for the number fields, is
 * mirrored into the preference's summary and dialog text.
 */
public class VoicePromptSettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * References resolved by key in initPreferences. All of them are null until onCreate has run.
     */
    public SwitchPreference showVoicePromptPref;
    public SwitchPreference heightPromptPref;
    public SwitchPreference distancePromptPref;
    public SwitchPreference speedPromptPref;
    public SwitchPreference batteryPromptPref;
    public EditTextPreference feedbackFrequencyPref;
    public EditTextPreference warningFrequencyPref;
    public EditTextPreference electricThresholdPref;
    public SwitchPreference obstaclePref;
    public EditTextPreference gpsWarningPref;

    // Accepts non-empty input shorter than 9 characters; otherwise shows a failure toast
    public final boolean isValidInput(String input) {
        // Both rejection branches show the same failure toast. The limit of 8 characters keeps an
        // all-digit value within int range for the later parseInt: 99999999 is let through, and
        // any 9-character input is refused here.
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(
                            getActivity(),
                            getActivity().getResources().getString(R.string.fail),
                            Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (input.length() < 9) {
            return true;
        }
        Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(R.string.fail),
                        Toast.LENGTH_SHORT)
                .show();
        return false;
    }

    /**
     * Must run after addPreferencesFromResource. findPreference returns null for a key not yet on
     * the screen, and every later line dereferences these results.
     */
    public final void initPreferences() {

        showVoicePromptPref = (SwitchPreference) findPreference("show_voice_prompt");
        heightPromptPref = (SwitchPreference) findPreference("height_prompt");
        distancePromptPref = (SwitchPreference) findPreference("distance_prompt");
        speedPromptPref = (SwitchPreference) findPreference("speed_prompt");
        batteryPromptPref = (SwitchPreference) findPreference("battery_prompt");
        obstaclePref = (SwitchPreference) findPreference("obstacle_avoidance");

        electricThresholdPref = (EditTextPreference) findPreference("electric_threshold");
        feedbackFrequencyPref = (EditTextPreference) findPreference("feedback_frequency");
        warningFrequencyPref = (EditTextPreference) findPreference("warning_frequency");
        gpsWarningPref = (EditTextPreference) findPreference("gps_warning");

        // Titles come from string resources here, replacing whatever the XML declares.
        feedbackFrequencyPref.setTitle(
                getActivity().getResources().getString(R.string.feedback_freq));
        warningFrequencyPref.setTitle(
                getActivity().getResources().getString(R.string.warning_feedback_freq));
        electricThresholdPref.setTitle(
                getActivity().getResources().getString(R.string.electric_quantity_alarm));
        gpsWarningPref.setTitle(
                getActivity().getResources().getString(R.string.gps_warning_threshold));

        // Defaults apply when nothing is stored: the voice prompt, battery and obstacle switches
        // are on, and the height, distance and speed switches are off.
        showVoicePromptPref.setChecked(SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true));
        heightPromptPref.setChecked(
                SettingsStore.getBoolean(PrefKeys.HEIGHT_PROMPT, false));
        distancePromptPref.setChecked(
                SettingsStore.getBoolean(PrefKeys.DISTANCE_PROMPT, false));
        speedPromptPref.setChecked(
                SettingsStore.getBoolean(PrefKeys.SPEED_PROMPT, false));
        batteryPromptPref.setChecked(
                SettingsStore.getBoolean(PrefKeys.BATTERY_PROMPT, true));
        obstaclePref.setChecked(
                SettingsStore.getBoolean(PrefKeys.OBSTACLE_AVOIDANCE, true));

        // Each number field shows its stored value as the summary seen in the list. Defaults are
        // 20 for feedback, 60 for warning, 30 for the electric threshold and 5 for GPS.
        feedbackFrequencyPref.setSummary(
                String.valueOf(SettingsStore.getInt(PrefKeys.FEEDBACK_FREQUENCY, 20)));
        // The warning and threshold values use literal keys rather than PrefKeys constants.
        // onPreferenceChange writes to the same literals, so the two places must stay identical.
        warningFrequencyPref.setSummary(
                String.valueOf(SettingsStore.getInt("a7c99f171ccfde50fadbb78b3337069771c4bd9204b1a86a", 60)));
        electricThresholdPref.setSummary(
                String.valueOf(SettingsStore.getInt("a76c4afa1506d476bc554bb2b1f3f107d763faa3306c86d5", 30)));
        gpsWarningPref.setSummary(
                String.valueOf(SettingsStore.getInt(PrefKeys.GPS_WARNING, 5)));

        // setText puts the same number into the edit dialog's field, so the dialog opens showing
        // what the summary shows.
        feedbackFrequencyPref.setText(
                String.valueOf(SettingsStore.getInt(PrefKeys.FEEDBACK_FREQUENCY, 20)));
        warningFrequencyPref.setText(
                String.valueOf(SettingsStore.getInt("a7c99f171ccfde50fadbb78b3337069771c4bd9204b1a86a", 60)));
        electricThresholdPref.setText(
                String.valueOf(SettingsStore.getInt("a76c4afa1506d476bc554bb2b1f3f107d763faa3306c86d5", 30)));
        gpsWarningPref.setText(
                String.valueOf(SettingsStore.getInt(PrefKeys.GPS_WARNING, 5)));

        // All ten preferences report to this fragment, so every edit passes through the key switch
        // in onPreferenceChange.
        showVoicePromptPref.setOnPreferenceChangeListener(this);
        heightPromptPref.setOnPreferenceChangeListener(this);
        distancePromptPref.setOnPreferenceChangeListener(this);
        speedPromptPref.setOnPreferenceChangeListener(this);
        batteryPromptPref.setOnPreferenceChangeListener(this);
        obstaclePref.setOnPreferenceChangeListener(this);
        electricThresholdPref.setOnPreferenceChangeListener(this);
        feedbackFrequencyPref.setOnPreferenceChangeListener(this);
        warningFrequencyPref.setOnPreferenceChangeListener(this);
        gpsWarningPref.setOnPreferenceChangeListener(this);

        // Click listeners are added for the four number fields. onPreferenceClick does nothing
        // beyond returning true.
        electricThresholdPref.setOnPreferenceClickListener(this);

        // Copies the summary just loaded back into the text, so the dialog and the list agree on
        // the threshold.
        electricThresholdPref.setText(electricThresholdPref.getSummary().toString());

        feedbackFrequencyPref.setOnPreferenceClickListener(this);
        warningFrequencyPref.setOnPreferenceClickListener(this);
        gpsWarningPref.setOnPreferenceClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen has to be inflated before initPreferences looks preferences up by key.
        addPreferencesFromResource(R.xml.voice_setting);

        initPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A key not matched by any case falls through to return true, and the change is accepted
        // without touching SettingsStore.
        String key = preference.getKey();
        switch (key) {
            case "show_voice_prompt":
                // For a switch, newValue is a Boolean, so equals(true) compares it with the boxed
                // true value. The stored flag always matches the switch's new state.
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.SHOW_VOICE_PROMPT, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.SHOW_VOICE_PROMPT, false);
                }
                break;
            case "height_prompt":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.HEIGHT_PROMPT, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.HEIGHT_PROMPT, false);
                }
                break;
            case "distance_prompt":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.DISTANCE_PROMPT, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.DISTANCE_PROMPT, false);
                }
                break;
            case "speed_prompt":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.SPEED_PROMPT, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.SPEED_PROMPT, false);
                }
                break;
            case "battery_prompt":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.BATTERY_PROMPT, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.BATTERY_PROMPT, false);
                }
                break;
            case "obstacle_avoidance":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(PrefKeys.OBSTACLE_AVOIDANCE, true);
                } else {
                    SettingsStore.putBoolean(PrefKeys.OBSTACLE_AVOIDANCE, false);
                }
                break;
            case "electric_threshold":
                // isValidInput has already shown the failure toast; returning here leaves
                // SettingsStore and the field unchanged.
                if (!isValidInput(newValue.toString())) {
                    return false;
                }
                // isValidInput has already refused empty input, so this test passes for every
                // value that reaches it.
                if (!TextUtils.isEmpty(newValue.toString())) {
                    // Values above 100 are refused without a toast. For example, 85 is shown and
                    // stored with a success toast, while 150 returns false and leaves the old
                    // threshold in place.
                    if (Integer.parseInt(newValue.toString()) > 100) {
                        return false;
                    }
                    electricThresholdPref.setSummary(newValue.toString());
                    electricThresholdPref.setText(newValue.toString());
                    // Written under the same literal key that initPreferences reads for this
                    // field.
                    SettingsStore.putInt(
                            "a76c4afa1506d476bc554bb2b1f3f107d763faa3306c86d5",
                            Integer.parseInt(newValue.toString()));
                    Toast.makeText(
                                    getActivity(),
                                    getActivity().getResources().getString(R.string.successful),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case "feedback_frequency":
                // The same length and emptiness check as the threshold applies here.
                if (!isValidInput(newValue.toString())) {
                    return false;
                }
                if (!TextUtils.isEmpty(newValue.toString()) && newValue.toString().length() < 9) {
                    // A minimum of 20 applies and is reported with a long toast. For example, 15
                    // is refused and 20 or more is shown and stored.
                    if (Integer.valueOf(newValue.toString()) < 20) {
                        Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(R.string.speech_frequency_minimum),
                                        Toast.LENGTH_LONG)
                                .show();
                        return false;
                    } else {
                        feedbackFrequencyPref.setSummary(newValue.toString());
                        feedbackFrequencyPref.setText(newValue.toString());
                        SettingsStore.putInt(PrefKeys.FEEDBACK_FREQUENCY, Integer.parseInt(newValue.toString()));
                        Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(R.string.successful),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case "warning_frequency":
                if (!isValidInput(newValue.toString())) {
                    return false;
                }
                if (!TextUtils.isEmpty(newValue.toString())) {
                    // Same minimum of 20 as the feedback field, without repeating the length test
                    // that isValidInput already applied.
                    if (Integer.valueOf(newValue.toString()) < 20) {
                        Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(R.string.speech_frequency_minimum),
                                        Toast.LENGTH_LONG)
                                .show();
                        return false;
                    } else {
                        warningFrequencyPref.setSummary(newValue.toString());
                        warningFrequencyPref.setText(newValue.toString());
                        // Written under the same literal key that initPreferences reads for the
                        // warning field.
                        SettingsStore.putInt(
                                "a7c99f171ccfde50fadbb78b3337069771c4bd9204b1a86a",
                                Integer.parseInt(newValue.toString()));
                        Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(R.string.successful),
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case "gps_warning":
                if (!isValidInput(newValue.toString())) {
                    return false;
                }
                // No range rule applies to this field, so values such as 0 or 500 are accepted.
                if (!TextUtils.isEmpty(newValue.toString())) {
                    // The value is written twice: first under a literal key, then under
                    // PrefKeys.GPS_WARNING, which is the key initPreferences reads back.
                    SettingsStore.putInt(
                            "a76c4afa1506d47633842ede2733cf526764816f5beedc9ccf383b03e7854a53",
                            Integer.parseInt(newValue.toString()));
                    gpsWarningPref.setSummary(newValue.toString());
                    gpsWarningPref.setText(newValue.toString());
                    SettingsStore.putInt(PrefKeys.GPS_WARNING, Integer.parseInt(newValue.toString()));
                    Toast.makeText(
                                    getActivity(),
                                    getActivity().getResources().getString(R.string.successful),
                                    Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
        // Returning true lets the preference keep the new value. Every rejected path has already
        // returned false above.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Reports the click as handled for any of the four number fields and takes no other
        // action.
        return true;
    }


}
