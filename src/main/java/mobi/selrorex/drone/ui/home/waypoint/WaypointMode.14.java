package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.mission.RainbowCameraPoint;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypoint;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointAction;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.mapview.WaypointMapMarker;
import mobi.selrorex.drone.util.FlyTracker;
import mobi.selrorex.drone.util.MissionCloudClient;
import unnamed.AircraftStatus;
import unnamed.BitmapUtils;
import unnamed.CameraStateInfo;
import unnamed.CoordinateUtils;
import unnamed.FileDigest;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.MapGestureListener;
import unnamed.MissionSource;
import unnamed.MissionViewListener;
import unnamed.PanelCallbacks;
import unnamed.SettingsStore;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.Waypoint2;
import unnamed.WaypointActionEntry;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, MissionViewListener, ViewEventSink, PanelCallbacks.PanelListener, DrawPathListener, MapGestureListener {

    public abstract class BaseMissionHandler implements AbstractWaypointMode.MissionHandler {
        public String missionTime;
        public int count = 0;

        @Override
        public void removeAt(int index) {
            // Clamps the start index to at least 1, so 0 and 1 both give 1 and 3 stays 3. The
            // start marker and the "n/total" counter read this value.
            pointSpacing = index <= 1 ? 1 : index;
            missionTime = new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis());
            updateStartMarker();
            // The state code moves from 1485 to 1486 only when the tracker asks for review. Any
            // other code is left unchanged.
            if (FlyTracker.INSTANCE.needsReview() && DroneContext.stateCode == 1485) {
                DroneContext.stateCode = 1486;
            }
            // This registration is undone in refreshUi, so the two calls must stay paired.
            DroneContext.getInstance().getRemoteControl().registerListener(WaypointMode.this);
            if (!isMissionAttached(WaypointMode.this)) {
                // The notice is a dialog and must be shown on the main looper. From any other
                // thread it is posted to the main handler.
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
                        getResourceHost(WaypointMode.this).getResources().getString(getStatusStringId())
                                + getLabelHost(WaypointMode.this).getResources().getString(R.string.start_point)
                                + index);
            }
            onCleared();
            // The count field is assigned and tested in one step. With no photo actions the
            // counter row is hidden and message 2 is never sent.
            if ((count = countPhotoActions()) <= 0) {
                countLayout.setVisibility(View.GONE);
            } else {
                countLayout.setVisibility(View.VISIBLE);
                mainHandler2.sendEmptyMessage(2);
            }
            // Message 1 is sent whether or not there are photo actions.
            mainHandler2.sendEmptyMessage(1);
            setState(AbstractWaypointMode.WayPointState.FLIGHT);
            infoPanel.setVisibility(View.VISIBLE);
            infoPanel2.setVisibility(View.GONE);
            zoomRatio = CoordinateUtils.getRouteLength(getApplicationHost(WaypointMode.this).getApplicationContext(),
                    getWaypointMap2(), pointSpacing);
            setActive(true);
            refreshPhotoMode();

            // A persisted counter that goes up by one each time this runs. It starts from 0 when
            // the key is absent.
            int drawCount = SettingsStore.getInt("aedf8dd55aeacce594f8433f22c34464080b2db34715fa87", 0) + 1;
            SettingsStore.putInt("aedf8dd55aeacce594f8433f22c34464080b2db34715fa87", drawCount);
            waypointCountText.setVisibility(View.VISIBLE);
            // Shown as start index over waypoint count, for example "3/10".
            waypointCountText.setText(pointSpacing + "/" + getWaypointMap2().size());
        }

        @Override
        public void stop() {

        }

        public void refreshPhotoMode() {
            onEnterWaypoint();
        }

        public void restoreWaypointIndex(int index) {
            int continuedIndex = LocalMissionManager.getInstance(getRecordContext(WaypointMode.this))
                    .getContinuedFlightIndex(missionHost.getMissionName() + missionHost.getMissionType().toString(), missionHost.getWaypointMap2().size());
            // A stored continued-flight index takes precedence over the passed index. A value of
            // -1 means nothing is stored.
            if (continuedIndex > -1) {
                selectedIndex = continuedIndex;
            } else {
                selectedIndex = index;
            }
        }

        @Override
        public void setMapStyle(AircraftStatus style) {

        }

        @Override
        public void refreshUi() {
            // Removes the listener registered in removeAt.
            DroneContext.getInstance().getRemoteControl().unregisterListener(WaypointMode.this);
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
            if (waypointsByName.size() == 0) {
                return;
            }
            String lastKey = formatWaypointLabel(waypointsByName.size());
            TileInfo lastInfo = (TileInfo) waypointsByName.get(lastKey);
            removeWaypoint(lastKey, lastInfo.getIndex(), false);
        }

        @Override
        public void undo() {
            infoPanel.setVisibility(View.GONE);
            infoPanel2.setVisibility(View.VISIBLE);
            // Route length is measured from repeatTimes, the same field that is saved as the
            // mission start point.
            float length = CoordinateUtils.getRouteLength(getInfoHost(WaypointMode.this).getApplicationContext(),
                    getWaypointMap2(), importKml().repeatTimes);
            altitudeText2.setText(CoordinateUtils.formatDistance(length));
            timeText.setText(FileDigest.formatDuration(estimateFlightTime(WaypointMode.this)));
            waypointTotalText.setText(String.valueOf(getWaypointMap2().size()));
            hintText.setText(UnitConverter.instance.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        @Override
        public void clearWaypoints() {
            // Uses repeatTimes as the start index only when it is above 1, otherwise 1.
            pointSpacing = getFlightPathConfig2().repeatTimes > 1 ? getFlightPathConfig2().repeatTimes : 1;
            progressController.hide();
        }

        @Override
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
        public void refreshState() {
            if (count > 0) {
                countText.setText(lastIndex + "/" + count);
            }
        }

        @Override
        public boolean isRecordSelected(AreaPlanFlightRecord record) {
            // While a mission is running, selecting a record is refused and a toast explains why.
            if (isRunning()) {
                showToastById(WaypointMode.this, getActivityHost(WaypointMode.this), R.string.mission_executing);
                return false;
            }
            return true;
        }

        @Override
        public BaseCommonMission findMission(String fileName, String coverPath) {
            return buildMission(fileName, coverPath);
        }

        @Override
        public String readFileText(String fileName, String coverPath) {
            return toMissionJson(fileName, coverPath);
        }

        public void fillMissionInfo(BaseCommonMission mission, String name, String coverPath, int routeType) {
            mission.setName(name);
            mission.setCoverPath(coverPath);
            mission.setCoordinateType(getSettings(WaypointMode.this).getCoordinateType());
            // Locally built missions carry empty ids and mission type 0. Only the route type
            // varies.
            mission.setMissionId("");
            mission.setUserId("");
            mission.setMissionType(0);
            mission.setRouteType(routeType);
            mission.setSource(getFlightPathConfig2().source);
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
            loadMissionWaypoints(WaypointMode.this, mission);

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
                waypointsByName.put(formatWaypointLabel(tileInfo.getIndex()), tileInfo);
            }
            for (CameraFocusPoint focusPoint : mission.getFocusPoints()) {
                focusPointsByLabel.put(focusPoint.getTitle(), focusPoint);
            }

            syncWaypointState(WaypointMode.this, true, "");

            List<WaypointMapMarker> markers = new LinkedList<>();
            // The aircraft bitmap is scaled to one third and tinted once, then shared by every
            // waypoint marker.
            Bitmap centerMarkerBitmap = markerFactory.tintBitmap(
                    BitmapUtils.scaleBitmap(
                            BitmapFactory.decodeResource(getAircraftHost(WaypointMode.this).getResources(), R.drawable.ic_aircraft),
                            1f / 3f),
                    getColorHost(WaypointMode.this).getResources().getColor(R.color.waypoint_aircraft));

            for (Map.Entry<String, TileInfo> entry : waypointsByName.entrySet()) {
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
                        markerFactory.createWaypointMarker(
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

            for (Map.Entry<String, CameraFocusPoint> entry : focusPointsByLabel.entrySet()) {
                CameraFocusPoint focusPoint = entry.getValue();
                String key = entry.getKey();
                getMapManager(WaypointMode.this).addMarker(
                        key,
                        new GeoPoint(focusPoint.getLatLng().latitude, focusPoint.getLatLng().longitude),
                        markerFactory.createCameraMarker(
                                String.valueOf(WaypointLabels.parseLastInt(key)),
                                getCameraIconContext(WaypointMode.this),
                                "camera_point_drawable"),
                        0f);
            }

            // Centers on the waypoint labelled with the map size, which is the last one when
            // labels run 1..size.
            if (waypointsByName != null && waypointsByName.size() > 0) {
                String lastKey = formatWaypointLabel(waypointsByName.size());
                TileInfo lastTile = (TileInfo) waypointsByName.get(lastKey);
                if (lastTile != null) {
                    centerMapOn(WaypointMode.this, lastTile.getPosition());
                }
                // Missions with more than 100 waypoints are forced to NORMAL flight path mode.
                if (waypointsByName.size() > 100) {
                    missionHost.getFlightPathConfig2().flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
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
            TileInfo startInfo = (TileInfo) getWaypointMap2().get(startIndex);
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
            pathEditor = new WaypointSettingDialog(getEditorContext(WaypointMode.this));
            showSettingsDialog();
        }

        @Override
        public void loopRecording() {

        }

        @Override
        public void setLoopEnabled(boolean loopEnabled) {
            importKml().setRecordVideo(loopEnabled);
        }

        @Override
        public WaypointSettings importKml() {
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
            if (mapMode == MapMode.WayPoint) {
                addWaypointAt(WaypointMode.this, latLng, 0, 0f);
            } else if (mapMode == MapMode.CameraPoint) {
                // In AUTO heading mode a camera point is placed only after the user agrees to
                // switch to waypoint heading.
                if (flightPathConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
                    showHeadingDialog(latLng);
                } else {
                    setCameraPoint(WaypointMode.this, latLng);
                }
            } else if (mapMode == MapMode.LockPoint) {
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
                double centerLat = (((TileInfo) waypointsByName.get(formatWaypointLabel(startIndex))).getLatitude()
                        + ((TileInfo) waypointsByName.get(formatWaypointLabel(startIndex + 1))).getLatitude()) / 2;
                double centerLng = (((TileInfo) waypointsByName.get(formatWaypointLabel(startIndex))).getLongitude()
                        + ((TileInfo) waypointsByName.get(formatWaypointLabel(startIndex + 1))).getLongitude()) / 2;

                // In FlyAddPoint mode the new point takes the maximum altitude. Otherwise it takes
                // the stored default, 40 when unset.
                float altitude = mapMode == MapMode.FlyAddPoint ? getMaxAltitude()
                        : SettingsStore.getFloat("aedf8dd55aeacce596d5fc1ad46e222757733212d5705f10", 40.0F);
                TileInfo newWaypoint = new TileInfo(new Waypoint2(centerLat, centerLng, altitude), false, startIndex + 1);
                // Shifts every waypoint after startIndex up by one label, starting from the
                // highest so no entry is overwritten before it is copied. With 5 waypoints and a
                // click on segment 2-3, entries move 5→6, 4→5 and 3→4, and the new point takes
                // label 3.
                for (int i = waypointsByName.size(); i <= waypointsByName.size() && i > startIndex; i--) {
                    String oldKey = formatWaypointLabel(i);
                    TileInfo tileInfo = (TileInfo) waypointsByName.get(oldKey);
                    tileInfo.setIndex(i + 1);
                    waypointsByName.put(formatWaypointLabel(i + 1), (TileInfo) waypointsByName.get(oldKey));
                }
                waypointsByName.put(formatWaypointLabel(startIndex + 1), newWaypoint);
                renumberWaypoints(WaypointMode.this, waypointsByName, startIndex);
                return;
            }
        }

        @Override
        public void onMarkerDragEnd(String waypointName, GeoPoint newPosition) {
            if (isDragLocked(WaypointMode.this)) {
                return;
            }
            if (waypointsByName.get(waypointName) != null) {
                TileInfo tileInfo = (TileInfo) waypointsByName.get(waypointName);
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
            } else if (focusPointsByLabel.get(waypointName) != null) {
                ((CameraFocusPoint) focusPointsByLabel.get(waypointName)).setLatLng(new LatLng(newPosition.getLatitude(), newPosition.getLongitude()));
                syncWaypointState(WaypointMode.this, true, "");
            }
            refreshCurvePaths(true);

            refreshWaypointMarker(waypointName);
            updateStartMarker();
            refreshMapView(WaypointMode.this);
        }

        @Override
        public void setName(String name) {
            sourceName = name;
        }


        @Override
        public void setCameraMode(CameraStateInfo cameraStateInfo) {

        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return flightPathConfig;
        }

        public RainbowWaypointMission buildMission(String missionName, String coverPath) {
            List<RainbowWaypoint> leafletWaypoints = new ArrayList<>();
            List<RainbowCameraPoint> rainbowCameraPoints = new ArrayList<>();
            RainbowWaypointMission rainbowWaypointMission = new RainbowWaypointMission();

            // An exception while copying one waypoint drops only that waypoint. The rest are still
            // saved.
            for (Map.Entry<String, TileInfo> entry : waypointsByName.entrySet()) {
                RainbowWaypoint rainbowWaypoint = new RainbowWaypoint();
                try {
                    rainbowWaypoint.setName(entry.getKey());
                    rainbowWaypoint.setLatitude(entry.getValue().getWaypoint().position.getLatitude());
                    rainbowWaypoint.setLongitude(entry.getValue().getWaypoint().position.getLongitude());
                    rainbowWaypoint.setAltitude(entry.getValue().getWaypoint().height);
                    rainbowWaypoint.setPosition(entry.getValue().getIndex());
                    rainbowWaypoint.setCamera_point(entry.getValue().getCameraPoint());
                    rainbowWaypoint.setNeed_auto_match(entry.getValue().needsAutoMatch());
                    rainbowWaypoint.setRadius(entry.getValue().getWaypoint().radius);
                    rainbowWaypoint.setHeading(entry.getValue().getWaypoint().heading);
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
            for (Map.Entry<String, CameraFocusPoint> entry : focusPointsByLabel.entrySet()) {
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

        public final String toMissionJson(String missionName, String coverPath) {
            // With neither waypoints nor camera points, an empty string is returned instead of
            // JSON.
            if (focusPointsByLabel.size() == 0 && waypointsByName.size() == 0) {
                return "";
            }
            return new Gson().toJson(buildMission(missionName, coverPath), RainbowWaypointMission.class);
        }

        public BaseMissionHandler() {}

        @Override
        public abstract Map getWaypointMap2();
    }

    public static boolean debugMode;
    public LinearLayout countLayout;
    public TextView countText;
    public RelativeLayout panelLayout;
    public LinearLayout bottomPanel3;
    public ImageButton addButton;
    public ImageButton addButton2;
    public ImageButton deleteButton2;
    public LinearLayout areaInfoPanel;
    public LinearLayout infoPanel;
    public TextView waypointCountText;
    public LinearLayout infoPanel2;
    public TextView waypointTotalText;
    public TextView altitudeText2;
    public TextView hintText;
    public TextView timeText;
    public ImageButton zoomOutButton;
    public ImageButton locateButton;
    public MaterialDialog dialog = null;
    public String baseUrl = MissionCloudClient.feedbackUrl;

}
