package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.rainbow.drone.R;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.gson.Gson;
import io.reactivex.rxjava3.core.Observable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.AreaPanelCallback;
import unnamed.BitmapUtils;
import unnamed.GeoPoint;
import unnamed.MissionFactory;
import unnamed.MissionListDialog;
import unnamed.MissionSource;
import unnamed.MissionViewListener;
import unnamed.SettingsStore;
import unnamed.TileInfo;
import unnamed.ViewEventSink;
import unnamed.WaypointEventListener;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, MissionViewListener, ViewEventSink, MissionListDialog.Callback, DrawPathListener, WaypointEventListener {
    public LinearLayout countLayout;
    public TextView countText;
    public RelativeLayout missionInfoLayout;
    public LinearLayout topToolLayout;
    public LinearLayout bottomToolLayout;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton deleteButton;
    public ImageButton clearButton;
    public ImageButton settingsButton;
    public LinearLayout returnHomeLayout;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout statsLayout;
    public TextView distanceText;
    public TextView durationText;
    public TextView pointCountText;
    public TextView photoCountText;
    public TextView altitudeText;
    public TextView speedText;
    public RainbowCameraControlsWidget cameraControlsWidget;

    public class AreaPathMode extends BaseMissionController {

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return WaypointMode.this.areaPathConfig;
        }

        @Override
        public Map getWaypointMap2() {
            return ((AreaPathMissionConfig) importKmz()).getWaypointMap();
        }

        @Override
        public int getWaypointCount() {
            return ((AreaPathMissionConfig) importKmz()).getWaypointMap().size();
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            // onMissionEnd removes pending messages with this same what value, so the two calls
            // must keep using the same number.
            WaypointMode.this.mainHandler2.sendEmptyMessage(2);
            WaypointMode.this.countLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMissionEnd() {
            super.onMissionEnd();
            WaypointMode outer = WaypointMode.this;
            // While the area is locked, vertices and edges are not redrawn here; onLockChanged
            // redraws them when it is unlocked.
            if (!outer.isLocked) {
                WaypointMode.refreshAreaVertices(outer, ((AreaPathMissionConfig) getFlightPathConfig2()).getVertices());
                WaypointMode.refreshAreaLines(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig2()).getVertices());
            }
            // -1 means no waypoint has been reached; refreshState shows it as the left side of the
            // counter.
            outer.lastIndex = -1;
            outer.mainHandler2.removeMessages(2);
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
            config.setFinishedAction(WaypointMode.getFinishedAction(WaypointMode.this, mission.getFinishedAction()));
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
            AreaPathMissionConfig areaPlanConfig = (AreaPathMissionConfig) getFlightPathConfig2();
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
            if (WaypointMode.this.overlayController == null) {
                // The field is assigned before setupAreaPanel runs, which calls getAreaPathPanel
                // again; without the assignment first, that call would recurse without end.
                WaypointMode.this.overlayController = new AreaPathPlanView(WaypointMode.getOverlayActivity(WaypointMode.this));
                setupAreaPanel();
                WaypointMode.this.overlayController.setupAltitudeSeekBar();
            }
            return WaypointMode.this.overlayController;
        }

        @Override
        public void refreshState() {
            // Shows lastIndex over countCaptures, with pointSpacing passed as the start index.
            WaypointMode.this.countText.setText(WaypointMode.this.lastIndex + "/" + countCaptures((AreaPathMissionConfig) WaypointMode.this.missionHost.importKmz(), WaypointMode.this.pointSpacing));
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
            if (WaypointMode.this.isMapLocked()) {
                return;
            }
            if (title != null) {
                // Keeps only the digits of the title, so "areaplan 12" gives 12; a title with no
                // digits maps to vertex 0.
                String planStr = Pattern.compile("[^0-9]").matcher(title).replaceAll("").trim();
                int index = Integer.valueOf("".equals(planStr) ? "0" : planStr);
                WaypointMode.getAreaConfig(WaypointMode.this).putVertex(index, updatePos);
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
                    WaypointMode.getSelectedMarkers(WaypointMode.this).updateMarker(title, vertex, BitmapUtils.scaleBitmap(selMarker, 1.5f), 0f);

                    if (getAreaPathPanel() != null) {
                        getAreaPathPanel().setSelectAreaVertexName(title);
                    }
                } else {
                    WaypointMode.getMarkerLayer(WaypointMode.this).updateMarker(title, vertex, BitmapFactory.decodeResource(WaypointMode.getContextActivity(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker), 0f);
                }
            }
        }

        public void setupAreaPanel() {
            getAreaPathPanel().setCallback(new AreaPanelCallback() {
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
                    WaypointMode.this.cameraOptions.setCurrentIndex(index);
                    drawAreaPathLine(WaypointMode.this.cameraOptions.getItemAt(index));
                }

                @Override
                public void onLockChanged(Boolean locked) {
                    WaypointMode.this.isLocked = locked;
                    // Locking resets the points and skips the redraw below.
                    if (locked) {
                        AreaPathMode.resetPoints(AreaPathMode.this);
                        return;
                    }
                    WaypointMode.refreshAreaVertices(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig2()).getVertices());
                    WaypointMode.refreshAreaLines(WaypointMode.this, ((AreaPathMissionConfig) getFlightPathConfig2()).getVertices());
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
            getAreaPathPanel().initPanel();
        }

        public void refreshOverlays() {
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig2();
            List<GeoPoint> allPoints = AppRepository.getInstance().loadRouteList(config);
            // The config is saved under the mission key on every overlay refresh, before the line
            // is drawn.
            AppRepository.getInstance().saveRouteConfig(WaypointMode.getMissionKey(WaypointMode.this), config);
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

            if (getAreaPathPanel() != null && getAreaPathPanel().isPanelVisible()) {
                getAreaPathPanel().bindConfigInfo((AreaPathMissionConfig) WaypointMode.this.missionHost.importKmz());
            }
            updateOverlays();
        }

        public void refreshRouteMarkers() {
            Bitmap bitmap = BitmapFactory.decodeResource(WaypointMode.getStartActivity(WaypointMode.this).getResources(), R.mipmap.ic_start_point);
            Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(bitmap, 80, 80);
            AreaPathMissionConfig config = (AreaPathMissionConfig) importKmz();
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
        public void resume() {
            WaypointConfigHolder.getInstance().setMissionConfig(importKmz());
        }

        @Override
        public void pauseRecording() {
            WaypointMode.this.releaseControllers();
            if (!WaypointMode.getAreaConfig(WaypointMode.this).getVertices().isEmpty()) {
                applyConfigAndStart();
            } else {
                WaypointMode outer = WaypointMode.this;
                WaypointMode.showAddTip(outer, WaypointMode.getAddActivity(outer), R.string.add_area_tip);
            }
        }

        @Override
        public void setName(String s1) {
            AreaPathMissionConfig areaPlanConfig = (AreaPathMissionConfig) importKmz();
            areaPlanConfig.setMissionName(s1);
        }

        @Override
        public void removeAt(int index) {
            super.removeAt(index);
            clearAllMarkers();
        }

        @Override
        public void removeLastPoint() {
            // An empty list is left as it is.
            if (WaypointMode.this.selectedList.size() == 0) {
                return;
            }
            List points = WaypointMode.this.selectedList;
            points.remove(points.size() - 1);
            WaypointMode.getFlyingMarkers(WaypointMode.this).removeMarker("area_plan_flying_add_point");
        }

        @Override
        public void recordFlightPoint() {
            // The finish time uses the device's default time zone and holds no date.
            String finishTime = new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig2();
            List<AreaPlanFlightRecord> records = config.getFlightRecords();
            // Keep only the five latest records
            if (records.size() >= 5) {
                // Shifts every record one place toward the front, dropping the oldest at slot 0.
                for (int i = 1; i < records.size(); i++) {
                    records.set(i - 1, records.get(i));
                }
                records.set(4, new AreaPlanFlightRecord(pendingCount, finishTime, WaypointMode.this.selectedIndex));
            } else {
                records.add(new AreaPlanFlightRecord(pendingCount, finishTime, WaypointMode.this.selectedIndex));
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
            for (Map.Entry<Integer, GeoPoint> integerGeoPointEntry : ((AreaPathMissionConfig) getFlightPathConfig2()).getVertices().entrySet()) {
                WaypointMode.getAreaMapManager(WaypointMode.this).removeMarker("areaplan " + integerGeoPointEntry.getKey());
            }

            for (Map.Entry<Integer, GeoPoint> integerGeoPointEntry : ((AreaPathMissionConfig) getFlightPathConfig2()).getIndexedVertices().entrySet()) {
                WaypointMode.getMapManager(WaypointMode.this).removeMarker("new_area_plan_point " + integerGeoPointEntry.getKey());
            }
        }

        @Override
        public void logFillEvent() {
            WaypointMode.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy area fill", null);
        }

        @Override
        public double altitudeOf(TileInfo data) {
            return WaypointMode.getAreaConfig(WaypointMode.this).getFlightAltitude();
        }

        @Override
        public BaseCommonMission findMission(String planId, String userId) {
            return buildAreaPlanMission(planId, userId, getMissionType().ordinal());
        }

        @Override
        public String readFileText(String planId, String userId) {
            return toMissionJson(planId, userId, getMissionType().ordinal());
        }

        public final String toMissionJson(String planId, String userId, int missionType) {
            RainbowAreaPlanMission areaPlanMission = buildAreaPlanMission(planId, userId, missionType);
            // With no vertices buildAreaPlanMission returns null, and this returns an empty string
            // rather than JSON.
            if (areaPlanMission == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(areaPlanMission, RainbowAreaPlanMission.class);
        }

        public final RainbowAreaPlanMission buildAreaPlanMission(String planId, String userId, int missionType) {
            RainbowAreaPlanMission mission = new RainbowAreaPlanMission();
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig2();

            // An area with no vertices gives no mission.
            if (config.getVertices().size() == 0) {
                return null;
            }

            fillMissionFields(mission, config, null, null);
            fillMissionInfo(mission, planId, userId, missionType);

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
            Observable.fromArray(new Integer[]{0, 1}).concatMap(new AreaPlanGuideStep(this, views, titleIds, textIds, stepKeys)).subscribe();
            // Only the first flag key is written here.
            SettingsStore.putBoolean(flagKeys[0], true);
        }

        @Override
        public boolean isFlightRunning() {
            return RainbowApp.detectAircraftModel() || importKmz().isRepeat();
        }

        public void applyConfigAndStart() {
            getAreaPathPanel().setAreaPathMissionConfig((AreaPathMissionConfig) getFlightPathConfig2());
            WaypointMode.getAreaConfig(WaypointMode.this).setOutlinePoints(MissionFactory.getInstance().create(getMissionType(), getMissionName()));
            getAreaPathPanel().refreshPanel();
        }

        public void startIfHasVertices() {
            WaypointMode.this.releaseControllers();
            // This checks the waypoint map, while pauseRecording and stop check the vertices
            // instead.
            if (((AreaPathMissionConfig) importKmz()).getWaypointMap().size() != 0) {
                applyConfigAndStart();
            } else {
                WaypointMode outer = WaypointMode.this;
                WaypointMode.showSelectTip(outer, WaypointMode.getSelectActivity(outer), R.string.add_area_tip);
            }

        }

        @Override
        public void stop() {
            WaypointMode.this.releaseControllers();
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
            onPick(geoPoint);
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
            if (WaypointMode.isDrawing(WaypointMode.this) || TextUtils.isEmpty(pointName) || WaypointMode.getAreaConfig(WaypointMode.this).getVertices().get(WaypointLabels.parseLastInt(pointName)) == null) {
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
            WaypointMode.getAreaConfig(WaypointMode.this).putVertex(index, new GeoPoint(latLng.getLatitude(), latLng.getLongitude()));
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
}
