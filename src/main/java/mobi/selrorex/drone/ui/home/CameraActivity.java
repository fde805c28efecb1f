package mobi.selrorex.drone.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.rainbow.drone.R;

import dji.sdk.flightcontroller.FlightController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.flyrecord.FlyRecordSaver;
import mobi.selrorex.drone.event.OpenViewEvent;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.speech.AircraftSpeecher;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.action.IActionHandler;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.ui.home.wizard.WizardManager;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.TimeFormatUtil;

import unnamed.AircraftHomeBinding;
import unnamed.AircraftStatus;
import unnamed.BatteryInfo;
import unnamed.CameraCaptureController;
import unnamed.CameraCaptureListener;
import unnamed.CameraController;
import unnamed.CameraStateInfo;
import unnamed.ConnectionListener;
import unnamed.ConnectionManager;
import unnamed.DataCallback;
import unnamed.ErrorInfo;
import unnamed.FlightControllerHelper;
import unnamed.GimbalConfig;
import unnamed.GimbalHelper;
import unnamed.MissionStatus;
import unnamed.ModeSpinnerAdapter;
import unnamed.RainbowModeEntry;
import unnamed.Resolution;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.UnitConverter;
import unnamed.VideoRecorder;

/**
 * The main screen: the live camera view and the map (one big, one small), the flight status bar,
 * the camera controls and the flight mode that ModeManager runs. Aircraft data from
 * ConnectionManager goes to the status bar and the current mode; the modes' actions ("start_fly",
 * "subscription", "exit", ...) come back through onAction. Dialogs shown inside the screen
 * register here, so Back closes the newest one first.
 */
public class CameraActivity extends BaseActivity implements IActionHandler, ConnectionListener {
    /** Set by the connect screen once it has been shown, so the main screen does not send the user back to it. */
    public static boolean connectWizardShown = false;

    /** Output size of a recording to the phone while the camera view is the main view. */
    public static final Resolution previewResolution = new Resolution(1280, 720);

    public AircraftHomeBinding binding;
    public CustomFPVWidget fpvWidget;
    /** The bar over the camera view that shows the recording state. */
    public View barView;

    public Handler mainHandler;
    /** Ticks the recording time of a recording to the phone, once a second. */
    public Handler captureHandler;
    public ModeManager modeManager;
    public MapManager mapManager;
    public VideoRecorder videoRecorder;
    /** The delayed start of a recording to the phone, until it runs. */
    public CaptureRunnable pendingCapture;
    public CameraCaptureController captureController;
    public final List<OverlayDialogView> overlays = new ArrayList<>();
    public PopupWindow modePopup;

    /** Zoom of the camera view as an area factor: 1, 2 or 4. */
    public int scaleValue = 1;
    /** 1 while recording to the phone, 0 otherwise. */
    public int recordState = 0;
    public int recordSeconds = 0;
    public int recordMode = 0;
    public int videoHeight = 0;
    public boolean cameraReady = false;
    public CameraStateInfo cameraState;
    public AircraftStatus aircraftStatus;
    public final FlyRecordSaver flyRecordSaver = new FlyRecordSaver();
    /** Speaks the flight, battery and remote-controller battery prompts that the Voice tab sets. */
    public AircraftSpeecher aircraftSpeecher;
    /** When the fly record last took a sample; a flight is sampled at most once per saveInterval (ms). */
    public long saveFlyRecordTime = 0;
    public long saveInterval = 1000;

    public static Handler getMainHandler(CameraActivity activity) {
        return activity.mainHandler;
    }

    public static Handler getCaptureHandler(CameraActivity activity) {
        return activity.captureHandler;
    }

    public static ModeManager getModeManager(CameraActivity activity) {
        return activity.modeManager;
    }

    public static VideoRecorder getVideoRecorder(CameraActivity activity) {
        return activity.videoRecorder;
    }

    public static void setVideoRecorder(CameraActivity activity, VideoRecorder recorder) {
        activity.videoRecorder = recorder;
    }

