/*
 * Shows the voice-prompt settings screen and keeps it in step with values stored through
 * SharedPreUtil. On creation the preferences are inflated from XML, looked up by key, filled from
 * stored values (speech on by default, the warnings off, numbers 20, 60, 30 and 5), and wired to
 * this fragment as listener. Each switch change is written to its own storage key, and each
 * numeric entry is checked in onPreferenceChange before it is stored, shown as the summary and put
 * back as the field text. Tapping a numeric field toggles the soft keyboard through
 * onPreferenceClick.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.util.SharedPreUtil;

/**
 * @des 对声音的一些设置
 */
public class VoiceSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    /**
     * Each field is set once in intiPreference from findPreference and used without a null check,
     * so every key looked up there must exist in R.xml.voice_setting.
     */
    private SwitchPreference mHeightPrompt;
    private SwitchPreference mDistancecePrompt;
    private SwitchPreference mSpeedPrompt;
    private SwitchPreference mBatteryPrompt;
    private EditTextPreference mElectricThreshold;
    private EditTextPreference mFeedbackFrequency;
    private EditTextPreference mWaringFrequency;
    private EditTextPreference mGpsThreshold;
    private SwitchPreference mShowVoicePrompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before intiPreference, because findPreference only finds preferences that
        // are already inflated.
        addPreferencesFromResource(R.xml.voice_setting);
        intiPreference();
    }

    /**
     * 初始化
     */
    private void intiPreference() {
        mShowVoicePrompt = ((SwitchPreference) findPreference("show_voice_prompt"));
        mHeightPrompt = ((SwitchPreference) findPreference("height_prompt"));
        mDistancecePrompt = ((SwitchPreference) findPreference("distance_prompt"));
        mSpeedPrompt = ((SwitchPreference) findPreference("speed_prompt"));
        mBatteryPrompt = ((SwitchPreference) findPreference("battery_prompt"));
        mElectricThreshold = ((EditTextPreference) findPreference("electric_threshold"));
        mFeedbackFrequency = ((EditTextPreference) findPreference("feedback_frequency"));
        mWaringFrequency = ((EditTextPreference) findPreference("warning_frequency"));
        mGpsThreshold = ((EditTextPreference) findPreference("gps_warning"));
        // The storage keys differ from the preference keys, for example "show_voice_prompt" is
        // stored as "enable_speech", so both names must change together.
        mShowVoicePrompt.setChecked(SharedPreUtil.getBoolean("enable_speech", true));
        mHeightPrompt.setChecked(SharedPreUtil.getBoolean("show_height_warning", false));
        mDistancecePrompt.setChecked(SharedPreUtil.getBoolean("show_distance_warning", false));
        mSpeedPrompt.setChecked(SharedPreUtil.getBoolean("show_flight_speed_warning", false));
        mBatteryPrompt.setChecked(SharedPreUtil.getBoolean("show_battery_warning", false));
        // The summary shows the stored number on the list screen, and setText below seeds the edit
        // dialog with the same number so it opens on the current value.
        mFeedbackFrequency.setSummary(String.valueOf(SharedPreUtil.getInt("feedback_frequency", 20)));
        mWaringFrequency.setSummary(String.valueOf(SharedPreUtil.getInt("warning_frequency", 60)));
        mElectricThreshold.setSummary(String.valueOf(SharedPreUtil.getInt("electric_threshold", 30)));
        mGpsThreshold.setSummary(String.valueOf(SharedPreUtil.getInt("gps_warning_threshold", 5)));
        mFeedbackFrequency.setText(String.valueOf(SharedPreUtil.getInt("feedback_frequency", 20)));
        mWaringFrequency.setText(String.valueOf(SharedPreUtil.getInt("warning_frequency", 60)));
        mElectricThreshold.setText(String.valueOf(SharedPreUtil.getInt("electric_threshold", 30)));
        mGpsThreshold.setText(String.valueOf(SharedPreUtil.getInt("gps_warning_threshold", 5)));
        // Registering this fragment routes every edit through onPreferenceChange, which alone
        // writes to SharedPreUtil; without it, the screen would change but the stored values would
        // not.
        mShowVoicePrompt.setOnPreferenceChangeListener(this);
        mHeightPrompt.setOnPreferenceChangeListener(this);
        mDistancecePrompt.setOnPreferenceChangeListener(this);
        mSpeedPrompt.setOnPreferenceChangeListener(this);
        mBatteryPrompt.setOnPreferenceChangeListener(this);
        mElectricThreshold.setOnPreferenceChangeListener(this);
        mFeedbackFrequency.setOnPreferenceChangeListener(this);
        mWaringFrequency.setOnPreferenceChangeListener(this);
        mGpsThreshold.setOnPreferenceChangeListener(this);
        // Only the four numeric fields get a click listener, so only they toggle the keyboard.
        mElectricThreshold.setOnPreferenceClickListener(this);
        mElectricThreshold.setText(mElectricThreshold.getSummary().toString());
        mFeedbackFrequency.setOnPreferenceClickListener(this);
        mWaringFrequency.setOnPreferenceClickListener(this);
        mGpsThreshold.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returns false for a value a branch below rejects, so the preference keeps its old text;
        // otherwise returns true.
        switch (preference.getKey()) {
            case "show_voice_prompt":
                // A SwitchPreference passes a Boolean, so equals(true) is true only for
                // Boolean.TRUE, and any other value stores false.
                if (newValue.equals(true)) {   //开启提示
                    SharedPreUtil.saveBoolean("enable_speech", true);
                } else {
                    SharedPreUtil.saveBoolean("enable_speech", false);
                }
                break;
            case "battery_prompt":
                if (newValue.equals(true)) { //电池电量警告
                    SharedPreUtil.saveBoolean("show_battery_warning", true);
                } else {
                    SharedPreUtil.saveBoolean("show_battery_warning", false);
                }
                break;
            case "speed_prompt":
                if (newValue.equals(true)) { //速度警告
                    SharedPreUtil.saveBoolean("show_flight_speed_warning", true);
                } else {
                    SharedPreUtil.saveBoolean("show_flight_speed_warning", false);
                }
                break;
            case "distance_prompt":
                if (newValue.equals(true)) { //距离警告
                    SharedPreUtil.saveBoolean("show_distance_warning", true);
                } else {
                    SharedPreUtil.saveBoolean("show_distance_warning", false);
                }
                break;
            case "gps_warning": //gps信号警告
                // An empty entry skips every step in this case and the method returns true, so
                // nothing is stored and the summary keeps the old number; the same holds for the
                // other numeric cases.
                if (!TextUtils.isEmpty(newValue.toString())) {
                    if (!isInt(newValue.toString())) {
                        return false;
                    }
                    SharedPreUtil.saveInt("electric_warning_frequency", Integer.parseInt(newValue.toString()));
                    mGpsThreshold.setSummary(newValue.toString());
                    mGpsThreshold.setText(newValue.toString());
                    SharedPreUtil.saveInt("gps_warning_threshold", Integer.parseInt(newValue.toString()));
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                }

                break;
            case "feedback_frequency":
                // For example, "15" passes isInt but is below 20, so a long toast is shown and
                // false is returned; "25" is shown, stored and confirmed with a short toast.
                if (!TextUtils.isEmpty(newValue.toString())) {  //语音反馈最低20s
                    if (!isInt(newValue.toString())) {
                        return false;
                    }
                    if (Integer.valueOf(newValue.toString()) < 20) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.speech_frequency_minimum), Toast.LENGTH_LONG).show();

                        return false;
                    }
                    mFeedbackFrequency.setSummary(newValue.toString());
                    mFeedbackFrequency.setText(newValue.toString());
                    SharedPreUtil.saveInt("feedback_frequency", Integer.parseInt(newValue.toString()));
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                }
                break;
            case "height_prompt":
                if (newValue.equals(true)) { //高度警告
                    SharedPreUtil.saveBoolean("show_height_warning", true);
                } else {
                    SharedPreUtil.saveBoolean("show_height_warning", false);
                }
                break;
            case "warning_frequency":  //警报频率最低20s
                if (!TextUtils.isEmpty(newValue.toString())) {
                    if (!isInt(newValue.toString())) {
                        return false;
                    }
                    // The same floor of 20 as feedback_frequency applies here and uses the same
                    // toast text.
                    if (Integer.valueOf(newValue.toString()) < 20) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.speech_frequency_minimum), Toast.LENGTH_LONG).show();

                        return false;
                    }
                    mWaringFrequency.setSummary(newValue.toString());
                    mWaringFrequency.setText(newValue.toString());
                    SharedPreUtil.saveInt("warning_frequency", Integer.parseInt(newValue.toString()));
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                }
                break;
            case "electric_threshold":   //低电量阈值
                if (!TextUtils.isEmpty(newValue.toString())) {
                    if (!isInt(newValue.toString())) {
                        return false;
                    }
                    // Only values above 100 are rejected: "150" returns false with no toast, while
                    // "100" is stored.
                    if (Integer.parseInt(newValue.toString()) > 100) {  //阈值最大为100
                        return false;
                    }
                    mElectricThreshold.setSummary(newValue.toString());
                    mElectricThreshold.setText(newValue.toString());
                    SharedPreUtil.saveInt("electric_threshold", Integer.parseInt(newValue.toString()));
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        //切换软键盘显示
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if shown;
        // HIDE_NOT_ALWAYS lets it hide only when it was not forced open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        return true;
    }

    /**
     * Parsing in a try block doubles as the check, so text outside the int range, such as
     * "2147483648", or with letters returns false, and callers then reject the entry.
     */
    private static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
