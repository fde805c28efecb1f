/*
 * Run-time stand-in for the SDK's camera (the provided jar's classes don't load on a JVM). It keeps
 * its mode and settings, shoots photos into its storage (each takes 5 MB; its media manager holds a
 * small real JPEG of each, with where the aircraft took it in its EXIF) and records video, whose
 * length is the time since recording started (its media manager holds a small MP4 file that gives it); state and storage are reported to their callbacks
 * and published to the KeyManager. In the interval shoot photo mode, a started shot goes on at the set
 * interval until the set number of photos is taken (255: until it is stopped).
 */
package dji.sdk.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.exifinterface.media.ExifInterface;

import dji.common.camera.ResolutionAndFrameRate;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.camera.WhiteBalance;
import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.util.CommonCallbacks;
import dji.keysdk.CameraKey;
import dji.keysdk.KeyManager;
import dji.sdk.base.BaseComponent;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Unlike the SDK's Camera, which answers for the camera model connected and passes settings to it,
 * this stub gives fixed answers: getDisplayName is always FC; the thermal, flat-mode,
 * internal-storage, hybrid and optical zoom checks say false, while digital zoom and media
 * download say true; the video resolution and frame rate stay 1920x1080 at 30 fps; and the SD card
 * always reads as inserted, with 32000 MB in all. Settings such as white balance, focus mode,
 * aspect ratio and file formats are stored unchecked, and setting them always succeeds.
 */
public class Camera extends BaseComponent {
    static final int TOTAL_SPACE_MB = 32000;
    static final int PHOTO_SIZE_MB = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SettingsDefinitions.CameraMode mode = SettingsDefinitions.CameraMode.SHOOT_PHOTO;
    private SettingsDefinitions.StorageLocation storageLocation = SettingsDefinitions.StorageLocation.SDCARD;
    private SettingsDefinitions.PhotoAspectRatio aspectRatio = SettingsDefinitions.PhotoAspectRatio.RATIO_4_3;
    private SettingsDefinitions.ShootPhotoMode shootPhotoMode = SettingsDefinitions.ShootPhotoMode.SINGLE;
    private SettingsDefinitions.PhotoFileFormat photoFileFormat = SettingsDefinitions.PhotoFileFormat.JPEG;
    private SettingsDefinitions.VideoFileFormat videoFileFormat = SettingsDefinitions.VideoFileFormat.MP4;
    private SettingsDefinitions.FocusMode focusMode = SettingsDefinitions.FocusMode.AUTO;
    private WhiteBalance whiteBalance = new WhiteBalance(SettingsDefinitions.WhiteBalancePreset.AUTO);
    private SettingsDefinitions.PhotoTimeIntervalSettings photoTimeIntervalSettings = new SettingsDefinitions.PhotoTimeIntervalSettings(255, 2);
    private int intervalPhotosLeft;
    private final Runnable intervalShot = this::shootAtInterval;
    private final ResolutionAndFrameRate resolutionAndFrameRate = new ResolutionAndFrameRate(
            SettingsDefinitions.VideoResolution.RESOLUTION_1920x1080, SettingsDefinitions.VideoFrameRate.FRAME_RATE_30_FPS);
    private float digitalZoomFactor = 1f;
    private int usedSpaceMB;
    private int photoCount;
    private int videoCount;
    private long recordingStartedAt = -1;
    private SystemState.Callback systemStateCallback;
    private StorageState.Callback storageStateCallback;
    private final MediaManager mediaManager = new MediaManager();

    public Camera() {
        publish();
    }

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    public String getDisplayName() {
        return "FC";
    }

    public boolean isThermalCamera() {
        return false;
    }

