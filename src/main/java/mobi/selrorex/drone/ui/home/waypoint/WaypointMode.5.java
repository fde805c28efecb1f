package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.LinearAreaMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.SurroundMission;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearAreaMission;
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import unnamed.GeoPoint;
import unnamed.MapEventListener;
import unnamed.ToolbarHost;
import unnamed.WaypointModeCallbacks;
import unnamed.AircraftStatus;
import unnamed.Analytics2;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.FlightControllerHelper;
import unnamed.FloatingTooltip;
import unnamed.LinearAreaMissionComparator;
import unnamed.MissionComparator;
import unnamed.ProductHelper;
import unnamed.RainbowPathBuilder;
import unnamed.SurroundMissionComparator;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointLabels;
import unnamed.WaypointMissionComparator;

public class WaypointMode extends AbstractWaypointMode
        implements Handler.Callback, WaypointModeCallbacks, ViewEventSink, ToolbarHost.Listener, DrawPathListener, MapEventListener {
    public static boolean retainState;
    public ImageButton locateButton;
    public TextView timeText;
    public ImageButton settingButton;
    public LinearLayout mapTypeLayout;
    public LinearLayout altitudeLayout;
    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public ImageButton addButton2;
    public ImageButton deleteButton;
    public ImageButton startButton;
    public TextView hintText;
    public LinearLayout bottomPanel;
    public TextView distanceText;
    public TextView titleText;
    public ImageButton undoButton;
    public ImageButton statusButton;
    public ViewGroup rootView2;
    public ImageButton reduceButton;

    public final Runnable getCameraAdjustTask() {
        if (pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                public final GeoPoint findNearestWaypoint(GeoPoint referencePoint) {
                    Map map = WaypointMissionExecutor.getInstance().getWaypointMap();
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

                    if (aircraftStatus.isFlying()) {
                        GeoPoint cameraLocation = CoordinateUtils.toAmapCoordinate(
                                getAircraftActivity(WaypointMode.this).getApplicationContext(),
                                getAircraftPoint(WaypointMode.this),
                                StringDecoder.decode("", 37));
                        getMapManager(WaypointMode.this).camera2Position("aircraft", cameraLocation, false);
                    } else {
                        if (isExecuting()) {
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
        BaseCommonMission localMission = missionHost.findMission(missionHost.getMissionName(), coverPath);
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
        if (missionEditor != null) {
            missionEditor.dismiss();
        }
        rootView2.setVisibility(View.GONE);
        debugMode = false;
        releaseControllers();
        restoreDefaultView();
    }

    @Override
    public void onCameraPointChanged(String pointName, String cameraName) {
        TileInfo tileInfo = (TileInfo) waypointsByName.get(pointName);
        CameraFocusPoint cameraFocusPoint = (CameraFocusPoint) focusPointsByLabel.get(cameraName);
        if ((tileInfo != null) && (cameraFocusPoint != null)) {
            updateWaypointFocus(tileInfo, cameraFocusPoint);
            tileInfo.setFocusIndex(WaypointLabels.parseLastInt(cameraName));
            tileInfo.setSelected(false);
            refreshWaypointMarker(findWaypointKey(tileInfo));
        } else if ((tileInfo != null) && (cameraFocusPoint == null) && (focusPointsByLabel.size() != 0)) {
            tileInfo.setFocusIndex(0);
            tileInfo.getWaypoint().speed = 0;
            refreshWaypointMarker(findWaypointKey(tileInfo));
        }
    }

    public final void initTimerHandler() {
        mainHandler2 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        updateElapsedTime(WaypointMode.this);
                        lastTapTime += 1000L;
                        mainHandler2.sendEmptyMessageDelayed(1, 1000L);
                        break;
                    case 2:
                        lastIndex++;
                        missionHost.refreshState();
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
        BaseCommonMission localMission = missionHost.findMission(missionHost.getMissionName(), coverPath);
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
            DistanceUtils.instance.centerMapTo(userLocation, activity);
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_mission_save, null);
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.mission_name);
        MaterialDialog saveDialog = new MaterialDialog.Builder(activity).title(getSaveDialogTitle(dialogType)).customView(dialogView, false).autoDismiss(false).positiveText(dialogType == BaseMode.SaveDialogType.CreateTask ? activity.getResources().getString(R.string.establish) : activity.getResources().getString(R.string.save)).negativeText(activity.getResources().getString(dji.ux.R.string.cancel)).onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                switch (action) {
                    case POSITIVE:
                        LocalMissionManager.getInstance(getHostContext(WaypointMode.this)).saveMissionCounter(missionHost.getMissionType());
                        saveMission(WaypointMode.this, dialog, nameInput, dialogType);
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

        releaseControllers();
        progressController = new MissionStartDialog(activity);
        if (missionHost.isAdvancedMode()) {
            progressController.setAdvanced(true);
        }
        progressController.setRootView(rootView);
        progressController.setWayPointConfig(getFlightPathConfig());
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
                    if (getFlightPathConfig() != areaPathState) {
                        if ((getFlightPathConfig() != facadeConfig) && (getFlightPathConfig() == flightPathConfig) && !focusPointsByLabel.isEmpty() && (getFlightPathConfig().headingMode == RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING)) {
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
                        showSpeedWarning(WaypointMode.this, (int) ((TileInfo) getWaypointMap().get(formatWaypointLabel(1))).getWaypoint().altitude, errors, isBusy, new Function0() {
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
        applyFlightRecord(missionHost.getSelectedRecord());
    }


    public final void showStartTip() {
        if (ProductHelper.instance.isProductConnected() && (waypointsByName.size() >= 3)) {
            showHintView(startButton, R.string.waypoint_start_tip_title, R.string.waypoint_start_tip_text, "", 500, null);
        }
    }


    @Override
    public void onDrawFinished(DrawPathView.PathPoint[] points) {
        if (active) {
            showErrorToast(activity, R.string.waypoint_execute_toast_content);
            restoreDefaultView();
        } else {
            pathSegments = points;
            releaseControllers();
            statusController = new AltitudeSettingDialog(activity);
            statusController.setRootView(rootView);
            statusController.show();
            pathView.setIsCanDraw(false);
            statusController.setCallback(this);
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
                DrawPathView.PathPoint[] curvePoints = RainbowPathBuilder.instance.buildPath(mapManager,
                        (TileInfo) waypointMap.get(nextLabel),
                        (TileInfo) waypointMap.get(currentLabel),
                        (TileInfo) waypointMap.get(afterLabel),
                        true);
                mapManager.addPath("waypoint_curvepath" + nextLabel, curvePoints);
            }

            if (index > hidePreviewCount) {
                GeoPoint pointGeo = ((TileInfo) entry.getValue()).getLocation();
                mapManager.addMarker((String) entry.getKey(), pointGeo,
                        ResourceHelper.getResourceId(
                                String.valueOf(((TileInfo) entry.getValue()).getNumber()),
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
            modeHost.onIntent(new Intent("save_fly_info"), null, recordInfo);
        }

        saveAutoStopRecord();
        checkGoHomeWarnings(mainHandler, activity);
        if (subscriptionDisposable != null) {
            subscriptionDisposable.dispose();
        }
        subscriptionDisposable = null;
    }

    @Override
    public void onMarkerMoved(final String markerName, final GeoPoint point) {
        mainHandler.post(() -> updatePointPosition(markerName, point));
    }

    public final boolean isCloudMission() {
        String source = getFlightPathConfig().source;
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
            startNewMission(null);
        }
    }

    public void showTooltip(View anchorView, String tooltipText, int alignment, int arrowDirection) {
        FloatingTooltip.Builder builder = new FloatingTooltip.Builder(activity, anchorView, rootView, tooltipText, alignment);

        int color = activity.getResources().getColor(R.color.btn_bg_pressed);
        builder.setColor(color);
        builder.setMode(arrowDirection);
        builder.setDuration(R.style.TooltipDefaultStyle);

        hideCameraPopup();
        mapView = mapDrawer.createTooltip(builder.build());
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> hideTooltip(), 10000);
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
        if (isExecuting() && (mapMode != MapMode.FlyAddPoint)) {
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

                mapTypeLayout.setVisibility(View.GONE);
                altitudeLayout.setVisibility(View.VISIBLE);
                mapMode = MapMode.FlyAddPoint;
                setActive(true);
                Toast.makeText(activity, R.string.enter_flying_add_point, 1).show();
                missionHost.finishMission();
                break;
            case R.id.flying_add_point_complete:
                mapTypeLayout.setVisibility(View.VISIBLE);
                altitudeLayout.setVisibility(View.GONE);
                missionHost.resetTabs();
                mapMode = MapMode.WayPoint;
                onViewClick(this.addButton2);
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                Analytics2.logEvent("save");
                setActive(false);
                break;
            default:
                break;
        }
    }

    public final void showMarkerDetail(String markerName) {
        TileInfo tileInfo = (TileInfo) waypointsByName.get(markerName);
        if (tileInfo == null) {
            return;
        }

        GeoPoint pointGeo = tileInfo.getLocation();
        mapManager.camera2Position(markerName, pointGeo, false);
        releaseControllers();
        missionEditor = new WaypointEditor(activity);
        missionEditor.setWaypointMap(waypointsByName);
        if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            missionEditor.setIsCurve(true);
        } else {
            missionEditor.setIsCurve(false);
        }

        missionEditor.setCallback(this);
        missionEditor.setCameraMap(focusPointsByLabel);
        missionEditor.setMarkerName(markerName);
        missionEditor.setRootView(rootView);
        missionEditor.setMissionExecute(active);
        missionEditor.show();
    }

    public boolean canUndo() {
        return false;
    }
}