    public static int getScaleValue(CameraActivity activity) {
        return activity.scaleValue;
    }

    public static int getRecordMode(CameraActivity activity) {
        return activity.recordMode;
    }

    public static void updateHeight(CameraActivity activity, int height) {
        activity.videoHeight = height;
    }

    /** Shows the recording bar for the camera's video mode, on the main thread. */
    public static void applyRecordMode(CameraActivity activity, int mode) {
        activity.recordMode = mode;
        activity.mainHandler.post(() -> activity.barView.setVisibility(View.VISIBLE));
    }

    /** Opens the purchase page of the given VIP plan. */
    public static void openVip(Activity activity, String type, boolean fromSettings) {
        Intent intent = new Intent(activity, WechatSubscriptionActivity.class);
        intent.putExtra("viptype", type);
        intent.putExtra("from_settings", fromSettings);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AircraftHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mainHandler = new Handler(Looper.getMainLooper());
        fpvWidget = binding.fpvwidget;
        barView = binding.videoTime;
        modeManager = new ModeManager();
        modeManager.init(this);
        mapManager = modeManager.getMapManager();
        for (BaseMode mode : modeManager.modes) {
            mode.setModeHost(this);
        }
        updateModeLabel(modeManager.getCurrentMode().getModeEntry());
        bindClickListeners();
        captureController = new CameraCaptureController(this,
                () -> SettingsStore.getBoolean(StringConstants.KEY_SHOOT_ON_PHONE, false), new PhoneCaptureListener());
        if (captureController.getCaptureWidget() != null) {
            // Both layers of the capture button go through the controller, which decides on
            // shooting to the phone before the widget's own click runs.
            captureController.getCaptureWidget().findViewById(dji.ux.R.id.image_button_background)
                    .setOnClickListener(captureController.getClickListener());
            captureController.getCaptureWidget().findViewById(dji.ux.R.id.image_button_foreground)
                    .setOnClickListener(captureController.getClickListener());
        }
        aircraftSpeecher = new AircraftSpeecher(binding.compassContainer);
        ConnectionManager.getInstance().addListener(this);
        flyRecordSaver.scheduleSave();
        CameraController.INSTANCE.queryVideoResolution(new HideOnResultListener(this));
        OpenViewEvent.log("fpv");
        openMissionDialogIfAsked(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openMissionDialogIfAsked(intent);
    }

    /** The web login hands back here with "open_mission_dialog": show the cloud missions of the waypoint mode. */
    public final void openMissionDialogIfAsked(Intent intent) {
        if (intent.getBooleanExtra("open_mission_dialog", false)) {
            BaseMode waypointMode = modeManager.getWaypointMode();
            switchMode(waypointMode);
            ((WaypointMode) waypointMode).switchToCloudMode();
        }
    }

    public final void bindClickListeners() {
        binding.modeLayout.setOnClickListener(this::showModePopup);
        // A click on the small view makes it the big one.
        binding.bigViewContainer.setOnClickListener(v -> {
            if (modeManager.getViewMode() == ModeManager.ViewMode.CAMERA) {
                switchViewMode();
            }
        });
        binding.previewViewContainer.setOnClickListener(v -> {
            if (modeManager.getViewMode() == ModeManager.ViewMode.MAP) {
                switchViewMode();
            }
        });
        binding.btnZoom.setOnClickListener(v -> cycleZoom());
        binding.hideSmallMap.setOnClickListener(v -> setSmallViewShown(false));
        binding.showSmallMap.setOnClickListener(v -> setSmallViewShown(true));
        binding.btnSetting.setOnClickListener(v -> {
            startActivity(new Intent(this, SettingActivity.class));
            OpenViewEvent.log("setting");
        });
        binding.mediaLibraryEnter.setOnClickListener(v -> modeManager.getCurrentMode().onMediaRequest());
    }

    /** The mode list under the mode button; picking one switches to it. */
    public final void showModePopup(View anchor) {
        if (modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
            return;
        }
        View content = View.inflate(this, R.layout.popupwindow_mode_selete, null);
        List<RainbowModeEntry> entries = new ArrayList<>();
        for (BaseMode mode : modeManager.modes) {
            entries.add(mode.getModeEntry());
        }
        ModeSpinnerAdapter adapter = new ModeSpinnerAdapter(this, entries);
        adapter.setSelectedPosition(modeManager.modes.indexOf(modeManager.getCurrentMode()));
        ListView list = content.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            modePopup.dismiss();
            switchMode(modeManager.modes.get(position));
        });
        modePopup = new PopupWindow(content, binding.modeLayout.getWidth() * 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        modePopup.showAsDropDown(anchor);
        OpenViewEvent.log("mode");
    }

