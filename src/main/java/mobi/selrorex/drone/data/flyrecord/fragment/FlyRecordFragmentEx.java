/*
 * Replays a stored flight record on a map, with a play/pause button and a seek bar. onViewCreated
 * binds the views, creates the MapManager, and creates a Handler whose message 0 moves the seek
 * bar one position ahead and posts itself again one second later. Every seek-bar change goes
 * through showPosition. showPosition fills in the telemetry texts and the mode label, and moves
 * the aircraft and home markers. Two tasks are posted 4 seconds after creation: one sets up the
 * seek bar, the mode text and the path line, and the other centres the map on the first point and
 * starts playback. The lifecycle callbacks are passed on to the MapManager, and tearing down the
 * fragment or its view clears the handler.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowLatLng;
import com.example.sdk.flightController.RainbowFlightController;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.MarkerBitmapUtil;
import mobi.selrorex.drone.util.Analytics;
import mobi.selrorex.drone.util.CoordinateUtil;
import mobi.selrorex.drone.util.FileUriHelper;
import mobi.selrorex.drone.util.GeoUtils;
import mobi.selrorex.drone.util.NumberFormatUtil;

public class FlyRecordFragmentEx extends Fragment implements IRainbowMap.MapCallback {
    /**
     * These fields are filled by ButterKnife.bind in onViewCreated and are used from setupPlayback
     * and showPosition onward.
     */
    @BindView(R.id.play)
    ImageButton mPlayButton;
    @BindView(R.id.seek)
    SeekBar mSeekBar;
    @BindView(R.id.current)
    TextView mCurrentTv;
    @BindView(R.id.total)
    TextView mTotalTv;
    @BindView(R.id.vs_speed)
    TextView mVSpeedTv;
    @BindView(R.id.hs_speed)
    TextView mHSpeedTv;
    @BindView(R.id.altitude)
    TextView mAltitudeTv;
    @BindView(R.id.distance)
    TextView mDistanceTv;
    @BindView(R.id.mode_mane)
    TextView mModeName;
    @BindView(dji.ux.R.id.time)
    TextView mTimeTv;
    @BindView(R.id.yaw)
    TextView mYawTv;
    @BindView(R.id.gimbal_pitch_angle)
    TextView mGimbalPitchAngle;
    @BindView(R.id.rainbow_mode)
    TextView mRainbowModeTv;
    protected MapManager mapManager;
    private MarkerBitmapUtil markerIconUtil;


    /**
     * The record being replayed. It is null only when the fragment is built through the empty
     * constructor.
     */
    private FlyRecord flyRecord;
    /**
     * Index of the position on screen. showPosition sets it, and setPlaying(false) puts it back to
     * 0 once the last position has been reached.
     */
    private int currentIndex;
    private boolean isPlaying;
    /**
     * Created in onViewCreated and set to null on teardown. Message 0 is the playback tick, and
     * the two 4-second tasks are posted here as well.
     */
    private Handler playbackHandler;
    /**
     * Built on first use by addHomeMarker, so the labelled "H" icon is created only once.
     */
    private Bitmap homeIcon;

    /**
     * The last non-empty mode name. It is carried over from earlier positions when the current
     * position has none.
     */
    private String rainbowMode;

    /**
     * The last non-empty flight mode. It keeps its value when a position brings none.
     */
    private String flightMode;
    private Location personLocation;

    /**
     * Leaves flyRecord null, as when the fragment is recreated (rotation, process restore);
     * onViewCreated then closes the fragment, as it has no record to replay.
     */
    public FlyRecordFragmentEx() {}

    /**
     * Decodes the aircraft icon again on each call and scales it by 1f/3. The icon is rotated to
     * the position's yaw and added under the id "aircraft".
     */
    private void addAircraftMarker(FlyRecord.Position current) {
        Bitmap aircraftIcon = BitmapFactory.decodeResource(HelperApp.getAppContext().getResources(), R.drawable.ic_aircraft);
        int markerHWRatio = 3;
        aircraftIcon = MarkerBitmapUtil.scaleBitmap(aircraftIcon, 1f / markerHWRatio);
        // The map converts the aircraft marker's GPS position itself.
        mapManager.addMarker("aircraft",
                new RainbowLatLng(current.getLatitude(), current.getLongitude()),
                aircraftIcon, current.getYaw());
    }

    /**
     * Unlike the aircraft, the home point is converted with CoordinateUtil.toMapCoordinate before
     * it is added. It is drawn with rotation 0.
     */
    private void addHomeMarker(FlyRecord.Position current) {
        if (homeIcon == null){
            homeIcon = markerIconUtil.createLabelIcon("H", getContext(), "home_point_drawable");
        }
        mapManager.addMarker("home_aircraft",
                CoordinateUtil.toMapCoordinate(getContext(), new RainbowLatLng(current.getHomeLatitude(), current.getHomeLongitude()),
                        "CoordinateConverter.CoordType.GPS"), homeIcon,
                0);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fly_record, container, false);
    }

    /**
     * Turns a count of seconds into m:ss. For 125: 125 / 60 = 2, 125 % 60 = 5, which is below 10,
     * so ":0" gives "2:05". An index serves as seconds because playback moves one position per
     * second.
     */
    private String formatTime(int time) {
        return time / 60 + (time % 60 < 10 ? ":0" : ":") + time % 60;
    }

    /**
     * Straight-line distance from the aircraft's position to the home point, formatted and
     * followed by "m".
     */
    private String formatDistance(FlyRecord.Position current) {
        return NumberFormatUtil.format(GeoUtils.distanceBetween(
                new LatLng(current.getLatitude(), current.getLongitude()),
                new LatLng(current.getHomeLatitude(), current.getHomeLongitude()))) + "m";
    }

    private void scheduleInitialLoad() {
        // Runs the setup 4 seconds after the view is created.
        playbackHandler.postDelayed(() -> setupPlayback(), 4000);
    }

    private void scheduleFirstPointFocus() {
        // Posted before scheduleInitialLoad, with the same 4-second delay.
        playbackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped for a record without positions.
                if (flyRecord.getPositionList().isEmpty()) {
                    return;
                }
                mapManager.camera2Position("firstpoint", CoordinateUtil.toMapCoordinate(getContext(),new RainbowLatLng(flyRecord.getPositionList().get(0).getLatitude(),
                        flyRecord.getPositionList().get(0).getLongitude()), "CoordinateConverter.CoordType.GPS"),
                        true);
                // Starts playback unless the user already has.
                if (!isPlaying) {
                    setPlaying(true);
                }
            }
        }, 4000);
    }

    public FlyRecordFragmentEx(FlyRecord flyRecord) {
        this.flyRecord = flyRecord;
    }

    /**
     * Sets the seek bar's maximum to the number of positions. With 120 positions the maximum is
     * 120, but showPosition ignores progress 120, so index 119 is the last one shown.
     */
    private void setupPlayback() {
        mTimeTv.setText(flyRecord.getTime());
        mSeekBar.setMax(flyRecord.getPositionList().size());
        if (flyRecord.isEmulatorFly()) {
            // For a simulated flight the label reads "<mode> (<simulator text>)". A null mode
            // leaves just " (<simulator text>)".
            String mode="";
            if(flyRecord.getAircraftMode()!=null)
                mode+=flyRecord.getAircraftMode();
            mode+=" (";
            mode+=getResources().getString(R.string.simulator_in_flight);
            mode+=")";
            mModeName.setText(mode);
        } else {
            mModeName.setText(flyRecord.getAircraftMode());
        }
        // Every progress change goes to showPosition, whether it comes from the user or from the
        // handler tick. Touching the bar pauses playback first.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showPosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setPlaying(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        {
            // Every recorded point is converted to map coordinates so the path line matches the
            // markers.
            List<RainbowLatLng> coords = new ArrayList<>();
            for (FlyRecord.Position position : flyRecord.getPositionList()) {
                coords.add(CoordinateUtil.toMapCoordinate(getContext(),new RainbowLatLng(position.getLatitude(),
                        position.getLongitude()), "CoordinateConverter.CoordType.GPS"));
            }
            // Removing the line first keeps only one path line under this id.
            mapManager.removeLine("flyrecord_lines");
            mapManager.addLine("flyrecord_lines", coords);
        }

        showPosition(0);
    }

    private void setPlaying(boolean playing) {
        // Playing sends a tick at once, so the first step does not wait a second.
        if (playing) {
            playbackHandler.sendEmptyMessage(0);
            isPlaying = true;
            mPlayButton.setBackgroundResource(R.mipmap.ic_waypoint_pause);
        } else {
            playbackHandler.removeMessages(0);
            // Stopping at the last index rewinds to the start, so the next play begins from the
            // beginning. With 120 positions, index 119 resets to 0. For an empty list, size() - 1
            // is -1, so it always resets.
            if (currentIndex >= flyRecord.getPositionList().size() - 1) {
                currentIndex = 0;
                mSeekBar.setProgress(0);
            }
            isPlaying = false;
            mPlayButton.setBackgroundResource(R.mipmap.ic_mission_start);
        }
    }


    private void showPosition(int progress) {
        // Progress equal to the list size, reachable because the seek maximum is the size, is
        // ignored.
        if (progress >= flyRecord.getPositionList().size()) return;
        currentIndex = progress;
        mCurrentTv.setText(formatTime(progress));
        // The total time is the number of positions shown as m:ss.
        mTotalTv.setText(formatTime(flyRecord.getPositionList().size()));
        FlyRecord.Position current = flyRecord.getPositionList().get(progress);
        mHSpeedTv.setText(NumberFormatUtil.format(current.getHs()) + "m/s");
        mVSpeedTv.setText(NumberFormatUtil.format(current.getVs()) + "m/s");
        mAltitudeTv.setText(NumberFormatUtil.format(current.getAltitude()) + "m");
        mDistanceTv.setText(formatDistance(current));

        mYawTv.setText(current.getYaw() + " °");
        mGimbalPitchAngle.setText(current.getGimbalPitch() + " °");
        // fall back to the last known mode name before this point
        if (current.getRainbowModeName() == null || current.getRainbowModeName().equals("")) {
            // Walks back from the current index toward 0. If positions 5 and 6 have no mode name
            // and position 4 has "X", showing 6 gives "X". If nothing is found, rainbowMode keeps
            // whatever it held before.
            for (int position = progress; position >= 0; position--
            ) {
                FlyRecord.Position After = flyRecord.getPositionList().get(position);
                if (After.getRainbowModeName() != null && !After.getRainbowModeName().equals("")) {
                    rainbowMode = After.getRainbowModeName();
                    break;
                }
            }
        } else
            rainbowMode = current.getRainbowModeName();

        if(!TextUtils.isEmpty(current.getFlightMode())){
            flightMode = current.getFlightMode();
        }
        // The label shows "mode (flightMode)" once a flight mode has been seen, and the mode alone
        // before that.
        if(TextUtils.isEmpty(flightMode))
            mRainbowModeTv.setText(rainbowMode);
        else{
            mRainbowModeTv.setText(rainbowMode + " ("+flightMode+")");
        }
        // Both markers are placed again for every position shown, including each playback tick.
        addAircraftMarker(current);
        addHomeMarker(current);
    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public void onCameraDegreesChange() {

    }

    @Override
    public void onMapClick(RainbowLatLng latLng) {

    }

    @Override
    public void onMarkerClick(String markerId) {

    }

    @Override
    public void onMarkerDrag(String markerId, RainbowLatLng latLng) {

    }

    @Override
    public void onMarkerDragEnd(String markerId, RainbowLatLng latLng) {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void onMapOperate(String operation, Object parameter) {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    /**
     * The aircraft button re-centres the map on the first recorded point. The my_home button
     * centres on the user's location.
     */
    @OnClick({R.id.aircraft, R.id.my_home})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aircraft:
                mapManager.camera2Position("firstpoint", CoordinateUtil.toMapCoordinate(getContext(),new RainbowLatLng(flyRecord.getPositionList().get(0).getLatitude(),
                        flyRecord.getPositionList().get(0).getLongitude()), "CoordinateConverter.CoordType.GPS"), true);
                break;
            case R.id.my_home:

                // The map's own person location is used as it is. Only the flight controller's
                // fallback location is converted from GPS to the map's coordinate type.
                personLocation = mapManager.getPersonLocation();
                if (personLocation != null) {
                    mapManager.camera2Position("PersonLocation", new RainbowLatLng(personLocation.getLatitude(), personLocation.getLongitude()), true);

                } else {
                    if (RainbowFlightController.INSTANCE.getLastBestLocation() != null) {
                        RainbowLatLng myLocation = CoordinateUtil.convert(CoordinateUtil.COORD_TYPE_GPS,mapManager.getCoordinateType(),
                                new RainbowLatLng(RainbowFlightController.INSTANCE.getLastBestLocation().getLatitude(),
                                        RainbowFlightController.INSTANCE.getLastBestLocation().getLongitude()));
                        if (myLocation != null)
                            mapManager.camera2Position("PersonLocation", new RainbowLatLng(myLocation.getLatitude(), myLocation.getLongitude()), true);
                    } else {
                        // Neither source has a location, so the user is asked to turn location on.
                        Toast.makeText(HelperApp.getAppContext(), HelperApp.getAppContext().getString(R.string.open_location_dialog_content), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    @OnClick({R.id.file_share_btn})
    public void onClickShareFileBtn(View view) {
        if (null == flyRecord.getFile()) {
            // unpack the zipped record next to it
            String[] split = flyRecord.getFileName().split("\\.");
            Analytics.ImageDecoder helper = Analytics.Companion;
            helper.unzip(helper.getRecordDir() + File.separator + split[0] + ".zip", helper.getRecordDir() + "/");
            File file = new File(helper.getRecordDir() + File.separator + flyRecord.getFileName());
            if (file.exists()) flyRecord.setFile(file);
        }
        // The file is still missing after unpacking, so a toast reports the failure and sharing
        // stops.
        if (null == flyRecord.getFile()) {
            Toast.makeText(getContext(), getResources().getString(R.string.failed_to_obtain_file), Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileUriHelper.Companion.getUriForFile(getContext(), flyRecord.getFile());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        startActivity(shareIntent);
    }

    @OnClick({R.id.close})
    public void onClose() {
        // Closing pops the back stack of the host activity.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending tick and posted task so none runs after the fragment is destroyed.
        if (null != playbackHandler) {
            playbackHandler.removeMessages(0);
            playbackHandler.removeCallbacksAndMessages(null);
            playbackHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != playbackHandler) {
            // removeCallbacksAndMessages(null) drops both the pending 4-second tasks and the tick,
            // so none of them touches views that are gone.
            playbackHandler.removeCallbacksAndMessages(null);
            playbackHandler = null;
        }
        isPlaying = false;
        // The map is torn down together with the view that holds it.
        mapManager.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // This and the following lifecycle callbacks pass each event on to MapManager, which needs
        // them to drive its map view.
        super.onLowMemory();
        mapManager.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @OnClick({R.id.play})
    public void onPlay(View view) {
        // Toggles playback.
        if (isPlaying) {
            setPlaying(false);
        } else {
            setPlaying(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapManager.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapManager.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before anything below reads the bound fields.
        ButterKnife.bind(this, view);

        markerIconUtil = new MarkerBitmapUtil();
        // init runs before onCreate, which receives the saved state.
        mapManager = new MapManager(getActivity());
        mapManager.init();
        mapManager.onCreate(savedInstanceState);

        // advances the playback by one position per second
        playbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (currentIndex == flyRecord.getPositionList().size() - 1) {
                    setPlaying(false);
                    return true;
                }
                mSeekBar.setProgress(currentIndex + 1);
                playbackHandler.sendEmptyMessageDelayed(0, 1000L);
                return false;
            }
        });
        // Recreated through the empty constructor, the fragment has no record: it closes as the
        // close button does, and posts nothing that would read the record.
        if (flyRecord == null) {
            onClose();
            return;
        }
        scheduleFirstPointFocus();
        scheduleInitialLoad();
    }


}
