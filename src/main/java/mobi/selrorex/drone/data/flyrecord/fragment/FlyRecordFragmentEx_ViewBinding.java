/*
 * Connects FlyRecordFragmentEx's view fields and click handlers to the views of its layout. The
 * constructor finds each required view by id and stores it, cast to the right type, in the
 * fragment's field. It also attaches debounced click listeners that call the fragment's onPlay,
 * onClickShareFileBtn, onClose and onClick methods. Each clicked view is kept in a field so that
 * unbind can later detach its listener. unbind clears the fragment's view fields and these
 * listeners, and a second call throws.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class FlyRecordFragmentEx_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private FlyRecordFragmentEx target;
    /**
     * This and the following view fields are kept only so unbind can remove their click listeners.
     */
    private View playView;
    private View shareView;
    private View closeView;

    private View aircraftView;
    private View myHomeView;

    @UiThread
    public FlyRecordFragmentEx_ViewBinding(final FlyRecordFragmentEx target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout. The text names the field
        // and method for that error.
        View view = Utils.findRequiredView(source, R.id.play, "field 'mPlayButton' and method 'onPlay'");
        // The play view is both a field and a click target, so it is found once and then cast to
        // ImageButton.
        target.mPlayButton = Utils.castView(view, R.id.play, "field 'mPlayButton'", ImageButton.class);
        playView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPlay(clicked);
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeekBar'", SeekBar.class);
        target.mCurrentTv = Utils.findRequiredViewAsType(source, R.id.current, "field 'mCurrentTv'", TextView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotalTv'", TextView.class);
        target.mVSpeedTv = Utils.findRequiredViewAsType(source, R.id.vs_speed, "field 'mVSpeedTv'", TextView.class);
        target.mHSpeedTv = Utils.findRequiredViewAsType(source, R.id.hs_speed, "field 'mHSpeedTv'", TextView.class);
        target.mAltitudeTv = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'mAltitudeTv'", TextView.class);
        target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistanceTv'", TextView.class);
        target.mModeName = Utils.findRequiredViewAsType(source, R.id.mode_mane, "field 'mModeName'", TextView.class);
        // This id comes from a library's R class rather than the app's own.
        target.mTimeTv = Utils.findRequiredViewAsType(source, dji.ux.R.id.time, "field 'mTimeTv'", TextView.class);
        target.mYawTv = Utils.findRequiredViewAsType(source, R.id.yaw, "field 'mYawTv'", TextView.class);
        target.mGimbalPitchAngle = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_angle, "field 'mGimbalPitchAngle'", TextView.class);
        target.mRainbowModeTv = Utils.findRequiredViewAsType(source, R.id.rainbow_mode, "field 'mRainbowModeTv'", TextView.class);
        // The share, close, aircraft and my_home views are only click targets and get no fragment
        // field.
        view = Utils.findRequiredView(source, R.id.file_share_btn, "method 'onClickShareFileBtn'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShareFileBtn(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClose();
            }
        });
        // The aircraft and my_home views both call onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.aircraft, "method 'onClick'");
        aircraftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_home, "method 'onClick'");
        myHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and cleared before the fields are reset, so a second call sees null
        // and throws IllegalStateException.
        FlyRecordFragmentEx target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mPlayButton = null;
        target.mSeekBar = null;
        target.mCurrentTv = null;
        target.mTotalTv = null;
        target.mVSpeedTv = null;
        target.mHSpeedTv = null;
        target.mAltitudeTv = null;
        target.mDistanceTv = null;
        target.mModeName = null;
        target.mTimeTv = null;
        target.mYawTv = null;
        target.mGimbalPitchAngle = null;
        target.mRainbowModeTv = null;
        // Removing the listeners stops the views from calling into the fragment once it is
        // unbound.
        this.playView.setOnClickListener(null);
        this.playView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.aircraftView.setOnClickListener(null);
        this.aircraftView = null;
        this.myHomeView.setOnClickListener(null);
        this.myHomeView = null;
    }
}
