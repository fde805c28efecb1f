/*
 * Builds the aircraft settings screen from the aircraft_setting XML and turns user edits into
 * device requests. Each preference is filled from SettingsStore, from a separate SharedPreferences
 * file or from the connected device. onCreate loads the XML, creates the main-thread Handler and
 * then runs initPreferences, which reads stored values and registers this fragment as change and
 * click listener. Each change goes through onPreferenceChange to a request* method; device
 * callbacks reach post* methods, which hop onto mainHandler to run the matching show/handle method
 * that toasts, updates the summary and persists the value. Results arriving after onDestroyView
 * are dropped because mainHandler is null then, and max-height requests go through
 * MaxHeightCheckFunction first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowConnectionFailSafeBehavior;
import com.example.base.dataModel.RainbowFillLightMode;
import com.example.base.dataModel.RainbowGimbalMode;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecordActivity;
import mobi.selrorex.drone.ui.setting.ImuCalibrationActivity;
import mobi.selrorex.drone.ui.setting.SettingGoHomeActivityEx;
import mobi.selrorex.drone.ui.setting.SettingSimulatorLocationActivityEx;

/**
 * Serves as both change and click listener for its preferences and dispatches by key string, so
 * every key tested below must match a key in the XML.
 */
public class AircraftSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener {
    public final int requestCode = 1001;
    public EditTextPreference mMaxHeightPref;
    public EditTextPreference mGoHomeHeightPref;
    public EditTextPreference mDistancePref;
    public SwitchPreference mAircraftLedPref;
    public SwitchPreference mAutoRthReminderPref;
    public SwitchPreference mSimulatorPref;
    public SwitchPreference mMoveStickPref;
    public SwitchPreference mMissionStartWarningPref;
    public SwitchPreference mTakeOffVerifyPref;
    public SwitchPreference mFlightPathPref;
    public ListPreference mConnectFailSafePref;
    public ListPreference mAuxiliaryLedPref;
    public ListPreference mVideoSizePref;
    public ListPreference mGimbalModePref;

    /**
     * Main-thread handler used by every post* method and by runIfActive; it is null from
     * onDestroyView until the next onViewCreated.
     */
    public Handler mainHandler;

    public int state = 0;

    /**
     * Camera specs backing the video_size list, where entry value "i" selects aircraftArray[i], so
     * loadAircraftList must keep both the same length. Stays null unless loadAircraftList runs,
     * which happens only when the model check in initPreferences passes.
     */
    public CameraSpec[] aircraftArray = null;

    /**
     * These static accessors give helper classes access to the fragment's fields;
     * MaxHeightCheckFunction and MaxHeightResultTask use the handler and max-height accessors.
     */
    public static ListPreference getAuxiliaryLedPref(AircraftSettingsFragment fragment) {
        return fragment.mAuxiliaryLedPref;
    }

    public static EditTextPreference getMaxHeightPref(AircraftSettingsFragment fragment) {
        return fragment.mMaxHeightPref;
    }

    public static Handler getHandler(AircraftSettingsFragment fragment) {
        return fragment.mainHandler;
    }

    public static CameraSpec[] getAircraftArray(AircraftSettingsFragment fragment) {
        return fragment.aircraftArray;
    }

    public static ListPreference getVideoSizePref(AircraftSettingsFragment fragment) {
        return fragment.mVideoSizePref;
    }

    /**
     * Delegates to runIfActive, so the runnable is dropped unless the fragment is attached and its
     * handler exists.
     */
    public static void postIfActive(AircraftSettingsFragment fragment, Runnable runnable) {
        fragment.runIfActive(runnable);
    }

