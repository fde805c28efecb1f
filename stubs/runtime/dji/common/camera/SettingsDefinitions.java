/* Run-time stand-in for the SDK's camera settings (the provided jar's classes don't load on a JVM). */
package dji.common.camera;

public class SettingsDefinitions {
    public enum CameraMode {
        SHOOT_PHOTO,
        RECORD_VIDEO,
        PLAYBACK,
        MEDIA_DOWNLOAD,
        BROADCAST,
        UNKNOWN
    }

    public enum FlatCameraMode {
        VIDEO_NORMAL,
        PHOTO_AEB,
        PHOTO_SINGLE,
        PHOTO_BURST,
        PHOTO_INTERVAL,
        PHOTO_HYPER_LIGHT,
        PHOTO_PANORAMA,
        PHOTO_HIGH_RESOLUTION,
        PHOTO_SUPER_RESOLUTION,
        PHOTO_TIME_LAPSE,
        PHOTO_HDR,
        PHOTO_EHDR,
        UNKNOWN
    }

    public enum FocusMode {
        MANUAL,
        AUTO,
        AFC,
        UNKNOWN
    }

    public enum PhotoAspectRatio {
        RATIO_4_3,
        RATIO_16_9,
        RATIO_3_2,
        RATIO_1_1,
        RATIO_18_9,
        RATIO_5_4,
        UNKNOWN
    }

    public enum PhotoFileFormat {
        RAW,
        JPEG,
        RAW_AND_JPEG,
        TIFF_8_BIT,
        TIFF_14_BIT,
        TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION,
        TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION,
        RADIOMETRIC_JPEG,
        RADIOMETRIC_JPEG_LOW,
        RADIOMETRIC_JPEG_HIGH,
        UNKNOWN
    }

    public enum StorageLocation {
        SDCARD,
        INTERNAL_STORAGE,
        UNKNOWN
    }

    public enum VideoFileFormat {
        MOV,
        MP4,
        TIFF_SEQ,
        SEQ,
        UNKNOWN
    }

    public enum ShootPhotoMode {
        SINGLE,
        HDR,
        BURST,
        AEB,
        INTERVAL,
        TIME_LAPSE,
        PANORAMA,
        RAW_BURST,
        SHALLOW_FOCUS,
        EHDR,
        HYPER_LIGHT,
        UNKNOWN;

        public int value() {
            return ordinal();
        }
    }

    public enum ExposureMode {
        PROGRAM,
        SHUTTER_PRIORITY,
        APERTURE_PRIORITY,
        MANUAL,
        UNKNOWN
    }

    public enum CameraType {
        DJICameraTypeFC1705,
        OTHER
    }

    public enum VideoResolution {
        RESOLUTION_1280x720,
        RESOLUTION_1920x1080,
        RESOLUTION_3840x2160,
        UNKNOWN
    }

    public enum VideoFrameRate {
        FRAME_RATE_24_FPS,
        FRAME_RATE_30_FPS,
        FRAME_RATE_60_FPS,
        UNKNOWN
    }

    public enum VideoFov {
        DEFAULT,
        NARROW,
        WIDE,
        UNKNOWN
    }

    public enum DisplayMode {
        VISUAL_ONLY,
        THERMAL_ONLY,
        PIP,
        MSX
    }

    public enum PhotoPanoramaMode {
        PANORAMA_MODE_3X1,
        PANORAMA_MODE_SPHERE,
        UNKNOWN
    }

    public enum Orientation {
        LANDSCAPE,
        PORTRAIT,
        UNKNOWN
    }

    /** In the order the app's white balance list indexes them. */
    public enum WhiteBalancePreset {
        AUTO,
        SUNNY,
        CLOUDY,
        WATER_SURFACE,
        INDOOR_INCANDESCENT,
        INDOOR_FLUORESCENT,
        CUSTOM,
        PRESET_NEUTRAL,
        UNKNOWN
    }

    /** Interval shooting: the number of photos (255: until stopped) and the seconds between two. */
    public static class PhotoTimeIntervalSettings {
        private final int captureCount;
        private final int timeIntervalInSeconds;

        public PhotoTimeIntervalSettings(int captureCount, int timeIntervalInSeconds) {
            this.captureCount = captureCount;
            this.timeIntervalInSeconds = timeIntervalInSeconds;
        }

        public int getCaptureCount() {
            return captureCount;
        }

        public int getTimeIntervalInSeconds() {
            return timeIntervalInSeconds;
        }
    }
}
