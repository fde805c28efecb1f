/*
 * Shows a drone's camera video as a side-by-side stereo view on a GvrView, with flight, exposure,
 * battery and recording-time text drawn twice, once for each eye. Head motion from each frame
 * becomes gimbal pitch and yaw commands, or aircraft heading tasks sent through
 * WaypointMissionExecutor. On the GL side, onSurfaceCreated builds the external-texture program
 * and a SurfaceTexture. That texture is fed either by the phone's back camera (when the static
 * cameraPreviewEnabled flag is set) or by VideoStreamManager's codec; onSurfaceChanged sizes the
 * quad, and onDrawEye shifts it per eye and draws. Telemetry and camera callbacks reach the views
 * by posting through uiHandler, which onDestroy nulls so later posts are dropped. Display and
 * control settings are read from SettingsStore in onResume and changed through FpvSettingsView or
 * the volume keys.
 */
package mobi.selrorex.drone.ui.home;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.android.grafika.CameraUtils;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowRotationMode;
import com.google.android.gms.maps.model.LatLng;
import com.google.vr.sdk.base.AndroidCompat;
import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrActivity;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.gles.Drawable2d;
import mobi.selrorex.drone.gles.RectangleDrawable;
import mobi.selrorex.drone.gles.Texture2dProgram;
import mobi.selrorex.drone.ui.home.fpv.FpvSettingsView;
import mobi.selrorex.drone.ui.home.fpv.FpvSettingsView.VolumeKeyControlType;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;

import unnamed.AircraftLocation;
import unnamed.AircraftStatus;
import unnamed.BatteryInfo;
import unnamed.BatteryMonitor;
import unnamed.CameraController;
import unnamed.CameraStateInfo;
import unnamed.ConnectionListener;
import unnamed.ConnectionManager;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.ExposureSettings2;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GimbalConfig;
import unnamed.GimbalHelper;
import unnamed.MissionStatus;
import unnamed.NumberSanitizer;
import unnamed.ProductHelper;
import com.example.base.dataModel.RainbowRotation;
import unnamed.SceneRenderer;
import unnamed.SettingsStore;
import unnamed.SimulatorLocationManager;
import unnamed.StorageLocationInfo;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TraceLog;
import unnamed.UnitConverter;
import unnamed.VideoStreamManager;
import unnamed.VrFpvBinding;

