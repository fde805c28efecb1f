/*
 * Shows live video from the aircraft, or from the device camera in local camera mode, as a stereo
 * image inside a VR viewer. Two mirrored text panels show flight, gimbal, camera and recording
 * readouts. The GVR renderer callbacks work in order: onSurfaceCreated builds an external texture
 * and its SurfaceTexture, onSurfaceChanged sets the pixel-space projection and quad size, and
 * onDrawEye redraws the newest frame once per eye with a horizontal shift. Head pose from
 * onNewFrame drives gimbal pitch, and drives either gimbal yaw or, with heading track on, aircraft
 * yaw through the virtual stick. Device callbacks format their data and post to the main-thread
 * handler before touching views. Layout settings come from SettingsStore on resume and change
 * through the settings dialog or the volume keys.
 */
package mobi.selrorex.drone.ui.home;

import android.annotation.TargetApi;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.android.grafika.CameraUtils;
import com.example.base.dataModel.RainbowAircraftBatteryState;
import com.example.base.dataModel.RainbowDiagnosticsMessage;
import com.example.base.dataModel.RainbowError;
import com.example.base.dataModel.RainbowExposureSettings;
import com.example.base.dataModel.RainbowFlightControllerState;
import com.example.base.dataModel.RainbowGimbalState;
import com.example.base.dataModel.RainbowLatLng;
import com.example.base.dataModel.RainbowLocationCoordinate2D;
import com.example.base.dataModel.RainbowLocationCoordinate3D;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowRemoteControllerBatteryState;
import com.example.base.dataModel.RainbowRotation;
import com.example.base.dataModel.RainbowRotationMode;
import com.example.base.dataModel.RainbowStorageState;
import com.example.base.dataModel.RainbowSystemState;
import com.example.sdk.battery.RainbowBattery;
import com.example.sdk.camera.RainbowCamera;
import com.example.sdk.flightController.RainbowFlightController;
import com.example.sdk.gimbal.RainbowGimbal;
import com.example.sdk.product.RainbowProduct;
import com.example.sdk.videoFeeder.RainbowVideoFeeder;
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

import mobi.selrorex.drone.data.device.DeviceInfo;
import mobi.selrorex.drone.data.device.SimulatorManager;
import mobi.selrorex.drone.data.device.StateListener;
import mobi.selrorex.drone.gles.Drawable2d;
import mobi.selrorex.drone.gles.FullFrameRenderer;
import mobi.selrorex.drone.gles.GlesLog;
import mobi.selrorex.drone.gles.RectangleDrawable;
import mobi.selrorex.drone.gles.Texture2dProgram;
import mobi.selrorex.drone.ui.home.fpv.VrSettingDialog;
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager;
import mobi.selrorex.drone.util.GeoUtils;
import mobi.selrorex.drone.util.NumberFormatUtil;
import unnamed.SettingsStore;
import mobi.selrorex.drone.util.UnitConverter;

public class VrActivity extends GvrActivity implements GvrView.StereoRenderer, SurfaceTexture.OnFrameAvailableListener, StateListener {
    @BindView(R.id.gvr_view)
    GvrView mGvrView;
    @BindView(R.id.vr_info_view)
    LinearLayout mVrInfoView;
    @BindView(R.id.vr_recording_info_left)
    LinearLayout mVrRecordingInfoLeft;
    @BindView(R.id.vr_recording_info_right)
    LinearLayout mVrRecordingInfoRight;
    @BindView(R.id.vr_camera_info_left)
    TextView mVrCameraInfoLeft;
    @BindView(R.id.vr_camera_info_right)
    TextView mVrCameraInfoRight;
    @BindView(R.id.vr_drone_line_1_left)
    TextView mVrDroneLine1Left;
    @BindView(R.id.vr_drone_line_2_left)
    TextView mVrDroneLine2Left;
    @BindView(R.id.vr_drone_line_1_right)
    TextView mVrDroneLine1Right;
    @BindView(R.id.vr_drone_line_2_right)
    TextView mVrDroneLine2Right;
    @BindView(R.id.vr_recording_time_text_left)
    TextView mVrRecordingTimeTextLeft;
    @BindView(R.id.vr_recording_time_text_right)
    TextView mVrRecordingTimeTextRight;
    @BindView(R.id.vr_test_info_left)
    TextView mTestInfoLeft;
    @BindView(R.id.vr_test_info_right)
    TextView mTestInfoRight;
    @BindView(R.id.simu_view)
    LinearLayout mSimuView;
    @BindView(R.id.vr_view_left)
    LinearLayout mVrViewLeft;
    @BindView(R.id.vr_view_right)
    LinearLayout mVrViewRight;
    @BindView(R.id.simu_text)
    TextView mSimuText;
    @BindView(R.id.joy_mode)
    TextView mJoyMode;
    /**
     * Static, so isLocalCameraMode can read it without an instance. When true, the device camera
     * feeds the texture instead of the aircraft video decoder, onCreate opens the camera and
     * onStop closes it.
     */
    private static boolean localCameraMode;
    /**
     * The single quad that fullFrameRenderer draws. updateViewportLayout sets its scale and size,
     * and onDrawEye moves its center for each eye.
     */
    private final RectangleDrawable rectangleDrawable = new RectangleDrawable(Drawable2d.Prefab.RECTANGLE);
    private final FullFrameRenderer fullFrameRenderer = new FullFrameRenderer(rectangleDrawable);
    /**
     * Set by Matrix.orthoM in onSurfaceChanged so that x runs 0..width and y runs 0..height. The
     * sizes and centers given to fullFrameRenderer are therefore in surface pixels.
     */
    private float[] mvpMatrix = new float[16];
    /**
     * Last size reported by onSurfaceChanged. Both are zero until the first call.
     */
    private int surfaceWidth;