    public boolean isFlatCameraModeSupported() {
        return false;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    /** A small picture for the n-th photo: a sky of its own shade over the ground. */
    private static byte[] photo(int n) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(80, 140, (120 + 20 * n) % 256));
        g.fillRect(0, 0, 64, 30);
        g.setColor(new Color(60, 110, 40));
        g.fillRect(0, 30, 64, 18);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The photo with the aircraft's position and height in its EXIF GPS tags, as the camera writes them. */
    private static byte[] located(byte[] jpeg) {
        if (!(DJISDKManager.getInstance().getProduct() instanceof Aircraft)) {
            return jpeg;
        }
        LocationCoordinate3D location = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().getAircraftLocation();
        try {
            File file = File.createTempFile("photo", ".jpg");
            Files.write(file.toPath(), jpeg);
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, degrees(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, degrees(location.getLongitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(location.getAltitude() * 1000) + "/1000");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
            exif.saveAttributes();
            byte[] located = Files.readAllBytes(file.toPath());
            file.delete();
            return located;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String degrees(double value) {
        return Math.round(Math.abs(value) * 1000000) + "/1000000,0/1,0/1";
    }

    public boolean isMediaDownloadModeSupported() {
        return true;
    }

    public boolean isInternalStorageSupported() {
        return false;
    }

    public boolean isDigitalZoomSupported() {
        return true;
    }

    public boolean isHybridZoomSupported() {
        return false;
    }

    public boolean isOpticalZoomSupported() {
        return false;
    }

    /** The number of photos shot since the aircraft connected. */
    public int getPhotoCount() {
        return photoCount;
    }

    public boolean isRecording() {
        return recordingStartedAt >= 0;
    }

    public void setSystemStateCallback(SystemState.Callback callback) {
        systemStateCallback = callback;
        notifyState(false);
    }

    public void setStorageStateCallBack(StorageState.Callback callback) {
        storageStateCallback = callback;
        notifyStorage();
    }

    public void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback) {
        if (isRecording()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        this.mode = mode;
        answer(callback, null);
        notifyState(false);
    }

    public void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback) {
        callback.onSuccess(mode);
    }

    public void enterPlayback(CommonCallbacks.CompletionCallback callback) {
        setMode(SettingsDefinitions.CameraMode.PLAYBACK, callback);
    }

    public void exitPlayback(CommonCallbacks.CompletionCallback callback) {
        setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, callback);
    }

    public void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode mode, CommonCallbacks.CompletionCallback callback) {
        shootPhotoMode = mode;
        answer(callback, null);
    }