public class VrFpvActivity extends GvrActivity implements GvrView.StereoRenderer,
        SurfaceTexture.OnFrameAvailableListener, ConnectionListener {
    /**
     * One rectangle is shared with sceneRenderer. updateViewportLayout keeps this drawable at
     * scale 1 and sizes the quad through the renderer instead.
     */
    public final RectangleDrawable rectangleDrawable = new RectangleDrawable(Drawable2d.Prefab.RECTANGLE);
    public final SceneRenderer sceneRenderer = new SceneRenderer(rectangleDrawable);
    public VrFpvBinding binding;
    public Camera camera;
    /**
     * Static, and never assigned in this class, so it keeps its default false unless other code
     * sets it. It chooses between phone camera preview and drone video decoding in onCreate,
     * onStop, onSurfaceCreated and startCameraPreview.
     */
    public static boolean cameraPreviewEnabled;
    /**
     * Created in onSurfaceCreated and released in onRendererShutdown. onSurfaceChanged and
     * drawFrame dereference it, so they rely on the surface having been created first.
     */
    public SurfaceTexture cameraTexture;
    public Texture2dProgram textureProgram;
    public FpvSettingsView vrSettingsView;

    /**
     * Posts UI work from callbacks onto the thread that created the activity. It is set to null in
     * onDestroy, which is why every poster checks it for null first.
     */
    public Handler uiHandler = new Handler();
    /**
     * Orthographic projection in surface pixels, filled in by onSurfaceChanged and passed to
     * sceneRenderer.draw on every eye.
     */
    public float[] projectionMatrix = new float[16];
    /**
     * When true, head yaw turns the aircraft and gimbal yaw control is skipped. Only the settings
     * callback changes it, and it is not stored in SettingsStore.
     */
    public boolean headingTrackEnabled = false;
    public boolean flightInfoShown = true;
    public boolean gimbalPitchControl = true;
    public boolean gimbalYawControl = false;
    /**
     * Brightness mode read in onCreate, before onResume forces manual mode, so onDestroy can put
     * it back.
     */
    public boolean brightnessModeBefore = false;

    /**
     * Selects which layout value the volume keys step. It starts as Null each time the activity is
     * created, because it is not stored.
     */
    public VolumeKeyControlType volumeKeyMode = VolumeKeyControlType.Null;

    public GeoPoint droneLocation;
    public float droneAltitude;
    public float droneHeading;
    /**
     * Heading of the last completed heading task. onNewFrame starts a new task only when the head
     * yaw moves more than 2 degrees away from it.
     */
    public float lastHeading;

    /**
     * Horizontal centre reported by sceneRenderer after layout. onDrawEye adds each eye's fixed
     * offset to it.
     */
    public int centerOffset;
    /**
     * Original right padding of the left info layout. updatePadding adds infoSpacing to this base
     * each time, so changes never accumulate.
     */
    public int paddingRight;

    /**
     * Text sizes in pixels captured once in onCreate. updateTextSizes adds infoSize to these
     * originals instead of to the current sizes.
     */
    public float baseTextSize;
    public float baseSmallTextSize;
    public float baseTinySize;

    public int batteryPercent;

    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Layout adjustments in pixels: videoSpacing moves the two eye quads apart or together,
     * infoSpacing widens the padding between the info blocks, and infoSize is added to every text
     * size.
     */
    public int videoSpacing;
    public int infoSpacing;
    public int infoSize;

    /**
     * Only clears existing video listeners, and only while a product is connected. It adds no new
     * listener.
     */
    public static void startDroneStream() {
        if (ProductHelper.INSTANCE.isProductConnected()) {
            VideoStreamManager.INSTANCE.removeAllVideoListeners();
        }
    }

    public static boolean isCameraPreviewEnabled() {
        return cameraPreviewEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VrFpvBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        // Base sizes are read here, straight after inflation, because onResume rewrites them
        // through updateTextSizes. Reading them later would add infoSize twice.
        paddingRight =  binding.leftInfoLayout.getPaddingRight();
        baseTextSize = binding.exposureInfoLeft.getTextSize();
        baseSmallTextSize = binding.flightInfoLeft.getTextSize();
        baseTinySize = binding.recordTimeLeft.getTextSize();
        setupGvrView();
        ConnectionManager.getInstance().addListener(this);
        RainbowApp.inVrMode = true;

        // Opens the phone camera only in preview mode, asking for 1280x720. The preview itself
        // starts once the GL surface exists.
        if (cameraPreviewEnabled) openCamera(1280, 720, 30);
        setScreenAlwaysOn(true);
        // Saved before onResume switches the screen to manual brightness.
        brightnessModeBefore = isAutoBrightnessEnabled();
        // On API 23 and above, writing system settings needs a user grant, so the system settings
        // screen is opened. Until the grant is given, setScreenBrightnessMode returns false and
        // changes nothing.
        requestWriteSettings();
    }

    public void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    public void setupGvrView() {
        // Requests 8-bit RGBA with a 16-bit depth buffer and an 8-bit stencil buffer on a GLES 2.0
        // context, which the external-texture program needs.
        binding.gvrView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        binding.gvrView.setEGLContextClientVersion(2);
        binding.gvrView.setRenderer(this);
        binding.gvrView.setStereoModeEnabled(true);
        binding.gvrView.setDistortionCorrectionEnabled(true);
        // Sustained performance mode is requested only when the view accepts async reprojection.
        if (binding.gvrView.setAsyncReprojectionEnabled(true)) {
            AndroidCompat.setSustainedPerformanceMode(this, true);
        }
        setGvrView(binding.gvrView);
        binding.startSimuButton.setOnClickListener(this::onClickSimulatorBtn);
        binding.stopSimuButton.setOnClickListener(this::onClickSimulatorBtn);
        binding.vrSettingButton.setOnClickListener(this::onButtonClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are loaded before padding and text sizes are applied, because both read the
        // loaded values.
        loadSavedSettings();
        updatePadding();
        updateTextSizes();
        binding.controlPanel.setVisibility(View.GONE);
        // Forces manual brightness while in VR. This does nothing when the write-settings grant is
        // missing.
        setScreenBrightnessMode(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Frees the phone camera when the activity leaves the screen. Only onCreate opens it.
        if (cameraPreviewEnabled) releaseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any heading or follow tasks so the aircraft is not left under VR control after the
        // activity is gone.
        stopWaypointTask();
        ConnectionManager.getInstance().removeListener(this);
        RainbowApp.inVrMode = false;
        setScreenBrightnessMode(brightnessModeBefore);
        VideoStreamManager.INSTANCE.releaseVideoListener();

        // Pending posts are removed before the handler is nulled, so no queued runnable touches
        // the binding after it is cleared.
        if (null != uiHandler) uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        binding = null;
    }

    public final void stopWaypointTask() {
        WaypointMissionExecutor.getInstance().stopAll();
    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        // getEulerAngles fills in radians: index 0 is pitch and index 1 is yaw. Pitch drives the
        // gimbal directly, with a 0.1 s move time.
        float[] angles = new float[3];
        headTransform.getEulerAngles(angles, 0);
        if (gimbalPitchControl)
            applyPitchAngle((float) Math.toDegrees(angles[0]), 0.1f);
        // Yaw is negated into degrees. For example, a head yaw of 0.5236 rad becomes -30.
        float currentHeading = (float) -Math.toDegrees(angles[1]);
        if (headingTrackEnabled) {
            // For example, with lastHeading at 10, a heading of 11.5 sends nothing and 12.5 starts
            // a heading task. Heading tracking takes priority over gimbal yaw control.
            if (Math.abs(lastHeading - currentHeading) > 2) {
                applyHeadingTrack(currentHeading);
            }
        } else if (gimbalYawControl) {
            applyYawAngle(currentHeading, 0.1f);
        }
    }

    @Override
    public void onDrawEye(Eye eye) {
        // Shift the video quad horizontally per eye, adjusted by the configured spacing
        if (eye.getType() == Eye.Type.LEFT) {
            // The left eye is shifted to centerOffset + 80 - videoSpacing and the right eye to
            // centerOffset - 200 + videoSpacing, so a larger spacing pulls the two quads apart.
            // For example, centerOffset 500 and spacing 20 give 560 and 320.
            sceneRenderer.setTranslation(
                    centerOffset + 80 - videoSpacing,
                    sceneRenderer.getTranslationY());
        } else {
            sceneRenderer.setTranslation(
                    centerOffset - 200 + videoSpacing,
                    sceneRenderer.getTranslationY());
        }
        drawFrame();
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        // The buffer is sized twice the surface width and the full height, and the ortho matrix
        // maps x from 0 to width and y from 0 to height, with the origin at the bottom left.
        cameraTexture.setDefaultBufferSize(width * 2, height);
        Matrix.orthoM(projectionMatrix, 0, 0, width, 0, height, -1, 1);
        // Must run after surfaceWidth and surfaceHeight are stored, because the layout reads them.
        updateViewportLayout();
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        // In drone mode, the connection check and video listener setup are posted to the UI
        // thread, because they show a Toast.
        if (!cameraPreviewEnabled && null != uiHandler)
            uiHandler.post(this::initOnSurface);
        // Runs on every surface creation, registering the exposure, camera state and battery
        // listeners.
        registerCallbacks();

        textureProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
        int textureId = textureProgram.getTextureId();

        // A recreated surface gets a new texture id, so the old SurfaceTexture is released before
        // its replacement is bound.
        if (cameraTexture != null) cameraTexture.release();
        cameraTexture = new SurfaceTexture(textureId);
        // In drone mode the buffer starts at the view size; onSurfaceChanged later resets it to
        // double the width.
        if (!cameraPreviewEnabled)
            cameraTexture.setDefaultBufferSize(binding.gvrView.getWidth(), binding.gvrView.getHeight());

        sceneRenderer.setTextureId(textureId);
        // Needs cameraTexture to exist already, because the camera preview or the codec is
        // attached to it.
        startCameraPreview();
        // onFrameAvailable does nothing. New frames are pulled by updateTexImage in drawFrame on
        // every eye draw.
        cameraTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onRendererShutdown() {
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    // Volume keys step the value selected in the VR settings by 5; other keys act as usual
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except volume up and down keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // Each press steps the value by 5 and stores it only if it stays inside the open range for
        // that mode. For example, video spacing 145 plus 5 gives 150, which is rejected, so 145
        // stays.
        if (volumeKeyMode == VolumeKeyControlType.VideoSpacing) {
            int newValue = videoSpacing;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                newValue -= 5;
            } else {
                newValue += 5;
            }
            if (newValue > -10 && newValue < 150) {
                videoSpacing = newValue;
                SettingsStore.putInt("", newValue);
            }
        } else if (volumeKeyMode == VolumeKeyControlType.InfoSpacing) {
            int newValue = infoSpacing;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                newValue -= 5;
            } else {
                newValue += 5;
            }
            // Info spacing must stay strictly between -200 and 400. Padding is reapplied at once.
            if (newValue > -200 && newValue < 400) {
                infoSpacing = newValue;
                SettingsStore.putInt(StringConstants.KEY_INFO_SPACING, newValue);
                updatePadding();
            }
        } else if (volumeKeyMode == VolumeKeyControlType.InfoSize) {
            int newValue = infoSize;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                newValue -= 5;
            } else {
                newValue += 5;
            }
            // Info size must stay strictly between -20 and 20, so from 0 it can reach only -15 or
            // 15.
            if (newValue > -20 && newValue < 20) {
                infoSize = newValue;
                SettingsStore.putInt("", newValue);
                updateTextSizes();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Pushes all three values to the settings view, if one has been opened, so its controls
        // match what the keys changed.
        if (volumeKeyMode != VolumeKeyControlType.Null && null != vrSettingsView) {
            vrSettingsView.setVideoSpacing(videoSpacing);
            vrSettingsView.setInfoSpacing(infoSpacing);
            vrSettingsView.setInfoSize(infoSize);
            vrSettingsView.refreshViews();
        }
        return true;
    }

    public final void initOnSurface() {
        checkImuConnection();
    }

    public final void checkImuConnection() {
        // The decoder feed is registered before the connection check, so it is in place even if no
        // product is connected yet.
        VideoStreamManager.INSTANCE.setVideoDataCallback(VrFpvActivity::feedVideoData);
        if (!ProductHelper.INSTANCE.isProductConnected()) {
            Toast.makeText(this, getString(R.string.imu_not_connect), Toast.LENGTH_LONG).show();
        } else if (ProductHelper.INSTANCE.getCurrentModel() != RainbowModel.UNKNOWN_AIRCRAFT) {
            VideoStreamManager.INSTANCE.removeAllVideoListeners();
            VideoStreamManager.INSTANCE.addVideoListener();
        }
    }

    public static void feedVideoData(byte[] data, int length) {
        VideoStreamManager.INSTANCE.sendDataToDecoder(data, length);
    }

    public static void onPitchCommandResult(ErrorInfo e) {
    }

    public static void onYawCommandResult(ErrorInfo e) {
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onAircraftStatus(AircraftStatus aircraftStatus) {
        // The text is formatted and posted to the UI thread. The location update runs on the
        // calling thread and forwards the state to the mission executor.
        postInfoText(aircraftStatus);
        updateAircraftLocation(aircraftStatus);
    }

    @Override
    public void onMissionStatus(MissionStatus missionStatus) {

    }

    @Override
    public void onGimbalConfig(GimbalConfig gimbalConfig) {
        // Gimbal updates also refresh the battery text, using the battery percent stored most
        // recently.
        if (null != uiHandler) uiHandler.post(() -> postBatteryUpdate(gimbalConfig));
    }

    public final void registerCallbacks() {
        CameraController.INSTANCE.registerExposureListener(value -> updateFlightInfo((ExposureSettings2) value));
        CameraController.INSTANCE.registerSystemStateListener(value -> postTimerUpdate((CameraStateInfo) value));
        BatteryMonitor.INSTANCE.registerBatteryCallback(this::updateBatteryLevel);
    }

    /**
     * One GeoPoint is reused across updates rather than allocated each time. Keeping the
     * executor's state current lets heading and follow tasks start from the aircraft's real
     * position and yaw.
     */
    public final void updateAircraftLocation(AircraftStatus aircraftStatus) {
        AircraftLocation aircraftLocation = aircraftStatus.getAircraftLocation();
        double lat = aircraftLocation.getLatitude();
        double lng = aircraftLocation.getLongitude();
        if (droneLocation == null) {
            droneLocation = new GeoPoint(lat, lng);
        } else {
            droneLocation.setLatitude(lat);
            droneLocation.setLongitude(lng);
        }
        droneAltitude = aircraftLocation.getAltitude();
        droneHeading = (float) aircraftStatus.getAttitude().getYaw();
        WaypointMissionExecutor.getInstance().updateAircraftState(droneLocation, droneAltitude, droneHeading);
    }

    public final void postTimerUpdate(CameraStateInfo cameraStateInfo) {
        if (null != uiHandler) uiHandler.post(() -> updateTimer(cameraStateInfo));
    }

    /**
     * Both eye labels show or hide together. The time is formatted as mm:ss; for example, 125 s
     * gives m = 2 and s = 5, so "02:05". Minutes do not wrap, so 3725 s shows "62:05".
     */
    public final void updateTimer(CameraStateInfo cameraStateInfo) {
        binding.recordingLayoutLeft.setVisibility(cameraStateInfo.isRecording() ? View.VISIBLE : View.GONE);
        binding.recordingLayoutRight.setVisibility(cameraStateInfo.isRecording() ? View.VISIBLE : View.GONE);
        if (cameraStateInfo.isRecording()) {
            int recordSeconds = cameraStateInfo.getRecordSeconds();
            int s = recordSeconds % 60;
            int m = (int) Math.floor(recordSeconds / 60);
            String text = (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
            binding.recordTimeLeft.setText(text);
            binding.recordTimeRight.setText(text);
        }
    }

    /**
     * Only stores the value. It appears on screen the next time updateBatteryText runs.
     */
    public final void updateBatteryLevel(MissionStatus state) {
        batteryPercent = state.getBatteryPercent();
    }

    /**
     * A null status is ignored. Otherwise the distance, altitude and speed strings are joined on
     * the UI thread, and each can be empty when its input is NaN.
     */
    public final void postInfoText(AircraftStatus aircraftStatus) {
        if (aircraftStatus == null) {
            return;
        }
        if (null != uiHandler) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    String text = "" + formatDistance(aircraftStatus);
                    text += formatAltitude(aircraftStatus.getAircraftLocation());
                    text += formatSpeed(aircraftStatus);
                    binding.flightInfoLeft.setText(text + "  ");
                    binding.flightInfoRight.setText(text + "  ");
                }
            });
        }
    }

    public final void postBatteryUpdate(GimbalConfig gimbalConfig) {
        updateBatteryText(gimbalConfig);
    }

    /**
     * Shows the gimbal pitch followed by the stored battery percent, written to both eye labels.
     */
    public final void updateBatteryText(GimbalConfig gimbalConfig) {
        String text = "" + gimbalConfig.getAttitude().getPitch() + "";
        text += "" + batteryPercent + " % ";
        binding.batteryInfoLeft.setText(text);
        binding.batteryInfoRight.setText(text);
    }

    @Override
    public void onObstacleAvoidance(Boolean aBoolean) {

    }

    @Override
    public void onStorageInfo(StorageLocationInfo storageLocationInfo) {

    }

    @Override
    public void onSignalQuality(int quality) {

    }

    @Override
    public void onBatteryInfo(BatteryInfo batteryInfo) {

    }

    @Override
    public void onDiagnostics(List list) {

    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onCameraState(CameraStateInfo cameraStateInfo) {

    }

    /**
     * The four strings are built on the calling thread, and only the view update is posted to the
     * UI thread.
     */
    public final void updateFlightInfo(ExposureSettings2 exposureSettings) {
        String fNumText = formatDotValue(exposureSettings.getAperture());
        String shutterText = formatShutterSpeed(exposureSettings.getShutterSpeed());
        String isoText = formatIntValue(exposureSettings.getIso());
        String evText = formatSignedValue(exposureSettings.getExposureCompensation());

        if (null != uiHandler)
            uiHandler.post(() -> updateInfoText(isoText, shutterText, fNumText, evText));
    }

    public final String formatSignedValue(String text) {
        return "" + text.replace("", "-")
                .replace("", "+")
                .replace("_", ".") + " ";
    }

    /**
     * "_DOT_" is replaced before the remaining underscores. For example, "SHUTTER_SPEED_1_8000"
     * gives "1/8000", and "SHUTTER_SPEED_1_DOT_5" gives "1.5" rather than "1/DOT/5".
     */
    public final String formatShutterSpeed(String text) {
        return " " + text.replace("SHUTTER_SPEED_", "")
                .replace("_DOT_", ".")
                .replace("_", "/") + "" ;
    }

    /**
     * Turns "_DOT_" into a decimal point and pads with spaces, so for example "2_DOT_8" gives "
     * 2.8 ".
     */
    public final String formatDotValue(String text) {
        return " " + text.replace("", "")
                .replace("_DOT_", ".") + " ";
    }

    public final String formatIntValue(int iso) {
        return " " + iso + " ";
    }

    /**
     * Both eyes get the same exposure line, in the order ISO, shutter speed, aperture, then
     * exposure compensation.
     */
    public final void updateInfoText(String isoText, String shutterText, String fNumText, String evText) {
        binding.exposureInfoLeft.setText(isoText + shutterText + fNumText + evText);
        binding.exposureInfoRight.setText(isoText + shutterText + fNumText + evText);
    }

    public final String formatSpeed(AircraftStatus aircraftStatus) {
        float v_x = aircraftStatus.getSpeedX();
        float v_y = aircraftStatus.getSpeedY();
        float v_z = aircraftStatus.getSpeedZ();
        // Any NaN axis gives an empty string, so missing telemetry leaves no speed in the flight
        // line.
        if (Float.isNaN(v_x) || Float.isNaN(v_y) || Float.isNaN(v_z)) return "";
        // m/s to km/h
        float v_horizontal = (float) Math.sqrt(v_x * v_x + v_y * v_y) * 3.6f;
        // Horizontal and vertical parts are combined into a 3D speed. For example, vx = 3, vy = 4
        // and vz = -2 m/s give 18 and 7.2 km/h, for a total of about 19.39 km/h.
        float v_vertical = Math.abs(v_z) * 3.6f;
        float value = (float) Math.sqrt(v_horizontal * v_horizontal + v_vertical * v_vertical);
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            value = UnitConverter.INSTANCE.kmToMiles(value);
            return "" + NumberSanitizer.sanitize(value) + "";
        } else {
            return "" + NumberSanitizer.sanitize(value) + "";
        }
    }

    public final String formatDistance(AircraftStatus aircraftStatus) {
        GeoPoint2 homeLocation = aircraftStatus.getHomeLocation();
        AircraftLocation aircraftLocation = aircraftStatus.getAircraftLocation();
        LatLng home = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
        LatLng pos = new LatLng(aircraftLocation.getLatitude(), aircraftLocation.getLongitude());
        // A NaN coordinate at either point gives an empty string, so no distance is shown until
        // both fixes are present.
        if (Double.isNaN(pos.latitude) || Double.isNaN(pos.longitude) || Double.isNaN(home.latitude) || Double.isNaN(home.longitude))
            return "";
        float value = DistanceUtils.distanceBetween(home, pos);
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            // The distance is converted to feet only in imperial mode. Otherwise the metre value
            // is shown after sanitizing.
            value = UnitConverter.INSTANCE.mToFt(value);
            return "" + NumberSanitizer.sanitize(value) + "";
        } else {
            return "" + NumberSanitizer.sanitize(value) + "";
        }
    }

    public final String formatAltitude(AircraftLocation aircraftLocation) {
        // A NaN altitude gives an empty string. Otherwise it is shown in metres, or in feet in
        // imperial mode.
        if (Float.isNaN(aircraftLocation.getAltitude())) return "";
        float value = aircraftLocation.getAltitude();
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            value = UnitConverter.INSTANCE.mToFt(value);
            return "" + NumberSanitizer.sanitize(value) + "";
        } else {
            return "" + NumberSanitizer.sanitize(value) + "";
        }
    }

    /**
     * Runs on the GL thread once per eye. Each call latches the newest video frame and draws the
     * quad with the current per-eye translation.
     */
    public final void drawFrame() {
        TraceLog.log("draw start");

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // This is called for both eyes in a frame, so the second call usually finds no new frame
        // and draws the same image.
        cameraTexture.updateTexImage();

        sceneRenderer.draw(textureProgram, projectionMatrix);

        TraceLog.log("draw done");
    }

    public final void startCameraPreview() {
        // The view size is read here and captured for the codec setup posted below.
        int videoWidth = binding.gvrView.getWidth();
        int videoHeight = binding.gvrView.getHeight();
        if (cameraPreviewEnabled) {
            try {
                // An IOException from attaching the preview is rethrown unchecked, so a failed
                // attach ends the GL callback.
                camera.setPreviewTexture(cameraTexture);
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
            camera.startPreview();
        } else if (VideoStreamManager.INSTANCE.isCodecManagerNull()) {
            if (null != uiHandler)
                uiHandler.post(() -> initVideoEncoder(videoWidth, videoHeight));
            VipGate vipCheck = new VipGate();
            vipCheck.resolvePolicy().recordByState("", false);
        }
    }

    public final void initVideoEncoder(int width, int height) {
        VideoStreamManager.INSTANCE.initCodecManager(this, cameraTexture, width, height);
    }

    public final void openCamera(int desiredWidth, int desiredHeight, int desiredFps) {
        // The camera must not be open already; a second call throws.
        if (camera != null) {
            throw new RuntimeException(StringDecoder.decode("", 247));
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // Takes the first back-facing camera. If there is none, it falls back to the no-argument
        // open, and throws if that also gives null.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(i);
                break;
            }
        }
        if (camera == null) {
            camera = Camera.open();
        }
        if (camera == null) {
            throw new RuntimeException(StringDecoder.decode("", 28));
        }
        Camera.Parameters parms = camera.getParameters();
        // Picks a supported preview size near the requested one and sets the recording hint before
        // applying the parameters.
        CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);
        parms.setRecordingHint(true);
        camera.setParameters(parms);
        int[] fpsRange = new int[2];
        parms.getPreviewFpsRange(fpsRange);
    }

    public final void releaseCamera() {
        // Safe to call repeatedly, because the field is cleared after release.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // Fits a 16:9 video quad into 55% of the shorter surface side
    public final void updateViewportLayout() {
        // For example, a 1920x1080 surface gives 594 by 1056 after rounding, a renderer scale of
        // 633.6 by 356.4, and a centre at 960, 540.
        float minSize = Math.min(surfaceWidth, surfaceHeight);
        float sceneHeight = minSize * 0.55f;
        float sceneWidth = 16f / 9f * sceneHeight;
        sceneHeight = Math.round(sceneHeight);
        sceneWidth = Math.round(sceneWidth);
        rectangleDrawable.setScale(1);
        sceneRenderer.setScale(sceneWidth * 0.6f, sceneHeight * 0.6f);
        sceneRenderer.setTranslation(surfaceWidth / 2, surfaceHeight / 2);
        // Read after the scale and translation are set, because the offset depends on them.
        centerOffset = (int) sceneRenderer.getCenterOffset();
    }

    public void onClickSimulatorBtn(View view) {
        int id = view.getId();
        // Starts the simulator at the flight controller's home coordinate, or stops it, depending
        // on which button was clicked.
        if (id == R.id.start_simu) {
            SimulatorLocationManager.getInstance().startSimulator(FlightControllerHelper.INSTANCE.getHomeCoordinate());
        } else if (id == R.id.stop_simu) {
            SimulatorLocationManager.getInstance().stopSimulator();
        }
    }

    /**
     * Only these values survive a restart. Heading tracking and the volume key mode always start
     * from their field defaults.
     */
    public final void loadSavedSettings() {
        videoSpacing = SettingsStore.getInt("", 0);
        infoSpacing = SettingsStore.getInt(StringConstants.KEY_INFO_SPACING, 0);
        infoSize = SettingsStore.getInt("", 0);
        gimbalPitchControl = SettingsStore.getBoolean("", true);
        gimbalYawControl = SettingsStore.getBoolean("", false);
        flightInfoShown = SettingsStore.getBoolean("", true);
        binding.flightInfoLayout.setVisibility(flightInfoShown ? View.VISIBLE : View.GONE);
    }

    public final void updatePadding() {
        int horizontalSpace = infoSpacing;
        // The left block gets extra right padding and the right block extra left padding, so a
        // larger infoSpacing pushes them further apart.
        binding.leftInfoLayout.setPadding(0, 0,
                paddingRight + horizontalSpace, 0);
        binding.rightInfoLayout.setPadding(paddingRight + horizontalSpace,
                0, 0, 0);
    }

    public final void updateTextSizes() {
        // Sizes are in pixels, base plus infoSize. For example, a 36 px base with infoSize 10
        // gives 46 px; a negative infoSize makes the text smaller.
        binding.exposureInfoLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize + infoSize);
        binding.exposureInfoRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize + infoSize);

        binding.flightInfoLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSmallTextSize + infoSize);
        binding.batteryInfoLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSmallTextSize + infoSize);
        binding.flightInfoRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSmallTextSize + infoSize);
        binding.batteryInfoRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSmallTextSize + infoSize);

        binding.recordTimeLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTinySize + infoSize);
        binding.recordTimeRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTinySize + infoSize);
    }

    public final void applyYawAngle(float degree, float duration) {
        // Does nothing when the gimbal is unavailable. The limits are parsed from the secondary
        // state's max and min through toString, which throws if they are not numeric.
        if (GimbalHelper.instance.isGimbalUnavailable()) return;
        float yawMax = Float.valueOf(ConnectionManager.getInstance()
                .getSecondaryState().getMax().toString());
        float yawMin = Float.valueOf(ConnectionManager.getInstance()
                .getSecondaryState().getMin().toString());
        // The angle is clamped to the limits. For example, with a range of -90 to 90, a request of
        // 120 becomes 90, sent as an absolute angle.
        degree = degree > yawMax ? yawMax : degree < yawMin ? yawMin : degree;
        RainbowRotation.Builder builder = new RainbowRotation.Builder()
                .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                .time(duration)
                .yaw(degree);
        GimbalHelper.instance.rotate(builder.build(), r -> onYawCommandResult(r));
    }

    public final void applyPitchAngle(float degree, float duration) {
        // Same as applyYawAngle, except the limits come from the primary state and only pitch is
        // set.
        if (GimbalHelper.instance.isGimbalUnavailable()) return;
        float pitchMax = Float.valueOf(ConnectionManager.getInstance()
                .getPrimaryState().getMax().toString());
        float pitchMin = Float.valueOf(ConnectionManager.getInstance()
                .getPrimaryState().getMin().toString());
        degree = degree > pitchMax ? pitchMax : degree < pitchMin ? pitchMin : degree;
        RainbowRotation.Builder builder = new RainbowRotation.Builder()
                .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                .time(duration)
                .pitch(degree);
        GimbalHelper.instance.rotate(builder.build(), r -> onPitchCommandResult(r));
    }

    public final void onHeadingApplied(float heading) {
        // Storing the applied heading resets the 2-degree threshold in onNewFrame. If tracking was
        // switched off while the task ran, all executor tasks are stopped.
        lastHeading = heading;
        WaypointMissionExecutor.getInstance().finishHeadingOnly();
        if (!headingTrackEnabled) {
            stopWaypointTask();
        }
    }

    public void applyHeadingTrack(float heading) {
        // Each call starts a separate heading task. Its completion callback records the heading
        // only after the task finishes.
        WaypointMissionExecutor.getInstance().startHeadingTask(heading, 30,
                () -> onHeadingApplied(heading));
    }

    public boolean setScreenBrightnessMode(boolean enabled) {
        // Returns false without writing when the write-settings grant is missing on API 23 and
        // above. Otherwise it returns whether the write succeeded.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            return false;
        }
        ContentResolver cr = getContentResolver();
        return Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                (enabled ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL));
    }

    /**
     * Returns false if the setting does not exist.
     */
    public boolean isAutoBrightnessEnabled() {
        boolean isAutoBrightness = false;
        ContentResolver cr = getContentResolver();
        try {
            int value = Settings.System.getInt(cr,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            isAutoBrightness = (value == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoBrightness;
    }

    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.vr_setting_btn) {
            // A new settings view is built on each click and seeded with the current values. Its
            // callback writes changes back to the fields, and most of them also to SettingsStore.
            vrSettingsView = new FpvSettingsView(this);
            vrSettingsView.setRootView((RelativeLayout) findViewById(R.id.vr_root_view));
            vrSettingsView.setHeadingTrack(headingTrackEnabled);
            vrSettingsView.setControlGimbalPitch(gimbalPitchControl);
            vrSettingsView.setControlGimbalYaw(gimbalYawControl);
            vrSettingsView.setFlightInfoShow(flightInfoShown);
            vrSettingsView.setVideoSpacing(videoSpacing);
            vrSettingsView.setInfoSpacing(infoSpacing);
            vrSettingsView.setInfoSize(infoSize);
            vrSettingsView.setVolumeKeyControlType(volumeKeyMode);
            vrSettingsView.setVrSettingCallBack(new FpvSettingsView.VrSettingCallback() {
                @Override
                public void onHeadingTrackChanged(boolean enabled) {
                    // Ignored when no flight controller is present or when the state is unchanged.
                    // Enabling starts follow mode, and disabling stops every executor task.
                    if (FlightControllerHelper.INSTANCE.isControllerMissing() || headingTrackEnabled == enabled) {
                        return;
                    }
                    if (enabled) {
                        VrFpvActivity.this.enableFollowMode();
                    } else {
                        stopWaypointTask();
                    }
                    headingTrackEnabled = enabled;
                }

                @Override
                public void onControlGimbalPitchChanged(boolean enabled) {
                    gimbalPitchControl = enabled;
                    SettingsStore.putBoolean("", enabled);
                }

                @Override
                public void onControlGimbalYawChanged(boolean enabled) {
                    gimbalYawControl = enabled;
                    SettingsStore.putBoolean("", enabled);
                }

                @Override
                public void onFlightInfoShowChanged(boolean enabled) {
                    flightInfoShown = enabled;
                    SettingsStore.putBoolean("", enabled);
                    binding.flightInfoLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }

                // Unlike the volume key path, values from the settings view are stored without a
                // range check.
                @Override
                public void onVideoSpacingChanged(int value) {
                    videoSpacing = value;
                    SettingsStore.putInt("", videoSpacing);
                }

                @Override
                public void onInfoSpacingChanged(int value) {
                    infoSpacing = value;
                    SettingsStore.putInt(StringConstants.KEY_INFO_SPACING, infoSpacing);
                    updatePadding();
                }

                @Override
                public void onInfoSizeChanged(int value) {
                    infoSize = value;
                    SettingsStore.putInt("", infoSize);
                    updateTextSizes();
                }

                @Override
                public void onVolumeKeyControlChanged(VolumeKeyControlType value) {
                    volumeKeyMode = value;
                }
            });
            vrSettingsView.show();
        }
    }

    private void enableFollowMode() {
        // Control modes are initialised before the run call. The run call's result comes back on
        // its own callback and is posted to the UI thread.
        WaypointMissionExecutor.getInstance().initControlModes();
        WaypointMissionExecutor.getInstance().runEncoder(true, 1.54, (e) -> postStartResult(e));
    }

    public final void postStartResult(ErrorInfo error) {
        if (null != uiHandler) uiHandler.post(() -> handleStartResult(error));
    }

    public final void handleStartResult(ErrorInfo error) {
        // On failure, the error is shown and the executor is left as it is. On success, other
        // tasks are cleared, fresh aircraft state is pushed, the stick axes are enabled, and
        // tracking begins.
        if (null != error) {
            Toast.makeText(this, error.getDescription(), Toast.LENGTH_LONG).show();
            return;
        }
        WaypointMissionExecutor.getInstance().stopAllTasks();
        WaypointMissionExecutor.getInstance().updateAircraftState(droneLocation, droneAltitude, droneHeading);
        WaypointMissionExecutor.getInstance().getRemoteControl().setPitchAndRollEnable(true);
        WaypointMissionExecutor.getInstance().getRemoteControl().setYawEnable(true);
        WaypointMissionExecutor.getInstance().getRemoteControl().setPitchAndRollEnable(true);
        WaypointMissionExecutor.getInstance().getRemoteControl().setThrottleEnable(true);
        WaypointMissionExecutor.getInstance().ensureTracking();
    }
}