    private int surfaceHeight;
    /**
     * When true, head yaw turns the aircraft through the virtual stick instead of the gimbal. It
     * changes only in onHeadingTrackChanged, and only while a flight controller is present. It is
     * not persisted.
     */
    private boolean headingTrackEnabled = false;
    /**
     * The left panel's inflated right padding, captured once in onCreate. updateInfoPadding adds
     * infoSpacing to this fixed base, so repeated calls do not accumulate.
     */
    private int basePaddingRight;
    /**
     * videoSpacing, infoSpacing and infoSize are persisted pixel offsets. The volume keys keep
     * them inside (-10, 150), (-200, 400) and (-20, 20) respectively.
     */
    private int videoSpacing;
    private int infoSpacing;
    private int infoSize;
    /**
     * Base text sizes in pixels, read from the inflated views in onCreate. infoSize is added to
     * these bases.
     */
    private float cameraTextSize;
    private float recordingTextSize;
    private float droneTextSize;
    /**
     * Written by onBatteryState and read by updateGimbalInfo. It stays 0 until the first battery
     * report.
     */
    private int batteryPercent;
    /**
     * Horizontal center of the quad after layout. onDrawEye overwrites the renderer's center for
     * every eye, so each eye's offset is applied to this saved base and does not pile up.
     */
    private int viewCenterX;

    private boolean controlGimbalPitch = true;
    private boolean controlGimbalYaw = false;
    private boolean flightInfoShown = true;
    /**
     * Brightness mode found in onCreate (true means automatic). onDestroy restores it after
     * onResume has forced manual mode.
     */
    private boolean originalBrightnessMode = false;

    /**
     * Selects which setting the volume keys adjust. With Null, the volume keys fall through to the
     * default handling.
     */
    private VrSettingDialog.VolumeKeyControlType volumeKeyControlType = VrSettingDialog.VolumeKeyControlType.Null;

    /**
     * Created with the activity on the main thread. Everything posted here, including view updates
     * from device callbacks, runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Yaw recorded by setTargetYaw once a rotateToYaw call completes. onNewFrame compares head yaw
     * against it before starting another rotation.
     */
    private float targetYaw;

    /**
     * Holds the aircraft's latest position, not a home point. It is created on the first update,
     * then changed in place and handed to VirtualStickManager.
     */
    private RainbowLatLng homeLatLng;
    private float aircraftAltitude;
    private float aircraftYaw;

    private Texture2dProgram texProgram;
    /**
     * Recreated in every onSurfaceCreated and released in onRendererShutdown. The decoder or the
     * camera writes frames into it, and drawFrame latches them.
     */
    private SurfaceTexture surfaceTexture;
    private VrSettingDialog settingDialog;
    /**
     * Opened only in local camera mode. closeCamera sets it back to null so openCamera can run
     * again.
     */
    private Camera camera;

    /**
     * Prepares the manager, then enables the virtual stick. The result arrives in
     * onVirtualStickError, which posts to onVirtualStickResult; that is where control data
     * actually starts flowing on success.
     */
    private void startVirtualStick() {
        VirtualStickManager.getInstance().prepare();
        VirtualStickManager.getInstance().setVirtualStickEnabled(true, 1.54d, this::onVirtualStickError);
    }

    private void stopVirtualStick() {
        VirtualStickManager.getInstance().stopVirtualStick();
    }

    /**
     * Runs on the calling thread, with no handler post, because it touches no views. Each flight
     * controller update pushes the latest position, altitude and yaw to the virtual stick manager.
     */
    private void updateAircraftLocation(RainbowFlightControllerState flightControllerState) {
        RainbowLocationCoordinate3D locationCoordinate3D = flightControllerState.getAircraftLocation();
        double latitude = locationCoordinate3D.getLatitude();
        double longitude = locationCoordinate3D.getLongitude();
        if (homeLatLng == null) {
            homeLatLng = new RainbowLatLng(latitude, longitude);
        } else {
            homeLatLng.setLatitude(latitude);
            homeLatLng.setLongitude(longitude);
        }

        aircraftAltitude = locationCoordinate3D.getAltitude();
        aircraftYaw = (float)flightControllerState.getAttitude().getYaw();
        VirtualStickManager.getInstance().updateAircraftState(homeLatLng, aircraftAltitude, aircraftYaw);
    }

    /**
     * Sizes the quad as a 16:9 box from the shorter surface side. For example, on a 1920x1080
     * surface, size = 594, imgWidth = 1056 and imgHeight = 594. The renderer gets 633.6 x 356.4
     * centered at (960, 540), and viewCenterX becomes 960.
     */
    private void updateViewportLayout() {
        float size = Math.min(surfaceWidth, surfaceHeight) * 0.55f;
        int imgWidth = Math.round(size * (16 / 9f));
        int imgHeight = Math.round(size);
        rectangleDrawable.setScale(1f);
        fullFrameRenderer.setSize(imgWidth * 0.6f, imgHeight * 0.6f);
        fullFrameRenderer.setCenter(surfaceWidth / 2, surfaceHeight / 2);
        viewCenterX = (int)fullFrameRenderer.getCenterX();
    }

    public static boolean isLocalCameraMode() {
        return localCameraMode;
    }

    /**
     * Reached on the main thread through onGimbalStateChanged. The battery figure is whatever the
     * last battery callback stored, so it reads 0 before one arrives.
     */
    private void updateGimbalInfo(RainbowGimbalState gimbalState) {
        // G: pitch
        // B: battery
        String infoText = " G: " + gimbalState.getAngleRotation().getPitch() + " \u00b0 " +
                " B: " + batteryPercent + " % " ;
        mVrDroneLine2Left.setText(infoText);
        mVrDroneLine2Right.setText(infoText);
    }

