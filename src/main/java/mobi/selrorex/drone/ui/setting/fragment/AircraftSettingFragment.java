/*
 * Builds an aircraft settings screen from a preference XML and fills its entries from values saved
 * through SharedPreUtil. Distances are stored in meters and shown in feet when UnitUtil reports
 * British units. Edits go to the aircraft's flight controller or gimbal as asynchronous SDK calls.
 * Each completion callback posts to a main-thread handler, which shows a toast and, only on
 * success, saves the new value (and for the numeric limits refreshes the shown value). Clicks on
 * action entries start compass calibration or open other activities, and the handler is cleared in
 * onDestroyView so results that arrive later change nothing.
 */
package mobi.selrorex.drone.ui.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import dji.common.error.DJIError;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.LEDsSettings;
import dji.common.gimbal.GimbalMode;
import dji.common.util.CommonCallbacks;
import dji.keysdk.KeyManager;
import dji.keysdk.callback.ActionCallback;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.ux.workflow.CompassCalibratingWorkFlow;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecordActivity;
import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.data.receiver.SimulatorManager;
import mobi.selrorex.drone.ui.setting.FindAircraftActivity;
import mobi.selrorex.drone.ui.setting.SettingGoHomeActivity;
import mobi.selrorex.drone.util.SharedPreUtil;
import mobi.selrorex.drone.util.UnitUtil;

/**
 * One instance serves as both the change listener and the click listener for every entry it
 * registers, and picks the branch from the preference key.
 */
