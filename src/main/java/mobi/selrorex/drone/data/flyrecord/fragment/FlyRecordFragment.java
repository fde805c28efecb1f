/*
 * Replays one saved fly record on a map. When the view is created, the whole track is drawn as a
 * line and the first sample is shown; four seconds later the camera moves to the start and
 * playback begins. Playback is a Handler loop on the main thread: each message moves the seek bar
 * one step, the seek bar listener calls updatePosition to refresh the readouts and markers, and
 * the next message follows a second later until the last sample. Touching the seek bar, or
 * pressing play while playing, pauses playback. The map's lifecycle calls follow the fragment's.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import unnamed.CoordinateUtils;
import unnamed.GeoPoint;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;
import mobi.selrorex.drone.util.MapUtil;
import mobi.selrorex.drone.util.NumberFormatUtil;

public class FlyRecordFragment extends Fragment implements IRainbowMap.MapCallback {

    @BindView(R.id.play)
    ImageButton mPlayButton;

    @BindView(R.id.seek)
    SeekBar mSeekBar;

    @BindView(R.id.current)
    TextView mCurrentTv;

    @BindView(R.id.total)
    TextView mTotalTv;

    @BindView(R.id.mode_mane)
    TextView mModeName;

    @BindView(R.id.time)
    TextView mTimeTv;

    @BindView(R.id.hs_speed)
    TextView mHSpeedTv;

    @BindView(R.id.vs_speed)
    TextView mVSpeedTv;

    @BindView(R.id.altitude)
    TextView mAltitudeTv;

    @BindView(R.id.distance)
    TextView mDistanceTv;

    /**
     * Runs both the playback ticks (message 0) and the delayed start; it is created in
     * onViewCreated and cleared in onDestroy.
     */
    private Handler mHandler;

    private FlyRecord mFlyRecord;

    private BitmapManager mBitmapManager;

    private boolean isPlaying;

    /**
     * Index of the sample on screen; only updatePosition and a rewind change it, and playback
     * advances it by one each second.
     */
    private int mCurrent;

    /**
     * Home marker bitmap, built on first use and then reused.
     */
    private Bitmap mHomeBitmap;

    private float mMapDegrees;

    protected MapManager mMapManager;

    /**
     * Leaves mFlyRecord null, as when the fragment is recreated (rotation, process restore);
     * onViewCreated then closes the fragment, as it has no record to replay.
     */
    public FlyRecordFragment() {}

    /**
     * The record to replay is kept only in this field, not in the fragment's arguments.
     */
    public FlyRecordFragment(FlyRecord flyRecord) {
        mFlyRecord = flyRecord;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fly_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mBitmapManager = new BitmapManager();
        mMapManager = new MapManager(getActivity());
        // Recreated through the empty constructor, the fragment has no record: it closes as the
        // close button does, and the map, made for the lifecycle calls, is not loaded.
        if (mFlyRecord == null) {
            onClose();
            return;
        }
        mMapManager.init(true);
        mMapManager.onCreate(savedInstanceState);
        // Handler(Callback) without a Looper binds to the current thread's looper, here the main
        // thread, so the ticks can touch views.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // At the last index the loop ends. With 5 samples, mCurrent 4 stops playback and
                // onStartOrStop rewinds to 0.
                if (mCurrent == mFlyRecord.getPositionList().size() - 1) {
                    onStartOrStop(false);
                    return true;
                }
                // The index advances only through the seek bar: setProgress fires
                // onProgressChanged, which calls updatePosition and sets mCurrent.
                mSeekBar.setProgress(mCurrent + 1);
                mHandler.sendEmptyMessageDelayed(0, 1 * 1000);
                return false;
            }
        });

        initMap();
        initFlyRecord();
    }

    private void initMap() {
        // After 4 seconds, centres the camera on the first position and starts playback; this
        // is skipped when the position list is empty.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFlyRecord.getPositionList().isEmpty()) {
                    return;
                }
                // The camera uses the converted coordinate of the first sample, as the track line
                // does.
                mMapManager.camera2Position("firstpoint",
                        CoordinateUtils.toAmapCoordinate(getContext(), new GeoPoint(mFlyRecord.getPositionList().get(0).getLatitude(),
                                mFlyRecord.getPositionList().get(0).getLongitude()), "CoordinateConverter.CoordType.GPS"), true);

                if (!isPlaying) {
                    onStartOrStop(true);
                }
            }
        }, 4 * 1000);
    }

    private void initFlyRecord() {
        mModeName.setText(mFlyRecord.getAircraftMode());
        mTimeTv.setText(mFlyRecord.getTime());
        // The maximum equals the sample count, one past the last index. With 5 samples, progress 5
        // is ignored by updatePosition's range check.
        mSeekBar.setMax(mFlyRecord.getPositionList().size());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onStartOrStop(false);
            }

            // Empty, so playback stays paused after the user drags the bar.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        List<GeoPoint> locations = new ArrayList<>();
        for (FlyRecord.Position position : mFlyRecord.getPositionList()) {
            // The track line is drawn with converted coordinates. updatePosition places markers at
            // the stored coordinates, which the map converts for the aircraft and home markers.
            locations.add(CoordinateUtils.toAmapCoordinate(getContext(), new GeoPoint(position.getLatitude(), position.getLongitude()), "CoordinateConverter.CoordType.GPS"));
        }
        mMapManager.removeLine("home_aircraft");
        mMapManager.addLine("home_aircraft", locations);
        // Shows the first sample's readouts and markers before playback starts; an empty list
        // leaves them unset.
        updatePosition(0);
    }

    @OnClick(R.id.play)
    public void onPlay(View view) {
        if (isPlaying) {
            onStartOrStop(false);
        } else {
            onStartOrStop(true);
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        // Closes by popping the activity's fragment back stack; the close button and the
        // missing-record case both use it.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Starting sends a tick at once, so the first step happens without waiting a second. Stopping
     * removes pending ticks but not the delayed start runnable.
     */
    private void onStartOrStop(boolean isStart) {
        if (isStart) {
            mHandler.sendEmptyMessage(0);
            isPlaying = true;
            // The button shows the action a press would take: pause while playing, start while
            // paused.
            mPlayButton.setBackgroundResource(R.mipmap.ic_waypoint_pause);
        } else {
            mHandler.removeMessages(0);
            // At the end both mCurrent and the seek bar rewind, so the next play starts over.
            if (mCurrent >= mFlyRecord.getPositionList().size() - 1) {
                mCurrent = 0;
                mSeekBar.setProgress(0);
            }
            isPlaying = false;
            mPlayButton.setBackgroundResource(R.mipmap.ic_mission_start);
        }
    }

    private void updatePosition(int count) {
        // Out-of-range indices, including the seek bar maximum, change nothing.
        if (count >= mFlyRecord.getPositionList().size()) {
            return;
        }
        mCurrent = count;
        // Sample indexes are shown as seconds, matching the one-sample-per-second playback, so
        // index 75 reads "1:15".
        mCurrentTv.setText(formatTime(count));
        mTotalTv.setText(formatTime(mFlyRecord.getPositionList().size()));
        FlyRecord.Position position = mFlyRecord.getPositionList().get(count);
        mHSpeedTv.setText(NumberFormatUtil.format2One(position.getHs()) + "m/s");
        mVSpeedTv.setText(NumberFormatUtil.format2One(position.getVs()) + "m/s");
        mAltitudeTv.setText(NumberFormatUtil.format2One(position.getAltitude()) + "m");
        // Straight-line distance from the aircraft to this sample's home point.
        mDistanceTv.setText(getDistance(position));
        addAircraftMarker(position);
        addHomeMarker(position);
    }

    private String getDistance(FlyRecord.Position position) {
        return NumberFormatUtil.format2One(MapUtil.calculateLineDistance(new LatLng(position.getLatitude(), position.getLongitude()),
                new LatLng(position.getHomeLatitude(), position.getHomeLongitude()))) + "m";
    }

    private void addHomeMarker(FlyRecord.Position position) {
        if (mHomeBitmap == null) {
            // Made once with an "H" label and cached in mHomeBitmap; the home marker is added
            // again on every update under the same id.
            mHomeBitmap = mBitmapManager.obtainWayPointMarkerIcon("H", getContext(), "home_point_drawable");
        }
        mMapManager.addMarker("home_marker", new GeoPoint(position.getHomeLatitude(), position.getHomeLongitude()),
                mHomeBitmap, 0);
    }

    private void addAircraftMarker(FlyRecord.Position position) {

        // Decoded from resources on each update and scaled to a third of its size before use.
        Bitmap overlay = BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_aircraft);
        mMapManager.addMarker("aircraft", new GeoPoint(position.getLatitude(), position.getLongitude()),
                BitmapManager.scaleBitmap(overlay, 0.33333334F), position.getYaw());
    }

    @Override
    public void onMapOperate(String markerId, Object args) {

    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapManager.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks and the delayed start runnable are both removed, so neither runs against
        // destroyed views.
        mMapManager.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapManager.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map keep its own state across recreation; the record itself is not saved.
        mMapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onMarkerClick(String markerId) {

    }

    @Override
    public void onMarkerDrag(String markerId, GeoPoint latLng) {

    }

    @Override
    public void onMarkerDragEnd(String markerId, GeoPoint latLng) {

    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraDegreesChange() {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    /**
     * Splits seconds into minutes and zero-padded seconds, so 65 gives "1:05" and 600 gives
     * "10:00".
     */
    private String formatTime(int second) {
        int minute = second / 60;
        second = second % 60;
        if (second >= 0 && second < 10) {
            return minute + ":0" + second;
        } else {
            return minute + ":" + second;
        }
    }
}
