package mobi.selrorex.drone.speech;

import android.os.Handler;
import android.os.Message;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightWindWarning;
import dji.common.flightcontroller.GPSSignalLevel;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.home.view.CompassView;

import unnamed.PrefKeys;
import unnamed.SettingsStore;

/**
 * Speaks flight info and warnings through TextSpeechManager. Two self-rescheduling messages drive
 * it: FEEDBACK_SPEECH every feedback_frequency seconds (default 20) and WARNING_SPEECH every
 * warning_frequency seconds (default 60), until the owning screen calls release.
 */
public class AircraftSpeecher {

    private CompassView mCompassView;
    private static final int FEEDBACK_SPEECH = 0;
    private static final int WARNING_SPEECH = 1;
    private FlightControllerState mFlightState;
    /**
     * -1 means no reading yet, and speechWarning gives no battery warning while a value is still
     * -1.
     */
    private int mCurrentBattery = -1;
    private int mCurrentRCBattery = -1;
    /**
     * -1 until the first state update, then 1 or 0 from isFlying. The take-off line needs a 0-to-1
     * change, so the very first update never announces it.
     */
    private float mFlyStatus = -1;
    /**
     * Set once the go-home line has been spoken. Landing clears it so the next return home is
     * announced again.
     */
    private boolean isGoHomeSpeech;

