package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;

import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.util.MissionCloudClient;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AircraftStatus;
import unnamed.Analytics2;
import unnamed.ConnectionManager;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.FileDigest;
import unnamed.FlightStatusMonitor;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.MapViewCallback;
import unnamed.MissionCalculator;
import unnamed.MissionImportCallback;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointActionEntry;
import unnamed.WaypointLabels;
import unnamed.WaypointMissionController;
import unnamed.WaypointSettings;
import unnamed.Waypoint2;

public class WaypointMode extends BaseWaypointFragment implements Handler.Callback, MapViewCallback, ViewEventSink, FlightStatusMonitor.Listener, DrawPathListener, MissionImportCallback {
    /**
     * This is the message code that sendMessageWhat puts in Message.what.
     */
    private static final int UpdateRunTime = 123;

    public static boolean debugMode;
    public ImageButton backButton2;
    public ImageButton selectToolButton;
    public TextView durationText;
    public RelativeLayout rootLayout;
    public LinearLayout infoPanel;
    public LinearLayout bottomPanel3;
    public ImageButton optionButton;
    public ImageButton addButton2;
    public Disposable pendingSubscription;
    public ImageButton actionButton;
    public LinearLayout toolPanel;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout statusPanel;
    public TextView distanceText2;
    public TextView pointCountText;
    public TextView statusText;
    public TextView hintText;
    public TextView timeText;
    public ImageButton switchButton;

    public String baseUrl = MissionCloudClient.feedbackUrl;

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

    public final void updateSummaryViews() {
        pointCountText.setText(buildPointCountText());
        if (UnitConverter.instance.isImperialUnit()) {
            distanceText2.setText(R.string.ft_unit);
        } else {
            distanceText2.setText(R.string.meter_unit);
        }
        // lastTapTime is in milliseconds. Integer division truncates: 125999 ms shows as 125 s.
        long durationSec = lastTapTime / 1000L;
        statusText.setText(FileDigest.formatTime(durationSec));
    }

