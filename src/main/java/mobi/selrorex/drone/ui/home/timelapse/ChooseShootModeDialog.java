/*
 * Time-lapse shoot mode picker shown as an overlay view. show() inflates and binds its layout,
 * then adds itself to the inherited root view, filling it and centred. A tap on one of four cards
 * reports the matching TimeLapseMode.ShootMode through the registered callback, and the close
 * button reports null. setCallback must be called before any tap, since onClick calls the callback
 * without a null check.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.BaseDialog;

public class ChooseShootModeDialog extends BaseDialog {

    @BindView(R.id.free_card)
    LinearLayout mFreeCard;

    @BindView(R.id.specify_direction_card)
    LinearLayout mSpecifyDirectionCard;

    @BindView(R.id.waypoint_card)
    LinearLayout mWaypointCard;

    @BindView(R.id.surround_card)
    LinearLayout mSurroundCard;

    /**
     * Receiver of the chosen mode. It stays null until setCallback is called.
     */
    private ShootModeCallback mCallback;

    public interface ShootModeCallback{
        void onShootModeChosen(TimeLapseMode.ShootMode shootMode);
    }

    public ChooseShootModeDialog(Context context) {
        super(context);
    }

    public ChooseShootModeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseShootModeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Inflating with this as the parent attaches the layout's views to this dialog. Binding
        // then fills the four card fields and wires their clicks, and the close button's, to
        // onClick.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_time_lapse_mode, this));
    }

    @OnClick({R.id.waypoint_card,
            R.id.free_card,
            R.id.specify_direction_card,
            R.id.surround_card,
            R.id.close_choose_btn})
    public void onClick(View view) {
        // For example, a tap on surround_card calls onShootModeChosen(Surround). Ids not listed
        // fall to default and report nothing.
        switch (view.getId()) {
            case R.id.close_choose_btn:
                mCallback.onShootModeChosen(null);
                break;
            case R.id.free_card:
                mCallback.onShootModeChosen(TimeLapseMode.ShootMode.Free);
                break;
            case R.id.specify_direction_card:
                mCallback.onShootModeChosen(TimeLapseMode.ShootMode.SpecifyDirection);
                break;
            case R.id.waypoint_card:
                mCallback.onShootModeChosen(TimeLapseMode.ShootMode.Waypoint);
                break;
            case R.id.surround_card:
                mCallback.onShootModeChosen(TimeLapseMode.ShootMode.Surround);
                break;
            default:
                break;
        }
    }

    public void setCallback(ShootModeCallback callback) {
        mCallback = callback;
    }

    /**
     * init runs on every call to show. MATCH_PARENT in both directions with CENTER_IN_PARENT
     * covers the whole of mRootView, but these rules take effect only when mRootView is a
     * RelativeLayout. mIsShow is set only after the view has been added.
     */
    @Override
    public void show() {
        init();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(this, params);
        mIsShow = true;
    }
}
