/* Run-time stand-in for the SDK's camera keys (the provided jar's classes don't load on a JVM). */
package dji.keysdk;

public class CameraKey extends DJIKey {
    public static final String AE_LOCK = "AE_LOCK";
    public static final String CAMERA_PEAK_THRESHOLD = "CAMERA_PEAK_THRESHOLD";
    public static final String CAMERA_STORAGE_LOCATION = "CAMERA_STORAGE_LOCATION";
    public static final String CAMERA_TYPE = "CAMERA_TYPE";
    public static final String CAMERA_VIDEO_STREAM_SOURCE = "CAMERA_VIDEO_STREAM_SOURCE";
    public static final String COLOR_WAVEFORM_DISPLAY_STATE = "COLOR_WAVEFORM_DISPLAY_STATE";
    public static final String COLOR_WAVEFORM_ENABLED = "COLOR_WAVEFORM_ENABLED";
    public static final String CURRENT_VIDEO_RECORDING_TIME_IN_SECONDS = "CURRENT_VIDEO_RECORDING_TIME_IN_SECONDS";
    public static final String DISPLAY_MODE = "DISPLAY_MODE";
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String EI_VALUE = "EI_VALUE";
    public static final String EXPOSURE_COMPENSATION = "EXPOSURE_COMPENSATION";
    public static final String EXPOSURE_COMPENSATION_RANGE = "EXPOSURE_COMPENSATION_RANGE";
    public static final String EXPOSURE_MODE = "EXPOSURE_MODE";
    public static final String EXPOSURE_SENSITIVITY_MODE = "EXPOSURE_SENSITIVITY_MODE";
    public static final String EXPOSURE_SETTINGS = "EXPOSURE_SETTINGS";
    public static final String FLAT_CAMERA_MODE = "FLAT_CAMERA_MODE";
    public static final String FOCUS_MODE = "FOCUS_MODE";
    public static final String FOCUS_TARGET = "FOCUS_TARGET";
    public static final String INNERSTORAGE_AVAILABLE_CAPTURE_COUNT = "INNERSTORAGE_AVAILABLE_CAPTURE_COUNT";
    public static final String INNERSTORAGE_REMAINING_SPACE_IN_MB = "INNERSTORAGE_REMAINING_SPACE_IN_MB";
    public static final String ISO = "ISO";
    public static final String IS_AFC_SUPPORTED = "IS_AFC_SUPPORTED";
    public static final String IS_COLOR_WAVEFORM_SUPPORTED = "IS_COLOR_WAVEFORM_SUPPORTED";
    public static final String IS_FLAT_CAMERA_MODE_SUPPORTED = "IS_FLAT_CAMERA_MODE_SUPPORTED";
    public static final String IS_MULTI_VIDEO_STREAM_SOURCE_SUPPORTED = "IS_MULTI_VIDEO_STREAM_SOURCE_SUPPORTED";
    public static final String IS_RECORDING = "IS_RECORDING";
    public static final String IS_SHOOTING_BURST_PHOTO = "IS_SHOOTING_BURST_PHOTO";
    public static final String IS_SHOOTING_INTERVAL_PHOTO = "IS_SHOOTING_INTERVAL_PHOTO";
    public static final String IS_SHOOTING_PANORAMA_PHOTO = "IS_SHOOTING_PANORAMA_PHOTO";
    public static final String IS_SHOOTING_PHOTO = "IS_SHOOTING_PHOTO";
    public static final String IS_SHOOTING_PHOTO_ENABLED = "IS_SHOOTING_PHOTO_ENABLED";
    public static final String IS_SHOOTING_SHALLOW_FOCUS_PHOTO = "IS_SHOOTING_SHALLOW_FOCUS_PHOTO";
    public static final String IS_STORING_PHOTO = "IS_STORING_PHOTO";
    public static final String IS_THERMAL_CAMERA = "IS_THERMAL_CAMERA";
    public static final String METERING_MODE = "METERING_MODE";
    public static final String MODE = "MODE";
    public static final String ORIENTATION = "ORIENTATION";
    public static final String PHOTO_AEB_COUNT = "PHOTO_AEB_COUNT";
    public static final String PHOTO_ASPECT_RATIO = "PHOTO_ASPECT_RATIO";
    public static final String PHOTO_BURST_COUNT = "PHOTO_BURST_COUNT";
    public static final String PHOTO_PANORAMA_MODE = "PHOTO_PANORAMA_MODE";
    public static final String PHOTO_RAW_BURST_COUNT = "PHOTO_RAW_BURST_COUNT";
    public static final String PHOTO_TIME_INTERVAL_SETTINGS = "PHOTO_TIME_INTERVAL_SETTINGS";
    public static final String RESOLUTION_FRAME_RATE = "RESOLUTION_FRAME_RATE";
    public static final String SDCARD_AVAILABLE_CAPTURE_COUNT = "SDCARD_AVAILABLE_CAPTURE_COUNT";
    public static final String SDCARD_IS_FULL = "SDCARD_IS_FULL";
    public static final String SDCARD_IS_INSERTED = "SDCARD_IS_INSERTED";
    public static final String SDCARD_REMAINING_SPACE_IN_MB = "SDCARD_REMAINING_SPACE_IN_MB";
    public static final String SHOOT_PHOTO_MODE = "SHOOT_PHOTO_MODE";
    public static final String SPOT_METERING_COL_NUMS = "SPOT_METERING_COL_NUMS";
    public static final String SPOT_METERING_ROW_NUMS = "SPOT_METERING_ROW_NUMS";
    public static final String SPOT_METERING_TARGET = "SPOT_METERING_TARGET";
    public static final String START_RECORD_VIDEO = "START_RECORD_VIDEO";
    public static final String START_SHOOT_PHOTO = "START_SHOOT_PHOTO";
    public static final String STOP_RECORD_VIDEO = "STOP_RECORD_VIDEO";
    public static final String STOP_SHOOT_PHOTO = "STOP_SHOOT_PHOTO";
    public static final String THERMAL_GAIN_MODE = "THERMAL_GAIN_MODE";
    public static final String THERMAL_ISOTHERM_LOWER_VALUE = "THERMAL_ISOTHERM_LOWER_VALUE";
    public static final String THERMAL_ISOTHERM_MIDDLE_VALUE = "THERMAL_ISOTHERM_MIDDLE_VALUE";
    public static final String THERMAL_ISOTHERM_UNIT = "THERMAL_ISOTHERM_UNIT";
    public static final String THERMAL_ISOTHERM_UPPER_VALUE = "THERMAL_ISOTHERM_UPPER_VALUE";
    public static final String THERMAL_MEASUREMENT_MODE = "THERMAL_MEASUREMENT_MODE";
    public static final String THERMAL_PALETTE = "THERMAL_PALETTE";
    public static final String THERMAL_PALETTE_RANGE = "THERMAL_PALETTE_RANGE";
    public static final String THERMAL_PROFILE = "THERMAL_PROFILE";
    public static final String THERMAL_SCENE = "THERMAL_SCENE";
    public static final String THERMAL_SPOT_METERING_TARGET_POINT = "THERMAL_SPOT_METERING_TARGET_POINT";
    public static final String THERMAL_TEMPERATURE_DATA = "THERMAL_TEMPERATURE_DATA";
    public static final String TRIGGER_THERMAL_FFC = "TRIGGER_THERMAL_FFC";
    public static final String VIDEO_FILE_FORMAT = "VIDEO_FILE_FORMAT";

    private CameraKey(String param, int index) {
        super("Camera", index, param);
    }

    public static CameraKey create(String param) {
        return new CameraKey(param, 0);
    }

    public static CameraKey create(String param, int index) {
        return new CameraKey(param, index);
    }
}