    /**
     * A null state is ignored. The text is built inside the posted runnable on the main thread.
     * Each formatter returns an empty string when its inputs are NaN, so missing readings simply
     * drop out of the line rather than show NaN.
     */
    private void updateFlightInfo(RainbowFlightControllerState flightControllerState) {
        if (flightControllerState == null) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String infoText = "";

                    // D: distance
                    infoText += formatDistance(flightControllerState);

                    // A: altitude
                    infoText += formatAltitude(flightControllerState.getAircraftLocation());

                    // S: speed
                    infoText += formatSpeed(flightControllerState);

                    // Trailing pad spaces, matching the leading two spaces each formatter adds.
                    infoText += "  ";
                    mVrDroneLine1Left.setText(infoText);
                    mVrDroneLine1Right.setText(infoText);
                }
            });
        }
    }

    /**
     * Asks the manager to turn the aircraft to targetYaw, passing 30.0f to rotateToYaw. Only when
     * the rotation completes does setTargetYaw record the new yaw, so the field lags behind
     * requests that are still in flight.
     */
    public void startYawSync(final float targetYaw) {
        VirtualStickManager.getInstance().rotateToYaw(targetYaw, 30.0f, () -> setTargetYaw(targetYaw));
    }

    /**
     * Runs on the GL thread, once for each eye. The clear must come first because the quad covers
     * only part of the viewport.
     */
    private void drawFrame() {
        GlesLog.log("draw start");

        // Clear to a non-transparent color.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Latch the latest frame.
        surfaceTexture.updateTexImage();

        // Draw the video frame.
        fullFrameRenderer.draw(texProgram, mvpMatrix);

        GlesLog.log("draw done");
    }

    /**
     * Left empty: drawFrame polls by calling updateTexImage on every eye draw instead of reacting
     * to this signal.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }

    /**
     * Each size is its base plus infoSize, in pixels. For example, a 36 px base with infoSize -10
     * gives 26 px. Because the bases are fixed in onCreate, repeated calls do not compound.
     */
    private void updateInfoTextSize() {
        mVrCameraInfoLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, cameraTextSize + infoSize);
        mVrCameraInfoRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, cameraTextSize + infoSize);
        mVrDroneLine1Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, droneTextSize + infoSize);
        mVrDroneLine2Left.setTextSize(TypedValue.COMPLEX_UNIT_PX, droneTextSize + infoSize);
        mVrDroneLine1Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, droneTextSize + infoSize);
        mVrDroneLine2Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, droneTextSize + infoSize);
        mVrRecordingTimeTextLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, recordingTextSize + infoSize);
        mVrRecordingTimeTextRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, recordingTextSize + infoSize);
    }

    /**
     * Called from onSurfaceCreated after surfaceTexture exists. The view size is read here, on the
     * GL thread, before the codec manager is created on the main thread. A codec manager is
     * created only when the feeder has none.
     */
    private void startCameraPreview() {
        int width = mGvrView.getWidth();
        int height = mGvrView.getHeight();
        if (localCameraMode) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException ioe) {
                // A failure to attach the preview texture is rethrown unchecked, which ends the
                // renderer callback.
                throw new RuntimeException(ioe);
            }
            camera.startPreview();
        } else {
            if (RainbowVideoFeeder.INSTANCE.codecManagerIsNull()) {
                handler.post(() -> {
                    createCodecManager(width, height);
                });
                new FeatureFlags().edit().putBoolean("VR", false);
            }
        }
    }

    /**
     * The left panel gets padding on its right and the right panel gets padding on its left, so
     * the two grow symmetrically from the middle. Both use the left panel's base. For example,
     * with a base of 40 and infoSpacing 20, each inner side gets 60. Negative spacing pulls the
     * panels toward the middle.
     */
    private void updateInfoPadding() {
        mVrViewLeft.setPadding(0, 0, basePaddingRight + infoSpacing, 0);
        mVrViewRight.setPadding(basePaddingRight + infoSpacing, 0,0, 0);
    }

    /**
     * A NaN altitude yields an empty string, so the altitude part disappears from the readout.
     */
    private String formatAltitude(RainbowLocationCoordinate3D locationCoordinate3D) {
        if (Float.isNaN(locationCoordinate3D.getAltitude())) {
            return "";
        }
        float altitude = locationCoordinate3D.getAltitude();
        UnitConverter converter = UnitConverter.INSTANCE;

        if (converter.isImperial()) {
            return "  A: " + NumberFormatUtil.format(converter.toFeet(altitude)) + "FT";
        } else {
            return "  A: " + NumberFormatUtil.format(altitude) + "M";
        }
    }

    /**
     * Turns an aperture name into display text. For example, "F_2_DOT_8" becomes "2_DOT_8", then
     * "2.8", returned as " 2.8 ".
     */
    private String formatAperture(String aperture) {
        aperture = aperture.replace("F_", "");
        aperture = aperture.replace("_DOT_", ".");
        return " " + aperture + " ";
    }

    /**
     * Uses the home location reported by the flight controller. The local homeLatLng here hides
     * the field of the same name, which holds the aircraft position. If any of the four
     * coordinates is NaN, it returns an empty string.
     */
    private String formatDistance(RainbowFlightControllerState flightControllerState) {
        RainbowLocationCoordinate2D homeLocation = flightControllerState.getHomeLocation();
        RainbowLocationCoordinate3D aircraftLocation = flightControllerState.getAircraftLocation();
        LatLng homeLatLng = new LatLng(homeLocation.getLatitude(), homeLocation.getLongitude());
        LatLng aircraftLatLng = new LatLng(aircraftLocation.getLatitude(), aircraftLocation.getLongitude());
        if (Double.isNaN(aircraftLatLng.latitude) || Double.isNaN(aircraftLatLng.longitude)
                || Double.isNaN(homeLatLng.latitude) || Double.isNaN(homeLatLng.longitude))
            return "";
        float homeDistance = GeoUtils.distanceBetween(homeLatLng, aircraftLatLng);
        UnitConverter converter = UnitConverter.INSTANCE;
        if (converter.isImperial()) {
            return "  D: " + NumberFormatUtil.format(converter.toFeet(homeDistance)) + "FT";
        } else {
            return "  D: " + NumberFormatUtil.format(homeDistance) + "M";
        }
    }

    /**
     * For example, "N_0_7" becomes "-0_7" and then "-0.7", returning " EV -0.7 ". The sign
     * prefixes must be replaced before the bare underscores, or the N_ and P_ markers would no
     * longer match.
     */
    private String formatExposureCompensation(String exposureCompensation) {
        exposureCompensation = exposureCompensation.replace("N_", "-");
        exposureCompensation = exposureCompensation.replace("P_", "+");
        exposureCompensation = exposureCompensation.replace("_", ".");
        return " EV " + exposureCompensation + " ";
    }

    private String formatIso(int iso) {
        return " " + iso + " ";
    }

    /**
     * For example, "SHUTTER_SPEED_1_8000" gives " 1/8000S " and "SHUTTER_SPEED_1_DOT_6" gives "
     * 1.6S ". _DOT_ is handled before plain underscores so it is not split into slashes.
     */
    private String formatShutterSpeed(String shutterSpeed) {
        shutterSpeed = shutterSpeed.replace("SHUTTER_SPEED_", "");
        shutterSpeed = shutterSpeed.replace("_DOT_", ".");
        shutterSpeed = shutterSpeed.replace("_", "/");
        return " " + shutterSpeed + "S ";
    }

    /**
     * Returns the three-dimensional speed, with 3.6 converting metres per second to kilometres per
     * hour. For example, vx=3, vy=4, vz=0 gives 5 * 3.6 = 18 KM/H. Combining the horizontal and
     * vertical parts is equivalent to sqrt(vx²+vy²+vz²) * 3.6.
     */
    private String formatSpeed(RainbowFlightControllerState flightControllerState) {
        float vx = flightControllerState.getVelocityX();
        float vy = flightControllerState.getVelocityY();
        float vz = flightControllerState.getVelocityZ();

        if (Float.isNaN(vx) || Float.isNaN(vy) || Float.isNaN(vz)) {
            return "";
        }

        float speed = (float)Math.sqrt(vx*vx+vy*vy)*3.6F;
        float sideSpeed = Math.abs(vz)*3.6f;

        float totalSpeed = (float)Math.sqrt(speed*speed+sideSpeed*sideSpeed);

        UnitConverter converter = UnitConverter.INSTANCE;

        if (converter.isImperial()) {
            return "  S: " + NumberFormatUtil.format(converter.toMph(totalSpeed)) + "MP/H";
        } else {
            return "  S: " + NumberFormatUtil.format(totalSpeed) + "KM/H";
        }
    }

    /**
     * Runs on every onResume. The defaults are 0 for the three spacings, pitch control on, yaw
     * control off and flight info shown. Visibility is applied immediately, while padding and text
     * size are applied by the caller.
     */
    private void loadPreferences() {
        videoSpacing = SettingsStore.getInt("a8eb70846bdad83c76e39d49af4f2f19", 0);
        infoSpacing = SettingsStore.getInt("671a4b1ae66befa218136fbf906c8dcd", 0);
        infoSize = SettingsStore.getInt("e07d438bc624870457733212d5705f10", 0);

        controlGimbalPitch = SettingsStore.getBoolean("e099f8dea22939825c1e0668ccb98efd", true);
        controlGimbalYaw = SettingsStore.getBoolean("bb9e0983d13e786a751c255d02e1bf5e", false);
        flightInfoShown = SettingsStore.getBoolean("a3bf3dd6dafeb19fb80785d4ec1a928e", true);
        mVrInfoView.setVisibility(flightInfoShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProductConnected() {

    }

    @Override
    public void onProductDisconnected() {

    }

    @Override
    public void onAircraftBatteryStateChanged(RainbowAircraftBatteryState rainbowAircraftBatteryState) {

    }

    @Override
    public void onFlyingStateChanged(Boolean aBoolean) {

    }

    @Override
    public void onUplinkSignalChanged(int i) {

    }

    @Override
    public void onStorageStateChanged(RainbowStorageState rainbowStorageState) {

    }

    @Override
    public void onDiagnosticsChanged(List<RainbowDiagnosticsMessage> list) {

    }

    @Override
    public void onDownlinkSignalChanged(int i) {

    }

    @Override
    public void onSystemStateChanged(RainbowSystemState rainbowSystemState) {

    }

    @Override
    public void onRemoteControllerBatteryStateChanged(RainbowRemoteControllerBatteryState rainbowRemoteControllerBatteryState) {

    }

    /**
     * If the product is not connected, the user is told by a Toast. If it is connected with a
     * known model, existing primary listeners are removed before adding one, so repeated surface
     * creation does not stack listeners.
     */
    private void registerCallbacks() {
        // sends incoming data from iMU to codec manager for display
        RainbowVideoFeeder.INSTANCE.createVideoDataListener((byte[] data, int length) -> RainbowVideoFeeder.INSTANCE.sendDataToDecoder(data, length));
        if (!RainbowProduct.INSTANCE.isConnected()) {
            Toast.makeText(this, getString(R.string.imu_not_connect), Toast.LENGTH_LONG).show();
        } else {
            if (RainbowProduct.INSTANCE.getModel() != RainbowModel.UNKNOWN_AIRCRAFT) {
                RainbowVideoFeeder.INSTANCE.removePrimaryVideoDataListeners();
                RainbowVideoFeeder.INSTANCE.addPrimaryVideoDataListener();
            }
        }
    }

    /**
     * Registered again on each onSurfaceCreated. The exposure and system-state callbacks post to
     * the main thread; the battery callback only stores a number and does not post.
     */
    private void setupCameraCallbacks() {
        RainbowCamera.INSTANCE.setExposureSettingsCallback(this::onExposureSettings);
        RainbowCamera.INSTANCE.setSystemStateCallback(this::onSystemState);
        RainbowBattery.INSTANCE.setStateCallback(this::onBatteryState);
    }

    /**
     * The decoder writes into the current surfaceTexture, so this must run after onSurfaceCreated
     * has created it.
     */
    private void createCodecManager(int videoWidth, int videoHeight) {
        RainbowVideoFeeder.INSTANCE.createCodecManager(this, this.surfaceTexture, videoWidth, videoHeight);
    }

    private void onSystemState(RainbowSystemState systemState) {
        handler.post(() -> updateRecordingInfo(systemState));
    }
    /**
     * Only stores the percentage. It reaches the screen with the next gimbal update.
     */
    private void onBatteryState(RainbowAircraftBatteryState batteryState) {
        batteryPercent = batteryState.getChargeRemainingInPercent();
    }

    /**
     * The strings are formatted on the callback's thread and only the view update is posted. Note
     * that updateCameraInfo shows them in the order ISO, shutter, aperture, EV.
     */
    private void onExposureSettings(RainbowExposureSettings exposureSettings) {
        // A | S | ISO
        // EV
        String aperture = formatAperture(exposureSettings.getAperture());
        String shutterSpeed = formatShutterSpeed(exposureSettings.getShutterSpeed());
        String iso = formatIso(exposureSettings.getIso());
        String ev = formatExposureCompensation(exposureSettings.getExposureCompensation());

        handler.post(() -> updateCameraInfo(iso, shutterSpeed, aperture, ev));
    }

    /**
     * Runs on the main thread. On failure, the error text is shown and nothing else changes. On
     * success, the manager is initialised and given the latest aircraft state, so the first
     * commands start from the current position and yaw. Then all four axes are enabled before data
     * begins sending.
     */
    private void onVirtualStickResult(RainbowError error) {
        boolean success = error == null;
        if (!success) {
            Toast.makeText(this, error.getDescription(), Toast.LENGTH_LONG).show();
        } else {
            VirtualStickManager.getInstance().initFlightControl();

            VirtualStickManager.getInstance().updateAircraftState(homeLatLng, aircraftAltitude, aircraftYaw);
            VirtualStickManager.getInstance().getControlData().setPitchEnabled(true);
            VirtualStickManager.getInstance().getControlData().setRollEnabled(true);
            VirtualStickManager.getInstance().getControlData().setYawEnabled(true);
            VirtualStickManager.getInstance().getControlData().setThrottleEnabled(true);
            VirtualStickManager.getInstance().startSendingControlData();
        }
    }

    /**
     * For example, 125 s gives sec 5 and min 2, shown as "02:05". Minutes do not roll into hours,
     * so 3725 s shows "62:05". The panels stay hidden while not recording.
     */
    private void updateRecordingInfo(RainbowSystemState systemState) {

        mVrRecordingInfoLeft.setVisibility(systemState.isRecording() ? View.VISIBLE : View.GONE);
        mVrRecordingInfoRight.setVisibility(systemState.isRecording() ? View.VISIBLE : View.GONE);

        if (systemState.isRecording()) {
            // record time
            int time = systemState.getCurrentVideoRecordingTimeInSeconds();
            int sec = time % 60;
            int min = (int)Math.floor(time / 60);
            String recordingTime = (min < 10? "0": "") + min + ":" + (sec < 10? "0": "")+ sec;
            mVrRecordingTimeTextLeft.setText(recordingTime);
            mVrRecordingTimeTextRight.setText(recordingTime);
        }
    }

    /**
     * Both eyes show the same string, so the text looks the same through either lens.
     */
    private void updateCameraInfo(String iso, String shutterSpeed, String aperture, String ev) {
        // ISO | S | A
        // EV
        mVrCameraInfoLeft.setText(iso + shutterSpeed + aperture + ev);
        mVrCameraInfoRight.setText(iso + shutterSpeed + aperture + ev);
    }

    /**
     * Posted from onSurfaceCreated, so the feeder registration and any Toast run on the main
     * thread.
     */
    private void initVideoFeederDelayed() {
        registerCallbacks();
    }

    private void onGimbalState(RainbowGimbalState gimbalState) {
        updateGimbalInfo(gimbalState);
    }

    /**
     * Returns at once without a gimbal. Otherwise it clamps to the device's pitch range, whose
     * bounds are parsed from their string form. For example, if the range were -90 to 30, a head
     * pitch of 45 would be sent as 30. The empty completion callback discards the result.
     */
    private void rotateGimbalPitch(float targetPitch, float duration) {
        if (RainbowGimbal.INSTANCE.isNull()) {
            return;
        }
        float maxPitch = Float.valueOf(DeviceInfo.getInstance().getGimbalPitchRange().getMax().toString());
        float minPitch = Float.valueOf(DeviceInfo.getInstance().getGimbalPitchRange().getMin().toString());
        if (targetPitch > maxPitch)
            targetPitch = maxPitch;
        else if (targetPitch < minPitch)
            targetPitch = minPitch;
        RainbowGimbal.INSTANCE.rotate(new RainbowRotation.Builder().mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                        .time(duration).pitch(targetPitch).build(),
                djiError -> {
                });
    }

    /**
     * Same clamping as rotateGimbalPitch, using the device's yaw range. onNewFrame calls it every
     * frame with a 0.1 time while yaw control is on and heading track is off.
     */
    private void rotateGimbalYaw(float targetYaw, float duration) {
        if (RainbowGimbal.INSTANCE.isNull()) {
            return;
        }
        float maxYaw = Float.valueOf(DeviceInfo.getInstance().getGimbalYawRange().getMax().toString());
        float minYaw = Float.valueOf(DeviceInfo.getInstance().getGimbalYawRange().getMin().toString());
        if (targetYaw > maxYaw)
            targetYaw = maxYaw;
        else if (targetYaw < minYaw)
            targetYaw = minYaw;
        RainbowGimbal.INSTANCE.rotate(new RainbowRotation.Builder()
                        .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                        .time(duration)
                        .yaw(targetYaw)
                        .build(),
                djiError -> {
                });
    }

    /**
     * Records the yaw just reached and halts the rotation. If heading track was switched off
     * meanwhile, the virtual stick is released as well.
     */
    private void setTargetYaw(float targetYaw) {
        this.targetYaw = targetYaw;
        VirtualStickManager.getInstance().stopRotation();
        if (!headingTrackEnabled) {
            stopVirtualStick();
        }
    }

    /**
     * Handles the result of enabling the virtual stick on the main thread.
     *
     * @param djiError The returned error, or null on success.
     */
    private void onVirtualStickError(RainbowError djiError) {
        // Posts to the handler so that onVirtualStickResult, which may show a Toast, runs on the
        // main thread.
        handler.post(() -> onVirtualStickResult(djiError));
    }

    /**
     * Opens a camera, preferring a back-facing one, and picks a preview size
     * close to the specified width and height.
     *
     * @param desiredWidth  Desired width.
     * @param desiredHeight Desired height.
     * @param desiredFps    Desired frame rate.
     */
    private void openCamera(int desiredWidth, int desiredHeight, int desiredFps) {
        // Only one camera may be held at a time. closeCamera must run before this can be called
        // again.
        if (camera != null) {
            throw new RuntimeException("camera already initialized");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();

        // Try to find a back-facing camera.
        int numCameras = Camera.getNumberOfCameras();
        // Takes the first back-facing camera found. If none is found, camera stays null and the
        // default open below is tried.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open(i);
                break;
            }
        }
        if (camera == null) {
            camera = Camera.open();    // opens first back-facing camera
        }
        // Camera.open() returns null when the device has no back-facing camera, which ends here
        // with an exception.
        if (camera == null) {
            throw new RuntimeException("Unable to open camera");
        }

        Camera.Parameters parms = camera.getParameters();

        // Adjusts parms toward a supported preview size near the requested one. It only takes
        // effect once setParameters applies parms.
        CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);

        // Give the camera a hint that we're recording video.  This can have a big
        // impact on frame rate.
        parms.setRecordingHint(true);

        // leave the frame rate set to default
        camera.setParameters(parms);

        int[] fpsRange = new int[2];
        parms.getPreviewFpsRange(fpsRange);
    }

    /**
     * The null check lets this run more than once. The preview is stopped before release, and the
     * field is cleared so openCamera can run again.
     */
    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * ButterKnife must bind before the base padding and text sizes are read from the views.
     * setupGvrView attaches this class as the renderer. In local camera mode the camera is opened
     * here, so startCameraPreview can attach it once the surface exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vr_layout);
        ButterKnife.bind(this);
        basePaddingRight = mVrViewLeft.getPaddingRight();
        cameraTextSize = mVrCameraInfoLeft.getTextSize();
        droneTextSize = mVrDroneLine1Left.getTextSize();
        recordingTextSize = mVrRecordingTimeTextLeft.getTextSize();
        setupGvrView();
        DeviceInfo.getInstance().addStateListener(this);

        if (localCameraMode) {
            openCamera(1280, 720, 30);
        }

        setScreenAlwaysOn(true);

        // The user's brightness mode is saved before onResume forces manual mode, so onDestroy can
        // put it back.
        originalBrightnessMode = readBrightnessMode();
        requestWriteSettings();
    }

    /**
     * Detaches the primary video listeners, but only while a product is connected.
     */
    public static void stopVideoFeed() {
        if (RainbowProduct.INSTANCE.isConnected()) {
            RainbowVideoFeeder.INSTANCE.removePrimaryVideoDataListeners();
        }
    }

    /**
     * Stops the virtual stick even if heading track never started it. Removing pending callbacks
     * keeps queued readout updates from reaching views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVirtualStick();
        DeviceInfo.getInstance().removeStateListener(this);
        setBrightnessMode(originalBrightnessMode);
        RainbowVideoFeeder.INSTANCE.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Moves the quad by a different offset for each eye before drawing. For example, with
     * viewCenterX 960 and videoSpacing 20, an eye of type 1 draws at x=1020 and the other eye at
     * x=780. Raising videoSpacing moves the two images toward each other.
     */
    @Override
    public void onDrawEye(Eye eye) {
        if (eye.getType() == 1) {
            fullFrameRenderer.setCenter(viewCenterX + 80 - videoSpacing, fullFrameRenderer.getCenterY());
        } else {
            fullFrameRenderer.setCenter((viewCenterX - 200 + videoSpacing), fullFrameRenderer.getCenterY());
        }
        drawFrame();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a mode is selected, the volume keys are consumed: volume-down steps by -5,
        // volume-up by +5, and true is returned. Other keys, Back among them, act as usual.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        // Starting from a multiple of 5, video spacing can reach -5 to 145. A step that would
        // leave that range is dropped but still consumed. There is no separate view refresh,
        // because onDrawEye reads the field every frame.
        if (volumeKeyControlType == VrSettingDialog.VolumeKeyControlType.VideoSpacing) {
            int spacing = videoSpacing;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                spacing -= 5;
            } else {
                spacing += 5;
            }

            if (spacing > -10 && spacing < 150) {
                videoSpacing = spacing;
                SettingsStore.putInt("a8eb70846bdad83c76e39d49af4f2f19", videoSpacing);
            }
        } else if (volumeKeyControlType == VrSettingDialog.VolumeKeyControlType.InfoSpacing) {
            int spacing = infoSpacing;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                spacing -= 5;
            } else {
                spacing += 5;
            }
            if (spacing > -200 && spacing < 400) {
                infoSpacing = spacing;
                SettingsStore.putInt("671a4b1ae66befa218136fbf906c8dcd", infoSpacing);
                updateInfoPadding();
            }
        } else if (volumeKeyControlType == VrSettingDialog.VolumeKeyControlType.InfoSize) {
            int size = infoSize;
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                size -= 5;
            } else {
                size += 5;
            }
            if (size > -20 && size < 20) {
                infoSize = size;
                SettingsStore.putInt("e07d438bc624870457733212d5705f10", infoSize);
                updateInfoTextSize();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Keeps an open settings dialog showing the values the keys just changed.
        if (volumeKeyControlType != VrSettingDialog.VolumeKeyControlType.Null && settingDialog != null) {
            settingDialog.setVideoSpacing(videoSpacing);
            settingDialog.setInfoSpacing(infoSpacing);
            settingDialog.setInfoSize(infoSize);
            settingDialog.updateUI();
        }
        return true;
    }

    /**
     * GVR gives the Euler angles in radians, with pitch at index 0 and yaw at index 1. Yaw is
     * negated before use. This runs every frame, so gimbal pitch is commanded every frame whenever
     * pitch control is on.
     */
    @Override
    public void onNewFrame(HeadTransform headTransform) {
        float[] euler = new float[3];
        headTransform.getEulerAngles(euler, 0);

        if (controlGimbalPitch) {
            float targetPitch = (float) Math.toDegrees(euler[0]);
            rotateGimbalPitch(targetPitch, 0.1f);
        }
        float targetYaw = (float) -Math.toDegrees(euler[1]);

        // With heading track on, the aircraft turns only when head yaw differs from the last
        // reached yaw by more than 2 degrees. For example, with a stored 10, a head yaw of 13
        // starts a sync while 11.5 does not.
        if (headingTrackEnabled) {
            if (Math.abs(this.targetYaw - targetYaw) > 2) {
                startYawSync(targetYaw);
            }
        } else if (controlGimbalYaw) {
            rotateGimbalYaw(targetYaw, 0.1f);
        }
    }

    /**
     * Stores the size used by updateViewportLayout. It rebuilds the pixel-space projection before
     * the layout is recomputed, since the quad sizes depend on it.
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        surfaceTexture.setDefaultBufferSize(width * 2, height);

        Matrix.orthoM(mvpMatrix, 0, 0, width, 0, height, -1.0f, 1.0f);
        updateViewportLayout();
    }


    /**
     * Runs on the GL thread with a new context. The texture program and texture are created here
     * because they need that context. Any previous SurfaceTexture is released before replacing it.
     */
    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        if (!localCameraMode) {
            handler.post(this::initVideoFeederDelayed);
        }
        setupCameraCallbacks();
        texProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
        int textureId = texProgram.createTextureObject();
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);

        if (!localCameraMode) {
            // Only in feed mode is the buffer sized to the view here; onSurfaceChanged later
            // resets the buffer size for both modes.
            surfaceTexture.setDefaultBufferSize(mGvrView.getWidth(), mGvrView.getHeight());
        }
        // The renderer must know the texture before startCameraPreview begins delivering frames
        // into it.
        fullFrameRenderer.setTextureId(textureId);
        startCameraPreview();

        surfaceTexture.setOnFrameAvailableListener(this);
    }

    @Override
    public void onFinishFrame(Viewport viewport) {

    }

    /**
     * Releases the texture's consumer and clears the field, so the next onSurfaceCreated starts
     * fresh.
     */
    @Override
    public void onRendererShutdown() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /**
     * Posted because the gimbal readout updates views.
     */
    @Override
    public void onGimbalStateChanged(RainbowGimbalState gimbalState) {
        handler.post(() -> onGimbalState(gimbalState));
    }

    /**
     * The readout is posted to the main thread inside updateFlightInfo. The position update runs
     * directly on the caller's thread.
     */
    @Override
    public void onFlightControllerStateChanged(RainbowFlightControllerState flightControllerState) {
        updateFlightInfo(flightControllerState);
        updateAircraftLocation(flightControllerState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the saved settings and applies padding and text sizes to the views. It hides the
     * simulator panel, then forces manual brightness; false means manual here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPreferences();
        updateInfoPadding();
        updateInfoTextSize();
        mSimuView.setVisibility(View.GONE);
        setBrightnessMode(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (localCameraMode) {
            closeCamera();
        }
    }

    /**
     * On API 23 and above, writing needs the write-settings permission and returns false without
     * it. Below 23 it writes directly. The return value is the result of Settings.System.putInt.
     */
    public boolean setBrightnessMode(boolean isAutoBrightness) {
        boolean mode = false;
        if (Build.VERSION.SDK_INT >= 23)
            mode = Settings.System.canWrite(this);
        else
            return Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    isAutoBrightness ? Settings.System.
                            SCREEN_BRIGHTNESS_MODE_AUTOMATIC :
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (mode)
            return Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    isAutoBrightness ? Settings.System.
                            SCREEN_BRIGHTNESS_MODE_AUTOMATIC :
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        else
            return false;
    }

    /**
     * Opens the system screen for this package when writing is not allowed. It does not wait for
     * the user's choice, so setBrightnessMode may still fail afterwards.
     */
    @TargetApi(23)
    public void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }
    }

    /**
     * Requests 8-bit RGBA with a 16-bit depth buffer and an 8-bit stencil buffer, on an OpenGL ES
     * 2 context. Sustained performance mode is turned on only if async reprojection was accepted.
     * The view is handed to GvrActivity last, once fully configured.
     */
    public void setupGvrView() {
        mGvrView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        mGvrView.setEGLContextClientVersion(2);
        mGvrView.setRenderer(this);

        mGvrView.setStereoModeEnabled(true);
        mGvrView.setDistortionCorrectionEnabled(true);

        if (mGvrView.setAsyncReprojectionEnabled(true)) {
            AndroidCompat.setSustainedPerformanceMode(this, true);
        }
        setGvrView(mGvrView);
    }

    /**
     * Returns true only when the system mode is automatic. A missing setting is logged and
     * reported as manual.
     */
    public boolean readBrightnessMode() {
        int status_save = 0;
        boolean mode = false;
        ContentResolver cr = getContentResolver(); //获取屏幕亮度的模式，手动或自动
        try {
            status_save = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (status_save == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                mode = true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Each setter updates the field, persists it and applies it to the views where needed. Heading
     * track is the exception: it is not persisted, and it changes only when a flight controller
     * exists and the value actually differs.
     */
    private VrSettingDialog.VrSettingCallBack vrSettingCallBack = new VrSettingDialog.VrSettingCallBack() {
        @Override
        public void onVolumeKeyControlTypeChanged(VrSettingDialog.VolumeKeyControlType volumeKeyControlType) {
            VrActivity.this.volumeKeyControlType = volumeKeyControlType;
        }

        @Override
        public void onControlGimbalPitchChanged(boolean isChecked) {
            controlGimbalPitch = isChecked;
            SettingsStore.putBoolean("e099f8dea22939825c1e0668ccb98efd", isChecked);
        }

        @Override
        public void onInfoSpacingChanged(int value) {
            infoSpacing = value;
            SettingsStore.putInt("671a4b1ae66befa218136fbf906c8dcd", infoSpacing);
            updateInfoPadding();
        }

        @Override
        public void onHeadingTrackChanged(boolean checked) {
            if (!RainbowFlightController.INSTANCE.isNull() && headingTrackEnabled != checked) {
                if (checked) {
                    startVirtualStick();
                } else {
                    stopVirtualStick();
                }
                headingTrackEnabled = checked;
            }
        }

        @Override
        public void onControlGimbalYawChanged(boolean isCheck) {
            controlGimbalYaw = isCheck;
            SettingsStore.putBoolean("bb9e0983d13e786a751c255d02e1bf5e", isCheck);
        }

        @Override
        public void onInfoSizeChanged(int value) {
            infoSize = value;
            SettingsStore.putInt("e07d438bc624870457733212d5705f10", infoSize);
            updateInfoTextSize();
        }

        @Override
        public void onVideoSpacingChanged(int value) {
            // No view refresh is needed, since onDrawEye reads videoSpacing every frame.
            videoSpacing = value;
            SettingsStore.putInt("a8eb70846bdad83c76e39d49af4f2f19", videoSpacing);
        }

        @Override
        public void onFlightInfoShowChanged(boolean checked) {
            flightInfoShown = checked;
            SettingsStore.putBoolean("a3bf3dd6dafeb19fb80785d4ec1a928e", checked);
            mVrInfoView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * A new dialog is made on every click and seeded with the current state. It is kept in
     * settingDialog so onKeyDown can push volume-key changes into it.
     */
    @OnClick(R.id.vr_setting_btn)
    public void onButtonClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.vr_setting_btn) {
            settingDialog = new VrSettingDialog(this);
            settingDialog.setRootView((RelativeLayout)findViewById(R.id.vr_root_view));
            settingDialog.setHeadingTrack(headingTrackEnabled);
            settingDialog.setControlGimbalPitch(controlGimbalPitch);
            settingDialog.setControlGimbalYaw(controlGimbalYaw);
            settingDialog.setFlightInfoShow(flightInfoShown);
            settingDialog.setVideoSpacing(videoSpacing);
            settingDialog.setInfoSpacing(infoSpacing);
            settingDialog.setInfoSize(infoSize);
            settingDialog.setVolumeKeyControlType(volumeKeyControlType);
            settingDialog.setVrSettingCallBack(vrSettingCallBack);
            settingDialog.show();
        }
    }

    /**
     * Starts the simulator at the aircraft's current location, or stops it.
     */
    @OnClick({R.id.start_simu, R.id.stop_simu})
    public void onClickSimulatorBtn(View view) {
        switch (view.getId()) {
            case R.id.start_simu:
                SimulatorManager.getInstance().startSimulator(RainbowFlightController.INSTANCE.getAircraftLocation());
                break;
            case R.id.stop_simu:
                SimulatorManager.getInstance().stopSimulator();
                break;
            default:
                break;
        }
    }
}
