package mobi.selrorex.drone.ui.home.waypoint;

import mobi.selrorex.drone.data.LandPatchMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLandPatchMission;
import unnamed.CameraController;
import unnamed.CloudMission;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.arch.core.util.Function;
import androidx.documentfile.provider.DocumentFile;
import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.cloud.CloudWebActivity;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.FacadeMission;
import mobi.selrorex.drone.data.LinearAreaMission;
import mobi.selrorex.drone.data.LinearOrbitObliqueMission;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.OrbitObliqueMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import unnamed.WaypointCallback;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.MapType;
import mobi.selrorex.drone.ui.home.Progress;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.SurroundMission;
import mobi.selrorex.drone.ui.home.mediaManager.MediaManagerActivity;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex;
import mobi.selrorex.drone.ui.home.mission.RainbowCameraPoint;
import mobi.selrorex.drone.ui.home.mission.RainbowFacadeMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearAreaMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypoint;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointAction;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.view.mapview.WaypointMapMarker;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.FlyTracker;
import mobi.selrorex.drone.util.KmzReplacementUtil;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.NetUtils;
import mobi.selrorex.drone.util.StorageUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AircraftLocation;
import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.AircraftStatus;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.IndexedPoint;
import unnamed.Base64Codec;
import unnamed.ErrorInfo;
import unnamed.CameraStateInfo;
import unnamed.ConfirmDialog;
import unnamed.ConnectionManager;
import unnamed.CoordinateUtils;
import unnamed.DimensionUtils;
import unnamed.DistanceUtils;
import com.example.base.dataModel.DroneInfo;
import unnamed.DroneWaypointPanelBinding;
import unnamed.EventTracker;
import unnamed.ExtendDistanceView;
import unnamed.FileDigest;
import unnamed.FileUtils;
import unnamed.FlightControllerHelper;
import unnamed.AircraftStatus;
import unnamed.FloatingTooltip;
import unnamed.GeoPoint2;
import unnamed.GeoPoint;
import unnamed.KmlImportFile;
import unnamed.KmlImportOptions;
import unnamed.KmlImportPoint;
import unnamed.KmlImportPolygon;
import unnamed.KmlImportShapes;
import unnamed.LinearAreaMissionComparator;
import unnamed.LinearAreaPathMissionConfig;
import unnamed.LinearOrbitObliqueConfig;
import unnamed.MapDrawer;
import unnamed.MissionCalculator;
import unnamed.MissionComparator;
import unnamed.MissionDialogHelper;
import unnamed.MissionFactory;
import unnamed.MissionSource;
import unnamed.RemoteControlState;
import unnamed.GimbalAttitude;
import unnamed.PathAnalyzer;
import unnamed.WaypointSettingCallback;
import unnamed.AltitudeSettingCallback;
import unnamed.PrefKeys;
import unnamed.SettingsStore;
import unnamed.ProductHelper;
import com.example.base.dataModel.RainbowLatLng;
import unnamed.RainbowModeEntry;
import unnamed.RainbowPathBuilder;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.SurroundMissionComparator;
import unnamed.TaskCallback;
import unnamed.TileInfo;
import unnamed.TimelineController;
import unnamed.ToastHelper;
import unnamed.TutorialManager;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.Waypoint2;
import unnamed.WaypointActionEntry;
import unnamed.WaypointLabels;
import unnamed.WaypointMissionCallback;
import unnamed.WaypointMissionComparator;
import unnamed.WaypointMissionConfig;
import unnamed.WaypointMissionController;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements
        Handler.Callback,
        ViewEventSink,
        DrawPathListener,
        MissionListPanel.MissionActionListener,
        WaypointCallback,
        AltitudeSettingCallback,
        MapDrawer.Callback,
        RemoteControlManager.Listener {


    /**
     * When true, checkSafetyHeight skips the height dialog and proceeds at any altitude.
     */
    public static boolean debugMode;
    public ImageButton myLocationButton;
    public ImageButton stopWaypointButton;
    public ImageButton plainMapButton;
    public LinearLayout missionStorageContainer;
    public LinearLayout addPointModelLayout;
    public ImageButton importKmlButton;
    public ImageButton saveButton;
    public ImageButton satelliteMapButton;
    public TextView editMissionDistanceText;
    public TextView shootStatusText;
    public ImageButton switchModeButton;
    public LinearLayout editInfoPanel;
    public LinearLayout addPointEnterLayout;
    public ImageButton lockPointButton;
    public ImageButton wizardHelpButton;
    public ImageButton missionSettingsButton;
    public TextView currentModeText;
    public TextView missionCountText;
    public ImageButton waypointTipButton;
    public ImageButton waypointTypeButton;
    public LinearLayout flyPictureLayout;
    public ImageButton mapTypeButton;
    public ImageButton importButton;
    public ImageButton clearWaypointsButton;
    public ImageButton hybridMapButton;
    public ImageButton drawWaypointButton;
    public RelativeLayout panelLayout;
    public LinearLayout addPointAddLayout;
    public LinearLayout mapTypeSelector;
    public LinearLayout waypointTypeSelector;
    public LinearLayout addPointCompleteLayout;
    public ImageButton startWaypointButton;
    public ImageButton compassLockButton;
    public Disposable pendingSubscription;
    public ImageButton cloudMissionButton;
    public ImageButton importShpButton;
    public ImageButton interestPointButton;
    public LinearLayout bottomPanel4;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout editPictureLayout;
    public TextView missionDistanceText;
    public TextView waypointCountText;
    public TextView missionTimeText;
    public TextView timeText;
    public LinearLayout flyInfoPanel;
    public TextView flyInfoUnitText;
    public TextView editInfoUnitText;
    public TextView editPictureCountText;
    public TextView speedText;
    public ImageButton waypointButton;
    public ImageButton previewVideoButton;
    public ImageButton startPhotoShootButton;
    public ViewGroup modeLayout;
    public ImageButton menuButton;
    public MaterialDialog dialog = null;
    /**
     * The reference is read once, when the object is built. Later changes to defaultBaseUrl do not
     * reach this field.
     */
    public String baseUrl = new MissionCloudClient().defaultBaseUrl;
    public RainbowCameraControlsWidget cameraControlsWidget;
    public BaseCommonMission currentMission;
    public RouteMode routeType = RouteMode.WayPoint;
    public OrbitSettingView lockOverlay;
    public List<CameraFocusPoint> focusPoints = new ArrayList<>();
    public MapDrawer mapDrawer;
    /** The tip shown by mapDrawer, if any. */
    public View mapView;
    public Handler timerHandler;
    public Runnable pendingRunnable;
    public Disposable subscriptionDisposable;
    public String sourceName;
    public boolean isCameraLocked;
    public boolean isLocked;
    public boolean isBusy;
    public int pointSpacing;
    public int pendingCount2;
    public int nextWaypointIndex;
    public int lastIndex;
    public int missionStep;
    public long lastTapTime;
    /** Index of the waypoint the running mission is at; -1 when none. */
    public int currentIndex = -1;
    public float zoomRatio;
    public boolean mapReady;
    public boolean panelVisible;
    public Disposable importDisposable;

    public WaypointMode(Activity activity, MapManager mapManager) {
        super(activity, mapManager);

        this.mapManager = mapManager;

        // These views are looked up before initViews() runs. The activity layout must already
        // contain them, or the fields stay null.
        rootView = (RelativeLayout) activity.findViewById(dji.ux.R.id.root_layout);
        cameraControlsWidget = (RainbowCameraControlsWidget) activity.findViewById(R.id.CameraCapturePanel);
        pathView = (DrawPathView) activity.findViewById(R.id.draw_path_view);

        // Handler(Callback) binds to the constructing thread's Looper and throws if that thread
        // has none. Messages arrive in this class's handleMessage.
        mainHandler = new Handler(this);
        drawable = new BitmapManager();
        repository = new MissionDataSource(activity);
        initTimerHandler();
        mapDrawer = new MapDrawer(this);

        fpvMode = new RainbowModeEntry(
                activity.getString(R.string.mode_wp),
                R.mipmap.ic_waypoint,
                RainbowMode.WAY_POINT
        );
    }

    /**
     * Runs successAction directly, with no dialog, outside the China build, below limitAltitude,
     * or when checkOnly is false. A dialog appears only when all three checks fail. Either
     * runnable may be null.
     */
    public static void showSafetyHeightDialog(Context context, int currentAltitude, int limitAltitude, Runnable successAction, Runnable cancelAction, boolean showCancelButton, boolean checkOnly) {
        if (!RainbowApp.isChinaBuild()) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        if (currentAltitude < limitAltitude) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }
        if (!checkOnly) {
            if (successAction != null) {
                successAction.run();
            }
            return;
        }

        // Text from MissionCloudClient wins when it is non-empty. Otherwise the bundled string
        // resources are used, so an empty string behaves like null.
        String title = !TextUtils.isEmpty(MissionCloudClient.safetyTitle) ? MissionCloudClient.safetyTitle : context.getString(R.string.safety_height_title);
        String message = !TextUtils.isEmpty(MissionCloudClient.safetyContent) ? MissionCloudClient.safetyContent : context.getString(R.string.safety_height_warning);
        String positive = !TextUtils.isEmpty(MissionCloudClient.safetyButtonText) ? MissionCloudClient.safetyButtonText : context.getString(dji.ux.R.string.ok);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positive)
                .onAny((dialog, positiveAction) -> handleDialogAction(successAction, cancelAction, dialog, positiveAction));

        // Without this call the dialog offers only the positive button.
        if (showCancelButton) {
            builder.negativeText(dji.ux.R.string.cancel);
        }

        MaterialDialog dialog = builder.build();
        // Flag value 8 is FLAG_NOT_FOCUSABLE, so the dialog window does not take input focus.
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        // Tuning is posted rather than called inline, so it runs only after show() has returned.
        dialog.getView().post(() -> expandDialogContent(dialog, context));
    }

    /**
     * The action always runs, whatever the count. Once attempts reach 120, the static debugMode
     * flag turns on for the whole process, and nothing here turns it off again.
     */
    public static void runAfterCount(int attempts, Runnable action) {
        if (attempts >= 120) {
            debugMode = true;
        }
        action.run();
    }

    /**
     * Null callbacks are skipped. NEUTRAL and any other action do nothing.
     */
    public static void handleDialogAction(Runnable onPositive, Runnable onNegative, MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                if (onPositive != null) onPositive.run();
                break;
            case NEGATIVE:
                if (onNegative != null) onNegative.run();
                break;
            case NEUTRAL:
            default:
                // 忽略
                break;
        }
    }

    public static void expandDialogContent(MaterialDialog dialog, Context context) {
        TextView contentView = findFirstTextView(dialog.getContentView());
        if (contentView != null) {
            // Lifts the line and height limits so long content is shown in full rather than cut
            // off.
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setSingleLine(false);
            contentView.setMaxHeight(Integer.MAX_VALUE);
            contentView.requestLayout();
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog takes half the screen width, so 1080 px gives 540; height follows the
            // content.
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public static Activity contextForConfigChange(WaypointMode panel) {
        return panel.activity;
    }

    public static Activity contextForEndIcon(WaypointMode panel) {
        return panel.activity;
    }

    public static Activity contextForMissionImport(WaypointMode panel) {
        return panel.activity;
    }

    public static Activity contextForSettingsDialog(WaypointMode panel) {
        return panel.activity;
    }

    public static Activity contextForStartIcon(WaypointMode panel) {
        return panel.activity;
    }

    public static MapManager getCoordinateProvider(WaypointMode panel) {
        return panel.mapManager;
    }

    public static Handler getDelayHandler(WaypointMode panel) {
        return panel.mainHandler;
    }

    public static Activity getDialogActivity(WaypointMode panel) {
        return panel.activity;
    }

    public static MapManager getMapDrawer(WaypointMode panel) {
        return panel.mapManager;
    }

    public static Handler getPostHandler2(WaypointMode panel) {
        return panel.mainHandler;
    }

    public static GeoPoint locationForPatchCheck(WaypointMode panel) {
        return panel.aircraftLatLng;
    }

    public static GeoPoint locationForPatchLookup(WaypointMode panel) {
        return panel.aircraftLatLng;
    }

    public static MapManager mapForCentroidMarker(WaypointMode panel) {
        return panel.mapManager;
    }

    public static int getCurrentIndex(WaypointMode mode) {
        return mode.currentIndex;
    }

    public static void setCurrentIndex(WaypointMode mode, int index) {
        mode.currentIndex = index;
    }

    /** Opens the video guide (the media screen's help button). */
    public static void openHelp(Context context) {
        HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.getVideoGuideUrl());
    }

    // Asks for confirmation once the altitude reaches 120, unless debugMode is set.
    public static void checkSafetyHeight(Context context, int altitude, Runnable successAction, Runnable cancelAction) {
        // The cancel button is always offered here. Success goes through runWhenReady with the
        // same altitude, whether or not the dialog is shown.
        showSafetyHeightDialog(context, altitude, 120, () -> runAfterCount(altitude, successAction), cancelAction, true, !debugMode);
    }

    public static void logSaveMissionError(Throwable error) {
        // A null message is concatenated as the text "null". No space separates it from the
        // prefix.
        Log.d("WTKmT", "save mission" + error.getMessage());
    }

    public static void ignoreError(Throwable error) {}

    // Depth-first search for the first TextView in the given view tree.
    public static TextView findFirstTextView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                TextView found = findFirstTextView(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void swallowError(Throwable error) {}

    public static void discardError(Throwable error) {}

    public static void ignoreResult(Boolean result) {}

    public static void logSaveKmlError(Throwable error) {
        // Uses the same log tag as the mission-save errors, so both failures show up in one
        // filtered log.
        Log.d("WTKmT", "save mission kml " + error.getMessage());
    }

    public static void logSaveMissionFailure(Throwable error) {
        Log.d("WTKmT", "save mission" + error.getMessage());
    }

    /**
     * 路线模式枚举
     */
    public enum RouteMode {
        WayPoint,           // 航点模式
        AreaPlan,           // 区域规划
        Oblique,            // 倾斜摄影
        Surround,           // 环绕航线
        Facade,             // 立面航线
        OrbitOblique,       // 轨道倾斜
        CrossOblique,       // 交叉倾斜
        LinearArea,         // 线性区域
        LinearOrbitOblique, // 线性轨道倾斜
        LandPatch,          // 着陆补丁
        WebWaypoint;        // 网络航点

        /**
         * The modes are listed in declaration order. Keep this list in step with the constants
         * when a mode is added.
         */
        public static RouteMode[] allModes() {
            return new RouteMode[]{
                    WayPoint, AreaPlan, Oblique, Surround, Facade,
                    OrbitOblique, CrossOblique, LinearArea, LinearOrbitOblique,
                    LandPatch, WebWaypoint
            };
        }
    }

    /**
     * This is the message code that sendMessageWhat puts in Message.what.
     */
    private static final int UpdateRunTime = 123;
    public ImageButton selectToolButton;
    public RelativeLayout rootLayout;
    public ImageButton optionButton;
    public ImageButton actionButton;
    public LinearLayout toolPanel;
    public LinearLayout statusPanel;
    public ImageButton switchButton;

    public final void updateSummaryViews() {
        missionDistanceText.setText(getRemainingDistanceText());
        if (UnitConverter.instance.isImperialUnit()) {
            flyInfoUnitText.setText(R.string.ft_unit);
        } else {
            flyInfoUnitText.setText(R.string.meter_unit);
        }
        // lastTapTime is in milliseconds. Integer division truncates: 125999 ms shows as 125 s.
        long durationSec = lastTapTime / 1000L;
        missionTimeText.setText(FileDigest.formatTime(durationSec));
    }

    @Override
    public void onPositionUpdate(AircraftStatus state, boolean movedToTarget) {
        // The map-related camera handling runs only once the map is ready. The adjust task is
        // posted only when the camera moved to its target.
        if (mapReady) {
            super.onPositionUpdate(state, movedToTarget);
            Handler handler = this.mainHandler;
            if (handler != null && movedToTarget) {
                handler.post(getCameraAdjustTask());
            }
        }

        // The flight path line is drawn even before the map is ready, as long as the camera is
        // locked and the setting is on. The setting defaults to on.
        if (isCameraLocked && SettingsStore.getBoolean("a226eb5a4970cd37239d1e8fc16bdb1c", true)) {
            addFlightPathLine();
        }
    }

    /**
     * 复制航点。非任务状态下，拍照动作的参数置为 0，必要时把停留动作的时间由秒换算为毫秒。
     */
    @Override
    public Waypoint2 copyWaypointState(Waypoint2 source) {
        Waypoint2 target = new Waypoint2(
                source.position.getLatitude(),
                source.position.getLongitude(),
                source.height
        );
        // Speed is copied only when pitch is enabled or the host is AreaPathMode or CloudPlanMode.
        // Otherwise the new waypoint keeps its default speed.
        if (getFlightPathConfig().pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE
                || missionHost instanceof AreaPathMode
                || missionHost instanceof CloudPlanMode) {
            target.speed = clampAltitude(source.speed);
        }
        target.index = source.index;
        target.turnMode = source.turnMode;
        target.radius = source.radius;
        target.heading = source.heading;
        // During a mission the copy shares the source's action list, so a change to one list shows
        // in the other.
        if (hasMission()) {
            target.actions = source.actions;
        } else {
            List<WaypointActionEntry> actions = source.actions;
            for (WaypointActionEntry entry : actions) {
                WaypointActionEntry previewEntry;
                // In preview, photo actions get a count of 0.
                if (entry.actionType == RainbowWaypointActionType.START_TAKE_PHOTO) {
                    previewEntry = new WaypointActionEntry(entry.actionType, 0);
                } else {
                    previewEntry = entry;
                }

                // On non-V5 builds the stay value is multiplied by 1000, so 3 becomes 3000. A
                // photo entry is never also a stay, so the two rewrites never combine.
                if (entry.actionType == RainbowWaypointActionType.STAY) {
                    if (!RainbowApp.isV5Build()){
                        previewEntry = new WaypointActionEntry(previewEntry.actionType, previewEntry.count * 1000);
                    }
                }
                target.addAction(previewEntry);
            }
        }
        return target;
    }

    @Override
    public void setRouteType(RouteMode mode) {
        // routeType must be set before createRouteController, which switches on it.
        // resetMapOverlays runs last because it dereferences the new missionHost.
        routeType = mode;
        createRouteController();

        showRouteModeViews(mode);
        resetMapOverlays();
        setTitleResource(MissionCalculator.getRouteModeName(mode));
    }

    public final void sendMessageWhat(int what) {
        Message msg = Message.obtain();
        // what is always UpdateRunTime. The caller's value travels in arg1. With no handler the
        // message is dropped.
        msg.what = UpdateRunTime;
        msg.arg1 = what;
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void updatePointPosition(String label, GeoPoint point) {
        // The name must be a key in waypointsByName. The markers, headings, polyline and curves
        // are then redrawn in that order.
        TileInfo tile = this.waypoints.get(label);
        tile.getWaypoint().position = new GeoPoint2(point.getLatitude(), point.getLongitude());
        refreshAllWaypointMarkers();
        updateWaypointHeadings(true, label);
        refreshEachPolyline();
        refreshCurvePaths(true);
    }

    public final void openKmlFile(Uri uri, int importMode) throws IOException {
        // The stream is kept in pendingStream because the overwrite dialog reads or closes it
        // later, after this method has returned.
        pendingStream = activity.getContentResolver().openInputStream(uri);
        String fileName = DocumentFile.fromSingleUri(activity, uri).getName();
        if (fileName == null || fileName.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.kml_invalid_file_name), 0).show();
        } else {
            importKmlFile(uri, fileName, importMode);
        }
    }

    public final void rebuildAreaPlanPoints(Map<Integer, GeoPoint> points) {
        // Old midpoint markers are dropped before the new set is built, so only midpoints from
        // this call remain.
        getAreaPathConfig().getPointLookup().clear();
        LinkedHashMap midMap = new LinkedHashMap();
        for (Map.Entry<Integer, GeoPoint> e : points.entrySet()) {
            int idx = e.getKey();
            GeoPoint s = e.getValue();
            // The last point pairs with point 0, closing the polygon. Keys must run 0 to size - 1:
            // four points give midpoints for 0-1, 1-2, 2-3 and 3-0.
            GeoPoint e2 = idx == points.size() - 1 ? points.get(0) : points.get(idx+1);
            // The midpoint is the plain mean of latitude and longitude: (10, 20) and (12, 24) give
            // (11, 22).
            GeoPoint mid = new GeoPoint((s.getLatitude()+e2.getLatitude())/2.0, (s.getLongitude()+e2.getLongitude())/2.0);
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_new_point);
            mapManager.addMarker("new_area_plan_point "+idx, mid, icon, 0.0f);
            midMap.put(e.getKey(), mid);
        }
        getAreaPathConfig().setPointLookup(midMap);
    }

    /**
     * With no primary state the height passes through unchanged. The max is applied before the
     * min, so the min wins if the two overlap. With max 500 and min 2, 600 becomes 500 and 1
     * becomes 2.
     */
    public float clampAltitude(float heightM) {
        if (ConnectionManager.getInstance().getPrimaryState() != null) {
            float maxHeight = ConnectionManager.getInstance().getPrimaryState().getMax().floatValue();
            float minHeight = ConnectionManager.getInstance().getPrimaryState().getMin().floatValue();
            if (heightM > maxHeight) {
                heightM = maxHeight;
            }
            return !(heightM < minHeight) ? heightM : minHeight;
        }
        return heightM;
    }

    public final void onOverwriteConfirmed(Uri uri, String fileName, int importMode,
            MaterialDialog dialog, DialogAction which) {
        try {
            // This reads the stream that openKmlFile stored. A parse IOException becomes a toast.
            importFileStream(uri, pendingStream, fileName, importMode);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.kml_split_file_parse_error), 0).show();
        }
    }

    public final void parseImportedFile(Uri uri, InputStream stream, String fileName, int importMode) throws IOException {
        String content = "";
        // The "\\A" delimiter makes the whole stream a single token. An empty stream leaves
        // content as "".
        Scanner s = new Scanner(stream).useDelimiter("\\A");
        if (s.hasNext()) content = s.next();
        stream.close();
        KmlParser parser = new KmlParser();
        System.currentTimeMillis();
        List points = parser.parseKmlString(content);

        // A non-empty KML point list means a KML file. Otherwise the content is treated as a JSON
        // mission snapshot.
        if (!points.isEmpty()) {
            // KML 文件
            if (importMode == 0) {
                importKmlPoints(uri, points, fileName);
                if (!(missionHost instanceof LandPatchEditor)) showRouteModeDialog();
            } else {
                showRouteModeDialog(() -> {
                    importKmlPoints(uri, points, fileName);
                    return null;
                });
                Toast.makeText(activity, activity.getResources().getString(R.string.please_select_kml_import_mode), 0).show();
            }
        } else {
            // JSON 文件（任务快照等）
            pendingStream = null;

            try {
                JSONObject mission = new JSONObject(content);
                LocalMissionManager.MissionType pendingType = MissionCalculator.parseMissionType(mission);
                String name = mission.getString("name");
                // Every imported snapshot is tagged as a local mission before it is stored.
                mission.put("source", "local");

                // An unrecognised mission type shows a parse-failure toast. A JSONException only
                // prints the stack trace, with no toast.
                if (pendingType != null) {
                    repository
                            .writeMission(name != null ? name : "UNKNOWN", mission.toString(), pendingType, false, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    success -> onMissionSaved(name, pendingType, success),
                                    error -> logSaveMissionError(error)
                            );
                } else {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.parsing_failed), 0).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void rebuildAreaMarkers(String name, Map<String, GeoPoint> lastMarker) {
        getAreaPathConfig().getPointLookup().clear();
        LinkedHashMap<Integer, GeoPoint> map = new LinkedHashMap<>();
        for (Map.Entry<String, GeoPoint> entry : lastMarker.entrySet()) {
            // The index is every digit in the key joined together, so the name must contain no
            // digits. For name "A", the key "A 3" gives index 3.
            Integer index = Integer.valueOf(Pattern.compile("[^0-9]").matcher(entry.getKey()).replaceAll("").trim());
            int lastInteger = index;
            GeoPoint start = entry.getValue();
            // The last vertex is skipped, so this builds midpoints along an open path. Each other
            // vertex pairs with the key name + " " + (index + 1), and that key must exist.
            if (lastInteger == lastMarker.size() - 1) {
                continue;
            }
            GeoPoint next = lastMarker.get(name + " " + (lastInteger + 1));
            GeoPoint mid = new GeoPoint((start.getLatitude() + next.getLatitude()) / 2.0d, (start.getLongitude() + next.getLongitude()) / 2.0d);
            Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_new_point);
            mapManager.addMarker("new_area_plan_point " + lastInteger, mid, decodeResource, 0.0f);
            map.put(index, mid);
        }
        getAreaPathConfig().setPointLookup(map);
    }

    /**
     * 保证在改变任务模式之前，让用户确保当前的航线配置保存。
     * <p>
     * 如果当前存在可编辑的本地任务配置，会先弹出保存对话框，
     * 否则直接进行任务模式的修改。
     *
     * @param action 保存后需要执行的操作。
     */
    public void guardUnsavedChanges(Function0 action) {
        // The save dialog appears only for an editable local mission. Otherwise sourceName is
        // cleared and the action runs immediately.
        if (canEditMission() && !isCloudMission()) {
            showSaveMissionDialog(BaseMode.SaveDialogType.SwitchTask, action);
        } else {
            sourceName = "";
            action.invoke();
        }
    }

    @Override
    public void resetMapOverlays() {
        super.resetMapOverlays();
        focusPoints.clear();
        waypoints.clear();
        cameraPoints.clear();
        areaPathConfig.reset();
        cameraOptions.reset();
        surroundConfig.reset();
        cameraConfig.reset();
        facadeConfig.reset();
        pathConfig.reset();
        lockConfig.reset();
        curveConfig.reset();
        routeConfig.reset();
        isLocked = false;
        if (planPanel != null) {
            planPanel.hidePanel();
            planPanel.clearSelectedVertex();
        }
        if (obliqueMissionSettingView != null) {
            obliqueMissionSettingView.hidePanel();
            obliqueMissionSettingView.clearSelectedVertex();
        }
        if (waypointSettingsView != null) {
            waypointSettingsView.hidePanel();
            waypointSettingsView.clearSelectedVertex();
        }
        if (facadeMissionPanel != null) {
            facadeMissionPanel.hidePanel();
            facadeMissionPanel.clearSelectedVertex();
        }
        if (lockOverlay != null) {
            lockOverlay.hidePanel();
            lockOverlay.clearSelectedVertex();
        }
        if (extendDistanceView != null) {
            extendDistanceView.hidePanel();
            extendDistanceView.clearSelectedVertex();
        }
        if (waypointAltitudeView != null) {
            waypointAltitudeView.hidePanel();
            waypointAltitudeView.clearSelectedVertex();
        }
        if (extendFlyView != null) {
            extendFlyView.hidePanel();
            extendFlyView.clearSelectedVertex();
        }
        if (missionHost != null && missionHost instanceof CloudPlanMode) {
            ((CloudPlanMode) missionHost).reset();
        }
        // These set the defaults of one repeat with pitch disabled before the mission is rebuilt.
        WaypointSettings settings = flightPathConfig;
        settings.repeatTimes = 1;
        settings.pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
        updateMission();
        // missionHost is dereferenced here without a null check, so a host must already exist.
        missionHost.getDefaultConfig();
        setPendingName("");
        getFlightPathConfig().coordinateSystem = "local";
        if (missionList != null) {
            missionList.clear();
        }
        clearFlightPath();
    }

    public final void onImportCancelled(MaterialDialog dialog, DialogAction which) {
        try {
            // If closing the stream throws, the route view is not opened.
            if (pendingStream != null) {
                pendingStream.close();
            }
            showRouteModeDialog();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void importKmlFile(Uri uri, String fileName, int importMode) throws IOException {
        // 46 is the '.' character. Keeping dotIdx > 0 leaves names with only a leading dot whole:
        // ".kml" stays ".kml", and "route.v2.kml" becomes "route.v2".
        int dotIdx = fileName.lastIndexOf(46);
        String nameWithoutExt = dotIdx > 0 ? fileName.substring(0, dotIdx) : fileName;

        // An existing folder with the same base name needs confirmation before import.
        if (LocalKmlManager.INSTANCE.kmlFolderExists(nameWithoutExt)) {
            WaypointMode self = this;
            new MaterialDialog.Builder(activity)
                    .title(R.string.kml_already_exists_title)
                    .content(R.string.kml_already_exists_message)
                    .positiveText(R.string.confirm)
                    .negativeText(dji.ux.R.string.cancel)
                    .onPositive((dialog, which) -> self.onOverwriteConfirmed(uri, fileName, importMode, dialog, which))
                    .onNegative((dialog, which) -> self.onImportCancelled(dialog, which))
                    .show();
        } else {
            importFileStream(uri, pendingStream, fileName, importMode);
        }
    }

    public final void setHintVisible(boolean visible) {
        // The view is changed only on the main thread. Other threads post the change, and with no
        // handler the change is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            shootStatusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (mainHandler != null) {
            WaypointMode self = this;
            mainHandler.post(() -> self.setHintVisible(visible));
        }
    }

    /**
     * On success the route mode is switched first, because that recreates missionHost, and
     * openMission reads the mission type from the new host. The name is also stored as the
     * last-opened mission.
     */
    public final void onMissionSaved(String name, LocalMissionManager.MissionType type, Boolean success) {
        if (success) {
            SettingsStore.putString(StringConstants.lastMissionKey, name);
            setPendingName(name);
            if (missionDialog != null) missionDialog.dismiss();
            if (!MissionCalculator.toRouteMode(type).equals(routeType)) {
                setRouteType(MissionCalculator.toRouteMode(type));
            }
            openMission(new LocalMission(name, 0L, missionHost.getMissionType()), false, name);
        } else {
            showErrorToast(activity, R.string.save_failed);
        }
    }

    public final void importFileStream(Uri uri, InputStream stream, String fileName, int importMode) throws IOException {
        KmlParser parser = new KmlParser();
        // Large files are parsed asynchronously through the listener. Smaller ones are parsed
        // right away on the calling thread.
        if (parser.isFileTooLarge(uri)) {
            parser.loadFromUriAsync(uri, new WaypointKmlImportListener(this, importMode, uri, fileName));
        } else {
            parseImportedFile(uri, stream, fileName, importMode);
        }
    }

    /**
     * 根据当前的航点顺序，更新所有的机头朝向。
     * <p>
     * 如果朝向模式是自动的，按相邻航点计算朝向；
     * 否则锁定兴趣点的航点对准距离最近的兴趣点，其他航点对准各自关联的兴趣点。
     */
    public final void refreshWaypointHeadings() {
        Map<String, TileInfo> waypointMap = waypoints;
        Map<String, CameraFocusPoint> focusMap = cameraPoints;
        List<TileInfo> waypointList = new LinkedList(waypointMap.values());
        List<CameraFocusPoint> focusList = new LinkedList(focusMap.values());
        focusPoints.clear();
        System.currentTimeMillis();

        // In AUTO mode each waypoint heads toward the next one, and the last waypoint is left
        // unchanged.
        if (flightPathConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
            for (TileInfo tile : waypointList) {
                if (waypointList.size() > 1 && waypointList.indexOf(tile) + 1 < waypointMap.size()) {
                    updateHeadingBetween(tile, waypointList.get(waypointList.indexOf(tile) + 1));
                }
            }
        } else {
            Waypoint2 previousHead = null;
            CameraFocusPoint closestFocus = null;
            for (TileInfo tile : waypointList) {
                if (tile.isFocusLocked()) {
                    // A minDistance of 0 means "no distance yet", so a focus point exactly 0 m
                    // away is replaced by the next point checked.
                    float minDistance = 0.0f;
                    for (CameraFocusPoint focus : focusList) {
                        GeoPoint2 position = tile.getWaypoint().position;
                        LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());

                        if (minDistance != 0.0f) {
                            float distance = DistanceUtils.distance(latLng, focus.latLng);
                            if (distance < minDistance) {
                                minDistance = distance;
                                closestFocus = focus;
                            }
                        } else {
                            minDistance = DistanceUtils.distance(latLng, focus.latLng);
                            closestFocus = focus;
                        }
                    }

                    if (waypointList.size() > 1 && waypointList.indexOf(tile) - 1 >= 0) {
                        previousHead = waypointList.get(waypointList.indexOf(tile) - 1).getWaypoint();
                    }

                    if (closestFocus != null) {
                        tile.setFocusIndex(WaypointLabels.parseLastInt(closestFocus.getTitle()));
                        updateFocusHeading(minDistance, previousHead, tile.getWaypoint(), closestFocus);
                    }
                    // This is cleared so a locked waypoint's predecessor is not carried over to
                    // the following waypoint.
                    previousHead = null;
                } else {
                    CameraFocusPoint focus = getFocusPointByIndex(tile.getFocusIndex());
                    if (focus == null || tile.getWaypoint() == null) {
                        continue;
                    }
                    float distance = DistanceUtils.distanceBetween(tile.getPosition(), focus.toLocationPoint());
                    // The previous waypoint is found by the label for index - 1, not by its
                    // position in the list.
                    TileInfo prevTile = waypointMap.get(formatWaypointLabel(tile.getIndex() - 1));
                    if (prevTile != null) {
                        previousHead = prevTile.getWaypoint();
                    }
                    updateFocusHeading(distance, previousHead, tile.getWaypoint(), focus);
                }
            }
        }

        // Headings are pushed into the mission only after every waypoint has been updated.
        updateMission();
    }

    public void onSelectToolClick() {
        selectOnlyChild(toolPanel, selectToolButton);
    }

    public final void showIncompleteRecordDialog(AreaPlanFlightRecord record) {
        if (missionHost.canResume(record)) {
            int startIdx = record.getFinishPoint();

            String suffix = activity.getString(R.string.surround_start_point) + " " + startIdx;
            String prefix = activity.getResources().getString(R.string.mission_incomplete_text) + " ";
            String message = prefix + suffix;
            String fullText = activity.getResources().getString(R.string.mission_incomplete_text) + " "
                    + activity.getResources().getString(R.string.waypoint_has_changed) + " " + suffix;

            SpannableString modified = new SpannableString(fullText);
            modified.setSpan(
                    new ForegroundColorSpan(
                            activity.getResources().getColor(R.color.btn_bg_pressed)
                    ),
                    activity.getResources().getString(R.string.mission_incomplete_text).length(),
                    fullText.length(),
                    33
            );

            SpannableString unchanged = new SpannableString(message);
            unchanged.setSpan(
                    new ForegroundColorSpan(
                            activity.getResources().getColor(R.color.btn_bg_pressed)
                    ),
                    activity.getResources().getString(R.string.mission_incomplete_text).length(),
                    message.length(),
                    33
            );

            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .title(R.string.mission_incomplete_title);
            MaterialDialog.Builder dialogBuilder;
            // A matched mission shows the short message. Otherwise the "waypoint has changed" text
            // is included.
            if (isMissionMatched()) {
                dialogBuilder = builder.content(unchanged);
            } else {
                dialogBuilder = builder.content(modified);
            }
            WaypointMode self = this;
            dialogBuilder = dialogBuilder.negativeText(R.string.restart)
                    .positiveText(R.string.keep_flight)
                    .negativeColor(activity.getColor(R.color.dialog_tip_gray))
                    .onAny((dialog, which) -> self.onResumeFlightDialogAction(record, dialog, which));

            // Only area path missions get the extra neutral button.
            if (missionHost instanceof AreaPathMode) {
                dialogBuilder.neutralText(R.string.continue_flight_record);
                dialogBuilder.neutralColor(activity.getColor(R.color.btn_bg_pressed));
            }

            dialogBuilder.build().show();

        } else {
            // A record the host cannot select clears the waypoints without showing a dialog.
            missionHost.clear();
        }
    }

    public final void subscribeFlightState() {
        WaypointMode self = this;
        WaypointMissionController.INSTANCE.pauseMission(f -> self.postFlightResult(f));
    }

    public final void createRouteController() {
        // Each route mode gets a new host object here. The instanceof checks on missionHost
        // elsewhere depend on this pairing. An unmatched mode keeps the previous host.
        switch (routeType) {
            case WayPoint:
                missionHost = new WaypointMissionExecutor();
                break;
            case AreaPlan:
                missionHost = new AreaPathMode();
                break;
            case Oblique:
                missionHost = new AreaPlanMode();
                break;
            case Surround:
                missionHost = new SurroundMode();
                break;
            case Facade:
                missionHost = new FacadeMode();
                break;
            case OrbitOblique:
                missionHost = new OrbitObliqueMode();
                break;
            case CrossOblique:
                missionHost = new CrossObliqueMode();
                break;
            case LinearArea:
                missionHost = new LinearAreaEditor();
                break;
            case LinearOrbitOblique:
                missionHost = new LinearOrbitObliqueMode();
                break;
            case LandPatch:
                missionHost = new LandPatchEditor();
                break;
            case WebWaypoint:
                missionHost = new CloudPlanMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReturnHomeDone() {
        Analytics.logEvent("home");
    }

    public final void runInBackground(int i) {
        WaypointMode self = this;
        // The pay status query runs on a new thread, not on the main thread.
        new Thread(() -> self.queryPayStatus(i)).start();
    }

    public final void onFlightResult(ErrorInfo error) {
        String successMsg = this.activity != null ? this.activity.getString(R.string.successful) : "";
        this.showToastWithResAndText(
                this.activity,
                getPauseTextRes(),
                error != null ? error.getDescription() : successMsg
        );
        // On success the state becomes PAUSE and every pending timerHandler message and callback
        // is removed.
        if (error == null) {
            sendMessageWhat(R.mipmap.ic_mission_start);
            waypointState = AbstractWaypointMode.WayPointState.PAUSE;
            timerHandler.removeMessages(1);
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void saveCurrentMission() {
        // This deletes the stored mission matching the host's name and type. stopWaypointTask then
        // receives the result on the main thread.
        LocalMission mission = new LocalMission(missionHost.getMissionName(), 0L, missionHost.getMissionType());
        WaypointMode self = this;
        repository
                .loadMission(mission, missionHost.getMissionType(), isCloudMission())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> self.stopWaypointTask(success),
                        error -> discardError(error)
                );
    }

    public void moveCameraToWaypoint(String name) {
        TileInfo tile = waypoints.get(name);
        // Nothing happens if there is no tile or no position.
        if (tile != null) {
            GeoPoint position = tile.getPosition();
            if (position != null) {
                mapManager.camera2Position(name, position, false);
            }
        }
    }

    /**
     * 判断是否存在动作数超过 15 个的航点。
     *
     * @return 如果存在某个航点超过 15 个动作，则返回 true。
     */
    public final boolean hasManyWaypoints() {
        Map<String, TileInfo> map = waypoints;
        if (map != null) {
            for (Map.Entry<String, TileInfo> next : map.entrySet()) {
                // The check is strictly more than 15: 16 actions returns true and 15 returns
                // false. Waypoints with no data are skipped.
                if (next.getValue().getWaypoint() != null && next.getValue().getWaypoint().actions.size() > 15) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void postFlightResult(ErrorInfo errorInfo) {
        Handler handler = this.mainHandler;
        if (handler != null) {
            WaypointMode self = this;
            // The post makes onFlightResult run on the handler's thread. With no handler the
            // result is dropped.
            handler.post(() -> self.onFlightResult(errorInfo));
        }
    }

    public final void clearFlightPath() {
        mapManager.removeLine("flight_path");
    }

    public final void restoreDefaultView() {
        // This returns to plain waypoint editing: the drawing view is cleared, hidden and detached
        // from its listener.
        selectOnlyChild(this.waypointTypeSelector, this.waypointButton);
        currentMapMode = AbstractWaypointMode.MapMode.WayPoint;
        pathView.clearPath();
        pathView.setIsCanDraw(true);
        pathView.setVisibility(View.INVISIBLE);
        pathView.setDrawPathListener(null);
    }
    public ImageButton lapseTipButton;
    public TextView countText;
    public LinearLayout addPointRevokeLayout;
    public RainbowCameraControlsWidget cameraControls;

    public final void stopWaypointTask(MissionSource source) {
        missionHost.setMissionData(source);
    }

    public final void resumeMissionIfPossible() {
        WaypointMissionController helper = WaypointMissionController.INSTANCE;
        if (helper.isPaused()) {
            WaypointMode self = this;
            helper.resumeMission(error -> self.handleResult(error));
        }
    }

    @Override
    public String getMissionString() {
        MissionHost host = missionHost;
        if (host == null) {
            return super.getMissionString();
        }
        return host.toJson(host.getMissionName(), "");
    }

    public final void saveFromDialog(MaterialDialog dialog, EditText editText, BaseMode.SaveDialogType type) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            checkDuplicateTaskName(repository, missionHost.getMissionType(), type, dialog,
                    editText.getText().toString(), new Function0() {
                @Override
                public Void invoke() {
                    dialog.dismiss();
                    WaypointMode.this.refreshMissionAsync(editText.getText().toString(),
                            type == BaseMode.SaveDialogType.CreateTask);
                    return null;
                }
            });
        }
    }

    public final void confirmSaveFromDialog(MaterialDialog dialog, EditText text, BaseMode.SaveDialogType type) {
        // Cloud missions ask for confirmation before they are saved
        if ("cloud".equals(getFlightPathConfig().coordinateSystem)) {
            new MaterialDialog.Builder(activity).title(activity.getResources().getString(R.string.warn_text))
                    .content(activity.getResources().getString(R.string.cloud_mission_save))
                    .negativeText(activity.getResources().getString(dji.ux.R.string.cancel)).onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog warnDialog, DialogAction action) {
                    switch (action) {
                        case NEGATIVE:
                            warnDialog.dismiss();
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }).build().show();
        } else {
            saveFromDialog(dialog, text, type);
        }
    }

    public void onPause() {
        dismissAllPanels();
        missionHost.onPause();
    }

    @Override
    public void saveAutoStopRecord() {
        super.saveAutoStopRecord();
        missionHost.loadState();
        mapManager.setMapScreenMarkersDrag(true);
        isCameraLocked = false;
    }

    public final void resetWaypointView() {
        onViewClick(waypointButton);
        // Two waypoints: one at the aircraft and one just north of it
        onMapClick(CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng,
                StringDecoder.decode("", 37)));
        onMapClick(CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(),
                new GeoPoint(aircraftLatLng.getLatitude() + 0.0001, aircraftLatLng.getLongitude()),
                StringDecoder.decode("", 25)));
        flightPathConfig.finishedAction = RainbowWaypointMissionFinishedAction.NO_ACTION;
    }

    public final void onWaypointFinished(ErrorInfo error) {
        Context ctx = activity;
        String successText = ctx != null ? ctx.getString(R.string.successful) : "";
        showToastWithResAndText(activity, getResumeTextRes(), error != null ? error.getDescription() : successText);
        if (error == null) {
            sendMessageWhat(R.mipmap.ic_waypoint_pause);
            setWayPointState(AbstractWaypointMode.WayPointState.FLIGHT);
            timerHandler.sendEmptyMessage(1);
        }
    }

    public final void delayedExportKml(List points, String missionName) {
        WaypointMode self = this;
        new Handler().postDelayed(() -> self.exportKmlFile(points, missionName), 1000L);
    }

    public final void clearPanelOverlay() {
        MapDrawer overlay = this.mapDrawer;
        if (overlay != null) {
            View target = this.mapView;
            if (target != null) {
                overlay.setTargetShown(target, false);
            }
        }
    }

    public final void handleResult(ErrorInfo error) {
        Handler handler = mainHandler;
        if (handler == null) {
            return;
        }
        WaypointMode self = this;
        handler.post(() -> self.onWaypointFinished(error));
    }

    public final void showSaveResult(String missionName, boolean success) {
        showErrorToast(activity, success ? R.string.save_success : R.string.save_failed);
        if (missionHost instanceof LandPatchEditor) {
            if (kmlPanel == null) {
                createRouteView();
            }
            KmlImportOptions options = (KmlImportOptions) missionHost.getFlightPathConfig();
            options.setName(missionName);
            options.setStyle(1);
            options.setRouteType(1);
            options.setRenameMode(1);
            options.setLevel(9);
            options.setIndexStart(0);
            options.setShowAll(false);
            refreshMissionOnThread(missionHost.getMissionName(), true);
            saveKmlToDir(options, LocalKmlManager.INSTANCE.getKmlDirectory(), false);
        } else {
            KmlImportPanel panel = kmlPanel;
            if (panel != null) {
                panel.loadKmlList();
                kmlPanel.getKmlImportFileAdapter().notifyDataSetChanged();
            }
        }
    }

    public final void addFlightPathLine() {
        GeoPoint point = new GeoPoint(aircraftLatLng.getLatitude(), aircraftLatLng.getLongitude());
        missionList.add(CoordinateUtils.toAmapCoordinate(activity, point, StringDecoder.decode("", 234)));
        mapManager.addLine("flight_path", missionList);
    }

    public final void onKmlExported(String missionName, Boolean success) {
        showSaveResult(missionName, success);
    }

    public final void importKmlPoints(Uri uri, List points, String missionName) {
        // Large point lists are imported straight from the file
        if (uri != null && points != null && points.size() >= 200) {
            Disposable disposable = saveDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            WaypointMode self = this;
            saveDisposable = LocalKmlManager.INSTANCE.importKmlFile(uri, missionName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> self.onKmlSaved(missionName, result), e -> ignoreError(e));
        } else {
            delayedExportKml(points, missionName);
        }
    }

    public void onDroneConnected() {
        super.initFlightController();
    }

    public final void saveKmlAfterSync() {
        MissionHost host = missionHost;
        if (host instanceof LandPatchEditor) {
            String filePath = ((KmlImportOptions) host.getFlightPathConfig()).getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String localPath = LocalMissionManager.getInstance(activity).getLandPatchDir();
                Disposable disposable = importDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                importDisposable = LocalKmlManager.INSTANCE.copyKmlTo(filePath, localPath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> ignoreResult(result), e -> logSaveKmlError(e));
            }
        }
    }

    @Override
    public void createMission(LocalMissionManager.MissionType type) {
        setRouteType(MissionCalculator.toRouteMode(type));
        missionHost.setMissionName("");
        if (type == LocalMissionManager.MissionType.LAND_PATCH_MISSION) {
            showLandPatchTips();
        } else {
            showSaveDialog(BaseMode.SaveDialogType.CreateTask);
        }
    }

    @Override
    public boolean shouldSkipCheck() {
        return missionHost.isEmpty();
    }

    @Override
    public MissionHost createMissionHost() {
        return new WaypointMissionExecutor();
    }

    public final String getAndroidId(Context context) {
        return context != null ? Settings.System.getString(context.getContentResolver(), "android_id")
                : Settings.System.getString(HelperApp.getAppContext().getContentResolver(), "android_id");
    }

    public final void exportKmlFile(List points, String missionName) {
        Disposable disposable = saveDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        WaypointMode self = this;
        saveDisposable = repository.exportKmlFile(LocalKmlManager.INSTANCE.buildKmlFile(points, missionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> self.onKmlExported(missionName, result), e -> swallowError(e));
    }

    public final void refreshMissionOnThread(String missionName, boolean closeAfterSave) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            WaypointMode self = this;
            mainHandler.post(() -> self.refreshMissionAsync(missionName, closeAfterSave));
        } else {
            saveMission(missionName, true, closeAfterSave, false);
        }
    }

    public final AreaPathMissionConfig getAreaPathConfig() {
        return (AreaPathMissionConfig) missionHost.getFlightPathConfig();
    }

    public final void saveMission(String missionName, boolean showToast, boolean closeAfterSave, boolean updateFlightPath) {
        mapManager.getSnapshotByMap();
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        String coverImagePath = saveCoverImage(missionType, missionName, snapshotBitmap, isCloudMission());
        String missionContent = missionHost.toJson(missionName, coverImagePath);
        if (!updateFlightPath) {
            // Keep a local record copy of the mission, at most five of them
            StorageUtils.Companion storageUtil = StorageUtils.Companion;
            String recordDir = LocalMissionManager.localRecordDir;
            storageUtil.writeStringToFile(missionContent, recordDir, missionName);
            storageUtil.trimOldFiles(recordDir, 5);
        }
        if (TextUtils.isEmpty(missionContent) && updateFlightPath) {
            return;
        }
        if (TextUtils.isEmpty(missionContent) && !closeAfterSave) {
            showErrorToast(activity, R.string.mission_empty);
        }
        Disposable disposable = subscriptionDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        WaypointMode self = this;
        subscriptionDisposable = repository.writeMission(missionName, missionContent, missionType, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> self.onMissionSaved(showToast, missionName, updateFlightPath, result),
                        e -> logSaveMissionFailure(e));
    }

    @Override
    public void onAircraftUpdate(AircraftStatus status, boolean changed) {
        super.onAircraftUpdate(status, changed);
        missionHost.onFlightStateChanged(status);
    }

    public final CameraFocusPoint getFocusPointByIndex(int index) {
        Map map = cameraPoints;
        if (map != null && index > 0) {
            return (CameraFocusPoint) map.get(formatFocusLabel(index));
        }
        return null;
    }

    public final void onKmlSaved(String missionName, Boolean success) {
        showSaveResult(missionName, success);
    }

    public void enterWaypointMode() {
        switchMode("waypoint");
        updateSummaryViews();
    }

    public String getMissionTypeName() {
        return activity.getResources().getString(MissionCalculator.getRouteModeName(MissionCalculator.toRouteMode(missionHost.getMissionType())));
    }

    /**
     * Each view is null-checked, so layouts that lack a button still bind the rest.
     */
    private void bindClickListeners() {
        if (clearWaypointsButton != null) clearWaypointsButton.setOnClickListener(this::onClick);
        if (compassLockButton != null) compassLockButton.setOnClickListener(this::onClick);
        if (saveButton != null) saveButton.setOnClickListener(this::onClick);
        if (importButton != null) importButton.setOnClickListener(this::onClick);
        if (cloudMissionButton != null) cloudMissionButton.setOnClickListener(this::onClick);

        if (waypointTypeButton != null) waypointTypeButton.setOnClickListener(this::onViewClick);
        if (interestPointButton != null) interestPointButton.setOnClickListener(this::onViewClick);
        if (waypointButton != null) waypointButton.setOnClickListener(this::onViewClick);
        if (lockPointButton != null) lockPointButton.setOnClickListener(this::onViewClick);
        if (drawWaypointButton != null) drawWaypointButton.setOnClickListener(this::onViewClick);
        if (importKmlButton != null) importKmlButton.setOnClickListener(this::onViewClick);
        if (importShpButton != null) importShpButton.setOnClickListener(this::onViewClick);

        // Short and long press
        if (myLocationButton != null) {
            myLocationButton.setOnClickListener(this::onLocationButtonClick);
            myLocationButton.setOnLongClickListener(this::onLocationLongClick);
        }

        if (mapTypeButton != null) mapTypeButton.setOnClickListener(this::onMapTypeClick);
        if (plainMapButton != null) plainMapButton.setOnClickListener(this::onMapTypeClick);
        if (satelliteMapButton != null) satelliteMapButton.setOnClickListener(this::onMapTypeClick);
        if (hybridMapButton != null) hybridMapButton.setOnClickListener(this::onMapTypeClick);

        if (addPointEnterLayout != null) addPointEnterLayout.setOnClickListener(this::onAddPointClicked);
        if (addPointModelLayout != null) addPointModelLayout.setOnClickListener(this::onAddPointClicked);
        if (addPointCompleteLayout != null) addPointCompleteLayout.setOnClickListener(this::onAddPointClicked);
        if (addPointAddLayout != null) addPointAddLayout.setOnClickListener(this::onAddPointClicked);
        if (addPointRevokeLayout != null) addPointRevokeLayout.setOnClickListener(this::onAddPointClicked);

        if (wizardHelpButton != null) wizardHelpButton.setOnClickListener(this::onWizardHelpClick);
        if (waypointTipButton != null) waypointTipButton.setOnClickListener(this::onSettingClick);
        if (missionSettingsButton != null) missionSettingsButton.setOnClickListener(this::onPlanButtonClick);
        if (startWaypointButton != null) startWaypointButton.setOnClickListener(this::onBackClicked);
        if (switchModeButton != null) switchModeButton.setOnClickListener(this::onSwitchTaskClicked);
        if (stopWaypointButton != null) stopWaypointButton.setOnClickListener(this::onStopClicked);
    }

    public void bindViews(View root) {
        modeLayout = (ViewGroup) root;
        DroneWaypointPanelBinding binding = DroneWaypointPanelBinding.bind(root);
        panelLayout = binding.waypointMapBtnContainer;
        mapTypeSelector = binding.waypointMapTypeSelector;
        waypointTypeSelector = binding.waypointTypeSelector;
        satelliteMapButton = binding.waypointMapSatellite;
        waypointButton = binding.waypoint;
        interestPointButton = binding.interestPoint;
        drawWaypointButton = binding.drawWaypont;
        startWaypointButton = binding.startWaypoint;
        startButton = binding.startWaypoint;
        missionStorageContainer = binding.waypointMissionStorageContainer;
        returnHomeWidget = binding.waypointReturnHomeWidget;
        flyInfoPanel = binding.flyInfo;
        flyInfoUnitText = binding.flyInfoUnit;
        missionCountText = binding.missionCount;
        progressText = binding.missionCount; // the same waypoint count text, as the running mission shows it
        missionDistanceText = binding.missionDistance;
        missionTimeText = binding.missionTime;
        editInfoPanel = binding.editInfo;
        waypointCountText = binding.editMissionCount;
        waypointTotalText = binding.editMissionCount;
        editMissionDistanceText = binding.editMissionDistance;
        editInfoUnitText = binding.editInfoUnit;
        timeText = binding.editMissionTime;
        waypointTypeButton = binding.btnWaypointType;
        missionSettingsButton = binding.waypointMissionSetting;
        stopWaypointButton = binding.stopWaypoint;
        myLocationButton = binding.waypointBtnMylocationType;
        mapTypeButton = binding.waypointBtnMapType;
        startPhotoShootButton = binding.startPhotoShoot;
        previewVideoButton = binding.previewVideo;
        flyPictureLayout = binding.flyPicture;
        editPictureLayout = binding.editPicture;
        wizardHelpButton = binding.wizardHelp;
        waypointTipButton = binding.showTipWaypoint;
        lapseTipButton = binding.showTipLapse;
        countText = binding.flyPictureCount;
        editPictureCountText = binding.editPictureCount;
        lockPointButton = binding.lockPoint;
        addPointEnterLayout = binding.flyingAddPointEnter;
        addPointModelLayout = binding.flyingAddPointModel;
        importKmlButton = binding.importKml;
        importShpButton = binding.importShp;
        switchModeButton = binding.switchWaypointModeBtn;
        currentModeText = binding.textviewCurrentMode;
        shootStatusText = binding.textviewCurrentShootStatus;
        importButton = binding.waypointBtnImport;
        saveButton = binding.waypointBtnSave;
        addPointCompleteLayout = binding.flyingAddPointComplete;
        cloudMissionButton = binding.openCloudMission;
        clearWaypointsButton = binding.waypointBtnClear;
        compassLockButton = binding.waypointBtnCompassLock;
        plainMapButton = binding.waypointMapPlain;
        hybridMapButton = binding.waypointMapHybrid;
        addPointAddLayout = binding.flyingAddPointAdd;
        addPointRevokeLayout = binding.flyingAddPointRevoke;
        bindClickListeners();
        satelliteMapButton.setSelected(true);
        waypointButton.setSelected(true);
        currentMapMode = AbstractWaypointMode.MapMode.WayPoint;
        WaypointMode self = this;
        returnHomeWidget.setOnClickListener(() -> {
            self.leaveFlight();
            return Unit.INSTANCE;
        });
        bindClickListeners();
    }

    @Override
    public void onFocusChanged(View view, int buttonId, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        mapView = null;
        if (buttonId == R.id.waypoint_mission_setting) {
            showTooltip(startWaypointButton, activity.getResources().getString(R.string.mission_start_tip_text), 4, 0);
        } else if (buttonId == R.id.start_waypoint) {
            showTooltip(stopWaypointButton, getStopTipText(), 4, 0);
        } else if (buttonId == R.id.stop_waypoint) {
            showTooltip(cameraControls.getCameraMenuBg(),
                    activity.getResources().getString(R.string.camera_menu_tip_text), 3, 0);
        } else if (cameraControls.isAdvancedButtonId(buttonId)) {
            SettingsStore.putBoolean("", true);
        } else if (buttonId == R.id.start_photo_shoot) {
            showTooltip(previewVideoButton, activity.getResources().getString(R.string.preview_video_tip_text), 1, 0);
        } else if (buttonId == R.id.preview_video) {
            SettingsStore.putBoolean(StringConstants.KEY_PREVIEW_VIDEO_TIP, true);
        }
    }

    public int getFinishTipResId() {
        if (stickMoving) {
            return R.string.move_stick_stop_tip;
        }
        return R.string.finish_waypoint;
    }

    public void onKmzFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AbstractWaypointMode.kmlRequestCode && resultCode == -1 && data != null) {
            try {
                Uri fileUri = data.getData();
                String fileName = FileUtils.getFileName(activity, fileUri);
                if (fileName != null && fileName.toLowerCase().endsWith("")) {
                    FileUtils.extractKmlFiles(activity, fileUri, new FileUtils.ExtractListener() {
                        @Override
                        public void onWaylinesFound() {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(this::showCloudKmzError, (int) (Math.random() * 1000.0) + 2000);
                        }

                        @Override
                        public void onKmlFilesExtracted(List extractedFiles) {
                            for (File extractedFile : (List<File>) extractedFiles) {
                                try {
                                    String missionName = fileName;
                                    if (missionName.toLowerCase().endsWith("")) {
                                        missionName = missionName.substring(0, missionName.length() - 4);
                                    }
                                    FileInputStream kmlStream = new FileInputStream(extractedFile);
                                    WaypointMode.importKmzStream(WaypointMode.this, null, kmlStream, missionName, 0);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        public final void showCloudKmzError() {
                            WaypointMode mode = WaypointMode.this;
                            WaypointMode.showErrorMessage(mode, WaypointMode.getActivity(mode),
                                    R.string.kmz_file_error_rainbow_cloud);
                        }
                    });
                } else {
                    openKmlFile(fileUri, 0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void onFocusPointSelected(String id) {
        TileInfo tileInfo = waypoints.get(id);
        CameraFocusPoint focusPoint;
        if (tileInfo != null) {
            focusPoint = cameraPoints.get(formatFocusLabel(tileInfo.getIndex()));
        } else {
            focusPoint = null;
        }
        if (focusPoint != null) {
            updateWaypointFocus(tileInfo, focusPoint);
        }
        refreshWaypointMarker(id);
    }

    public final RainbowWaypointMissionFinishedAction getFinishedAction(int index) {
        return RainbowWaypointMissionFinishedAction.values()[index];
    }

    public final void refreshMissionAsync(String missionName, boolean closeAfterSave) {
        saveMission(missionName, true, closeAfterSave, false);
    }

    public final void startWaypointMission(int maxSpeed) {
        setVelocityControlModes();
        mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().stopAllTasks();
        missionHost.onResume();
        missionHost.setSpeed(maxSpeed);
        mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().updateAircraftState(aircraftLatLng, aircraftAltitude, aircraftHeading);
        mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionListener(new mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.MissionStateListener() {
            @Override
            public void onStatusChanged(boolean isRunning) {
                WaypointMode.this.applyHintVisible(isRunning);
            }

            @Override
            public void onPhotoCaptured() {
                WaypointMode.this.timerHandler.sendEmptyMessage(2);
                if (WaypointMode.getRecordListener(WaypointMode.this) != null) {
                    FlyRecord.FlyRecordInfo info = new FlyRecord.FlyRecordInfo();
                    info.setAction(FlyRecord.Action.TakePhoto);
                    WaypointMode.getRecordSink(WaypointMode.this).onAction(new Intent("save_fly_info"), null, info);
                }
            }

            @Override
            public void onWaypointUpdated(int arrivedIndex) {
                WaypointMode mode = WaypointMode.this;
                mode.pendingCount2 = arrivedIndex + 1;
                int current = WaypointMode.getCurrentIndex(mode);
                mode.isCameraLocked = true;
                if (current == 0) {
                    return;
                }
                if (WaypointMode.getFirstHandler(mode) != null) {
                    WaypointMode.getPostHandler(WaypointMode.this).post(() -> updateProgressText(current));
                }
            }

            @Override
            public void onWaypointArrivedState(int waypointIndex) {
                WaypointMode.this.onIndexChanged(waypointIndex);
                WaypointMode mode = WaypointMode.this;
                mode.missionHost.setAltitude(WaypointMode.getCurrentIndex(mode) - 1);
                WaypointMode.setCurrentIndex(mode, WaypointMode.getCurrentIndex(mode) - 1);
            }

            public final void stopPlanning() {
                WaypointMode.this.missionHost.stopPlanning();
            }

            public final void updateProgressText(int current) {
                WaypointMode.this.missionCountText.setText(current + "/" + WaypointMode.this.getWaypointMap().size());
            }

            @Override
            public void onComplete() {
                WaypointMode.setCurrentIndex(WaypointMode.this, -1);
                if (WaypointMode.getFinishHandler(WaypointMode.this) == null) {
                    return;
                }
                WaypointMode.getFinishPostHandler(WaypointMode.this).post(() -> stopPlanning());
                WaypointMode mode = WaypointMode.this;
                mode.isCameraLocked = false;
                List list = mode.missionList;
                if (list != null) {
                    list.clear();
                }
            }
        });
        if (mainHandler == null) {
            return;
        }
        WaypointMode self = this;
        mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().runEncoder(true, 1.3, error -> self.onStartIndexResult(maxSpeed, error));
    }

    public int getLoadFailedResId() {
        return R.string.mission_load_failed;
    }

    public final void onMissionSaved(boolean showSuccessToast, String missionName, boolean updateFlightPath, Boolean success) {
        if (success) {
            if (showSuccessToast) {
                showErrorToast(activity, R.string.save_success);
            }
            SettingsStore.putString(StringConstants.KEY_LAST_MISSION, missionName);
            if (!updateFlightPath) {
                setPendingName(missionName);
                if (getFlightPathConfig() instanceof AreaPathMissionConfig
                        && !missionName.equals(activity.getString(R.string.last_mission))) {
                    ((AreaPathMissionConfig) getFlightPathConfig()).setMissionName(missionName);
                }
                saveCurrentMission();
            }
            saveKmlAfterSync();
        } else {
            showErrorToast(activity, R.string.save_failed);
        }
    }

    public final void updateMissionSource(MissionSource source) {
        getFlightPathConfig().coordinateSystem = TextUtils.isEmpty(source.getSource()) ? "local" : source.getSource();
    }

    @Override
    public void onVisible(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        CameraFocusPoint focusPoint = cameraPoints.get(label);
        if (focusPoint != null) {
            int index = WaypointLabels.parseLastInt(label);
            for (TileInfo tileInfo : (Collection<TileInfo>) waypoints.values()) {
                if (tileInfo.getIndex() == index
                        && flightPathConfig.pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
                    aimAtFocusPoint(tileInfo.getInfo(), focusPoint);
                }
            }
        }
    }

    public int getLoadSuccessResId() {
        return R.string.mission_load_success;
    }
    public Disposable kmlDisposable;
    public LinearLayout statusLayout;
    public TextView titleText;
    public MaterialDialog saveDialog = null;

    public final int getCurrentWaypointIndex() {
        if (hasMission()) {
            Map<String, TileInfo> waypoints = mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().getWaypointMap();
            if (waypoints != null && waypoints.size() > 0) {
                TileInfo wp = waypoints.get(formatWaypointLabel(pendingCount2));
                if (wp == null) {
                    return pendingCount2;
                }

                int missionIndex = wp.getMissionIndex();
                if (missionIndex != -1) {
                    return missionIndex;
                }
                return pendingCount2;
            }
            return 0;
        }
        return pendingCount2 + pointSpacing - 1;
    }

    public final void handleStartResult(ErrorInfo error, int step) {
        if (error != null) {
            if (error.getDescription().contains("CONTROL_AUTH_RC_NOT_P_MODE")) {
                showErrorToast(activity, R.string.not_in_normal);
            } else {
                showToastText(activity, error.getDescription());
            }
        } else {
            selectWaypoint(step);
        }
    }

    public final String getRemainingDistanceText() {
        if (waypointState == WayPointState.FINISH) {
            return CoordinateUtils.formatDistance(zoomRatio) + "/" + CoordinateUtils.formatDistance(zoomRatio);
        }
        int nearestStep = getCurrentWaypointIndex();
        if (nearestStep == 0) {
            return "";
        }

        if (nearestStep <= getWaypointMap().size() && activity != null && aircraftLatLng != null) {
            return CoordinateUtils.formatDistance(CoordinateUtils.distanceAlongRoute(activity.getApplicationContext(),
                    getWaypointMap(),
                    nearestStep,
                    CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(),
                            aircraftLatLng, StringDecoder.decode("", 102)),
                    pointSpacing)) + "/" + CoordinateUtils.formatDistance(zoomRatio);
        }
        return "";
    }

    public final void postStartResult(int step, ErrorInfo error) {
        mainHandler.post(() -> handleStartResult(error, step));
    }

    public void setDefaultFinishedAction() {
        flightPathConfig.finishedAction = RainbowWaypointMissionFinishedAction.GO_HOME;
    }

    public final float estimateMissionTotal() {
        GeoPoint curPos = RainbowApp.getCurrentLocation();
        GeoPoint amapCurPos = null;
        if (curPos != null) {
            amapCurPos = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(),
                    curPos, StringDecoder.decode("", 87));
        }
        return MissionCalculator.estimateTotal(activity, getWaypointMap(),
                amapCurPos, getFlightPathConfig().autoFlightSpeed, getFlightPathConfig().repeatTimes, getFlightPathConfig().finishedAction);
    }

    public final Void onLandPatchTipsAction(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            openKmlChooser();
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
                startWaypointButton.setImageResource(msg.arg1);
                break;
            default:
                return false;
        }
        return true;
    }

    public int getStartTextRes() {
        return R.string.waypoint_mission_start;
    }

    public int getPauseTextRes() {
        return R.string.waypoint_pause;
    }

    public int getResumeTextRes() {
        return R.string.waypoint_resum;
    }

    @Override
    public void startMission() {
        if (!canStartFlight()) {
            return;
        }

        if (missionList != null && !missionList.isEmpty()) {
            missionList.clear();
        }

        mapManager.setMapScreenMarkersDrag(false);
        if (checkWaypointsNoFlyZone(missionHost.getWaypointMap())) {
            return;
        }

        missionHost.startMission(pointSpacing);
    }

    @Override
    public void stopMission() {
        missionHost.stopMission();
    }

    public void startRecording() {
        super.recordFlyStart();
        missionHost.startRecording();
    }

    @Override
    public void onCameraUpdate(CameraStateInfo state) {
        super.onCameraUpdate(state);
        missionHost.onCameraStateChanged(state);
    }

    public void onEditCancelled() {}

    public void showEditPanels() {
        panelLayout.setVisibility(View.VISIBLE);
        missionStorageContainer.setVisibility(View.VISIBLE);
        showDefaultButtons();
    }

    /** The drawn path's altitude dialog was closed: back to plain waypoint editing. */
    @Override
    public void onCancel() {
        selectOnlyChild(waypointTypeSelector, waypointButton);

        currentMapMode = AbstractWaypointMode.MapMode.WayPoint;

        pathView.clearPath();
        pathView.setIsCanDraw(true);
        pathView.setVisibility(View.INVISIBLE);
        pathView.setDrawPathListener(null);
    }

    public final void onStartIndexResult(int operationId, ErrorInfo error) {
        if (error == null && mainHandler != null) {
            mainHandler.post(() -> applyStartIndex(operationId));
        }
    }

    public final void applyStartIndex(int operationId) {
        mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().executeWaypoint(operationId);

        missionHost.setStartIndex(operationId);
    }

    public void showDefaultButtons() {
        myLocationButton.setVisibility(View.VISIBLE);
        mapTypeButton.setVisibility(View.VISIBLE);
        wizardHelpButton.setVisibility(View.VISIBLE);

        previewVideoButton.setVisibility(View.GONE);
        lapseTipButton.setVisibility(View.GONE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == anyFileRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());

                // files larger than 16 MB are ignored
                if (inputStream.available() > 16777216) {
                    return;
                }

                DocumentFile singleDocumentFile = DocumentFile.fromSingleUri(activity, data.getData());
                String fileName = singleDocumentFile.getName();
                importFileStream(data.getData(), inputStream, fileName, 0);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void hideOtherPanels(final View visibleLayer) {
        if (visibleLayer != mapTypeSelector) mapTypeSelector.setVisibility(View.GONE);

        if (visibleLayer != waypointTypeSelector) waypointTypeSelector.setVisibility(View.GONE);
    }

    public final void requestDrawKmlArea(KmlImportOptions options, String name, int index) {
        drawKmlArea(options, name, index);
    }

    public final void showImportMissions() {
        if (currentMapMode == AbstractWaypointMode.MapMode.FlyAddPoint) {
            showErrorToast(activity, R.string.exit_flying_add_point);
        }

        if (isFlyingNow()) {
            return;
        }
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        if (repository != null) {
            LocalMissionManager.getInstance(activity)
                    .fetchAllMissions(repository, missionType, false,
                            e -> onLocalMissionsLoaded(e),
                            e -> onLocalMissionsRefreshed(e));

            showMissionListPanel(new ArrayList<>(), missionType, MissionListPanel.CurrentInterface.Local);
        }

        Analytics.logEvent("import");
    }

    public final void applyHintVisible(boolean visible) {
        setHintVisible(visible);
    }

    public final void showMissionListPanel(List originMissionList,
                                           LocalMissionManager.MissionType missionType,
                                           MissionListPanel.CurrentInterface current) {
        missionDialog = new MissionListPanel(activity);
        missionDialog.setRootView(rootView);

        missionDialog.setMissionList(originMissionList);
        missionDialog.setLocalMissionsInfo(originMissionList);
        missionDialog.setMissionType(missionType);
        missionDialog.setCloudFlags(true, true);
        missionDialog.setNeedCreateItem(true);
        missionDialog.setShowAllMissionLayout(true);
        missionDialog.setIsCloudMission(false);
        missionDialog.setCallback(this);
        missionDialog.setIActionHandlerCallback(modeHost);
        missionDialog.initContent();
        missionDialog.show();
        if (current == MissionListPanel.CurrentInterface.Kmz) {
            missionDialog.setImportKmz(true);
        }
        missionDialog.setCurrentInterface(current);
    }

    public final void onLocalMissionsLoaded(List e) {
        if (missionDialog != null) {
            missionDialog.setMissionList(e);
            missionDialog.setLocalMissionsInfo(e);
            missionDialog.loadMissionCovers();
        }
    }

    public final void onLocalMissionsRefreshed(List e) {
        if (missionDialog != null) {
            missionDialog.setMissionsAndRefresh(e);
        }
    }

    public void resetMissionHost() {
        missionHost.reset();
    }

    public final String getSaveDialogTitle(BaseMode.SaveDialogType dialogType) {
        switch (dialogType) {
            case SaveTask:
                return activity.getResources().getString(R.string.waypoint_mission_save_title);
            case SwitchTask:
                return activity.getResources().getString(R.string.task_modified);
            case CreateTask:
                return activity.getResources().getString(R.string.create_a_new_task);
            case TaskChange:
                return activity.getResources().getString(R.string.waypoint_has_changed);
            default:
                return "";
        }
    }

    public final void onHideCameraPopup() {
        clearPanelOverlay();
    }

    public final String getDefaultMissionName() {
        return SettingsStore.getString(StringConstants.MISSION_NAME_KEY, "");
    }

    public void setWayPointState(AbstractWaypointMode.WayPointState waypointState) {
        this.waypointState = waypointState;
    }

    /** The route's settings dialog, which the settings button opens; the time-lapse mode shows its own. */
    protected void showMissionDialog() {
        waypointSettingDialog = new WaypointSettingDialog(getEditorContext(this));
        showPathEditor();
    }

    public void showPathEditor() {
        waypointSettingDialog.setCallback(new WaypointSettingCallback() {
            @Override
            public void onFlightPathChanged(boolean drawing) {
                if (drawing) {
                    refreshCurvePaths(true);
                } else {
                    removeCurvePaths();
                }
            }

            @Override
            public void onSettingsRequested() {
                dismissAllPanels();

                waypointEditor = new WaypointEditor(getEditorActivity(WaypointMode.this));
                waypointEditor.setWaypointMap(waypoints);
                if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                    waypointEditor.setIsCurve(true);
                } else {
                    waypointEditor.setIsCurve(false);
                }

                waypointEditor.setCallback(WaypointMode.this);
                waypointEditor.setCameraMap(cameraPoints);
                waypointEditor.setMarkerName(formatWaypointLabel(1));
                waypointEditor.setRootView(rootView);
                waypointEditor.setMissionExecute(isMissionExecute(WaypointMode.this));
                waypointEditor.show();
            }

            @Override
            public void onRepeatChanged(Boolean showHost) {
                updateWaypointHeadings(true, "");
                waypointSettingDialog = null;
                if (showHost) {
                    missionHost.onShow();
                }
            }

            @Override
            public void onSettingsApplied() {
                updateMission();
            }
        });
        waypointSettingDialog.setWaypointMap(waypoints);
        waypointSettingDialog.setRootView(rootView);
        waypointSettingDialog.setMissionConfig(flightPathConfig);
        waypointSettingDialog.setMissionExecute(active);
        waypointSettingDialog.show();
    }

    @Override
    public void onExit(String label) {
        if (TextUtils.isEmpty(label)) return;
        if (cameraPoints == null) return;
        if (mapManager == null) return;

        int step = WaypointLabels.parseLastInt(label);
        if (step <= 0) return;
        if (!cameraPoints.containsKey(label)) return;

        if (waypoints != null) {
            for (TileInfo wp : waypoints.values()) {
                if (wp.getFocusIndex() == step) {
                    wp.setFocusRemoved(true);
                } else if (wp.getFocusIndex() > step) {
                    wp.setFocusIndex(wp.getFocusIndex() - 1);
                }
            }
        }

        //重新映射POI label
        Set<Entry<String, CameraFocusPoint>> entries = cameraPoints.entrySet();
        Iterator<Entry<String, CameraFocusPoint>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Entry<String, CameraFocusPoint> entry = iterator.next();
            int index = WaypointLabels.parseLastInt(entry.getKey());

            if (index >= step) {
                CameraFocusPoint focusPoint = cameraPoints.get(formatFocusLabel(index + 1));
                if (focusPoint != null) {
                    focusPoint.setTitle(entry.getKey());
                    cameraPoints.put(entry.getKey(), focusPoint);
                }
            }
        }

        cameraPoints.remove(formatFocusLabel(cameraPoints.size()));

        mapManager.removeMarker(label);
        updateWaypointHeadings(true, "");
        if (waypointEditPanel != null) {
            waypointEditPanel.dismiss();
        }

        if (cameraPoints.size() <= 0) {
            flightPathConfig.pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
            flightPathConfig.headingMode = RainbowWaypointMissionHeadingMode.AUTO;

            if (waypoints != null && waypoints.size() > 0) {
                String waypointLabel = formatWaypointLabel(waypoints.size());
                TileInfo wp = waypoints.get(waypointLabel);
                if (wp != null && wp.getWaypoint() != null) {
                    wp.getWaypoint().heading = 0;
                    updateWaypointHeadings(true, "");
                    refreshWaypointMarker(waypointLabel);
                }
            }

            return;
        }

        step = WaypointLabels.parseLastInt(label);
        String lastLabel = cameraPoints.get(label) != null ? label : formatFocusLabel(step - 1);
        showFocusPointEditor(lastLabel);
    }

    public final void showFocusPointEditor(String label) {
        CameraFocusPoint focusPoint = cameraPoints.get(label);
        if (focusPoint == null) return;

        GeoPoint targetPoint = new GeoPoint(focusPoint.latLng.latitude, focusPoint.latLng.longitude);

        mapManager.camera2Position(label, targetPoint, false);

        dismissAllPanels();

        waypointEditPanel = new WaypointEditPanel(activity);
        waypointEditPanel.setRootView(rootView);
        waypointEditPanel.setCallback(this);
        waypointEditPanel.setCameraMap(cameraPoints);
        waypointEditPanel.setMarkerName(label);
        waypointEditPanel.setMissionExecute(active);
        waypointEditPanel.show();
    }

    public final void showRouteModeDialog(final Function0<Unit> onPrepared) {
        dismissAllPanels();

        routeModeDialog = new RouteModeDialog(activity);
        routeModeDialog.setRootView(rootView);
        routeModeDialog.setCallback(new RouteModeDialog.RouteModeCallback() {
            @Override
            public void onRouteModeSelected(RouteMode mode) {
                routeModeDialog.dismiss();

                if (mode == routeType) {
                    if (pendingStream == null) {
                        startRouteDrawing(WaypointMode.this);
                    } else {
                        if (onPrepared != null) {
                            onPrepared.invoke();
                        }
                        pendingStream = null;
                        showRouteModeDialog();
                    }
                } else {
                    routeType = mode;

                    createRouteController();
                    showRouteModeViews(mode);
                    resetMapOverlays();

                    setTitleResource(MissionCalculator.getRouteModeName(mode));

                    if (pendingStream == null) {
                        startRouteDrawing(WaypointMode.this);
                    } else {
                        if (onPrepared != null) {
                            onPrepared.invoke();
                        }
                        pendingStream = null;
                        showRouteModeDialog();
                    }
                }
            }

            @Override
            public void onMoreModes() {
                openTaskPage(WaypointMode.this, "NewTask");
            }

            @Override
            public void onBuildModel() {
                MissionDialogHelper.instance.showModelingDialog(getHostActivity(WaypointMode.this), getHostActivity(WaypointMode.this).getString(R.string.photo_modeling));
            }

            @Override
            public void onClose() {
                routeModeDialog.dismiss();
                if (pendingStream != null) {
                    if (onPrepared != null) {
                        onPrepared.invoke();
                    }
                    pendingStream = null;
                    showRouteModeDialog();
                }

            }
        });
        routeModeDialog.show();
    }

    public final void showLandPatchTips() {
        new MaterialDialog.Builder(activity).content(R.string.create_landpatch_tips).positiveText(R.string.import_title)
                .negativeText(dji.ux.R.string.cancel).onAny((dialog, action) -> onLandPatchTipsAction(action)).build().show();
    }

    public final void loadKml(KmlImportOptions options, String name, boolean showImport) {
        Disposable disposable = this.kmlDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.kmlDisposable.dispose();
        }
        if (TextUtils.isEmpty(options.getPath())) {
            showLandPatchTips();
            return;
        }
        this.kmlDisposable = LocalKmlManager.INSTANCE.loadKmlFrom(options.getPath(), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    KmlImportFile kmlFile = (KmlImportFile) result;
                    if (kmlPanel == null) {
                        createRouteView();
                    }
                    if (showImport) {
                        kmlPanel.prepareKmlImport(kmlFile, options);
                    } else {
                        drawKmlMission(options, kmlFile, options.isCoordinateConversion(), true, options.getLineWidth(), options.getFillColorPosition(), options.getStrokeColorPosition(), options.getCompleteFillColorPosition());
                    }
                }, throwable -> {
                    // load errors are ignored
                });
    }

    public final void showRouteModeViews(final RouteMode type) {
        currentMission = null;

        //编辑航点界面可见
        modeLayout.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        switchModeButton.setVisibility(View.VISIBLE);
        setSettingVisibility(View.VISIBLE);
        showDefaultButtons();
        mapReady = true;
        setDefaultFinishedAction();

        switch (type) {
            case WayPoint:
                importShpButton.setVisibility(View.VISIBLE);
                waypointButton.setVisibility(View.VISIBLE);
                interestPointButton.setVisibility(View.VISIBLE);
                drawWaypointButton.setVisibility(View.VISIBLE);

                lockPointButton.setVisibility(View.VISIBLE);
                addPointEnterLayout.setVisibility(View.VISIBLE);
                waypointTypeButton.setVisibility(View.VISIBLE);
                setSettingVisibility(View.VISIBLE);
                break;

            case AreaPlan:
            case Oblique:
            case Surround:
            case Facade:
            case OrbitOblique:
            case CrossOblique:
            case LinearArea:
            case LinearOrbitOblique:
                waypointButton.setVisibility(View.GONE);
                interestPointButton.setVisibility(View.GONE);
                drawWaypointButton.setVisibility(View.GONE);
                lockPointButton.setVisibility(View.GONE);

                waypointTypeSelector.setVisibility(View.GONE);
                importShpButton.setVisibility(View.VISIBLE);
                addPointEnterLayout.setVisibility(View.VISIBLE);
                waypointTypeButton.setVisibility(View.VISIBLE);
                setSettingVisibility(View.VISIBLE);
                break;
            case LandPatch:
                waypointButton.setVisibility(View.GONE);
                interestPointButton.setVisibility(View.GONE);
                drawWaypointButton.setVisibility(View.GONE);
                lockPointButton.setVisibility(View.GONE);

                waypointTypeSelector.setVisibility(View.GONE);
                addPointEnterLayout.setVisibility(View.GONE);
                importShpButton.setVisibility(View.GONE);
                waypointTypeButton.setVisibility(View.VISIBLE);
                setSettingVisibility(View.GONE);
                break;
            case WebWaypoint:
                waypointTypeSelector.setVisibility(View.GONE);
                addPointEnterLayout.setVisibility(View.GONE);
                waypointTypeButton.setVisibility(View.GONE);
                importShpButton.setVisibility(View.VISIBLE);
                setSettingVisibility(View.VISIBLE);
                break;
        }
    }

    public final Unit onLeaveFlight() {
        leaveFlight();
        return null;
    }

    public static boolean retainState;
    public ImageButton settingButton;
    public ImageButton startButton;
    public ImageButton statusButton;
    public ImageButton reduceButton;

    public final Runnable getCameraAdjustTask() {
        if (pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                public final GeoPoint findNearestWaypoint(GeoPoint referencePoint) {
                    Map map = mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().getWaypointMap();
                    if ((map == null) || (map.size() <= 0)) {
                        return null;
                    }

                    if (WaypointMode.this.pendingCount2 < 2) {
                        LatLng firstLatLng = CoordinateUtils.toLatLng(
                                ((TileInfo) map.get(formatWaypointLabel(1))).getWaypoint().position);
                        return new GeoPoint(firstLatLng.latitude, firstLatLng.longitude);
                    }

                    GeoPoint convertedPoint = CoordinateUtils.toAmapCoordinate(
                            getHostActivity(WaypointMode.this).getApplicationContext(),
                            referencePoint, StringDecoder.decode("", 181));

                    TileInfo tileInfo = (TileInfo) map.get(formatWaypointLabel(WaypointMode.this.pendingCount2));
                    if (tileInfo == null) {
                        return null;
                    }
                    LatLng currentLatLng = CoordinateUtils.toLatLng(tileInfo.getWaypoint().position);

                    TileInfo tileInfo2 = (TileInfo) map.get(formatWaypointLabel(WaypointMode.this.pendingCount2 - 1));
                    if (tileInfo2 == null) {
                        return new GeoPoint(currentLatLng.latitude, currentLatLng.longitude);
                    }
                    LatLng previousLatLng = CoordinateUtils.toLatLng(tileInfo2.getWaypoint().position);

                    double distance1 = DistanceUtils.distanceBetween(
                            new LatLng(convertedPoint.getLatitude(), convertedPoint.getLongitude()), currentLatLng);
                    double distance2 = DistanceUtils.distanceBetween(
                            new LatLng(convertedPoint.getLatitude(), convertedPoint.getLongitude()), previousLatLng);
                    if (distance1 > distance2) {
                        return new GeoPoint(previousLatLng.latitude, previousLatLng.longitude);
                    }
                    return new GeoPoint(currentLatLng.latitude, currentLatLng.longitude);
                }

                @Override
                public void run() {
                    AircraftStatus aircraftStatus = FlightControllerHelper.INSTANCE.getFlightControllerState();
                    if ((getMapPoint(WaypointMode.this) == null) || (aircraftStatus == null)
                            || (getMapActivity(WaypointMode.this) == null)) {
                        return;
                    }

                    if (aircraftStatus.isAirborne()) {
                        GeoPoint cameraLocation = CoordinateUtils.toAmapCoordinate(
                                getAircraftActivity(WaypointMode.this).getApplicationContext(),
                                getAircraftPoint(WaypointMode.this),
                                StringDecoder.decode("", 37));
                        getMapManager(WaypointMode.this).camera2Position("aircraft", cameraLocation, false);
                    } else {
                        if (isFlyingNow()) {
                            GeoPoint target = findNearestWaypoint(getCameraPoint(WaypointMode.this));
                            if (target != null) {
                                GeoPoint cameraFocus = CoordinateUtils.toAmapCoordinate(
                                        getCameraActivity(WaypointMode.this).getApplicationContext(),
                                        getCameraFocus(WaypointMode.this),
                                        StringDecoder.decode("", 117));
                                getMapManagerForAdjust(WaypointMode.this).adjustMapCamera(target, cameraFocus);
                            }
                            return;
                        }

                        GeoPoint waypointLocation = CoordinateUtils.toAmapCoordinate(
                                getWaypointActivity(WaypointMode.this).getApplicationContext(),
                                getWaypointPoint(WaypointMode.this),
                                StringDecoder.decode("", 179));
                        getAircraftMapManager(WaypointMode.this).camera2Position("aircraft", waypointLocation, false);
                    }
                }
            };
        }
        return pendingRunnable;
    }

    public final boolean isMissionMatched() {
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        String coverPath = saveCoverImage(missionType, missionHost.getMissionName(), snapshotBitmap, isCloudMission());
        BaseCommonMission localMission = missionHost.buildMission(missionHost.getMissionName(), coverPath);
        try {
            if (currentMission == null || localMission == null) {
                return true;
            } else {
                MissionComparator missionComparator = new MissionComparator();
                switch (missionType) {
                    case WAYPOINT_MISSION:
                        return missionComparator.isWaypointMissionMatching((WaypointMission) currentMission, (RainbowWaypointMission) localMission);
                    case AREA_PLAN_MISSION:
                    case OBLIQUE_MISSION:
                    case LINEAR_AREA_MISSION:
                        return missionComparator.isAreaPlanMatching((AreaPlanMission) currentMission, (RainbowAreaPlanMission) localMission);
                    case SURROUND_MISSION:
                        return missionComparator.isSurroundMissionMatching((SurroundMission) currentMission, (RainbowSurroundMission) localMission);
                    default:
                        return true;
                }
            }
        } catch (ClassCastException error) {
            error.printStackTrace();
            return true;
        }
    }

    public void showSaveDialog(BaseMode.SaveDialogType dialogType) {
        showSaveMissionDialog(dialogType, null);
    }

    @Override
    public void hide() {
        super.hide();
        if (waypointEditor != null) {
            waypointEditor.dismiss();
        }
        modeLayout.setVisibility(View.GONE);
        debugMode = false;
        dismissAllPanels();
        restoreDefaultView();
    }

    @Override
    public void onCameraPointChanged(String pointName, String cameraName) {
        TileInfo tileInfo = waypoints.get(pointName);
        CameraFocusPoint cameraFocusPoint = cameraPoints.get(cameraName);
        if ((tileInfo != null) && (cameraFocusPoint != null)) {
            updateWaypointFocus(tileInfo, cameraFocusPoint);
            tileInfo.setFocusIndex(WaypointLabels.parseLastInt(cameraName));
            tileInfo.setSelected(false);
            refreshWaypointMarker(findWaypointCode(tileInfo));
        } else if ((tileInfo != null) && (cameraFocusPoint == null) && (cameraPoints.size() != 0)) {
            tileInfo.setFocusIndex(0);
            tileInfo.getWaypoint().speed = 0;
            refreshWaypointMarker(findWaypointCode(tileInfo));
        }
    }

    public final void initTimerHandler() {
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateElapsedTime(WaypointMode.this);
                        lastTapTime += 1000L;
                        timerHandler.sendEmptyMessageDelayed(1, 1000L);
                        break;
                    case 2:
                        lastIndex++;
                        missionHost.refresh();
                        break;
                }
                return false;
            }
        });
    }

    public void refreshMissionName() {
    }

    public final boolean canEditMission() {
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        String coverPath = saveCoverImage(missionType, missionHost.getMissionName(), snapshotBitmap, isCloudMission());
        BaseCommonMission localMission = missionHost.buildMission(missionHost.getMissionName(), coverPath);
        try {
            if ((currentMission != null) && (localMission != null)) {
                switch (missionType) {
                    case WAYPOINT_MISSION:
                        return new WaypointMissionComparator().missionDiffer((WaypointMission) currentMission, (RainbowWaypointMission) localMission);
                    case AREA_PLAN_MISSION:
                    case CROSS_OBLIQUE_MISSION:
                        return new AreaMissionDiffer().isAnyChanged((AreaPlanMission) currentMission, (RainbowAreaPlanMission) localMission);
                    case OBLIQUE_MISSION:
                        return new ObliqueMissionDiffer().isObliqueMissionChanged((AreaPlanMission) currentMission, (RainbowObliqueMission) localMission);
                    case SURROUND_MISSION:
                        return new SurroundMissionComparator().isMissionChanged((SurroundMission) currentMission, (RainbowSurroundMission) localMission);
                    case LINEAR_AREA_MISSION:
                        return new LinearAreaMissionComparator().isLinearAreaMissionChanged((LinearAreaMission) currentMission, (RainbowLinearAreaMission) localMission);
                }

            } else if (localMission != null) {

                MissionComparator comparator = new MissionComparator();
                switch (missionHost.getMissionType()) {
                    case WAYPOINT_MISSION:
                        return comparator.hasWaypoints((RainbowWaypointMission) localMission);
                    case AREA_PLAN_MISSION:
                    case CROSS_OBLIQUE_MISSION:
                    case OBLIQUE_MISSION:
                    case LINEAR_AREA_MISSION:
                        return comparator.hasAreaVertices((RainbowAreaPlanMission) localMission);
                    case SURROUND_MISSION:
                        return comparator.isSurroundLocationMissing((RainbowSurroundMission) localMission);
                }
            }
            return false;
        } catch (ClassCastException error) {
            error.printStackTrace();
        }
        return false;
    }

    public final void showSaveMissionDialog(BaseMode.SaveDialogType dialogType, Function0 callback) {
        Location location = mapManager.getPersonLocation();
        if (location != null) {
            GeoPoint userLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
            moveCameraToMarker(userLocation);
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_mission_save, null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.mission_name);
        MaterialDialog saveDialog = new MaterialDialog.Builder(activity).title(getSaveDialogTitle(dialogType)).customView(dialogView, false).autoDismiss(false).positiveText(dialogType == BaseMode.SaveDialogType.CreateTask ? activity.getResources().getString(R.string.establish) : activity.getResources().getString(R.string.save)).negativeText(activity.getResources().getString(dji.ux.R.string.cancel)).onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                switch (action) {
                    case POSITIVE:
                        LocalMissionManager.getInstance(getHostContext(WaypointMode.this)).saveMissionCounter(missionHost.getMissionType());
                        saveFromDialog(dialog, nameInput, dialogType);
                        break;
                    case NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

                if (dialogType == BaseMode.SaveDialogType.CreateTask) {
                    doNothing();
                }

                if (callback != null) {
                    callback.invoke();
                }
            }
        }).build();
        nameInput.setText(missionHost.getMissionName());
        saveDialog.show();
    }

    @Override
    public void init() {
        super.init();
        initPanels();
    }

    /** The panels that open over the map (the KML import panel) take the screen's root layout as their parent. */
    public void initPanels() {
        parent = rootView;
    }

    /** The mission list's KML entry opens the KML import panel. */
    @Override
    public void importKmlFiles() {
        showRouteModeDialog();
    }

    /** Copies the land patch's saved KML folder from the land patch folder back into dirPath (the KML library). */
    public final void saveKmlToDir(KmlImportOptions options, String dirPath, boolean showResult) {
        String name = options.getFilePath();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File source = new File(LocalMissionManager.getInstance(activity).getLandPatchDir(), name);
        File target = new File(dirPath, name);
        target.mkdirs();
        LocalKmlManager.INSTANCE.copyDirectory(source, target);
        if (showResult) {
            showErrorToast(activity, R.string.save_success);
        }
    }

    public final void showWaypointSettings() {
        float flyDistance = 0.0F;
        float maxDistance = 0.0F;
        if (aircraftLatLng != null) {
            GeoPoint aircraftPoint = CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(),
                    aircraftLatLng, StringDecoder.decode("", 158));
            flyDistance = CoordinateUtils.distanceToWaypoint(activity, aircraftPoint,
                    getWaypointMap(), flightPathConfig.repeatTimes);
            maxDistance = CoordinateUtils.maxDistanceToRoute(aircraftPoint, getWaypointMap(), flightPathConfig.repeatTimes);
        }

        dismissAllPanels();
        progressController = new MissionStartDialog(activity);
        if (missionHost.isAdvancedMode()) {
            progressController.setAdvanced(true);
        }
        progressController.setRootView(rootView);
        // the oblique's start dialog counts and times all its passes: it takes their multi-pass config
        progressController.setWayPointConfig(routeType == RouteMode.Oblique ? cameraOptions : getFlightPathConfig());
        progressController.setWaypointMap(getWaypointMap());
        progressController.setMaxDistance(maxDistance);
        progressController.setFlyDistance(flyDistance);
        progressController.setHeadingTime(computeTotalDistance());
        progressController.setRouteMode(routeType);
        progressController.setCallback(new Function0() {
            @Override
            public Unit invoke() {
                ArrayList errors = new ArrayList();
                if (WaypointLabels.hasNegativeValue(WaypointMode.this.getWaypointMap())) {
                    errors.add(getHeightWarningActivity(WaypointMode.this).getString(R.string.waypoint_negative_height_warnings));
                } else if (WaypointLabels.hasLowSpeed(WaypointMode.this.getWaypointMap())) {
                    UnitConverter converter = UnitConverter.instance;
                    String converted = converter.isImperialUnit() ? ((int) converter.mToFt(10.0F)) + "" : "";
                    errors.add(String.format(getLowHeightActivity(WaypointMode.this).getString(R.string.waypoint_low_height_warnings), converted));
                }

                isBusy = false;
                if (getFlightPathConfig() != pathConfig) {
                    if (getFlightPathConfig() != surroundConfig) {
                        if ((getFlightPathConfig() != facadeConfig) && (getFlightPathConfig() == flightPathConfig) && !cameraPoints.isEmpty() && (getFlightPathConfig().headingMode == RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING)) {
                            isBusy = true;
                        }
                    } else {
                        isBusy = true;
                    }
                } else {
                    isBusy = true;
                }

                if ((getFlightPathConfig().autoFlightSpeed > getAutoSpeedLimit(WaypointMode.this)) || (getFlightPathConfig().maxFlightSpeed > getMaxSpeedLimit(WaypointMode.this))) {
                    errors.add(getSpeedWarningActivity(WaypointMode.this).getString(R.string.excessive_flight_speed));
                }

                showRootDialog(new Function0() {
                    @Override
                    public Void invoke() {
                        showSpeedWarning(WaypointMode.this, (int) ((TileInfo) getWaypointMap().get(formatWaypointLabel(1))).getWaypoint().height, errors, isBusy, new Function0() {
                            @Override
                            public Void invoke() {
                                if (getFlightPathConfig().maxFlightSpeed > getMaxFlightSpeedCap(WaypointMode.this)) {
                                    getFlightPathConfig().maxFlightSpeed = (float) getMaxFlightSpeedDefault(WaypointMode.this);
                                }
                                if (getFlightPathConfig().autoFlightSpeed > getAutoSpeedCap(WaypointMode.this)) {
                                    getFlightPathConfig().autoFlightSpeed = (float) getAutoSpeedDefault(WaypointMode.this);
                                }
                                return null;
                            }
                        });

                        return null;
                    }

                });
                return null;
            }
        });

        progressController.setCancelCallback(new Function0() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
    }


    public void onBackClicked(View button) {
        applyFlightRecord(missionHost.getFlightRecord());
    }


    public final void showStartTip() {
        if (ProductHelper.instance.isProductConnected() && (waypoints.size() >= 3)) {
            showHintView(startButton, R.string.waypoint_start_tip_title, R.string.waypoint_start_tip_text, "", 500, null);
        }
    }


    /** Nothing is prepared when a path drawing starts: its points are taken when it finishes. */
    @Override
    public void onDrawStarted() {
    }

    @Override
    public void onDrawFinished(DrawPathView.PathPoint[] points) {
        if (active) {
            showErrorToast(activity, R.string.waypoint_execute_toast_content);
            restoreDefaultView();
        } else {
            pathPoints = points;
            dismissAllPanels();
            altitudeSettingDialog = new AltitudeSettingDialog(activity);
            altitudeSettingDialog.setRootView(rootView);
            altitudeSettingDialog.show();
            pathView.setIsCanDraw(false);
            altitudeSettingDialog.setCallback(this);
        }
    }

    public final void drawWaypointMarkers(Map waypointMap, int hidePreviewCount) {
        for (Object entryObj : waypointMap.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObj;
            int index = WaypointLabels.parseLastInt((String) entry.getKey());
            updateWaypointHeadings(true, (String) entry.getKey());

            if ((waypointMap.size() >= 3) && (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) && (index > 2)) {
                String nextLabel = formatWaypointLabel(index - 1);
                String currentLabel = formatWaypointLabel(index - 2);
                String afterLabel = formatWaypointLabel(index);
                DrawPathView.PathPoint[] curvePoints = RainbowPathBuilder.INSTANCE.buildRainbowPath(mapManager,
                        (TileInfo) waypointMap.get(nextLabel),
                        (TileInfo) waypointMap.get(currentLabel),
                        (TileInfo) waypointMap.get(afterLabel),
                        true);
                mapManager.addPath("waypoint_curvepath" + nextLabel, curvePoints);
            }

            if (index > hidePreviewCount) {
                GeoPoint pointGeo = ((TileInfo) entry.getValue()).getLocation();
                mapManager.addMarker((String) entry.getKey(), pointGeo,
                        drawable.obtainWayPointMarkerIcon(
                                String.valueOf(((TileInfo) entry.getValue()).getIndex()),
                                activity,
                                "way_point_drawable",
                                String.valueOf(0)),
                        0);
                refreshWaypointMarker((String) entry.getKey());
            }
        }
    }

    public void onStopClicked(View button) {
        autoStopRecordEnabled = false;
        if (modeHost != null) {
            FlyRecord.FlyRecordInfo recordInfo = new FlyRecord.FlyRecordInfo();
            recordInfo.setAction(FlyRecord.Action.Stop);
            modeHost.onAction(new Intent("save_fly_info"), null, recordInfo);
        }

        saveAutoStopRecord();
        checkGoHomeWarnings(mainHandler, activity);
        if (subscriptionDisposable != null) {
            subscriptionDisposable.dispose();
        }
        subscriptionDisposable = null;
    }

    @Override
    public void onMarkerDrag(final String markerName, final GeoPoint point) {
        mainHandler.post(() -> updatePointPosition(markerName, point));
    }

    public final boolean isCloudMission() {
        String source = getFlightPathConfig().coordinateSystem;
        if (TextUtils.equals(source, "cloud")) {
            return true;
        } else {
            return false;
        }
    }

    public void onSwitchTaskClicked(View button) {
        if (isFlyingNow()) {
            return;
        }

        if (canEditMission() && !isCloudMission()) {

            showSaveMissionDialog(BaseMode.SaveDialogType.SwitchTask, new Function0() {
                @Override
                public Void invoke() {
                    switchToTask(WaypointMode.this, null);
                    return null;
                }
            });
            return;
        } else {
            onSwitchTaskClicked(null);
        }
    }

    public void showTooltip(View anchorView, String tooltipText, int alignment, int arrowDirection) {
        FloatingTooltip.Builder builder = new FloatingTooltip.Builder(activity, anchorView, rootView, tooltipText, alignment);

        int color = activity.getResources().getColor(R.color.btn_bg_pressed);
        builder.setColor(color);
        builder.setMode(arrowDirection);
        builder.setDuration(R.style.TooltipDefaultStyle);

        clearPanelOverlay();
        mapView = mapDrawer.createTooltip(builder.build());
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> clearPanelOverlay(), 10000);
        }
    }

    @Override
    public RainbowMode getMode() {
        return RainbowMode.WAY_POINT;
    }

    public final boolean containsIndex(List list, int index) {
        for (Object item : list) {
            if (((Integer) item).intValue() == index) {
                return true;
            }
        }

        return false;
    }

    public void onAddPointClicked(View button) {
        if (isFlyingNow() && (currentMapMode != MapMode.FlyAddPoint)) {
            showErrorToast(activity, R.string.mission_executing);
            return;
        }

        switch (button.getId()) {
            case R.id.flying_add_point_add:
                missionHost.reset();
                break;
            case R.id.flying_add_point_revoke:
                missionHost.releaseResources();
                break;
            case R.id.flying_add_point_enter:
                boolean connected = ProductHelper.instance.isProductConnected();
                if (!isMissionRunning() && connected) {
                    Toast.makeText(activity, R.string.please_take_off, 1).show();
                } else if (!connected && FlightControllerHelper.INSTANCE.getLastBestLocation() == null) {
                    Toast.makeText(activity, R.string.no_gps_weak_gps, 1).show();
                    return;
                }

                if (!missionHost.isSaved()) {
                    return;
                }

                addPointEnterLayout.setVisibility(View.GONE);
                addPointModelLayout.setVisibility(View.VISIBLE);
                currentMapMode = MapMode.FlyAddPoint;
                setActive(true);
                Toast.makeText(activity, R.string.enter_flying_add_point, 1).show();
                missionHost.finishMission();
                break;
            case R.id.flying_add_point_complete:
                addPointEnterLayout.setVisibility(View.VISIBLE);
                addPointModelLayout.setVisibility(View.GONE);
                missionHost.resetTabs();
                currentMapMode = MapMode.WayPoint;
                onViewClick(this.waypointButton);
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                Analytics.logEvent("save");
                setActive(false);
                break;
            default:
                break;
        }
    }

    public final void showMarkerDetail(String markerName) {
        TileInfo tileInfo = waypoints.get(markerName);
        if (tileInfo == null) {
            return;
        }

        GeoPoint pointGeo = tileInfo.getLocation();
        mapManager.camera2Position(markerName, pointGeo, false);
        dismissAllPanels();
        waypointEditor = new WaypointEditor(activity);
        waypointEditor.setWaypointMap(waypoints);
        if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            waypointEditor.setIsCurve(true);
        } else {
            waypointEditor.setIsCurve(false);
        }

        waypointEditor.setCallback(this);
        waypointEditor.setCameraMap(cameraPoints);
        waypointEditor.setMarkerName(markerName);
        waypointEditor.setRootView(rootView);
        waypointEditor.setMissionExecute(active);
        waypointEditor.show();
    }

    public boolean canUndo() {
        return false;
    }

    public ImageButton extraButton;
    public LinearLayout toolLayout;
    public ImageButton leftToolButton;
    public ImageButton centerToolButton;
    public ImageButton rightToolButton;
    public LinearLayout menuLayout;
    public TextView infoText;
    public LinearLayout settingLayout;
    public ImageButton modeButton;

    public final boolean hasMission() {
        return missionHost.hasChanges();
    }

    public final void refreshMarkers() {
        updateWaypointHeadings(true, "");
    }

    public final void leaveFlight() {
        AbstractWaypointMode.WayPointState wayPointState = waypointState;
        if (wayPointState == AbstractWaypointMode.WayPointState.FLIGHT || wayPointState == AbstractWaypointMode.WayPointState.PAUSE || wayPointState == AbstractWaypointMode.WayPointState.RESUME) {
            saveAutoStopRecord();
        }
        handleReturnHome(returnHomeWidget);
    }

    public final void moveCameraToMarker(GeoPoint p1) {
        mapManager.camera2Position("markerName", p1, true);
    }

    public boolean onLocationLongClick(View view) {
        if (view.getId() == cn.rainbow.drone.R.id.waypoint_btn_mylocation_type && !missionHost.getWaypointMap().isEmpty()) {
            GeoPoint latLng = new GeoPoint(((TileInfo) missionHost.getWaypointMap().get(formatWaypointLabel(missionHost.getWaypointMap().size()))).getLatitude(), ((TileInfo) missionHost.getWaypointMap().get(formatWaypointLabel(missionHost.getWaypointMap().size()))).getLongitude());
            mapManager.camera2Position("LongClick", latLng, false);
        }
        return true;
    }

    public void postRefresh() {
        Handler handler = mainHandler;
        if (handler == null) {
            return;
        }
        handler.postDelayed(new WaypointTipRunnable(this), 200L);
    }

    @Override
    public void onStartMode() {
        if (hasMission()) {
            if (RainbowApp.isAircraftConnected()) {
                saveAutoStopRecord();
            }
        }
    }

    public boolean isEditable() {
        return shouldSkipCheck();
    }

    public void refreshView() {
        switchToCloudMode();
    }

    @Override
    public void onCameraDegreesChange() {
        if (mapManager.getCurrentMapType() == MapType.MAPBOX_MAP) {
            refreshAllWaypointMarkers();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case cn.rainbow.drone.R.id.open_cloud_mission:
                switchToCloudMode();
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_clear:
                if (!active) {
                    new ConfirmDialog(activity, new TaskCallback() {
                        @Override
                        public void onFinish() {
                            WaypointMode.this.resetMapOverlays();
                            Analytics.logEvent("clear");
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_compass_lock:
                Analytics.logEvent("return_position");
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_import:
                showImportMissions();
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_save:
                mapManager.getSnapshotByMap();
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                Analytics.logEvent("save");
                break;
        }
    }

    @Override
    public void onMapClick(GeoPoint latLng) {
        OverlayDialogView baseMapDialog;
        OverlayDialogView baseMapDialog2;
        OverlayDialogView baseMapDialog3;
        if (((baseMapDialog = waypointEditPanel) == null || !baseMapDialog.isShowingState()) && (((baseMapDialog2 = waypointEditor) == null || !baseMapDialog2.isShowingState()) && ((baseMapDialog3 = waypointSettingDialog) == null || !baseMapDialog3.isShowingState()))) {
            if (active) {
                showErrorToast(activity, cn.rainbow.drone.R.string.waypoint_execute_toast_content);
            } else if (FlightControllerHelper.INSTANCE.isControllerMissing() && !isTrialActive()) {
                ToastHelper.instance.showResTextWithDuration(cn.rainbow.drone.R.string.connect_warn, 1);
            } else if (FlyZoneChecker.INSTANCE.isInsideAnyZone(latLng)) {
                showNoFlyWarning();
            } else {
                missionHost.onMapClick(latLng);
            }
        } else {
            dismissAllPanels();
        }
    }

    @Override
    public void onMapOperate(String str, Object obj) {
        updateWaypointHeadings(true, "");
    }

    @Override
    public void onMarkerClick(String label) {
        missionHost.onMarkerClick(label);
    }

    @Override
    public void onMarkerDragEnd(String label, GeoPoint latLng) {
        missionHost.onMarkerDragEnd(label, latLng);
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        super.onSnapshotReady(bitmap);
    }

    @Override
    public void onPick(String label) {
        if (TextUtils.isEmpty(label) || cameraPoints == null || mapManager == null) {
            return;
        }
        CameraFocusPoint cameraFocusPoint = cameraPoints.get(label);
        if (cameraFocusPoint == null || cameraFocusPoint.latLng == null) {
            return;
        }
        mapManager.camera2Position(label, new GeoPoint(cameraFocusPoint.latLng.latitude, cameraFocusPoint.latLng.longitude), false);
    }

    @Override
    public void openMediaActivity() {
        if (routeType != RouteMode.LandPatch) {
            super.openMediaActivity();
            return;
        }
        Intent intent = new Intent(activity, MediaManagerActivity.class);
        KmlImportOptions kmlImportOptions = (KmlImportOptions) missionHost.getFlightPathConfig();
        LandPatchMediaInfo landPatchMediaInfo = new LandPatchMediaInfo();
        landPatchMediaInfo.setItemInfoMap(kmlImportOptions.getItemInfoMap());
        intent.putExtra("land_patch_media_info", landPatchMediaInfo);
        activity.startActivity(intent);
        if (RainbowApp.isV5Build()) {
            return;
        }
        onAction(new Intent("enter_vr_mode"), null, null);
    }

    public void doNothing() {
        KmzReplacementUtil.INSTANCE.checkStoragePermission(activity);
        postRefresh();
    }

    public void onMapTypeClick(View view) {
        int id = view.getId();
        if (id != cn.rainbow.drone.R.id.waypoint_btn_map_type) {
            switch (id) {
                case cn.rainbow.drone.R.id.waypoint_map_hybrid:
                    IActionHandler viewEventSink = modeHost;
                    if (viewEventSink != null) {
                        viewEventSink.onAction(new Intent("map_hybrid"), null, null);
                    }
                    break;
                case cn.rainbow.drone.R.id.waypoint_map_plain:
                    IActionHandler viewEventSink2 = modeHost;
                    if (viewEventSink2 != null) {
                        viewEventSink2.onAction(new Intent("map_plain"), null, null);
                    }
                    break;
                case cn.rainbow.drone.R.id.waypoint_map_satellite:
                    IActionHandler viewEventSink3 = modeHost;
                    if (viewEventSink3 != null) {
                        viewEventSink3.onAction(new Intent("map_satellite"), null, null);
                    }
                    break;
            }
        } else {
            hideOtherPanels(mapTypeSelector);
            mapTypeSelector.setVisibility(mapTypeSelector.getVisibility() == View.VISIBLE ? 8 : 0);
        }
        if (cn.rainbow.drone.R.id.waypoint_btn_map_type != view.getId()) {
            selectOnlyChild(mapTypeSelector, view);
            mapTypeSelector.setVisibility(8);
        }
        Analytics.logEvent("mapswitch");
    }

    public final void selectWaypoint(int position) {
        pendingCount2 = getFlightPathConfig().repeatTimes;
        missionCountText.setText(pointSpacing + "/" + getWaypointMap().size());
        if (!isMissionRunning()) {
            FlightControllerHelper.INSTANCE.startTakeoff(result -> onStartIndexResult(position, result));
        } else {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().executeWaypoint(position);
            missionHost.setIndex(position);
        }
    }

    @Override
    public boolean onAction(Intent intent, View view, Object obj) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (action.equals("import_local_mission")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LocalMission localMission = intent.getParcelableExtra("local_mission");
            repository.loadMission(localMission, localMission.getType(), false).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MissionSource>() {
                        public void handleLoaded(MissionSource missionSource) {
                            WaypointMode.this.onMissionSaved(missionSource.getName(), missionSource);
                        }

                        @Override
                        public void accept(MissionSource missionSource) {
                            handleLoaded(missionSource);
                        }
                    }, new Consumer<Throwable>() {
                        public void handleError(Throwable th) {
                            WaypointMode mode = WaypointMode.this;
                            WaypointMode.showFailureToast(mode, WaypointMode.activityOf(mode), cn.rainbow.drone.R.string.fail);
                        }

                        @Override
                        public void accept(Throwable th) {
                            handleError(th);
                        }
                    });
        } else if (action.equals("delete_local_mission")) {
            LocalMission localMission2 = intent.getParcelableExtra("item_position");
            if (localMission2 == null) {
                return true;
            }
            progressDialog.dismiss();
            showDeleteDialog(localMission2);
        }
        return super.onAction(intent, view, obj);
    }

    public final void saveLastIndex(int i) {
        try {
            String readContinuedFlightRecord = LocalMissionManager.getInstance(activity).readContinuedFlightRecord();
            JSONObject jSONObject = TextUtils.isEmpty(readContinuedFlightRecord) ? new JSONObject() : new JSONObject(readContinuedFlightRecord);
            jSONObject.put(missionHost.getMissionName() + missionHost.getMissionType().toString(), i);
            jSONObject.put(activity.getString(cn.rainbow.drone.R.string.last_mission) + missionHost.getMissionType().toString(), i);
            LocalMissionManager.getInstance(activity).writeContinuedFlightRecord(jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void updateMission() {
        missionHost.undo();
    }

    public final void openTarget(String target) {
        if (SettingsStore.getInt(StringConstants.ACCOUNT_STATE_KEY, 0) > 0 && !TextUtils.isEmpty(getUserId())) {
            Intent intent = new Intent(activity, CloudWebActivity.class);
            intent.putExtra("uuid", getUserId());
            intent.putExtra("target", target);
            activity.startActivity(intent);
        } else if (SettingsStore.getInt(StringConstants.ACCOUNT_STATE_KEY, 0) > 0 && RainbowApp.isChinaBuild()) {
            MissionDialogHelper.instance.showLoginGuideDialog(activity);
        } else {
            HelpSettingFragment.openLinkSafely(activity, RainbowApp.buildRoutePlanUrl(getUserId(), target));
        }
    }

    public void onIndexChanged(int missionIndex) {
    }

    public void applyFlightRecord(AreaPlanFlightRecord flightRecord) {
        if (missionHost instanceof LandPatchEditor) {
            return;
        }
        if (!checkGpsFixed()) {
            return;
        }
        if (hasManyWaypoints()) {
            createRouteController();
        }
        if (isMissionMatched() && currentMission != null || isCloudMission()) {
            missionHost.saveFlightRecord(flightRecord);
        } else {
            showSaveMissionDialog(BaseMode.SaveDialogType.TaskChange, new Function0() {
                @Override
                public Void invoke() {
                    WaypointMode.this.missionHost.saveFlightRecord(flightRecord);
                    return null;
                }
            });
        }
    }

    public final void resumeFlightRecord(AreaPlanFlightRecord record) {
        showWaypointSettings();
        showIncompleteRecordDialog(record);
    }

    // Cycles the camera between the aircraft, the last waypoint and the user's location.
    public void onLocationButtonClick(View view) {
        if (view.getId() == cn.rainbow.drone.R.id.waypoint_btn_mylocation_type) {
            int step = missionStep;
            if (step == 1) {
                GeoPoint location = aircraftLatLng;
                if (location != null && !Double.isNaN(location.getLatitude())) {
                    GeoPoint converted = CoordinateUtils.toAmapCoordinate(activity, aircraftLatLng, StringDecoder.decode("", 60));
                    mapManager.camera2Position("AircraftGpsLatLng", converted, false);
                    missionStep = 2;
                    return;
                }
            }
            if (step == 1 || step == 2) {
                if (!missionHost.getWaypointMap().isEmpty()) {
                    GeoPoint latLng = new GeoPoint(((TileInfo) missionHost.getWaypointMap().get(formatWaypointLabel(missionHost.getWaypointMap().size()))).getLatitude(), ((TileInfo) missionHost.getWaypointMap().get(formatWaypointLabel(missionHost.getWaypointMap().size()))).getLongitude());
                    mapManager.camera2Position("LongClick", latLng, false);
                    missionStep = 3;
                    return;
                }
            }
            if (step == 1 || step == 2 || step == 3) {
                if (mapManager.getPersonLocation() != null) {
                    MapManager amap = mapManager;
                    amap.camera2Position("LongClick", new GeoPoint(amap.getPersonLocation().getLatitude(), mapManager.getPersonLocation().getLongitude()), false);
                    missionStep = 1;
                    return;
                }
            }
            missionStep = 1;
            IActionHandler viewEventSink = modeHost;
            if (viewEventSink != null) {
                viewEventSink.onAction(new Intent("goto_person_location"), null, null);
            }
        }
    }

    public final void setTitleResource(int i) {
        currentModeText.setText(activity.getResources().getString(i));
    }

    public final void updateCameraPoint(String cameraMarkerName, GeoPoint geoPoint) {
        cameraPoints.get(cameraMarkerName).setLatLng(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        // Headings are refreshed after the camera point moves, before its marker is redrawn.
        updateWaypointHeadings(true, "");
        // The trailing number in the marker name becomes the icon's label text.
        int markerIndex = WaypointLabels.parseLastInt(cameraMarkerName);
        mapManager.updateMarker(cameraMarkerName, geoPoint, drawable.obtainWayPointMarkerIcon(
                String.valueOf(markerIndex),
                activity,
                "camera_point_drawable"), 0.0f);
    }

    /**
     * Returns false only when no stream is pending. An IOException during import is printed but
     * still returns true.
     */
    public final boolean exportStream() {
        if (pendingStream == null) {
            return false;
        }
        try {
            // An empty file name is passed on as UNKNOWN
            importFileStream(
                    pendingUri,
                    pendingStream,
                    "".equals(pendingFileName) ? "UNKNOWN" : pendingFileName,
                    1);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public void updateDisplay() {
        exportStream();
    }

    @Override
    public void removeWaypoint(String labelName, int waypointIndex, boolean showDetail) {
        String target = labelName;
        int number = Integer.parseInt(Pattern.compile("[^0-9]").matcher(target).replaceAll("").trim());
        WaypointSettings settings = this.flightPathConfig;
        if (number == settings.repeatTimes) {
            settings.repeatTimes = 1;
        }
        for (Map.Entry entry : waypoints.entrySet()) {
            int index = ((TileInfo) entry.getValue()).getIndex();
            if (index > waypointIndex) {
                TileInfo markerOptions = (TileInfo) entry.getValue();
                index--;
                markerOptions.setIndex(index);
            }
        }
        missionHost.getDefaultConfig();
        mapManager.removeMarker(target);
        // Each label from the removed one on takes the waypoint of the next label.
        for (Map.Entry entry : waypoints.entrySet()) {
            int waypointLabelIndex = WaypointLabels.parseLastInt((String) entry.getKey());
            if (waypointLabelIndex >= waypointIndex) {
                waypointLabelIndex++;
                String nextLabel = formatWaypointLabel(waypointLabelIndex);
                waypoints.put((String) entry.getKey(), waypoints.get(nextLabel));
                refreshWaypointMarker((String) entry.getKey());
            }
        }
        Map map3 = waypoints;
        map3.remove(formatWaypointLabel(map3.size()));
        if (waypoints.size() > 0) {
            Map map4 = waypoints;
            ((TileInfo) map4.get(formatWaypointLabel(map4.size()))).setSelected(false);
        }
        updateWaypointHeadings(true, "");
        refreshEachPolyline();
        WaypointEditor editor = waypointEditor;
        if (editor != null) {
            editor.dismiss();
        }
        if (waypoints.size() <= 0) {
            return;
        }
        if (this.flightPathConfig.repeatTimes > waypoints.size()) {
            this.flightPathConfig.repeatTimes = 1;
        }
        if (waypoints.get(target) == null) {
            target = formatWaypointLabel(WaypointLabels.parseLastInt(target) - 1);
        }
        if (showDetail) {
            showMarkerDetail(target);
        }
        refreshCurvePaths(true);
    }

    public void onPlanButtonClick(View view) {
        OverlayDialogView baseMapDialog = waypointSettingDialog;
        if (baseMapDialog != null && baseMapDialog.isShowingState()) {
            return;
        }
        dismissAllPanels();
        missionHost.pauseRecording();
    }

    public final void setSettingVisibility(int i) {
        cloudMissionButton.setVisibility(!RainbowApp.needsSetup() ? 8 : i);
    }

    public void updateCurvePath(String label) {
        if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            int labelIndex = WaypointLabels.parseLastInt(label);
            if (labelIndex < waypoints.size() && labelIndex != 1) {
                String previousLabel = formatWaypointLabel(labelIndex - 1);
                String nextLabel = formatWaypointLabel(labelIndex + 1);
                DrawPathView.PathPoint[] points = RainbowPathBuilder.INSTANCE.buildRainbowPath(mapManager, waypoints.get(label), waypoints.get(previousLabel), waypoints.get(nextLabel), false);
                mapManager.addPath("waypoint_curvepath" + label, points);
            }
        }
    }

    public final void addAreaPlanMarkers(Map map) {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            GeoPoint point = (GeoPoint) map.get(entry.getKey());
            String markerName = "areaplan " + entry.getKey();
            mapManager.addMarker(markerName, point,
                    BitmapFactory.decodeResource(activity.getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0.0F);
        }
    }

    public final void refreshHeadingsExcept(String firstLabel, String secondLabel) {
        updateWaypointHeadings(true, firstLabel);
        updateWaypointHeadings(true, secondLabel);
    }

    public void onSettingClick(View view) {
        if (RainbowApp.getAircraftInstance() == null || !RainbowApp.getAircraftInstance().isConnected()) {
            showTooltip(missionSettingsButton, activity.getResources().getString(cn.rainbow.drone.R.string.mission_setting_tip_text), 4, 0);
        }
    }

    @Override
    public void uninit() {
        saveAutoStopRecord();
        pendingRunnable = null;
        WaypointMissionController.INSTANCE.clearListener();
        resetMapOverlays();
        dismissAllPanels();

        if (planPanel != null) {
            planPanel.dismiss();
            planPanel = null;
        }
        if (obliqueMissionSettingView != null) {
            obliqueMissionSettingView.dismiss();
            obliqueMissionSettingView = null;
        }
        if (waypointSettingsView != null) {
            waypointSettingsView.dismiss();
            waypointSettingsView = null;
        }
        if (facadeMissionPanel != null) {
            facadeMissionPanel.dismiss();
            facadeMissionPanel = null;
        }
        if (lockOverlay != null) {
            lockOverlay.dismiss();
            lockOverlay = null;
        }
        if (extendDistanceView != null) {
            extendDistanceView.dismiss();
            extendDistanceView = null;
        }
        if (waypointAltitudeView != null) {
            waypointAltitudeView.dismiss();
            waypointAltitudeView = null;
        }
        if (extendFlyView != null) {
            extendFlyView.dismiss();
            extendFlyView = null;
        }

        if (orbitSlantSettingDialog != null) {
            orbitSlantSettingDialog.dismiss();
            orbitSlantSettingDialog = null;
        }
        if (waypointSettingsDialog != null) {
            waypointSettingsDialog.dismiss();
            waypointSettingsDialog = null;
        }
        clearPanelOverlay();
        super.uninit();
    }

    @Override
    public void show() {
        super.show();
        debugMode = false;
        updateMapTypeLayout();
        if (getMode() == RainbowMode.WAY_POINT) {
            modeLayout.setVisibility(View.GONE);
            createRouteController();
            showRouteModeViews(routeType);
            showRouteModeDialog(null);
        } else {
            this.modeLayout.setVisibility(View.VISIBLE);
            this.panelLayout.setVisibility(View.VISIBLE);
            setupOtherModeView();
            mapReady = true;
            panelVisible = true;
            initOtherMode();
        }
    }

    /** Lays out the panel of a mode built on this one (time-lapse) as it shows: its own buttons. */
    public void setupOtherModeView() {
        showDefaultButtons();
    }

    /** Starts what a mode built on this one shows first once its panel is up; the time-lapse mode's guide. */
    public void initOtherMode() {
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        missionHost.setLocked(active);
    }

    public final void addCameraPoint(GeoPoint latLng) {
        String label = formatFocusLabel(cameraPoints.size() + 1);
        WaypointSettings settings = this.flightPathConfig;
        if (settings.pitchMode == WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
            settings.pitchMode = WaypointMissionPitchMode.PITCH_INTERPOLATION_MODE;
        }

        mapManager.addMarker(label, latLng, drawable.obtainWayPointMarkerIcon(String.valueOf(cameraPoints.size() + 1), activity, "camera_point_drawable"), 0.0F);
        cameraPoints.put(label, CameraFocusPoint.fromLatLng(new LatLng(latLng.getLatitude(), latLng.getLongitude()), label));
        Handler aMapHandler = mainHandler;
        if (aMapHandler != null) {
            aMapHandler.post(() -> refreshMarkers());
        }
        Analytics.logEvent("add_interest");
        Analytics.INSTANCE.logEvent("Add camera point", null);
    }
    public LinearLayout extraLayout;

    public void onViewClick(View view) {
        if (WaypointMode.this.currentMapMode == MapMode.FlyAddPoint) {
            showErrorToast(activity, R.string.exit_flying_add_point);
            return;
        } else if (currentMapMode == MapMode.LockPoint) {
            if (view.getId() != R.id.btn_waypoint_type) {
                lockPointButton.setImageResource(R.mipmap.ic_lock_off);
            }
        }
        switch (view.getId()) {
            case R.id.draw_waypont:
                selectOnlyChild(waypointTypeSelector, view);
                waypointTypeSelector.setVisibility(View.GONE);
                pathView.setVisibility(View.VISIBLE);
                currentMapMode = MapMode.WayPoint;
                pathView.setDrawPathListener(this);
                Analytics.logEvent("add_path_waypoint");
                break;
            case R.id.btn_waypoint_type:
                hideOtherPanels(waypointTypeSelector);
                waypointTypeSelector.setVisibility(waypointTypeSelector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                waypointTypeSelector.requestLayout();
                waypointTypeSelector.invalidate();
                Analytics.logEvent("switch_marker");
                break;
            case R.id.import_shp:
                openShpFileChooser();
                break;
            case R.id.import_kml:
                showRouteModeDialog();
                break;
            case R.id.interest_point:
                selectOnlyChild(waypointTypeSelector, view);
                waypointTypeSelector.setVisibility(View.GONE);
                pathView.setVisibility(View.INVISIBLE);
                currentMapMode = MapMode.CameraPoint;
                Analytics.logEvent("switch_interest");
                break;
            case R.id.waypoint:
                selectOnlyChild(waypointTypeSelector, view);
                waypointTypeSelector.setVisibility(View.GONE);
                pathView.setVisibility(View.INVISIBLE);
                currentMapMode = MapMode.WayPoint;
                Analytics.logEvent("switch_waypoint");
                break;
            case R.id.lock_point:
                if (currentMapMode == MapMode.LockPoint) {
                    // Tapping the lock again leaves lock mode
                    onViewClick(waypointButton);
                    mapManager.setMapScreenMarkersDrag(true);
                } else {
                    selectOnlyChild(waypointTypeSelector, view);
                    waypointTypeSelector.setVisibility(View.GONE);
                    lockPointButton.setImageResource(R.mipmap.ic_lock_on);
                    currentMapMode = MapMode.LockPoint;
                    mapManager.setMapScreenMarkersDrag(false);
                }
                break;
            default:
                break;
        }
    }

    public void onModeIdle() {}

    @Override
    public void onCallback(String flightName, GeoPoint location) {
        mainHandler.post(() -> updateCameraPoint(flightName, location));
    }

    public final void addWaypoint(GeoPoint latLng, int heading, float pitch) {
        String waypointName = formatWaypointLabel(waypoints.size() + 1);
        String prevName = formatWaypointLabel(waypoints.size());
        RainbowLatLng rPoint = new RainbowLatLng(latLng.getLatitude(), latLng.getLongitude(),
                currentMapMode == MapMode.FlyAddPoint ? getAircraftHeight() : SettingsStore.getFloat("", 40.0F));
        TileInfo Waypoint = new TileInfo(new Waypoint2(rPoint.getLatitude(), rPoint.getLongitude(), (float) rPoint.getAltitude()), false, waypoints.size() + 1);
        Waypoint.getInfo().heading = heading;
        Waypoint.getInfo().gimbalPitch = pitch;
        if (mainHandler == null) {
            return;
        }
        waypoints.put(waypointName, Waypoint);
        mainHandler.post(() -> refreshHeadingsExcept(prevName, waypointName));
        if (waypoints.size() >= 3 && flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            String p1 = formatWaypointLabel(waypoints.size() - 1);
            String p2 = formatWaypointLabel(waypoints.size() - 2);
            String p3 = formatWaypointLabel(waypoints.size());
            DrawPathView.PathPoint[] paths = RainbowPathBuilder.INSTANCE.buildRainbowPath(mapManager, waypoints.get(p1), waypoints.get(p2), waypoints.get(p3), true);
            mapManager.addPath("waypoint_curvepath" + p1, paths);
        }
        int height;
        if (currentMapMode == MapMode.FlyAddPoint) {
            height = getAircraftHeight();
        } else {
            height = (int) SettingsStore.getFloat("", 40.0F);
        }
        int marker_height = height;
        if (UnitConverter.instance.isImperialUnit()) {
            marker_height = (int) UnitConverter.instance.mToFt(height);
        }
        mapManager.addMarker(waypointName, latLng, drawable.obtainWayPointMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), Waypoint.getInfo().heading);
        Analytics.logEvent("add_waypoint");
        Analytics.INSTANCE.logEvent("Add waypoint", null);
    }

    public void onWizardHelpClick(View view) {
        if (view.getId() == R.id.wizard_help) {
            TutorialManager.getInstance().show(activity);
            onSettingClick(view);
        }
    }

    public final void updateMapTypeLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) addPointEnterLayout.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, getMode() == RainbowMode.WAY_POINT ? R.id.waypoint_btn_map_type : R.id.preview_video);
        addPointEnterLayout.setLayoutParams(lp);
    }

    @Override
    public void addWaypointsFromPath(int spacing, int height) {
        if (pathPoints == null) {
            return;
        }
        Analytics.INSTANCE.logEvent("Draw path add waypoint", null);
        restoreDefaultView();
        List<Integer> turnIndexes = PathAnalyzer.INSTANCE.findKeyPoints(pathPoints);

        Bitmap aircraftIcon = drawable.tintBitmap(BitmapManager.scaleBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_aircraft), 1.0f / 3.0f), activity.getResources().getColor(R.color.waypoint_aircraft));
        List<WaypointMapMarker> markers = new LinkedList<>();
        GeoPoint lastLatLng = null;
        for (int i = 0; i < pathPoints.length; i++) {
            GeoPoint point = mapManager.getLatLngByPoint(new Point((int) pathPoints[i].getX(), (int) pathPoints[i].getY()));
            if (FlyZoneChecker.INSTANCE.isInsideAnyZone(point)) {
                showErrorToast(activity, R.string.nofly_zone_disable_add_waypoint);
                return;
            }
            if (spacing == 0) {
                // Without spacing only the ends and the turning points become waypoints
                if (i == 0 || i == (pathPoints.length - 1) || containsIndex(turnIndexes, i)) {
                    String waypointName = formatWaypointLabel(waypoints.size() + 1);
                    RainbowLatLng rPoint = new RainbowLatLng(point.getLatitude(), point.getLongitude(), height);
                    TileInfo Waypoint = new TileInfo(new Waypoint2(rPoint.getLatitude(), rPoint.getLongitude(), (float) rPoint.getAltitude()), false, waypoints.size() + 1);
                    waypoints.put(waypointName, Waypoint);
                    int marker_height = height;
                    if (UnitConverter.instance.isImperialUnit()) {
                        marker_height = (int) UnitConverter.instance.mToFt(height);
                    }
                    markers.add(new WaypointMapMarker(waypointName, point, drawable.obtainWayPointMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), aircraftIcon, Waypoint.getInfo().heading));
                }

            } else {
                if (point != null && (lastLatLng == null || DistanceUtils.distanceBetween(new LatLng(lastLatLng.getLatitude(), lastLatLng.getLongitude()), new LatLng(point.getLatitude(), point.getLongitude())) >= spacing)) {
                    String waypointName = formatWaypointLabel(waypoints.size() + 1);
                    RainbowLatLng rPoint = new RainbowLatLng(point.getLatitude(), point.getLongitude(), height);
                    TileInfo Waypoint = new TileInfo(new Waypoint2(rPoint.getLatitude(), rPoint.getLongitude(), (float) rPoint.getAltitude()), false, waypoints.size() + 1);
                    waypoints.put(waypointName, Waypoint);
                    lastLatLng = point;
                    int marker_height = height;
                    if (UnitConverter.instance.isImperialUnit()) {
                        marker_height = (int) UnitConverter.instance.mToFt(height);
                    }

                    markers.add(new WaypointMapMarker(waypointName, point, drawable.obtainWayPointMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), aircraftIcon, Waypoint.getInfo().heading));
                }
            }

        }
        refreshWaypointHeadings();
        for (WaypointMapMarker waypointMapMarker :
                markers) {
            waypointMapMarker.setRotateAngle(waypoints.get(waypointMapMarker.getMarkerName()).getPosition().heading);
        }
        mapManager.addMultipleWaypointMarker(markers);
        mapManager.updateAllWaypointDistance();
        missionHost.getFlightPathConfig().flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
    }

    @Override
    public boolean isFlyingNow() {
        if (active) {
            showErrorToast(activity, R.string.mission_executing);
            return true;
        }
        return false;
    }

    public final float computeTotalDistance() {
        TileInfo Waypoint = null;
        if (null != (Waypoint = (TileInfo) getWaypointMap().get(formatWaypointLabel(1)))) {
            if (Waypoint.getPosition() == null || aircraftLatLng == null) {
                return 0;
            }
            GeoPoint acl = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), aircraftLatLng, StringDecoder.decode("", 0xFB));
            float angle1 = (float) mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().bearingBetween(acl, Waypoint.getLocation());
            float rotationTime = mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.angleDifference(angle1, this.aircraftHeading) / mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getRotationSpeed();
            if (Waypoint.getFocusIndex() == 0) {
                return rotationTime;
            }
            return rotationTime + mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.angleDifference(angle1, Waypoint.getInfo().heading) / mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getRotationSpeed();
        }
        return 0;

    }

    public final void updateWaypointHeadings(boolean force, String expectWaypoint) {
        if (!force || waypoints == null || cameraPoints == null) return;
        List<TileInfo> Waypoints = new LinkedList<>(waypoints.values());
        List<CameraFocusPoint> focusPoints = new LinkedList<>(cameraPoints.values());
        TileInfo expect = null;
        if (!TextUtils.isEmpty(expectWaypoint)) {
            expect = waypoints.get(expectWaypoint);
        }
        this.focusPoints.clear();
        System.currentTimeMillis();
        if (flightPathConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
            for (TileInfo Waypoint : Waypoints) {
                if (expect != null && Waypoint != expect || Waypoints.size() <= 1) {
                    continue;
                }
                int index = Waypoints.indexOf(Waypoint) + 1;
                if (index < waypoints.size() && updateHeadingBetween(Waypoint, Waypoints.get(index))) {
                    refreshWaypointMarker(findWaypointCode(Waypoint));
                }
            }
        } else {
            Waypoint2 prev = null;
            CameraFocusPoint cameraFocusPoint = null;
            for (TileInfo Waypoint : Waypoints) {
                if (expect != null && Waypoint != expect) {
                    continue;
                }
                if (Waypoint.isFocusLocked()) {
                    // Aim at the nearest camera focus point
                    GeoPoint current = Waypoint.getPosition();
                    if (current == null)
                        continue;
                    float target = 0;
                    for (CameraFocusPoint target2 :
                            focusPoints) {
                        if (target2 == null || target2.latLng == null) continue;
                        float d = DistanceUtils.distanceBetween(new LatLng(current.getLatitude(), current.getLongitude()), target2.latLng);
                        if (target == 0 || d < target) {
                            target = d;
                            cameraFocusPoint = target2;
                        }
                    }
                    if (Waypoints.size() > 1) {
                        int index = Waypoints.indexOf(Waypoint) - 1;
                        if (index >= 0) {
                            prev = Waypoints.get(index).getWaypoint();
                        }
                    }
                    if (cameraFocusPoint != null) {
                        Waypoint.setFocusIndex(WaypointLabels.parseLastInt(cameraFocusPoint.getTitle()));
                        if (updateFocusHeading(target, prev, Waypoint.getWaypoint(), cameraFocusPoint)) {
                            refreshWaypointMarker(findWaypointCode(Waypoint));
                        }
                    } else {
                        refreshWaypointMarker(findWaypointCode(Waypoint));
                    }
                    prev = null;
                } else {
                    CameraFocusPoint focusPoint = getFocusPointByIndex(Waypoint.getFocusIndex());
                    if (focusPoint == null || Waypoint.getPosition() == null) {
                        continue;
                    }
                    float t = DistanceUtils.distance(Waypoint.getLocation(), focusPoint.toLocationPoint());
                    TileInfo pre = waypoints.get(formatWaypointLabel(Waypoint.getIndex() - 1));
                    if (pre != null) {
                        prev = pre.getWaypoint();
                    }
                    if (updateFocusHeading(t, prev, Waypoint.getWaypoint(), focusPoint)) {
                        refreshWaypointMarker(findWaypointCode(Waypoint));
                    }

                }
            }
        }
        updateMission();
    }

    @Override
    public boolean checkGpsFixed() {
        boolean gpsFixed = super.checkGpsFixed();
        if (gpsFixed) {
            return missionHost.canExecute();
        }
        return gpsFixed;

    }

    public final boolean updateHeadingBetween(TileInfo current, TileInfo next) {
        GeoPoint currentLocation = current.getLocation();
        GeoPoint nextLocation = next.getLocation();
        float distance = DistanceUtils.distance(currentLocation, nextLocation);
        double radian = (double) DistanceUtils.distance(new GeoPoint(nextLocation.getLatitude(), currentLocation.getLongitude()), nextLocation) / distance;
        double degree = Math.asin(radian);
        degree = Math.toDegrees(degree);
        int target = (int) degree;
        if (nextLocation.getLongitude() - currentLocation.getLongitude() < 0 && nextLocation.getLatitude() - currentLocation.getLatitude() >= 0) {
            target = -target;
        }
        if (nextLocation.getLongitude() - currentLocation.getLongitude() < 0 && nextLocation.getLatitude() - currentLocation.getLatitude() <= 0) {
            target = target - 180;
        }
        if (nextLocation.getLongitude() - currentLocation.getLongitude() >= 0 && nextLocation.getLatitude() - currentLocation.getLatitude() < 0) {
            target = 180 - target;
        }
        boolean fixed = !(mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.angleDifference(current.getInfo().heading, target) < 2);
        current.getInfo().heading = target;
        return fixed;
    }

    public final void onResumeFlightDialogAction(AreaPlanFlightRecord areaPlanFlightRecord, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            missionHost.resume(areaPlanFlightRecord);
            missionHost.importShp();
            FlyRecord.FlyRecordInfo record = new FlyRecord.FlyRecordInfo();
            record.setAction(FlyRecord.Action.ResumeFly);
            Intent intent = new Intent("save_fly_info");
            modeHost.onAction(intent, null, record);
        } else if (which == DialogAction.NEGATIVE) {
            missionHost.clear();
        } else if (which == DialogAction.NEUTRAL) {
            missionHost.stop();
        }
    }

    public void importFromUri(Uri uri, String ext) {
        showMissionListPanel(new ArrayList<>(), LocalMissionManager.MissionType.WAYPOINT_MISSION, MissionListPanel.CurrentInterface.Kmz);
        if (missionDialog == null) {
            return;
        }
        missionDialog.openDownloadedFile(uri, ext);
    }

    public final void drawKmlArea(KmlImportOptions kmlImportOptions, String name, int i) {
        if (kmlImportOptions == null || TextUtils.isEmpty(name)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (this.mainHandler != null) {
                this.mainHandler.post(() -> WaypointMode.this.drawKmlArea(kmlImportOptions, name, i));
                return;
            }
            return;
        }
        if (kmlPanel == null) {
            createRouteView();
        }
        KmlImportPolygon kmlImportPolygon = new KmlImportPolygon();
        kmlImportPolygon.setName(name);
        mapManager.drawKmlPolygon(kmlImportPolygon, kmlPanel.getColorForPosition(i, true), kmlPanel.getColorForPosition(kmlImportOptions.getLineColor(), false), kmlImportOptions.getLineWidth());
    }

    @Override
    public void onYawInput(int height) {
        if (routeType == RouteMode.WayPoint && missionHost.getFlightPathConfig().headingMode == RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            return;
        }
        super.onYawInput(height);
    }

    public final void updateWaypointFocus(TileInfo Waypoint, CameraFocusPoint currentTarget) {
        float distance = DistanceUtils.distance(Waypoint.getLocation(), currentTarget.toLocationPoint());
        TileInfo pre = waypoints.get(formatWaypointLabel(Waypoint.getIndex() - 1));
        updateFocusHeading(distance, pre == null ? null : pre.getWaypoint(), Waypoint.getWaypoint(), currentTarget);
    }

    /**
     * 检查后台的支付状态
     */
    public final void queryPayStatus(int altitude) {
        String paystate = "1";
        try {
            String androidId = getAndroidId(activity);
            String url = baseUrl + "clickfly=true&h=" + altitude + "&userid=" + getAndroidId(activity) + "&tradeid=0&paystate=" + paystate + "&bind=all&brand=" + Build.BRAND.toLowerCase();
            if (!TextUtils.isEmpty(androidId)) {
                try {
                    url = url + "" + Base64.encodeToString(androidId.getBytes("utf-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                }
            }

            String serial = SettingsStore.getString(PrefKeys.DEVICE_SERIAL, "");
            serial = "&serial=" + serial.toLowerCase();
            if (!TextUtils.isEmpty(serial)) {
                url = url + serial;
            }
            url = url + "" + mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.payStatus;
            if (FlyTracker.INSTANCE.isEnabled()) {
                url += "&simu=true";
            }

            byte[] result = NetUtils.fetchBytesByQuery(url);
            boolean unpaid = false;
            if (result != null && result.length > 0) {
                String decoded = Base64Codec.decode(new String(result));
                JSONObject jsonObject = new JSONObject(decoded);
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        jsonObject = jsonArray.getJSONObject(0);
                        paystate = jsonObject.has("paystate") ? jsonObject.getString("paystate") : "";
                        unpaid = TextUtils.isEmpty(paystate);
                        if (jsonObject.has("")) {
                            String r = jsonObject.getString("");
                            unpaid = unpaid && Integer.parseInt(r) >= 15;
                            if (unpaid) {
                                mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.payStatus = 1486;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void switchToCloudMode() {
        showMissionListPanel(new ArrayList<>(), LocalMissionManager.MissionType.WAYPOINT_MISSION, MissionListPanel.CurrentInterface.Cloud);
        if (missionDialog == null) {
            return;
        }
        missionDialog.setCloudOnlyMode(true);

    }

    public final void selectOnlyChild(ViewGroup viewGroup, View view) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (view != childAt) {
                childAt.setSelected(false);
            } else {
                childAt.setSelected(true);
            }
        }
    }

    @Override
    public void onCameraChange() {}
    public TextView progressText;

    public class WaypointMissionExecutor extends BaseMissionHandler {
        public int retryCount;

        public WaypointMissionExecutor() {
            this.retryCount = 1;
        }

        public void handleMissionEnd(int finishIndex, ErrorInfo error) {
            if (error == null) {
                WaypointMode.this.setWayPointState(WayPointState.FINISH);
                loadState();
            } else {
                WaypointMode.showExecutionError(WaypointMode.this, WaypointMode.getExecutionActivity(WaypointMode.this),
                        WaypointMode.getExecutionResActivity(WaypointMode.this).getResources().getString(R.string.executiom_finished)
                        + " error " + error.getDescription());
            }
        }

        public void startMissionWithConfig(BaseAreaMission areaPlan, String name, String coverPath, int routeType) {
            super.fillMissionInfo(areaPlan, name, coverPath, routeType);
        }

        public void saveMissionRecord(AreaPlanFlightRecord record) {
            WaypointMode.recordFlightStep(WaypointMode.this, record);
        }

        public void uploadWaypoints(int finishIndex) {
            // Calls the superclass startMission directly because this class's startMission calls back
            // into uploadWaypoints, and going through it here would recurse.
            super.startMission(finishIndex);
            Map<String, TileInfo> waypoints = WaypointMode.this.copyWaypointMap();
            int originalSize = waypoints.size();
            // Drops the labels before finishIndex so the uploaded mission starts at finishIndex.
            // Removals change the map returned by getWaypointMap().
            for (int i = 1; i < finishIndex; i++) {
                waypoints.remove(WaypointMode.this.formatWaypointLabel(i));
            }
            // The cap is 65535 on a V5 build and 99 otherwise.
            int maxSize = RainbowApp.isV5Build() ? 65535 : 99;
            // Worked example: with 150 waypoints, finishIndex 3 and a cap of 99, 148 remain after
            // the first loop. Labels 102 to 150 are then removed, leaving 3 to 101, which is 99
            // waypoints.
            if (waypoints.size() > maxSize) {
                // keep at most maxSize waypoints, starting at finishIndex
                for (int i = maxSize + finishIndex; i <= originalSize; i++) {
                    waypoints.remove(WaypointMode.this.formatWaypointLabel(i));
                }
            }
            // Path mode is on for area-path or linear configs, or whenever the pitch mode is not
            // PITCH_DISABLE_MODE.
            boolean isPathMode =
                    getFlightPathConfig() instanceof AreaPathMissionConfig || getFlightPathConfig() instanceof CaptureMissionConfig || getFlightPathConfig().pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE;
            // Each remaining waypoint's coordinate is replaced in place when offsetToAircraft
            // returns one, and the waypoint is flagged as converted. Every key here must also be
            // present in getWaypointMap(), which supplies the real point for waypointMap.
            for (String key : waypoints.keySet()) {
                TileInfo wp3 = waypoints.get(key);
                Waypoint2 coord = wp3.getWaypoint();
                GeoPoint2 newCenter = WaypointMode.this.offsetToAircraft(coord.position);
                if (newCenter != null) {
                    coord.position = newCenter;
                    wp3.setConverted(true);
                }
                TileInfo wp = waypoints.get(key);
                LatLng waypointPoint = new LatLng(wp.getLatitude(), wp.getLongitude());
                TileInfo wp2 = getWaypointMap().get(key);
                LatLng realPoint = new LatLng(wp2.getLatitude(), wp2.getLongitude());
                WaypointMode.this.waypointMap.put(waypointPoint, realPoint);
            }
            // An area-path host uses the configured flight altitude. Any other host uses the
            // flightAltitude of the finishIndex waypoint, which must exist. Both are clamped.
            float altitude = WaypointMode.this.missionHost instanceof AreaPathMode ? WaypointMode.this.clampAltitude((float) WaypointMode.this.getAreaPathConfig().getFlightAltitude()) : WaypointMode.this.clampAltitude(waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex)).getAltitude());
            // Must run before the config is built, because it changes the first uploaded waypoint.
            adjustAltitudeMap(waypoints, finishIndex);
            RainbowWaypointMissionFinishedAction finishedAction = getFlightPathConfig().finishedAction;
            // A loop flight always ends with NO_ACTION, whatever finish action is configured.
            if (getFlightPathConfig() instanceof SurroundMissionConfig) {
                finishedAction = RainbowWaypointMissionFinishedAction.NO_ACTION;
            }
            // altitudeOf falls back to 60.0 when the finishIndex waypoint is absent. The last
            // argument is false only when the host is a WaypointMissionExecutor.
            WaypointMissionConfig missionConfig = new WaypointMissionConfig(waypoints, altitudeOf(waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex))),
                getFlightPathConfig().autoFlightSpeed, isPathMode, finishedAction,
                    getFlightPathConfig().flightPathMode, getFlightPathConfig().headingMode, 15.0f, getFlightPathConfig().repeatTimes, buildMissionSettings(), altitude, !(WaypointMode.this.missionHost instanceof WaypointMissionExecutor));
            WaypointMissionController.INSTANCE.uploadMission(WaypointMode.getMissionActivity(WaypointMode.this), missionConfig, new WaypointMissionCallback() {
                @Override
                public void onExecutionFinish(ErrorInfo error) {
                    if (error == null) {
                        // Once the current index reaches or passes the host's waypoint count, it
                        // is reset to -1.
                        if (WaypointMode.getCurrentIndex(WaypointMode.this) >= WaypointMode.this.missionHost.getWaypointMap().size()) {
                            WaypointMode.setCurrentIndex(WaypointMode.this, -1);
                        }
                    }
                    if (WaypointMode.getCallbackHandler(WaypointMode.this) != null) {
                        // Finishing is posted to the handler and is skipped entirely when the
                        // handler is null.
                        WaypointMode.getCallbackPostHandler(WaypointMode.this).post(() -> finishMission(finishIndex, error));
                    }
                }

                private void notifyWaypointReached(int finishIndex) {
                    WaypointMissionExecutor.this.setIndex(finishIndex);
                }

                private void notifyProgress(int progress, int finishIndex2) {
                    WaypointMissionExecutor.this.onProgressUpdate(progress, finishIndex2);
                }

                private void finishMission(int finishIndex2, ErrorInfo error2) {
                    WaypointMissionExecutor.this.handleMissionEnd(finishIndex2, error2);
                    // missionRunning is cleared only after handleMissionEnd has run.
                    WaypointMode.this.missionRunning = false;
                    if (WaypointMode.this.missionList != null) {
                        WaypointMode.this.missionList.clear();
                    }
                }

                @Override
                public void onExecutionStart() {
                    if (WaypointMode.getStartHandler(WaypointMode.this) != null) {
                        WaypointMode.getStartPostHandler(WaypointMode.this).post(() -> notifyWaypointReached(finishIndex));
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (progress < WaypointMissionExecutor.this.getWaypointMap().size()) {
                        WaypointMode.this.nextWaypointIndex = progress + 1;
                    }
                    // On a V5 build the current index is used as is; otherwise it is shifted down
                    // by one. It is stored back only when the result is above 0.
                    int waypointIndex = RainbowApp.isV5Build() ? WaypointMode.getCurrentIndex(WaypointMode.this) : WaypointMode.getCurrentIndex(WaypointMode.this) - 1;
                    WaypointMissionExecutor.this.setSpeed(waypointIndex);
                    if (waypointIndex > 0) {
                        WaypointMode.setCurrentIndex(WaypointMode.this, waypointIndex);
                    }
                    if (WaypointMode.getStatusHandler(WaypointMode.this) != null) {
                        WaypointMode.getStatusPostHandler(WaypointMode.this).post(() -> {
                            notifyProgress(progress, finishIndex);
                        });
                        // missionRunning is set only when the status handler exists.
                        WaypointMode.this.missionRunning = true;
                    }
                }

                @Override
                public void onUploadResult(ErrorInfo error) {
                    if (error == null) {
                        WaypointMode.showUploadSuccess(WaypointMode.this, WaypointMode.getUploadActivity(WaypointMode.this), WaypointMode.this.getLoadSuccessResId());
                        WaypointMissionExecutor.this.stopPlanningInternal();
                    } else {
                        // retryCount starts at 1, so a failed upload is re-sent once. The reupload
                        // result comes back through this method, and by then the count is 0.
                        if (WaypointMissionExecutor.this.retryCount > 0) {
                            WaypointMode.showRetryMessage(WaypointMode.this, WaypointMode.getRetryActivity(WaypointMode.this),
                                    WaypointMode.getRetryResActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getLoadFailedResId()) + error.getDescription()
                                    + WaypointMode.getRetryLabelActivity(WaypointMode.this).getResources().getString(R.string.retry)
                                    + " " + WaypointMissionExecutor.this.retryCount);
                            WaypointMissionExecutor.this.retryCount--;
                            WaypointMissionController.INSTANCE.reupload(retryError -> retryUpload(retryError));
                        }
                        // This also runs for a failure that just triggered a retry.
                        if (WaypointMode.getFailureHandler(WaypointMode.this) != null) {
                            WaypointMode.getFailurePostHandler(WaypointMode.this).post(() -> restartMission());
                        }
                        Map params = new HashMap<>();
                        params.put("Mode name", "Waypoint");
                        params.put("Reason", "WaypointMission upload failed, error: " + error.getDescription());
                        EventTracker.INSTANCE.trackEvent("Fly fail", params);
                    }
                }

                @Override
                public void onUploadFailed(ErrorInfo error) {
                    WaypointMode.showError(WaypointMode.this, WaypointMode.getErrorActivity(WaypointMode.this), WaypointMode.getResourceActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getLoadFailedResId()) + error.getDescription());
                }

                private void retryUpload(ErrorInfo error) {
                    onUploadResult(error);
                }

                private void restartMission() {
                    WaypointMissionExecutor.this.loadState();
                }
            });
            // Restores the single retry allowance for the next upload.
            this.retryCount = 1;
        }

        @Override
        public boolean saveFlightRecord(AreaPlanFlightRecord record) {
            FlightControllerHelper aircraftController = FlightControllerHelper.INSTANCE;
            // Records are never accepted while the flight controller reports the aircraft flying.
            if (aircraftController.getFlightControllerState() != null && aircraftController.getFlightControllerState().isAirborne()) {
                return false;
            }
            if (isFlightRunning()) {
                return this.handleRecordRunning(record);
            }
            return this.handleRecordIdle(record);
        }

        public boolean handleRecordRunning(AreaPlanFlightRecord record) {
            if (!super.saveFlightRecord(record)) {
                return false;
            }
            saveMissionRecord(record);
            return true;
        }

        public boolean handleRecordIdle(AreaPlanFlightRecord record) {
            // In NONE or STOP the record is saved. Any other state is routed by state and returns
            // true without saving.
            if (!(WayPointState.NONE == WaypointMode.this.waypointState || WayPointState.STOP == WaypointMode.this.waypointState)) {
                if (WayPointState.PAUSE == WaypointMode.this.waypointState) {
                    WaypointMode.onFlightPause(WaypointMode.this);
                } else if (WayPointState.FLIGHT == WaypointMode.this.waypointState) {
                    WaypointMode.onFlightResume(WaypointMode.this);
                } else if (WaypointMode.this.active) {
                    WaypointMode.showStatus(WaypointMode.this, WaypointMode.getFinishActivity(WaypointMode.this), R.string.mission_executing);
                }
                return true;
            }
            saveMissionRecord(record);
            return true;
        }

        // starts the uploaded mission after a short delay
        public final void stopPlanningInternal() {
            // The mission starts 3000 ms after a successful upload. Nothing is posted if the poll
            // handler is null.
            if (WaypointMode.getPollHandler(WaypointMode.this) != null) {
                WaypointMode.getPollPostHandler(WaypointMode.this).postDelayed(() -> {
                    startMissionIfIdle();
                }, 3000L);
            }
        }

        public final void handleStartError(ErrorInfo error) {
            if (error != null) {
                Log.d("waypoint", error.getDescription());
                Map params = new HashMap<>();
                params.put("Mode name", "Waypoint");
                params.put("Reason", error.getDescription());
                EventTracker.INSTANCE.trackEvent("Fly fail", params);
                WaypointMode.showStartError(WaypointMode.this, WaypointMode.getStartErrorActivity(WaypointMode.this), WaypointMode.getStartErrorResActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getStartFailedResId()) + error.getDescription());
            }
        }

        public final void onStartResult(ErrorInfo error) {
            WaypointMode.getStartErrorHandler(WaypointMode.this).post(() -> handleStartError(error));
        }

        public final void startMissionIfIdle() {
            WaypointMissionController controller = WaypointMissionController.INSTANCE;
            // Skips the start when the controller is already executing, so a late delayed start
            // cannot issue a second one.
            if (!controller.isExecuting()) {
                controller.startMission(error -> onStartResult(error));
            }
        }

        @Override
        public void setSpeed(int finishIndex) {
            Map<String, TileInfo> waypoints = getWaypointMap();
            // The unfiltered map is stored before any filtering; only ControlManager gets the
            // filtered map.
            WaypointMode.this.waypoints = waypoints;
            // A curved path hands ControlManager only the waypoints chosen by
            // filterWaypoints(finishIndex).
            if (getFlightPathConfig().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypoints = WaypointMode.this.filterWaypoints(finishIndex);
            }
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setWaypointMap(waypoints);
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setFocusPoints(WaypointMode.this.cameraPoints);
        }

        @Override
        public void startMission(int progress) {
            // A running flight only updates progress. Otherwise the remaining waypoints are
            // re-uploaded from this index.
            if (isFlightRunning()) {
                updateRunningProgress(progress);
            } else {
                uploadWaypoints(progress);
            }
            // The altitude text is refreshed on both paths.
            syncAltitude(progress);
        }

        public void updateRunningProgress(int progress) {
            super.startMission(progress);
            WaypointMode.updateIndex(WaypointMode.this, progress);
        }

        public final void syncAltitude(int i) {
            int altitude = 0;
            // Any failure reading the waypoint leaves the shown altitude at 0. The altitude is
            // truncated to an int.
            try {
                Map<String, TileInfo> map = getWaypointMap();
                if (map != null && map.size() > 0 && map.get(WaypointMode.this.formatWaypointLabel(i)) != null) {
                    altitude = (int) map.get(WaypointMode.this.formatWaypointLabel(i)).getAltitude();
                }
            } catch (Exception e) {
            }
            WaypointMode.setAltitudeText(WaypointMode.this, altitude);
        }

        public void onProgressUpdate(int progress, int finishIndex) {
            if (progress < getWaypointMap().size()) {
                WaypointMode.this.nextWaypointIndex = progress + 1;
                // Worked example: progress 2 and finishIndex 3 give a next index of 3 and
                // shownIndex 6. Waypoint 4 is highlighted and the text reads "5/" followed by the
                // waypoint count.
                int shownIndex = WaypointMode.this.nextWaypointIndex + finishIndex;
                WaypointMode.this.onIndexChanged(shownIndex - 2);
                WaypointMode.this.progressText.setText(shownIndex - 1 + "/" + getWaypointMap().size());
            }
        }

        public final DroneInfo buildMissionSettings() {
            return new DroneInfo(ProductHelper.instance.getCurrentModel());
        }

        public boolean isFlightRunning() {
            // True when the app flies the route itself (its executor's waypoint reports lock the
            // camera) or the brand check passes; an uploaded route is flown by the aircraft.
            return WaypointMode.this.isCameraLocked || RainbowApp.isDjiBrand() || WaypointMode.isActiveFlight(WaypointMode.this);
        }

        @Override
        public void loadState() {
            // The running path stops timelines and resets locally. The other path first stops the
            // uploaded mission on the controller.
            if (isFlightRunning()) {
                startFlightAfterStop();
            } else {
                stopUploadedMission();
            }
        }

        public void startFlightAfterStop() {
            // The timeline is stopped before its listeners are removed, and both happen before the
            // state reset.
            super.loadState();
            if (WaypointMode.this.active) {
                WaypointMode.showMissionError(WaypointMode.this, WaypointMode.getResumeActivity(WaypointMode.this), WaypointMode.this.getFinishTipResId());
            }
            TimelineController timelineController = TimelineController.instance;
            timelineController.stopTimeline();
            timelineController.removeAllListeners();
            stopAllAndReset();
        }

        public final void stopAllAndReset() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().stopAll();
            // Pending message 1 and everything queued on the stop handler are dropped, so none of
            // it runs after the reset.
            WaypointMode.this.timerHandler.removeMessages(1);
            if (WaypointMode.getStopHandler(WaypointMode.this) != null) {
                WaypointMode.getStopRemoveHandler(WaypointMode.this).removeCallbacksAndMessages(null);
            }
            WaypointMode.this.setWayPointState(WayPointState.STOP);
            WaypointMode.setStartIcon(WaypointMode.this, R.mipmap.ic_mission_start);
            WaypointMode.this.setActive(false);
            // Tap time, next index, spacing and last index return to their start values of 0, 0, 1
            // and -1.
            WaypointMode.this.lastTapTime = 0L;
            WaypointMode.this.nextWaypointIndex = 0;
            WaypointMode.this.pointSpacing = 1;
            WaypointMode.this.lastIndex = -1;
        }

        public void stopUploadedMission() {
            super.loadState();
            WaypointMissionController.INSTANCE.stopMission(error -> onMissionStatus(error));
        }

        public final void onMissionStatus(ErrorInfo error) {
            // When the finish handler is null, nothing is posted and stopAllAndReset does not run.
            if (WaypointMode.getFinishHandler(WaypointMode.this) == null) {
                return;
            }
            WaypointMode.getStopUiHandler(WaypointMode.this).post(() -> onMissionStopped(error));
        }

        public final void onMissionStopped(ErrorInfo error) {
            // The listener is cleared before the status is shown, so no further controller events
            // reach this mode.
            WaypointMissionController.INSTANCE.clearListener();
            if (WaypointMode.this.active) {
                // The message appends either the success text or the error description.
                WaypointMode.showStopStatus(WaypointMode.this, WaypointMode.getStopActivity(WaypointMode.this), WaypointMode.getStopResActivity(WaypointMode.this).getResources().getString(R.string.mission_stop) + (error == null ? WaypointMode.getSuccessActivity(WaypointMode.this).getResources().getString(R.string.successful) : error.getDescription()));
                Analytics.logEvent("stop");
            }
            stopAllAndReset();
        }

        @Override
        public Map<String, TileInfo> getWaypointMap() {
            return WaypointMode.this.waypoints;
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            // Only the non-running path switches to FLIGHT and the pause icon.
            if (!isFlightRunning()) {
                WaypointMode.setStartIcon(WaypointMode.this, R.mipmap.ic_waypoint_pause);
                WaypointMode.this.setWayPointState(WayPointState.FLIGHT);
            }
        }

        public void prepare() {
        }

        public boolean isExecutingDirectly() {
            return isFlightRunning();
        }

        @Override
        public void onResume() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionConfig(getFlightPathConfig());
        }

        public double altitudeOf(TileInfo wp) {
            // 60.0 is the fallback altitude when no waypoint is given.
            return wp != null ? wp.getAltitude() : 60.0d;
        }

        public void adjustAltitudeMap(Map<String, TileInfo> waypoints, int finishIndex) {
            // Only V5 builds adjust the map. Off a running flight, the finishIndex waypoint's
            // corner radius is forced to 0.
            if (!RainbowApp.isV5Build()) {
                return;
            }
            if (!isFlightRunning()) {
                waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex)).getWaypoint().radius = 0.0f;
            }
        }
    }
    public RelativeLayout missionInfoLayout;
    public LinearLayout topToolLayout;
    public LinearLayout bottomToolLayout;
    public ImageButton redoButton;
    public LinearLayout returnHomeLayout;
    public LinearLayout statsLayout;
    public TextView photoCountText;

    public class LandPatchEditor extends BaseMissionHandler {
        public long lastCheckTime = 0L;
        public final int maxMarkers;
        public Bitmap endBitmap;
        public Bitmap startBitmap;

        public LandPatchEditor() {
            maxMarkers = 20;
            endBitmap = BitmapFactory.decodeResource(contextForEndIcon(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_end);
            startBitmap = BitmapFactory.decodeResource(contextForStartIcon(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_start);
        }

        @Override
        public void loadMission(MissionSource missionSource) {
            applyLandPatchMission((LandPatchMission) missionSource);
        }

        public final KmlImportOptions getStopTipText() {
            return (KmlImportOptions) getFlightPathConfig();
        }

        public final String toMissionJson(String name, String coverPath) {
            return new Gson().toJson(buildMission(name, coverPath), RainbowLandPatchMission.class);
        }

        public final RainbowLandPatchMission buildMission(String name, String coverPath) {
            RainbowLandPatchMission result = new RainbowLandPatchMission();
            try {
                KmlImportOptions landPatchConfig = getStopTipText();
                fillMissionInfo(result, name, coverPath, getMissionType().ordinal());
                result.setLabel(landPatchConfig.getLabel());
                result.setLoopEnabled(landPatchConfig.isLoopEnabled());
                result.setPhotoCount(landPatchConfig.getPhotoCount());
                result.setLineCount(landPatchConfig.getLineCount());
                result.setSpeedLevel(landPatchConfig.getSpeedLevel());
                result.setShootMode(landPatchConfig.getShootMode());
                result.setGimbalMode(landPatchConfig.getGimbalMode());
                result.setExtraParams(landPatchConfig.getExtraParams());
                result.setAircraftTurn(landPatchConfig.isAircraftTurn());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String toJson(String name, String coverPath) {
            return toMissionJson(name, coverPath);
        }

        public WaypointSettingsDialog canStartMission() {
            if (waypointSettingsDialog == null) {
                waypointSettingsDialog = new WaypointSettingsDialog(contextForSettingsDialog(WaypointMode.this));
                waypointSettingsDialog.setRootView(rootView);
                waypointSettingsDialog.initContent();
                waypointSettingsDialog.setCallback((closed, rotate, photoCount, lineCount, speedLevel, shootMode, gimbalMode) -> {
                    updateLandPatchConfig(closed, rotate, photoCount, lineCount, speedLevel, shootMode, gimbalMode);
                });
            }
            return waypointSettingsDialog;
        }

        public final void updateLandPatchConfig(boolean closed, boolean rotate, int photoCount, int lineCount, int speedLevel, int shootMode, int gimbalMode) {
            KmlImportOptions landPatchConfig = getStopTipText();

            if (landPatchConfig.isLoopEnabled() != closed
                    || landPatchConfig.getPhotoCount() != photoCount
                    || landPatchConfig.getLineCount() != lineCount
                    || landPatchConfig.getSpeedLevel() != speedLevel
                    || landPatchConfig.getShootMode() != shootMode
                    || landPatchConfig.getGimbalMode() != gimbalMode) {

                landPatchConfig.setLoopEnabled(closed);
                landPatchConfig.setPhotoCount(photoCount);
                landPatchConfig.setLineCount(lineCount);
                landPatchConfig.setSpeedLevel(speedLevel);
                landPatchConfig.setShootMode(shootMode);
                landPatchConfig.setGimbalMode(gimbalMode);
                loadKml(landPatchConfig,
                        LocalMissionManager.getInstance(contextForConfigChange(WaypointMode.this)).getLandPatchDir(), true);
            }

            if (landPatchConfig.isAircraftTurn() != rotate) {
                if (rotate) {
                    // 航线线段长度小于 20 米时提示
                    double minDistance = CoordinateUtils.minDistanceBetweenSegments(landPatchConfig.getPatches());
                    if (minDistance < 20.0) {
                        ToastHelper.INSTANCE.showResTextWithDuration(cn.rainbow.drone.R.string.auto_record_tips, 1);
                    }
                }
                landPatchConfig.setAircraftTurn(rotate);
            }
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LAND_PATCH_MISSION;
        }

        @Override
        public String getMissionName() {
            if (TextUtils.isEmpty(sourceName)) {
                return getStopTipText().getName();
            }
            return sourceName;
        }

        @Override
        public boolean saveFlightRecord(AreaPlanFlightRecord item) {
            return true;
        }

        public void pauseRecording() {
            canStartMission().setMissionConfig(getStopTipText());
            canStartMission().show();
        }

        public void startRecording() {
            KmlImportOptions landPatchConfig = getStopTipText();
            LandPatchItemInfo info = landPatchConfig.getCurrentItem();
            if (info != null) {
                MissionExecutionTime latestTime = info.getLatestExecutionTime();
                if (latestTime != null && latestTime.getEndTime() == 0) {
                    latestTime.setEndTime(System.currentTimeMillis());
                    drawKmlArea(landPatchConfig, info.getName(), landPatchConfig.getShootMode());
                }
                refreshMissionOnThread(getMissionName(), true);
            }
        }

        @Override
        public void onMarkerClick(String markerId) {
            MissionExecutionTime latestTime;
            if (TextUtils.isEmpty(markerId)) {
                return;
            }
            if (FlightControllerHelper.INSTANCE.isControllerMissing() && !isTrialActive()) {
                ToastHelper.INSTANCE.showResTextWithDuration(cn.rainbow.drone.R.string.connect_warn, 1);
                return;
            }
            KmlImportOptions landPatchConfig = getStopTipText();
            String targetLandPatchName;
            int type;// 1 进入地块
            if (markerId.startsWith("land_patch_centroid_start-")) {
                type = 1;
                targetLandPatchName = markerId.substring("land_patch_centroid_start-".length());
                CameraController.INSTANCE.setExpandDirectoryName(targetLandPatchName, null);
                drawKmlArea(landPatchConfig, targetLandPatchName, landPatchConfig.getLineCount());
            } else if (markerId.startsWith("land_patch_centroid_end-")) {
                type = 0;// 0 退出地块
                targetLandPatchName = markerId.substring("land_patch_centroid_end-".length());
                drawKmlArea(landPatchConfig, targetLandPatchName, landPatchConfig.getShootMode());
            } else {
                return;
            }

            // 点击地块标记时，检查之前是否有进行的任务，如果有，则强制结束
            LandPatchItemInfo previousItem = landPatchConfig.getCurrentItem();
            if (previousItem != null && !previousItem.getName().equals(targetLandPatchName)) {
                MissionExecutionTime previousLatestTime = previousItem.getLatestExecutionTime();
                if (previousLatestTime != null && previousLatestTime.getEndTime() == 0) {
                    previousLatestTime.setEndTime(System.currentTimeMillis());
                    drawKmlArea(landPatchConfig, previousItem.getName(), landPatchConfig.getShootMode());
                }
            }

            LandPatchItemInfo currentItem = landPatchConfig.getItem(targetLandPatchName);
            if (currentItem == null) {
                currentItem = new LandPatchItemInfo(targetLandPatchName);
                landPatchConfig.putItem(targetLandPatchName, currentItem);
            }
            landPatchConfig.setCurrentItem(currentItem);

            latestTime = currentItem.getLatestExecutionTime();
            if (latestTime == null || (latestTime.getStartTime() != 0 && latestTime.getEndTime() != 0)) {
                latestTime = currentItem.addMissionExecutionTime();
            }

            if (type == 1) {
                latestTime.setStartTime(System.currentTimeMillis());
            } else {
                latestTime.setEndTime(System.currentTimeMillis());
            }
            refreshMissionOnThread(getMissionName(), true);

            Bitmap bitmap = null;
            String newMarkerId = null;
            if (type == 1) {
                bitmap = endBitmap;
                newMarkerId = "land_patch_centroid_end-" + targetLandPatchName;
                latestTime.setStartTime(System.currentTimeMillis());
            } else {
                bitmap = startBitmap;
                newMarkerId = "land_patch_centroid_start-" + targetLandPatchName;
                latestTime.setEndTime(System.currentTimeMillis());
            }
            mapForCentroidMarker(WaypointMode.this).addMarker(newMarkerId, null, bitmap, 0.0F);
        }

        public void onCameraStateChanged(CameraStateInfo cameraMode) {
            if (cameraMode.isCaptured() && getStopTipText().isAircraftTurn()) {
                KmlImportOptions landPatchConfig = getStopTipText();
                LandPatchItemInfo currentItem = landPatchConfig.getCurrentItem();
                if (currentItem != null) {
                    currentItem.setShootComplete(true);
                }
            }
        }

        @Override
        public void onMapClick(GeoPoint amapLocation) {

        }

        @Override
        public void onFlightStateChanged(AircraftStatus aircraftLocation) {
            super.onFlightStateChanged(aircraftLocation);
            if (!getStopTipText().isAircraftTurn()) {
                return;
            }
            // 每秒最多检查一次
            if (System.currentTimeMillis() - 1000L > lastCheckTime) {
                lastCheckTime = System.currentTimeMillis();
                KmlImportOptions landPatchConfig = getStopTipText();
                if (!CoordinateUtils.isValidGeoPoint(locationForPatchCheck(WaypointMode.this)) || landPatchConfig.getPatches().isEmpty()) {
                    return;
                }
                String targetLandPatchName = CoordinateUtils.findNearestRouteName(locationForPatchLookup(WaypointMode.this), landPatchConfig.getPatches());
                if (TextUtils.isEmpty(targetLandPatchName)) {
                    return;
                }
                LandPatchItemInfo item = landPatchConfig.getItem(targetLandPatchName);
                if (item == null) {
                    // 如果不存在，则创建一项任务，记录执行信息
                    item = new LandPatchItemInfo(targetLandPatchName);
                    landPatchConfig.putItem(targetLandPatchName, item);
                }
                LandPatchItemInfo previousItem = landPatchConfig.getCurrentItem();
                if (previousItem != null && previousItem.getName().equals(targetLandPatchName)) {
                    MissionExecutionTime latestTime = item.getLatestExecutionTime();
                    latestTime.setEndTime(System.currentTimeMillis());
                } else {
                    if (previousItem != null) {
                        // 强制将上次任务结束时间更新
                        MissionExecutionTime previousLatestTime = previousItem.getLatestExecutionTime();
                        if (previousLatestTime != null && previousLatestTime.getEndTime() == 0) {
                            previousLatestTime.setEndTime(System.currentTimeMillis());
                        }

                        if (previousItem.isShootComplete()) {
                            drawKmlArea(landPatchConfig, previousItem.getName(), landPatchConfig.getShootMode());
                            refreshMissionOnThread(getMissionName(), true);
                        }
                    }
                    MissionExecutionTime latestTime = item.addMissionExecutionTime();
                    latestTime.setStartTime(System.currentTimeMillis());
                }
                landPatchConfig.setCurrentItem(item);
            }
        }

        @Override
        public void stopMission() {

        }

        @Override
        public Map getWaypointMap() {
            return waypoints;
        }

        public final void applyLandPatchMission(LandPatchMission missionSource) {
            resetMapOverlays();
            updateMissionSource(missionSource);
            KmlImportOptions landPatchConfig = getStopTipText();
            landPatchConfig.setPatchName(missionSource.getPatchName());
            landPatchConfig.setLoopEnabled(missionSource.isBoundaryClosed());
            landPatchConfig.setPhotoCount(missionSource.getRowCount());
            landPatchConfig.setSpeedLevel(missionSource.getLineSpacing());
            landPatchConfig.setShootMode(missionSource.getPatchHeight());
            landPatchConfig.setLineCount(missionSource.getColumnCount());
            landPatchConfig.setGimbalMode(missionSource.getPatchWidth());
            landPatchConfig.setExtraParams(missionSource.getExtraParams());
            landPatchConfig.setAircraftTurn(missionSource.isAutoRotate());
            loadKml(landPatchConfig,
                    LocalMissionManager.getInstance(contextForMissionImport(WaypointMode.this)).getLandPatchDir(), true);
        }

        @Override
        public void applyRoute(KmlImportShapes shapes, boolean flag) {

        }

        @Override
        public WaypointSettings getDefaultConfig() {
            return getFlightPathConfig();
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return routeConfig;
        }

        public boolean isEditable() {
            return true;
        }
    }


    public class CloudPlanMode extends WaypointMissionExecutor {

        public CloudMission cloudMission;

        public void startRecording() {
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return cloudMission.getMissionType();
        }

        @Override
        public String toJson(String mode, String tag) {
            return cloudMission.getName();
        }

        @Override
        public void loadMission(MissionSource mission) {
            if (mission == null || !(mission instanceof CloudMission)) {
                return;
            }
            cloudMission = (CloudMission) mission;
            if (TextUtils.isEmpty(cloudMission.getWebScanLine())) {
                MissionCloudClient download = new MissionCloudClient();
                download.reportMissionAsync(cloudMission.getWebMission(), (s) -> {
                    onNameResolved((String) s);
                    return null;
                });
            } else {
                loadPathPoints(cloudMission.getWebScanLine());
            }
        }

        public final Void onNameResolved(String name) {
            if (!TextUtils.isEmpty(name)) {
                loadPathPoints(name);
            }
            return null;
        }

        public final void resolveAndRun(Function0<Void> action) {
            if (cloudMission != null) {
                if (TextUtils.isEmpty(cloudMission.getWebWaypoints())) {
                    MissionCloudClient download = new MissionCloudClient();
                    download.reportMissionStatusAsync(cloudMission.getWebMission(), (s) -> {
                        onNameResolvedThen(action, (String) s);
                        return null;
                    });
                } else {
                    postMission(cloudMission.getWebWaypoints(), action);
                }
            }
        }

        @Override
        public boolean hasChanges() {
            return true;
        }

        @Override
        public GeoPoint getCurrentPosition() {
            return null;
        }

        public final Void onNameResolvedThen(Function0<Void> action, String name) {
            if (!TextUtils.isEmpty(name)) {
                postMission(name, action);
            }
            return null;
        }

        public final void loadPathPoints(String webUrl) {

            List<GeoPoint> accessPoints = cloudMission.buildMission(webUrl)
                    .convertWaypoints(WaypointMode.getMapManager(WaypointMode.this).getCoordinateType());
            if (WaypointMode.getUiHandler(WaypointMode.this) != null && accessPoints.size() > 0) {
                WaypointMode.getPostHandler(WaypointMode.this).post(() -> applyPathPoints(accessPoints));
            }
        }

        public final void postMission(String webUrl, Function0<Void> action) {
            if (!TextUtils.isEmpty(webUrl) && WaypointMode.getDelayHandler(WaypointMode.this) != null) {
                WaypointMode.getPostHandler2(WaypointMode.this).post(() -> sendMission(webUrl, action));
            }
        }

        public final void applyPathPoints(List<GeoPoint> accessPoints) {
            getFlightPathConfig().coordinateSystem = "cloud";
            restoreWaypointIndex(cloudMission.getLastMissionIndex());
            WaypointMode.getMapDrawer(WaypointMode.this).addLine("area_plan_line", accessPoints);
            WaypointMode.moveCameraTo(WaypointMode.this, accessPoints.get(0));
        }

        public final void sendMission(String name, Function0<Void> action) {
            cloudMission.fillMission(name, getFlightPathConfig(), WaypointMode.getDialogActivity(WaypointMode.this),
                    waypoints, cameraPoints,
                    WaypointMode.getCoordinateProvider(WaypointMode.this).getCoordinateType());
            if (action != null && super.hasChanges()) {
                action.invoke();
            }
        }

        public void finishMission() {
        }

        @Override
        public void onMarkerClick(String annotationId) {
        }

        @Override
        public void onMarkerDragEnd(String annotationId, GeoPoint newPosition) {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void onMapClick(GeoPoint point) {
        }

        public void releaseResources() {
        }

        public WaypointSettings getWaypointSettings() {
            return missionState;
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return missionState;
        }

        @Override
        public void reset() {
        }

        @Override
        public void applyRoute(KmlImportShapes values, boolean waypointChanged) {
        }

        public void pauseRecording() {
        }

        /** The start button's record: the web route's waypoints are fetched first, then it starts as a waypoint route. */
        @Override
        public boolean saveFlightRecord(AreaPlanFlightRecord record) {
            resolveAndRun(() -> {
                resumeFlight(record);
                return null;
            });
            return true;
        }

        public final Void resumeFlight(AreaPlanFlightRecord record) {
            super.saveFlightRecord(record);
            return null;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Map getWaypointMap() {
            return waypoints;
        }

        @Override
        public boolean isSaved() {
            return false;
        }

        public CloudPlanMode() {
            super();
        }
    }


    public class AreaPathMode extends WaypointMissionExecutor {
        /** The mode this route host belongs to (the guide tips of its panel are shown by it). */
        public final WaypointMode mode = WaypointMode.this;

        @Override
        public WaypointSettings getFlightPathConfig() {
            return WaypointMode.this.areaPathConfig;
        }

        @Override
        public Map getWaypointMap() {
            return ((AreaPathMissionConfig) getFlightPathConfig()).getWaypointMap();
        }

        @Override
        public int getWaypointCount() {
            return ((AreaPathMissionConfig) getFlightPathConfig()).getWaypointMap().size();
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            // loadState removes pending messages with this same what value, so the two calls
            // must keep using the same number.
            WaypointMode.this.timerHandler.sendEmptyMessage(2);
            WaypointMode.this.flyPictureLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void loadState() {
            super.loadState();
            WaypointMode outer = WaypointMode.this;
            // While the area is locked, vertices and edges are not redrawn here; onLockChanged
            // redraws them when it is unlocked.
            if (!outer.isLocked) {
                WaypointMode.refreshAreaVertices(outer, ((AreaPathMissionConfig) getFlightPathConfig()).getVertices());
                WaypointMode.refreshAreaLines(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig()).getVertices());
            }
            // -1 means no waypoint has been reached; refresh shows it as the left side of the
            // counter.
            outer.lastIndex = -1;
            outer.timerHandler.removeMessages(2);
        }

        public void copyMissionToConfig(AreaPlanMission mission, AreaPathMissionConfig config) {
            WaypointMode.applyMissionMeta(WaypointMode.this, mission);

            config.setMissionName(mission.getName());
            // Null enum fields in the mission leave the config's current values in place, so
            // fillMissionFields can still call getValue on them.
            if (mission.getShootingAngle() != null) {
                config.setShootingAngle(mission.getShootingAngle());
            }
            if (mission.getCaptureMode() != null) {
                config.setCaptureMode(mission.getCaptureMode());
            }
            if (mission.getFlightCourseMode() != null) {
                config.setFlightCourseMode(mission.getFlightCourseMode());
            }
            config.setFlightSpeed(mission.getFlightSpeed());
            config.setFlightAltitude(mission.getFlightAltitude());

            config.setFrontOverlapRatio(mission.getFrontOverlapRation());
            config.setSideOverlapRatio(mission.getSideOverlapRatio());
            config.setMainCourseAngle(mission.getMainCourseAngle());
            config.setGimbalPitch(mission.getGimbalPitch());
            config.setFinishedAction(WaypointMode.this.getFinishedAction(mission.getFinishedAction()));
            // A zero shutter interval is read as unset and replaced by 3.0 seconds, which keeps
            // the divisor in countCaptures away from zero when speed is also nonzero.
            config.setShutterInterval(mission.getShutterIntv() == 0.0 ? 3.0 : mission.getShutterIntv());
            config.toStartPointSpeed = mission.getToStartPointSpeed();
            // A null outline becomes an empty list, so readers of the config never see null here.
            if (mission.getOutlinePoints() != null) {
                config.setOutlinePoints(mission.getOutlinePoints());
            } else {
                config.setOutlinePoints(new LinkedList<>());
            }
        }

        @Override
        public void loadMission(MissionSource source) {
            final AreaPlanMission areaPlanMission = (AreaPlanMission) source;
            // The config must be filled before the mission is applied.
            loadAreaPlanMission(areaPlanMission);
            applyAreaPlanMission(areaPlanMission);
        }

        /** The loaded mission, with copies of its points, becomes the current one. */
        public void applyAreaPlanMission(AreaPlanMission missionSource) {
            if (missionSource.getPoints() == null) {
                return;
            }
            List<GeoPoint> points = new ArrayList<>();
            for (int i = 0; i < missionSource.getPoints().size(); i++) {
                GeoPoint point = (GeoPoint) missionSource.getPoints().get(i);
                points.add(new GeoPoint(point.getLatitude(), point.getLongitude()));
            }
            missionSource.setPoints(points);
            WaypointMode.this.currentMission = missionSource;
        }

        @Override
        public void setMissionData(MissionSource missionSource) {
            applyAreaPlanMission((AreaPlanMission) missionSource);
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.AREA_PLAN_MISSION;
        }

        @Override
        public String getMissionName() {
            String areaName = ((AreaPathMissionConfig) getFlightPathConfig()).getAreaName();
            if (areaName == null || areaName.isEmpty() || areaName.equals("Mission")) {
                return super.getMissionName();
            }
            return areaName;
        }

        @Override
        public boolean hasChanges() {
            return getWaypointMap().size() > 0;
        }

        /** Flying add point may start only while no area is drawn. */
        @Override
        public boolean isSaved() {
            if (((AreaPathMissionConfig) getFlightPathConfig()).getVertices().size() != 0) {
                WaypointMode.showRegionExistsTip(WaypointMode.this, WaypointMode.getRegionExistsContext(WaypointMode.this), R.string.region_already_exists);
                return false;
            }
            return true;
        }

        /** Hides the vertex markers while the area is locked; unlocking draws them again. */
        public static void resetPoints(AreaPathMode mode) {
            mode.clearAllMarkers();
        }

        /** Deletes the vertex the panel has selected, while the area keeps more than three. */
        public void removeVertexMarker(String latLng) {
            if (isFlyingNow()) return;
            Map<Integer, GeoPoint> trimmed = ((AreaPathMissionConfig) getFlightPathConfig()).getVertices();
            if (trimmed.size() > 3) {
                int index = WaypointLabels.parseLastInt(latLng);
                mapManager.updateMarker(latLng, trimmed.get(index), BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_vertex_marker), 0F);
                mapManager.removeMarker("areaplan " + (trimmed.size() - 1));
                if (index == trimmed.size() - 1) {
                    trimmed.remove(index);
                } else {
                    // The later vertices move one place forward.
                    for (Map.Entry<Integer, GeoPoint> entry : trimmed.entrySet()) {
                        if (entry.getKey() >= index && entry.getKey() != trimmed.size() - 1) {
                            trimmed.put(entry.getKey(), trimmed.get(entry.getKey() + 1));
                        }
                    }
                    trimmed.remove(trimmed.size() - 1);
                }
                mapManager.removeMarker("new_area_plan_point " + trimmed.size());
                WaypointMode.refreshAreaLines(WaypointMode.this, trimmed);
                refreshOverlays();
                WaypointMode.refreshAreaVertices(WaypointMode.this, trimmed);
                if (getAreaPathPanel() != null) {
                    getAreaPathPanel().setSelectAreaVertexName(null);
                }
            }
        }

        /** A tap on an empty map draws a square area around it; its vertices are then dragged. */
        public void addAreaPoint(GeoPoint aMapLocation) {
            AreaPathMissionConfig kmlPath = (AreaPathMissionConfig) getFlightPathConfig();
            if (kmlPath.getVertices().size() == 0) {
                if (routeType == RouteMode.AreaPlan && RainbowApp.isMiniDrone()) {
                    kmlPath.setShootingAngle(AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE);
                }
                Point point = mapManager.getScreenLocation(aMapLocation);
                // Corners 100 pixels from the tap: top left, bottom left, bottom right, top right.
                Point[] corners = {new Point(point.x - 100, point.y - 100), new Point(point.x - 100, point.y + 100),
                        new Point(point.x + 100, point.y + 100), new Point(point.x + 100, point.y - 100)};
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                for (int i = 0; i < corners.length; i++) {
                    GeoPoint corner = mapManager.getLatLngByPoint(corners[i]);
                    geoPoints2Markers.put(i, corner);
                    polygonPoints.add(corner);
                }
                kmlPath.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                refreshOverlays();
                WaypointMode.refreshAreaLines(WaypointMode.this, kmlPath.getVertices());
                WaypointMode.refreshAreaVertices(WaypointMode.this, kmlPath.getVertices());
                mapManager.updateAreaPlanSidelineDistance();
                updateMission();
                // The guide writes the first of its flag keys once it has been shown.
                if (!SettingsStore.getBoolean("aedf8dd55aeacce5e1d85c9494b9107c2828b4ec5258037c280e18aa7bac117f", false)) {
                    showAreaPlanGuide(aMapLocation);
                }
                resetState();
            } else {
                WaypointMode.showRegionExistsTip(WaypointMode.this, WaypointMode.getRegionExistsContext(WaypointMode.this), R.string.region_already_exists);
            }
        }

        /** A KML/SHP polygon becomes the area (a closing point equal to the first is dropped). */
        @Override
        public void applyRoute(KmlImportShapes shapes, boolean isWgs) {
            if (shapes.getPoints().size() >= 3) {
                mapManager.clear();
                resetMapOverlays();
                AreaPathMissionConfig fpc = (AreaPathMissionConfig) getFlightPathConfig();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                int num = shapes.getPoints().size();
                KmlImportPoint first = shapes.getPoints().get(0);
                KmlImportPoint lastPoint = shapes.getPoints().get(shapes.getPoints().size() - 1);
                if (first.getLocation().getLatitude() == lastPoint.getLocation().getLatitude()
                        && first.getLocation().getLongitude() == lastPoint.getLocation().getLongitude()) {
                    num = shapes.getPoints().size() - 1;
                }
                for (int i = 0; i < num; i++) {
                    GeoPoint location = convertCoordinate(shapes.getPoints().get(i).getLocation(), isWgs);
                    geoPoints2Markers.put(i, location);
                    polygonPoints.add(location);
                }
                fpc.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                refreshOverlays();
                WaypointMode.refreshAreaLines(WaypointMode.this, fpc.getVertices());
                WaypointMode.refreshAreaVertices(WaypointMode.this, fpc.getVertices());
                WaypointMode.onRouteImported(WaypointMode.this, shapes.getName(), false);
                mapManager.updateAreaPlanSidelineDistance();
                resetState();
            }
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add area fill", null);
        }

        /** The area's flight altitude, time and waypoint count in the info panel. */
        @Override
        public void undo() {
            flyInfoPanel.setVisibility(View.GONE);
            editInfoPanel.setVisibility(View.VISIBLE);
            AreaPathMissionConfig cfg = (AreaPathMissionConfig) getFlightPathConfig();
            int altitude = cfg.computeAltitude(WaypointMode.getCurrentIndex(WaypointMode.this));
            UnitConverter uc = UnitConverter.instance;
            if (uc.isImperialUnit()) {
                altitude = (int) uc.mToFt(altitude);
            }
            editMissionDistanceText.setText(String.valueOf(altitude));
            timeText.setText(FileDigest.formatDuration(cfg.computeFlightTime(cfg.getFlightSpeed())));
            waypointCountText.setText(String.valueOf(cfg.getWaypointCount()));
            editInfoUnitText.setText(uc.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        @Override
        public void finishMission() {
        }

        @Override
        public void setLocked(boolean loop) {
            super.setLocked(loop);
            getAreaPathPanel().setIsMissionExecute(loop);
        }

        /** Flying add point: the aircraft's position is kept as the next point of the area. */
        @Override
        public void reset() {
            GeoPoint location = getCurrentPosition();
            if (location == null) {
                return;
            }
            if (selection.size() != 0 && distanceToLastPoint(location) < 1) {
                Toast.makeText(activity, R.string.waypoint_distance_shortage, Toast.LENGTH_LONG).show();
                return;
            }
            selection.add(location);
            mapManager.addMarker("area_plan_flying_add_point",
                    CoordinateUtils.toAmapCoordinate(activity, location, "onFlyingAddPointAdd"),
                    BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_vertex_marker), 0F);
        }

        /** While the mission runs, each photo waypoint reached updates the photo counter (message 2). */
        @Override
        public void onProgressUpdate(int total, int progress) {
            super.onProgressUpdate(total, progress);
            if (WaypointMissionController.INSTANCE.isMissionFinished()) {
                TileInfo waypoint = (TileInfo) getWaypointMap().get(WaypointMode.this.formatWaypointLabel(total + progress));
                if (waypoint != null) {
                    for (WaypointActionEntry entry : (List<WaypointActionEntry>) waypoint.getActionGroup().actions) {
                        if (entry.actionType == RainbowWaypointActionType.START_TAKE_PHOTO && timerHandler != null) {
                            timerHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }

        public int distanceToLastPoint(GeoPoint location) {
            GeoPoint lastPoint = (GeoPoint) selection.get(selection.size() - 1);
            return (int) DistanceUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()));
        }

        /** Flying add point finished: three or more points become the area. */
        @Override
        public void resetTabs() {
            if (selection.size() >= 3) {
                AreaPathMissionConfig fpc = (AreaPathMissionConfig) getFlightPathConfig();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                mapManager.clear();
                resetMapOverlays();
                for (int i = 0; i < selection.size(); i++) {
                    GeoPoint location = CoordinateUtils.toAmapCoordinate(activity, (GeoPoint) selection.get(i), StringDecoder.decode("", 67));
                    geoPoints2Markers.put(i, location);
                    polygonPoints.add(location);
                }
                fpc.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                refreshOverlays();
                WaypointMode.refreshAreaLines(WaypointMode.this, fpc.getVertices());
                WaypointMode.refreshAreaVertices(WaypointMode.this, fpc.getVertices());
                WaypointMode.onRouteImported(WaypointMode.this, "", true);
                mapManager.updateAreaPlanSidelineDistance();
                updateMission();
                resetState();
            } else {
                for (Object point : selection) {
                    mapManager.removeMarker("area_plan_flying_add_point");
                }
            }
            selection.clear();
        }

        /** The vertex markers are hidden while the mission flies; loadState draws them again. */
        @Override
        public void onCleared() {
            clearAllMarkers();
        }

        /** Once the area is drawn its settings open. */
        public void onAreaChanged() {
            pauseRecording();
        }

        /** Draws the computed route of this host. */
        public void showWaypoints(List points) {
            drawAreaPathLine(points);
        }

        /** The guide's first step points at the map, where the area's vertices are dragged. */
        public View getTitleView() {
            return WaypointMode.this.rootView;
        }

        public void loadAreaPlanMission(AreaPlanMission areaPlanMission) {
            WaypointMode.this.resetMapOverlays();
            // Keys are 0..n-1 in point order; insertVertexAt and the marker titles built below
            // rely on this numbering.
            Map<Integer, GeoPoint> map = new LinkedHashMap<>();
            List<GeoPoint> list = new ArrayList<>();
            for (int i = 0; i < areaPlanMission.getPoints().size(); i++) {
                map.put(i, (GeoPoint) areaPlanMission.getPoints().get(i));
                list.add((GeoPoint) areaPlanMission.getPoints().get(i));
            }
            AreaPathMissionConfig areaPlanConfig = (AreaPathMissionConfig) getFlightPathConfig();
            areaPlanConfig.setWaypointMap(map);
            copyMissionToConfig(areaPlanMission, areaPlanConfig);
            WaypointMode.this.drawAreaPolygon(list);
            refreshOverlays();
            for (int i = 0; i < list.size(); i++) {
                // The title "areaplan i" carries the vertex key; updateVertexPosition and
                // selectVertexMarker read it back by keeping only its digits.
                WaypointMode.getVertexMarkers(WaypointMode.this).addMarker("areaplan " + i, list.get(i), BitmapFactory.decodeResource(WaypointMode.getHostActivity(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker), 0f);
            }
            WaypointMode.getSidelineOverlay(WaypointMode.this).updateAreaPlanSidelineDistance();

            startIfHasVertices();
            WaypointMode.refreshAreaVertices(WaypointMode.this, areaPlanConfig.getVertices());

            // Restores the saved waypoint index one second later, after the overlays drawn above
            // are in place.
            WaypointMode.getUiHandler(WaypointMode.this).postDelayed(() -> scrollToLastIndex(areaPlanMission), 1000L);
            WaypointMode.this.missionHost.resetState();
            // An empty point list leaves the camera where it is.
            if (!list.isEmpty()) {
                WaypointMode.moveCameraTo(WaypointMode.this, list.get(list.size() - 1));
            }
        }

        public AreaPathPlanView getAreaPathPanel() {
            if (WaypointMode.this.planPanel == null) {
                // The field is assigned before setupAreaPanel runs, which calls getAreaPathPanel
                // again; without the assignment first, that call would recurse without end.
                WaypointMode.this.planPanel = new AreaPathPlanView(WaypointMode.getOverlayActivity(WaypointMode.this));
                setupAreaPanel();
                WaypointMode.this.planPanel.setupAltitudeSeekBar();
            }
            return WaypointMode.this.planPanel;
        }

        @Override
        public void refresh() {
            // Shows lastIndex over countCaptures, with pointSpacing passed as the start index.
            WaypointMode.this.countText.setText(WaypointMode.this.lastIndex + "/" + countCaptures((AreaPathMissionConfig) WaypointMode.this.missionHost.getFlightPathConfig(), WaypointMode.this.pointSpacing));
        }

        public void refreshVertexList() {
            List<GeoPoint> geoPoints = new ArrayList<>();
            Map<Integer, GeoPoint> vertexMap = WaypointMode.getAreaConfig(WaypointMode.this).getVertices();
            // Polygon points follow the map's iteration order, so vertex keys must be kept in
            // drawing order.
            for (GeoPoint v : vertexMap.values()) {
                geoPoints.add(v);
            }
            WaypointMode.this.drawAreaPolygon(geoPoints);
            WaypointMode.getSidelineManager(WaypointMode.this).updateAreaPlanSidelineDistance();
        }

        public void fillMissionFields(final RainbowAreaPlanMission mission, final AreaPathMissionConfig config, List<RainbowAreaVertex> areaVertexLocations, List<RainbowAreaPlanFlyRecord> flyRecords) {
            // A null list is built from the config; a non-null list from the caller is stored as
            // given.
            if (areaVertexLocations == null) {
                areaVertexLocations = new LinkedList<>();
                for (Map.Entry<Integer, GeoPoint> entry : config.getVertices().entrySet()) {
                    RainbowAreaVertex vertex = new RainbowAreaVertex();
                    vertex.setLatitude(entry.getValue().getLatitude());
                    vertex.setLongitude(entry.getValue().getLongitude());
                    areaVertexLocations.add(vertex);
                }
            }
            if (flyRecords == null) {
                flyRecords = new LinkedList<>();
                for (AreaPlanFlightRecord rec : config.getFlightRecords()) {
                    RainbowAreaPlanFlyRecord areaFlyRec = new RainbowAreaPlanFlyRecord();
                    areaFlyRec.setStartTime(rec.getStartTime());
                    areaFlyRec.setFinishTime(rec.getFinishTime());
                    areaFlyRec.setFinishPoint(rec.getFinishPoint());
                    flyRecords.add(areaFlyRec);
                }
            }

            mission.setAreaVertexLocations(areaVertexLocations);
            mission.setFlyRecords(flyRecords);
            // These getValue calls need non-null shooting angle, capture mode and course mode in
            // the config.
            mission.setShootingAngle(config.getShootingAngle().getValue());
            mission.setCaptureMode(config.getCaptureMode().getValue());
            mission.setFlightCourseMode(config.getFlightCourseMode().getValue());
            mission.setFlightSpeed(config.getFlightSpeed());
            mission.setFlightAltitude(config.getFlightAltitude());

            fillBaseMission(mission, config);
        }

        public void fillBaseMission(BaseAreaMission mission, AreaPathMissionConfig config) {
            mission.setFrontOverlapRation(config.getFrontOverlapRatio());
            mission.setSideOverlapRatio(config.getSideOverlapRatio());
            mission.setGimbalPitch(config.getGimbalPitch());
            // Stored as the enum ordinal, so reordering the enum constants changes what saved
            // missions mean.
            mission.setFinishedAction(config.getFinishedAction().ordinal());
            mission.setLastMissionWayointIndex(WaypointMode.this.selectedIndex);
            mission.setToStartPointSpeed(config.toStartPointSpeed);
            mission.setMainCourseAngle(config.getMainCourseAngle());
            mission.setShutterIntv(config.getShutterInterval());
        }

        public void updateVertexPosition(String title, GeoPoint updatePos) {
            if (WaypointMode.this.isLocked) {
                return;
            }
            if (title != null) {
                // Keeps only the digits of the title, so "areaplan 12" gives 12; a title with no
                // digits maps to vertex 0.
                String planStr = Pattern.compile("[^0-9]").matcher(title).replaceAll("").trim();
                int index = Integer.valueOf("".equals(planStr) ? "0" : planStr);
                WaypointMode.getAreaConfig(WaypointMode.this).putPoint(index, updatePos);
                getAreaPathPanel().updateCoordinateFields();
                selectVertexMarker(title);

                refreshVertexList();
                getAreaPathPanel().resetStartPoint();
                refreshOverlays();
            }
        }

        public void selectVertexMarker(String markerName) {
            // Unlike updateVertexPosition there is no fallback here: a name with no digits makes
            // Integer.valueOf throw NumberFormatException.
            int index = Integer.valueOf(Pattern.compile("[^0-9]").matcher(markerName).replaceAll("").trim());
            for (Integer mapIndex : WaypointMode.getAreaConfig(WaypointMode.this).getVertices().keySet()) {
                String title = "areaplan " + mapIndex;
                GeoPoint vertex = WaypointMode.getAreaConfig(WaypointMode.this).getVertices().get(mapIndex);
                // mapIndex is unboxed for this comparison, so keys above the Integer cache still
                // match.
                if (mapIndex == index) {
                    Bitmap selMarker = BitmapFactory.decodeResource(WaypointMode.getVertexActivity(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker_selected);
                    // The chosen vertex goes to the selected-marker layer at 1.5 times size; every
                    // other vertex is redrawn with the normal icon.
                    WaypointMode.getSelectedMarkers(WaypointMode.this).updateMarker(title, vertex, BitmapManager.scaleBitmap(selMarker, 1.5f), 0f);

                    if (getAreaPathPanel() != null) {
                        getAreaPathPanel().setSelectAreaVertexName(title);
                    }
                } else {
                    WaypointMode.getMarkerLayer(WaypointMode.this).updateMarker(title, vertex, BitmapFactory.decodeResource(WaypointMode.getContextActivity(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker), 0f);
                }
            }
        }

        public void setupAreaPanel() {
            getAreaPathPanel().setCallback(new WaypointCallback() {
                @Override
                public void onFlightRecordSelected(Object value) {
                    WaypointMode.this.applyFlightRecord((AreaPlanFlightRecord) value);
                }

                @Override
                public void onVertexChanged(String markerName, GeoPoint position) {
                    AreaPathMode.this.updateVertexPosition(markerName, position);
                }

                @Override
                public void onOptionSelected(int index) {
                    // The current index is set before the line for that item is drawn.
                    WaypointMode.this.cameraOptions.setSelectedPass(index);
                    drawAreaPathLine(WaypointMode.this.cameraOptions.getPointList(index));
                }

                @Override
                public void onLockChanged(Boolean locked) {
                    WaypointMode.this.isLocked = locked;
                    // Locking resets the points and skips the redraw below.
                    if (locked) {
                        AreaPathMode.resetPoints(AreaPathMode.this);
                        return;
                    }
                    WaypointMode.refreshAreaVertices(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig()).getVertices());
                    WaypointMode.refreshAreaLines(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig()).getVertices());
                }

                @Override
                public void onConfigChanged() {
                    refreshOverlays();
                }

                @Override
                public void onVertexDeleted(String v) {
                    AreaPathMode.this.removeVertexMarker(v);
                }
            });
            getAreaPathPanel().setRootView(WaypointMode.this.rootView);
            getAreaPathPanel().setAreaPathMissionConfig(WaypointMode.getAreaConfig(WaypointMode.this));
            getAreaPathPanel().initContent();
        }

        public void refreshOverlays() {
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();
            List<GeoPoint> allPoints = AppRepository.getInstance().computeZigzagPoints(config);
            // The config is saved under the mission key on every overlay refresh, before the line
            // is drawn.
            AppRepository.getInstance().buildWaypoints(WaypointMode.getMissionKey(WaypointMode.this), config);
            drawAreaPathLine(allPoints);
            WaypointMode.refreshInfoPanel(WaypointMode.this);
        }

        public void drawAreaPathLine(List<GeoPoint> planPoints) {
            if (planPoints == null) {
                return;
            }
            long start = System.currentTimeMillis();

            WaypointMode.getLineManager(WaypointMode.this).addLine("area_plan_line", planPoints);

            refreshRouteMarkers();

            if (getAreaPathPanel() != null && getAreaPathPanel().isShowingState()) {
                getAreaPathPanel().bindConfigInfo((AreaPathMissionConfig) WaypointMode.this.missionHost.getFlightPathConfig());
            }
            WaypointMode.refreshWaypoints(WaypointMode.this);
        }

        public void refreshRouteMarkers() {
            Bitmap bitmap = BitmapFactory.decodeResource(WaypointMode.getStartActivity(WaypointMode.this).getResources(), R.mipmap.ic_start_point);
            Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80);
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();
            // The start marker uses the label for index 0 of pointCount; without a waypoint under
            // that label no route markers are drawn.
            String label = WaypointLabels.waypointLabelWithContext(WaypointMode.getLabelActivity(WaypointMode.this), config.pointCount, 0);
            TileInfo tileInfo = (TileInfo) config.getWaypointMap().get(label);
            if (tileInfo == null) {
                return;
            }
            GeoPoint startPoint = tileInfo.getLocation();
            WaypointMode.getStartMarkers(WaypointMode.this).addMarker("start_fly_point", startPoint, smallBitmap, 0f);
            bitmap.recycle();
            smallBitmap.recycle();

            // With one point or fewer, a record marker left from an earlier route is removed.
            if (config.pointCount > 1) {
                bitmap = BitmapFactory.decodeResource(WaypointMode.getFlyPointActivity(WaypointMode.this).getResources(), R.mipmap.ic_start_fly_point_1);
                smallBitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80);
                String opLabel = WaypointLabels.waypointLabelWithContext(WaypointMode.getFlyPointContext(WaypointMode.this), 1, 0);
                TileInfo recordPoint = (TileInfo) config.getWaypointMap().get(opLabel);
                if (recordPoint != null) {
                    WaypointMode.getRecordMarkers(WaypointMode.this).addMarker("record_start_point", recordPoint.getLocation(), smallBitmap, 0f);
                }
                bitmap.recycle();
                smallBitmap.recycle();
            } else {
                WaypointMode.getRecordPointMarkers(WaypointMode.this).removeMarker("record_start_point");
            }
        }

        public final void scrollToLastIndex(AreaPlanMission areaPlanMission) {
            restoreWaypointIndex(areaPlanMission.getLastMissionWayointIndex());
        }

        public int countCaptures(AreaPathMissionConfig planConfig, int Index) {
            int count = 0;
            AreaPathMissionConfig.CaptureMode captureMode = planConfig.getCaptureMode();
            // Returns how many captures are still ahead of Index.
            switch (captureMode) {
                case HOVER_CAPTURE_AT_POINT:
                    // Hover capture takes one shot per waypoint; the result below is then count -
                    // Index + 1, e.g. 10 waypoints from index 3 gives 8.
                    count = planConfig.getWaypointMap().size();
                    break;
                case CAPTURE_AT_EQUAL_DIST_INTERVAL:
                case CAPTURE_AT_EQUAL_TIME_INTERVAL:
                    // Estimate shots per remaining segment from its length, shutter interval and speed
                    int baseIdx = (int) Math.ceil((Index - 1) / 2.0f);
                    for (int j = baseIdx; j < planConfig.getSegmentLengths().size(); j++) {
                        // Shots per segment are its length over the distance covered per shutter
                        // interval, truncated, plus 2, e.g. 100 / (3 × 5) = 6.67 → 6 + 2 = 8.
                        int estimatedTime = (int) ((double) planConfig.getSegmentLengths().get(j) / (planConfig.getShutterInterval() * planConfig.getFlightSpeed()));
                        count = count + estimatedTime + 2;
                    }
                    // The interval modes already count only the remaining segments, so they return
                    // without subtracting Index.
                    return count;
                default:
                    count = planConfig.getWaypointMap().size();
                    break;

            }
            return count - Index + 1;
        }

        @Override
        public void onResume() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionConfig(getFlightPathConfig());
        }

        @Override
        public void pauseRecording() {
            WaypointMode.this.dismissAllPanels();
            if (!WaypointMode.getAreaConfig(WaypointMode.this).getVertices().isEmpty()) {
                applyConfigAndStart();
            } else {
                WaypointMode outer = WaypointMode.this;
                WaypointMode.showAddTip(outer, WaypointMode.getAddActivity(outer), R.string.add_area_tip);
            }
        }

        @Override
        public void setMissionName(String s1) {
            super.setMissionName(s1);
            AreaPathMissionConfig areaPlanConfig = (AreaPathMissionConfig) getFlightPathConfig();
            areaPlanConfig.setMissionName(s1);
        }

        @Override
        public void startMission(int index) {
            super.startMission(index);
            clearAllMarkers();
        }

        @Override
        public void releaseResources() {
            // An empty list is left as it is.
            if (WaypointMode.this.selection.size() == 0) {
                return;
            }
            List points = WaypointMode.this.selection;
            points.remove(points.size() - 1);
            WaypointMode.getFlyingMarkers(WaypointMode.this).removeMarker("area_plan_flying_add_point");
        }

        @Override
        public void onPause() {
            // The finish time uses the device's default time zone and holds no date.
            String finishTime = new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();
            List<AreaPlanFlightRecord> records = config.getFlightRecords();
            // Keep only the five latest records
            if (records.size() >= 5) {
                // Shifts every record one place toward the front, dropping the oldest at slot 0.
                for (int i = 1; i < records.size(); i++) {
                    records.set(i - 1, records.get(i));
                }
                records.set(4, new AreaPlanFlightRecord(missionTime, finishTime, WaypointMode.this.selectedIndex));
            } else {
                records.add(new AreaPlanFlightRecord(missionTime, finishTime, WaypointMode.this.selectedIndex));
            }
        }

        public void insertVertexAt(String markerName) {
            AreaPathMissionConfig config = WaypointMode.getAreaConfig(WaypointMode.this);
            Map<Integer, GeoPoint> vertexMap = config.getVertices();
            int selectedInsertIndex = WaypointLabels.parseLastInt(markerName);
            // p starts as the point at the insert position and is carried forward through the
            // loop.
            GeoPoint p = (GeoPoint) config.getIndexedVertices().get(selectedInsertIndex);
            // Shift the vertices after the insert position one place up and append the last one
            for (Map.Entry<Integer, GeoPoint> entry : vertexMap.entrySet()) {
                Integer index = (Integer) entry.getKey();
                if (index > selectedInsertIndex) {
                    GeoPoint geoPoint = (GeoPoint) entry.getValue();
                    vertexMap.put(index, p);
                    p = geoPoint;
                }
                // Checked after the shift step, so the value stored here is the one displaced from
                // the last key.
                if (index == vertexMap.size() - 1) {
                    vertexMap.put(Integer.valueOf(vertexMap.size()), p);
                }
            }
            WaypointMode.refreshAreaLines(WaypointMode.this, config.getVertices());
            WaypointMode.refreshAreaVertices(WaypointMode.this, config.getVertices());
            refreshVertexList();

            if (getAreaPathPanel() != null) {
                getAreaPathPanel().resetStartPoint();
            }
            refreshOverlays();
        }

        public final void clearAllMarkers() {
            // Names must match those used when adding: "areaplan " plus vertex key, and
            // "new_area_plan_point " plus indexed key.
            for (Map.Entry<Integer, GeoPoint> integerGeoPointEntry : ((AreaPathMissionConfig) getFlightPathConfig()).getVertices().entrySet()) {
                WaypointMode.getAreaMapManager(WaypointMode.this).removeMarker("areaplan " + integerGeoPointEntry.getKey());
            }

            for (Map.Entry<Integer, GeoPoint> integerGeoPointEntry : ((AreaPathMissionConfig) getFlightPathConfig()).getIndexedVertices().entrySet()) {
                WaypointMode.getMapManager(WaypointMode.this).removeMarker("new_area_plan_point " + integerGeoPointEntry.getKey());
            }
        }

        @Override
        public void refreshPhotoMode() {
            WaypointMode.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy area fill", null);
        }

        @Override
        public double altitudeOf(TileInfo data) {
            return WaypointMode.getAreaConfig(WaypointMode.this).getFlightAltitude();
        }

        @Override
        public BaseCommonMission buildMission(String name, String coverPath) {
            return buildAreaPlanMission(name, coverPath, getMissionType().ordinal());
        }

        @Override
        public String toJson(String name, String coverPath) {
            return toMissionJson(name, coverPath, getMissionType().ordinal());
        }

        public final String toMissionJson(String name, String coverPath, int missionType) {
            RainbowAreaPlanMission areaPlanMission = buildAreaPlanMission(name, coverPath, missionType);
            // With no vertices buildAreaPlanMission returns null, and this returns an empty string
            // rather than JSON.
            if (areaPlanMission == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(areaPlanMission, RainbowAreaPlanMission.class);
        }

        public final RainbowAreaPlanMission buildAreaPlanMission(String name, String coverPath, int missionType) {
            RainbowAreaPlanMission mission = new RainbowAreaPlanMission();
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();

            // An area with no vertices gives no mission.
            if (config.getVertices().size() == 0) {
                return null;
            }

            fillMissionFields(mission, config, null, null);
            fillMissionInfo(mission, name, coverPath, missionType);

            return mission;
        }

        public final void showAreaPlanGuide(GeoPoint target) {
            View[] views = {getTitleView(), getAreaPathPanel().findViewById(R.id.basic_text_view)};
            int[] titleIds = {R.string.areaplan_drag_guide_title,
                    R.string.areaplan_parameter_guide_title};
            int[] textIds = {R.string.areaplan_drag_guide_text,
                    R.string.areaplan_parameter_guide_text};
            String[] flagKeys = {"aedf8dd55aeacce5e1d85c9494b9107c2828b4ec5258037c280e18aa7bac117f",
                    "aedf8dd55aeacce5e1d85c9494b9107c9e6d8cd68217a8c35c14a576e0709cdb85696817cc927925"};
            String[] stepKeys = {"aedf8dd55aeacce5e1d85c9494b9107c2828b4ec5258037c22fcc103b6a3dcf4eb15439c2e1086d9",
                    "aedf8dd55aeacce5e1d85c9494b9107c9e6d8cd68217a8c35c14a576e0709cdb4d13f773d8b52bf419bdf2e4eb9aff6e"};
            // The map camera moves to the target before the guide steps start.
            WaypointMode.getGuideMapManager(WaypointMode.this).moveMapCamera(target, -0.5F);
            // Show the two guide steps one after another
            Observable.fromArray(new Integer[]{0, 1}).concatMap(new WaypointRevealMapper(this, views, titleIds, textIds, stepKeys)).subscribe();
            // Only the first flag key is written here.
            SettingsStore.putBoolean(flagKeys[0], true);
        }

        @Override
        public boolean isFlightRunning() {
            return RainbowApp.detectAircraftModel() || getFlightPathConfig().isRepeat();
        }

        public void applyConfigAndStart() {
            getAreaPathPanel().setAreaPathMissionConfig((AreaPathMissionConfig) getFlightPathConfig());
            WaypointMode.getAreaConfig(WaypointMode.this).setOutlinePoints(MissionFactory.getInstance().create(getMissionType(), getMissionName()));
            getAreaPathPanel().show();
        }

        public void startIfHasVertices() {
            WaypointMode.this.dismissAllPanels();
            // This checks the waypoint map, while pauseRecording and stop check the vertices
            // instead.
            if (((AreaPathMissionConfig) getFlightPathConfig()).getWaypointMap().size() != 0) {
                applyConfigAndStart();
            } else {
                WaypointMode outer = WaypointMode.this;
                WaypointMode.showSelectTip(outer, WaypointMode.getSelectActivity(outer), R.string.add_area_tip);
            }

        }

        @Override
        public void stop() {
            WaypointMode.this.dismissAllPanels();
            if (!WaypointMode.getAreaConfig(WaypointMode.this).getVertices().isEmpty()) {
                applyConfigAndStart();
                getAreaPathPanel().showEditPanel();
            } else {
                WaypointMode outer = WaypointMode.this;
                WaypointMode.showRemoveTip(outer, WaypointMode.getRemoveActivity(outer), R.string.add_area_tip);
            }
        }

        @Override
        public void onMapClick(GeoPoint geoPoint) {
            addAreaPoint(geoPoint);
        }

        @Override
        public void onMarkerClick(String pointName) {
            if (TextUtils.isEmpty(pointName)) {
                return;
            }
            // "new_area_plan_point" has an underscore and does not contain "areaplan", so the
            // order of these two checks doesn't matter.
            if (pointName.contains("areaplan")) {
                selectVertexMarker(pointName);
            } else if (pointName.contains("new_area_plan_point")) {
                insertVertexAt(pointName);
            }
        }

        @Override
        public void onMarkerDragEnd(String pointName, GeoPoint latLng) {
            // Dragging is ignored while drawing, for an empty name, or when no vertex has the key
            // parsed from the name.
            if (WaypointMode.isDragLocked(WaypointMode.this) || TextUtils.isEmpty(pointName) || WaypointMode.getAreaConfig(WaypointMode.this).getVertices().get(WaypointLabels.parseLastInt(pointName)) == null) {
                return;
            }
            int index;
            // Any parse failure, such as digits beyond int range, ends the drag without a change.
            try {
                String vertexStr = Pattern.compile("[^0-9]").matcher(pointName).replaceAll("").trim();
                index = Integer.valueOf(vertexStr);
            } catch (Exception e) {
                return;
            }
            // A new GeoPoint is stored rather than the one passed in.
            WaypointMode.getAreaConfig(WaypointMode.this).putPoint(index, new GeoPoint(latLng.getLatitude(), latLng.getLongitude()));
            selectVertexMarker(pointName);
            refreshVertexList();
            WaypointMode outer = WaypointMode.this;
            WaypointMode.refreshAreaVertices(outer, WaypointMode.getAreaConfig(outer).getVertices());
            if (getAreaPathPanel() != null) {
                getAreaPathPanel().resetStartPoint();
            }
            refreshOverlays();
        }
    }
    public ImageButton toolButton;

    public class AreaPlanMode extends AreaPathMode {
        public int[] routeArray;
        public int finishRoute = -1;

        @Override
        public void undo() {
            flyInfoPanel.setVisibility(View.GONE);
            editInfoPanel.setVisibility(View.VISIBLE);
            AreaPathMissionConfig c = (AreaPathMissionConfig) getFlightPathConfig();
            int result = c.getRouteDistance(WaypointMode.getDistanceIndex(WaypointMode.this));
            UnitConverter cp = UnitConverter.instance;
            if (cp.isImperialUnit()) {
                result = (int) cp.mToFt(result);
            }
            editMissionDistanceText.setText(String.valueOf(result));
            timeText.setText(FileDigest.formatDuration(c.getRouteDuration(WaypointMode.getDurationIndex(WaypointMode.this))));
            waypointCountText.setText(String.valueOf(c.getWaypointCount()));
            editInfoUnitText.setText(cp.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        public final void clearAreaMarkers() {
            for (Map.Entry<Integer, GeoPoint> entry : cameraOptions.getVertices().entrySet()) {
                WaypointMode.getAreaMarkerLayer(WaypointMode.this).removeMarker("areaplan " + entry.getKey());
            }
            for (Map.Entry<Integer, GeoPoint> entry : cameraOptions.getIndexedVertices().entrySet()) {
                WaypointMode.getNewPointLayer(WaypointMode.this).removeMarker("new_area_plan_point " + entry.getKey());
            }
        }

        @Override
        public void finishMission() {
            selectedIndex = -1;
            routeArray = null;
            finishRoute = 0;
        }

        public final void loadAreaPlan(AreaPlanMission mission) {
            WaypointMode.this.resetMapOverlays();
            Map<Integer, GeoPoint> linkedVertex = new LinkedHashMap<>();
            List<GeoPoint> linkedAreaVertexList = new ArrayList<>();
            for (int i = 0; i < mission.getPoints().size(); i++) {
                linkedVertex.put(i, mission.getPoints().get(i));
                linkedAreaVertexList.add(mission.getPoints().get(i));
            }
            copyMissionToConfig(mission, cameraOptions);
            cameraOptions.setVertices(linkedVertex);
            cameraOptions.setFirstGimbalPitch(mission.getFirstGimbalPitch() == 0.0F ? -90.0F : mission.getFirstGimbalPitch());
            float lastPitch = mission.getFirstGimbalPitch() == 0.0F ? -90.0F : mission.getFirstGimbalPitch();
            setLineSpeeds(mission.getGimbalPitch(), lastPitch);
            int routes[] = mission.getRouteIndices();
            if (routes != null && routes.length != 0) {
                int finishRoute = Arrays.binarySearch(routes, mission.getResumeFlyRoute());
                cameraOptions.setStep(finishRoute);
                cameraOptions.setPassOrder(routes);
            }
            cameraOptions.toStartPointSpeed = mission.getToStartPointSpeed();
            for (AreaPathMissionConfig config : cameraOptions.getPassConfigs()) {
                config.toStartPointSpeed = mission.getToStartPointSpeed();
            }
            WaypointMode.getAreaPlanHandler(WaypointMode.this).postDelayed(() -> scrollToLastWaypoint(mission), 1000L);
            drawAreaPolygon(linkedAreaVertexList);
            refreshOverlays();
            for (int i = 0; i < linkedAreaVertexList.size(); i++) {
                WaypointMode.getVertexLayer(WaypointMode.this).addMarker("areaplan " + i, linkedAreaVertexList.get(i),
                        BitmapFactory.decodeResource(WaypointMode.getVertexContext(WaypointMode.this).getResources(),
                                R.mipmap.ic_vertex_marker), 0.0F);
            }
            WaypointMode.getSidelineLayer(WaypointMode.this).updateAreaPlanSidelineDistance();
            onAreaChanged();
            WaypointMode.drawAreaPlanRegion(WaypointMode.this, cameraOptions.getVertices());
            missionHost.resetState();
            if (!linkedAreaVertexList.isEmpty()) {
                WaypointMode.moveCameraTo(WaypointMode.this, linkedAreaVertexList.get(linkedAreaVertexList.size() - 1));
            }
        }

        /** The oblique passes fly at the mission's gimbal pitch, the main pass at the first one. */
        public final void setLineSpeeds(float obliquePitch, float firstPitch) {
            List<AreaPathMissionConfig> passes = cameraOptions.getPassConfigs();
            for (int i = 0; i < passes.size(); i++) {
                passes.get(i).setGimbalPitch(i == 0 ? firstPitch : obliquePitch);
            }
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.OBLIQUE_MISSION;
        }

        @Override
        public String getMissionName() {
            String name = cameraOptions.getAreaName();
            return name == null || name.isEmpty() || name.equals("Mission") ? super.getMissionName() : name;
        }

        /** The oblique settings view, with a button for each of the five passes. */
        @Override
        public AreaPathPlanView getAreaPathPanel() {
            if (obliqueMissionSettingView == null) {
                obliqueMissionSettingView = new ObliqueMissionSettingView(WaypointMode.getHostActivity(WaypointMode.this));
                obliqueMissionSettingView.obliqueMissionConfig = cameraOptions;
                setupAreaPanel();
                obliqueMissionSettingView.setupAltitudeSeekBar();
            }
            return obliqueMissionSettingView;
        }

        @Override
        public void refreshPhotoMode() {
            WaypointMode.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy oblique fill", null);
        }

        /** Every pass is laid out over its own copy of the area and made into waypoints. */
        @Override
        public void refreshOverlays() {
            // The area is drawn on the main pass, the host's config while it is edited.
            cameraOptions.setVertices(cameraOptions.getPassConfigByIndex(0).getVertices());
            AppRepository.getInstance().rebuildPaths(cameraOptions);
            AppRepository.getInstance().buildAllRoutes(WaypointMode.getMissionKey(WaypointMode.this), cameraOptions);
            showWaypoints(cameraOptions.getPointListAtStep());
            WaypointMode.refreshInfoPanel(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource mission) {
            AreaPlanMission areaMission = (AreaPlanMission) mission;
            loadAreaPlan(areaMission);
            applyAreaPlanMission(areaMission);
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            activity.findViewById(R.id.oblique_flight_line_info).setVisibility(View.VISIBLE);
            setRightButtonMargin(35);
            highlightLine(cameraOptions.getPassOrderAtStep());
            String hint = activity.getString(R.string.start_fly_oblique_line_tip) + (cameraOptions.getPassOrderAtStep() + 1);
            WaypointMode.showStatusToast(WaypointMode.this, activity, hint + ", " + activity.getString(R.string.start_point) + index);
        }

        /** A finished pass hands on to the next chosen pass; the last one ends the mission. */
        @Override
        public void handleMissionEnd(int totalCount, ErrorInfo error) {
            int doneCount = totalCount - 1;
            int remaining = getWaypointMap().size() - doneCount;
            if (nextWaypointIndex == remaining && cameraOptions.isLastStep()) {
                mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().onFinishedAction(cameraOptions.finishedAction, null);
                super.handleMissionEnd(totalCount, error);
            } else {
                if (nextWaypointIndex == remaining) {
                    WaypointMode.getStopRemoveHandler(WaypointMode.this).removeCallbacksAndMessages(null);
                    timerHandler.removeMessages(1);
                    cameraOptions.advanceStep();
                    lastIndex = -1;
                    pointSpacing = 1;
                    showWaypoints(cameraOptions.getPointListAtStep());
                    highlightLine(cameraOptions.getPassOrderAtStep());
                } else {
                    int resumeIndex = doneCount + nextWaypointIndex;
                    pointSpacing = resumeIndex > 1 ? resumeIndex - 1 : 1;
                }
                uploadWaypoints(pointSpacing);
            }
        }

        /** After the flight the pass buttons hide and all five passes are chosen again. */
        @Override
        public void loadState() {
            super.loadState();
            activity.findViewById(R.id.oblique_flight_line_info).setVisibility(View.GONE);
            setRightButtonMargin(0);
            cameraOptions.setPassOrder(new int[]{0, 1, 2, 3, 4});
            cameraOptions.setStep(0);
        }

        /** Shows the buttons of the chosen passes, the one flying highlighted. */
        public final void highlightLine(int selectedLine) {
            int[] lineViewIds = {R.id.flight_oblique_line_1, R.id.flight_oblique_line_2, R.id.flight_oblique_line_3,
                    R.id.flight_oblique_line_4, R.id.flight_oblique_line_5};
            for (int i = 0; i < lineViewIds.length; i++) {
                View lineView = activity.findViewById(lineViewIds[i]);
                lineView.setBackgroundColor(activity.getResources().getColor(selectedLine == i ? R.color.btn_bg_pressed : R.color.btn_bg_default));
                lineView.setVisibility(View.GONE);
            }
            for (int routeIndex : cameraOptions.getPassOrder()) {
                View lineView = activity.findViewById(lineViewIds[routeIndex]);
                if (lineView != null) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }

        /** A stopped flight is recorded with the passes chosen and the one it stopped on. */
        @Override
        public void onPause() {
            String stamp = new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis());
            List<AreaPlanFlightRecord> records = ((AreaPathMissionConfig) getFlightPathConfig()).getFlightRecords();
            AreaPlanFlightRecord record = new AreaPlanFlightRecord(missionTime, stamp, selectedIndex, routeArray, finishRoute);
            if (records.size() >= 5) {
                for (int i = 1; i < records.size(); i++) {
                    records.set(i - 1, records.get(i));
                }
                records.set(4, record);
            } else {
                records.add(record);
            }
        }

        @Override
        public AreaPlanFlightRecord getFlightRecord() {
            AreaPlanFlightRecord record = super.getFlightRecord();
            record.setRouteArray(routeArray);
            record.setFinishRoute(finishRoute);
            return record;
        }

        @Override
        public boolean canResume(AreaPlanFlightRecord record) {
            boolean isRoutePart = record.getRouteArray() != null && record.getRouteArray()[0] != record.getFinishRoute();
            return record.getFinishPoint() > 1 || isRoutePart;
        }

        @Override
        public void resume(AreaPlanFlightRecord record) {
            selectedIndex = record.getFinishPoint();
            routeArray = record.getRouteArray();
            finishRoute = record.getFinishRoute();
        }

        /** Resuming a record: its passes again, from the pass and waypoint it stopped at. */
        @Override
        public void importShp() {
            pointSpacing = computeResumeIndex();
            if (routeArray != null) {
                cameraOptions.setPassOrder(routeArray);
                cameraOptions.setStep(Arrays.binarySearch(routeArray, finishRoute));
            }
            showWaypoints(cameraOptions.getPointListAtStep());
            if (WaypointMode.getHomeState(WaypointMode.this) != null) {
                GeoPoint home = CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(),
                        WaypointMode.getHomePoint(WaypointMode.this), StringDecoder.decode("", 148));
                progressController.setMaxDistance(MissionCalculator.maxDistanceFromHome(home, cameraOptions, pointSpacing));
                progressController.setFlyDistance(MissionCalculator.remainingDistance(activity, cameraOptions, home, pointSpacing));
            }
            progressController.setResumeFlyPoint(pointSpacing);
            progressController.show();
        }

        public final int computeResumeIndex() {
            try {
                if (selectedIndex > 1 && selectedIndex < cameraOptions.getPointList(finishRoute).size()) {
                    return selectedIndex;
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

        @Override
        public BaseCommonMission buildMission(String mode, String tag) {
            return buildObliqueMission(mode, tag);
        }

        @Override
        public String toJson(String mode, String tag) {
            RainbowObliqueMission mission = buildObliqueMission(mode, tag);
            return mission == null ? "" : new Gson().toJson(mission, RainbowObliqueMission.class);
        }

        /** The saved oblique mission: the area plan's fields, the passes' records and the resume point. */
        public final RainbowObliqueMission buildObliqueMission(String mode, String tag) {
            RainbowObliqueMission oblique = new RainbowObliqueMission();
            if (cameraOptions.getVertices().size() == 0) {
                return null;
            }
            List<RainbowAreaPlanFlyRecord> records = new LinkedList<>();
            for (AreaPlanFlightRecord record : cameraOptions.getFlightRecords()) {
                RainbowAreaPlanFlyRecord flyRecord = new RainbowAreaPlanFlyRecord();
                flyRecord.setStartTime(record.getStartTime());
                flyRecord.setFinishTime(record.getFinishTime());
                flyRecord.setFinishPoint(record.getFinishPoint());
                flyRecord.setFinishRoute(record.getFinishRoute());
                List<Integer> routeList = new LinkedList<>();
                if (record.getRouteArray() != null) {
                    for (int r : record.getRouteArray()) {
                        routeList.add(r);
                    }
                }
                flyRecord.setRouteList(routeList);
                records.add(flyRecord);
            }
            fillMissionFields(oblique, cameraOptions, null, records);
            oblique.setFirstGimbalPitch(cameraOptions.getPassConfigs().get(0).getGimbalPitch());
            fillMissionInfo(oblique, mode, tag, getMissionType().ordinal());
            if (selectedIndex != -1 && routeArray != null && routeArray.length > 0) {
                oblique.setResumeFlyPoint(selectedIndex);
                oblique.setResumeFlyRoute(finishRoute);
                List<Integer> routeList = new LinkedList<>();
                for (int r : routeArray) {
                    routeList.add(r);
                }
                oblique.setResumeFlyRoutes(routeList);
            }
            return oblique;
        }

        public final void scrollToLastWaypoint(AreaPlanMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add oblique fill", null);
        }

        public final void applyRoute(int newIndex[]) {
            if (newIndex == null || newIndex.length == 0) {
                WaypointMode.showRouteTip(WaypointMode.this, WaypointMode.getRouteTipContext(WaypointMode.this),
                        R.string.not_choose_route_tip);
                return;
            }
            cameraOptions.setPassOrder(newIndex);
            cameraOptions.setStep(0);
            finishMission();
            showWaypoints(cameraOptions.getPointListAtStep());
            WaypointMode.refreshRouteWaypoints(WaypointMode.this);
            pointSpacing = getFlightPathConfig().repeatTimes > 1 ? getFlightPathConfig().repeatTimes : 1;
            if (WaypointMode.getHomeState(WaypointMode.this) != null) {
                GeoPoint home = CoordinateUtils.toAmapCoordinate(
                        WaypointMode.getHomeContext(WaypointMode.this).getApplicationContext(),
                        WaypointMode.getHomePoint(WaypointMode.this), StringDecoder.decode("", 178));
                float maxDistance = MissionCalculator.maxDistanceFromHome(home, cameraOptions, pointSpacing);
                Activity activity = WaypointMode.getDistanceActivity(WaypointMode.this);
                float totalDistance = MissionCalculator.remainingDistance(activity, cameraOptions, home, pointSpacing);
                progressController.setMaxDistance(maxDistance);
                progressController.setFlyDistance(totalDistance);
            }
            areaPlanDialog.refreshAdapter();
            progressController.show();
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return cameraOptions.getSelectedPassConfig();
        }

        public final void setRightButtonMargin(int margin) {
            LinearLayout rightButtonView = (LinearLayout) WaypointMode.getButtonHost(WaypointMode.this)
                    .findViewById(R.id.right_btn_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButtonView.getLayoutParams();
            layoutParams.setMarginEnd(DimensionUtils.dpToPx(WaypointMode.getMarginContext(WaypointMode.this), margin));
            rightButtonView.setLayoutParams(layoutParams);
        }

        /** Opens the choice of the oblique passes to fly; the chosen ones become the route. */
        public final void showRouteDialog() {
            orbitSlantSettingDialog = new ObliqueRouteDialog(WaypointMode.getHostActivity(WaypointMode.this));
            orbitSlantSettingDialog.setRootView(rootView);
            orbitSlantSettingDialog.setObliqueConfig(cameraOptions);
            orbitSlantSettingDialog.setCallback(this::applyRoute);
            orbitSlantSettingDialog.show();
        }

        public final void openRouteSelection() {
            WaypointMode.this.dismissAllPanels();
            showRouteDialog();
        }

        public AreaPlanMode() {
            super();
        }
    }

    public class SurroundMode extends AreaPathMode {

        @Override
        public void reset() {
            GeoPoint point = getCurrentPosition();
            if (point == null) {
                return;
            }
            surroundConfig.setArea(CoordinateUtils.toAmapCoordinate(
                    WaypointMode.getFlyingPointContext(WaypointMode.this), point, "onFlyingAddPointAdd"));
            drawSurroundOverlays();
            onAreaChanged();
            selectVertexMarker("building_marker");
            WaypointMode.this.showPanel(addPointCompleteLayout);
        }

        @Override
        public void setMissionData(MissionSource mission) {
            storeMission(mission);
        }

        @Override
        public boolean isSaved() {
            if (surroundConfig.getArea() != null) {
                WaypointMode.showRegionExistsTip(WaypointMode.this, WaypointMode.getRegionExistsContext(WaypointMode.this),
                        R.string.region_already_exists);
                return false;
            }
            return true;
        }

        @Override
        public void setSpeed(int value) {
            Map<String, TileInfo> waypointMap = getWaypointMap();
            if (getFlightPathConfig().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypointMap = WaypointMode.this.filterWaypoints(value);
                // On curved paths every waypoint faces the surround center
                for (Map.Entry<String, TileInfo> entry : waypointMap.entrySet()) {
                    TileInfo tile = entry.getValue();
                    tile.getWaypoint().heading = (int) mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().bearingBetween(
                            tile.getLocation(), ((SurroundMissionConfig) getFlightPathConfig()).getArea());
                }
                adjustAltitudeMap(waypointMap, value);
            }
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setWaypointMap(waypointMap);
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.SURROUND_MISSION;
        }

        @Override
        public void resetTabs() {
        }

        @Override
        public int getWaypointCount() {
            return surroundConfig.getWaypoints().size();
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            if (waypointSettingsView == null) {
                waypointSettingsView = new WaypointSettingsView(WaypointMode.getSurroundPanelContext(WaypointMode.this));
                if (surroundConfig.getArea() != null) {
                    waypointSettingsView.setSelectAreaVertexLatLng(surroundConfig.getArea());
                }
                setupAreaPanel();
            }
            return waypointSettingsView;
        }

        @Override
        public void pauseRecording() {
            WaypointMode.this.dismissAllPanels();
            if (surroundConfig.getArea() != null) {
                applyConfigAndStart();
            } else {
                WaypointMode.showSurroundAreaTip(WaypointMode.this, WaypointMode.getSurroundAreaContext(WaypointMode.this),
                        R.string.add_area_tip);
            }
        }

        @Override
        public void refreshPhotoMode() {
            onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy surround fill", null);
        }

        @Override
        public void updateVertexPosition(String label, GeoPoint newPos) {
            if (!WaypointMode.this.isMissionRunning() && newPos != null) {
                surroundConfig.setArea(newPos);
                getAreaPathPanel().updateCoordinateFields();
                selectVertexMarker(label);
                getAreaPathPanel().show();
                refreshOverlays();
            }
        }

        @Override
        public void onAreaChanged() {
            WaypointMode.this.dismissAllPanels();
            applyConfigAndStart();
            selectVertexMarker("building_marker");
        }

        @Override
        public void refreshOverlays() {
            drawSurroundOverlays();
            WaypointMode.refreshWaypoints(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource mission) {
            loadSurroundMission((SurroundMission) mission);
            storeMission(mission);
        }

        @Override
        public void startMission(int value) {
            super.startMission(value);
        }

        @Override
        public void selectVertexMarker(String label) {
            AreaPathPlanView view = waypointSettingsView;
            if (view != null) {
                view.setSelectAreaVertexName(label);
            }
        }

        @Override
        public void stop() {
        }

        @Override
        public void onMapClick(GeoPoint newPos) {
            if (surroundConfig.getArea() == null) {
                surroundConfig.setArea(newPos);
                drawSurroundOverlays();
                onAreaChanged();
                selectVertexMarker("building_marker");
            } else {
                WaypointMode.showMapClickTip(WaypointMode.this, WaypointMode.getMapClickContext(WaypointMode.this),
                        R.string.region_already_exists);
            }
        }

        @Override
        public void onMarkerDragEnd(String label, GeoPoint newPos) {
            if (WaypointMode.isMarkerDragLocked(WaypointMode.this)) {
                return;
            }
            if (label.equals("building_marker")) {
                surroundConfig.setArea(newPos);
                drawSurroundOverlays();
            }
        }

        @Override
        public BaseCommonMission buildMission(String currentMid, String missionName) {
            return buildSurroundMission(currentMid, missionName);
        }

        @Override
        public String toJson(String currentMid, String missionName) {
            return buildSurroundMissionJson(currentMid, missionName);
        }

        public final void storeMission(MissionSource mission) {
            SurroundMission mMission = (SurroundMission) mission;
            if (mMission.getArea() == null) {
                return;
            }
            mMission.setArea(new GeoPoint(mMission.getArea().getLatitude(), mMission.getArea().getLongitude()));
            currentMission = mMission;
        }

        @Override
        public void onResume() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionConfig(surroundConfig);
        }

        public final RainbowSurroundMission buildSurroundMission(String currentMid, String missionName) {
            RainbowSurroundMission mission = new RainbowSurroundMission();
            if (surroundConfig.getArea() == null) {
                return null;
            }
            mission.setLatitude(surroundConfig.getArea().getLatitude());
            mission.setLongitude(surroundConfig.getArea().getLongitude());
            mission.setSpeed((float) surroundConfig.getSpeed());
            mission.setRadius(surroundConfig.getRadius());
            mission.setBuilding_radius(surroundConfig.getBuildingRadius());
            mission.setMin_altitude(surroundConfig.getMinAltitude());
            mission.setMax_altitude(surroundConfig.getMaxAltitude());
            mission.setCaptureMode(surroundConfig.getCaptureMode().ordinal());
            mission.setStartAngle(surroundConfig.getStartAngle());
            fillBaseMission(mission, surroundConfig);
            fillMissionInfo(mission, currentMid, missionName, getMissionType().ordinal());

            return mission;
        }

        @Override
        public void adjustAltitudeMap(Map<String, TileInfo> waypointMap, int value) {
            super.adjustAltitudeMap(waypointMap, value);

            // Unless hovering at each point, the waypoint needs a multiple-capture action
            if (WaypointMode.getCaptureConfig(WaypointMode.this).getCaptureMode()
                    != AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
                TileInfo tile = waypointMap.get(WaypointMode.this.formatWaypointLabel(value));
                boolean hasMultipleActionCapture = false;
                for (WaypointActionEntry actionEntry : tile.getWaypoint().actions) {
                    if (actionEntry.actionType == RainbowWaypointActionType.START_MULTIPLE_DISTANCE ||
                            actionEntry.actionType == RainbowWaypointActionType.START_MULTIPLE_TIMING ||
                            actionEntry.actionType == RainbowWaypointActionType.STOP_MULTIPLE) {
                        hasMultipleActionCapture = true;
                    }
                }
                if (!hasMultipleActionCapture) {
                    tile.getWaypoint().actions.add(AppRepository.getInstance()
                            .createCaptureAction(WaypointMode.getCaptureConfig(WaypointMode.this)));
                }
            }
        }

        public final String buildSurroundMissionJson(String currentMid, String missionName) {
            RainbowSurroundMission mission = buildSurroundMission(currentMid, missionName);
            if (mission == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(mission, RainbowSurroundMission.class);
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return surroundConfig;
        }

        public final void loadSurroundMission(SurroundMission mission) {
            WaypointMode.this.resetMapOverlays();
            copyMissionToConfig(mission, surroundConfig);
            surroundConfig.setArea(mission.getArea());
            surroundConfig.setRadius(mission.getRadius());
            surroundConfig.setBuildingRadius(mission.getBuilding_radius());
            surroundConfig.setMinAltitude(mission.getMin_altitude());
            surroundConfig.setAltitude(mission.getMax_altitude());
            surroundConfig.setStartAngle(mission.getStartAngle());
            surroundConfig.setCaptureMode(mission.getCaptureMode());
            drawSurroundOverlays();
            onAreaChanged();
            WaypointMode.getSurroundHandler(WaypointMode.this).postDelayed(() -> restoreSurroundWaypoint(mission), 1000L);
            WaypointMode.moveCameraTo(WaypointMode.this, mission.getArea());
        }

        public final void restoreSurroundWaypoint(SurroundMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        public final void drawSurroundOverlays() {
            if (surroundConfig.getArea() != null) {
                SurroundMissionConfig config = (SurroundMissionConfig) getFlightPathConfig();
                GeoPoint building = config.getArea();
                WaypointMode.getBuildingCircleLayer(WaypointMode.this).addCircle("building_circle", building,
                        config.getBuildingRadius());
                WaypointMode.getSurroundCircleLayer(WaypointMode.this).addCircle("surround_circle", building,
                        config.getRadius());
                WaypointMode.getBuildingMarkerLayer(WaypointMode.this).addMarker("building_marker", building,
                        BitmapFactory.decodeResource(WaypointMode.getBuildingMarkerContext(WaypointMode.this).getResources(),
                                R.mipmap.ic_vertex_marker_selected), 0.0F);
                List<TileInfo> waypoints = AppRepository.getInstance().computeOrbitPoints(config);
                AppRepository.getInstance().buildSweepWaypoints(
                        WaypointMode.getSurroundWaypointContext(WaypointMode.this), config, waypoints);
                showWaypoints(waypoints);
            }
        }

        @Override
        public void onCleared() {
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add surround fill", null);
        }

        public SurroundMode() {
            super();
        }
    }

    public class FacadeMode extends AreaPathMode {

        @Override
        public void reset() {
            super.reset();
            if (selection.size() >= 2) {
                WaypointMode.this.showPanel(addPointCompleteLayout);
            }
        }

        @Override
        public void setSpeed(int value) {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setWaypointMap(facadeConfig.getWaypoints());
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.FACADE_MISSION;
        }

        @Override
        public void resetTabs() {
            if (selection.size() == 2) {
                AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();
                Map<Integer, GeoPoint> map = new LinkedHashMap<>();
                for (int i = 0; i < selection.size(); i++) {
                    GeoPoint point = (GeoPoint) selection.get(i);
                    map.put(i, point);
                }
                config.setVertices(map);
                drawAreaPolygon(selection);
                refreshOverlays();
                WaypointMode.drawAreaPlanRegion(WaypointMode.this, config.getVertices());
                WaypointMode.getFacadeSidelineLayer(WaypointMode.this).updateAreaPlanSidelineDistance();
                onAreaChanged();
                resetState();
            } else {
                for (Object point : selection) {
                    WaypointMode.getFlyingPointLayer(WaypointMode.this).removeMarker("area_plan_flying_add_point");
                }
            }
            selection.clear();
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            if (facadeMissionPanel == null) {
                facadeMissionPanel = new FacadeMissionPanel(WaypointMode.getFacadePanelContext(WaypointMode.this));
                setupAreaPanel();
            }
            return facadeMissionPanel;
        }

        @Override
        public void pauseRecording() {
            WaypointMode.this.dismissAllPanels();
            if (facadeConfig.getVertices().size() != 0) {
                applyConfigAndStart();
            } else {
                WaypointMode.showFacadeAreaTip(WaypointMode.this, WaypointMode.getFacadeAreaContext(WaypointMode.this),
                        R.string.add_area_tip);
            }
        }

        @Override
        public void refreshOverlays() {
            List<TileInfo> wayingPoints = AppRepository.getInstance().computeFacadePoints(facadeConfig);
            AppRepository.getInstance().buildFacadeWaypoints(WaypointMode.getFacadeWaypointContext(WaypointMode.this),
                    facadeConfig);
            showWaypoints(wayingPoints);
            finishMission();
            WaypointMode.refreshWaypoints(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource mission) {
            loadFacadeMission((FacadeMission) mission);
        }

        @Override
        public void stop() {
            super.stop();
        }

        @Override
        public void onMapClick(GeoPoint newPos) {

        }

        @Override
        public void onMarkerDragEnd(String label, GeoPoint newPos) {

        }

        @Override
        public String toJson(String currentMid, String missionName) {
            return buildFacadeMissionJson(currentMid);
        }

        public final void drawFacadeLine(AreaPathMissionConfig config) {
            Map<Integer, GeoPoint> points = config.getVertices();
            List<GeoPoint> pointArray = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                pointArray.add(points.get(i));
            }
            WaypointMode.getFacadeLineLayer(WaypointMode.this).addLine("linear_area_point_path", pointArray);
        }

        @Override
        public void onResume() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionConfig(facadeConfig);
        }

        public final String buildFacadeMissionJson(String currentMid) {
            RainbowFacadeMission mission = new RainbowFacadeMission();
            FacadeMissionConfig facadeHebiUsageUpdater = (FacadeMissionConfig) getFlightPathConfig();
            if (facadeHebiUsageUpdater.getVertices().size() == 0) {
                return "";
            }
            fillMissionFields(mission, facadeHebiUsageUpdater, null, null);
            mission.setPath_mode(facadeHebiUsageUpdater.getPathMode().getValue());
            mission.setShoot_distance(facadeHebiUsageUpdater.getShootDistance());
            mission.setMax_altitude(facadeHebiUsageUpdater.getMaxAltitude());
            mission.setMin_altitude(facadeHebiUsageUpdater.getMinAltitude());
            mission.setAcquisitionDirection(facadeHebiUsageUpdater.getAcquisitionDirection().ordinal());
            fillMissionInfo(mission, currentMid, "", getMissionType().ordinal());
            Gson gson = new Gson();
            return gson.toJson(mission, RainbowFacadeMission.class);
        }

        public final void loadFacadeMission(FacadeMission mission) {
            WaypointMode.this.resetMapOverlays();
            WaypointMode.showFacadeMission(WaypointMode.this, mission);
            FacadeMissionConfig config = (FacadeMissionConfig) getFlightPathConfig();
            Map<Integer, GeoPoint> linkedVertex = new LinkedHashMap<>();
            List<GeoPoint> linkAreaVertex = new ArrayList<>();
            for (int i = 0; i < mission.getPoints().size(); i++) {
                linkedVertex.put(i, mission.getPoints().get(i));
                linkAreaVertex.add(mission.getPoints().get(i));
            }
            copyMissionToConfig(mission, config);
            config.setVertices(linkedVertex);
            config.setHeightOffset(mission.getHeightOffset());
            config.setSideDistance(mission.getSideDistance());
            config.setAcquisitionDirection(mission.getAcquisitionDirection());
            config.setPathMode(mission.getPathMode());
            config.setFrontDistance(mission.getFrontDistance());
            drawFacadeLine(config);
            refreshOverlays();
            WaypointMode.drawAreaPlanRegion(WaypointMode.this, linkedVertex);
            onAreaChanged();
            WaypointMode.getFacadeHandler(WaypointMode.this).postDelayed(() -> restoreFacadeWaypoint(mission), 1000L);
            missionHost.resetState();
            if (!linkAreaVertex.isEmpty()) {
                WaypointMode.moveCameraTo(WaypointMode.this, linkAreaVertex.get(linkAreaVertex.size() - 1));
            }
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return facadeConfig;
        }

        public final void restoreFacadeWaypoint(FacadeMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        @Override
        public void onCleared() {
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add facade fill", null);
        }

        public FacadeMode() {
            super();
        }
    }

    public class OrbitObliqueMode extends AreaPathMode {

        public OrbitObliqueMode() {
        }

        @Override
        public void setSpeed(int speed) {
            Map<String, TileInfo> waypointMap2 = getWaypointMap();
            // Only the curved path mode replaces the map and recomputes headings and altitudes.
            // Every other mode passes the map from getWaypointMap2 to the executor unchanged.
            if (getConfig().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypointMap2 = WaypointMode.this.filterWaypoints(speed);
                List<IndexedPoint> l = pathConfigOf(WaypointMode.this).getOrbitCenters();
                // Each orbit's vertex applies until the waypoint that stops the multiple capture.
                int idx = 0;
                for (Map.Entry<String, TileInfo> entry : waypointMap2.entrySet()) {
                    TileInfo tile = entry.getValue();
                    // Worked example: waypoints A, B (with STOP_MULTIPLE) and C give A and B
                    // vertex 0 and C vertex 1. The waypoint that stops the capture still uses the
                    // current vertex, because idx advances only after its heading is set.
                    tile.getSettings().heading = (int) mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().bearingBetween(tile.getLocation(), l.get(idx).point);
                    if (tile.hasAction(RainbowWaypointActionType.STOP_MULTIPLE)) {
                        idx++;
                    }
                }
                adjustAltitudeMap(waypointMap2, speed);
            }
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setWaypointMap(waypointMap2);

        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.ORBIT_OBLIQUE_MISSION;
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            // The view is created once and kept in the outer field, so setupAreaPanel runs only on
            // first use.
            if (WaypointMode.this.lockOverlay == null) {
                WaypointMode.this.lockOverlay = new OrbitSettingView(orbitActivityOf(WaypointMode.this));
                setupAreaPanel();
            }
            return WaypointMode.this.lockOverlay;
        }

        @Override
        public void pauseRecording() {

        }

        @Override
        public void refreshPhotoMode() {
            WaypointMode.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("Fly orbit oblique fill", null);
        }

        @Override
        public void startIfHasVertices() {

        }

        @Override
        public void refreshOverlays() {
            // The cast requires the config to be an AreaWaypointMissionConfig. The area points are
            // cleared before the vertices are collected from it.
            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();
            mcf.setAreaPoints(new LinkedList<>());
            List<GeoPoint> vertices = AppRepository.getInstance().computeWaypointLayout(mcf);
            AppRepository.getInstance().buildHoverWaypoints(missionSaveActivityOf(WaypointMode.this), mcf, vertices);
            drawAreaPathLine(vertices);
            refreshRouteMarkers();
            notifyPathChanged(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource source) {
            // The source must be an OrbitObliqueMission, or this cast throws ClassCastException.
            loadMission((OrbitObliqueMission) source);
        }

        @Override
        public void drawAreaPathLine(List<GeoPoint> waypoints) {
            super.drawAreaPathLine(waypoints);
        }

        @Override
        public void startMission(int waypointIndex) {
            super.startMission(waypointIndex);
        }

        @Override
        public void onMapClick(GeoPoint point) {

        }

        @Override
        public void onMarkerDragEnd(String name, GeoPoint point) {
        }

        @Override
        public String toJson(String name, String coverPath) {
            return this.buildOrbitObliqueJson(name, coverPath);
        }

        public final String buildOrbitObliqueJson(String name, String coverPath) {
            RainbowOrbitObliqueMission params = new RainbowOrbitObliqueMission();

            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();
            // With no area points, the result is an empty string, not JSON. Callers must treat ""
            // as having no mission to write.
            if (mcf.getAreaPoints().size() == 0) {

                return "";
            }

            fillMissionFields(params, mcf, null, null);
            params.setOrbitOverlapRation(mcf.getOverlapRatio());
            params.setOrbit_point_count(mcf.getSegmentCount());
            params.setOrbitRadius(mcf.getHorizontalDistance());
            params.setCaptureMode(mcf.getCaptureMode().ordinal());
            fillMissionInfo(params, name, coverPath, getMissionType().ordinal());

            // The declared class is passed explicitly, so Gson serializes the fields of
            // RainbowOrbitObliqueMission.
            return new Gson().toJson(params, RainbowOrbitObliqueMission.class);
        }

        @Override
        public void onResume() {
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().setMissionConfig(getConfig());
        }

        public final void loadMission(OrbitObliqueMission mission) {
            WaypointMode.this.resetMapOverlays();

            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();

            // Keys run 0 to n-1 in the mission's point order. LinkedHashMap keeps that order when
            // the map is iterated later.
            Map<Integer, GeoPoint> waypointMap3 = new LinkedHashMap<>();
            List<GeoPoint> pt0 = new ArrayList<>();

            for (int j = 0; j < mission.getPoints().size(); ++j) {
                waypointMap3.put(j, mission.getPoints().get(j));
                pt0.add(mission.getPoints().get(j));
            }
            copyMissionToConfig(mission, mcf);

            // These orbit-specific setters run after copyMissionToConfig, so their values are the
            // last ones written to mcf here.
            mcf.setWaypointMap(waypointMap3);
            mcf.setOverlapRatioAndApply(mission.getObliqueRatio());
            mcf.setSegmentCount(mission.getOrbitCount());
            mcf.setCaptureMode(mission.getCaptureMode());
            mcf.setHorizontalDistance(mission.getOrbitRadius());

            WaypointMode.this.drawAreaPolygon(pt0);

            // The polygon is drawn and the config filled before the route is rebuilt from it.
            // Markers are added afterwards, one per loaded point.
            refreshOverlays();
            for (int idx = 0; idx < pt0.size(); ++idx) {
                // Marker names are "areaplan " plus the point index, e.g. "areaplan 0", "areaplan
                // 1".
                markerMapOf(WaypointMode.this).addMarker("areaplan " + idx, pt0.get(idx), BitmapFactory.decodeResource(resourceActivityOf(WaypointMode.this).getResources(),
                        cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0.0F);
            }

            sidelineMapOf(WaypointMode.this).updateAreaPlanSidelineDistance();

            startIfHasVertices();
            // Restoring the last waypoint index waits 1000 ms rather than running immediately.
            delayHandlerOf(WaypointMode.this).postDelayed(() -> {
                scrollToLastWaypoint(mission);
            }, 1000L);
            WaypointMode.this.missionHost.resetState();
            // Without this guard, an empty mission would index pt0 at -1.
            if (!pt0.isEmpty()) {
                focusLastVertex(WaypointMode.this, pt0.get(pt0.size() - 1));
            }
        }

        @Override
        public void adjustAltitudeMap(Map<String, TileInfo> map, final int callWhy) {
            super.adjustAltitudeMap(map, callWhy);

            // Without hovering at each point, the waypoint needs a multiple-capture action of its own.
            if (pathConfigOf(WaypointMode.this).getCaptureMode() != AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
                TileInfo tile = map.get(WaypointMode.this.formatWaypointLabel(callWhy));
                boolean hasMulti = false;
                for (WaypointActionEntry action : (List<WaypointActionEntry>) tile.getSettings().actions) {
                    RainbowWaypointActionType type = action.actionType;
                    if (type == RainbowWaypointActionType.START_MULTIPLE_DISTANCE || type == RainbowWaypointActionType.START_MULTIPLE_TIMING || type == RainbowWaypointActionType.STOP_MULTIPLE) {
                        hasMulti = true;
                    }
                }
                // The action is added only when none of the three multi-capture types is present.
                // Calling this again on the same map therefore never adds a second one.
                if (!hasMulti) {
                    tile.getSettings().actions.add(AppRepository.getInstance().createCaptureAction(pathConfigOf(WaypointMode.this)));
                }
            }
        }

        public final void scrollToLastWaypoint(OrbitObliqueMission mission) {
            restoreWaypointIndex(mission.getLastMissionWayointIndex());
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            // getFlightPathConfig2 and getConfig both return pathConfig, so this mode reads and
            // writes one shared config.
            return WaypointMode.this.pathConfig;
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add orbit oblique fill", null);
        }

        public WaypointSettings getConfig() {
            return WaypointMode.this.pathConfig;
        }
    }

    public class CrossObliqueMode extends AreaPathMode {

        public CrossObliqueMode() {

        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.CROSS_OBLIQUE_MISSION;
        }

        @Override
        public void addAreaPoint(GeoPoint point) {
            super.addAreaPoint(point);
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            // The view is created once and kept in the outer field, so setupAreaPanel runs only on
            // first use.
            if (WaypointMode.this.waypointAltitudeView == null) {
                WaypointMode.this.waypointAltitudeView = new WaypointSpeedRangeView(speedRangeActivityOf(WaypointMode.this));
                setupAreaPanel();
            }
            return WaypointMode.this.waypointAltitudeView;
        }

        @Override
        public void refreshOverlays() {
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig();
            // The route point list is cleared and refilled in place, so the config keeps the same
            // list object and no old points remain.
            config.getPathSegments().clear();
            List<IndexedPoint> vts = AppRepository.getInstance().buildDoubleGridRoute(areaPlanActivityOf(WaypointMode.this), config);
            config.getPathSegments().addAll(vts);
            List<GeoPoint> geos = new ArrayList<>();
            for (IndexedPoint item : config.getPathSegments()) {
                geos.add(item.point);
            }
            // The waypoints are built only after the list has been fully rebuilt.
            AppRepository.getInstance().buildCourseWaypoints(areaPathSaveActivityOf(WaypointMode.this), config);
            drawAreaPathLine(geos);
            notifyPathChanged(WaypointMode.this);
        }

        @Override
        public void drawAreaPathLine(List<GeoPoint> waypoints) {
            super.drawAreaPathLine(waypoints);
        }

        @Override
        public void onMapClick(GeoPoint point) {
            super.onMapClick(point);
        }

        @Override
        public String toJson(String filePath, String tip) {
            return toMissionJson(filePath, tip, getMissionType().ordinal());
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            // getFlightPathConfig2 and getConfig both return cameraConfig, so changes through
            // either one affect the same object.
            return WaypointMode.this.cameraConfig;
        }

        public WaypointSettings getConfig() {
            return WaypointMode.this.cameraConfig;
        }
    }

    public static AreaWaypointMissionConfig pathConfigOf(WaypointMode mode) {
        return mode.pathConfig;
    }

    /** The route of an area host changed: the mission info panel shows its new length, time and count. */
    public static void notifyPathChanged(WaypointMode mode) {
        mode.updateMission();
    }

    public static void updateMissionInfo(WaypointMode mode) {
        mode.updateMission();
    }

    /**
     * Editor for linear area missions; vertices are kept as "linear_area_point N" markers.
     */
    public class LinearAreaEditor extends AreaPathMode {

        @Override
        public void pauseRecording() {
            dismissAllPanels();
            if (((LinearAreaPathMissionConfig) getConfig()).getVertexMarkers().size() > 1) {
                applyConfigAndStart();
            }
        }

        @Override
        public void startIfHasVertices() {
            dismissAllPanels();
            if (((LinearAreaPathMissionConfig) getFlightPathConfig()).getVertexMarkers().size() > 1) {
                applyConfigAndStart();
            }
        }

        @Override
        public String toJson(String name, String coverPath) {
            return serializeMission(name, coverPath);
        }

        @Override
        public BaseCommonMission findMission(String name, String coverPath) {
            return buildLinearMission(name, coverPath);
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return getConfig();
        }

        public final String serializeMission(String name, String coverPath) {
            RainbowLinearAreaMission aseMission = buildLinearMission(name, coverPath);
            if (aseMission == null) {
                return "";
            }
            aseMission.setLeftExtendDistance(curveConfig.getLeftExtendDistance());
            aseMission.setRightExtendDistance(curveConfig.getRightExtendDistance());
            Gson gson = new Gson();
            return gson.toJson(aseMission, RainbowLinearAreaMission.class);
        }

        public final RainbowLinearAreaMission buildLinearMission(String name, String coverPath) {
            RainbowLinearAreaMission aseMission = new RainbowLinearAreaMission();
            AreaPathMissionConfig config = (AreaPathMissionConfig) getConfig();
            List<RainbowAreaVertex> vertices = new LinkedList<>();
            LinearAreaPathMissionConfig linearConfig = (LinearAreaPathMissionConfig) config;
            Map<String, GeoPoint> m = linearConfig.getVertexMarkers();
            int left = linearConfig.getLeftExtendDistance();
            int right = linearConfig.getRightExtendDistance();
            if (m.size() == 0) {
                return null;
            }
            for (Map.Entry<String, GeoPoint> entry : m.entrySet()) {
                // Marker names end with the vertex index
                int ePosition = Integer.valueOf(Pattern.compile("[^0-9]")
                                                       .matcher(entry.getKey())
                                                       .replaceAll("")
                                                       .trim()).intValue();
                RainbowAreaVertex vertex = new RainbowAreaVertex();
                vertex.setVertex(ePosition);
                vertex.setLatitude(entry.getValue().getLatitude());
                vertex.setLongitude(entry.getValue().getLongitude());
                vertices.add(vertex);
            }
            fillMissionFields(aseMission, config, vertices, null);
            aseMission.setLeftExtendDistance(left);
            aseMission.setRightExtendDistance(right);
            startMissionWithConfig(aseMission, name, coverPath, getMissionType().ordinal());
            return aseMission;
        }

        @Override
        public void loadMission(MissionSource mission) {
            LinearAreaMission linearAreaMission = (LinearAreaMission) mission;
            showMission(linearAreaMission);
            WaypointMode.this.currentMission = linearAreaMission;
        }

        @Override
        public void setMissionData(MissionSource mission) {
            WaypointMode.this.currentMission = (LinearAreaMission) mission;
        }

        public static void refreshOverlays(LinearAreaEditor editor) {
            editor.refreshArea();
        }

        @Override
        public void applyRoute(KmlImportShapes shapes, boolean isKml) {
            if (shapes.getPoints().size() >= 1) {
                List<KmlImportPoint> pointList1 = new ArrayList<>();
                List<KmlImportPoint> pointList0 = shapes.getPoints();
                // Skip points identical to the previous one
                for (int i = 0; i < pointList0.size(); ++i) {
                    KmlImportPoint point = pointList0.get(i);
                    if (i == 0) {
                        pointList1.add(point);
                    } else {
                        KmlImportPoint kPoint = pointList0.get(i - 1);
                        GeoPoint latLng0 = point.getPosition();
                        GeoPoint latLng1 = kPoint.getPosition();
                        if (latLng0 != null && latLng1 != null) {
                            if (!(latLng0.getLatitude() == latLng1.getLatitude() && latLng0.getLongitude() ==
                                                                latLng1.getLongitude())) {
                                pointList1.add(point);
                            }
                        } else {
                            pointList1.add(point);
                        }
                    }
                }

                mapForImportClear(WaypointMode.this).clear();
                WaypointMode.this.resetMapOverlays();
                LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
                List<GeoPoint> saveMarkerList = new ArrayList<>();
                Map<String, GeoPoint> markerMap = new LinkedHashMap<>();
                for (int k = 0; k < pointList1.size(); k++) {
                    GeoPoint clone = convertCoordinate(pointList1.get(k).getPosition(), isKml);
                    String name = "linear_area_point " + k;
                    markerMap.put(name, clone);
                    mapForImportMarkers(WaypointMode.this).addMarker(name, clone,
                                                                                 BitmapFactory.decodeResource(
                                                                                         activityForImportMarkers(WaypointMode.this).getResources(),
                                                                                         cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                                 0);
                    saveMarkerList.add(clone);
                }
                config.setVertexMarkers(markerMap);
                refreshArea();
                applyImportedName(WaypointMode.this, shapes.getName(), false);
                resetState();
            }
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            if (WaypointMode.this.extendFlyView == null) {
                WaypointMode.this.extendFlyView =
                        new ExtendDistanceSettingView(activityForPlanView(WaypointMode.this));
                setupAreaPanel();
            }
            return WaypointMode.this.extendFlyView;
        }

        @Override
        public void setupAreaPanel() {
            getAreaPathPanel().setCallback(new WaypointCallback() {
                @Override
                public void onFlightLengthChanged(int flightLength) {
                }

                @Override
                public void onVertexMoved(String lastSelectMarker,
                              GeoPoint geoPoint) {
                    if (WaypointMode.this.isLocked) {
                        return;
                    }
                    if (lastSelectMarker == null) {
                        return;
                    }

                    LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getFlightPathConfig();
                    config.getVertexMarkers().put(lastSelectMarker, geoPoint);
                    getAreaPathPanel().updateCoordinateFields();
                    selectVertexMarker(lastSelectMarker);
                    getAreaPathPanel().resetStartPoint();
                    refreshOverlays(LinearAreaEditor.this);
                }

                @Override
                public void onTwoPointChanged(Boolean twoPointChange) {
                }

                @Override
                public void onVertexDeleted(String lastSelectMarker) {
                    removeVertexMarker(lastSelectMarker);
                }

                @Override
                public void onRefresh() {
                    refreshOverlays(LinearAreaEditor.this);
                }

                @Override
                public void onFlightRecordSelected(Object args) {
                    WaypointMode.this.applyFlightRecord((AreaPlanFlightRecord) args);
                }
            });
            getAreaPathPanel().setRootView(WaypointMode.this.rootView);
            getAreaPathPanel().setAreaPathMissionConfig(WaypointMode.this.getAreaPathConfig());
            getAreaPathPanel().initContent();
        }

        public final void showMission(LinearAreaMission linearAreaMission) {
            WaypointMode.this.resetMapOverlays();
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            config.setVertexMarkers(linearAreaMission.getAttributes());
            copyMissionToConfig(linearAreaMission, config);
            config.setLeftExtendDistance(linearAreaMission.getLeftExtendDistance());
            config.setRightExtendDistance(linearAreaMission.getRightExtendDistance());
            mapForMissionClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> _markerMap = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : _markerMap) {
                mapForMissionMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForMissionMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
            handlerForMission(WaypointMode.this).postDelayed(() -> {
                resumeMission(linearAreaMission);
            }, 1000);
            WaypointMode.this.missionHost.resetState();
        }

        public final void resumeMission(LinearAreaMission linearAreaMission) {
            selectWaypoint(linearAreaMission.getLastMissionWayointIndex());
        }

        public final void insertVertex(String markerTag) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            Map<String, GeoPoint> markerMap = config.getVertexMarkers();
            Map<String, GeoPoint> newResetMap = new LinkedHashMap<>();
            int defaultIndex = Integer.valueOf(Pattern.compile("[^0-9]")
                                                              .matcher(markerTag)
                                                              .replaceAll("")
                                                              .trim()).intValue();
            int index = defaultIndex;
            GeoPoint defaultLatLng = (GeoPoint) config.getInsertPoints().get(defaultIndex);
            // Put the new point right after the vertex with the same index and shift the rest up
            Set<Map.Entry<String, GeoPoint>> markerEntries = markerMap.entrySet();
            for (Map.Entry<String, GeoPoint> entry : markerEntries) {
                int position = Integer.valueOf(Pattern.compile("[^0-9]")
                                                      .matcher(entry.getKey())
                                                      .replaceAll("")
                                                      .trim()).intValue();
                if (position < index) {
                    newResetMap.put(entry.getKey(), entry.getValue());
                } else if (position == index) {
                    newResetMap.put(entry.getKey(), entry.getValue());
                    position = position + 1;
                    newResetMap.put("linear_area_point " + position, defaultLatLng);
                } else {
                    position = position + 1;
                    newResetMap.put("linear_area_point " + position, entry.getValue());
                }
            }
            config.setVertexMarkers(newResetMap);
            mapForInsertClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> resetSets = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : resetSets) {
                mapForInsertMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForInsertMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
        }

        @Override
        public void removeVertexMarker(String lastSelectMarker) {
            int index;
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            Map<String, GeoPoint> map = config.getVertexMarkers();
            int defaultIndex = Integer.valueOf(Pattern.compile("[^0-9]")
                                                              .matcher(lastSelectMarker)
                                                              .replaceAll("")
                                                              .trim()).intValue();
            // Drop the selected vertex and shift the following ones down
            Map<String, GeoPoint> newResetMap = new LinkedHashMap<>();
            Set<Map.Entry<String, GeoPoint>> mapEntrys = map.entrySet();
            for (Map.Entry<String, GeoPoint> mapEntry : mapEntrys) {
                int position = Integer.valueOf(Pattern.compile("[^0-9]")
                                                      .matcher(mapEntry.getKey())
                                                      .replaceAll("")
                                                      .trim()).intValue();
                if (position < defaultIndex) {
                    newResetMap.put(mapEntry.getKey(), mapEntry.getValue());
                } else if (position == defaultIndex) {
                    index = position;
                } else {
                    index = position - 1;
                    newResetMap.put("linear_area_point " + index, mapEntry.getValue());
                }
            }
            config.setVertexMarkers(newResetMap);
            mapForRemoveClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> resetSets = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : resetSets) {
                mapForRemoveMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForRemoveMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
        }

        @Override
        public void refreshOverlays() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            if (config.getLinePoints().size() == 0) {
                return;
            }
            config.getPathSegments().clear();
            config.getPathSegments().addAll(
                    AppRepository.getInstance().buildMultiRoute(activityForWaypoints(WaypointMode.this), config,
                                                              config.getLinePoints()));
            List<GeoPoint> wPoints = new ArrayList<>();
            for (IndexedPoint waypoint : config.getPathSegments()) {
                wPoints.add(waypoint.point);
            }
            AppRepository.getInstance().buildCourseWaypoints(activityForConfigSave(WaypointMode.this),
                                                            (AreaPathMissionConfig) getConfig());
            drawAreaPathLine(wPoints);
            WaypointMode.updateMissionInfo(WaypointMode.this);
        }

        @Override
        public void selectVertexMarker(String clickMarker) {
            Map<String, GeoPoint> markerMap = ((LinearAreaPathMissionConfig) getConfig()).getVertexMarkers();
            Set<Map.Entry<String, GeoPoint>> markerEntries = markerMap.entrySet();
            for (Map.Entry<String, GeoPoint> entry : markerEntries) {
                GeoPoint defaultLatLng = new GeoPoint(entry.getValue().getLatitude(), entry.getValue().getLongitude());
                if (entry.getKey().equals(clickMarker)) {
                    mapForSelectedMarker(WaypointMode.this).updateMarker(entry.getKey(), defaultLatLng, BitmapFactory.decodeResource(activityForSelectedMarker(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker_selected), 0);
                    if (getAreaPathPanel() != null) {
                        getAreaPathPanel().setSelectAreaVertexName(entry.getKey());
                    }
                } else {
                    mapForNormalMarker(WaypointMode.this).updateMarker(entry.getKey(), defaultLatLng, BitmapFactory.decodeResource(activityForNormalMarker(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
                }
            }
        }

        public void restoreState() {
            loadState();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        public LinearAreaEditor() {
        }

        public final void refreshArea() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            mapForRefreshLine(WaypointMode.this).updateLinearAreaMarkerLine();
            config.refreshLinePoints();
            refreshAreaLine();
            refreshOverlays();
            onVerticesChanged(WaypointMode.this, "linear_area_point", config.getVertexMarkers());
        }

        public final void refreshAreaLine() {
            mapForAreaLine(WaypointMode.this).updateLinearAreaAreaLine(curveConfig.getLinePoints());
        }

        @Override
        public void onMapClick(GeoPoint clickCoord) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            String markerTag = "linear_area_point " + config.getVertexMarkers().size();
            config.addVertex(markerTag, clickCoord);

            mapForClickMarker(WaypointMode.this)
                    .addMarker(markerTag, clickCoord,
                                                                    BitmapFactory.decodeResource(
                                                                            activityForClickMarker(WaypointMode.this).getResources(),
                                                                            cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                    0);
            refreshArea();
            if (config.getVertexMarkers().size() == 1) {
                startIfHasVertices();
            }
        }

        @Override
        public void onMarkerClick(String markerTag) {
            if (TextUtils.isEmpty(markerTag)) {
                return;
            }
            if (markerTag.contains("linear_area_point")) {
                selectVertexMarker(markerTag);
            } else if (markerTag.contains("new_area_plan_point")) {
                insertVertex(markerTag);
            }
        }

        @Override
        public void onMarkerDragEnd(String markerTag, GeoPoint newCoord) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            config.updateVertex(markerTag, newCoord);
            mapForDragLine(WaypointMode.this).updateLinearAreaMarkerLine();
            refreshAreaLine();
            refreshOverlays();
            onVerticesChanged(WaypointMode.this, "linear_area_point", config.getVertexMarkers());
        }

        public WaypointSettings getConfig() {
            return curveConfig;
        }

        public void onClear() {
        }

        @Override
        public boolean isSaved() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            if (config.getVertexMarkers().size() != 0) {
                showMessage(WaypointMode.this, activityForRegionMessage(WaypointMode.this), cn.rainbow.drone.R.string.region_already_exists);
                return false;
            }
            return true;
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LINEAR_AREA_MISSION;
        }

        @Override
        public void resetTabs() {
            if (selection.size() >= 2) {
                LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
                Map<String, GeoPoint> markerMap = new LinkedHashMap<>();
                mapForSelectionClear(WaypointMode.this).clear();
                WaypointMode.this.resetMapOverlays();
                for (int idx = 0; idx < selection.size(); idx++) {
                    GeoPoint clone = CoordinateUtils.toAmapCoordinate(activityForSelectionConvert(WaypointMode.this), (GeoPoint) selection.get(idx), StringDecoder.decode("", 151));
                    markerMap.put("linear_area_point " + idx, clone);
                }
                config.setVertexMarkers(markerMap);
                Set<Map.Entry<String, GeoPoint>> markerEntrys = config.getVertexMarkers().entrySet();
                for(Map.Entry<String, GeoPoint> entry : markerEntrys) {
                    mapForSelectionMarkers(WaypointMode.this)
                            .addMarker(entry.getKey(), entry.getValue(),
                                                                             BitmapFactory.decodeResource(activityForSelectionMarkers(WaypointMode.this).getResources(),
                                                                                                          cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                             0);
                }
                refreshArea();
            } else {
                for (GeoPoint latLng : (List<GeoPoint>) selection) {
                    mapForSelectionCleanup(WaypointMode.this).removeMarker("area_plan_flying_add_point");
                }
            }
            selection.clear();
        }
    }

    public static boolean modeFlag;
    public ImageButton secondaryButton;

    public abstract class BaseMissionController implements AbstractWaypointMode.MissionHost {
        public String missionTag;
        public int currentIndex = 0;

        public BaseMissionController() {
        }

        @Override
        public void setAltitude(int altitude) {
            saveLastIndex(altitude);
        }

        public int getWaypointCount() {
            return waypoints.size();
        }

        @Override
        public boolean canResume(AreaPlanFlightRecord record) {
            return record.getFinishPoint() > 1;
        }

        @Override
        public void resume(AreaPlanFlightRecord record) {
            selectedIndex = record.getFinishPoint();
        }

        public GeoPoint getCurrentPosition() {
            GeoPoint currentPosition;
            AircraftStatus flightControllerState = FlightControllerHelper.INSTANCE.getFlightControllerState();
            if (ProductHelper.instance.isProductConnected() && flightControllerState != null) {
                AircraftLocation aircraftLocation = flightControllerState.getAircraftLocation();
                if (aircraftLocation == null) {
                    return null;
                }
                if (aircraftLocation.getAltitude() < 5.0f) {
                    Toast.makeText(contextForAltitudeToast(WaypointMode.this), R.string.flight_altitude_shortage, Toast.LENGTH_LONG).show();
                }
                currentPosition = new GeoPoint(aircraftLocation.getLatitude(), aircraftLocation.getLongitude());
            } else {
                Location lastLocation = FlightControllerHelper.INSTANCE.getLastBestLocation();
                if (lastLocation == null) {
                    Toast.makeText(contextForGpsToast(WaypointMode.this), R.string.no_gps_weak_gps, Toast.LENGTH_LONG).show();
                    return null;
                }
                currentPosition = new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
            return currentPosition;
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.WAYPOINT_MISSION;
        }

        @Override
        public void resetTabs() {
            currentMapMode = AbstractWaypointMode.MapMode.WayPoint;
            selectOnlyChild(waypointTypeSelector, interestPointButton);
            Analytics.logEvent("save");
        }

        @Override
        public String getMissionName() {
            if (TextUtils.isEmpty(sourceName)) {
                sourceName = "Mission" + LocalMissionManager.getInstance(contextForMissionName(WaypointMode.this)).nextMissionIndex(getMissionType());
                return sourceName;
            }
            return sourceName;
        }

        public void restoreWaypointIndex(int index) {
            int continuedIndex = LocalMissionManager.getInstance(getRecordContext(WaypointMode.this))
                    .getContinuedFlightIndex(missionHost.getMissionName() + missionHost.getMissionType().toString(), missionHost.getWaypointMap().size());
            // A stored continued-flight index takes precedence over the passed index. A value of
            // -1 means nothing is stored.
            if (continuedIndex > -1) {
                selectedIndex = continuedIndex;
            } else {
                selectedIndex = index;
            }
        }

        /** Metres from the given point to the last planned waypoint. */
        public int indexNearestWaypoint(GeoPoint point) {
            TileInfo last = waypoints.get(formatWaypointLabel(waypoints.size()));
            return (int) DistanceUtils.calculateLineDistance(new LatLng(point.getLatitude(), point.getLongitude()), new LatLng(last.getLatitude(), last.getLongitude()));
        }

        public void stepBackward() {

            int pos = currentWaypointIndex(WaypointMode.this);
            Map<String, Waypoint2> waypointMap = getWaypointMap();
            if (pos < waypointMap.size() && pos > pointSpacing) {
                pos--;
                restoreWaypointIndex(pos);
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
            } else if (pos == waypointMap.size()) {
                getDefaultConfig();
            }

        }

        @Override
        public boolean hasChanges() {

            if (waypoints == null || waypoints.size() < 1) {
                refreshMode(WaypointMode.this);
                if (waypoints == null || waypoints.size() < 1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }

        @Override
        public boolean isSaved() {
            return true;
        }

        @Override
        public void reset() {

            flightPathConfig.pitchMode = WaypointMissionPitchMode.PITCH_INTERPOLATION_MODE;

            GeoPoint currentPosition = getCurrentPosition();
            if (currentPosition == null) {
                return;
            }

            if (waypoints.size() != 0 && indexNearestWaypoint(currentPosition) < 1) {
                Toast.makeText(contextForDistanceToast(WaypointMode.this), R.string.waypoint_distance_shortage, Toast.LENGTH_LONG).show();
                return;
            }
            AircraftStatus flightControllerState = FlightControllerHelper.INSTANCE.getFlightControllerState();
            int mode = 0;
            if (flightControllerState != null) {
                mode = flightControllerState.getStatusCode();
            }
            addAircraftWaypoint(WaypointMode.this, CoordinateUtils.toAmapCoordinate(contextForAircraftWaypoint(WaypointMode.this), currentPosition, ""), mode, aircraftStateForCheck(WaypointMode.this) == null ? 0.0f : aircraftStateForValue(WaypointMode.this).getPitch());
        }

        @Override
        public void setMissionData(MissionSource missionSource) {
            loadWaypoints((WaypointMission) missionSource);
        }

        @Override
        public void importShp() {
            if (selectedIndex > 1 && selectedIndex < getWaypointCount()) {
                pointSpacing = selectedIndex;
            } else {
                pointSpacing = 1;
            }
            if (aircraftLocationForCheck(WaypointMode.this) != null) {
                GeoPoint currentCoordinate = CoordinateUtils.toAmapCoordinate(activityForResumeLocation(WaypointMode.this).getApplicationContext(), aircraftLocationForResume(WaypointMode.this), StringDecoder.decode("", 55));
                float flyDistance = CoordinateUtils.distanceToWaypoint(activityForResumeDistance(WaypointMode.this), currentCoordinate, getWaypointMap(), pointSpacing);
                float maxDistance = CoordinateUtils.maxDistanceToRoute(currentCoordinate, getWaypointMap(), pointSpacing);
                progressController.setMaxDistance(maxDistance);
                progressController.setFlyDistance(flyDistance);
            }
            progressController.setResumeFlyPoint(pointSpacing);
            progressController.show();
        }

        @Override
        public void applyRoute(KmlImportShapes kmlData, boolean coordFromMap) {
            mapForImportClear(WaypointMode.this).clear();
            resetMapOverlays();
            int size = kmlData.getPoints().size() > 1500 ? 1500 : kmlData.getPoints().size();
            if (kmlData.getPoints().size() > 1500) {
                showMessage(WaypointMode.this, activityForImportLimit(WaypointMode.this), R.string.kml_import_limit_exceeded);
            }
            List<WaypointMapMarker> markerList = new LinkedList<>();
            Bitmap createCombinedBitmap = drawable.tintBitmap(BitmapManager.scaleBitmap(
                    BitmapFactory.decodeResource(activityForAircraftIcon(WaypointMode.this).getResources(), R.drawable.ic_aircraft), 1 / 3f), activityForAircraftColor(WaypointMode.this).getResources().getColor(R.color.waypoint_aircraft));

            for (int i = 0; i < size; i++) {
                GeoPoint latLng2 = convertCoordinate(kmlData.getPoints().get(i).getPosition(), coordFromMap);
                int idx = waypoints.size() + 1;
                String waypointName = formatWaypointLabel(idx);
                int altitude = (int) SettingsStore.getFloat("", 40.0f);
                if (kmlData.getPoints().get(i).getHeight() != 0) {
                    altitude = kmlData.getPoints().get(i).getHeight();
                }
                RainbowLatLng latLng = new RainbowLatLng(latLng2.getLatitude(), latLng2.getLongitude(), altitude);
                int defaultHeading = waypoints.size() + 1;
                TileInfo waypoint = new TileInfo(new Waypoint2(latLng.getLatitude(), latLng.getLongitude(), (float) latLng.getAltitude()), false, defaultHeading);
                waypoints.put(waypointName, waypoint);
                WaypointMapMarker marker;
                int showAltitude = altitude;
                if (UnitConverter.instance.isImperialUnit()) {
                    showAltitude = (int) UnitConverter.instance.mToFt(altitude);
                }
                marker = new WaypointMapMarker(waypointName, latLng2, drawable.obtainWayPointMarkerIcon(String.valueOf(waypoint.getIndex()), activityForWaypointLabel(WaypointMode.this),
                        "way_point_drawable", String.valueOf(showAltitude)), createCombinedBitmap, waypoint.getWaypoint().heading);
                markerList.add(marker);
            }


            mapForImportMarkers(WaypointMode.this).addMultipleWaypointMarker(markerList);
            mapForWaypointDistance(WaypointMode.this).updateAllWaypointDistance();
            onRouteImported(WaypointMode.this, kmlData.getName(), false);
        }

        @Override
        public AreaPlanFlightRecord getFlightRecord() {
            AreaPlanFlightRecord record = new AreaPlanFlightRecord();
            record.setFinishPoint(selectedIndex);
            return record;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        public final int countPhotoActions() {
            int count = 0;
            if (waypoints != null) {
                for (Map.Entry<String, TileInfo> item : waypoints.entrySet()) {
                    TileInfo waypoint = item.getValue();
                    if (waypoint.getWaypoint() == null) continue;
                    if (waypoint.getWaypoint().actions.size() > 0) {
                        for (WaypointActionEntry action : waypoint.getWaypoint().actions) {
                            if (action.actionType == RainbowWaypointActionType.START_TAKE_PHOTO) {
                                count++;
                            }
                        }
                    }
                }
            }
            return count;
        }

        public final void loadWaypoints(WaypointMission waypointMissionData) {
            List<TileInfo> waypoints = new ArrayList<>();
            if (waypointMissionData.getWaypoints() == null) {
                return;
            }
            for (int i = 0; i < waypointMissionData.getWaypoints().size(); i++) {
                waypoints.add(new TileInfo(new Waypoint2(waypointMissionData.getWaypoints().get(i).getLatitude(), waypointMissionData.getWaypoints().get(i).getLongitude(), waypointMissionData.getWaypoints().get(i).getWaypoint().height), waypointMissionData.getWaypoints().get(i).isCalculate(), waypointMissionData.getWaypoints().get(i).getIndex()));
            }
            waypointMissionData.setWaypoints(waypoints);
            currentMission = waypointMissionData;
        }

        // Jobs that a host without its own form of them leaves alone.
        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onProgressChanged(Progress progress) {
        }

        @Override
        public void redraw() {
        }

        @Override
        public void selectWaypoint(int index) {
        }

        @Override
        public void deleteSelected() {
        }

        @Override
        public void setHeading(int heading) {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void upload() {
        }

        @Override
        public void reverse() {
        }

        @Override
        public void pauseMission() {
        }

        @Override
        public void setStartIndex(int index) {
        }

        @Override
        public void setSpeed(int speed) {
        }

        @Override
        public void stopMission() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void stopPlanning() {
        }

        @Override
        public boolean isRunning() {
            return active;
        }

        @Override
        public boolean isPaused() {
            return waypointState == AbstractWaypointMode.WayPointState.PAUSE;
        }

        @Override
        public boolean saveFlightRecord(AreaPlanFlightRecord record) {
            return false;
        }

        @Override
        public boolean canExecute() {
            return true;
        }

        @Override
        public boolean isAdvancedMode() {
            return false;
        }

        /** Called as a mission starts, before the flight state is shown. */
        public void onCleared() {
        }

    }

    public class LinearOrbitObliqueMode extends OrbitObliqueMode {
        public LinearOrbitObliqueMode() {

        }

        @Override
        public void loadMission(MissionSource missionSource) {
            applyMission((LinearOrbitObliqueMission) missionSource);
        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return lockConfig;
        }

        @Override
        public WaypointSettings getDefaultConfig() {
            return lockConfig;
        }

        @Override
        public AreaPathPlanView getAreaPathPanel() {
            if (extendDistanceView == null) {
                extendDistanceView = new ExtendDistanceView(WaypointMode.activityForPathView(WaypointMode.this));
                setupAreaPanel();
            }
            return extendDistanceView;
        }

        // The midpoint after the given vertex becomes a new vertex; the vertices after it move up by one.
        @Override
        public void insertVertexAt(String markerCode) {
            LinearOrbitObliqueConfig lineEdit = (LinearOrbitObliqueConfig) getFlightPathConfig();
            Map<String, GeoPoint> oldMap = lineEdit.getPointMap();
            Map<String, GeoPoint> newMap = new LinkedHashMap<>();
            Integer insertPos = Integer.valueOf(Pattern.compile("[^0-9]").matcher(markerCode).replaceAll("").trim());
            GeoPoint insertLatLng = lineEdit.getPointLookup().get(insertPos);
            for (Map.Entry<String, GeoPoint> item : oldMap.entrySet()) {
                int key = Integer.valueOf(Pattern.compile("[^0-9]").matcher(item.getKey()).replaceAll("").trim());
                if (key < insertPos) {
                    newMap.put(item.getKey(), item.getValue());
                } else if (key == insertPos) {
                    newMap.put(item.getKey(), item.getValue());
                    newMap.put("linear_orbit_oblique_point " + (key + 1), insertLatLng);
                } else {
                    newMap.put("linear_orbit_oblique_point " + (key + 1), item.getValue());
                }
            }
            lineEdit.setPointMap(newMap);
            mapForInsertClear(WaypointMode.this).clear();
            for (Map.Entry<String, GeoPoint> item : lineEdit.getPointMap().entrySet()) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForInsertedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);

                mapForInsertMarkers(WaypointMode.this).addMarker(item.getKey(), item.getValue(), resetSelectBitmap, 0.0f);
            }
            refreshVertexList();
            refreshOverlays();
        }

        // The vertices after the removed one move down by one index.
        @Override
        public void removeVertexMarker(String markerCode) {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getFlightPathConfig();
            Map<String, GeoPoint> oldMap = config.getPointMap();
            Map<String, GeoPoint> newMap = new LinkedHashMap<>();
            int currentPos = Integer.valueOf(Pattern.compile("[^0-9]").matcher(markerCode).replaceAll("").trim());
            for (Map.Entry<String, GeoPoint> item : oldMap.entrySet()) {
                int key = Integer.valueOf(Pattern.compile("[^0-9]").matcher(item.getKey()).replaceAll("").trim());
                if (key < currentPos) {
                    newMap.put(item.getKey(), item.getValue());
                } else if (key == currentPos) {

                } else {
                    newMap.put("linear_orbit_oblique_point " + (key - 1), item.getValue());
                }
            }
            config.setPointMap(newMap);
            mapForRemoveClear(WaypointMode.this).clear();
            for (Map.Entry<String, GeoPoint> item : config.getPointMap().entrySet()) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForRemovedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);

                mapForRemoveMarkers(WaypointMode.this).addMarker(item.getKey(), item.getValue(), resetSelectBitmap, 0.0f);
            }
            refreshVertexList();
            refreshOverlays();
        }

        @Override
        public void selectVertexMarker(String markerCode) {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getFlightPathConfig();
            Map<String, GeoPoint> pointMap = config.getPointMap();
            for (Map.Entry<String, GeoPoint> item : pointMap.entrySet()) {
                GeoPoint latLng = new GeoPoint(item.getValue().getLatitude(), item.getValue().getLongitude());
                Bitmap resetSelectBitmap;
                if (item.getKey().equals(markerCode)) {
                    resetSelectBitmap = BitmapFactory.decodeResource(activityForSelectedVertex(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker_selected);
                    mapForSelectedVertex(WaypointMode.this).updateMarker(item.getKey(), latLng, resetSelectBitmap, 0.0f);
                    if (this.getAreaPathPanel() != null)
                        this.getAreaPathPanel().setSelectAreaVertexName(item.getKey());
                } else {
                    resetSelectBitmap = BitmapFactory.decodeResource(activityForUnselectedVertex(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);
                    mapForUnselectedVertex(WaypointMode.this).updateMarker(item.getKey(), latLng, resetSelectBitmap, 0.0f);
                }
            }
        }

        @Override
        public String toJson(String fileName, String imagePath) {
            return toMissionJson2(fileName, imagePath);
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LINEAR_ORBIT_OBLIQUE_MISSION;
        }

        public final void applyMission(LinearOrbitObliqueMission mission) {
            WaypointMode.this.resetMapOverlays();

            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getDefaultConfig();
            config.setMissionName(mission.getName());
            config.setCover(mission.getCover());
            config.setPointMap(mission.getAttributes());
            config.setFlightSpeed(mission.getFlightSpeed());
            config.setFlightAltitude(mission.getFlightAltitude());
            config.setOverlapRatioAndApply(mission.getObliqueRatio());
            config.setGimbalPitch(mission.getGimbalPitch());
            config.setFinishedAction(finishedActionOf(WaypointMode.this, mission.getFinishedAction()));
            config.toStartPointSpeed = mission.getToStartPointSpeed();
            config.setSegmentCount(mission.getOrbitCount());
            config.setMainCourseAngle(mission.getMainCourseAngle());

            config.setOffsetA(mission.getLeftExtendDistance());
            config.setOffsetB(mission.getRightExtendDistance());
            config.setFlightRecords(mission.getOutlinePoints() != null ? mission.getOutlinePoints() : new LinkedList<AreaPlanFlightRecord>());

            for (int i = 0; i < config.getPointMap().size(); i++) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForLoadedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);
                String markerName = "linear_orbit_oblique_point " + i;
                mapForLoadedVertices(WaypointMode.this).addMarker(markerName, config.getPointMap().get(markerName), resetSelectBitmap, 0.0f);
            }
            config.computeOrbitWaypoints();
            refreshVertexList();
            refreshOverlays();
            startIfHasVertices();
            handlerForResume(WaypointMode.this).postDelayed(() -> resumeFromMission(mission), 1000);

            missionHost.resetState();
        }

        public final void resumeFromMission(LinearOrbitObliqueMission mission) {
            restoreWaypointIndex(mission.getLastMissionWayointIndex());
        }

        @Override
        public void onMapClick(GeoPoint coord) {
        }

        @Override
        public void onMarkerClick(String id) {

        }

        @Override
        public void onMarkerDragEnd(String mainCode, GeoPoint moveLatLng) {
        }

        public final void drawVertexLine() {
            LinearOrbitObliqueConfig lineEdit = (LinearOrbitObliqueConfig) this.getFlightPathConfig();
            ArrayList array = new ArrayList(lineEdit.getPointMap().values());
            mapForVertexPath(WaypointMode.this).addLine("linear_orbit_oblique_vertex_path", array);
        }

        @Override
        public void refreshOverlays() {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getDefaultConfig();
            config.computeOrbitWaypoints();
            List<GeoPoint> latLng2s = new ArrayList<>(config.getIndexedPoints().values());
            if (latLng2s.size() > 2) {
                List<GeoPoint> mission = AppRepository.getInstance().computeCoursePoints(config);
                AppRepository.getInstance().buildHoverWaypoints(activityForOrbitWaypoints(WaypointMode.this), config, mission);
                drawAreaPathLine(mission);
                getDefaultConfig();
            }
            updateMissionInfo(WaypointMode.this);
        }

        @Override
        public void refreshVertexList() {

            LinearOrbitObliqueConfig areaConfig = (LinearOrbitObliqueConfig) getDefaultConfig();
            areaConfig.computeOrbitWaypoints();

            List<GeoPoint> values = new ArrayList<>(areaConfig.getIndexedPoints().values());
            if (values.size() > 2) {
                drawAreaPolygon(values);
                this.drawVertexLine();
                updateVertexLabels(WaypointMode.this, "linear_orbit_oblique_point", areaConfig.getPointMap());
            }
        }

        public final String toMissionJson2(String fileName, String imageName) {
            RainbowLinearOrbitObliqueMission mission = buildLinearOrbitMission(fileName, imageName);
            if (mission == null) {
                return "";
            }
            return new Gson().toJson(mission, RainbowLinearOrbitObliqueMission.class);
        }

        public final RainbowLinearOrbitObliqueMission buildLinearOrbitMission(String fileName, String imageName) {
            RainbowLinearOrbitObliqueMission data = new RainbowLinearOrbitObliqueMission();
            AreaWaypointMissionConfig currentConfig = (AreaWaypointMissionConfig) getDefaultConfig();
            LinearOrbitObliqueConfig lineConfig = (LinearOrbitObliqueConfig) currentConfig;
            Map<String, GeoPoint> pointMap = lineConfig.getPointMap();
            if (pointMap.size() == 0) {
                return null;
            }
            int leftOffset = lineConfig.getOffsetA();
            int rightOffset = lineConfig.getOffsetB();

            List<RainbowAreaVertex> vertexArray = new LinkedList<>();
            pointMap.forEach((code, latLng) -> {
                int num = Integer.valueOf(Pattern.compile("[^0-9]").matcher(code).replaceAll("").trim());
                RainbowAreaVertex vertex = new RainbowAreaVertex();
                vertex.setVertex(num);
                vertex.setLatitude(latLng.getLatitude());
                vertex.setLongitude(latLng.getLongitude());
                vertexArray.add(vertex);
            });

            List<RainbowAreaPlanFlyRecord> historyArray = new LinkedList<>();
            currentConfig.getFlightRecords().forEach(record -> {
                RainbowAreaPlanFlyRecord historyInfo = new RainbowAreaPlanFlyRecord();
                historyInfo.setStartTime(record.getStartTime());
                historyInfo.setFinishTime(record.getFinishTime());
                historyInfo.setFinishPoint(record.getFinishPoint());
                historyArray.add(historyInfo);
            });

            data.setName(fileName);
            data.setCover(imageName);
            data.setAreaVertexLocations(vertexArray);
            data.setFlightSpeed(currentConfig.getFlightSpeed());
            data.setGimbalPitch(currentConfig.getGimbalPitch());
            data.setFinishedAction(currentConfig.getFinishedAction().ordinal());
            data.setLastMissionWayointIndex(selectedIndex);
            data.setToStartPointSpeed(currentConfig.toStartPointSpeed);
            data.setMainCourseAngle((int) currentConfig.getMainCourseAngle());
            data.setFlightAltitude(currentConfig.getFlightAltitude());
            data.setOrbitOverlapRation(currentConfig.getOverlapRatio());
            data.setOrbit_point_count(currentConfig.getSegmentCount());
            data.setLeftExtendDistance(leftOffset);
            data.setRightExtendDistance(rightOffset);
            return data;
        }

    }


    public boolean missionRunning;
    /** Each uploaded (moved) waypoint position mapped to its planned position. */
    public Map<LatLng, LatLng> waypointMap = new HashMap<>();

    public int getStartFailedResId() {
        return R.string.mission_start_failed;
    }

    public void onEnterWaypoint() {
        reportFlyAction();
    }

    @Override
    public void onModeSwitch(RemoteControlState state) {
        onRemoteStateUpdate(state);
    }

    public static void showNotice(WaypointMode mode, String missionName, boolean showToast, boolean closeAfterSave, boolean updateFlightPath) {
        mode.saveMission(missionName, showToast, closeAfterSave, updateFlightPath);
    }

    public static GimbalAttitude aircraftStateForCheck(WaypointMode mode) {
        return mode.flightState;
    }

    public static GimbalAttitude aircraftStateForValue(WaypointMode mode) {
        return mode.flightState;
    }

    public static void onFlightPause(WaypointMode mode) {
        mode.resumeMissionIfPossible();
    }

    public static void onFlightResume(WaypointMode mode) {
        mode.subscribeFlightState();
    }

    public abstract class BaseMissionHandler extends BaseMissionController {
        public String missionTime;
        public int count = 0;

        @Override
        public void startMission(int index) {
            // Clamps the start index to at least 1, so 0 and 1 both give 1 and 3 stays 3. The
            // start marker and the "n/total" counter read this value.
            pointSpacing = index <= 1 ? 1 : index;
            missionTime = new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis());
            updateStartMarker();
            // The state code moves from 1485 to 1486 only when the tracker asks for review. Any
            // other code is left unchanged.
            if (FlyTracker.INSTANCE.getNeedsReview() && mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.payStatus == 1485) {
                mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.payStatus = 1486;
            }
            // This registration is undone in loadState, so the two calls must stay paired.
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().getRemoteControl().addListener(WaypointMode.this);
            if (!isMissionAttached(WaypointMode.this)) {
                // The mission is saved as the last mission on the main looper. From any other
                // thread the save is posted to the main handler.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    getMainHandler(WaypointMode.this).post(() -> importTasks());
                } else {
                    showNotice(
                            WaypointMode.this,
                            getTextContext(WaypointMode.this).getString(R.string.last_mission),
                            false,
                            false,
                            true
                    );
                }
            }
            // The old mission list is emptied before the map is redrawn, so stale entries are not
            // drawn.
            if (missionList != null) {
                missionList.clear();
            }
            refreshMapView(WaypointMode.this);
        }

        public final void importTasks() {
            showNotice(WaypointMode.this, getNoticeContext(WaypointMode.this).getString(R.string.last_mission), false, false, true);
        }

        @Override
        public void setIndex(int index) {
            // Area plan handlers skip the start-point toast. Every other handler shows the status
            // text followed by the start index.
            if (!(this instanceof AreaPlanMode)) {
                showStatusToast(WaypointMode.this, getStatusHost(WaypointMode.this),
                        getResourceHost(WaypointMode.this).getResources().getString(getStartTextRes())
                                + getLabelHost(WaypointMode.this).getResources().getString(R.string.start_point)
                                + index);
            }
            onCleared();
            // The count field is assigned and tested in one step. With no photo actions the
            // counter row is hidden and message 2 is never sent.
            if ((count = countPhotoActions()) <= 0) {
                flyPictureLayout.setVisibility(View.GONE);
            } else {
                flyPictureLayout.setVisibility(View.VISIBLE);
                timerHandler.sendEmptyMessage(2);
            }
            // Message 1 is sent whether or not there are photo actions.
            timerHandler.sendEmptyMessage(1);
            setWayPointState(AbstractWaypointMode.WayPointState.FLIGHT);
            missionStorageContainer.setVisibility(View.VISIBLE);
            editInfoPanel.setVisibility(View.GONE);
            zoomRatio = CoordinateUtils.getRouteLength(getApplicationHost(WaypointMode.this).getApplicationContext(),
                    getWaypointMap(), pointSpacing);
            setActive(true);
            refreshPhotoMode();

            // A persisted counter that goes up by one each time this runs. It starts from 0 when
            // the key is absent.
            int drawCount = SettingsStore.getInt("aedf8dd55aeacce594f8433f22c34464080b2db34715fa87", 0) + 1;
            SettingsStore.putInt("aedf8dd55aeacce594f8433f22c34464080b2db34715fa87", drawCount);
            waypointCountText.setVisibility(View.VISIBLE);
            // Shown as start index over waypoint count, for example "3/10".
            waypointCountText.setText(pointSpacing + "/" + getWaypointMap().size());
        }

        @Override
        public void stop() {

        }

        public void refreshPhotoMode() {
            onEnterWaypoint();
        }

        @Override
        public void onFlightStateChanged(AircraftStatus style) {

        }

        @Override
        public void loadState() {
            // Removes the listener registered in startMission.
            mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor.getInstance().getRemoteControl().removeListener(WaypointMode.this);
            stepBackward();
            resetTabs();
            if (isRunning()) {
                if (selectedIndex != -1) {
                    onPause();
                }
            }
        }

        public void onPause() {

        }

        @Override
        public void releaseResources() {
            // With no waypoints there is nothing to remove. Otherwise the last label is built from
            // the map size. This relies on labels being numbered 1..size.
            if (waypoints.size() == 0) {
                return;
            }
            String lastKey = formatWaypointLabel(waypoints.size());
            TileInfo lastInfo = waypoints.get(lastKey);
            removeWaypoint(lastKey, lastInfo.getIndex(), false);
        }

        @Override
        public void undo() {
            missionStorageContainer.setVisibility(View.GONE);
            editInfoPanel.setVisibility(View.VISIBLE);
            // Route length is measured from repeatTimes, the same field that is saved as the
            // mission start point.
            float length = CoordinateUtils.getRouteLength(getInfoHost(WaypointMode.this).getApplicationContext(),
                    getWaypointMap(), getDefaultConfig().repeatTimes);
            editMissionDistanceText.setText(CoordinateUtils.formatDistance(length));
            timeText.setText(FileDigest.formatDuration(estimateFlightTime(WaypointMode.this)));
            waypointTotalText.setText(String.valueOf(getWaypointMap().size()));
            editInfoUnitText.setText(UnitConverter.instance.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        @Override
        public void clear() {
            // Uses repeatTimes as the start index only when it is above 1, otherwise 1.
            pointSpacing = getFlightPathConfig().repeatTimes > 1 ? getFlightPathConfig().repeatTimes : 1;
            progressController.show();
        }

        public void importKmz() {

        }

        @Override
        public void finishMission() {
            // -1 means no waypoint index is kept for resuming.
            selectedIndex = -1;
        }

        @Override
        public void resetState() {
            flightPathConfig.headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
        }

        @Override
        public void refresh() {
            if (count > 0) {
                countText.setText(lastIndex + "/" + count);
            }
        }

        @Override
        public boolean saveFlightRecord(AreaPlanFlightRecord record) {
            // While a mission is running, selecting a record is refused and a toast explains why.
            if (isRunning()) {
                showToastById(WaypointMode.this, getActivityHost(WaypointMode.this), R.string.mission_executing);
                return false;
            }
            return true;
        }

        public BaseCommonMission findMission(String fileName, String coverPath) {
            return buildMission(fileName, coverPath);
        }

        @Override
        public String toJson(String fileName, String coverPath) {
            return toMissionJson(fileName, coverPath);
        }

        public void fillMissionInfo(BaseCommonMission mission, String name, String coverPath, int routeType) {
            mission.setName(name);
            mission.setCoverPath(coverPath);
            mission.setCoordinateType(getCoordinateProvider(WaypointMode.this).getCoordinateType());
            // Locally built missions carry empty ids and mission type 0. Only the route type
            // varies.
            mission.setMissionId("");
            mission.setUserId("");
            mission.setMissionType(0);
            mission.setRouteType(routeType);
            mission.setSource(getFlightPathConfig().coordinateSystem);
            mission.setMissionTime(FileDigest.formatTimestamp(System.currentTimeMillis()));
        }

        @Override
        public void loadMission(MissionSource missionSource) {
            WaypointMission mission = (WaypointMission) missionSource;
            applyMission(mission);
            loadWaypoints(mission);
        }

        public final void applyMission(WaypointMission mission) {
            resetMapOverlays();
            updateMissionSource(mission);

            // Mission values override the current config only when set: a nonzero speed or start
            // index, or a non-null mode.
            if (mission.getSpeed() != 0f) {
                flightPathConfig.autoFlightSpeed = mission.getSpeed();
            }
            if (mission.getFinishedAction2() != null) {
                flightPathConfig.finishedAction = mission.getFinishedAction2();
            }
            if (mission.getStartIndex() != 0) {
                flightPathConfig.repeatTimes = mission.getStartIndex();
            }
            if (mission.getHeadingMode() != null) {
                flightPathConfig.headingMode = mission.getHeadingMode();
            }
            if (mission.getFlightPathMode() != null) {
                flightPathConfig.flightPathMode = mission.getFlightPathMode();
            }
            if (mission.getPitchMode() != null) {
                flightPathConfig.pitchMode = mission.getPitchMode();
            }
            // Unlike the fields above, the to-start-point speed is always copied, even when it is
            // zero.
            flightPathConfig.maxFlightSpeed = mission.getToStartPointSpeed();

            int continuedIndex = LocalMissionManager.getInstance(getHostContext(WaypointMode.this))
                    .getContinuedFlightIndex(mission.getName() + mission.getType().toString(), mission.getWaypoints().size());

            if (continuedIndex > -1) {
                selectedIndex = continuedIndex;
            } else {
                // A stored last index of 0 is treated as "none" and becomes -1.
                selectedIndex = mission.getLastMissionWayointIndex() != 0 ? mission.getLastMissionWayointIndex() : -1;
            }

            // Keys are rebuilt from each waypoint's index, so two waypoints with the same index
            // leave only the later one.
            for (TileInfo tileInfo : mission.getWaypoints()) {
                waypoints.put(formatWaypointLabel(tileInfo.getIndex()), tileInfo);
            }
            for (CameraFocusPoint focusPoint : (List<CameraFocusPoint>) mission.getFocusPoints()) {
                cameraPoints.put(focusPoint.getTitle(), focusPoint);
            }

            syncWaypointState(WaypointMode.this, true, "");

            List<WaypointMapMarker> markers = new LinkedList<>();
            // The aircraft bitmap is scaled to one third and tinted once, then shared by every
            // waypoint marker.
            Bitmap centerMarkerBitmap = drawable.tintBitmap(
                    BitmapManager.scaleBitmap(
                            BitmapFactory.decodeResource(getAircraftHost(WaypointMode.this).getResources(), R.drawable.ic_aircraft),
                            1f / 3f),
                    getColorHost(WaypointMode.this).getResources().getColor(R.color.waypoint_aircraft));

            for (Map.Entry<String, TileInfo> entry : waypoints.entrySet()) {
                TileInfo tileInfo = entry.getValue();
                String key = entry.getKey();
                // Height is cut to whole meters before the optional feet conversion, and the
                // result is cut again. The label never shows decimals.
                int altitude = (int) tileInfo.getWaypoint().height;
                UnitConverter converter = UnitConverter.instance;
                if (converter.isImperialUnit()) {
                    altitude = (int) converter.mToFt(altitude);
                }
                markers.add(new WaypointMapMarker(
                        key,
                        tileInfo.getPosition(),
                        drawable.obtainWayPointMarkerIcon(
                                String.valueOf(tileInfo.getIndex()),
                                getIconContext(WaypointMode.this),
                                "way_point_drawable",
                                String.valueOf(altitude)),
                        centerMarkerBitmap,
                        tileInfo.getWaypoint().heading));
            }
            // All waypoint markers are handed to the map in one batch, before the distances are
            // updated.
            getWaypointMapView(WaypointMode.this).addMultipleWaypointMarker(markers);
            getWaypointLayer(WaypointMode.this).updateAllWaypointDistance();

            for (Map.Entry<String, CameraFocusPoint> entry : cameraPoints.entrySet()) {
                CameraFocusPoint focusPoint = entry.getValue();
                String key = entry.getKey();
                getMapManager(WaypointMode.this).addMarker(
                        key,
                        new GeoPoint(focusPoint.getLatLng().latitude, focusPoint.getLatLng().longitude),
                        drawable.obtainWayPointMarkerIcon(
                                String.valueOf(WaypointLabels.parseLastInt(key)),
                                getCameraIconContext(WaypointMode.this),
                                "camera_point_drawable"),
                        0f);
            }

            // Centers on the waypoint labelled with the map size, which is the last one when
            // labels run 1..size.
            if (waypoints != null && waypoints.size() > 0) {
                String lastKey = formatWaypointLabel(waypoints.size());
                TileInfo lastTile = waypoints.get(lastKey);
                if (lastTile != null) {
                    centerMapOn(WaypointMode.this, lastTile.getPosition());
                }
                // Missions with more than 100 waypoints are forced to NORMAL flight path mode.
                if (waypoints.size() > 100) {
                    missionHost.getFlightPathConfig().flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
                }
            }
            refreshCurvePaths(false);
        }

        public final void updateStartMarker() {
            Bitmap bitmap = BitmapFactory.decodeResource(getStartPointHost(WaypointMode.this)
                    .getResources(), R.mipmap.ic_start_point);
            // The start icon is drawn as a 60x60 thumbnail.
            Bitmap scaledBitmap = ThumbnailUtils.extractThumbnail(bitmap, 60, 60);
            // The start waypoint is looked up from pointSpacing. If that label has no waypoint, no
            // start marker is drawn.
            String startIndex = WaypointLabels.waypointLabelWithContext(getLabelContext(WaypointMode.this), pointSpacing, 0);
            TileInfo startInfo = (TileInfo) getWaypointMap().get(startIndex);
            if (startInfo == null) {
                return;
            }
            GeoPoint position = startInfo.getPosition();
            getMapView(WaypointMode.this).addMarker("start_fly_point", position, scaledBitmap, 0f);
            // Both bitmaps are recycled only after addMarker has been called with them.
            bitmap.recycle();
            scaledBitmap.recycle();
        }


        @Override
        public void startRecording() {

        }

        @Override
        public void pauseRecording() {
            showMissionDialog();
        }

        public void loopRecording() {

        }

        @Override
        public void setLocked(boolean loopEnabled) {
            getDefaultConfig().setRecordVideo(loopEnabled);
        }

        @Override
        public WaypointSettings getDefaultConfig() {
            return flightPathConfig;
        }

        public final void showHeadingDialog(GeoPoint point) {
            new MaterialDialog.Builder(getDialogHost(WaypointMode.this))
                    .title(R.string.warn_text)
                    .content(R.string.switch_using_waypoint_heading_text)
                    .positiveText(dji.ux.R.string.ok).negativeText(dji.ux.R.string.cancel)
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction action) {
                            // Only the positive button switches heading mode and places the camera
                            // point. Cancel leaves both unchanged.
                            if (action == DialogAction.POSITIVE) {
                                flightPathConfig.headingMode = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
                                setCameraPoint(WaypointMode.this, point);
                            }
                        }
                    }).build().show();
        }

        @Override
        public void onMapClick(GeoPoint latLng) {
            hideTips(WaypointMode.this);
            if (currentMapMode == MapMode.WayPoint) {
                addWaypointAt(WaypointMode.this, latLng, 0, 0f);
            } else if (currentMapMode == MapMode.CameraPoint) {
                // In AUTO heading mode a camera point is placed only after the user agrees to
                // switch to waypoint heading.
                if (flightPathConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
                    showHeadingDialog(latLng);
                } else {
                    setCameraPoint(WaypointMode.this, latLng);
                }
            } else if (currentMapMode == MapMode.LockPoint) {
                showTip(WaypointMode.this, getLockPointHost(WaypointMode.this), R.string.lock_point_tip);
            }
            refreshMapView(WaypointMode.this);
        }

        @Override
        public void onMarkerClick(String markerId) {
            // The checks run in order, so an id containing both "waypoint" and "distance" is
            // handled as a waypoint click.
            if (TextUtils.isEmpty(markerId)) {
                return;
            } else if (markerId.contains("waypoint")) {
                onWaypointMarkerClick(WaypointMode.this, markerId);
            } else if (markerId.contains("aircraft")) {
                return;
            } else if (markerId.contains("POI")) {
                handlePoiMarker(WaypointMode.this, markerId);
                return;
            } else if (markerId.contains("distance")) {
                // insert a new waypoint halfway between the two waypoints of the clicked segment
                int startIndex = WaypointLabels.parseLastInt(markerId);
                // The midpoint is the plain average of the two ends. For example, latitudes 30.0
                // and 30.2 give 30.1.
                double centerLat = (waypoints.get(formatWaypointLabel(startIndex)).getLatitude()
                        + waypoints.get(formatWaypointLabel(startIndex + 1)).getLatitude()) / 2;
                double centerLng = (waypoints.get(formatWaypointLabel(startIndex)).getLongitude()
                        + waypoints.get(formatWaypointLabel(startIndex + 1)).getLongitude()) / 2;

                // In FlyAddPoint mode the new point takes the maximum altitude. Otherwise it takes
                // the stored default, 40 when unset.
                float altitude = currentMapMode == MapMode.FlyAddPoint ? getAircraftHeight()
                        : SettingsStore.getFloat("aedf8dd55aeacce596d5fc1ad46e222757733212d5705f10", 40.0F);
                TileInfo newWaypoint = new TileInfo(new Waypoint2(centerLat, centerLng, altitude), false, startIndex + 1);
                // Shifts every waypoint after startIndex up by one label, starting from the
                // highest so no entry is overwritten before it is copied. With 5 waypoints and a
                // click on segment 2-3, entries move 5→6, 4→5 and 3→4, and the new point takes
                // label 3.
                for (int i = waypoints.size(); i <= waypoints.size() && i > startIndex; i--) {
                    String oldKey = formatWaypointLabel(i);
                    TileInfo tileInfo = waypoints.get(oldKey);
                    tileInfo.setIndex(i + 1);
                    waypoints.put(formatWaypointLabel(i + 1), waypoints.get(oldKey));
                }
                waypoints.put(formatWaypointLabel(startIndex + 1), newWaypoint);
                renumberWaypoints(WaypointMode.this, waypoints, startIndex);
                return;
            }
        }

        @Override
        public void onMarkerDragEnd(String waypointName, GeoPoint newPosition) {
            if (isDragLocked(WaypointMode.this)) {
                return;
            }
            if (waypoints.get(waypointName) != null) {
                TileInfo tileInfo = waypoints.get(waypointName);
                tileInfo.getWaypoint().position = new GeoPoint2(newPosition.getLatitude(), newPosition.getLongitude());
                // A hand-placed position turns off auto matching for this waypoint.
                tileInfo.setNeedAutoMatch(false);
                syncWaypointState(WaypointMode.this, true, waypointName);
                // Moving waypoint n also changes the segment arriving from n-1, so that waypoint
                // is resynced too.
                int previousIndex = WaypointLabels.parseLastInt(waypointName);
                if (previousIndex > 1) {
                    syncWaypointState(WaypointMode.this, true, formatWaypointLabel(previousIndex - 1));
                }
            } else if (cameraPoints.get(waypointName) != null) {
                cameraPoints.get(waypointName).setLatLng(new LatLng(newPosition.getLatitude(), newPosition.getLongitude()));
                syncWaypointState(WaypointMode.this, true, "");
            }
            refreshCurvePaths(true);

            refreshWaypointMarker(waypointName);
            updateStartMarker();
            refreshMapView(WaypointMode.this);
        }

        @Override
        public void setMissionName(String name) {
            sourceName = name;
        }


        @Override
        public void onCameraStateChanged(CameraStateInfo cameraStateInfo) {

        }

        @Override
        public WaypointSettings getFlightPathConfig() {
            return flightPathConfig;
        }

        public BaseCommonMission buildMission(String missionName, String coverPath) {
            List<RainbowWaypoint> leafletWaypoints = new ArrayList<>();
            List<RainbowCameraPoint> rainbowCameraPoints = new ArrayList<>();
            RainbowWaypointMission rainbowWaypointMission = new RainbowWaypointMission();

            // An exception while copying one waypoint drops only that waypoint. The rest are still
            // saved.
            for (Map.Entry<String, TileInfo> entry : waypoints.entrySet()) {
                RainbowWaypoint rainbowWaypoint = new RainbowWaypoint();
                try {
                    rainbowWaypoint.setName(entry.getKey());
                    rainbowWaypoint.setLatitude(entry.getValue().getWaypoint().position.getLatitude());
                    rainbowWaypoint.setLongitude(entry.getValue().getWaypoint().position.getLongitude());
                    rainbowWaypoint.setAltitude(entry.getValue().getWaypoint().height);
                    rainbowWaypoint.setPosition(entry.getValue().getIndex());
                    rainbowWaypoint.setCamera_point(entry.getValue().getCameraIndex());
                    rainbowWaypoint.setNeed_auto_match(entry.getValue().isFocusLocked());
                    rainbowWaypoint.setRadius(entry.getValue().getWaypoint().radius);
                    rainbowWaypoint.setHeading((int) entry.getValue().getWaypoint().heading);
                    rainbowWaypoint.setGimbal_pitch(entry.getValue().getWaypoint().gimbalPitch);

                    if (entry.getValue().getWaypoint().actions != null && entry.getValue().getWaypoint().actions.size() > 0) {
                        List<RainbowWaypointAction> rainbowWaypointActions = new ArrayList<>();
                        for (WaypointActionEntry action : (List<WaypointActionEntry>) entry.getValue().getWaypoint().actions) {
                            RainbowWaypointAction rainbowWaypointAction = new RainbowWaypointAction();
                            // Actions are stored by enum ordinal, so reordering the action enum
                            // changes what saved files mean.
                            rainbowWaypointAction.setAction(action.actionType.ordinal());
                            rainbowWaypointAction.setAction_param(action.count);
                            rainbowWaypointActions.add(rainbowWaypointAction);
                        }
                        rainbowWaypoint.setActions(rainbowWaypointActions);
                    }
                    leafletWaypoints.add(rainbowWaypoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Camera points are copied the same way, and a failing entry is skipped.
            for (Map.Entry<String, CameraFocusPoint> entry : cameraPoints.entrySet()) {
                RainbowCameraPoint rainbowCameraPoint = new RainbowCameraPoint();
                try {
                    rainbowCameraPoint.setName(entry.getKey());
                    rainbowCameraPoint.setLatitude(entry.getValue().getLatLng().latitude);
                    rainbowCameraPoint.setLongitude(entry.getValue().getLatLng().longitude);
                    rainbowCameraPoint.setAltitude(entry.getValue().altitude);
                    rainbowCameraPoints.add(rainbowCameraPoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If any setter throws, the remaining fields stay unset and the partly filled mission
            // is still returned.
            try {
                rainbowWaypointMission.setWay_point(leafletWaypoints);
                rainbowWaypointMission.setCamera_point(rainbowCameraPoints);
                rainbowWaypointMission.setSpeed(flightPathConfig.autoFlightSpeed);
                // repeatTimes is saved as start_point, and applyMission reads getStartIndex back
                // into repeatTimes.
                rainbowWaypointMission.setStart_point(flightPathConfig.repeatTimes);
                // Finish, heading and path modes are saved by ordinal, but pitch mode by getValue.
                rainbowWaypointMission.setFinish_action(flightPathConfig.finishedAction.ordinal());
                rainbowWaypointMission.setHeading_mode(flightPathConfig.headingMode.ordinal());
                rainbowWaypointMission.setPath_mode(flightPathConfig.flightPathMode.ordinal());
                rainbowWaypointMission.setPitch_mode(flightPathConfig.pitchMode.getValue());
                rainbowWaypointMission.setLastMissionWayointIndex(selectedIndex);
                // maxFlightSpeed is saved as the to-start-point speed, which applyMission restores
                // into the same field.
                rainbowWaypointMission.setToStartPointSpeed(flightPathConfig.maxFlightSpeed);
                fillMissionInfo(rainbowWaypointMission, missionName, coverPath, getMissionType().ordinal());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rainbowWaypointMission;
        }

        public String toMissionJson(String missionName, String coverPath) {
            // With neither waypoints nor camera points, an empty string is returned instead of
            // JSON.
            if (cameraPoints.size() == 0 && waypoints.size() == 0) {
                return "";
            }
            return new Gson().toJson(buildMission(missionName, coverPath), RainbowWaypointMission.class);
        }

        public BaseMissionHandler() {}

        @Override
        public abstract Map getWaypointMap();
    }
    public TextView waypointTotalText;

    // Accessors that the nested classes and callbacks use for the mode's activity, handler, map and toasts.
    public static void showErrorMessage(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getFirstHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getFinishHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getFinishPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showFailureToast(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static void showExecutionError(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getExecutionActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getExecutionResActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getMissionActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getCallbackHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getCallbackPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStartHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStartPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStatusHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStatusPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showUploadSuccess(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getUploadActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static void showRetryMessage(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getRetryActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getRetryResActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getRetryLabelActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getFailureHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getFailurePostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showError(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getErrorActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getResourceActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static void showStatus(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getFinishActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getPollHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getPollPostHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showStartError(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getStartErrorActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getStartErrorResActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getStartErrorHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showMissionError(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getResumeActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getStopHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStopRemoveHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler getStopUiHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static void showStopStatus(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getStopActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getStopResActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getSuccessActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static void applyMissionMeta(WaypointMode mode, MissionSource source) {
        mode.updateMissionSource(source);
    }

    public static void showFacadeMission(WaypointMode mode, FacadeMission mission) {
        mode.currentMission = mission;
    }

    public static Activity getMissionKey(WaypointMode mode) {
        return mode.activity;
    }

    public static void refreshInfoPanel(WaypointMode mode) {
        mode.updateMission();
    }

    public static int getDistanceIndex(WaypointMode mode) {
        return mode.pointSpacing;
    }

    public static int getDurationIndex(WaypointMode mode) {
        return mode.pointSpacing;
    }

    /** Shows a panel of the flying add point tools. */
    public void showPanel(View panel) {
        panel.setVisibility(View.VISIBLE);
    }

    public static MapManager getVertexMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getHostActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getSidelineOverlay(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler getUiHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Activity getOverlayActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getSidelineManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getVertexActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getSelectedMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getMarkerLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getContextActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getLineManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getStartActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getLabelActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getStartMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getFlyPointActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getFlyPointContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getRecordMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getRecordPointMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static void showAddTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getAddActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getFlyingMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getAreaMapManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getMapManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getGuideMapManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static void showSelectTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getSelectActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static void showRemoveTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getRemoveActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getAreaMarkerLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getNewPointLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler getAreaPlanHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static MapManager getVertexLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getVertexContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getSidelineLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static void showRouteTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getRouteTipContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getHomeContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getDistanceActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getButtonHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getMarginContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getFlyingPointContext(WaypointMode mode) {
        return mode.activity;
    }

    public static void showRegionExistsTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getRegionExistsContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getSurroundPanelContext(WaypointMode mode) {
        return mode.activity;
    }

    public static void showSurroundAreaTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getSurroundAreaContext(WaypointMode mode) {
        return mode.activity;
    }

    public static void showMapClickTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getMapClickContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getSurroundHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static MapManager getBuildingCircleLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getSurroundCircleLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getBuildingMarkerLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getBuildingMarkerContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getSurroundWaypointContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getFacadeSidelineLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getFlyingPointLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getFacadePanelContext(WaypointMode mode) {
        return mode.activity;
    }

    public static void showFacadeAreaTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getFacadeAreaContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getFacadeWaypointContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getFacadeLineLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler getFacadeHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Activity activityForPathView(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getEditorActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getMapActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getAircraftActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getCameraActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getMapManagerForAdjust(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getWaypointActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getAircraftMapManager(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getHostContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getHeightWarningActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getLowHeightActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getSpeedWarningActivity(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity orbitActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity missionSaveActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager markerMapOf(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity resourceActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager sidelineMapOf(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler delayHandlerOf(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Activity speedRangeActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity areaPlanActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity areaPathSaveActivityOf(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForImportClear(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForImportMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForImportMarkers(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForPlanView(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForMissionClear(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForMissionMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForMissionMarkers(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler handlerForMission(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static MapManager mapForInsertClear(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForInsertMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForInsertMarkers(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForRemoveClear(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForRemoveMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForRemoveMarkers(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForWaypoints(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForConfigSave(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForSelectedMarker(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForSelectedMarker(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForNormalMarker(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForNormalMarker(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForRefreshLine(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForAreaLine(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapForClickMarker(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForClickMarker(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForDragLine(WaypointMode mode) {
        return mode.mapManager;
    }

    public static void showMessage(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityForRegionMessage(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForSelectionClear(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForSelectionConvert(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForSelectionMarkers(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForSelectionMarkers(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForSelectionCleanup(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity contextForAltitudeToast(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity contextForGpsToast(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity contextForMissionName(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity contextForDistanceToast(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity contextForAircraftWaypoint(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForResumeLocation(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForResumeDistance(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForImportLimit(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForAircraftIcon(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForAircraftColor(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForWaypointLabel(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForWaypointDistance(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForInsertedVertices(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForRemovedVertices(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity activityForSelectedVertex(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForSelectedVertex(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForUnselectedVertex(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForUnselectedVertex(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForLoadedVertices(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager mapForLoadedVertices(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler handlerForResume(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static MapManager mapForVertexPath(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity activityForOrbitWaypoints(WaypointMode mode) {
        return mode.activity;
    }

    public static Handler getMainHandler(WaypointMode mode) {
        return mode.mainHandler;
    }

    public static Activity getTextContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager refreshMapView(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getNoticeContext(WaypointMode mode) {
        return mode.activity;
    }

    public static void showStatusToast(WaypointMode mode, Activity activity, String message) {
        mode.showToastText(activity, message);
    }

    public static Activity getStatusHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getResourceHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getLabelHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getApplicationHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getRecordContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getInfoHost(WaypointMode mode) {
        return mode.activity;
    }

    public static void showToastById(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getActivityHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getAircraftHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getColorHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getIconContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getWaypointMapView(WaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager getWaypointLayer(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getCameraIconContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getStartPointHost(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getLabelContext(WaypointMode mode) {
        return mode.activity;
    }

    public static MapManager getMapView(WaypointMode mode) {
        return mode.mapManager;
    }

    public static Activity getEditorContext(WaypointMode mode) {
        return mode.activity;
    }

    public static Activity getDialogHost(WaypointMode mode) {
        return mode.activity;
    }

    public static void showTip(WaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity getLockPointHost(WaypointMode mode) {
        return mode.activity;
    }

    public static void importKmzStream(WaypointMode mode, Uri uri, InputStream stream, String fileName, int importMode) throws IOException {
        mode.importFileStream(uri, stream, fileName, importMode);
    }

    public static IActionHandler getRecordListener(WaypointMode mode) {
        return mode.modeHost;
    }

    public static IActionHandler getRecordSink(WaypointMode mode) {
        return mode.modeHost;
    }

    public static void recordFlightStep(WaypointMode mode, AreaPlanFlightRecord record) {
        mode.resumeFlightRecord(record);
    }

    public static void updateIndex(WaypointMode mode, int progress) {
        mode.onIndexChanged(progress);
    }

    public static void setAltitudeText(WaypointMode mode, int altitude) {
        mode.missionCountText.setText(String.valueOf(altitude));
    }

    public static boolean isActiveFlight(WaypointMode mode) {
        return mode.isCameraLocked;
    }

    public static void setStartIcon(WaypointMode mode, int resId) {
        mode.startButton.setImageResource(resId);
    }

    public static void refreshAreaVertices(WaypointMode mode, Map vertices) {
        mode.addAreaPlanMarkers(vertices);
    }

    public static void refreshAreaLines(WaypointMode mode, Map vertices) {
        mode.drawAreaPolygon(new ArrayList<>(vertices.values()));
    }

    public static void drawAreaPlanRegion(WaypointMode mode, Map vertices) {
        mode.drawAreaPolygon(new ArrayList<>(vertices.values()));
    }

    public static void moveCameraTo(WaypointMode mode, GeoPoint point) {
        mode.moveCameraToMarker(point);
    }

    public static void focusLastVertex(WaypointMode mode, GeoPoint point) {
        mode.moveCameraToMarker(point);
    }

    public static void centerMapOn(WaypointMode mode, GeoPoint point) {
        mode.moveCameraToMarker(point);
    }

    public static AreaPathMissionConfig getAreaConfig(WaypointMode mode) {
        return mode.areaPathConfig;
    }

    public static AreaPathMissionConfig getCaptureConfig(WaypointMode mode) {
        return mode.areaPathConfig;
    }

    public static void refreshRouteWaypoints(WaypointMode mode) {
        mode.refreshAllWaypointMarkers();
    }

    public static void refreshWaypoints(WaypointMode mode) {
        mode.refreshAllWaypointMarkers();
    }

    public static GeoPoint getHomeState(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getHomePoint(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getMapPoint(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getAircraftPoint(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getCameraPoint(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getCameraFocus(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint getWaypointPoint(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint aircraftLocationForCheck(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static GeoPoint aircraftLocationForResume(WaypointMode mode) {
        return mode.aircraftLatLng;
    }

    public static boolean isMarkerDragLocked(WaypointMode mode) {
        return mode.isFlyingNow();
    }

    public static boolean isDragLocked(WaypointMode mode) {
        return mode.isFlyingNow();
    }

    public static boolean isMissionExecute(WaypointMode mode) {
        return mode.isFlyingNow();
    }

    public static boolean isMissionAttached(WaypointMode mode) {
        return mode.hasMission();
    }

    public static void openTaskPage(WaypointMode mode, String target) {
        mode.openTarget(target);
    }

    public static void updateElapsedTime(WaypointMode mode) {
        mode.updateSummaryViews();
    }

    public static void switchToTask(WaypointMode mode, View button) {
        mode.onSwitchTaskClicked(button);
    }

    public static void applyImportedName(WaypointMode mode, String name, boolean closeAfterSave) {
        mode.refreshMissionAsync(name, closeAfterSave);
    }

    public static void onRouteImported(WaypointMode mode, String name, boolean closeAfterSave) {
        mode.refreshMissionAsync(name, closeAfterSave);
    }

    public static void onVerticesChanged(WaypointMode mode, String name, Map<String, GeoPoint> markers) {
        mode.rebuildAreaMarkers(name, markers);
    }

    public static void updateVertexLabels(WaypointMode mode, String name, Map<String, GeoPoint> markers) {
        mode.rebuildAreaMarkers(name, markers);
    }

    public static int currentWaypointIndex(WaypointMode mode) {
        return mode.getCurrentWaypointIndex();
    }

    public static void refreshMode(WaypointMode mode) {
        mode.refreshMarkers();
    }

    public static void addAircraftWaypoint(WaypointMode mode, GeoPoint latLng, int heading, float pitch) {
        mode.addWaypoint(latLng, heading, pitch);
    }

    public static void addWaypointAt(WaypointMode mode, GeoPoint latLng, int heading, float pitch) {
        mode.addWaypoint(new GeoPoint(latLng.getLatitude(), latLng.getLongitude()), heading, pitch);
    }

    public static RainbowWaypointMissionFinishedAction finishedActionOf(WaypointMode mode, int index) {
        return mode.getFinishedAction(index);
    }

    public static float estimateFlightTime(WaypointMode mode) {
        return mode.estimateMissionTotal();
    }

    public static void syncWaypointState(WaypointMode mode, boolean force, String expectWaypoint) {
        mode.updateWaypointHeadings(force, expectWaypoint);
    }

    public static void setCameraPoint(WaypointMode mode, GeoPoint point) {
        mode.addCameraPoint(point);
    }

    public static void hideTips(WaypointMode mode) {
        mode.setHintVisible(false);
    }

    public static void onWaypointMarkerClick(WaypointMode mode, String markerId) {
        mode.showMarkerDetail(markerId);
    }

    public static void handlePoiMarker(WaypointMode mode, String markerId) {
        mode.onFocusPointSelected(markerId);
    }

    public static void renumberWaypoints(WaypointMode mode, Map waypoints, int startIndex) {
        mode.drawWaypointMarkers(waypoints, startIndex);
    }

    public static void startRouteDrawing(WaypointMode mode) {
        mode.createMission(mode.missionHost.getMissionType());
    }

    /** The waypoint speed limit of the connected model (15 m/s when unknown). */
    public static double getAutoSpeedLimit(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    public static double getMaxSpeedLimit(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    public static double getAutoSpeedCap(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    public static double getMaxFlightSpeedCap(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    /** A speed above the limit is set back to the limit. */
    public static double getAutoSpeedDefault(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    public static double getMaxFlightSpeedDefault(WaypointMode mode) {
        return mode.getHomeAltitudeLimit();
    }

    public static void showSpeedWarning(WaypointMode mode, int height, ArrayList<String> warnings, boolean entireTask, Function0<Unit> onConfirm) {
        mode.showPreFlightChecks(height, warnings, entireTask, onConfirm);
    }
}