    public void getShootPhotoMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShootPhotoMode> callback) {
        callback.onSuccess(shootPhotoMode);
    }

    public void startShootPhoto(CommonCallbacks.CompletionCallback callback) {
        if (!shoot()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        answer(callback, null);
        if (shootPhotoMode == SettingsDefinitions.ShootPhotoMode.INTERVAL) {
            intervalPhotosLeft = photoTimeIntervalSettings.getCaptureCount() - 1;
            handler.postDelayed(intervalShot, photoTimeIntervalSettings.getTimeIntervalInSeconds() * 1000L);
        }
    }

    /** The next photo of an interval shot, while the camera shoots photos and has room. */
    private void shootAtInterval() {
        if (shoot() && (photoTimeIntervalSettings.getCaptureCount() == 255 || --intervalPhotosLeft > 0)) {
            handler.postDelayed(intervalShot, photoTimeIntervalSettings.getTimeIntervalInSeconds() * 1000L);
        }
    }

    /** Takes one photo into the storage; false if the camera is not shooting photos or has no room. */
    private boolean shoot() {
        if (mode != SettingsDefinitions.CameraMode.SHOOT_PHOTO || usedSpaceMB + PHOTO_SIZE_MB > TOTAL_SPACE_MB) {
            return false;
        }
        notifyState(true);
        photoCount++;
        usedSpaceMB += PHOTO_SIZE_MB;
        mediaManager.store(storageLocation, String.format("DJI_%04d.jpg", photoCount), MediaFile.MediaType.JPEG, located(photo(photoCount)), 0);
        notifyState(false);
        notifyStorage();
        return true;
    }

    public void stopShootPhoto(CommonCallbacks.CompletionCallback callback) {
        handler.removeCallbacks(intervalShot);
        answer(callback, null);
    }

    public void setPhotoTimeIntervalSettings(SettingsDefinitions.PhotoTimeIntervalSettings settings, CommonCallbacks.CompletionCallback callback) {
        photoTimeIntervalSettings = settings;
        answer(callback, null);
    }

    public void setWhiteBalance(WhiteBalance whiteBalance, CommonCallbacks.CompletionCallback callback) {
        this.whiteBalance = whiteBalance;
        answer(callback, null);
    }

    public void startRecordVideo(CommonCallbacks.CompletionCallback callback) {
        if (mode != SettingsDefinitions.CameraMode.RECORD_VIDEO || isRecording()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        recordingStartedAt = SystemClock.elapsedRealtime();
        answer(callback, null);
        notifyState(false);
    }

    public void stopRecordVideo(CommonCallbacks.CompletionCallback callback) {
        if (!isRecording()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        int seconds = Math.max(1, recordingSeconds());
        usedSpaceMB += seconds * 12;
        videoCount++;
        mediaManager.store(storageLocation, String.format("DJI_%04d.mp4", videoCount), MediaFile.MediaType.MP4, video(seconds), seconds);
        recordingStartedAt = -1;
        answer(callback, null);
        notifyState(false);
        notifyStorage();
    }

    /** A small MP4 file: its type box and the movie header with its length, in thousandths of a second. */
    private static byte[] video(int seconds) {
        ByteBuffer mp4 = ByteBuffer.allocate(136);
        mp4.putInt(20).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200).put(ascii("isom"));
        mp4.putInt(116).put(ascii("moov")).putInt(108).put(ascii("mvhd"));
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        mp4.position(mp4.position() + 10);
        mp4.putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
        mp4.position(mp4.position() + 24);
        mp4.putInt(1);
        return mp4.array();
    }

    private static byte[] ascii(String type) {
        return type.getBytes(StandardCharsets.US_ASCII);
    }

    private int recordingSeconds() {
        return isRecording() ? (int) ((SystemClock.elapsedRealtime() - recordingStartedAt) / 1000) : 0;
    }

    /** The storage state is reported when the location changes (setting the same one again changes nothing). */
    public void setStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        boolean changed = storageLocation != location;
        storageLocation = location;
        answer(callback, null);
        if (changed) {
            notifyStorage();
        }
    }

    public void getStorageLocation(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.StorageLocation> callback) {
        callback.onSuccess(storageLocation);
    }

    public void setPhotoAspectRatio(SettingsDefinitions.PhotoAspectRatio ratio, CommonCallbacks.CompletionCallback callback) {
        aspectRatio = ratio;
        answer(callback, null);
    }

    public void getPhotoAspectRatio(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoAspectRatio> callback) {
        callback.onSuccess(aspectRatio);
    }

    public void setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat format, CommonCallbacks.CompletionCallback callback) {
        photoFileFormat = format;
        answer(callback, null);
    }

    public void getPhotoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.PhotoFileFormat> callback) {
        callback.onSuccess(photoFileFormat);
    }

    public void setVideoFileFormat(SettingsDefinitions.VideoFileFormat format, CommonCallbacks.CompletionCallback callback) {
        videoFileFormat = format;
        answer(callback, null);
    }

    public void getVideoFileFormat(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileFormat> callback) {
        callback.onSuccess(videoFileFormat);
    }

    public void getVideoResolutionAndFrameRate(CommonCallbacks.CompletionCallbackWith<ResolutionAndFrameRate> callback) {
        callback.onSuccess(resolutionAndFrameRate);
    }

    public void setFocusMode(SettingsDefinitions.FocusMode mode, CommonCallbacks.CompletionCallback callback) {
        focusMode = mode;
        answer(callback, null);
    }

    public void getFocusMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.FocusMode> callback) {
        callback.onSuccess(focusMode);
    }

    public void setDigitalZoomFactor(float factor, CommonCallbacks.CompletionCallback callback) {
        if (factor < 1f || factor > 2f) {
            answer(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }
        digitalZoomFactor = factor;
        answer(callback, null);
    }

    public void getDigitalZoomFactor(CommonCallbacks.CompletionCallbackWith<Float> callback) {
        callback.onSuccess(digitalZoomFactor);
    }

    private void notifyState(boolean shooting) {
        SystemState state = new SystemState(mode, isRecording(), shooting, recordingSeconds());
        publish();
        if (systemStateCallback != null) {
            SystemState.Callback callback = systemStateCallback;
            handler.post(() -> callback.onUpdate(state));
        }
    }

    private void notifyStorage() {
        int remaining = TOTAL_SPACE_MB - usedSpaceMB;
        StorageState state = new StorageState(storageLocation, TOTAL_SPACE_MB, remaining, remaining / PHOTO_SIZE_MB);
        publish();
        if (storageStateCallback != null) {
            StorageState.Callback callback = storageStateCallback;
            handler.post(() -> callback.onUpdate(state));
        }
    }

    private void publish() {
        KeyManager keys = KeyManager.getInstance();
        int remaining = TOTAL_SPACE_MB - usedSpaceMB;
        keys.setValue(CameraKey.create(CameraKey.SDCARD_IS_INSERTED), true, null);
        keys.setValue(CameraKey.create(CameraKey.SDCARD_REMAINING_SPACE_IN_MB), remaining, null);
        keys.setValue(CameraKey.create(CameraKey.SDCARD_AVAILABLE_CAPTURE_COUNT), (long) (remaining / PHOTO_SIZE_MB), null);
        keys.setValue(CameraKey.create(CameraKey.CAMERA_STORAGE_LOCATION), storageLocation, null);
        keys.setValue(CameraKey.create(CameraKey.MODE), mode, null);
        keys.setValue(CameraKey.create(CameraKey.IS_RECORDING), isRecording(), null);
        keys.setValue(CameraKey.create(CameraKey.IS_FLAT_CAMERA_MODE_SUPPORTED), false, null);
        keys.setValue(CameraKey.create(CameraKey.IS_THERMAL_CAMERA), false, null);
        keys.setValue(CameraKey.create(CameraKey.DISPLAY_NAME), getDisplayName(), null);
    }
}
