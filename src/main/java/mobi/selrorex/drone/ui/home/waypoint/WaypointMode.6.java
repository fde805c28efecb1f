package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.cloud.CloudWebActivity;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.MapType;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.mediaManager.MediaManagerActivity;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.ClearConfirmDialog;
import unnamed.CoordinateUtils;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.KmlImportOptions;
import unnamed.MapEventListener;
import unnamed.MissionDialogHelper;
import unnamed.MissionListPanel;
import unnamed.MissionSource;
import unnamed.ModeEventHandler;
import unnamed.RainbowPathBuilder;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringPool;
import unnamed.TaskCallback;
import unnamed.TileInfo;
import unnamed.ToastHelper;
import unnamed.ViewEventSink;
import unnamed.WaypointEditListener;
import unnamed.WaypointLabels;
import unnamed.WaypointMissionController;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, WaypointEditListener, ModeEventHandler, MissionListPanel.Listener, DrawPathListener, MapEventListener {
    public ImageButton extraButton;
    public TextView distanceText;
    public ImageButton centerButton;
    public RelativeLayout panelLayout;
    public LinearLayout bottomPanel2;
    public LinearLayout toolLayout;
    public ImageButton leftToolButton;
    public ImageButton centerToolButton;
    public ImageButton rightToolButton;
    public LinearLayout menuLayout;
    public RainbowReturnHomeWidget returnHomeWidget;
    public TextView infoText;
    public TextView altitudeText;
    public TextView statusText;
    public LinearLayout settingLayout;
    public TextView hintText;
    public TextView countText;
    public ImageButton zoomOutButton;
    public ViewGroup rootView2;
    public ImageButton modeButton;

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
        WebWaypoint;

        public static RouteMode[] allModes() {
            return new RouteMode[]{WayPoint, AreaPlan, Oblique, Surround, Facade, OrbitOblique, CrossOblique, LinearArea, LinearOrbitOblique, LandPatch, WebWaypoint};
        }
    }

    public static boolean debugMode;

    public final boolean hasMission() {
        return missionHost.isPlanning();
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
        if (view.getId() == cn.rainbow.drone.R.id.waypoint_btn_mylocation_type && !missionHost.getWaypointMap2().isEmpty()) {
            GeoPoint latLng = new GeoPoint(((TileInfo) missionHost.getWaypointMap2().get(formatWaypointLabel(missionHost.getWaypointMap2().size()))).getLatitude(), ((TileInfo) missionHost.getWaypointMap2().get(formatWaypointLabel(missionHost.getWaypointMap2().size()))).getLongitude());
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
            if (isAircraftConnected()) {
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
            refreshAllMarkers();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case cn.rainbow.drone.R.id.open_cloud_mission:
                openCloudMission();
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_clear:
                if (!active) {
                    new ClearConfirmDialog(activity, new TaskCallback() {
                        @Override
                        public void onFinish() {
                            WaypointMode.this.resetMapOverlays();
                            Analytics2.log("clear");
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_compass_lock:
                Analytics2.log("return_position");
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_import:
                openImportDialog();
                break;
            case cn.rainbow.drone.R.id.waypoint_btn_save:
                mapManager.getSnapshotByMap();
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                Analytics2.log("save");
                break;
        }
    }

    @Override
    public void onMapClick(GeoPoint latLng) {
        OverlayDialogView baseMapDialog;
        OverlayDialogView baseMapDialog2;
        OverlayDialogView baseMapDialog3;
        if (((baseMapDialog = routeEditor) == null || !baseMapDialog.isShowingState()) && (((baseMapDialog2 = missionEditor) == null || !baseMapDialog2.isShowingState()) && ((baseMapDialog3 = pathEditor) == null || !baseMapDialog3.isShowingState()))) {
            if (active) {
                showErrorToast(activity, cn.rainbow.drone.R.string.waypoint_execute_toast_content);
            } else if (FlightControllerHelper.INSTANCE.isControllerMissing() && !isTrialActive()) {
                ToastHelper.instance.showResTextWithDuration(cn.rainbow.drone.R.string.connect_warn, 1);
            } else if (FlyZoneChecker.INSTANCE.isInNoFlyZone(latLng)) {
                showNoFlyWarning();
            } else {
                missionHost.onMapClick(latLng);
            }
        } else {
            releaseControllers();
        }
    }

    @Override
    public void onMapOperate(String str, Object obj) {
        updateWaypointHeadings(true, "");
    }

    @Override
    public void onMarkerClick(String str) {
        missionHost.onMarkerClick(str);
    }

    @Override
    public void onMarkerDrag(String str, GeoPoint latLng) {
    }

    @Override
    public void onMarkerDragEnd(String str, GeoPoint latLng) {
        missionHost.onMarkerDragEnd(str, latLng);
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        super.onSnapshotReady(bitmap);
    }

    @Override
    public void onPick(String str) {
        if (TextUtils.isEmpty(str) || focusPointsByLabel == null || mapManager == null) {
            return;
        }
        CameraFocusPoint cameraFocusPoint = (CameraFocusPoint) focusPointsByLabel.get(str);
        if (cameraFocusPoint == null || cameraFocusPoint.latLng == null) {
            return;
        }
        mapManager.camera2Position(str, new GeoPoint(cameraFocusPoint.latLng.latitude, cameraFocusPoint.latLng.longitude), false);
    }

    @Override
    public void openMediaActivity() {
        if (routeType != RouteMode.LandPatch) {
            super.openMediaActivity();
            return;
        }
        Intent intent = new Intent(activity, MediaManagerActivity.class);
        KmlImportOptions kmlImportOptions = (KmlImportOptions) missionHost.getFlightPathConfig2();
        LandPatchMediaInfo landPatchMediaInfo = new LandPatchMediaInfo();
        landPatchMediaInfo.setItemInfoMap(kmlImportOptions.getItemInfoMap());
        intent.putExtra("land_patch_media_info", landPatchMediaInfo);
        activity.startActivity(intent);
        if (RainbowApp.isV5Build()) {
            return;
        }
        onIntent(new Intent("enter_vr_mode"), null, null);
    }

    public void doNothing() {
        checkStoragePermission();
        postRefresh();
    }

    public void onMapTypeClick(View view) {
        int id = view.getId();
        if (id != cn.rainbow.drone.R.id.waypoint_btn_map_type) {
            switch (id) {
                case cn.rainbow.drone.R.id.waypoint_map_hybrid:
                    ViewEventSink viewEventSink = modeHost;
                    if (viewEventSink != null) {
                        viewEventSink.onIntent(new Intent("map_hybrid"), null, null);
                    }
                    break;
                case cn.rainbow.drone.R.id.waypoint_map_plain:
                    ViewEventSink viewEventSink2 = modeHost;
                    if (viewEventSink2 != null) {
                        viewEventSink2.onIntent(new Intent("map_plain"), null, null);
                    }
                    break;
                case cn.rainbow.drone.R.id.waypoint_map_satellite:
                    ViewEventSink viewEventSink3 = modeHost;
                    if (viewEventSink3 != null) {
                        viewEventSink3.onIntent(new Intent("map_satellite"), null, null);
                    }
                    break;
            }
        } else {
            collapsePanel(bottomPanel2);
            bottomPanel2.setVisibility(bottomPanel2.getVisibility() == View.VISIBLE ? 8 : 0);
        }
        if (cn.rainbow.drone.R.id.waypoint_btn_map_type != view.getId()) {
            selectOnlyChild(bottomPanel2, view);
            bottomPanel2.setVisibility(8);
        }
        Analytics2.log("mapswitch");
    }

    public final void selectWaypoint(int position) {
        pendingCount2 = getFlightPathConfig().repeatTimes;
        altitudeText.setText(pointSpacing + "/" + getWaypointMap().size());
        if (!isMissionRunning()) {
            FlightControllerHelper.INSTANCE.startTakeoff(result -> onTakeoffResult(position, result));
        } else {
            WaypointMissionExecutor.getInstance().executeWaypoint(position);
            missionHost.setIndex(position);
        }
    }

    @Override
    public boolean onIntent(Intent intent, View view, Object obj) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (action.equals("import_local_mission")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            LocalMission localMission = intent.getParcelableExtra("local_mission");
            missionRepository.loadMission(localMission, localMission.getType(), false).subscribeOn(Schedulers.io())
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
        return super.onIntent(intent, view, obj);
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
        if (SettingsStore.getInt(StringConstants.ACCOUNT_STATE_KEY, 0) > 0 && !TextUtils.isEmpty(getAppDirectory())) {
            Intent intent = new Intent(activity, CloudWebActivity.class);
            intent.putExtra("uuid", getAppDirectory());
            intent.putExtra("target", target);
            activity.startActivity(intent);
        } else if (SettingsStore.getInt(StringConstants.ACCOUNT_STATE_KEY, 0) > 0 && RainbowApp.isChinaBuild()) {
            MissionDialogHelper.instance.showLoginGuideDialog(activity);
        } else {
            HelpSettingFragment.openLinkSafely(activity, RainbowApp.buildRoutePlanUrl(getAppDirectory(), target));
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
            missionHost.loadFlightRecord(flightRecord);
        } else {
            showSaveMissionDialog(BaseMode.SaveDialogType.TaskChange, new Function0() {
                @Override
                public Void invoke() {
                    WaypointMode.this.missionHost.loadFlightRecord(flightRecord);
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
                    GeoPoint converted = CoordinateUtils.toAmapCoordinate(activity, aircraftLatLng, StringPool.get("", 60));
                    mapManager.camera2Position("AircraftGpsLatLng", converted, false);
                    missionStep = 2;
                    return;
                }
            }
            if (step == 1 || step == 2) {
                if (!missionHost.getWaypointMap2().isEmpty()) {
                    GeoPoint latLng = new GeoPoint(((TileInfo) missionHost.getWaypointMap2().get(formatWaypointLabel(missionHost.getWaypointMap2().size()))).getLatitude(), ((TileInfo) missionHost.getWaypointMap2().get(formatWaypointLabel(missionHost.getWaypointMap2().size()))).getLongitude());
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
            ViewEventSink viewEventSink = modeHost;
            if (viewEventSink != null) {
                viewEventSink.onIntent(new Intent("goto_person_location"), null, null);
            }
        }
    }

    public final void setTitleResource(int i) {
        distanceText.setText(activity.getResources().getString(i));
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
        for (Map.Entry entry : (Set<Map.Entry>) waypointsByName.entrySet()) {
            int index = ((TileInfo) entry.getValue()).getIndex();
            if (index > waypointIndex) {
                TileInfo markerOptions = (TileInfo) entry.getValue();
                index--;
                markerOptions.setIndex(index);
            }
        }
        missionHost.importKml();
        mapManager.removeMarker(target);
        // Each label from the removed one on takes the waypoint of the next label.
        for (Map.Entry entry : (Set<Map.Entry>) waypointsByName.entrySet()) {
            int waypointLabelIndex = WaypointLabels.parseLastInt((String) entry.getKey());
            if (waypointLabelIndex >= waypointIndex) {
                waypointLabelIndex++;
                String nextLabel = formatWaypointLabel(waypointLabelIndex);
                waypointsByName.put((String) entry.getKey(), (TileInfo) waypointsByName.get(nextLabel));
                refreshWaypointMarker((String) entry.getKey());
            }
        }
        Map map3 = waypointsByName;
        map3.remove(formatWaypointLabel(map3.size()));
        if (waypointsByName.size() > 0) {
            Map map4 = waypointsByName;
            ((TileInfo) map4.get(formatWaypointLabel(map4.size()))).getMarker().state = 0;
        }
        updateWaypointHeadings(true, "");
        refreshPolyline();
        MissionEditorDialog editor = missionEditor;
        if (editor != null) {
            editor.dismiss();
        }
        if (waypointsByName.size() <= 0) {
            return;
        }
        if (this.flightPathConfig.repeatTimes > waypointsByName.size()) {
            this.flightPathConfig.repeatTimes = 1;
        }
        if (waypointsByName.get(target) == null) {
            target = formatWaypointLabel(WaypointLabels.parseLastInt(target) - 1);
        }
        if (showDetail) {
            showMarkerDetail(target);
        }
        refreshCurvePaths(true);
    }

    public void onPlanButtonClick(View view) {
        OverlayDialogView baseMapDialog = pathEditor;
        if (baseMapDialog != null && baseMapDialog.isShowingState()) {
            return;
        }
        releaseControllers();
        finishPlanning();
    }

    public final void setSettingVisibility(int i) {
        centerButton.setVisibility(!RainbowApp.needsSetup() ? 8 : i);
    }

    @Override
    public void updateCurvePath(String label) {
        if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            int labelIndex = WaypointLabels.parseLastInt(label);
            if (labelIndex < waypointsByName.size() && labelIndex != 1) {
                String previousLabel = formatWaypointLabel(labelIndex - 1);
                String nextLabel = formatWaypointLabel(labelIndex + 1);
                DrawPathView.PathPoint[] points = RainbowPathBuilder.INSTANCE.buildCurvePath(mapManager, (TileInfo) waypointsByName.get(label), (TileInfo) waypointsByName.get(previousLabel), (TileInfo) waypointsByName.get(nextLabel), false);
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
        if (aircraftProvider.getAircraft() == null || !aircraftProvider.getAircraft().isConnected()) {
            showTooltip(zoomOutButton, activity.getResources().getString(cn.rainbow.drone.R.string.mission_setting_tip_text), 4, 0);
        }
    }

    @Override
    public void uninit() {
        saveAutoStopRecord();
        pendingRunnable = null;
        WaypointMissionController.INSTANCE.clearListener();
        resetMapOverlays();
        releaseControllers();

        if (overlayController != null) {
            overlayController.dismiss();
            overlayController = null;
        }
        if (cameraOverlay != null) {
            cameraOverlay.dismiss();
            cameraOverlay = null;
        }
        if (focusOverlay != null) {
            focusOverlay.dismiss();
            focusOverlay = null;
        }
        if (importOverlay != null) {
            importOverlay.dismiss();
            importOverlay = null;
        }
        if (lockOverlay != null) {
            lockOverlay.dismiss();
            lockOverlay = null;
        }
        if (turnOverlay != null) {
            turnOverlay.dismiss();
            turnOverlay = null;
        }
        if (markerOverlay != null) {
            markerOverlay.dismiss();
            markerOverlay = null;
        }
        if (boundaryOverlay != null) {
            boundaryOverlay.dismiss();
            boundaryOverlay = null;
        }

        if (routeOverlay != null) {
            routeOverlay.dismiss();
            routeOverlay = null;
        }
        if (settingOverlay != null) {
            settingOverlay.dismiss();
            settingOverlay = null;
        }
        hideCameraPopup();
        super.uninit();
    }

    @Override
    public void show() {
        super.show();
        debugMode = false;
        updateMapTypeLayout();
        if (getMode() == RainbowMode.WAY_POINT) {
            rootView2.setVisibility(View.GONE);
            createRouteController();
            applyRouteMode(routeType);
            updateRouteDisplay(null);
        } else {
            this.rootView2.setVisibility(View.VISIBLE);
            this.panelLayout.setVisibility(View.VISIBLE);
            setupOtherModeView();
            panelVisible = true;
            initOtherMode();
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        missionHost.setLoopEnabled(active);
    }

    public final void addCameraPoint(GeoPoint latLng) {
        String label = formatFocusLabel(focusPointsByLabel.size() + 1);
        WaypointSettings settings = this.flightPathConfig;
        if (settings.pitchMode == WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
            settings.pitchMode = WaypointMissionPitchMode.PITCH_INTERPOLATION_MODE;
        }

        mapManager.addMarker(label, latLng, markerFactory.createMarkerBitmap(String.valueOf(focusPointsByLabel.size() + 1), activity, "camera_point_drawable"), 0.0F);
        focusPointsByLabel.put(label, CameraFocusPoint.fromLatLng(new LatLng(latLng.getLatitude(), latLng.getLongitude()), label));
        Handler aMapHandler = mainHandler;
        if (aMapHandler != null) {
            aMapHandler.post(() -> refreshMarkers());
        }
        Analytics2.log("add_interest");
        Analytics.INSTANCE.logEvent("Add camera point", null);
    }
}
