/*
 * Gives typed access to the views of the fragment_fly_record layout. inflate builds the view tree
 * and passes its root to the private constructor. The constructor looks up each child by id
 * through FlyRecordListBinding.require and keeps it in a final field, so a missing view fails when
 * the binding is built rather than when a field is first used. Callers then read the public fields
 * directly, and getRoot returns the inflated root.
 */
package unnamed;

import static unnamed.FlyRecordListBinding.require;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

/**
 * Binds the fly record playback layout: the map, the playback bar and the state of the
 * position shown.
 */
public final class FlyRecordBinding implements ViewBinding {
    private final View rootView;
    public final View backButton;
    public final View shareButton;
    public final View locateButton;
    public final View locateHomeButton;
    public final ImageButton playButton;
    public final SeekBar progressSeekBar;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public final TextView timeText;
    public final TextView aircraftModeText;
    public final TextView altitudeText;
    public final TextView homeDistanceText;
    public final TextView horizontalSpeedText;
    public final TextView verticalSpeedText;
    public final TextView yawText;
    public final TextView gimbalPitchText;
    public final TextView flightModeText;
    public final TextView actionText;
    public final TextView cameraModeText;
    public final TextView sportModeText;

    /**
     * Each require call searches the descendants of rootView. If no view has the id, it throws
     * NullPointerException naming that id's resource. require is generic, so the type check
     * happens at each assignment: a view of the wrong type for an ImageButton, SeekBar or TextView
     * field throws ClassCastException here.
     */
    private FlyRecordBinding(View rootView) {
        this.rootView = rootView;
        // Field names differ from the ids: backButton is the view with id close, locateButton is
        // aircraft and locateHomeButton is my_home.
        backButton = require(rootView, R.id.close);
        shareButton = require(rootView, R.id.file_share_btn);
        locateButton = require(rootView, R.id.aircraft);
        locateHomeButton = require(rootView, R.id.my_home);
        playButton = require(rootView, R.id.play);
        progressSeekBar = require(rootView, R.id.seek);
        currentTimeText = require(rootView, R.id.current);
        totalTimeText = require(rootView, R.id.total);
        timeText = require(rootView, R.id.time);
        aircraftModeText = require(rootView, R.id.mode_mane);
        altitudeText = require(rootView, R.id.altitude);
        homeDistanceText = require(rootView, R.id.distance);
        horizontalSpeedText = require(rootView, R.id.hs_speed);
        verticalSpeedText = require(rootView, R.id.vs_speed);
        yawText = require(rootView, R.id.yaw);
        gimbalPitchText = require(rootView, R.id.gimbal_pitch_angle);
        flightModeText = require(rootView, R.id.rainbow_mode);
        actionText = require(rootView, R.id.fly_record_action);
        cameraModeText = require(rootView, R.id.fly_record_camera_mode);
        sportModeText = require(rootView, R.id.fly_record_sport_mode);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with attachToParent false, so the root gets layout params from parent
     * without being added to it, and is then added only when asked. parent may be null only when
     * attachToParent is false, because addView is called on it.
     */
    public static FlyRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_fly_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new FlyRecordBinding(view);
    }
}