public class AircraftSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * The three numeric limit entries show and edit their value in the display unit (feet or
     * meters), while what is sent to the aircraft and saved is always meters.
     */
    private EditTextPreference mFlightMaxHeight;
    private EditTextPreference mFlightGoHomeHeight;
    private EditTextPreference mFlightDistance;
    private SwitchPreference mFlightLedSwitch;
    /**
     * Main-thread handler for SDK callbacks, which may arrive on another thread. It is set to null
     * in onDestroyView so late results skip all UI work and saving, and made again in
     * onViewCreated.
     */
    private Handler mHandler;
    /**
     * List entries whose selected index is mapped to an SDK enum value on change, and back from
     * the saved value when the screen is built.
     */
    private ListPreference mConnectFailBehavior;
    private ListPreference mGimbalMode;
    private SwitchPreference mSimulator;
    /**
     * Created in onCreate and used only from the simulator branch of onPreferenceChange, to start
     * or stop the simulation.
     */
    private SimulatorManager mSimulatorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before intiPreference, because findPreference returns entries only once the XML
        // hierarchy has been added.
        addPreferencesFromResource(R.xml.aircraft_setting);
        mHandler = new Handler(Looper.getMainLooper());
        intiPreference();
        mSimulatorManager = new SimulatorManager();
    }


    /**
     * Looks up every entry by key, shows saved values, and registers this fragment as listener; it
     * reads saved settings, not the aircraft, except for the simulator switch.
     */
    private void intiPreference() {
        mFlightMaxHeight = (EditTextPreference) findPreference("aircraft_max_height");
        mFlightGoHomeHeight = (EditTextPreference) findPreference("aircraft_go_home_height");
        mFlightDistance = (EditTextPreference) findPreference("aircraft_distance");
        mFlightLedSwitch = (SwitchPreference) findPreference("aircraft_led");
        mConnectFailBehavior = (ListPreference) findPreference(getString(R.string.connect_fail_safe_behavior));
        mGimbalMode = (ListPreference) findPreference(getString(R.string.gimbal_mode_setting));
        mSimulator = (SwitchPreference) findPreference("simulator");

        // The unit is decided once here; titles and values keep it until the screen is rebuilt.
        String unit = UnitUtil.INSTANCE.isBritishUnit() ? "ft" : "m";

        mFlightMaxHeight.setTitle(getActivity().getResources().getString(R.string.max_altitude) + ": (" + unit + ")");
        mFlightGoHomeHeight.setTitle(getActivity().getResources().getString(R.string.go_home_height) + ": (" + unit + ")");
        mFlightDistance.setTitle(getActivity().getResources().getString(R.string.distance_limit) + ": (" + unit + ")");

        // Saved values are meters, so in British units they are converted with meter2Ft and the
        // (int) cast drops any fraction; defaults of 30 and 500 apply when nothing has been saved
        // yet.
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            mFlightMaxHeight.setSummary((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_max_height", 30)) + "");
            mFlightGoHomeHeight.setSummary((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_go_home", 30)) + "");
            mFlightDistance.setSummary((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_distance_limit", 500)) + "");

            // setText fills the edit dialog with the same converted value, so what the user sees
            // when editing matches the summary.
            mFlightMaxHeight.setText((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_max_height", 30)) + "");
            mFlightGoHomeHeight.setText((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_go_home", 30)) + "");
            mFlightDistance.setText((int) UnitUtil.INSTANCE.meter2Ft(SharedPreUtil.getInt("flight_distance_limit", 500)) + "");
        } else {
            mFlightMaxHeight.setSummary(SharedPreUtil.getInt("flight_max_height", 30) + "");
            mFlightGoHomeHeight.setSummary(SharedPreUtil.getInt("flight_go_home", 30) + "");
            mFlightDistance.setSummary(SharedPreUtil.getInt("flight_distance_limit", 500) + "");

            mFlightMaxHeight.setText(SharedPreUtil.getInt("flight_max_height", 30) + "");
            mFlightGoHomeHeight.setText(SharedPreUtil.getInt("flight_go_home", 30) + "");
            mFlightDistance.setText(SharedPreUtil.getInt("flight_distance_limit", 500) + "");
        }

        mFlightLedSwitch.setChecked(SharedPreUtil.getBoolean("flight_led_switch", true));

        int state = SharedPreUtil.getInt("connect_fail_safe_behavior", 0);
        // The stored behavior value 255 corresponds to the fourth list entry
        if (state == 255) {
            state = 3;
        }
        // The saved value is used directly as a position in the entries array, so values 0 to 2
        // map by position and 255 maps to index 3 after the check above.
        mConnectFailBehavior.setSummary(mConnectFailBehavior.getEntries()[state]);
        mConnectFailBehavior.setValueIndex(state);
        mConnectFailBehavior.setOnPreferenceChangeListener(this);

        // The saved value is gimbalMode.value() from setGimbalMode and is used directly as a list
        // index, so the order of the list entries must match those enum values.
        int gimbalStatus = SharedPreUtil.getInt("gimbal_mode", 0);
        mGimbalMode.setSummary(mGimbalMode.getEntries()[gimbalStatus]);
        mGimbalMode.setValueIndex(gimbalStatus);
        mGimbalMode.setOnPreferenceChangeListener(this);

        mFlightMaxHeight.setOnPreferenceChangeListener(this);
        mFlightGoHomeHeight.setOnPreferenceChangeListener(this);
        mFlightDistance.setOnPreferenceChangeListener(this);
        mFlightLedSwitch.setOnPreferenceChangeListener(this);

        // These three keys have no branch of their own in onPreferenceClick and fall through to
        // its last branch, which toggles the soft keyboard.
        mFlightMaxHeight.setOnPreferenceClickListener(this);
        mFlightGoHomeHeight.setOnPreferenceClickListener(this);
        mFlightDistance.setOnPreferenceClickListener(this);
        mSimulator.setOnPreferenceChangeListener(this);

        // When an aircraft with a flight controller is present, the switch mirrors whether the
        // simulator is actually running; otherwise it keeps its existing checked state.
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getFlightController() != null) {
            mSimulator.setChecked(RainbowApp.getAircraftInstance().getFlightController().getSimulator().isSimulatorActive());
        }

        // These four keys are handled by name in onPreferenceClick.
        findPreference("aircraft_compass_calibrate").setOnPreferenceClickListener(this);
        findPreference("find_aircraft").setOnPreferenceClickListener(this);
        findPreference("fly_record").setOnPreferenceClickListener(this);
        findPreference("go_home_point").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Returns true except for a simulator start that cannot run, so the preference's own UI
        // value changes at once. SharedPreUtil only changes later, in the success callbacks.
        switch (preference.getKey()) {
            // Input is typed in the display unit; in British units it is turned into meters with
            // ft2Meter and truncated before the SDK call, and empty text makes no call at all.
            case "aircraft_max_height":
                if (!TextUtils.isEmpty(value.toString())) {
                    // Integer.parseInt throws NumberFormatException on text that is not a whole
                    // number, and this method does not catch it.
                    if (UnitUtil.INSTANCE.isBritishUnit())
                        setFlightMaxHeight((int) UnitUtil.INSTANCE.ft2Meter(Integer.parseInt(value.toString())));
                    else
                        setFlightMaxHeight(Integer.parseInt(value.toString()));
                }
                break;
            case "aircraft_go_home_height":
                if (!TextUtils.isEmpty(value.toString())) {
                    if (UnitUtil.INSTANCE.isBritishUnit())
                        setFlightGoHomeHeight((int) UnitUtil.INSTANCE.ft2Meter(Integer.parseInt(value.toString())));
                    else
                        setFlightGoHomeHeight(Integer.parseInt(value.toString()));
                }
                break;
            case "aircraft_distance":
                if (!TextUtils.isEmpty(value.toString())) {
                    // The value is parsed once and converted in place; for example, with metric
                    // units the text "500" is sent as 500 meters.
                    int distance = Integer.parseInt(value.toString());
                    if (UnitUtil.INSTANCE.isBritishUnit()) {
                        distance = (int) UnitUtil.INSTANCE.ft2Meter(distance);
                    }
                    setFlightMaxDistance(distance);
                }
                break;
            // A SwitchPreference passes its new state as a Boolean, so equals(true) compares
            // against the boxed value.
            case "aircraft_led":
                if (value.equals(true))
                    setFlightLedSwitch(true);
                else
                    setFlightLedSwitch(false);
                break;
            case "calibration":
                if (value.equals(true)) {
                }
                break;
            // getListPreference sets the summary and selection before the aircraft answers, so the
            // list shows the new choice even if the SDK call later fails.
            case "connect_fail_safe_behavior":
                int index = getListPreference(preference, value);
                // Index 3 is sent as 255, the reverse of the mapping used when the screen is
                // built, so the saved behavior value turns back into the same list position.
                if (index == 3) {
                    index = 255;
                }
                setConnectFailBehavior(ConnectionFailSafeBehavior.find(index));
                break;
            case "gimbal_mode_setting":
                // The list position itself is passed to GimbalMode.find, with no remapping like
                // the fail-safe branch uses.
                setGimbalMode(GimbalMode.find(getListPreference(preference, value)));
                break;
            case "simulator":
                // Starting the simulator needs a known aircraft location. Without one, only a
                // toast is shown, and false keeps the switch off.
                if (value.equals(true)) {
                    // The aircraft location is the starting point for the simulation.
                    if (DataReceiver.getInstance().getAircraftLocation() != null) {
                        mSimulatorManager.start(DataReceiver.getInstance().getAircraftLocation());
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.can_not_fly), Toast.LENGTH_SHORT).show();
                        return false;
                    }

                } else {
                    mSimulatorManager.stop();
                }
                break;
        }
        // For the numeric entries a true result lets the preference take the new text right away;
        // the success callback later writes the same value in the display unit.
        return true;
    }


    /**
     * Sends the mode to the gimbal; if there is no aircraft or gimbal nothing happens and no toast
     * is shown.
     */
    private void setGimbalMode(final GimbalMode gimbalMode) {
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getGimbal() != null) {
            RainbowApp.getAircraftInstance().getGimbal().setMode(gimbalMode, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(final DJIError djiError) {
                    // The check runs when the callback arrives and again when the posted work runs.
                    // A result after onDestroyView is dropped and not saved.
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler == null) {
                                    return;
                                }
                                if (djiError == null) {
                                    // The enum's value() is saved, which intiPreference later
                                    // reads back as a list index.
                                    SharedPreUtil.saveInt("gimbal_mode", gimbalMode.value());
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Finds where the new value sits among the list's entry values, shows the entry at that same
     * position as summary, selects it, and returns that position for the caller to map to an SDK
     * enum.
     */
    private int getListPreference(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entries = listPreference.getEntries();
        int index = listPreference.findIndexOfValue((String) newValue);
        listPreference.setSummary(entries[index]);
        listPreference.setValueIndex(index);
        return index;
    }


    /**
     * Unlike the height setters, this needs isConnected() to be true, and when the aircraft is
     * absent or disconnected it returns without a toast.
     */
    private void setConnectFailBehavior(final ConnectionFailSafeBehavior behavior) {
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().isConnected()) {
            if (RainbowApp.getAircraftInstance().getFlightController() != null) {
                RainbowApp.getAircraftInstance().getFlightController().setConnectionFailSafeBehavior(behavior, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(final DJIError djiError) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler == null) {
                                    return;
                                }
                                if (djiError == null) {
                                    // The saved number is behavior.value(), so a choice sent as
                                    // 255 is stored as 255 and becomes index 3 again on the next
                                    // build.
                                    SharedPreUtil.saveInt("connect_fail_safe_behavior", behavior.value());
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Sends the radius limit in meters; like setConnectFailBehavior it needs a connected aircraft
     * and stays silent otherwise.
     */
    private void setFlightMaxDistance(final int distance) {
        try {
            if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().isConnected()) {
                if (RainbowApp.getAircraftInstance().getFlightController() != null) {
                    RainbowApp.getAircraftInstance().getFlightController().setMaxFlightRadius(distance, new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(final DJIError djiError) {
                            if (mHandler == null) {
                                return;
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mHandler == null) {
                                        return;
                                    }
                                    if (djiError == null) {
                                        Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
                                        // The shown value is rebuilt from the meters that were
                                        // sent, so in British units a feet entry goes feet to
                                        // meters to feet, each step truncated, and may come back
                                        // slightly different from what was typed.
                                        if (UnitUtil.INSTANCE.isBritishUnit()) {
                                            mFlightDistance.setSummary((int) UnitUtil.INSTANCE.meter2Ft(distance) + "");
                                            mFlightDistance.setText((int) UnitUtil.INSTANCE.meter2Ft(distance) + "");
                                        } else {
                                            mFlightDistance.setSummary(distance + "");
                                            mFlightDistance.setText(distance + "");
                                        }
                                        // Only the meter value is saved, so switching units later
                                        // still shows a correct conversion.
                                        SharedPreUtil.saveInt("flight_distance_limit", distance);
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the maximum altitude in meters; it checks only that a flight controller exists, and
     * shows a disconnected toast when it does not.
     */
    private void setFlightMaxHeight(final int maxHeight) {
        try {
            if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getFlightController() != null) {
                RainbowApp.getAircraftInstance().getFlightController().setMaxFlightHeight(maxHeight, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(final DJIError djiError) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler == null) {
                                    return;
                                }
                                if (djiError == null) {
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
                                    if (UnitUtil.INSTANCE.isBritishUnit()) {
                                        mFlightMaxHeight.setSummary((int) UnitUtil.INSTANCE.meter2Ft(maxHeight) + "");
                                        mFlightMaxHeight.setText((int) UnitUtil.INSTANCE.meter2Ft(maxHeight) + "");
                                    } else {
                                        mFlightMaxHeight.setSummary(maxHeight + "");
                                        mFlightMaxHeight.setText(maxHeight + "");
                                    }
                                    // Saved under the key intiPreference reads, which makes this
                                    // value the one shown the next time the screen is built.
                                    SharedPreUtil.saveInt("flight_max_height", maxHeight);
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as setFlightMaxHeight, for the return-to-home altitude saved under flight_go_home.
     */
    private void setFlightGoHomeHeight(final int goHomeHeight) {
        try {
            if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getFlightController() != null) {
                RainbowApp.getAircraftInstance().getFlightController().setGoHomeHeightInMeters(goHomeHeight, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(final DJIError djiError) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler == null) {
                                    return;
                                }
                                if (djiError == null) {
                                    Toast.makeText(getActivity().getApplicationContext(), R.string.successful, Toast.LENGTH_LONG).show();
                                    if (UnitUtil.INSTANCE.isBritishUnit()) {
                                        mFlightGoHomeHeight.setSummary((int) UnitUtil.INSTANCE.meter2Ft(goHomeHeight) + "");
                                        mFlightGoHomeHeight.setText((int) UnitUtil.INSTANCE.meter2Ft(goHomeHeight) + "");
                                    } else {
                                        mFlightGoHomeHeight.setSummary(goHomeHeight + "");
                                        mFlightGoHomeHeight.setText(goHomeHeight + "");
                                    }
                                    SharedPreUtil.saveInt("flight_go_home", goHomeHeight);
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds LED settings that set only the front LEDs to the requested state and sends them to
     * the flight controller.
     */
    private void setFlightLedSwitch(final boolean enabled) {
        try {
            // The call on getAircraftInstance() sits inside the try block, so an exception thrown
            // here is caught and printed, and the switch is not reset.
            if (RainbowApp.getAircraftInstance().getFlightController() != null) {
                LEDsSettings setting = new LEDsSettings.Builder()
                        .frontLEDsOn(enabled)
                        .build();
                RainbowApp.getAircraftInstance().getFlightController().setLEDsEnabledSettings(setting, new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(final DJIError djiError) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler == null) {
                                    return;
                                }
                                if (djiError == null) {
                                    Toast.makeText(getActivity(), R.string.successful, Toast.LENGTH_LONG).show();
                                    // The saved flag is what intiPreference uses to set the switch
                                    // the next time the screen is built.
                                    SharedPreUtil.saveBoolean("flight_led_switch", enabled);
                                } else {
                                    // On failure the switch is set to off whatever was requested,
                                    // so a failed attempt to turn LEDs off also leaves it
                                    // unchecked.
                                    mFlightLedSwitch.setChecked(false);
                                    Toast.makeText(getActivity(), djiError.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
                // The switch is reset to off here too, since onPreferenceChange already let it
                // take the new state.
                mFlightLedSwitch.setChecked(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("flight_log")) {
            getFlightLogs();
        } else if (TextUtils.equals(preference.getKey(), "aircraft_compass_calibrate")) {
            // Calibration is started only when KeyManager has an instance; otherwise the click
            // does nothing.
            if (KeyManager.getInstance() != null) {
                CompassCalibratingWorkFlow.startCalibration(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("compass", "CompassCalibratingWorkFlow ok.");
                        // A successful calibration closes the hosting activity; the null check
                        // covers a fragment that is no longer attached when the callback arrives.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(DJIError e) {
                        // A failure with a null error is ignored, with no log and no toast.
                        if (e != null) {
                            Log.e("compass", "Compass Calibrate failed." + e.getDescription());
                            Toast.makeText(getActivity(), "Compass Calibrate failed." + e.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else if (TextUtils.equals(preference.getKey(), "find_aircraft")) {
            Intent intent = new Intent(getActivity(), FindAircraftActivity.class);
            getActivity().startActivity(intent);
        } else if (TextUtils.equals(preference.getKey(), "fly_record")) {
            Intent intent = new Intent(getActivity(), FlyRecordActivity.class);
            getActivity().startActivity(intent);
        } else if (TextUtils.equals(preference.getKey(), "go_home_point")) {
            Intent intent = new Intent(getActivity(), SettingGoHomeActivity.class);
            getActivity().startActivity(intent);
        } else {
            // Reached by every other key, including the three numeric entries, and toggles the
            // soft keyboard with HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return true;
    }

    /**
     * Shows the SDK log folder path as a long toast when a product is connected, and a
     * disconnected toast otherwise.
     */
    private void getFlightLogs() {
        try {
            if (RainbowApp.getProductInstance() != null) {
                Toast.makeText(getActivity().getApplicationContext(), DJISDKManager.getInstance().getLogPath(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity().getApplicationContext(), R.string.disconnected, Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onCreate already made the handler, so it is recreated here only when onDestroyView cleared
     * it and the view is built again for the same fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Clearing the handler is the signal every SDK callback checks, so results that arrive after
     * the view is gone neither touch preferences nor save settings.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler = null;
    }
}
