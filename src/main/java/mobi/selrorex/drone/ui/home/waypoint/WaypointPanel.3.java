package mobi.selrorex.drone.ui.home.waypoint;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.rainbow.drone.R;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.util.MissionCloudClient;
import unnamed.KmlImportShapes;
import unnamed.MissionCalculator;
import unnamed.AppRepository;
import unnamed.ErrorInfo;
import unnamed.StringDecoder;
import unnamed.ViewEventSink;
import unnamed.Analytics;
import unnamed.CloudMission;
import unnamed.WaypointUploader;
import unnamed.MissionProgressListener;
import unnamed.GeoPoint;
import unnamed.TileInfo;
import unnamed.MissionSource;
import unnamed.UnitConverter;
import unnamed.WaypointSettings;
import unnamed.WaypointMissionController;
import unnamed.FlightProgressRecorder;
import unnamed.WaypointActionEntry;
import unnamed.CoordinateUtils;
import unnamed.FileDigest;
import unnamed.WaypointEditListener;

/**
 * 航点航线规划面板
 */
public class WaypointPanel extends BaseWaypointFragment implements Handler.Callback, WaypointEditListener, ViewEventSink,
        WaypointUploader.Callback, DrawPathListener, MissionProgressListener {

    public static boolean debugMode;
    public ImageButton menuButton;
    public ImageButton listButton;
    public ImageButton moreButton;
    public LinearLayout toolbarLayout;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton deleteButton;
    public ImageButton clearButton;
    public LinearLayout actionLayout;
    public LinearLayout areaInfoPanel;
    public TextView distanceText;
    public TextView speedText;
    public TextView titleText;
    public LinearLayout infoPanel;
    public TextView waypointCountText;
    public TextView altitudeText;
    public TextView hintText;
    public TextView timeText;
    public ImageButton settingsButton;
    public ImageButton uploadButton;
    public ImageButton startButton;
    public ViewGroup panelContainer;
    public ImageButton locateButton;

    public class AreaPathMode extends BaseMissionController {

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add area fill", null);
        }

        @Override
        public void undo() {
            areaInfoPanel.setVisibility(View.GONE);
            infoPanel.setVisibility(View.VISIBLE);
            AreaPathMissionConfig cfg = (AreaPathMissionConfig) getWaypointSettings();
            int altitude = cfg.computeAltitude(WaypointPanel.getCurrentAltitude(WaypointPanel.this));
            UnitConverter uc = UnitConverter.INSTANCE;
            if (uc.isImperialUnit()) {
                altitude = (int) uc.mToFt(altitude);
            }
            altitudeText.setText(String.valueOf(altitude));
            timeText.setText(FileDigest.formatDuration(cfg.computeFlightTime(WaypointPanel.getCurrentSpeed(WaypointPanel.this))));
            waypointCountText.setText(String.valueOf(cfg.getWaypointCount()));
            hintText.setText(uc.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        @Override
        public void finishMission() {
        }

        @Override
        public void setLoopEnabled(boolean loop) {
            super.setLoopEnabled(loop);
            getPathPresenter().setIsMissionExecute(loop);
        }

        @Override
        public void onProgressUpdate(int total, int progress) {
            super.onProgressUpdate(total, progress);
            WaypointMissionController controller = WaypointMissionController.INSTANCE;
            if (controller.isMissionFinished()) {
                TileInfo waypoint = (TileInfo) getWaypointMap2().get(WaypointPanel.this.formatWaypointLabel(total + progress));
                if (waypoint != null) {
                    List<WaypointActionEntry> actions = (List<WaypointActionEntry>) waypoint.getActionGroup().actions;
                    for (WaypointActionEntry entry : actions) {
                        if (entry.actionType == RainbowWaypointActionType.START_TAKE_PHOTO && mainHandler2 != null) {
                            mainHandler2.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }

        public AreaPathMode() {
            super(null);
        }

        @Override
        public WaypointSettings getWaypointSettings() {
            return WaypointPanel.this.areaPathConfig;
        }
    }

    public class CloudPlanMode extends BaseMissionController {

        public CloudMission cloudMission;

        public void startRecording() {
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return cloudMission.getMissionType();
        }

        @Override
        public String readFileText(String mode, String tag) {
            return cloudMission.getMissionName();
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
                    onNameResolved(s);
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
                        onNameResolvedThen(action, s);
                        return null;
                    });
                } else {
                    postMission(cloudMission.getWebWaypoints(), action);
                }
            }
        }

        @Override
        public boolean hasPendingChanges() {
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
                    .toPoints(WaypointPanel.getMapManager(WaypointPanel.this).getCoordinateType());
            if (WaypointPanel.getUiHandler(WaypointPanel.this) != null && accessPoints.size() > 0) {
                WaypointPanel.getPostHandler(WaypointPanel.this).post(() -> applyPathPoints(accessPoints));
            }
        }

        public final void postMission(String webUrl, Function0<Void> action) {
            if (!TextUtils.isEmpty(webUrl) && WaypointPanel.getDelayHandler(WaypointPanel.this) != null) {
                WaypointPanel.getPostHandler2(WaypointPanel.this).post(() -> sendMission(webUrl, action));
            }
        }

        public final void applyPathPoints(List<GeoPoint> accessPoints) {
            getFlightPathConfig2().source = "cloud";
            restoreWaypointIndex(cloudMission.getLastMissionIndex());
            WaypointPanel.getMapDrawer(WaypointPanel.this).addLine("area_plan_line", accessPoints);
            WaypointPanel.moveCameraTo(WaypointPanel.this, accessPoints.get(0));
        }

        public final void sendMission(String name, Function0<Void> action) {
            cloudMission.fillMission(name, getFlightPathConfig2(), WaypointPanel.getDialogActivity(WaypointPanel.this),
                    waypointsByName, focusPointsByLabel,
                    WaypointPanel.getCoordinateProvider(WaypointPanel.this).getCoordinateType());
            if (action != null && super.hasPendingChanges()) {
                action.invoke();
            }
        }

        @Override
        public void finishMission() {
        }

        @Override
        public void onMarkerClick(String annotationId) {
        }

        @Override
        public void onMarkerDragEnd(String annotationId, GeoPoint newPosition) {
        }

        @Override
        public void refreshState() {
        }

        @Override
        public void onMapClick(GeoPoint point) {
        }

        @Override
        public void releaseResources() {
        }

        @Override
        public WaypointSettings getWaypointSettings() {
            return missionState;
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return missionState;
        }

        @Override
        public void reset() {
        }

        @Override
        public void applyRoute(KmlImportShapes values, boolean waypointChanged) {
        }

        @Override
        public void pauseRecording() {
        }

        @Override
        public void resumeRecord(AreaPlanFlightRecord record) {
            resolveAndRun(() -> {
                resumeFlight(record);
                return null;
            });
        }

        public final Void resumeFlight(AreaPlanFlightRecord record) {
            super.resumeRecord(record);
            return null;
        }

        @Override
        public boolean isEmpty2() {
            return true;
        }

        @Override
        public Map getWaypointMap2() {
            return waypointsByName;
        }

        @Override
        public boolean isSaved() {
            return false;
        }

        public CloudPlanMode() {
            super(null);
        }
    }

    public class AreaPlanMode extends AreaPathMode {
        public int[] routeArray;
        public int finishRoute = -1;

        @Override
        public void handleMissionEnd(int totalCount, ErrorInfo error) {
            ObliqueMissionConfig wmc = (ObliqueMissionConfig) getFlightPathConfig2();
            int size = getWaypointMap2().size();
            int doneCount = totalCount - 1;
            int remaining = size - doneCount;
            boolean lastStep = wmc.isLastStep();

            if (pendingCount2 == remaining && lastStep) {
                WaypointMissionExecutor.getInstance().onFinishedAction(wmc.getFinishAction(), null);
                super.handleMissionEnd(totalCount, error);
            } else {
                if (pendingCount2 == remaining) {
                    WaypointPanel.getTimerHandler(WaypointPanel.this).removeCallbacksAndMessages(null);
                    mainHandler2.removeMessages(1);

                    wmc.advanceStep();
                    lastIndex = -1;
                    pointSpacing = 1;

                    applyWaypoints(wmc.getPointListAtStep());
                    highlightLine(wmc.getPassOrderAtStep());
                } else {
                    int resumeIndex = doneCount + pendingCount2;
                    pointSpacing = resumeIndex > 1 ? resumeIndex - 1 : 1;
                }

                uploadWaypoints(pointSpacing);
            }
        }

        // 第一条航线使用 verticalPitch，其余航线使用 obliquePitch
        public void setGimbalPitches(float obliquePitch, float verticalPitch) {
            List configs = cameraOptions.routeConfigs;
            if (configs != null && configs.size() != 0) {
                for (int i = 0; i < cameraOptions.routeConfigs.size(); i++) {
                    if (i == 0) {
                        ((AreaPathMissionConfig) cameraOptions.routeConfigs.get(0)).setGimbalPitch(verticalPitch);
                    } else {
                        ((AreaPathMissionConfig) cameraOptions.routeConfigs.get(i)).setGimbalPitch(obliquePitch);
                    }
                }
            }
        }

        public final void showRouteSelectView() {
            routeSelectView = new ObliqueRouteSelectView(WaypointPanel.getRouteViewActivity(WaypointPanel.this));
            routeSelectView.setRootView(rootLayout);
            routeSelectView.setObliqueConfig(cameraOptions);
            routeSelectView.setCallback(routes -> onRoutesSelected(routes));
            routeSelectView.show();
        }

        @Override
        public void applyMission(MissionSource mission) {
            applyAreaPlanMission((AreaPlanMission) mission);
        }

        @Override
        public void stopPlanning() {
            if (!cameraOptions.isLastStep()) {
                WaypointPanel.getMainHandler(WaypointPanel.this).removeCallbacksAndMessages(null);
                mainHandler2.removeMessages(1);

                lastIndex = -1;
                pointSpacing = 1;

                cameraOptions.advanceStep();
                applyWaypoints(cameraOptions.getPointListAtStep());
                WaypointPanel.applyRepeatTimes(WaypointPanel.this, routeSettings.getConfig().repeatTimes);
                highlightLine(cameraOptions.getPassOrderAtStep());
            } else {
                super.stopPlanning();
            }
        }

        @Override
        public String getRouteTag() {
            String name = cameraOptions.getName();
            return name == null || name.isEmpty() || name.equals("Mission") ? super.getRouteTag() : name;
        }

        @Override
        public void importShp() {
            pointSpacing = computeResumeIndex();
            cameraOptions.setSelectedRoutes(routeArray);
            cameraOptions.setCurrentRouteIndex(Arrays.binarySearch(routeArray, finishRoute));

            applyWaypoints(cameraOptions.getPointListAtStep());

            if (WaypointPanel.getPanelLayout(WaypointPanel.this) != null) {
                GeoPoint crtLoc = CoordinateUtils.toAmapCoordinate(
                        WaypointPanel.getAppContextActivity(WaypointPanel.this).getApplicationContext(),
                        WaypointPanel.getLastLocation(WaypointPanel.this),
                        StringDecoder.decode("", 148));

                float distanceLeft = MissionCalculator.maxDistance(crtLoc, cameraOptions, pointSpacing);
                float pathDist = MissionCalculator.computeRouteDistance(WaypointPanel.getAreaActivity(WaypointPanel.this),
                        cameraOptions, crtLoc, pointSpacing);

                progressController.setMaxDistance(distanceLeft);
                progressController.setFlyDistance(pathDist);
            }

            progressController.setResumeFlyPoint(pointSpacing);
            progressController.show();
        }

        public final int computeResumeIndex() {
            try {
                int crtIdx = selectedIndex;
                if (crtIdx > 1 && crtIdx < cameraOptions.getRoute(finishRoute).getPoints().size()) {
                    return selectedIndex;
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

        @Override
        public AreaPlanFlightRecord getSelectedRecord() {
            AreaPlanFlightRecord record = super.getSelectedRecord();
            record.setRouteArray(routeArray);
            record.setFinishRoute(finishRoute);
            return record;
        }

        @Override
        public boolean canSelectRecord(AreaPlanFlightRecord record) {
            boolean isRoutePart = record.getRouteArray() != null && record.getRouteArray()[0] != record.getFinishRoute();
            return record.getFinishPoint() > 1 || isRoutePart;
        }

        @Override
        public void selectRecord(AreaPlanFlightRecord record) {
            selectedIndex = record.getFinishPoint();
            routeArray = record.getRouteArray();
            finishRoute = record.getFinishRoute();
        }

        @Override
        public void setAltitude(int altitude) {
            int routeStart = (routeArray == null) ? cameraOptions.getPassOrderAtStep() : finishRoute;
            int[] routeEnd = (routeArray == null) ? cameraOptions.getSelectedRoutes() : routeArray;
            FlightProgressRecorder.getInstance().recordProgress(getMissionType(), getRouteTag(), altitude, missionTag,
                    routeEnd, routeStart);
            FlightProgressRecorder.getInstance().recordProgress(getMissionType(), getRouteTag(), altitude, missionTag,
                    routeEnd, routeStart);
        }

        @Override
        public void stepBackward() {
            int pointIndex = WaypointPanel.computeWaypointCount(WaypointPanel.this);
            int routeStart = (routeArray == null) ? cameraOptions.getPassOrderAtStep() : finishRoute;
            int[] routeEnd = (routeArray == null) ? cameraOptions.getSelectedRoutes() : routeArray;
            boolean isStart = routeEnd[routeEnd.length - 1] == routeStart;
            boolean isEnd = routeEnd[0] == routeStart;

            Map pointList = getWaypointMap2();
            if ((!isEnd || pointIndex > pointSpacing) && (isEnd || pointIndex >= pointSpacing)) {
                if (!isStart || pointIndex != pointList.size()) {
                    pointIndex = pointIndex > pointSpacing ? pointIndex - 1 : pointIndex;
                    restoreWaypointIndex(pointIndex);
                    WaypointPanel.this.showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                    return;
                }
            }

            if (isStart && pointIndex == pointList.size()) {
                importKml();
            }
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.OBLIQUE_MISSION;
        }

        @Override
        public AreaPathPlanView getPathPresenter() {
            if (cameraOverlay == null) {
                cameraOverlay = new ObliqueMissionSettingView(WaypointPanel.getObliqueContext(WaypointPanel.this));

                setupAltitudeSeekBar();
            }
            return cameraOverlay;
        }

        @Override
        public void resume() {
            WaypointMissionExecutor executor = WaypointMissionExecutor.getInstance();
            executor.setMissionConfig(getWaypointSettings());
        }

        @Override
        public void saveState() {
            loadState();
        }

        @Override
        public void loadState() {
            super.loadState();

            View panelLayout = WaypointPanel.getOverlayView(WaypointPanel.this).findViewById(R.id.oblique_flight_line_info);
            panelLayout.setVisibility(View.GONE);
            setRightButtonMargin(0);

            cameraOptions.setSelectedRoutes(new int[]{0, 1, 2, 3, 4});
            cameraOptions.setCurrentRouteIndex(0);

            ObliqueMissionSettingView cameraOverlay = WaypointPanel.this.cameraOverlay;
            if (cameraOverlay != null) {
                cameraOverlay.reset();
            }
        }

        @Override
        public void refreshUi() {
            WaypointPanel.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy oblique fill", null);
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            WaypointPanel.getContentActivity(WaypointPanel.this).findViewById(R.id.oblique_flight_line_info).setVisibility(View.VISIBLE);
            setRightButtonMargin(35);
            highlightLine(cameraOptions.getPassOrderAtStep());

            String hint = WaypointPanel.getStringContext(WaypointPanel.this).getString(R.string.start_fly_oblique_line_tip) +
                    (cameraOptions.getPassOrderAtStep() + 1);
            String indexInfo = WaypointPanel.getResourceContext(WaypointPanel.this).getResources().getString(R.string.start_point) + index;

            WaypointPanel.showHintTextView(WaypointPanel.this, WaypointPanel.getHintTextView(WaypointPanel.this),
                    hint + ", " + indexInfo, 1);
        }

        @Override
        public void clearWaypoints() {
            refreshView();
        }

        @Override
        public void recordOptRcStop() {
            AppRepository.getInstance().updateMission(cameraOptions);
            List<GeoPoint> nextPoints = cameraOptions.getNextRoutePoints();
            AppRepository.getInstance().saveMission(WaypointPanel.getAppContext(WaypointPanel.this), cameraOptions);

            applyWaypoints(nextPoints);
            WaypointPanel.refreshMissionList(WaypointPanel.this);
        }

        @Override
        public void onPause() {
            SimpleDateFormat fmt = new SimpleDateFormat("");
            String stamp = fmt.format(System.currentTimeMillis());

            AreaPathMissionConfig cfg = (AreaPathMissionConfig) getFlightPathConfig2();
            List<AreaPlanFlightRecord> records = cfg.getFlightRecords();

            if (records.size() >= 5) {
                for (int i = 1; i < records.size(); i++) {
                    records.set(i - 1, records.get(i));
                }
                records.set(4, new AreaPlanFlightRecord(missionTag,
                        stamp,
                        selectedIndex, routeArray, finishRoute));
            } else {
                AreaPlanFlightRecord planRecord = new AreaPlanFlightRecord(missionTag,
                        stamp,
                        selectedIndex, routeArray, finishRoute);
                records.add(planRecord);
            }
        }

        @Override
        public void restoreWaypointIndex(int index) {
            super.restoreWaypointIndex(index);
            if (selectedIndex != -1 && (routeArray = cameraOptions.getSelectedRoutes()) != null) {
                finishRoute = cameraOptions.getPassOrderAtStep();
            }
        }

        @Override
        public void loadMission(MissionSource mission) {
            AreaPlanMission aoiImportMission = (AreaPlanMission) mission;
            loadAreaPlan(aoiImportMission);
            applyAreaPlanMission(aoiImportMission);
        }

        @Override
        public void removeAt(int idx) {
            WaypointPanel.showAutoSaveToast(WaypointPanel.this, WaypointPanel.getToastContext(WaypointPanel.this),
                    R.string.auto_save_mission_text);
            recordFlyStart();
            super.removeAt(idx);
        }

        @Override
        public BaseCommonMission findMission(String mode, String tag) {
            return buildMission2(mode, tag);
        }

        @Override
        public String readFileText(String mode, String tag) {
            return missionToJson(mode, tag);
        }

        public final String missionToJson(String mode, String tag) {
            RainbowObliqueMission mission = buildMission2(mode, tag);

            if (mission == null) {
                return "";
            }

            Gson gson = new Gson();
            return gson.toJson(mission, RainbowObliqueMission.class);
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return WaypointPanel.this.cameraOptions;
        }

        public final RainbowObliqueMission buildMission2(String mode, String tag) {
            RainbowObliqueMission oblique = new RainbowObliqueMission();
            if (cameraOptions.getAreaPoints().size() == 0) {
                return null;
            }

            List<RainbowAreaPlanFlyRecord> records = new LinkedList<>();
            List<AreaPlanFlightRecord> recordList = cameraOptions.getFlightRecords();
            for (AreaPlanFlightRecord record : recordList) {
                RainbowAreaPlanFlyRecord aoiflyRecord = new RainbowAreaPlanFlyRecord();
                aoiflyRecord.setStartTime(record.getStartTime());
                aoiflyRecord.setFinishTime(record.getFinishTime());
                aoiflyRecord.setFinishPoint(record.getFinishPoint());
                aoiflyRecord.setFinishRoute(record.getFinishRoute());

                List<Integer> routeList = new LinkedList<>();
                for (int r : record.getRouteArray()) {
                    routeList.add(r);
                }
                aoiflyRecord.setRouteList(routeList);
                records.add(aoiflyRecord);
            }

            fillObliqueMission(oblique, cameraOptions, null, records);

            oblique.setFlyRecords(records);

            oblique.setFirstGimbalPitch(((AreaPathMissionConfig) cameraOptions.routeConfigs.get(0)).getGimbalPitch());

            fillMissionInfo(oblique, mode, tag, getMissionType().ordinal());

            if (selectedIndex != -1 && routeArray != null && routeArray.length > 0) {
                oblique.setResumeFlyPoint(selectedIndex);
                oblique.setResumeFlyRoute(finishRoute);
                List<Integer> routeList = new LinkedList<>();
                for (int r : routeArray) {
                    routeList.add(r);
                }
                oblique.setResumeFlyRoutes(routeList);
            } else if (routeArray != null) {
                int length = routeArray.length;
            }
            return oblique;
        }

        public final void applyAreaPlanMission(AreaPlanMission point) {
            if (point.getPoints() == null) {
                return;
            }

            List<GeoPoint> pointList = new ArrayList<>();
            for (int i = 0; i < point.getPoints().size(); i++) {
                pointList.add(new GeoPoint(((GeoPoint) point.getPoints().get(i)).getLatitude(),
                        ((GeoPoint) point.getPoints().get(i)).getLongitude()));
            }

            point.setPoints(pointList);
            currentMission = point;
        }

        public final void highlightLine(int selectedLine) {
            int[] lineViewIds = {
                    R.id.flight_oblique_line_1,
                    R.id.flight_oblique_line_2,
                    R.id.flight_oblique_line_3,
                    R.id.flight_oblique_line_4,
                    R.id.flight_oblique_line_5
            };

            // 先设置所有航线的选中颜色并隐藏
            for (int i = 0; i < lineViewIds.length; i++) {
                View lineView = WaypointPanel.getHostActivity(WaypointPanel.this).findViewById(lineViewIds[i]);
                lineView.setBackgroundColor(WaypointPanel.getResourcesActivity(WaypointPanel.this).getResources()
                        .getColor(selectedLine == i ? R.color.btn_bg_pressed : R.color.btn_bg_default));
                lineView.setVisibility(View.GONE);
            }

            // 在把要选中的航线对应的布局显示出来
            int[] routes = cameraOptions.getSelectedRoutes();
            for (int routeIndex : routes) {
                View lineView = WaypointPanel.getFlightActivity(WaypointPanel.this).findViewById(lineViewIds[routeIndex]);
                if (lineView != null) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
