package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.mapview.WaypointMapMarker;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.NetUtils;
import mobi.selrorex.drone.util.FlyTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.Analytics2;
import unnamed.BitmapUtils;
import unnamed.StringDecoder;
import unnamed.PathAnalyzer;
import unnamed.ViewEventSink;
import unnamed.Base64Codec;
import unnamed.LatLng2;
import unnamed.Waypoint2;
import unnamed.UnitConverter;
import unnamed.PrefKeys;
import unnamed.CoordinateUtils;
import unnamed.RainbowLatLng;
import unnamed.GeoUtils;
import unnamed.PrefStore;
import unnamed.TutorialManager;
import unnamed.KmlImportPolygon;
import unnamed.KmlImportOptions;
import unnamed.RainbowPathBuilder;
import unnamed.MapController;
import unnamed.MapEventListener;
import unnamed.WaypointListener;
import unnamed.NumberParser;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, WaypointListener, ViewEventSink, MapController.MapCameraListener, DrawPathListener, MapEventListener {
    public String baseUrl = MissionCloudClient.feedbackUrl;
    public TextView statusText;
    public TextView hintText;
    public static boolean debugMode;
    public RelativeLayout panelLayout;
    public ImageButton settingsButton;
    public TextView timeText;
    public ImageButton undoButton;
    public LinearLayout mapTypeLayout;
    public LinearLayout extraLayout;
    public LinearLayout bottomPanel3;
    public ImageButton addButton2;
    public LinearLayout toolLayout;
    public LinearLayout menuLayout;
    public ImageButton actionButton;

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

    public void onViewClick(View view) {
        if (WaypointMode.this.mapMode == MapMode.FlyAddPoint) {
            showErrorToast(activity, R.string.exit_flying_add_point);
            return;
        } else if (mapMode == MapMode.LockPoint) {
            if (view.getId() != R.id.btn_waypoint_type) {
                undoButton.setImageResource(R.mipmap.ic_lock_off);
            }
        }
        switch (view.getId()) {
            case R.id.draw_waypont:
                selectOnlyChild(bottomPanel3, view);
                bottomPanel3.setVisibility(View.GONE);
                pathView.setVisibility(View.VISIBLE);
                mapMode = MapMode.WayPoint;
                pathView.setDrawPathListener(this);
                Analytics2.logEvent("add_path_waypoint");
                break;
            case R.id.btn_waypoint_type:
                onPanelToggle(bottomPanel3);
                bottomPanel3.setVisibility(bottomPanel3.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                bottomPanel3.requestLayout();
                bottomPanel3.invalidate();
                Analytics2.logEvent("switch_marker");
                break;
            case R.id.import_shp:
                openSideView();
                break;
            case R.id.import_kml:
                openRouteView();
                break;
            case R.id.interest_point:
                selectOnlyChild(bottomPanel3, view);
                bottomPanel3.setVisibility(View.GONE);
                pathView.setVisibility(View.INVISIBLE);
                mapMode = MapMode.CameraPoint;
                Analytics2.logEvent("switch_interest");
                break;
            case R.id.waypoint:
                selectOnlyChild(bottomPanel3, view);
                bottomPanel3.setVisibility(View.GONE);
                pathView.setVisibility(View.INVISIBLE);
                mapMode = MapMode.WayPoint;
                Analytics2.logEvent("switch_waypoint");
                break;
            case R.id.lock_point:
                if (mapMode == MapMode.LockPoint) {
                    // Tapping the lock again leaves lock mode
                    onViewClick(addButton2);
                    mapManager.setMapScreenMarkersDrag(true);
                } else {
                    selectOnlyChild(bottomPanel3, view);
                    bottomPanel3.setVisibility(View.GONE);
                    undoButton.setImageResource(R.mipmap.ic_lock_on);
                    mapMode = MapMode.LockPoint;
                    mapManager.setMapScreenMarkersDrag(false);
                }
                break;
            default:
                break;
        }
    }

    public void onModeIdle() {}

    @Override
    public void onCallback(String flightName, LatLng2 location) {
        mainHandler.post(() -> updateCameraPoint(flightName, location));
    }

    public final void addWaypoint(LatLng2 latLng, int heading, float pitch) {
        String waypointName = formatWaypointLabel(waypointsByName.size() + 1);
        String prevName = formatWaypointLabel(waypointsByName.size());
        RainbowLatLng rPoint = new RainbowLatLng(latLng.getLatitude(), latLng.getLongitude(),
                mapMode == MapMode.FlyAddPoint ? getCurrentAltitude() : PrefStore.getFloat("", 40.0F));
        Waypoint2 Waypoint = new Waypoint2(rPoint, false, waypointsByName.size() + 1);
        Waypoint.getPosition().heading = heading;
        Waypoint.getPosition().gimbalPitch = pitch;
        if (mainHandler == null) {
            return;
        }
        waypointsByName.put(waypointName, Waypoint);
        mainHandler.post(() -> onWaypointAdded(prevName, waypointName));
        if (waypointsByName.size() >= 3 && flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            String p1 = formatWaypointLabel(waypointsByName.size() - 1);
            String p2 = formatWaypointLabel(waypointsByName.size() - 2);
            String p3 = formatWaypointLabel(waypointsByName.size());
            DrawPathView.PathPoint[] paths = RainbowPathBuilder.INSTANCE.buildPath(mapManager, waypointsByName.get(p1), waypointsByName.get(p2), waypointsByName.get(p3), true);
            mapManager.addPath("waypoint_curvepath" + p1, paths);
        }
        int height;
        if (mapMode == MapMode.FlyAddPoint) {
            height = getCurrentAltitude();
        } else {
            height = (int) PrefStore.getFloat("", 40.0F);
        }
        int marker_height = height;
        if (UnitConverter.instance.isImperialUnit()) {
            marker_height = (int) UnitConverter.instance.mToFt(height);
        }
        mapManager.addMarker(waypointName, latLng, MapIcons.createMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), Waypoint.getPosition().heading);
        Analytics2.logEvent("add_waypoint");
        Analytics.INSTANCE.logEvent("Add waypoint", null);
    }

    public void onWizardHelpClick(View view) {
        if (view.getId() == R.id.wizard_help) {
            TutorialManager.getInstance().show(activity);
            onSettingClick(view);
        }
    }

    public final void updateMapTypeLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapTypeLayout.getLayoutParams();
        lp.addRule(RelativeLayout.RIGHT_OF, getMode() == RainbowMode.WAY_POINT ? R.id.waypoint_btn_map_type : R.id.preview_video);
        mapTypeLayout.setLayoutParams(lp);
    }

    @Override
    public void addWaypointsFromPath(int spacing, int height) {
        if (pathSegments == null) {
            return;
        }
        Analytics.INSTANCE.logEvent("Draw path add waypoint", null);
        restoreDefaultView();
        List<Integer> turnIndexes = PathAnalyzer.INSTANCE.findKeyPoints(pathSegments);

        Bitmap aircraftIcon = MapIcons.tint(BitmapUtils.scale(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_aircraft), 1.0f / 3.0f), activity.getResources().getColor(R.color.waypoint_aircraft));
        List<WaypointMapMarker> markers = new LinkedList<>();
        LatLng2 lastLatLng = null;
        for (int i = 0; i < pathSegments.length; i++) {
            LatLng2 point = mapManager.getLatLngByPoint(new Point((int) pathSegments[i].getX(), (int) pathSegments[i].getY()));
            if (FlyZoneChecker.INSTANCE.isInNoFlyZone(point)) {
                showErrorToast(activity, R.string.nofly_zone_disable_add_waypoint);
                return;
            }
            if (spacing == 0) {
                // Without spacing only the ends and the turning points become waypoints
                if (i == 0 || i == (pathSegments.length - 1) || containsIndex(turnIndexes, i)) {
                    String waypointName = formatWaypointLabel(waypointsByName.size() + 1);
                    RainbowLatLng rPoint = new RainbowLatLng(point.getLatitude(), point.getLongitude(), height);
                    Waypoint2 Waypoint = new Waypoint2(rPoint, false, waypointsByName.size() + 1);
                    waypointsByName.put(waypointName, Waypoint);
                    int marker_height = height;
                    if (UnitConverter.instance.isImperialUnit()) {
                        marker_height = (int) UnitConverter.instance.mToFt(height);
                    }
                    markers.add(new WaypointMapMarker(waypointName, point, MapIcons.createMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), aircraftIcon, Waypoint.getPosition().heading));
                }

            } else {
                if (point != null && (lastLatLng == null || GeoUtils.distanceBetween(new LatLng(lastLatLng.getLatitude(), lastLatLng.getLongitude()), new LatLng(point.getLatitude(), point.getLongitude())) >= spacing)) {
                    String waypointName = formatWaypointLabel(waypointsByName.size() + 1);
                    RainbowLatLng rPoint = new RainbowLatLng(point.getLatitude(), point.getLongitude(), height);
                    Waypoint2 Waypoint = new Waypoint2(rPoint, false, waypointsByName.size() + 1);
                    waypointsByName.put(waypointName, Waypoint);
                    lastLatLng = point;
                    int marker_height = height;
                    if (UnitConverter.instance.isImperialUnit()) {
                        marker_height = (int) UnitConverter.instance.mToFt(height);
                    }

                    markers.add(new WaypointMapMarker(waypointName, point, MapIcons.createMarkerIcon(String.valueOf(Waypoint.getIndex()), activity, "way_point_drawable", String.valueOf(marker_height)), aircraftIcon, Waypoint.getPosition().heading));
                }
            }

        }
        refreshWaypointHeadings();
        for (WaypointMapMarker waypointMapMarker :
                markers) {
            waypointMapMarker.setRotateAngle(waypointsByName.get(waypointMapMarker.getMarkerName()).getPosition().heading);
        }
        mapManager.addMultipleWaypointMarker(markers);
        mapManager.updateAllWaypointDistance();
        missionHost.getMissionConfig().flightPathMode = RainbowWaypointMissionFlightPathMode.NORMAL;
    }

    @Override
    public boolean isFlyingNow() {
        if (missionExecuting) {
            showErrorToast(activity, R.string.mission_executing);
            return true;
        }
        return false;
    }

    public final float computeTotalDistance() {
        Waypoint2 Waypoint = null;
        if (null != (Waypoint = (Waypoint2) getWaypointMap().get(formatWaypointLabel(1)))) {
            if (Waypoint.getPosition() == null || aircraftLatLng == null) {
                return 0;
            }
            LatLng2 acl = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), aircraftLatLng, StringDecoder.decode("", 0xFB));
            float angle1 = (float) WaypointMissionExecutor.getInstance().bearingBetween(acl, Waypoint.getLocation());
            float rotationTime = WaypointMissionExecutor.angleDifference(angle1, this.aircraftHeading) / WaypointMissionExecutor.getRotationSpeed();
            if (Waypoint.getFocusIndex() == 0) {
                return rotationTime;
            }
            return rotationTime + WaypointMissionExecutor.angleDifference(angle1, Waypoint.getPosition().heading) / WaypointMissionExecutor.getRotationSpeed();
        }
        return 0;

    }

    public final void updateWaypointHeadings(boolean force, String expectWaypoint) {
        if (!force || waypointsByName == null || focusPointsByLabel == null) return;
        List<Waypoint2> Waypoints = new LinkedList<>(waypointsByName.values());
        List<CameraFocusPoint> focusPoints = new LinkedList<>(focusPointsByLabel.values());
        Waypoint2 expect = null;
        if (!TextUtils.isEmpty(expectWaypoint)) {
            expect = waypointsByName.get(expectWaypoint);
        }
        this.focusPoints.clear();
        System.currentTimeMillis();
        if (flightPathConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
            for (Waypoint2 Waypoint : Waypoints) {
                if (expect != null && Waypoint != expect || Waypoints.size() <= 1) {
                    continue;
                }
                int index = Waypoints.indexOf(Waypoint) + 1;
                if (index < waypointsByName.size() && updateHeadingBetween(Waypoint, Waypoints.get(index))) {
                    refreshWaypointMarker(findWaypointKey(Waypoint));
                }
            }
        } else {
            RainbowLatLng prev = null;
            CameraFocusPoint cameraFocusPoint = null;
            for (Waypoint2 Waypoint : Waypoints) {
                if (expect != null && Waypoint != expect) {
                    continue;
                }
                if (Waypoint.isNearestFocus()) {
                    // Aim at the nearest camera focus point
                    RainbowLatLng current = Waypoint.getPosition();
                    if (current == null || current.position == null)
                        continue;
                    float target = 0;
                    for (CameraFocusPoint target2 :
                            focusPoints) {
                        if (target2 == null || target2.latLng == null) continue;
                        float d = GeoUtils.distanceBetween(new LatLng(current.position.getLatitude(), current.position.getLongitude()), target2.latLng);
                        if (target == 0 || d < target) {
                            target = d;
                            cameraFocusPoint = target2;
                        }
                    }
                    if (Waypoints.size() > 1) {
                        int index = Waypoints.indexOf(Waypoint) - 1;
                        if (index >= 0) {
                            prev = Waypoints.get(index).getPosition();
                        }
                    }
                    if (cameraFocusPoint != null) {
                        Waypoint.setFocusIndex(NumberParser.parseLastInt(cameraFocusPoint.getTitle()));
                        if (applyTurnToPoint(target, prev, Waypoint.getPosition(), cameraFocusPoint)) {
                            refreshWaypointMarker(findWaypointKey(Waypoint));
                        }
                    } else {
                        refreshWaypointMarker(findWaypointKey(Waypoint));
                    }
                    prev = null;
                } else {
                    CameraFocusPoint focusPoint = getFocusPointByIndex(Waypoint.getFocusIndex());
                    if (focusPoint == null || Waypoint.getPosition() == null) {
                        continue;
                    }
                    float t = GeoUtils.distance(Waypoint.getLocation(), focusPoint.toLocationPoint());
                    Waypoint2 pre = waypointsByName.get(formatWaypointLabel(Waypoint.getIndex() - 1));
                    if (pre != null) {
                        prev = pre.getPosition();
                    }
                    if (applyTurnToPoint(t, prev, Waypoint.getPosition(), focusPoint)) {
                        refreshWaypointMarker(findWaypointKey(Waypoint));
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

    public final boolean updateHeadingBetween(Waypoint2 current, Waypoint2 next) {
        LatLng2 currentLocation = current.getLocation();
        LatLng2 nextLocation = next.getLocation();
        float distance = GeoUtils.distance(currentLocation, nextLocation);
        double radian = (double) GeoUtils.distance(new LatLng2(nextLocation.getLatitude(), currentLocation.getLongitude()), nextLocation) / distance;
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
        boolean fixed = !(WaypointMissionExecutor.angleDifference(current.getPosition().heading, target) < 2);
        current.getPosition().heading = target;
        return fixed;
    }

    public final void onResumeFlightDialogAction(AreaPlanFlightRecord areaPlanFlightRecord, MaterialDialog dialog, DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            missionHost.selectRecord(areaPlanFlightRecord);
            missionHost.importShp();
            FlyRecord.FlyRecordInfo record = new FlyRecord.FlyRecordInfo();
            record.setAction(FlyRecord.Action.ResumeFly);
            Intent intent = new Intent("save_fly_info");
            modeHost.onIntent(intent, null, record);
        } else if (which == DialogAction.NEGATIVE) {
            missionHost.clearWaypoints();
        } else if (which == DialogAction.NEUTRAL) {
            missionHost.stop();
        }
    }

    public void importFromUri(Uri uri, String ext) {
        showMissionList(new ArrayList<>(), LocalMissionManager.MissionType.WAYPOINT_MISSION, MissionListPanel.CurrentInterface.Kmz);
        if (missionDialog == null) {
            return;
        }
        missionDialog.openDownloadedFile(uri, ext);
    }

    public final void drawKmlArea(KmlImportOptions kmlImportOptions, String str, int i) {
        if (kmlImportOptions == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (this.mainHandler != null) {
                this.mainHandler.post(() -> WaypointMode.this.drawKmlAreaOnMainThread(kmlImportOptions, str, i));
                return;
            }
            return;
        }
        if (routeView == null) {
            createRouteView();
        }
        KmlImportPolygon kmlImportPolygon = new KmlImportPolygon();
        kmlImportPolygon.setName(str);
        mapManager.drawKmlPolygon(kmlImportPolygon, routeView.toColor(i, true), routeView.toColor(kmlImportOptions.getLineColor(), false), kmlImportOptions.getLineWidth());
    }

    @Override
    public void onWaypointHeightChanged(int height) {
        if (routeType == RouteMode.WayPoint && missionHost.getMissionConfig().headingMode == RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            return;
        }
        super.onWaypointHeightChanged(height);
    }

    public final void updateWaypointFocus(Waypoint2 Waypoint, CameraFocusPoint currentTarget) {
        float distance = GeoUtils.distance(Waypoint.getLocation(), currentTarget.toLocationPoint());
        Waypoint2 pre = waypointsByName.get(formatWaypointLabel(Waypoint.getIndex() - 1));
        applyTurnToPoint(distance, pre == null ? null : pre.getPosition(), Waypoint.getPosition(), currentTarget);
    }

    /**
     * 检查后台的支付状态
     */
    public final void queryPayStatus(int altitude) {
        String paystate = "1";
        try {
            String androidId = getAndroidIdText();
            String url = baseUrl + "clickfly=true&h=" + altitude + "&userid=" + getAndroidId(activity) + "&tradeid=0&paystate=" + paystate + "&bind=all&brand=" + Build.BRAND.toLowerCase();
            if (!TextUtils.isEmpty(androidId)) {
                try {
                    url = url + "" + Base64.encodeToString(androidId.getBytes("utf-8"), Base64.NO_WRAP);
                } catch (UnsupportedEncodingException e) {
                }
            }

            String serial = PrefStore.getString(PrefKeys.DEVICE_SERIAL, "");
            serial = "&serial=" + serial.toLowerCase();
            if (!TextUtils.isEmpty(serial)) {
                url = url + serial;
            }
            url = url + "" + WaypointMissionExecutor.payLevelCode;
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
                                WaypointMissionExecutor.payLevelCode = 1486;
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
        showMissionList(new ArrayList<>(), LocalMissionManager.MissionType.WAYPOINT_MISSION, MissionListPanel.CurrentInterface.Cloud);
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
}
