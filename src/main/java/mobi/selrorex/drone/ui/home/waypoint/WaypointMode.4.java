package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.documentfile.provider.DocumentFile;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.MissionCalculator;
import unnamed.KmlImportOptions;
import unnamed.ErrorInfo;
import unnamed.StringDecoder;
import unnamed.ViewEventSink;
import unnamed.MissionPanelHelper;
import unnamed.DialogHelper;
import mobi.selrorex.drone.ui.dialog.MissionActionListener;
import unnamed.GeoPoint;
import unnamed.TileInfo;
import unnamed.PathEditorCallback;
import unnamed.KmlImportFile;
import unnamed.CameraStateInfo;
import unnamed.StringConstants;
import unnamed.WaypointLabels;
import unnamed.Analytics2;
import unnamed.SettingsStore;
import unnamed.CoordinateUtils;
import unnamed.FocusPointCallback;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, FocusPointCallback, ViewEventSink, MissionPanelHelper.Callback, DrawPathListener, MissionActionListener {
    public static boolean debugMode;
    public ImageButton backButton;
    public ImageButton btnDelete;
    public ImageButton zoomInButton;
    public ImageButton missionSettingButton;
    public ImageButton undoButton;
    public LinearLayout mapTypeLayout;
    public ImageButton undoButton2;
    public ImageButton deleteButton;
    public RelativeLayout panelLayout;
    public LinearLayout bottomPanel2;
    public LinearLayout bottomPanel3;
    public ImageButton actionButton;
    public ImageButton addButton2;
    public Disposable kmlDisposable;
    public ImageButton deleteButton2;
    public ImageButton btnMoveDown;
    public ImageButton btnCopy;
    public LinearLayout infoPanel;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout statusLayout;
    public TextView titleText;
    public TextView distanceText;
    public TextView timeText;
    public ImageButton zoomInButton2;
    public ViewGroup rootView2;
    public ImageButton settingsButton;
    public MaterialDialog saveDialog = null;

    public enum RouteMode {
        WayPoint,
        AreaPlan,
        Oblique,
        Surround,
        Facade,
        OrbitOblique,
        CrossOblique,
        LinearArea,
        LinearOrbitOblique,
        LandPatch,
        WebWaypoint
    }

    public final int getCurrentWaypointIndex() {
        if (hasMission()) {
            Map<String, TileInfo> waypoints = WaypointMissionExecutor.getInstance().getWaypointMap();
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
            pickKmlFile();
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 123:
                btnCopy.setImageResource(msg.arg1);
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
        if (checkMissionState(missionHost.getMissionState())) {
            return;
        }

        missionHost.startMission(pointSpacing);
    }

    @Override
    public void stopMission() {
        missionHost.stopMission();
    }

    @Override
    public void startRecording() {
        super.startRecording();
        missionHost.startRecording();
    }

    @Override
    public void onCameraStateChanged(CameraStateInfo state) {
        super.onCameraStateChanged(state);
        missionHost.onCameraStateChanged(state);
    }

    @Override
    public void onEditCancelled() {}

    @Override
    public void showEditPanels() {
        panelLayout.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        showDefaultButtons();
    }

    @Override
    public void resetToWaypointMode() {
        selectOnlyChild(bottomPanel3, addButton2);

        mapMode = AbstractWaypointMode.MapMode.WayPoint;

        pathView.clear();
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
        WaypointMissionExecutor.getInstance().setStartIndex(operationId);

        missionHost.setStartIndex(operationId);
    }

    public void showDefaultButtons() {
        settingsButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        zoomInButton.setVisibility(View.VISIBLE);

        btnDelete.setVisibility(View.GONE);
        missionSettingButton.setVisibility(View.GONE);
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
        if (visibleLayer != bottomPanel2) bottomPanel2.setVisibility(View.GONE);

        if (visibleLayer != bottomPanel3) bottomPanel3.setVisibility(View.GONE);
    }

    public final void requestDrawKmlArea(KmlImportOptions options, String name, int index) {
        drawKmlArea(options, name, index);
    }

    public final void showImportMissions() {
        if (mapMode == AbstractWaypointMode.MapMode.FlyAddPoint) {
            showErrorToast(activity, R.string.exit_flying_add_point);
        }

        if (isFlyingNow()) {
            return;
        }
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        if (missionRepository != null) {
            LocalMissionManager.getInstance(activity)
                    .fetchAllMissions(missionRepository, missionType, false,
                            e -> onLocalMissionsLoaded(e),
                            e -> onLocalMissionsRefreshed(e));

            showMissionListPanel(new ArrayList<>(), missionType, MissionListPanel.CurrentInterface.Local);
        }

        Analytics2.track("import");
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
        missionDialog.initViews();
        missionDialog.show2();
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
        hideCameraPopup();
    }

    public final String getDefaultMissionName() {
        return SettingsStore.getString(StringConstants.MISSION_NAME_KEY, "");
    }

    public void setWayPointState(AbstractWaypointMode.WayPointState waypointState) {
        this.waypointState = waypointState;
    }

    public void showPathEditor() {
        pathEditor.setCallback(new PathEditorCallback() {
            @Override
            public void onDrawModeChanged(boolean drawing) {
                if (drawing) {
                    showDrawTools(true);
                } else {
                    hideDrawTools();
                }
            }

            @Override
            public void onEditWaypoints() {
                hidePanels();

                missionEditor = new WaypointEditor(getEditorActivity(WaypointMode.this));
                missionEditor.setWaypointMap(waypointsByName);
                if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                    missionEditor.setIsCurve(true);
                } else {
                    missionEditor.setIsCurve(false);
                }

                missionEditor.setCallback(WaypointMode.this);
                missionEditor.setCameraMap(focusPointsByLabel);
                missionEditor.setMarkerName(formatWaypointLabel(1));
                missionEditor.setRootView(rootView);
                missionEditor.setMissionExecute(isMissionExecute(WaypointMode.this));
                missionEditor.show2();
            }

            @Override
            public void onFinished(Boolean showHost) {
                refreshWaypointHeadings(WaypointMode.this, true, "");
                pathEditor = null;
                if (showHost) {
                    missionHost.show2();
                }
            }

            @Override
            public void onRefresh() {
                onDataRefresh();
            }
        });
        pathEditor.setWaypointMap(waypointsByName);
        pathEditor.setRootView(rootView);
        pathEditor.setMissionConfig(flightPathConfig);
        pathEditor.setMissionExecute(missionExecute);
        pathEditor.show2();
    }

    @Override
    public void onExit(String label) {
        if (TextUtils.isEmpty(label)) return;
        if (focusPointsByLabel == null) return;
        if (mapManager == null) return;

        int step = WaypointLabels.parseLastInt(label);
        if (step <= 0) return;
        if (!focusPointsByLabel.containsKey(label)) return;

        if (waypointsByName != null) {
            for (TileInfo wp : waypointsByName.values()) {
                if (wp.getFocusIndex() == step) {
                    wp.setFocusRemoved(true);
                } else if (wp.getFocusIndex() > step) {
                    wp.setFocusIndex(wp.getFocusIndex() - 1);
                }
            }
        }

        //重新映射POI label
        Set<Entry<String, CameraFocusPoint>> entries = focusPointsByLabel.entrySet();
        Iterator<Entry<String, CameraFocusPoint>> iterator = entries.iterator();

        while (iterator.hasNext()) {
            Entry<String, CameraFocusPoint> entry = iterator.next();
            int index = WaypointLabels.parseLastInt(entry.getKey());

            if (index >= step) {
                CameraFocusPoint focusPoint = focusPointsByLabel.get(formatFocusLabel(index + 1));
                if (focusPoint != null) {
                    focusPoint.setTitle(entry.getKey());
                    focusPointsByLabel.put(entry.getKey(), focusPoint);
                }
            }
        }

        focusPointsByLabel.remove(formatFocusLabel(focusPointsByLabel.size()));

        mapManager.removeMarker(label);
        updateWaypointHeadings(true, "");
        if (routeEditor != null) {
            routeEditor.dismiss();
        }

        if (focusPointsByLabel.size() <= 0) {
            flightPathConfig.pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
            flightPathConfig.headingMode = RainbowWaypointMissionHeadingMode.AUTO;

            if (waypointsByName != null && waypointsByName.size() > 0) {
                String waypointLabel = formatWaypointLabel(waypointsByName.size());
                TileInfo wp = waypointsByName.get(waypointLabel);
                if (wp != null && wp.getHeadingSetting() != null) {
                    wp.getHeadingSetting().startHeading = 0;
                    updateWaypointHeadings(true, "");
                    refreshWaypointMarker(waypointLabel);
                }
            }

            return;
        }

        step = WaypointLabels.parseLastInt(label);
        String lastLabel = focusPointsByLabel.get(label) != null ? label : formatFocusLabel(step - 1);
        showFocusPointEditor(lastLabel);
    }

    public final void showFocusPointEditor(String label) {
        CameraFocusPoint focusPoint = focusPointsByLabel.get(label);
        if (focusPoint == null) return;

        GeoPoint targetPoint = new GeoPoint(focusPoint.latLng.latitude, focusPoint.latLng.longitude);

        mapManager.camera2Position(label, targetPoint, false);

        hidePanels();

        routeEditor = new WaypointEditPanel(activity);
        routeEditor.setRootView(rootView);
        routeEditor.setCallback(this);
        routeEditor.setCameraMap(focusPointsByLabel);
        routeEditor.setMarkerName(label);
        routeEditor.setMissionExecute(missionExecute);
        routeEditor.show2();
    }

    public final void showRouteModeDialog(final Function0<Unit> onPrepared) {
        hidePanels();

        sessionController = new RouteModeDialog(activity);
        sessionController.setRootView(rootView);
        sessionController.setCallback(new RouteModeDialog.RouteModeCallback() {
            @Override
            public void onRouteModeSelected(RouteMode mode) {
                sessionController.dismiss();

                if (mode == routeType) {
                    if (pendingStream == null) {
                        startRouteDrawing(WaypointMode.this);
                    } else {
                        if (onPrepared != null) {
                            onPrepared.invoke();
                        }
                        pendingStream = null;
                        openRouteView();
                    }
                } else {
                    routeType = mode;

                    clearRoute(WaypointMode.this);
                    applyRouteMode(WaypointMode.this, mode);
                    resetMapOverlays();

                    applyRouteModeCode(WaypointMode.this, MissionCalculator.getRouteModeName(mode));

                    if (pendingStream == null) {
                        startRouteDrawing(WaypointMode.this);
                    } else {
                        if (onPrepared != null) {
                            onPrepared.invoke();
                        }
                        pendingStream = null;
                        openRouteView();
                    }
                }
            }

            @Override
            public void onMoreModes() {
                openTaskPage(WaypointMode.this, "NewTask");
            }

            @Override
            public void onBuildModel() {
                openModelBuilder(getHostActivity(WaypointMode.this));
            }

            @Override
            public void onClose() {
                sessionController.dismiss();
                if (pendingStream != null) {
                    if (onPrepared != null) {
                        onPrepared.invoke();
                    }
                    pendingStream = null;
                    openRouteView();
                }

            }
        });
        sessionController.show2();
    }

    public final void showLandPatchTips() {
        DialogHelper.getInstance().showConfirm(activity, R.string.create_landpatch_tips, R.string.import_title,
                dji.ux.R.string.cancel, (Function<DialogAction, Void>) action -> onLandPatchTipsAction(action));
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
        this.kmlDisposable = LocalKmlManager.instance.parse(options.getPath(), name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    KmlImportFile kmlFile = (KmlImportFile) result;
                    if (kmlImportPanel == null) {
                        createKmlImportPanel();
                    }
                    if (showImport) {
                        kmlImportPanel.showKml(options, kmlFile, options.getName(), options.getAltitude(),
                                options.getSpeed(), options.getSpacing(), options.getHeading(), options.getOverlap());
                    } else {
                        kmlImportPanel.updateKml(kmlFile, options);
                    }
                }, throwable -> {
                    // load errors are ignored
                });
    }

    public final void showRouteModeViews(final RouteMode type) {
        currentMission = null;

        //编辑航点界面可见
        rootView2.setVisibility(View.VISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        setSettingVisibility(View.VISIBLE);
        showDefaultButtons();
        mapReady = true;
        setDefaultFinishedAction();

        switch (type) {
            case WayPoint:
                undoButton2.setVisibility(View.VISIBLE);
                addButton2.setVisibility(View.VISIBLE);
                deleteButton2.setVisibility(View.VISIBLE);
                btnMoveDown.setVisibility(View.VISIBLE);

                undoButton.setVisibility(View.VISIBLE);
                mapTypeLayout.setVisibility(View.VISIBLE);
                zoomInButton2.setVisibility(View.VISIBLE);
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
                addButton2.setVisibility(View.GONE);
                deleteButton2.setVisibility(View.GONE);
                btnMoveDown.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);

                bottomPanel3.setVisibility(View.GONE);
                undoButton2.setVisibility(View.VISIBLE);
                mapTypeLayout.setVisibility(View.VISIBLE);
                zoomInButton2.setVisibility(View.VISIBLE);
                setSettingVisibility(View.VISIBLE);
                break;
            case LandPatch:
                addButton2.setVisibility(View.GONE);
                deleteButton2.setVisibility(View.GONE);
                btnMoveDown.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);

                bottomPanel3.setVisibility(View.GONE);
                mapTypeLayout.setVisibility(View.GONE);
                undoButton2.setVisibility(View.GONE);
                zoomInButton2.setVisibility(View.VISIBLE);
                setSettingVisibility(View.GONE);
                break;
            case WebWaypoint:
                bottomPanel3.setVisibility(View.GONE);
                mapTypeLayout.setVisibility(View.GONE);
                zoomInButton2.setVisibility(View.GONE);
                undoButton2.setVisibility(View.VISIBLE);
                setSettingVisibility(View.VISIBLE);
                break;
        }
    }

    public final Unit onLeaveFlight() {
        leaveFlight();
        return null;
    }

}
