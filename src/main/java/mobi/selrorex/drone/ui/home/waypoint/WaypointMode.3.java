package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowReturnHomeWidget;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;

import cn.rainbow.drone.R;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.util.StorageUtils;
import unnamed.AircraftStatus;
import unnamed.CoordinateUtils;
import unnamed.DroneWaypointPanelBinding;
import unnamed.ErrorInfo;
import unnamed.FileUtils;
import unnamed.GeoPoint;
import unnamed.KmlImportOptions;
import unnamed.MapCallback;
import unnamed.MapClickListener;
import unnamed.MissionResumeHelper;
import unnamed.MissionSource;
import unnamed.MissionTypeMapper;
import unnamed.PanelOverlay;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.ViewEventSink;
import unnamed.WaypointLabels;

public class WaypointMode extends AbstractWaypointMode implements
        Handler.Callback, MapClickListener, ViewEventSink,
        PanelOverlay.ToggleListener, DrawPathListener, MapCallback {
    public ImageButton backButton;
    public ImageButton backButton2;
    public ImageButton btnDelete;
    public LinearLayout countLayout;
    public LinearLayout flightPathLayout;
    public ImageButton zoomInButton;
    public ImageButton mapSwitchButton;
    public ImageButton missionSettingButton;
    public TextView countText;
    public TextView photoCountTitleText;
    public ImageButton undoButton;
    public LinearLayout mapTypeLayout;
    public LinearLayout altitudeLayout;
    public ImageButton gimbalButton;
    public ImageButton undoButton2;
    public ImageButton deleteButton;
    public TextView distanceText;
    public TextView durationText;
    public ImageButton exitButton;
    public ImageButton rotateButton;
    public LinearLayout bottomPanel;
    public ImageButton centerButton;
    public ImageButton nextButton;
    public ImageButton previousButton;
    public ImageButton recordButton;
    public ImageButton clearButton;
    public RelativeLayout panelLayout;
    public LinearLayout bottomLayout;
    public LinearLayout bottomPanel2;
    public LinearLayout topLayout;
    public LinearLayout bottomPanel3;
    public ImageButton addButton;
    public ImageButton addButton2;
    public Disposable pendingSubscription;
    public ImageButton deleteButton2;
    public ImageButton btnMoveDown;
    public ImageButton btnCopy;
    public LinearLayout infoPanel;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout areaInfoPanel;
    public TextView distanceText2;
    public TextView altitudeText;
    public TextView pointCountText;
    public TextView statusText;
    public LinearLayout infoPanel2;
    public TextView waypointCountText;
    public TextView altitudeText2;
    public TextView hintText;
    public TextView timeText;
    public ImageButton zoomInButton2;
    public ImageButton zoomOutButton;
    public ImageButton locateButton;
    public ViewGroup rootView2;
    public ImageButton settingsButton;
    public RainbowCameraControlsWidget cameraControls;

    public final void stopWaypointTask(MissionSource source) {
        missionHost.setMission(source);
    }

    public final void resumeMissionIfPossible() {
        MissionResumeHelper helper = MissionResumeHelper.INSTANCE;
        if (helper.canResume()) {
            WaypointMode self = this;
            helper.resume(error -> self.handleResult(error));
        }
    }

    @Override
    public String getMissionContent() {
        MissionHost host = missionHost;
        if (host == null) {
            return super.getMissionContent();
        }
        return host.readFileText(host.getMissionName(), "");
    }

    public final void saveFromDialog(MaterialDialog dialog, EditText editText, BaseMode.SaveDialogType type) {
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            saveMissionWithDialog(missionRepository, missionHost.getMissionType(), type, dialog,
                    editText.getText().toString(), new Function0() {
                @Override
                public Void invoke() {
                    dialog.dismiss();
                    WaypointMode.applyMissionName(WaypointMode.this, editText.getText().toString(),
                            type == BaseMode.SaveDialogType.CreateTask);
                    return null;
                }
            });
        }
    }

    public final void confirmSaveFromDialog(MaterialDialog dialog, EditText text, BaseMode.SaveDialogType type) {
        // Cloud missions ask for confirmation before they are saved
        if ("cloud".equals(getFlightPathConfig().missionSource)) {
            new MaterialDialog.Builder(activity).J(activity.getResources().getString(R.string.warn_text))
                    .i(activity.getResources().getString(R.string.cloud_mission_save))
                    .u(activity.getResources().getString(dji.ux.R.string.cancel)).z(new MaterialDialog.SingleButtonCallback() {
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
            }).b().show();
        } else {
            saveFromDialog(dialog, text, type);
        }
    }

    @Override
    public void onPause() {
        releaseControllers();
        refreshAfterPause();
    }

    @Override
    public void saveAutoStopRecord() {
        super.saveAutoStopRecord();
        missionHost.loadState();
        mapManager.setMapScreenMarkersDrag(true);
        isCameraLocked = false;
    }

    public final void resetWaypointView() {
        onViewClick(addButton2);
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
        showToastWithResAndText(activity, getActionResId(), error != null ? error.getDescription() : successText);
        if (error == null) {
            sendMessageWhat(R.mipmap.ic_waypoint_pause);
            setWaypointState(AbstractWaypointMode.WayPointState.FLIGHT);
            mainHandler2.sendEmptyMessage(1);
        }
    }

    public final void delayedExportKml(List points, String missionName) {
        WaypointMode self = this;
        new Handler().postDelayed(() -> self.exportKmlFile(points, missionName), 1000L);
    }

    public final void clearPanelOverlay() {
        PanelOverlay overlay = this.panelOverlay;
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
            if (kmlImportPanel == null) {
                createRouteView();
            }
            KmlImportOptions options = (KmlImportOptions) missionHost.getFlightPathConfig2();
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
            KmlImportPanel panel = kmlImportPanel;
            if (panel != null) {
                panel.loadKmlList();
                kmlImportPanel.getKmlImportFileAdapter().notifyDataSetChanged();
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
                    .subscribe(result -> self.onKmlSaved(missionName, result), e -> logImportKmlError(e));
        } else {
            delayedExportKml(points, missionName);
        }
    }

    @Override
    public void onDroneConnected() {
        super.onDroneConnected();
    }

    public final void saveKmlAfterSync() {
        MissionHost host = missionHost;
        if (host instanceof LandPatchEditor) {
            String filePath = ((KmlImportOptions) host.getFlightPathConfig2()).getFilePath();
            if (!TextUtils.isEmpty(filePath)) {
                String localPath = LocalMissionManager.getInstance(activity).getLandPatchDir();
                Disposable disposable = importDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                importDisposable = LocalKmlManager.INSTANCE.copyKmlTo(filePath, localPath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onKmlSyncResult(result), e -> logSaveMissionKmlError(e));
            }
        }
    }

    @Override
    public void onMissionTypeSelected(LocalMissionManager.MissionType type) {
        onRouteModeChanged(MissionTypeMapper.toRouteMode(type));
        missionHost.setName("");
        if (type == LocalMissionManager.MissionType.LAND_PATCH_MISSION) {
            openLandPatchEditor();
        } else {
            showSaveDialog(BaseMode.SaveDialogType.CreateTask);
        }
    }

    @Override
    public boolean shouldSkipCheck() {
        return missionHost.isEmpty2();
    }

    @Override
    public MissionHost createMissionHost() {
        return new WaypointEditor(null);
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
        saveDisposable = missionRepository.compose(LocalKmlManager.INSTANCE.buildKmlFile(points, missionName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> self.onKmlExported(missionName, result), e -> logExportKmlError(e));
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
        return (AreaPathMissionConfig) missionHost.getFlightPathConfig2();
    }

    public final void saveMission(String missionName, boolean showToast, boolean closeAfterSave, boolean updateFlightPath) {
        mapManager.getSnapshotByMap();
        LocalMissionManager.MissionType missionType = missionHost.getMissionType();
        String coverImagePath = saveCoverImage(missionType, missionName, snapshotBitmap, isCloudMission());
        String missionContent = missionHost.readFileText(missionName, coverImagePath);
        if (!updateFlightPath) {
            // Keep a local record copy of the mission, at most five of them
            StorageUtils.Companion storageUtil = StorageUtils.companion;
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
        subscriptionDisposable = missionRepository.saveMission(missionName, missionContent, missionType, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> self.onMissionSaved(showToast, missionName, updateFlightPath, result),
                        e -> logSaveMissionRetryError(e));
    }

    @Override
    public void onAircraftStatusUpdate(AircraftStatus status, boolean changed) {
        super.onAircraftStatusUpdate(status, changed);
        missionHost.onAircraftStatusUpdate(status);
    }

    public final CameraFocusPoint getFocusPointByIndex(int index) {
        Map map = focusPointsByLabel;
        if (map != null && index > 0) {
            return (CameraFocusPoint) map.get(formatFocusLabel(index));
        }
        return null;
    }

    public final void onKmlSaved(String missionName, Boolean success) {
        showSaveResult(missionName, success);
    }

    public void enterWaypointMode() {
        setModeTag("waypoint");
        refreshModeViews();
    }

    public String getMissionTypeName() {
        return activity.getResources().getString(MissionTypeMapper.getTitleRes(currentMissionType));
    }

    public void bindViews(View root) {
        rootView2 = (ViewGroup) root;
        DroneWaypointPanelBinding binding = DroneWaypointPanelBinding.bind(root);
        panelLayout = binding.waypointMapBtnContainer;
        bottomPanel2 = binding.waypointMapTypeSelector;
        bottomPanel3 = binding.waypointTypeSelector;
        addButton = binding.btnWaypointMapSatellite;
        addButton2 = binding.btnWaypoint;
        deleteButton2 = binding.btnInterestPoint;
        btnMoveDown = binding.btnDrawWaypoint;
        btnCopy = binding.btnCopy;
        infoPanel = binding.waypointMissionStorageContainer;
        returnHomeWidget = binding.waypointReturnHomeWidget;
        areaInfoPanel = binding.flyInfo;
        distanceText2 = binding.flyInfoUnit;
        altitudeText = binding.missionCount;
        pointCountText = binding.missionDistance;
        statusText = binding.missionTime;
        infoPanel2 = binding.editInfo;
        waypointCountText = binding.editMissionCount;
        altitudeText2 = binding.editMissionDistance;
        hintText = binding.editInfoUnit;
        timeText = binding.editMissionTime;
        zoomInButton2 = binding.btnWaypointType;
        zoomOutButton = binding.btnWaypointMissionSetting;
        locateButton = binding.btnStopWaypoint;
        settingsButton = binding.btnWaypointMylocationType;
        backButton = binding.btnWaypointMapType;
        backButton2 = binding.btnStartPhotoShoot;
        btnDelete = binding.btnPreviewVideo;
        countLayout = binding.flyPicture;
        flightPathLayout = binding.editPicture;
        zoomInButton = binding.btnWizardHelp;
        mapSwitchButton = binding.btnShowTipWaypoint;
        missionSettingButton = binding.btnShowTipLapse;
        countText = binding.flyPictureCount;
        photoCountTitleText = binding.editPictureCount;
        undoButton = binding.btnLockPoint;
        mapTypeLayout = binding.flyingAddPointEnter;
        altitudeLayout = binding.flyingAddPointModel;
        gimbalButton = binding.btnImportKml;
        undoButton2 = binding.btnImportShp;
        deleteButton = binding.btnSwitchWaypointMode;
        distanceText = binding.textViewCurrentMode;
        durationText = binding.textViewCurrentShootStatus;
        exitButton = binding.btnWaypointImport;
        rotateButton = binding.btnWaypointSave;
        bottomPanel = binding.flyingAddPointComplete;
        centerButton = binding.btnOpenCloudMission;
        nextButton = binding.btnWaypointClear;
        previousButton = binding.btnWaypointCompassLock;
        recordButton = binding.btnWaypointMapPlain;
        clearButton = binding.btnWaypointMapHybrid;
        bottomLayout = binding.flyingAddPointAdd;
        topLayout = binding.flyingAddPointRevoke;
        bindClickListeners();
        addButton.setSelected(true);
        addButton2.setSelected(true);
        mapMode = AbstractWaypointMode.MapMode.WayPoint;
        WaypointMode self = this;
        returnHomeWidget.setOnClickListener(() -> self.onReturnHomeClick());
        bindClickListeners();
    }

    @Override
    public void onFocusChanged(View view, int buttonId, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        mapView = null;
        if (buttonId == R.id.waypoint_mission_setting) {
            showTooltip(btnCopy, activity.getResources().getString(R.string.mission_start_tip_text), 4, 0);
        } else if (buttonId == R.id.start_waypoint) {
            showTooltip(locateButton, getStopTipText(), 4, 0);
        } else if (buttonId == R.id.stop_waypoint) {
            showTooltip(cameraControls.getCameraMenuBg(),
                    activity.getResources().getString(R.string.camera_menu_tip_text), 3, 0);
        } else if (cameraControls.isAdvancedButtonId(buttonId)) {
            SettingsStore.putBoolean("", true);
        } else if (buttonId == R.id.start_photo_shoot) {
            showTooltip(btnDelete, activity.getResources().getString(R.string.preview_video_tip_text), 1, 0);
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

    @Override
    public void onFocusPointSelected(String id) {
        TileInfo tileInfo = (TileInfo) waypointsByName.get(id);
        CameraFocusPoint focusPoint;
        if (tileInfo != null) {
            focusPoint = (CameraFocusPoint) focusPointsByLabel.get(formatFocusLabel(tileInfo.getIndex()));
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
        WaypointMissionExecutor.getInstance().setVelocityControlModes();
        WaypointMissionExecutor.getInstance().stopAllTasks();
        missionHost.resume();
        missionHost.setSpeed(maxSpeed);
        WaypointMissionExecutor.getInstance().setStartPoint(aircraftLatLng, aircraftAltitude, aircraftHeading);
        WaypointMissionExecutor.getInstance().setMissionListener(new WaypointMissionExecutor.MissionStateListener() {
            @Override
            public void onStatusChanged(boolean isRunning) {
                WaypointMode.handleStatusChanged(WaypointMode.this, isRunning);
            }

            @Override
            public void onCancelled() {
                WaypointMode.this.mainHandler2.sendEmptyMessage(2);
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
                WaypointMode.this.altitudeText.setText(current + "/" + WaypointMode.this.getWaypointMap().size());
            }

            @Override
            public void onComplete() {
                WaypointMode.setCurrentIndex(WaypointMode.this, -1);
                if (WaypointMode.getFinishHandler(WaypointMode.this) == null) {
                    return;
                }
                WaypointMode.getFinishPostHandler(WaypointMode.this).post(() -> stopPlanning());
                AbstractWaypointMode mode = WaypointMode.this;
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
        WaypointMissionExecutor.getInstance().encodeAndSend(true, 1.3, error -> self.onEncodeResult(maxSpeed, error));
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
                    ((AreaPathMissionConfig) getFlightPathConfig()).setLastMissionName(missionName);
                }
                saveCurrentMission();
            }
            saveKmlAfterSync();
        } else {
            showErrorToast(activity, R.string.save_failed);
        }
    }

    public final void updateMissionSource(MissionSource source) {
        getFlightPathConfig().missionSource = TextUtils.isEmpty(source.getSource()) ? "local" : source.getSource();
    }

    @Override
    public void onVisible(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        CameraFocusPoint focusPoint = (CameraFocusPoint) focusPointsByLabel.get(label);
        if (focusPoint != null) {
            int index = WaypointLabels.parseLastInt(label);
            for (TileInfo tileInfo : (Collection<TileInfo>) waypointsByName.values()) {
                if (tileInfo.getIndex() == index
                        && flightPathConfig.pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
                    updateBearing(tileInfo, focusPoint);
                }
            }
        }
    }

    public int getLoadSuccessResId() {
        return R.string.mission_load_success;
    }
}