    public final void switchMode(BaseMode mode) {
        if (modeManager.isMissionRunning()) {
            Toast.makeText(this, R.string.mission_executing, Toast.LENGTH_SHORT).show();
            return;
        }
        modeManager.switchMode(mode);
        mode.setModeHost(this);
        updateModeLabel(mode.getModeEntry());
        if (mode.getMode() == RainbowMode.WAY_POINT) {
            WizardManager.getInstance().showWizardWaypoint(this);
        }
    }

    public final void updateModeLabel(RainbowModeEntry entry) {
        binding.modeIcon.setImageResource(entry.getPosition());
        binding.modeName.setText(entry.getTitle());
    }

    /** Swaps the big and the small view; refused while recording to the phone. */
    public final void switchViewMode() {
        if (recordState == 1) {
            Toast.makeText(this, R.string.record_video_can_not_witch, Toast.LENGTH_SHORT).show();
            return;
        }
        modeManager.switchViewMode();
        fpvWidget.updateViewLp();
    }

    /** 1X, 2X, 4X and back: the view is scaled by the square root of the factor on each axis. */
    public final void cycleZoom() {
        scaleValue = scaleValue == 4 ? 1 : scaleValue * 2;
        float scale = (float) Math.sqrt(scaleValue);
        fpvWidget.setScaleX(scale);
        fpvWidget.setScaleY(scale);
        binding.btnZoom.setText(scaleValue + "X");
    }

    public final void setSmallViewShown(boolean shown) {
        View small = modeManager.getViewMode() == ModeManager.ViewMode.CAMERA
                ? binding.bigViewContainer : binding.previewViewContainer;
        small.setVisibility(shown ? View.VISIBLE : View.GONE);
        binding.showSmallMap.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
        binding.hideSmallMap.setVisibility(shown ? View.VISIBLE : View.GONE);
        binding.previewViewContainerMask.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    /** Whether the gimbal has the extended pitch range (it may tilt up past the horizon). */
    public boolean isGimbalPitchExtended() {
        return GimbalHelper.instance.isPitchRangeExtensionSupported();
    }

    public void registerOverlay(OverlayDialogView overlay) {
        if (!overlays.contains(overlay)) {
            overlays.add(overlay);
        }
    }

    public void unregisterOverlay(OverlayDialogView overlay) {
        overlays.remove(overlay);
    }

    @Override
    public void onBackPressed() {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            OverlayDialogView overlay = overlays.get(i);
            if (overlay.isShowing) {
                overlay.onBackPressed();
                return;
            }
        }
        super.onBackPressed();
    }

    /** Recording to the phone started (1) or stopped (0): the time bar counts while it runs. */
    public void setRecordState(int state) {
        recordState = state;
        if (state == 1) {
            recordSeconds = 0;
            captureHandler = new Handler(Looper.getMainLooper(), this::onRecordTick);
        } else if (captureHandler != null) {
            captureHandler.removeMessages(0);
            captureHandler = null;
            binding.videoTime.setVisibility(View.INVISIBLE);
        }
    }

