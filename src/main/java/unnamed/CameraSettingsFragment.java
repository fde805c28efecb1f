/*
 * Camera settings screen built from preferences. onCreate inflates the preference XML, creates a
 * main-looper handler and calls bindPreferences. bindPreferences looks up each preference by key,
 * seeds it from SettingsStore or from queries to the connected camera, and registers this fragment
 * as its change listener. onPreferenceChange then dispatches by key: display options are written
 * to SettingsStore, while video format, white balance, storage location and high-resolution mode
 * are sent through CameraController, and the outcome is shown as a toast. uiHandler is shared by
 * the result-posting helpers and is cleared in onDestroyView, after which posted results are
 * dropped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowCameraMode;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowStorageLocation;
import com.example.base.dataModel.RainbowVideoFileFormat;

import mobi.selrorex.drone.HelperApp;

public class CameraSettingsFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Main-looper handler that shows camera results as toasts; it is null after onDestroyView,
     * which makes both post helpers do nothing.
     */
    public Handler uiHandler;
    public ListPreference videoFormatPref;
    public ListPreference storageLocationPref;
    public ListPreference whiteBalancePref;
    public ListPreference fullScreenModePref;
    public SwitchPreference cameraControlsPref;
    public SwitchPreference shootOnPhonePref;
    public SwitchPreference showCameraZoomPref;
    /**
     * Removed from the screen unless one of the listed models is connected; see bindPreferences.
     */
    public SwitchPreference highPixelPref;

    /**
     * Static accessors that let the anonymous callbacks below reach these fields of the enclosing
     * fragment.
     */
    public static SwitchPreference getHighPixelPref(
            CameraSettingsFragment cameraSettingsFragment) {
        return cameraSettingsFragment.highPixelPref;
    }

    public static ListPreference getStorageLocationPref(
            CameraSettingsFragment cameraSettingsFragment) {
        return cameraSettingsFragment.storageLocationPref;
    }

    /**
     * Looks newValue up among the list's entry values, shows the matching entry label as the
     * summary and selects it. It returns the index, which callers map to a camera setting or
     * store. A value not in the list gives -1, and indexing entries with it throws.
     */
    public final int applyListSummary(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        CharSequence[] entries = listPreference.getEntries();
        int findIndexOfValue = listPreference.findIndexOfValue((String) newValue);
        listPreference.setSummary(entries[findIndexOfValue]);
        listPreference.setValueIndex(findIndexOfValue);
        return findIndexOfValue;
    }

    /**
     * Must run after the preference XML is inflated, because every lookup uses findPreference; a
     * key missing from the XML leaves a null field that the later calls dereference.
     */
    public final void bindPreferences() {
        this.videoFormatPref =
                (ListPreference) findPreference("video_file_format");
        this.storageLocationPref =
                (ListPreference) findPreference("camera_storage_position");
        this.whiteBalancePref =
                (ListPreference) findPreference("white_balance");
        this.fullScreenModePref =
                (ListPreference) findPreference("full_screen_enter_mode");
        this.cameraControlsPref =
                (SwitchPreference) findPreference("camera_controls_show");
        this.shootOnPhonePref =
                (SwitchPreference) findPreference("shoot_on_phone");
        this.showCameraZoomPref =
                (SwitchPreference) findPreference("show_camera_zoom");
        this.highPixelPref =
                (SwitchPreference) findPreference("camera_high_pixel");
        // One stored flag decides both the checked state and whether the on or the off summary is
        // set; each call updates only one of the two summaries.
        this.cameraControlsPref.setChecked(
                SettingsStore.getBoolean(StringConstants.KEY_CAMERA_CONTROLLER, true));
        if (SettingsStore.getBoolean(StringConstants.KEY_CAMERA_CONTROLLER, true)) {
            this.cameraControlsPref.setSummaryOn(""
                    + getActivity().getResources()
                            .getString(R.string.how_camera_control_subtitle));
        } else {
            this.cameraControlsPref.setSummaryOff("[OFF] "
                    + getActivity().getResources()
                            .getString(R.string.how_camera_control_subtitle));
        }
        this.shootOnPhonePref.setChecked(
                SettingsStore.getBoolean(StringConstants.KEY_SHOOT_ON_PHONE, false));
        if (SettingsStore.getBoolean(StringConstants.KEY_CAMERA_CONTROLLER, true)) {
            this.shootOnPhonePref.setSummaryOn(""
                    + getActivity().getResources()
                            .getString(R.string.captured_mobile_phone_storage_subtitle));
        } else {
            this.shootOnPhonePref.setSummaryOff("[OFF] "
                    + getActivity().getResources()
                            .getString(R.string.captured_mobile_phone_storage_subtitle));
        }
        this.showCameraZoomPref.setChecked(
                SettingsStore.getBoolean(StringConstants.KEY_SHOW_CAMERA_ZOOM, false));
        this.videoFormatPref.setOnPreferenceChangeListener(this);
        this.storageLocationPref.setOnPreferenceChangeListener(this);
        this.whiteBalancePref.setOnPreferenceChangeListener(this);
        this.fullScreenModePref.setOnPreferenceChangeListener(this);
        this.cameraControlsPref.setOnPreferenceChangeListener(this);
        this.shootOnPhonePref.setOnPreferenceChangeListener(this);
        this.showCameraZoomPref.setOnPreferenceChangeListener(this);
        this.highPixelPref.setOnPreferenceChangeListener(this);
        // Video format and white balance are reset to their first entry each time the screen is
        // built; they are not read from storage or from the camera.
        this.videoFormatPref.setValueIndex(0);
        this.whiteBalancePref.setValueIndex(0);
        // The stored index picks the entry directly, so it must lie within the entries array; when
        // nothing is stored it falls back to 0.
        int i = SettingsStore.getInt(StringConstants.KEY_FULL_SCREEN_BEGIN_POSITION, 0);
        String string =
                this.fullScreenModePref.getEntries()[i].toString();
        this.fullScreenModePref.setSummary(string);
        this.fullScreenModePref.setValueIndex(i);
        // The storage location is read from the camera only when both product and camera report
        // connected. The callback maps SDCARD to index 0 and any other location to index 1, the
        // same order used when the user changes the setting.
        if (ProductHelper.instance.isProductConnected() && CameraController.instance.isCameraConnected()) {
            final String[] stringArray =
                    getResources().getStringArray(R.array.camera_storage_position_name);
            CameraController.instance.queryStorageLocation(
                    new DataCallback() {
                        public void showStorageLocation(
                                RainbowStorageLocation rainbowStorageLocation) {
                            if (rainbowStorageLocation ==
                                    RainbowStorageLocation.SDCARD) {
                                CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                        .setValueIndex(0);
                                CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                        .setSummary(stringArray[0]);
                                return;
                            }
                            CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                    .setValueIndex(1);
                            CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                    .setSummary(stringArray[1]);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            showStorageLocation((RainbowStorageLocation) result);
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            // A failed query shows the first entry, as the disconnected case does.
                            CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                    .setValueIndex(0);
                            CameraSettingsFragment.getStorageLocationPref(CameraSettingsFragment.this)
                                    .setSummary(stringArray[0]);
                        }
                    });
        } else {
            String[] stringArray2 =
                    getResources().getStringArray(R.array.camera_storage_position_name);
            this.storageLocationPref.setValueIndex(0);
            this.storageLocationPref.setSummary(stringArray2[0]);
        }
        // High-resolution photo mode is offered only for the three listed models while the product
        // is connected; in every other state the switch is removed from the camera_setting_key
        // group at once.
        if (ProductHelper.instance.isProductConnected() && (ProductHelper.instance.getCurrentModel() == RainbowModel.MAVIC_AIR_2 || ProductHelper.instance.getCurrentModel() == RainbowModel.DJI_MINI_3 || ProductHelper.instance.getCurrentModel() == RainbowModel.DJI_MINI_3_PRO)) {
            CameraController.instance.queryCameraMode(
                    new CameraModeListener() {
                        @Override
                        public void onCameraModeChanged(RainbowCameraMode rainbowCameraMode) {
                            // The camera's current mode overwrites the stored flag, so the switch
                            // shows the camera's state rather than the last saved choice.
                            if (rainbowCameraMode ==
                                    RainbowCameraMode.PHOTO_HIGH_RESOLUTION) {
                                SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL,
                                        true);
                                CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this)
                                        .setChecked(true);
                            } else {
                                SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL,
                                        false);
                                CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this)
                                        .setChecked(false);
                            }
                        }

                        @Override
                        public void onStatusUpdated(ErrorInfo errorInfo) {
                            ((PreferenceGroup)
                                    CameraSettingsFragment.this.findPreference("camera_setting_key"))
                                    .removePreference(
                                            CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this));
                        }
                    });
        } else {
            ((PreferenceGroup)
                    findPreference("camera_setting_key"))
                    .removePreference(this.highPixelPref);
        }
    }

    public final void showResultToast(ErrorInfo errorInfo) {
        // A null errorInfo shows the success string; otherwise the error's own description is
        // shown.
        if (errorInfo == null) {
            Toast.makeText(getActivity().getApplicationContext(),
                            R.string.successful, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                            errorInfo.getDescription(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postShowResult(ErrorInfo errorInfo) {
        // Posting to the main looper runs the toast there, whichever thread delivers the result.
        if (this.uiHandler != null) {
            this.uiHandler.post(() -> showResultToast(errorInfo));
        }

    }

    public final void showSimpleResult(ErrorInfo errorInfo) {
        // A null errorInfo shows the success string; any error shows the generic failure string
        // instead of its description.
        if (errorInfo == null) {
            Toast.makeText(getActivity().getApplicationContext(),
                            R.string.successful, Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                            R.string.fail, Toast.LENGTH_LONG)
                    .show();
        }
    }

    public final void postSimpleResult(ErrorInfo errorInfo) {
        if (this.uiHandler != null) {
            this.uiHandler.post(
                    () -> showSimpleResult(errorInfo));
        }
    }

    public final void changeVideoFormat(
            RainbowVideoFileFormat rainbowVideoFileFormat) {
        // The format is sent only when the product is connected and a camera exists; otherwise a
        // disconnected toast is shown. Exceptions are printed and swallowed, so the preference
        // change still completes.
        try {
            if (ProductHelper.instance.isProductConnected() && !CameraController.instance.isCameraNull()) {
                CameraController.instance.setVideoFileFormat(
                        rainbowVideoFileFormat,
                        errorInfo -> postShowResult(errorInfo));
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                                R.string.disconnected, Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setWhiteBalance(int i) {
        try {
            if (!ProductHelper.instance.isProductModuleAvailable() && !CameraController.instance.isCameraNull()) {
                // The list index the user chose is passed to the camera unchanged as the white
                // balance value, and the outcome is shown through the generic result toast.
                CameraController.instance.setWhiteBalance(
                        i,
                        errorInfo ->
                                postSimpleResult(
                                        errorInfo));
            } else {
                Toast.makeText(getActivity().getApplicationContext(),
                                R.string.disconnected, Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated before bindPreferences looks them up.
        addPreferencesFromResource(R.xml.camera_setting);
        uiHandler = new Handler(Looper.getMainLooper());
        this.bindPreferences();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreates the handler when the view is built again after onDestroyView cleared it.
        if (this.uiHandler == null) {
            this.uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.uiHandler != null) {
            // Drops pending result toasts so that none run after the view is gone.
            this.uiHandler.removeCallbacksAndMessages(null);
            this.uiHandler = null;
        }
    }

    /**
     * Every case returns true, so the preference keeps the value the user picked even if the
     * camera command fails later; only the camera_high_pixel case resets its switch itself on
     * failure.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();

        switch (key) {

            case "video_file_format":
                // Index 0 maps to MOV; any other index maps to MP4.
                if (applyListSummary(preference, newValue) == 0) {
                    changeVideoFormat(RainbowVideoFileFormat.MOV);
                } else {
                    changeVideoFormat(RainbowVideoFileFormat.MP4);
                }
                return true;

            case "white_balance":
                setWhiteBalance(applyListSummary(preference, newValue));
                return true;

            case "camera_controls_show":
                // newValue is a Boolean here; equals(true) compares it with an autoboxed true.
                if (newValue.equals(true)) {
                    cameraControlsPref.setSummaryOn(""
                            + getActivity().getResources()
                            .getString(R.string.how_camera_control_subtitle));
                    SettingsStore.putBoolean(StringConstants.KEY_CAMERA_CONTROLLER, true);
                } else {
                    cameraControlsPref.setSummaryOff("[OFF] "
                            + getActivity().getResources()
                            .getString(R.string.how_camera_control_subtitle));
                    SettingsStore.putBoolean(StringConstants.KEY_CAMERA_CONTROLLER, false);
                }
                return true;

            case "full_screen_enter_mode":
                // Stores the chosen index, which bindPreferences reads back to restore the summary
                // and selection.
                SettingsStore.putInt(StringConstants.KEY_FULL_SCREEN_BEGIN_POSITION,
                        applyListSummary(preference, newValue));
                return true;

            case "shoot_on_phone":
                if (newValue.equals(true)) {
                    shootOnPhonePref.setSummaryOn(""
                            + getActivity().getResources()
                            .getString(R.string.captured_mobile_phone_storage_subtitle));
                    SettingsStore.putBoolean(StringConstants.KEY_SHOOT_ON_PHONE, true);
                } else {
                    shootOnPhonePref.setSummaryOff("[OFF] "
                            + getActivity().getResources()
                            .getString(R.string.captured_mobile_phone_storage_subtitle));
                    SettingsStore.putBoolean(StringConstants.KEY_SHOOT_ON_PHONE, false);
                }
                return true;

            case "show_camera_zoom":
                if (newValue.equals(true)) {
                    SettingsStore.putBoolean(StringConstants.KEY_SHOW_CAMERA_ZOOM, true);
                } else {
                    SettingsStore.putBoolean(StringConstants.KEY_SHOW_CAMERA_ZOOM, false);
                }
                return true;

            case "camera_storage_position":
                // When not connected, only a failure toast is shown and applyListSummary is not
                // called, so the summary is left as it was. When connected, index 0 selects SDCARD
                // and any other index selects INTERNAL_STORAGE.
                if (ProductHelper.instance.isProductConnected()
                        && CameraController.instance.isCameraConnected()) {
                    CameraController.instance.setStorageLocation(
                            applyListSummary(preference, newValue) == 0
                                    ? RainbowStorageLocation.SDCARD
                                    : RainbowStorageLocation.INTERNAL_STORAGE,
                            new ResultCallback() {
                                @Override
                                public void onResult(ErrorInfo errorInfo) {
                                    // Any error gives the switch-failed message; a null error
                                    // gives the switch-success message.
                                    int messageRes = errorInfo != null ? R.string.switch_fail : R.string.switch_success;
                                    ToastHelper.instance.showResText(messageRes);
                                }
                            });
                } else {
                    ToastHelper.instance.showResText(R.string.switch_fail);
                }
                return true;

            case "camera_high_pixel":
                // Turning the switch on first moves the camera to PHOTO_NORMAL, and requests
                // PHOTO_HIGH_RESOLUTION only after that succeeds; a failure at either step stores
                // false and unchecks the switch.
                if (newValue.equals(true)) {
                    CameraController.instance.switchCameraMode(RainbowCameraMode.PHOTO_NORMAL,
                            new ResultCallback() {
                                @Override
                                public void onResult(ErrorInfo errorInfo) {
                                    if (errorInfo == null) {
                                        CameraController.instance.switchCameraMode(
                                                RainbowCameraMode.PHOTO_HIGH_RESOLUTION,
                                                new ResultCallback() {
                                                    @Override
                                                    public void onResult(ErrorInfo errorInfo) {
                                                        if (errorInfo == null) {
                                                            Toast.makeText(HelperApp.getAppContext(),
                                                                    HelperApp.getAppContext().getResources()
                                                                            .getString(R.string.setting_successfully),
                                                                    Toast.LENGTH_SHORT).show();
                                                            SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL, true);
                                                        } else {
                                                            SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL, false);
                                                            CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this).setChecked(false);
                                                            Toast.makeText(HelperApp.getAppContext(),
                                                                    HelperApp.getAppContext().getResources()
                                                                            .getString(R.string.setting_failed),
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                    } else {
                                        SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL, false);
                                        CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this).setChecked(false);
                                        Toast.makeText(HelperApp.getAppContext(),
                                                HelperApp.getAppContext().getResources()
                                                        .getString(R.string.setting_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    // Turning the switch off requests PHOTO_NORMAL; on failure the stored flag
                    // goes back to true and the switch is checked again.
                    CameraController.instance.switchCameraMode(RainbowCameraMode.PHOTO_NORMAL,
                            new ResultCallback() {
                                @Override
                                public void onResult(ErrorInfo errorInfo) {
                                    if (errorInfo == null) {
                                        SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL, false);
                                        Toast.makeText(HelperApp.getAppContext(),
                                                HelperApp.getAppContext().getResources()
                                                        .getString(R.string.setting_successfully),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        SettingsStore.putBoolean(StringConstants.KEY_PHOTO_HIGH_PIXEL, true);
                                        CameraSettingsFragment.getHighPixelPref(CameraSettingsFragment.this).setChecked(true);
                                        Toast.makeText(HelperApp.getAppContext(),
                                                HelperApp.getAppContext().getResources()
                                                        .getString(R.string.setting_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                return true;

            default:
                return true;
        }
    }

    /**
     * Preference click listener，现在无需处理点击事件，直接走 fragment 即可
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
