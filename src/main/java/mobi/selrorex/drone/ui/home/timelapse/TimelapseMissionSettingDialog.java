/*
 * Adds a video clarity choice to the mission setting dialog. init shows the clarity row and
 * listens to a three-item spinner, maps positions 0, 1 and 2 to HIGH, MEDIUM and LOW, keeps that
 * value and passes it to the registered callback. setClarity goes the other way and selects the
 * spinner item for a value. init needs the spinner field already filled by view binding, since it
 * calls it directly.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.waypoint.MissionSettingDialog;

public class TimelapseMissionSettingDialog extends MissionSettingDialog {

    @BindView(R.id.spinner_video_clarity)
    Spinner mVidoeClaritySpinner;

    enum VideoClarity {
        HIGH, MEDIUM, LOW
    }

    private VideoClarity mClarity;

    public TimelapseMissionSettingDialog(Context context) {
        super(context);
    }

    public TimelapseMissionSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelapseMissionSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        super.init();

        mVideoClarity.setVisibility(VISIBLE);
        mVidoeClaritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                // Positions follow the spinner's item order. Any other position keeps the previous
                // clarity, and that value is still reported.
                if (position == 0) {
                    mClarity = VideoClarity.HIGH;
                } else if (position == 1) {
                    mClarity = VideoClarity.MEDIUM;
                } else if (position == 2) {
                    mClarity = VideoClarity.LOW;
                }
                // The callback is optional; with none set, the selection is only stored.
                if (mVideoClarityCallback != null) {
                    mVideoClarityCallback.onVideoClarityChange(mClarity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Any value other than HIGH or MEDIUM, null included, selects position 2. A changed selection
     * can fire onItemSelected, which then reports the clarity to the callback.
     */
    public void setClarity(VideoClarity clarity) {
        this.mClarity = clarity;
        if (mClarity == VideoClarity.HIGH) {
            mVidoeClaritySpinner.setSelection(0);
        } else if (mClarity == VideoClarity.MEDIUM) {
            mVidoeClaritySpinner.setSelection(1);
        } else {
            mVidoeClaritySpinner.setSelection(2);
        }
    }

    interface VideoClarityCallback {
        void onVideoClarityChange(VideoClarity clarity);
    }

    private VideoClarityCallback mVideoClarityCallback;

    public void setVideoClarityCallback(VideoClarityCallback videoClarityCallback) {
        this.mVideoClarityCallback = videoClarityCallback;
    }
}