    @Override
    public void onCameraChanged(AircraftStatus state, boolean movedToTarget) {
        // The map-related camera handling runs only once the map is ready. The adjust task is
        // posted only when the camera moved to its target.
        if (mapReady) {
            super.onCameraChanged(state, movedToTarget);
            Handler handler = this.handler;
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
    public void onRouteModeChanged(RouteMode mode) {
        // routeType must be set before createRouteController, which switches on it.
        // resetMapOverlays runs last because it dereferences the new missionHost.
        routeType = mode;
        createRouteController();

        setRouteMode(mode);
        resetMapOverlays();
        setTitleResource(MissionCalculator.getRouteModeName(mode));
    }

    public final void sendMessageWhat(int what) {
        Message msg = Message.obtain();
        // what is always UpdateRunTime. The caller's value travels in arg1. With no handler the
        // message is dropped.
        msg.what = UpdateRunTime;
        msg.arg1 = what;
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void updatePointPosition(String str, GeoPoint point) {
        // The name must be a key in waypointsByName. The markers, headings, polyline and curves
        // are then redrawn in that order.
        TileInfo tile = (TileInfo) this.waypointsByName.get(str);
        tile.getWaypoint().position = new GeoPoint2(point.getLatitude(), point.getLongitude());
        refreshAllMarkers();
        updateWaypointHeadings(true, str);
        refreshPolyline();
        refreshCurvePaths(true);
    }

    public final void openKmlFile(Uri uri, int importMode) throws IOException {
        // The stream is kept in pendingStream because the overwrite dialog reads or closes it
        // later, after this method has returned.
        pendingStream = context.getContentResolver().openInputStream(uri);
        String fileName = DocumentFile.fromSingleUri(context, uri).getName();
        if (fileName == null || fileName.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.kml_invalid_file_name), 0).show();
        } else {
            importKmlFile(uri, fileName, importMode);
        }
    }

    public final void rebuildAreaPlanPoints(Map<Integer, GeoPoint> points) {
        // Old midpoint markers are dropped before the new set is built, so only midpoints from
        // this call remain.
        getAreaPathConfig().getMidPointMarkers().clear();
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
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_new_point);
            mapManager.addMarker("new_area_plan_point "+idx, mid, icon, 0.0f);
            midMap.put(e.getKey(), mid);
        }
        getAreaPathConfig().setMidPointMarkers(midMap);
    }

    /**
     * With no primary state the height passes through unchanged. The max is applied before the
     * min, so the min wins if the two overlap. With max 500 and min 2, 600 becomes 500 and 1
     * becomes 2.
     */
    public float clampAltitude(float heightM) {
        if (ConnectionManager.getInstance().getPrimaryState() != null) {
            float maxHeight = ConnectionManager.getInstance().getPrimaryState().getMaxValue().floatValue();
            float minHeight = ConnectionManager.getInstance().getPrimaryState().getMinValue().floatValue();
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
            Toast.makeText(context, context.getResources().getString(R.string.kml_split_file_parse_error), 0).show();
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
                if (!(missionHost instanceof LandPatchEditor)) openRouteView();
            } else {
                queueAction(() -> {
                    runKmlImport(this, uri, points, fileName);
                    return null;
                });
                Toast.makeText(context, context.getResources().getString(R.string.please_select_kml_import_mode), 0).show();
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
                    missionRepository
                            .queryMissions(name != null ? name : "UNKNOWN", mission.toString(), pendingType, false, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    success -> onMissionSaved(name, pendingType, success),
                                    error -> logSaveMissionError(error)
                            );
                } else {
                    Toast.makeText(this.context, this.context.getResources().getString(R.string.parsing_failed), 0).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void rebuildAreaMarkers(String name, Map<String, GeoPoint> lastMarker) {
        getAreaPathConfig().getMidPointMarkers().clear();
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
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_new_point);
            mapManager.addMarker("new_area_plan_point " + lastInteger, mid, decodeResource, 0.0f);
            map.put(index, mid);
        }
        getAreaPathConfig().setMidPointMarkers(map);
    }

    /**
     * 保证在改变任务模式之前，让用户确保当前的航线配置保存。
     * <p>
     * 如果当前存在可编辑的本地任务配置，会先弹出保存对话框，
     * 否则直接进行任务模式的修改。
     *
     * @param action 保存后需要执行的操作。
     */
    @Override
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
        waypointsByName.clear();
        focusPointsByLabel.clear();
        areaPathConfig.h();
        cameraOptions.h();
        areaPathState.h();
        cameraConfig.h();
        facadeConfig.h();
        pathConfig.h();
        lockConfig.h();
        curveConfig.h();
        routeConfig.g();
        isLocked = false;
        if (overlayController != null) {
            overlayController.hidePanel();
            overlayController.clearSelectedVertex();
        }
        if (cameraOverlay != null) {
            cameraOverlay.hidePanel();
            cameraOverlay.clearSelectedVertex();
        }
        if (focusOverlay != null) {
            focusOverlay.hidePanel();
            focusOverlay.clearSelectedVertex();
        }
        if (importOverlay != null) {
            importOverlay.hidePanel();
            importOverlay.clearSelectedVertex();
        }
        if (lockOverlay != null) {
            lockOverlay.hidePanel();
            lockOverlay.clearSelectedVertex();
        }
        if (turnOverlay != null) {
            turnOverlay.hidePanel();
            turnOverlay.clearSelectedVertex();
        }
        if (markerOverlay != null) {
            markerOverlay.hidePanel();
            markerOverlay.clearSelectedVertex();
        }
        if (boundaryOverlay != null) {
            boundaryOverlay.hidePanel();
            boundaryOverlay.clearSelectedVertex();
        }
        if (missionHost != null && missionHost instanceof CloudPlanMode) {
            ((CloudPlanMode) missionHost).isMissionRunning();
        }
        // These set the defaults of one repeat with pitch disabled before the mission is rebuilt.
        WaypointSettings settings = flightPathConfig;
        settings.repeatTimes = 1;
        settings.pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
        updateMission();
        // missionHost is dereferenced here without a null check, so a host must already exist.
        missionHost.importKml();
        setPendingName("");
        getFlightPathConfig().source = "local";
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
            openRouteView();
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
            new MaterialDialog.d(context)
                    .I(R.string.kml_already_exists_title)
                    .f(R.string.kml_already_exists_message)
                    .E(R.string.confirm)
                    .t(dji.ux.R.string.cancel)
                    .B((dialog, which) -> self.onOverwriteConfirmed(uri, fileName, importMode, dialog, which))
                    .A((dialog, which) -> self.onImportCancelled(dialog, which))
                    .H();
        } else {
            importFileStream(uri, pendingStream, fileName, importMode);
        }
    }

    public final void setHintVisible(boolean visible) {
        // The view is changed only on the main thread. Other threads post the change, and with no
        // handler the change is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            durationText.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (handler != null) {
            WaypointMode self = this;
            handler.post(() -> self.applyHintVisibility(visible));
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
            if (overlayDialog != null) overlayDialog.dismiss();
            if (!MissionCalculator.toRouteMode(type).equals(routeType)) {
                onRouteModeChanged(MissionCalculator.toRouteMode(type));
            }
            openMission(new LocalMission(name, 0L, missionHost.getMissionType()), false, name);
        } else {
            showErrorToast(context, R.string.save_failed);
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
        Map<String, TileInfo> waypointMap = waypointsByName;
        Map<String, CameraFocusPoint> focusMap = focusPointsByLabel;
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
                        applyTurnToPoint(minDistance, previousHead, tile.getWaypoint(), closestFocus);
                    }
                    // This is cleared so a locked waypoint's predecessor is not carried over to
                    // the following waypoint.
                    previousHead = null;
                } else {
                    CameraFocusPoint focus = getFocusPointByIndex(tile.getFocusIndex());
                    if (focus == null || tile.getWaypoint() == null) {
                        continue;
                    }
                    float distance = DistanceUtils.distanceBetweenPoints(tile.getPosition(), focus.toLocationPoint());
                    // The previous waypoint is found by the label for index - 1, not by its
                    // position in the list.
                    TileInfo prevTile = waypointMap.get(formatWaypointLabel(tile.getIndex() - 1));
                    if (prevTile != null) {
                        previousHead = prevTile.getWaypoint();
                    }
                    applyTurnToPoint(distance, previousHead, tile.getWaypoint(), focus);
                }
            }
        }

        // Headings are pushed into the mission only after every waypoint has been updated.
        updateMission();
    }

    @Override
    public void onSelectToolClick() {
        highlightToolButton(selectToolButton);
    }

    public final void showIncompleteRecordDialog(AreaPlanFlightRecord record) {
        if (missionHost.canSelectRecord(record)) {
            int startIdx = record.getFinishPoint();

            String suffix = context.getString(R.string.surround_start_point) + " " + startIdx;
            String prefix = context.getResources().getString(R.string.mission_incomplete_text) + " ";
            String message = prefix + suffix;
            String fullText = context.getResources().getString(R.string.mission_incomplete_text) + " "
                    + context.getResources().getString(R.string.waypoint_has_changed) + " " + suffix;

            SpannableString modified = new SpannableString(fullText);
            modified.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(R.color.btn_bg_pressed)
                    ),
                    context.getResources().getString(R.string.mission_incomplete_text).length(),
                    fullText.length(),
                    33
            );

            SpannableString unchanged = new SpannableString(message);
            unchanged.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(R.color.btn_bg_pressed)
                    ),
                    context.getResources().getString(R.string.mission_incomplete_text).length(),
                    message.length(),
                    33
            );

            MaterialDialog.d builder = new MaterialDialog.d(context)
                    .I(R.string.mission_incomplete_title);
            MaterialDialog.d dialogBuilder;
            // A matched mission shows the short message. Otherwise the "waypoint has changed" text
            // is included.
            if (isMissionMatched()) {
                dialogBuilder = builder.i(unchanged);
            } else {
                dialogBuilder = builder.i(modified);
            }
            WaypointMode self = this;
            dialogBuilder = dialogBuilder.t(R.string.restart)
                    .E(R.string.keep_flight)
                    .r(context.getColor(R.color.dialog_tip_gray))
                    .z((dialog, which) -> self.onResumeFlightDialogAction(record, dialog, which));

            // Only area path missions get the extra neutral button.
            if (missionHost instanceof AreaPathMode) {
                dialogBuilder.x(R.string.continue_flight_record);
                dialogBuilder.v(context.getColor(R.color.btn_bg_pressed));
            }

            dialogBuilder.b().show();

        } else {
            // A record the host cannot select clears the waypoints without showing a dialog.
            missionHost.clearWaypoints();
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
                missionHost = new WaypointMissionExecutor(null);
                break;
            case AreaPlan:
                missionHost = new AreaPathMode(null);
                break;
            case Oblique:
                missionHost = new AreaPlanMode(null);
                break;
            case Surround:
                missionHost = new SurroundMode(null);
                break;
            case Facade:
                missionHost = new FacadeMode(null);
                break;
            case OrbitOblique:
                missionHost = new OrbitObliqueMode(null);
                break;
            case CrossOblique:
                missionHost = new CrossObliqueMode(null);
                break;
            case LinearArea:
                missionHost = new LinearAreaEditor(null);
                break;
            case LinearOrbitOblique:
                missionHost = new LinearOrbitObliqueMode(null);
                break;
            case LandPatch:
                missionHost = new LandPatchEditor(null);
                break;
            case WebWaypoint:
                missionHost = new CloudPlanMode(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReturnHomeDone() {
        Analytics2.logEvent("home");
    }

    public final void runInBackground(int i) {
        WaypointMode self = this;
        // The pay status query runs on a new thread, not on the main thread.
        new Thread(() -> self.queryPayStatus(i)).start();
    }

    public final void onFlightResult(ErrorInfo error) {
        String successMsg = this.context != null ? this.context.getString(R.string.successful) : "";
        this.showToastWithResAndText(
                this.context,
                getTitleResId(),
                error != null ? error.getDescription() : successMsg
        );
        // On success the state becomes PAUSE and every pending mainHandler2 message and callback
        // is removed.
        if (error == null) {
            sendMessageWhat(R.mipmap.ic_mission_start);
            waypointState = BaseWaypointFragment.WayPointState.PAUSE;
            mainHandler2.removeMessages(1);
            mainHandler2.removeCallbacksAndMessages(null);
        }
    }

    public final void saveCurrentMission() {
        // This deletes the stored mission matching the host's name and type. stopWaypointTask then
        // receives the result on the main thread.
        LocalMission mission = new LocalMission(missionHost.getMissionName(), 0L, missionHost.getMissionType());
        WaypointMode self = this;
        missionRepository
                .deleteMissionByType(mission, missionHost.getMissionType(), isCloudMission())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        success -> self.stopWaypointTask(success),
                        error -> logMissionError(error)
                );
    }

    @Override
    public void moveCameraToWaypoint(String name) {
        TileInfo tile = (TileInfo) waypointsByName.get(name);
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
        Map<String, TileInfo> map = waypointsByName;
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
        Handler handler = this.handler;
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
        selectOnlyChild(this.bottomPanel3, this.addButton2);
        mapMode = BaseWaypointFragment.MapMode.WayPoint;
        pathView.clearPath();
        pathView.setIsCanDraw(true);
        pathView.setVisibility(View.INVISIBLE);
        pathView.setDrawPathListener(null);
    }
}