    /**
     * Fills the video_size list from the camera's resolution ranges. Labels come from
     * AircraftUtils.toLabels and entry values are the positions, so a chosen value maps straight
     * back to an array index. For three ranges the values are "0", "1", "2", and picking the
     * second entry gives index 1. The summary shows entry 0 until the camera query answers with
     * the current resolution.
     */
    public final void loadAircraftList() {
        CameraController camera = CameraController.INSTANCE;
        if (camera.isCameraConnected() && camera.getVideoResolutionRanges().length > 0) {
            aircraftArray = camera.getVideoResolutionRanges();
            CharSequence[] versions = AircraftUtils.toLabels(aircraftArray);

            CharSequence[] indexes = new CharSequence[aircraftArray.length];
            for (int i = 0; i < aircraftArray.length; i++) {
                indexes[i] = String.valueOf(i);
            }

            mVideoSizePref.setEntryValues(indexes);
            mVideoSizePref.setEntries(versions);
            mVideoSizePref.setSummary(mVideoSizePref.getEntries()[0]);

            // The reported spec is matched back to a position in aircraftArray, and that position
            // is used directly as an entries index and value index, so it must fall inside the
            // list. On error the summary stays on entry 0.
            camera.queryVideoResolution(new DataCallback() {
                @Override
                public void onSuccess(Object value) {
                    int index = AircraftUtils.indexOfAircraft(aircraftArray, (CameraSpec) value);
                    mVideoSizePref.setSummary(mVideoSizePref.getEntries()[index]);
                    mVideoSizePref.setValueIndex(index);
                }

                @Override
                public void onError(ErrorInfo result) {
                }
            });
        } else {
            // 设备未连接或不支持时，只展示一个 UNKNOWN 项
            aircraftArray = new CameraSpec[1];
            // One default CameraSpec keeps aircraftArray the same length as the one-entry list, so
            // choosing "0" in onPreferenceChange still finds an element.
            aircraftArray[0] = new CameraSpec();
            mVideoSizePref.setEntries(new CharSequence[]{"UNKNOWN"});
            mVideoSizePref.setEntryValues(new CharSequence[]{"0"});
            mVideoSizePref.setSummary(mVideoSizePref.getEntries()[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to FileSharingUtil with the host activity, whatever the
        // request code.
        FileSharingUtil.getInstance().onActivityResult(getActivity(), requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.aircraft_setting);
        // Created before initPreferences because the fill-light query started there posts its
        // result through runIfActive, which needs this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        initPreferences();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView nulls the handler, so when this fragment instance gets a new view the
        // handler is recreated here and post* methods deliver results again.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mainHandler != null) {
            // Removing pending callbacks and then nulling the handler makes later device results
            // hit the null checks in post* and runIfActive, which drop them without touching the
            // torn-down view.
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
    }

    //region 设置界面各配置项目响应函数
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Except for a simulator start that cannot run, every branch falls through to return true,
        // so the framework keeps the new value even when the device request fails or is skipped.
        switch (preference.getKey()) {
            // Text is length-checked, cleaned by NumberSanitizer and parsed. In imperial mode the
            // feet value goes through ftToM and the int cast truncates it, so if ftToM(400)
            // returned 121.92 the request would use 121 m.
            case "aircraft_max_height":

                try {
                    if (validateHeightInput(newValue.toString()) && !TextUtils.isEmpty(newValue.toString())) {
                        String value = NumberSanitizer.sanitize(newValue.toString());
                        if (!TextUtils.isEmpty(value)) {
                            if (UnitConverter.INSTANCE.isImperialUnit()) {
                                int i = (int) UnitConverter.INSTANCE.ftToM(Integer.parseInt(value));
                                requestMaxHeight(i);
                            } else {
                                requestMaxHeight(Integer.parseInt(value));
                            }
                        }
                    }
                } catch (Exception e) {
                    // 输入无效时忽略
                }
                break;
            // Same unit handling as max height, but the raw text is parsed without
            // NumberSanitizer; the value sent, and later stored on success, is always meters.
            case "aircraft_go_home_height":

                if (validateHeightInput(newValue.toString()) && !TextUtils.isEmpty(newValue.toString())) {
                    if (UnitConverter.INSTANCE.isImperialUnit()) {
                        int i = (int) UnitConverter.INSTANCE.ftToM(Integer.parseInt(newValue.toString()));
                        requestGoHomeHeight(i);
                    } else {
                        requestGoHomeHeight(Integer.parseInt(newValue.toString()));
                    }
                }
                break;
            case "connect_fail_safe_behavior":
                // The list position doubles as the enum ordinal, so the entry order in the XML
                // must match the declaration order of RainbowConnectionFailSafeBehavior; position
                // 2 selects values()[2].
                int failSafeIndex = updateListSummary(preference, newValue);

                requestFailSafeBehavior(RainbowConnectionFailSafeBehavior.values()[failSafeIndex]);
                break;
            case "auxiliary_led":
                // Same position-as-ordinal rule, against RainbowFillLightMode.
                int postValue = updateListSummary(preference, newValue);

                requestFillLightMode(RainbowFillLightMode.values()[postValue]);
                break;
            case "video_size":
                // The position indexes aircraftArray, which loadAircraftList keeps the same length
                // as the entries.
                int index = updateListSummary(preference, newValue);

                openAircraftInfo(aircraftArray[index]);
                break;
            case "gimbal_mode_setting":
                // Same position-as-ordinal rule, against RainbowGimbalMode.
                int mode = updateListSummary(preference, newValue);

                requestGimbalMode(RainbowGimbalMode.values()[mode]);
                break;
            // The distance limit follows the same feet-to-meters path; requestDistanceLimit sends
            // it only when both product and controller are present.
            case "aircraft_distance":

                if (validateHeightInput(newValue.toString()) && !TextUtils.isEmpty(newValue.toString())) {
                    int distanceValue = Integer.parseInt(newValue.toString());
                    if (UnitConverter.INSTANCE.isImperialUnit()) {
                        int i = (int) UnitConverter.INSTANCE.ftToM(distanceValue);
                        requestDistanceLimit(i);
                    } else {
                        requestDistanceLimit(distanceValue);
                    }
                }
                break;
            case "aircraft_led":

                // requestAircraftLed reports through postLedResult, which persists the flag only
                // on success.
                if (newValue.equals(Boolean.TRUE)) {
                    requestAircraftLed(true);
                } else {
                    requestAircraftLed(false);
                }
                break;
            // 遥控器操作时可紧急结束任务，默认开启
            case "move_stick":

                // Only the summary for the new state is rewritten. The flag is saved locally at
                // once, with no device request, and initPreferences reads it back with default
                // true.
                if (newValue.equals(Boolean.TRUE)) {
                    mMoveStickPref.setSummaryOn
                            ("[ON] " + getActivity().getString(R.string.the_task_can_be_ended_urgently_when_the_remote_control_is_operated));
                    SettingsStore.putBoolean(StringConstants.KEY_MOVE_STICK, true);
                } else {
                    mMoveStickPref.setSummaryOff
                            ("[OFF] " + getActivity().getString(R.string.the_task_can_be_ended_urgently_when_the_remote_control_is_operated));
                    SettingsStore.putBoolean(StringConstants.KEY_MOVE_STICK, false);
                }
                break;
            // 开始任务前警告，默认开启
            case "mission_start_warning":

                // Same local-only pattern as move_stick, stored under KEY_MISSION_START_WARNING.
                if (newValue.equals(Boolean.TRUE)) {
                    mMissionStartWarningPref.setSummaryOn
                            ("[ON] " + getActivity().getString(R.string.check_and_pop_up_warning_before_the_task_starts));
                    SettingsStore.putBoolean(StringConstants.KEY_MISSION_START_WARNING, true);
                } else {
                    mMissionStartWarningPref.setSummaryOff
                            ("[OFF] " + getActivity().getString(R.string.check_and_pop_up_warning_before_the_task_starts));
                    SettingsStore.putBoolean(StringConstants.KEY_MISSION_START_WARNING, false);
                }
                break;
            case "take_off_verify":

                // A local-only flag whose literal key must match the one read in initPreferences,
                // where it defaults to true.
                if (newValue.equals(Boolean.TRUE)) {
                    mTakeOffVerifyPref.setSummaryOn
                            ("[ON] " + getActivity().getString(R.string.slip_confirmation_is_required_before_takeoff));
                    SettingsStore.putBoolean("e4d89325c0313399054961b43fde3154", true);
                } else {
                    mTakeOffVerifyPref.setSummaryOff
                            ("[OFF] " + getActivity().getString(R.string.slip_confirmation_is_required_before_takeoff));
                    SettingsStore.putBoolean("e4d89325c0313399054961b43fde3154", false);
                }
                break;
            case "flight_path":
                // Stored with no summary change; initPreferences reads the same key with default
                // true.
                if (newValue.equals(Boolean.TRUE)) {
                    SettingsStore.putBoolean("a226eb5a4970cd37239d1e8fc16bdb1c", true);
                } else {
                    SettingsStore.putBoolean("a226eb5a4970cd37239d1e8fc16bdb1c", false);
                }
                break;
            case "aircraft_auto_rth_reminder":
                // Kept in its own SharedPreferences file instead of SettingsStore; initPreferences
                // reads auto_rth_reminder from that same file with default true.
                SharedPreferences pref = getActivity().getSharedPreferences("AutoRTHReminderPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("auto_rth_reminder", newValue.equals(Boolean.TRUE));
                editor.apply();
                break;

            case "simulator":
                // Turning this on needs a connected product and a known location; otherwise only a
                // toast is shown. Because false is returned, the switch stays off in those
                // cases.
                if (newValue.equals(Boolean.TRUE)) {
                    if (!ProductHelper.INSTANCE
                            .isProductConnected()) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.connect_warn), Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        if (null != ConnectionManager.getInstance().getLocation()) {
                            SimulatorLocationManager.getInstance()
                                    .startSimulator(ConnectionManager.getInstance().getLocation());
                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_fly), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                } else {
                    // Turning the switch off stops the simulator without any connection check.
                    SimulatorLocationManager.getInstance()
                            .stopSimulator();
                }
                break;

            case "calibration":
                newValue.equals(Boolean.TRUE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are matched one by one, and every path returns true, marking the click as handled.
        if (preference.getKey().equals("flight_log")) {
            // 点击事件处理
            checkFlightStatus();
        } else {
            if (TextUtils.equals(preference.getKey(), "aircraft_compass_calibrate")) {
                // Compass calibration needs both a connected product and a flight controller;
                // without either, only the connection warning is shown.
                if (!ProductHelper.INSTANCE
                        .isProductConnected() || FlightControllerHelper
                        .INSTANCE
                        .isControllerMissing()) {
                    Toast.makeText(getActivity(), R.string.connect_warn, Toast.LENGTH_SHORT).show();
                    return true;
                }
                // startCompassCalibration reports through handleCompassResult. An exception thrown
                // while starting shows the failure toast, and only while the fragment still has an
                // activity.
                try {
                    FlightControllerHelper.INSTANCE
                            .startCompassCalibration(error -> handleCompassResult(error));
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.compass_calibrate_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (TextUtils.equals(preference.getKey(), "fly_record")) {
                Intent intent = new Intent(getActivity(), FlyRecordActivity.class);
                getActivity().startActivity(intent);
            } else if (TextUtils.equals(preference.getKey(), "share_fly_record")) {
                shareFlightRecord();
            } else if (TextUtils.equals(preference.getKey(), "go_home_point")) {
                Intent intent = new Intent(getActivity(), SettingGoHomeActivityEx.class);
                getActivity().startActivity(intent);
            } else if (TextUtils.equals(preference.getKey(), "aircraft_imu_calibrate")) {
                startActivity(new Intent(getActivity(), ImuCalibrationActivity.class));
            } else if (TextUtils.equals(preference.getKey(), "simulator_location")) {
                Intent intent = new Intent(getActivity(), SettingSimulatorLocationActivityEx.class);
                getActivity().startActivity(intent);
            }
        }
        return true;
    }
    //endregion

    public final void checkFlightStatus() {
        // A true result from isProductModuleAvailable shows the disconnected message; otherwise
        // the log path is shown as a long toast. Any exception, including one from a null
        // activity, is printed and the click has no visible effect.
        try {
            if (ProductHelper.INSTANCE
                    .isProductModuleAvailable()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), DjiSdkHelper.INSTANCE
                        .getLogPath(), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: newValue must be one of the list's entry values, because findIndexOfValue
     * returns -1 otherwise and entries[-1] throws. The summary and value index are set here, and
     * the returned position is what callers use as an enum ordinal or array index.
     */
    public final int updateListSummary(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entries = listPreference.getEntries();
        int index = listPreference.findIndexOfValue((String) newValue);
        listPreference.setSummary(entries[index]);
        listPreference.setValueIndex(index);
        return index;
    }

    /**
     * Rejects empty text and text of nine or more characters with a failure toast, so "12345678"
     * passes and "123456789" fails. At eight digits or fewer, plain digit strings stay within int
     * range for Integer.parseInt; the check does not look at which characters are used.
     */
    public final boolean validateHeightInput(String value) {
        if (TextUtils.isEmpty(value) || value.length() >= 9) {
            Toast.makeText(getActivity(), getActivity().getResources()
                    .getString(R.string.fail), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    //region 初始配置首选项
    public final void initPreferences() {
        // Each cast assumes the XML declares the matching preference type for that key.
        mMaxHeightPref = (EditTextPreference) findPreference("aircraft_max_height");
        mGoHomeHeightPref = (EditTextPreference) findPreference("aircraft_go_home_height");
        mDistancePref = (EditTextPreference) findPreference("aircraft_distance");
        mAircraftLedPref = (SwitchPreference) findPreference("aircraft_led");
        mAutoRthReminderPref = (SwitchPreference) findPreference("aircraft_auto_rth_reminder");
        // These two keys are read from string resources, so the resource text must equal the keys
        // handled in onPreferenceChange, "connect_fail_safe_behavior" and "gimbal_mode_setting".
        mConnectFailSafePref = (ListPreference) findPreference(getString(R.string.connect_fail_safe_behavior));
        mAuxiliaryLedPref = (ListPreference) findPreference("auxiliary_led");
        mVideoSizePref = (ListPreference) findPreference("video_size");
        mGimbalModePref = (ListPreference) findPreference(getString(R.string.gimbal_mode_setting));
        mSimulatorPref = (SwitchPreference) findPreference("simulator");
        mMoveStickPref = (SwitchPreference) findPreference("move_stick");
        mMissionStartWarningPref = (SwitchPreference) findPreference("mission_start_warning");
        mTakeOffVerifyPref = (SwitchPreference) findPreference("take_off_verify");
        mFlightPathPref = (SwitchPreference) findPreference("flight_path");

        // The unit suffix is appended to the three titles, giving e.g. the max-altitude text
        // followed by ": (ft)".
        String unit="";
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            unit="ft";
        } else {
            unit="m";
        }
        mMaxHeightPref.setTitle(getActivity().getResources()
                .getString(R.string.max_altitude)+": ("+unit+")");
        mGoHomeHeightPref.setTitle(getActivity().getResources()
                .getString(R.string.go_home_height)+": ("+unit+")");
        mDistancePref.setTitle(getActivity().getResources()
                .getString(R.string.distance_limit)+": ("+unit+")");

        mMaxHeightPref.setPositiveButtonText(getActivity().getResources()
                .getString(R.string.action_settings)+" "+getActivity().getResources()
                .getString(R.string.max_height));
        mGoHomeHeightPref.setPositiveButtonText(getActivity().getResources()
                .getString(R.string.action_settings)+" "+getActivity().getResources()
                .getString(R.string.go_home_height));
        mDistancePref.setPositiveButtonText(getActivity().getResources()
                .getString(R.string.action_settings)+" "+getActivity().getResources()
                .getString(R.string.max_distance));

        // SettingsStore holds meters, with defaults 30, 30 and 500. In imperial mode these are
        // converted by mToFt and truncated, so both the summary and the dialog text start in the
        // unit the user types.
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            mMaxHeightPref.setSummary(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", 30)));
            mGoHomeHeightPref.setSummary(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt("dab60cd9fbc0342fd4197c38e1c04055", 30)));
            mDistancePref.setSummary(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt(StringConstants.KEY_DISTANCE_LIMIT, 500)));

            mMaxHeightPref.setText(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", 30)));
            mGoHomeHeightPref.setText(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt("dab60cd9fbc0342fd4197c38e1c04055", 30)));
            mDistancePref.setText(""+(int)UnitConverter.INSTANCE.mToFt(SettingsStore.getInt(StringConstants.KEY_DISTANCE_LIMIT, 500)));

        } else {
            mMaxHeightPref.setSummary("" + SettingsStore.getInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", 30));
            mGoHomeHeightPref.setSummary("" + SettingsStore.getInt("dab60cd9fbc0342fd4197c38e1c04055", 30));
            mDistancePref.setSummary("" + SettingsStore.getInt(StringConstants.KEY_DISTANCE_LIMIT, 500));

            mMaxHeightPref.setText(""+SettingsStore.getInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", 30));
            mGoHomeHeightPref.setText(""+SettingsStore.getInt("dab60cd9fbc0342fd4197c38e1c04055", 30));
            mDistancePref.setText(""+SettingsStore.getInt(StringConstants.KEY_DISTANCE_LIMIT, 500));
        }
        mAircraftLedPref.setChecked(SettingsStore.getBoolean("b5da852b765517f8e0bcf8f09fa020bea7e98f6925612f7f", true));
        // 重载设置
        SharedPreferences pref = getActivity().getSharedPreferences("AutoRTHReminderPrefs", Context.MODE_PRIVATE);
        mAutoRthReminderPref.setChecked(pref.getBoolean("auto_rth_reminder", true));
        // The stored ordinal is used directly as the entries index, so it must lie within the
        // list; the default of 0 selects the first entry.
        int connectFailSafeIndex = SettingsStore.getInt(StringConstants.KEY_FAIL_SAFE_BEHAVIOR, 0);
        mConnectFailSafePref.setSummary(mConnectFailSafePref.getEntries()[connectFailSafeIndex]);
        mConnectFailSafePref.setValueIndex(connectFailSafeIndex);
        mConnectFailSafePref.setOnPreferenceChangeListener(this);

        // Starts the device query before the stored index is applied. A device answer later
        // overwrites the store and, through runIfActive, the summary.
        observeFillLightMode();
        int fillIndex = SettingsStore.getInt(StringConstants.KEY_FILL_LIGHT_MODE, 0);
        mAuxiliaryLedPref.setSummary(mAuxiliaryLedPref.getEntries()[fillIndex]);
        mAuxiliaryLedPref.setValueIndex(fillIndex);
        mAuxiliaryLedPref.setOnPreferenceChangeListener(this);
        // Only when the app's model check passes is the video size list filled and listened to;
        // otherwise it is removed from the "aircraft" group.
        if (RainbowApp.isAir2s()) {
            loadAircraftList();
            mVideoSizePref.setOnPreferenceChangeListener(this);
        } else {
            PreferenceGroup group = (PreferenceGroup) findPreference("aircraft");
            group.removePreference(findPreference("video_size"));
        }
        int gimbalMode = SettingsStore.getInt(StringConstants.KEY_GIMBAL_MODE, 0);
        mGimbalModePref.setSummary(mGimbalModePref.getEntries()[gimbalMode]);
        mGimbalModePref.setValueIndex(gimbalMode);
        mGimbalModePref.setOnPreferenceChangeListener(this);
        // 添加事件监听
        mMaxHeightPref.setOnPreferenceChangeListener(this);
        mGoHomeHeightPref.setOnPreferenceChangeListener(this);
        mDistancePref.setOnPreferenceChangeListener(this);
        mAircraftLedPref.setOnPreferenceChangeListener(this);
        mAutoRthReminderPref.setOnPreferenceChangeListener(this);

        mMaxHeightPref.setOnPreferenceClickListener(this);
        mGoHomeHeightPref.setOnPreferenceClickListener(this);
        mDistancePref.setOnPreferenceClickListener(this);

        mSimulatorPref.setOnPreferenceChangeListener(this);
        mMoveStickPref.setOnPreferenceChangeListener(this);
        mMissionStartWarningPref.setOnPreferenceChangeListener(this);
        mTakeOffVerifyPref.setOnPreferenceChangeListener(this);
        mFlightPathPref.setOnPreferenceChangeListener(this);

        // The simulator switch reflects the live simulator state, not a stored flag.
        mSimulatorPref.setChecked(SimulatorController.INSTANCE.isSimulatorActive());
        mMoveStickPref.setChecked(SettingsStore.getBoolean(StringConstants.KEY_MOVE_STICK, true));
        // As in onPreferenceChange, only the summary matching the current state is set.
        if (SettingsStore.getBoolean(StringConstants.KEY_MOVE_STICK, true)) {
            mMoveStickPref.setSummaryOn("[ON] " + getActivity().getString(R.string.the_task_can_be_ended_urgently_when_the_remote_control_is_operated));
        } else {
            mMoveStickPref.setSummaryOff("[OFF] " + getActivity().getString(R.string.the_task_can_be_ended_urgently_when_the_remote_control_is_operated));
        }
        mMissionStartWarningPref.setChecked(SettingsStore.getBoolean(StringConstants.KEY_MISSION_START_WARNING, true));
        if (SettingsStore.getBoolean(StringConstants.KEY_MISSION_START_WARNING, true)) {
            mMissionStartWarningPref.setSummaryOn("[ON] " + getActivity().getString(R.string.check_and_pop_up_warning_before_the_task_starts));
        } else {
            mMissionStartWarningPref.setSummaryOff("[OFF] " + getActivity().getString(R.string.check_and_pop_up_warning_before_the_task_starts));
        }
        mTakeOffVerifyPref.setChecked(SettingsStore.getBoolean("e4d89325c0313399054961b43fde3154", true));
        if (SettingsStore.getBoolean("e4d89325c0313399054961b43fde3154", true)) {
            mTakeOffVerifyPref.setSummaryOn("[ON] " + getActivity().getString(R.string.slip_confirmation_is_required_before_takeoff));
        } else {
            mTakeOffVerifyPref.setSummaryOff("[OFF] " + getActivity().getString(R.string.slip_confirmation_is_required_before_takeoff));
        }
        mFlightPathPref.setChecked(SettingsStore.getBoolean("a226eb5a4970cd37239d1e8fc16bdb1c", true));
        // These keys must match the ones tested in onPreferenceClick.
        findPreference("aircraft_compass_calibrate").setOnPreferenceClickListener(this);
        findPreference("aircraft_imu_calibrate").setOnPreferenceClickListener(this);
        findPreference("fly_record").setOnPreferenceClickListener(this);
        findPreference("share_fly_record").setOnPreferenceClickListener(this);
        findPreference("go_home_point").setOnPreferenceClickListener(this);
        findPreference("simulator_location").setOnPreferenceClickListener(this);
        //页面特定preference元素移除
        if (mMaxHeightPref != null) {
            // The three numeric preferences are configured above and then detached from the
            // "aircraft" group, so they are not shown here; the fields still reference them, and
            // result handlers keep updating those detached objects.
            PreferenceGroup group = (PreferenceGroup) findPreference("aircraft");
            group.removePreference(mMaxHeightPref);
        }
        if (mDistancePref != null) {
            PreferenceGroup group = (PreferenceGroup) findPreference("aircraft");
            group.removePreference(mDistancePref);
        }
        if (mGoHomeHeightPref != null) {
            PreferenceGroup group = (PreferenceGroup) findPreference("aircraft");
            group.removePreference(mGoHomeHeightPref);
        }
    }
    //endregion

    //region 回调函数、异步任务处理

    /**
     * 罗盘校准处理
     */
    public final void handleCompassResult(ErrorInfo error) {
        // Success finishes the whole host activity, not just this fragment; failure appends the
        // error description to the failure text.
        if (error == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), getString(R.string.compass_calibrate_failed) + error.getDescription(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 打补光灯处理
     *
     */
    public final void handleFillLightResult(ErrorInfo error, RainbowFillLightMode value) {
        // The ordinal is stored only on success, and initPreferences later reads it back as the
        // list position; a failure leaves the stored value unchanged and only shows a toast.
        if (error == null) {
            SettingsStore.putInt(StringConstants.KEY_FILL_LIGHT_MODE, value.ordinal());
            Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), error.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postFillLightResult(RainbowFillLightMode value, ErrorInfo error) {
        // Device callbacks land here. The result is handed to the main thread, or dropped when the
        // view is gone and mainHandler is null.
        if (mainHandler != null) {
            mainHandler.post(() -> handleFillLightResult(error, value));
        }
    }

    /**
     * 故障行为处理
     *
     */
    public final void handleFailSafeResult(ErrorInfo error, RainbowConnectionFailSafeBehavior value) {
        // Same pattern as the fill-light handler, stored under KEY_FAIL_SAFE_BEHAVIOR.
        if (error == null) {
            SettingsStore.putInt(StringConstants.KEY_FAIL_SAFE_BEHAVIOR, value.ordinal());
            Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getActivity().getApplicationContext(), error.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postFailSafeResult(RainbowConnectionFailSafeBehavior value, ErrorInfo error) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> handleFailSafeResult(error, value));
    }

    /**
     * 返航高度处理
     *
     */
    public final void showGoHomeHeightResult(ErrorInfo error, int value) {
        // value is in meters, as sent to the controller. It is displayed converted in imperial
        // mode but always stored in meters: if mToFt(100) returned 328.08, the summary reads 328
        // while 100 is saved.
        if (error == null) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
            if (UnitConverter.INSTANCE.isImperialUnit()) {
                mGoHomeHeightPref.setSummary(""+(int)UnitConverter.INSTANCE.mToFt(value));
                mGoHomeHeightPref.setText("" + (int)UnitConverter.INSTANCE.mToFt(value));
            } else {
                mGoHomeHeightPref.setSummary("" + value);
                mGoHomeHeightPref.setText("" + value);
            }
            SettingsStore.putInt("dab60cd9fbc0342fd4197c38e1c04055", value);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), error.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postGoHomeHeightResult(int value, ErrorInfo error) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> showGoHomeHeightResult(error, value));
    }

    /**
     * Aircraft LED处理
     *
     */
    public final void showLedResult(ErrorInfo error, boolean enabled) {
        // Success persists the requested flag. Failure unchecks the switch and stores nothing, so
        // the stored flag keeps its old value.
        if (error == null) {
            Toast.makeText(getActivity(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
            SettingsStore.putBoolean("b5da852b765517f8e0bcf8f09fa020bea7e98f6925612f7f", enabled);
        } else {
            mAircraftLedPref.setChecked(false);
            Toast.makeText(getActivity(), error.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postLedResult(boolean enabled, ErrorInfo error) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> showLedResult(error, enabled));
    }

    /**
     * 安全飞行范围处理
     */
    public final void showDistanceResult(ErrorInfo error, int value) {
        // Same handling as the go-home height: meters stored, user unit displayed, saved under
        // KEY_DISTANCE_LIMIT.
        if (error == null) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG)
                    .show();
            if (UnitConverter.INSTANCE.isImperialUnit()) {
                mDistancePref.setSummary(""+(int)UnitConverter.INSTANCE.mToFt(value));
                mDistancePref.setText("" + (int)UnitConverter.INSTANCE.mToFt(value));
            } else {
                mDistancePref.setSummary("" + value);
                mDistancePref.setText("" + value);
            }
            SettingsStore.putInt(StringConstants.KEY_DISTANCE_LIMIT, value);
        } else {
            Toast.makeText(getActivity().getApplicationContext(), error.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postDistanceResult(int value, ErrorInfo error) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> showDistanceResult(error, value));
    }

    /**
     * 云台模式处理
     */
    public final void postGimbalModeResult(RainbowGimbalMode value, ErrorInfo error) {
        // Posts a GimbalModeTask, which stores the mode and shows a toast on the main thread.
        if (mainHandler != null) {
            mainHandler.post(new GimbalModeTask(this, error, value));
        }
    }
    //endregion

    //region 业务功能函数
    public final void shareFlightRecord() {
        FileSharingUtil.getInstance().openSharingPicker(getActivity());
    }

    public final void runIfActive(Runnable task) {
        // Posts only when the task is non-null, the fragment is attached and the handler exists;
        // otherwise the task is dropped silently and never run inline.
        if (task != null && getActivity() != null && isAdded()) {
            if (mainHandler == null) {
                return;
            }
            mainHandler.post(task);
        }
    }
    public final void requestFillLightMode(final RainbowFillLightMode value) {
        FlightAssistantGateway assistantGateway = FlightAssistantGateway.INSTANCE;
        // When the assistant is reachable, the result returns through postFillLightResult.
        // Otherwise a disconnected toast is shown, and the list keeps the new choice while the
        // store keeps the old ordinal.
        if (!assistantGateway.isAssistantUnavailable()) {
            assistantGateway.setDownwardFillLightMode(value, result -> postFillLightResult(value, result));
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources()
                    .getString(R.string.disconnected), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void requestFailSafeBehavior(final RainbowConnectionFailSafeBehavior value) {
        // Returns silently when disconnected. The list already shows the new choice, but the
        // stored ordinal is unchanged, so the screen shows the old value again the next time
        // initPreferences runs.
        if (!ProductHelper.INSTANCE
                .isProductConnected() || FlightControllerHelper
                .INSTANCE
                .isControllerMissing()) {
            return;
        }
        FlightControllerHelper controllerHelper = FlightControllerHelper.INSTANCE;
        controllerHelper.setConnectionFailSafeBehavior(value, result -> postFailSafeResult(value, result));
    }

    public final void requestGoHomeHeight(final int value) {
        try {
            // Only the flight controller is checked here, not the product connection; exceptions
            // are printed and the request is dropped.
            if (FlightControllerHelper.INSTANCE
                    .isControllerMissing()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            FlightControllerHelper.INSTANCE
                    .setGoHomeHeight(value, result -> postGoHomeHeightResult(value, result));
        } catch (Exception e) {
            // 发生了异常
            e.printStackTrace();

        }
    }

    public final void requestAircraftLed(final boolean enabled) {
        try {
            // A missing controller also forces the LED switch off, in addition to the toast.
            if (FlightControllerHelper.INSTANCE
                    .isControllerMissing()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG)
                        .show();

                mAircraftLedPref.setChecked(false);
                return;
            }
            FlightControllerHelper.INSTANCE
                    .setLedsEnabled(enabled, result -> postLedResult(enabled, result));
        } catch (Exception e) {
            // 发生了异常
            e.printStackTrace();

        }
    }

    public final void requestDistanceLimit(final int value) {
        try {
            // Returns silently when disconnected, unlike the height requests, which show a toast.
            if (!ProductHelper.INSTANCE
                    .isProductConnected() || FlightControllerHelper
                    .INSTANCE
                    .isControllerMissing()) {
                return;
            }
            FlightControllerHelper controllerHelper = FlightControllerHelper.INSTANCE;
            controllerHelper.setMaxFlightRadius(value, result -> postDistanceResult(value, result));
        } catch (Exception e) {
            // 发生了异常
            e.printStackTrace();
        }
    }

    public final void requestMaxHeight(final int value) {
        // Step 1 (confirmation) runs before step 2 (send), because concatMap subscribes to step 2
        // only after step 1 completes. Cancelling the dialog ends step 1 with an error, so step 2
        // and the device call never run. The observer ignores every signal, since results arrive
        // through MaxHeightResultTask.
        try {
            if (FlightControllerHelper.INSTANCE
                    .isControllerMissing()) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG)
                        .show();
                return;
            }
            //异步任务，处理各任务级联
            Observable.fromArray(1, 2)
                    .concatMap(new MaxHeightCheckFunction(this, value))
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Integer value) {
                        }

                        @Override
                        public void onError(Throwable err) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // 发生了异常
            e.printStackTrace();
        }
    }

    public final void requestGimbalMode(final RainbowGimbalMode value) {
        // No connection check; GimbalHelper reports through postGimbalModeResult.
        GimbalHelper.INSTANCE
                .setMode(value, result -> postGimbalModeResult(value, result));
    }

    public final void openAircraftInfo(CameraSpec info) {
        // Skipped when detached, because the details are shown against the host activity.
        if (getActivity() == null) {
            return;
        }
        AircraftUtils.showAircraftDetails(getActivity(), info);
    }

    public final void observeFillLightMode() {
        // Reads the current fill-light mode from the device. AUTO, ON and OFF are stored and
        // shown, other modes are ignored, and errors leave the stored value as it was.
        FlightAssistantGateway.INSTANCE
                .getDownwardFillLightMode(new MappingCallback<RainbowFillLightMode>() {
                    public final void updateSummary(RainbowFillLightMode mode) {
                        // Skips a list without entries and any ordinal outside the entries, so the
                        // lookup never indexes past the list.
                        if (mAuxiliaryLedPref == null || mAuxiliaryLedPref.getEntries() == null) {
                            return;
                        }
                        int index = mode.ordinal();
                        if (index < 0 || index >= mAuxiliaryLedPref.getEntries().length) {
                            return;
                        }
                        mAuxiliaryLedPref.setSummary(mAuxiliaryLedPref.getEntries()[index]);
                        mAuxiliaryLedPref.setValueIndex(index);
                    }

                    @Override
                    public void onSuccess(RainbowFillLightMode mode) {
                        switch (mode) {
                            case AUTO:
                            case ON:
                            case OFF:
                                // The store is written immediately, and only the UI update waits
                                // for runIfActive, so the value is kept even if the fragment is
                                // gone.
                                SettingsStore.putInt(StringConstants.KEY_FILL_LIGHT_MODE, mode.ordinal());
                                runIfActive(() -> updateSummary(mode));
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                    }
                });
    }

    //endregion
}
