/*
 * Replays a recorded flight on a map by showing its positions one per second, each step updating
 * the readouts, the aircraft and home markers and the flown trajectory. onCreateView binds the
 * views, and onViewCreated then builds playHandler, posts initPlayer and sets up MapManager.
 * MapManager's onMapReady callback draws the full route and posts focusFirstPoint, which starts
 * playback. Playback is a message loop: each message 0 moves the seek bar one step, and
 * SeekBarListener turns that change into showPosition, which stores currentIndex. The lifecycle
 * methods forward to MapManager, so it has to exist before onStart.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.rainbow.drone.R;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.util.StorageUtils;

public class FlyRecordFragment extends Fragment implements IRainbowMap.MapCallback {

    /**
     * Runs both the posted setup tasks and the playback loop, whose steps are messages with what
     * 0; onDestroy drops all its pending work and then nulls it.
     */
    public Handler playHandler;

    public FlyRecord flyRecord;
    /**
     * Position now on screen; showPosition sets it, setPlaying(false) resets it to 0 at the end of
     * the list, and the playback loop reads it to pick the next step.
     */
    public int currentIndex;
    public boolean playing;
    /**
     * Home marker icon, loaded on first use by addHomeMarker and reused after that.
     */
    public Bitmap homePointBitmap;
    public BitmapUtils bitmapHelper;

    public FlyRecordBinding binding;
    public ImageButton playButton;
    public SeekBar progressBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView verticalSpeedView;
    public TextView horizontalSpeedView;
    public TextView altitudeView;
    public TextView homeDistanceView;
    public TextView aircraftModeView;
    public TextView timeView;
    public TextView yawView;
    public TextView gimbalPitchView;
    public TextView flightModeView;
    public TextView actionView;
    public TextView cameraModeView;
    public TextView sportModeView;
    public Location personLocation;
    public MapManager mapManager;
    /**
     * Mode name carried across positions: when a position has none, the nearest name at or before
     * it is used, and if none is found the previous value stays.
     */
    public String rainbowModeName;

    public FlyRecordFragment() {
    }

    /**
     * The record is held only in this field, not in the fragment arguments, so it is lost when the
     * framework rebuilds the fragment through the empty constructor.
     */
    public FlyRecordFragment(FlyRecord flyRecord) {
        this.flyRecord = flyRecord;
    }

    private void onBackClick(View v) {
        goBack();
    }

    private void onLocateClick(View v) {
        locateOnMap(v);
    }

    private void onLocateHomeClick(View v) {
        locateOnMap(v);
    }

    /**
     * Has to run after bindViews, since playButton is filled in there; each view is checked for
     * null, so a layout without one of these buttons is simply skipped.
     */
    private void bindClickListeners() {
        if (playButton != null) {
            playButton.setOnClickListener(this::onPlayClick);
        }
        if (binding.shareButton != null) {
            binding.shareButton.setOnClickListener(this::onShareClick);
        }
        if (binding.backButton != null) {
            binding.backButton.setOnClickListener(this::onBackClick);
        }
        if (binding.locateButton != null) {
            binding.locateButton.setOnClickListener(this::onLocateClick);
        }
        if (binding.locateHomeButton != null) {
            binding.locateHomeButton.setOnClickListener(this::onLocateHomeClick);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FlyRecordBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        bindViews(binding);
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playHandler != null) {
            playHandler.removeMessages(0);
            playHandler.removeCallbacksAndMessages(null);
            playHandler = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback returns true to stop at an empty record or at the last position; otherwise
        // it sets the seek bar to currentIndex + 1, whose listener calls showPosition, and queues
        // the next step after 1000 ms. Example with 3 positions from index 0: it steps to 1, then
        // to 2 a second later, and a second after that setPlaying(false) ends playback and rewinds
        // to 0.
        playHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (flyRecord == null || flyRecord.getPositionList() == null || flyRecord.getPositionList().size() == 0) {
                    return true;
                }

                if (currentIndex == flyRecord.getPositionList().size() - 1) {
                    setPlaying(false);
                    return true;
                } else {
                    progressBar.setProgress(currentIndex + 1);
                    playHandler.sendEmptyMessageDelayed(0, 1000);
                }
                return false;
            }
        });

        // Posted rather than run directly, so initPlayer runs after onViewCreated returns; it is
        // skipped for a missing or empty position list.
        initPlayerIfReady();

        bitmapHelper = new BitmapUtils();
        mapManager = new MapManager(getActivity());
        mapManager.setMyLocationEnabled(false);
        // Recreated through the empty constructor (rotation, process restore), the fragment has
        // no record: it closes as the back button does, and the map, made for the lifecycle calls,
        // is not loaded, so onMapReady, which reads the record, is never called.
        if (flyRecord == null) {
            goBack();
            return;
        }
        mapManager.addMapClickListener(this);
        mapManager.init(false);
        mapManager.onCreate(savedInstanceState);
    }

    /**
     * Posted so focusFirstPoint runs after onMapReady has also drawn the route.
     */
    private void postInitialize() {
        playHandler.post(this::focusFirstPoint);
    }

    public final void onPlayClick(View v) {
        togglePlay(v);
    }

    private void onShareClick(View v) {
        shareRecord(v);
    }

    @Override
    public void onMapReady() {
        postInitialize();
        //飞行路线设置
        drawFlightLine();
    }

    @Override
    public void onMarkerClick(String markerId) {

    }

    @Override
    public void onMarkerDragEnd(String markerId, GeoPoint latLng) {

    }

    @Override
    public void onMarkerDrag(String markerId, GeoPoint latLng) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public void onCameraDegreesChange() {

    }

    @Override
    public void onMapOperate(String operate, Object bundle) {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * 地图定位
     */
    public void locateOnMap(View view) {

        // Chooses by the clicked view's id, not by which click handler called it, and ids other
        // than aircraft and my_home do nothing. The aircraft case centres on the first recorded
        // point and is skipped when the list is empty.
        int id = view.getId();
        if (id == R.id.aircraft && !flyRecord.getPositionList().isEmpty()) {
            //  定位无人机（没有位置的记录不定位）
            mapManager.camera2Position("firstpoint", CoordinateUtils.toAmapCoordinate(this.getContext(), new GeoPoint(flyRecord.getPositionList().get(0).getLatitude(), flyRecord.getPositionList().get(0).getLongitude()), "CoordinateConverter.CoordType.GPS"), true);
        } else if (id == R.id.my_home) {
            // 定位自己
            // 如果手机有gps定位就用手机自己的定位
            personLocation = mapManager.getPersonLocation();
            // Falls back in order: the phone's own location, then FlightControllerHelper's last
            // best location converted from CoordinateUtils.defaultValue to the map's coordinate
            // type, then the open_location_dialog_content message.
            if (personLocation != null) {
                final GeoPoint target = new GeoPoint(personLocation.getLatitude(), personLocation.getLongitude());
                mapManager.camera2Position("PersonLocation", target, true);
            } else {
                if (FlightControllerHelper.INSTANCE.getLastBestLocation() != null) {
                    GeoPoint latLng = CoordinateUtils.convertCoordinate(CoordinateUtils.defaultValue, mapManager.getCoordinateType(), new GeoPoint(FlightControllerHelper.INSTANCE.getLastBestLocation().getLatitude(), FlightControllerHelper.INSTANCE.getLastBestLocation().getLongitude()));
                    // A conversion that returns null leaves the camera where it is.
                    if (latLng != null) {
                        mapManager.camera2Position("PersonLocation", new GeoPoint(latLng.getLatitude(), latLng.getLongitude()), true);
                    }
                } else {
                    Toast.makeText(HelperApp.getAppContext(), HelperApp.getAppContext().getString(R.string.open_location_dialog_content), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle call from here on is forwarded to MapManager, which onViewCreated creates
        // even for a missing record, so these calls find it.
        mapManager.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapManager.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapManager.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is torn down with the view, while playHandler lives on until onDestroy.
        mapManager.onDestroy();
    }

    public void shareRecord(View view) {
        //如果未获取到flyrecord file，则主动解压flyrecord文件进行获取
        if (flyRecord.getFile() == null) {
            // Takes the file name up to its first dot as the archive name: for flight1.log it
            // unzips flight1.zip into the record folder, then looks there for flight1.log.
            String flyRecord_zip[] = flyRecord.getFileName().split("\\.");
            StorageUtils.Companion.unzip(StorageUtils.Companion.getFlyRecordPath() + File.separator + flyRecord_zip[0] + ".zip", StorageUtils.Companion.getFlyRecordPath() + "/");
            File temp_flyrecord = new File(StorageUtils.Companion.getFlyRecordPath() + File.separator + flyRecord.getFileName());
            if (temp_flyrecord.exists()) {
                flyRecord.setFile(temp_flyrecord);
            }
        }
        // Still missing after the unzip, the share is dropped with a failed_to_obtain_file
        // message.
        if (flyRecord.getFile() == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_obtain_file), Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is sent as a Uri from FileUriHelper in an ACTION_SEND intent that accepts any
        // MIME type.
        Uri uri = FileUriHelper.INSTANCE.getFileUri(getContext(), flyRecord.getFile());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        startActivity(intent);
    }

    public void goBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 播放/暂停飞行回放
     */
    public void togglePlay(View view) {
        if (playing) {
            setPlaying(false);
        } else {
            setPlaying(true);
        }
    }

    /**
     * Starting sends message 0 at once, so the first step comes without the one-second wait.
     * Stopping drops the pending step; if the last position was reached it rewinds to 0, and the
     * setProgress(0) call shows position 0 again through the seek bar listener.
     */
    public final void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            playHandler.sendEmptyMessage(0);
            playing = true;
            playButton.setBackgroundResource(R.mipmap.ic_waypoint_pause);
        } else {
            playHandler.removeMessages(0);
            if (currentIndex >= (flyRecord.getPositionList().size() - 1)) {
                currentIndex = 0;
                progressBar.setProgress(0);
            }
            playing = false;
            playButton.setBackgroundResource(R.mipmap.ic_mission_start);
        }
    }

    /**
     * 显示指定位置的飞行数据
     */
    public final void showPosition(int index) {
        // Indexes at or past the list size are ignored, which covers the seek bar's maximum, set
        // to the list size by initPlayer; nothing on screen changes then.
        if (index >= flyRecord.getPositionList().size()) {
            return;
        }

        currentIndex = index;

        // One position is played per second, so the index doubles as elapsed seconds: index 75
        // reads 1:15, and the total uses the list size.
        String currentStr = formatTime(index);
        String totalStr = formatTime(flyRecord.getPositionList().size());

        currentTimeView.setText(currentStr);
        totalTimeView.setText(totalStr);

        FlyRecord.Position position = flyRecord.getPositionList().get(index);

        // 视频录像/拍照/运动模式
        if (null != position.getInfo()) {
            FlyRecord.FlyRecordInfo info = position.getInfo();
            if (null != info.getCameraMode()) {
                // 相机模式

                cameraModeView.setText(info.getCameraMode().toString());
            }

            if (null != info.getAction()) {
                // 拍照或录像
                actionView.setText(info.getAction().toString());
            } else {
                actionView.setText(" ");
            }
            if (null != info.getSportMode()) {
                // 运动模式
                sportModeView.setText(info.getSportMode());
            }
        } else {
            actionView.setText(" ");
        }
        horizontalSpeedView.setText(NumberSanitizer.format(position.getHs()) + "");
        verticalSpeedView.setText(NumberSanitizer.format(position.getVs()) + "");
        altitudeView.setText(NumberSanitizer.format(position.getAltitude()) + "");
        homeDistanceView.setText(this.formatHomeDistance(position));
        yawView.setText(position.getYaw() + "");
        gimbalPitchView.setText(position.getGimbalPitch() + "");
        // Searches back from this index for the nearest non-empty name: with names A, empty, empty
        // at indexes 0 to 2, index 2 shows A.
        if (position.getRainbowModeName() == null || position.getRainbowModeName().equals("")) {
            for (int i = index; i >= 0; i--) {
                if (flyRecord.getPositionList().get(i).getRainbowModeName() == null || flyRecord.getPositionList().get(i).getRainbowModeName().equals("")) {
                    continue;
                } else {
                    rainbowModeName = flyRecord.getPositionList().get(i).getRainbowModeName();
                    break;
                }
            }
        } else {
            rainbowModeName = position.getRainbowModeName();
        }
        // With a flight mode the text reads name (flightMode); without one it is the name alone.
        if (TextUtils.isEmpty(position.getFlightMode())) {
            flightModeView.setText(rainbowModeName);
        } else {
            flightModeView.setText(rainbowModeName + " (" + position.getFlightMode() + ")");
        }

        aircraftModeView.setText(position.getAircraftMode());

        addAircraftMarker(position);
        addHomeMarker(position);
        drawTrajectory(index);
    }

    /**
     * 增加飞机标识
     */
    public final void addAircraftMarker(FlyRecord.Position position) {
        // The icon is decoded and scaled to a third of its size on each call and turned by the
        // position's yaw.
        mapManager.addMarker("aircraft", new GeoPoint(position.getLatitude(), position.getLongitude()), BitmapUtils.scale(BitmapFactory.decodeResource(HelperApp.getAppContext().getResources(), R.drawable.ic_aircraft), 1.0f / 3), position.getYaw());
    }

    /**
     * 绘制完整飞行路线线路
     */
    public final void drawFlightLine() {
        // Converts every recorded point, then removes the old flyrecord_lines before adding the
        // new one, so a redraw keeps a single route.
        List<GeoPoint> latlons = new ArrayList<>();
        for (FlyRecord.Position position : flyRecord.getPositionList()) {
            GeoPoint target = new GeoPoint(position.getLatitude(), position.getLongitude());
            GeoPoint converted = CoordinateUtils.toAmapCoordinate(this.getContext(), target, StringDecoder.decode("", 237));
            latlons.add(converted);
        }
        //先清除原来的路线
        mapManager.removeLine("flyrecord_lines");
        mapManager.addLine("flyrecord_lines", latlons);
    }

    /**
     * 播放过程中绘制回放的飞行线路
     */
    public final void drawTrajectory(int currentIndex) {

        // Uses only the points before currentIndex: at index 0 the line is empty, and at index 3
        // it joins points 0, 1 and 2.
        List<GeoPoint> latlons = new ArrayList<>();
        for (int i = 0; i < currentIndex; i++) {
            FlyRecord.Position position = flyRecord.getPositionList().get(i);
            GeoPoint target = new GeoPoint(position.getLatitude(), position.getLongitude());
            GeoPoint converted = CoordinateUtils.toAmapCoordinate(this.getContext(), target, "CoordinateConverter.CoordType.GPS");
            latlons.add(converted);
        }


        mapManager.addLine("flyrecord_trajectory_lines", latlons);
    }

    /**
     * Splits the seconds into minutes and a two-digit seconds part: 65 gives 1:05, and 130 gives
     * 2:10.
     */
    public final String formatTime(int seconds) {
        int newMinute = seconds / 60;
        int newSeconds = seconds % 60;

        if (newSeconds >= 0 && newSeconds < 10) {
            return newMinute + ":0" + newSeconds;
        } else {
            return newMinute + ":" + newSeconds;
        }

    }

    /**
     * 绘制返航点标识
     */
    public final void addHomeMarker(FlyRecord.Position position) {
        if (homePointBitmap == null) {
            homePointBitmap = bitmapHelper.loadBitmap("H", getContext(), "home_point_drawable");
        }

        // The home point is converted through CoordinateUtils before it is placed, and it gets no
        // rotation.
        mapManager.addMarker("home_aircraft", CoordinateUtils.toAmapCoordinate(this.getContext(), new GeoPoint(
                position.getHomeLatitude(),
                position.getHomeLongitude()
        ), "CoordinateConverter.CoordType.GPS"), homePointBitmap, 0);
    }

    /**
     * Copies the binding's views into fields; showPosition, initPlayer, setPlaying and
     * bindClickListeners use these fields, so this must run before them.
     */
    public final void bindViews(FlyRecordBinding binding) {
        playButton = binding.playButton;
        progressBar = binding.progressSeekBar;
        currentTimeView = binding.currentTimeText;
        totalTimeView = binding.totalTimeText;
        verticalSpeedView = binding.verticalSpeedText;
        horizontalSpeedView = binding.horizontalSpeedText;
        altitudeView = binding.altitudeText;
        homeDistanceView = binding.homeDistanceText;
        aircraftModeView = binding.aircraftModeText;
        timeView = binding.timeText;
        yawView = binding.yawText;
        gimbalPitchView = binding.gimbalPitchText;
        flightModeView = binding.flightModeText;
        actionView = binding.actionText;
        cameraModeView = binding.cameraModeText;
        sportModeView = binding.sportModeText;
    }

    public final String formatHomeDistance(FlyRecord.Position position) {
        // Straight-line distance between the position's point and its home point, computed by
        // DistanceUtils and formatted by NumberSanitizer.
        double distance = DistanceUtils.calculateLineDistance(new LatLng(position.getLatitude(), position.getLongitude()),
                new LatLng(position.getHomeLatitude(), position.getHomeLongitude()));
        return NumberSanitizer.format(distance) + "";
    }

    public final void initPlayerIfReady() {
        if (flyRecord == null || flyRecord.getPositionList() == null || flyRecord.getPositionList().size() == 0) {
            return;
        }
        playHandler.post(this::initPlayer);
    }

    /**
     * Runs on playHandler after onViewCreated. For a simulated flight the mode gets a bracketed
     * simulator suffix, and a null mode leaves only the bracketed part.
     */
    public final void initPlayer() {
        timeView.setText(flyRecord.getTime());
        progressBar.setMax(flyRecord.getPositionList().size());

        if (flyRecord.isEmulatorFly()) {
            String mode = "";
            if (flyRecord.getAircraftMode() != null) {
                mode += flyRecord.getAircraftMode();
            }
            mode += " (";
            mode += getResources().getString(R.string.simulator_in_flight);

            mode += ")";
            aircraftModeView.setText(mode);
        } else {
            aircraftModeView.setText(flyRecord.getAircraftMode());
        }
        // Attached only now, so the setMax call above reaches no listener; showPosition(0) then
        // fills in the first readouts directly.
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        showPosition(0);
    }

    /**
     * Called through postInitialize once the map is ready: it centres on the first point and
     * starts playback, and an empty list does neither.
     */
    public final void focusFirstPoint() {
        if (flyRecord.getPositionList().isEmpty()) {
            return;
        }
        mapManager.camera2Position("firstpoint", CoordinateUtils.toAmapCoordinate(this.getContext(), new GeoPoint(flyRecord.getPositionList().get(0).getLatitude(), flyRecord.getPositionList().get(0).getLongitude()), StringDecoder.decode("", 159)), true);
        // Starts playback unless the user already has.
        if (!playing) {
            setPlaying(true);
        }
    }
}
