/*
 * Shows a dialog where the user picks a distance and an altitude for drawing a waypoint path,
 * using two seek bars, each paired with plus and minus buttons and a text readout. Button clicks
 * and the hold-to-repeat handler all funnel into onClick, which moves a seek bar; the bar's change
 * listener then stores the value and updates its text. Confirm passes both values to the callback
 * and close reports a cancel; either then dismisses, which drops the callback.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.view.OnRepeatListener;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * @description 画航线的弹框
 */

public class DrawPathWayPointDialog extends BaseDialog implements OnRepeatListener {
    @BindView(R.id.tv_distance)
    TextView mDistanceTv;
    @BindView(R.id.seek_distance)
    SeekBar mDistanceSeek;
    @BindView(R.id.tv_altitude)
    TextView mAltitudeTv;
    @BindView(R.id.seek_altitude)
    SeekBar mAltitudeSeek;
    @BindView(R.id.add)
    RepeatButton mAdd;
    @BindView(R.id.subtract)
    RepeatButton mSubtract;
    @BindView(R.id.add_altitude)
    RepeatButton mAddAltitude;
    @BindView(R.id.subtract_altitude)
    RepeatButton mSubtractAltitude;


    /**
     * Kept from the constructor because init inflates the layout with it.
     */
    private Context mContext;

    private IDrawPathDialogCallback mCallback;

    /**
     * Distance and altitude mirror their seek bars and are what onMakeSureWayPoint receives;
     * distance stays 0 until its bar first changes, and after that the listener only stores values
     * of 3 or more.
     */
    private int distance = 0;
    private int altitude = 30;


    public DrawPathWayPointDialog(Context context) {
        this(context, null);
    }

    public DrawPathWayPointDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DrawPathWayPointDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void init() {
        // Binding must follow inflation, because the bound views live in the inflated layout; the
        // bound fields are null before this.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_draw_path, this);
        ButterKnife.bind(this, view);
        // Readouts and bars are seeded before any listener is attached, so these calls never reach
        // the listeners below.
        mDistanceTv.setText(String.valueOf(distance));
        mDistanceSeek.setProgress(distance);
        mAltitudeTv.setText(String.valueOf(altitude));
        mAltitudeSeek.setProgress(altitude);

        mAdd.setOnRepeatListener(this);
        mSubtract.setOnRepeatListener(this);
        mAddAltitude.setOnRepeatListener(this);
        mSubtractAltitude.setOnRepeatListener(this);

        mDistanceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress under 3 is pushed back to 3, which re-enters this listener with 3 and
                // stores that; the low value is never stored. Example: dragging to 1 sets 3, so
                // distance becomes 3.
                if (progress < 3) {
                    mDistanceSeek.setProgress(3);
                } else {
                    distance = progress;
                    mDistanceTv.setText(String.valueOf(distance));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mAltitudeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Altitude takes any progress the bar allows; the range is the bar's own.
                altitude = progress;
                mAltitudeTv.setText(String.valueOf(altitude));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setCallback(IDrawPathDialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void dismiss() {
        // The callback is cleared once the dialog closes, so onClick calls it before dismiss in
        // both the close and the confirm branch.
        super.dismiss();
        if (mCallback != null) {
            mCallback = null;
        }
    }

    @Override
    public void onRepeat(RepeatButton repeatButton) {
        onClick(repeatButton);
    }

    @Override
    public void onRepeatStart(RepeatButton repeatButton) {

    }

    @Override
    public void onRepeatStop(RepeatButton repeatButton) {

    }

    @OnClick({R.id.close,
            R.id.ok_button,
            R.id.subtract,
            R.id.add,
            R.id.subtract_altitude,
            R.id.add_altitude})
    public void onClick(View v) {
        // Reached from the debounced click listeners and directly from onRepeat.
        switch (v.getId()) {
            case R.id.close:
                if (mCallback != null) {
                    mCallback.onCancelWayPoint();
                }
                dismiss();
                break;
            case R.id.ok_button:
                if (mCallback != null) {
                    mCallback.onMakeSureWayPoint(distance, altitude);
                }
                dismiss();
                break;
            case R.id.add_altitude:
                // SeekBar clamps setProgress to its range, so stepping past either end leaves
                // altitude unchanged.
                mAltitudeSeek.setProgress(mAltitudeSeek.getProgress() + 1);
                break;
            case R.id.subtract_altitude:
                mAltitudeSeek.setProgress(mAltitudeSeek.getProgress() - 1);
                break;
            case R.id.subtract:
                // Above 3 it steps down by one; at 3 it sets 0, which the distance listener turns
                // back into 3. Example: 4 becomes 3, then 3 stays 3.
                if (mDistanceSeek.getProgress() > 3) {
                    mDistanceSeek.setProgress(mDistanceSeek.getProgress() - 1);
                } else {
                    mDistanceSeek.setProgress(0);
                }
                break;
            case R.id.add:
                // Below 3 it jumps straight to 3, so the first press from the initial 0 lands on
                // 3; otherwise it steps up by one.
                if (mDistanceSeek.getProgress() < 3) {
                    mDistanceSeek.setProgress(3);
                } else {
                    mDistanceSeek.setProgress(mDistanceSeek.getProgress() + 1);
                }
                break;
            default:

                break;
        }
    }
}
