/*
 * Dialog for editing one camera focus point's altitude and for stepping between points of a shared
 * map keyed by marker name. setCameraMap must come before setMarkerName, which looks the point up,
 * and both must come before init, which reads that point to fill the name and altitude views.
 * Altitude edits are written straight into the shared CameraFocusPoint object, while selection
 * changes, altitude releases and deletion go out through ICameraPointCallback. Positions are
 * 1-based and are converted to and from marker names by WayPointUtil.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.view.OnRepeatListener;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.util.UnitUtil;
import mobi.selrorex.drone.util.WayPointUtil;

public class CameraPointDialog extends BaseDialog implements OnRepeatListener {
    @BindView(R.id.camera_name)
    TextView mCameraName;

    @BindView(R.id.tv_altitude)
    TextView mAltitude;

    @BindView(R.id.seek_altitude)
    AppCompatSeekBar mAltitudeSeek;

    @BindView(R.id.subtract)
    RepeatButton mSubtractButton;

    @BindView(R.id.add)
    RepeatButton mAddButton;

    @BindView(R.id.previous)
    View mPreviousButton;

    @BindView(R.id.next)
    View mNextButton;

    /**
     * This map is shared with the caller; dismiss drops the reference but leaves the map's
     * contents as they are.
     */
    private Map<String, CameraFocusPoint> mCameraMap;
    private CameraFocusPoint mPositionCameraPoint;
    private String mMarkerName;

    private ICameraPointCallback mCallback;

    public CameraPointDialog(Context context) {
        this(context, null);
    }

    public CameraPointDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CameraPointDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCameraMap(Map<String, CameraFocusPoint> cameraMap) {
        mCameraMap = cameraMap;
    }

    public void setMarkerName(String markerName) {
        mMarkerName = markerName;
        // Throws NullPointerException if setCameraMap has not run yet, and a name missing from the
        // map leaves mPositionCameraPoint null.
        mPositionCameraPoint = mCameraMap.get(mMarkerName);
    }

    public void setCallback(ICameraPointCallback callback) {
        mCallback = callback;
    }

    @OnClick(value = {R.id.previous, R.id.next, R.id.subtract, R.id.add, R.id.delete, R.id.close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Steps by 1 up to the seek bar maximum and stores the value in the point; only
                // the seek bar release handler calls onCameraPointAltitudeChange.
                if (mAltitudeSeek.getProgress() < mAltitudeSeek.getMax()) {
                    mAltitudeSeek.setProgress(mAltitudeSeek.getProgress() + 1);
                    updateAltitude(mAltitudeSeek.getProgress());
                    mPositionCameraPoint.altitude = mAltitudeSeek.getProgress();
                }
                break;
            case R.id.subtract:
                // The buttons stop at 1, so from 2 one subtract gives 1 and further presses do
                // nothing.
                if (mAltitudeSeek.getProgress() > 1) {
                    mAltitudeSeek.setProgress(mAltitudeSeek.getProgress() - 1);
                    updateAltitude(mAltitudeSeek.getProgress());
                    mPositionCameraPoint.altitude = mAltitudeSeek.getProgress();
                }
                break;
            case R.id.delete:
                if (mCallback != null) {
                    mCallback.onCameraPointDelete(mMarkerName);
                }
                break;
            case R.id.previous:
                // Previous stops at position 1; for example, from position 3 it loads the marker
                // at position 2 and refreshes the views.
                int position = WayPointUtil.getPositionByMarkerName(mMarkerName);
                if (position > 1) {
                    mMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position - 1, 1);
                    mPositionCameraPoint = mCameraMap.get(mMarkerName);
                    update();
                }
                break;
            case R.id.next:
                position = WayPointUtil.getPositionByMarkerName(mMarkerName);
                // Next stops when the position equals the map size, so with 4 points position 4 is
                // the last.
                if (position < mCameraMap.size()) {
                    mMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position + 1, 1);
                    mPositionCameraPoint = mCameraMap.get(mMarkerName);
                    update();
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Notifies the callback first, then shows the marker name (init shows the point's title
     * instead) and the new point's altitude.
     */
    private void update() {
        if (mCallback != null) {
            mCallback.onCameraPointSelectChange(mMarkerName);
        }

        mCameraName.setText(mMarkerName);
        updateAltitude(mPositionCameraPoint.altitude);
        mAltitudeSeek.setProgress(mPositionCameraPoint.altitude);
        setupButtonState();
    }

    /**
     * Greys out next at the last position and previous at position 1, using the same bounds that
     * onClick checks.
     */
    private void setupButtonState() {
        int position = WayPointUtil.getPositionByMarkerName(mMarkerName);
        if (position == mCameraMap.size()) {
            mNextButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            mNextButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_color));
        }

        if (position == 1) {
            mPreviousButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            mPreviousButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_color));
        }
    }

    @Override
    public void init() {
        // Inflates the layout into this dialog and binds the annotated fields, which must happen
        // before any view below is used.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_camera_point, this));

        mCameraName.setText(mPositionCameraPoint.title);
        updateAltitude(mPositionCameraPoint.altitude);

        mAltitudeSeek.setProgress(mPositionCameraPoint.altitude);
        mAltitudeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAltitude(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Dragging only refreshes the label; the altitude is saved and the callback told only
            // when the touch ends.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateAltitude(seekBar.getProgress());
                mPositionCameraPoint.altitude = seekBar.getProgress();
                if (mCallback != null) {
                    mCallback.onCameraPointAltitudeChange(mMarkerName);
                }
            }
        });

        // Repeated firing from a held add or subtract button reaches onRepeat, which runs the same
        // bounded onClick step.
        mAddButton.setOnRepeatListener(this);
        mSubtractButton.setOnRepeatListener(this);
        setupButtonState();
    }

    private void updateAltitude(int meter) {
        if(UnitUtil.INSTANCE.isBritishUnit()){
           // The int cast truncates feet, so a converted 32.8 shows as 32, while the stored
           // altitude stays in meters.
           int ft = (int)UnitUtil.INSTANCE.meter2Ft(meter);
            mAltitude.setText(ft + mContext.getResources().getString(R.string.ft_unit));
        }else{
            mAltitude.setText(meter + mContext.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * Clears the callback, map and name after the base dismiss, so a reused dialog needs
     * setCameraMap and setMarkerName again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mCallback = null;
        mCameraMap = null;
        mMarkerName = null;
    }


    @Override
    public void onRepeat(RepeatButton repeatView) {
        onClick(repeatView);
    }

    @Override
    public void onRepeatStart(RepeatButton repeatView) {

    }

    @Override
    public void onRepeatStop(RepeatButton repeatView) {

    }
}