    public final boolean onRecordTick(Message msg) {
        binding.videoTime.setVisibility(View.VISIBLE);
        binding.videoTime.setText(TimeFormatUtil.formatTime(recordSeconds++));
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(0, 1000);
        }
        return true;
    }

    /** Shoots or records the live view to the phone when the camera has no card or the user asks for it. */
    public class PhoneCaptureListener implements CameraCaptureListener {
        @Override
        public void onShootPhoto(boolean saveToPhone) {
            if (saveToPhone) {
                fpvWidget.captureBitmap(new DataCallback() {
                    @Override
                    public void onSuccess(Object bitmap) {
                        MediaStoreUtil.Companion.saveBitmapToGallery(CameraActivity.this, (Bitmap) bitmap);
                        captureController.playCaptureSound(0);
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                    }
                });
            }
        }

        @Override
        public void onRecordVideo(boolean saveToPhone, boolean start, boolean sdcardInserted) {
            if (!saveToPhone) {
                return;
            }
            if (start) {
                if (modeManager.getViewMode() == ModeManager.ViewMode.MAP) {
                    switchViewMode();
                }
                pendingCapture = new CaptureRunnable(CameraActivity.this, false);
                mainHandler.postDelayed(pendingCapture, 500);
            } else if (recordState != 1) {
                // Stopped before the delayed start has run: the start is called off.
                mainHandler.removeCallbacks(pendingCapture);
            } else if (videoRecorder != null) {
                String file = videoRecorder.stopRecording();
                setRecordState(0);
                MediaStoreUtil.Companion.saveVideoToGallery(CameraActivity.this, new File(file));
            }
        }
    }

    @Override
    public boolean onAction(Intent action, View view, Object extra) {
        String name = action.getAction();
        if (TextUtils.equals(name, "start_fly")) {
            return true;
        } else if (TextUtils.equals(name, "save_fly_info")) {
            saveFlyInfo((FlyRecord.FlyRecordInfo) extra);
        } else if (TextUtils.equals(name, "subscription")) {
            openVip(this, "", false);
        } else if (TextUtils.equals(name, "exit")) {
            finish();
        } else if (TextUtils.equals(name, "map_plain")) {
            mapManager.setMapStyle(MapStyle.STREETS);
        } else if (TextUtils.equals(name, "map_satellite")) {
            mapManager.setMapStyle(MapStyle.SATELLITE);
        } else if (TextUtils.equals(name, "map_hybrid")) {
            mapManager.setMapStyle(MapStyle.SATELLITE_STREETS);
        } else if (TextUtils.equals(name, "goto_person_location")) {
            mapManager.updatePersonLocation(true);
        } else {
            return false;
        }
        return true;
    }

    /** Adds the aircraft's current position, with what the mode reports, to the fly record. */
    public final void saveFlyInfo(FlyRecord.FlyRecordInfo info) {
        if (aircraftStatus == null) {
            return;
        }
        FlyRecord.Position position = new FlyRecord.Position();
        position.setLatitude(aircraftStatus.getAircraftLocation().getLatitude());
        position.setLongitude(aircraftStatus.getAircraftLocation().getLongitude());
        position.setAltitude(aircraftStatus.getAircraftLocation().getAltitude());
        position.setHomeLatitude(aircraftStatus.getHomeLocation().getLatitude());
        position.setHomeLongitude(aircraftStatus.getHomeLocation().getLongitude());
        position.setHs((float) Math.hypot(aircraftStatus.getSpeedX(), aircraftStatus.getSpeedY()));
        position.setVs(aircraftStatus.getSpeedZ());
        // The snapshot's flightTime is the smart return-home countdown; the flight's time is the controller's.
        FlightController controller = FlightControllerHelper.INSTANCE.getFlightController();
        position.setTime(controller != null ? controller.getState().getFlightTimeInSeconds() : 0);
        position.setFlightMode(aircraftStatus.getFlightMode().name());
        position.setRainbowModeName(modeManager.getCurrentMode().getMode().name());
        position.setInfo(info);
        flyRecordSaver.addPosition(position);
    }

    @Override
    public void onConnected() {
        binding.stateBarContainer.connectionStatus.setSelected(true);
    }

    @Override
    public void onDisconnected() {
        binding.stateBarContainer.connectionStatus.setSelected(false);
        cameraReady = false;
    }

    @Override
    public void onAircraftStatus(AircraftStatus status) {
        if (aircraftStatus != null && aircraftStatus.isAirborne() && !status.isAirborne()) {
            // Just landed: the flight's record is written, and the next take-off starts a new one.
            flyRecordSaver.reset();
            saveFlyRecordTime = 0;
        }
        aircraftStatus = status;
        if (status.isAirborne() && SystemClock.elapsedRealtime() - saveFlyRecordTime > saveInterval) {
            saveFlyRecordTime = SystemClock.elapsedRealtime();
            saveFlyInfo(null);
        }
        mainHandler.post(() -> {
            BaseMode mode = modeManager.getCurrentMode();
            mode.onPositionUpdate(status, false);
            mode.onAircraftUpdate(status, false);
            binding.stateBarContainer.gpsCountText.setText(String.valueOf(status.getSatelliteCount()));
            FlightController controller = FlightControllerHelper.INSTANCE.getFlightController();
            if (controller != null) {
                binding.compassContainer.updateInfo(controller.getState());
                aircraftSpeecher.updateAircraftState(controller.getState());
            }
        });
    }

    @Override
    public void onMissionStatus(MissionStatus status) {
        aircraftSpeecher.updateBattery(status.getBatteryPercent());
        mainHandler.post(() -> binding.stateBarContainer.aircraftBatteryText.setText(status.getBatteryPercent() + "%"));
    }

    @Override
    public void onBatteryInfo(BatteryInfo info) {
        aircraftSpeecher.updateRCBattery(info.remainingChargeInPercent);
        mainHandler.post(() -> binding.stateBarContainer.handheldBatteryText.setText(info.remainingChargeInPercent + "%"));
    }

    @Override
    public void onGimbalConfig(GimbalConfig config) {
        mainHandler.post(() -> modeManager.getCurrentMode().onGimbalUpdate(config));
    }

    @Override
    public void onSignalQuality(int signalLevel) {
        mainHandler.post(() -> modeManager.getCurrentMode().onSignalLevel(signalLevel));
    }

    @Override
    public void onCameraState(CameraStateInfo state) {
        cameraState = state;
        cameraReady = true;
        mainHandler.post(() -> modeManager.getCurrentMode().onCameraUpdate(state));
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.btnZoom.setVisibility(SettingsStore.getBoolean(StringConstants.KEY_SHOW_CAMERA_ZOOM, false) ? View.VISIBLE : View.GONE);
        binding.compassContainer.setBritishUnit(UnitConverter.instance.isImperialUnit());
        modeManager.onResume();
        modeManager.updateCameraControls();
        mapManager.updatePersonLocation(true);
        mainHandler.removeCallbacks(connectionRefresh);
        mainHandler.postDelayed(connectionRefresh, 500);
    }

    /**
     * Broadcasts "dji_sdk_connection_change" (as the older main screen did on resume): the connection
     * manager tells its listeners, this screen now among them, and registers the aircraft's callbacks.
     */
    public final Runnable connectionRefresh = () -> {
        Intent intent = new Intent("dji_sdk_connection_change");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    };

    /** Files picked through the system picker (missions, KML/KMZ, SHP) go back to the mode that asked for them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseMode mode = modeManager.getCurrentMode();
        mode.handleActivityResult(requestCode, resultCode, data);
        if (mode instanceof WaypointMode) {
            ((WaypointMode) mode).onKmzFileResult(requestCode, resultCode, data);
            ((WaypointMode) mode).handleShpResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        modeManager.getCurrentMode().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConnectionManager.getInstance().removeListener(this);
        if (recordState == 1 && videoRecorder != null) {
            videoRecorder.stopRecording();
        }
        setRecordState(0);
        flyRecordSaver.stop();
        aircraftSpeecher.release();
        modeManager.destroy();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