    /**
     * mTextSpeechHandler is a field initializer, so it already exists here. It binds to this
     * thread's Looper, so construct this on a Looper thread.
     */
    public AircraftSpeecher(CompassView compassView) {
        this.mCompassView = compassView;
        if (SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true)) {
            int speechFeedback = SettingsStore.getInt(PrefKeys.FEEDBACK_FREQUENCY, 20);
            // Seconds become milliseconds, e.g. 20 -> 20000. If voice prompts are off at this
            // point, neither loop starts and turning it on later does not start them.
            mTextSpeechHandler.sendEmptyMessageDelayed(FEEDBACK_SPEECH, speechFeedback * 1000);
            int warnSpeech = SettingsStore.getInt(PrefKeys.WARNING_FREQUENCY, 60);
            mTextSpeechHandler.sendEmptyMessageDelayed(WARNING_SPEECH, warnSpeech * 1000);
        }
    }

    /**
     * Each message reschedules only itself, and only while voice prompts are on. The interval is
     * re-read on every tick, so a changed frequency applies from the next round.
     */
    private Handler mTextSpeechHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FEEDBACK_SPEECH) {
                speechFlyInfo();
                if (SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true)) {
                    int speechFeedback = SettingsStore.getInt(PrefKeys.FEEDBACK_FREQUENCY, 20);
                    mTextSpeechHandler.sendEmptyMessageDelayed(FEEDBACK_SPEECH, speechFeedback * 1000);
                }
            } else if (msg.what == WARNING_SPEECH) {
                speechWarning();
                if (SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true)) {
                    int speechWarning = SettingsStore.getInt(PrefKeys.WARNING_FREQUENCY, 60);
                    mTextSpeechHandler.sendEmptyMessageDelayed(WARNING_SPEECH, speechWarning * 1000);
                }
            }
            return true;
        }
    });

    /** Stops both loops and drops pending speech; the owning screen calls this when it is destroyed. */
    public void release() {
        mTextSpeechHandler.removeCallbacksAndMessages(null);
    }

    public void updateAircraftState(FlightControllerState state) {
        this.mFlightState = state;
        // Speech is posted to run on the handler's thread, not the caller's.
        if (mFlyStatus == 0 && state.isFlying()) {
            mTextSpeechHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true)) {
                        String speechStr = HelperApp.getApplication().getResources().getString(R.string.take_off_speech);
                        TextSpeechManager.getInstance().speech(speechStr);
                    }
                }
            });
        }
        if (state.isGoingHome()) {
            if (!isGoHomeSpeech) {
                mTextSpeechHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If speech is disabled the flag stays false, so the go-home line can
                        // still play once speech is re-enabled during the same return.
                        if (SettingsStore.getBoolean(PrefKeys.SHOW_VOICE_PROMPT, true)) {
                            String speechStr = HelperApp.getApplication().getResources().getString(R.string.go_home_speech);
                            TextSpeechManager.getInstance().speech(speechStr);
                            isGoHomeSpeech = true;
                        }
                    }
                });
            }
        }
        // Landing re-arms the go-home announcement.
        if (!state.isFlying()) {
            isGoHomeSpeech = false;
        }
        mFlyStatus = state.isFlying() ? 1 : 0;
    }

    public void updateBattery(int battery) {
        this.mCurrentBattery = battery;
    }

    public void updateRCBattery(int current) {
        this.mCurrentRCBattery = current;
    }

    private void speechFlyInfo() {
        // Removes only pending messages of this loop's own type, so the other loop keeps running.
        // handleMessage then reschedules the type it is handling.
        if (mFlightState == null || RainbowApp.getAircraftInstance() == null || !RainbowApp.getAircraftInstance().isConnected()) {
            mTextSpeechHandler.removeMessages(FEEDBACK_SPEECH);
            return;
        }
        // Casts truncate, e.g. altitude 12.9 is spoken as 12. Each item has its own preference,
        // and all default to off.
        if (mFlightState.isFlying()) {
            int altitude = (int) mCompassView.getAltitude();
            int distance = (int) mCompassView.getDistance();
            int hspeed = (int) mCompassView.getHSpeed();
            mCompassView.getVSpeed();
            if (SettingsStore.getBoolean(PrefKeys.HEIGHT_PROMPT, false)) {
                String heightStr = HelperApp.getApplication().getResources().getString(R.string.speech_height, altitude);
                TextSpeechManager.getInstance().speechAdd(heightStr);
            }

            if (SettingsStore.getBoolean(PrefKeys.DISTANCE_PROMPT, false)) {
                String distanceStr = HelperApp.getApplication().getResources().getString(R.string.speech_distance, distance);
                TextSpeechManager.getInstance().speechAdd(distanceStr);
            }

            if (SettingsStore.getBoolean(PrefKeys.SPEED_PROMPT, false)) {
                String speedStr = HelperApp.getApplication().getResources().getString(R.string.speech_speed, hspeed);
                TextSpeechManager.getInstance().speechAdd(speedStr);
            }
        }
    }

    private void speechWarning() {
        if (mFlightState == null || RainbowApp.getAircraftInstance() == null || !RainbowApp.getAircraftInstance().isConnected()) {
            mTextSpeechHandler.removeMessages(WARNING_SPEECH);
            return;
        }
        // Aircraft and remote controller share the battery alarm threshold (default 30). Warnings use
        // speechAdd so they queue rather than cut each other off.
        if (mCurrentBattery < SettingsStore.getInt(PrefKeys.ELECTRIC_THRESHOLD, 30) && mCurrentBattery != -1) {
            String flyWarning = HelperApp.getApplication().getResources().getString(R.string.low_battery_warning);
            TextSpeechManager.getInstance().speechAdd(flyWarning);
        }

        if (mCurrentRCBattery < SettingsStore.getInt(PrefKeys.ELECTRIC_THRESHOLD, 30) && mCurrentRCBattery != -1) {
            String flyWarning = HelperApp.getApplication().getResources().getString(R.string.rc_low_battery_warning);
            TextSpeechManager.getInstance().speechAdd(flyWarning);
        }

        if (mFlightState.getFlightWindWarning() == FlightWindWarning.LEVEL_1) {
            String windWarning = HelperApp.getApplication().getResources().getString(R.string.wind_warning);
            TextSpeechManager.getInstance().speechAdd(windWarning);
        }

        if (mFlightState.getFlightWindWarning() == FlightWindWarning.LEVEL_2) {
            String windWarning = HelperApp.getApplication().getResources().getString(R.string.wind_high_warning);
            TextSpeechManager.getInstance().speechAdd(windWarning);
        }

        // Only levels 0 to 3 trigger this warning. Any other level stays silent.
        if (mFlightState.getGPSSignalLevel() == GPSSignalLevel.LEVEL_0 || mFlightState.getGPSSignalLevel() == GPSSignalLevel.LEVEL_1 || mFlightState.getGPSSignalLevel() == GPSSignalLevel.LEVEL_2 || mFlightState.getGPSSignalLevel() == GPSSignalLevel.LEVEL_3) {
            String gpsWarning = HelperApp.getApplication().getResources().getString(R.string.gps_warning);
            TextSpeechManager.getInstance().speechAdd(gpsWarning);
        }
    }
}
