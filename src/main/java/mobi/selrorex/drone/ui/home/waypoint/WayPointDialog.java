/*
 * Shows and edits one waypoint of a mission. The waypoints live in a map from marker name to
 * RainbowWayPoint that the caller shares with this dialog. The dialog edits the waypoint's
 * altitude, its camera point, its corner radius on curved routes and its list of actions. Call the
 * setters before init: setWaypointMap before setMarkerName, because setMarkerName looks the
 * waypoint up, and setCameraMap and setCallback before init builds the views. Each edit writes
 * straight into the waypoint object in the map and then tells the IWaypointCallback. Previous and
 * next switch the dialog to the neighbouring 1-based position and rebuild every view through
 * update.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.dialog.IDialog;
import mobi.selrorex.drone.ui.home.view.OnRepeatListener;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.util.SharedPreUtil;
import mobi.selrorex.drone.util.UnitUtil;
import mobi.selrorex.drone.util.WayPointUtil;
import mobi.selrorex.drone.util.WaypointTurnModeUtil;

/**
 * Implements OnRepeatListener so that holding an add or subtract button replays onClick over and
 * over.
 */
public class WayPointDialog extends BaseDialog implements OnRepeatListener, IDialog {
    @BindView(R.id.subtract)
    RepeatButton mSubtractButton;
    @BindView(R.id.add)
    RepeatButton mAddButton;
    @BindView(R.id.subtract_curve)
    RepeatButton mCurveSubtract;
    @BindView(R.id.add_curve)
    RepeatButton mCurveAdd;
    @BindView(R.id.seek_altitude)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.tv_altitude)
    TextView mAltitude;
    @BindView(R.id.next)
    View mNextButton;
    @BindView(R.id.camera_spinner)
    Spinner mCameraSpinner;
    @BindView(R.id.waypoint_name)
    TextView mTitle;
    @BindView(R.id.action_layout)
    LinearLayout mActionLayout;
    @BindView(R.id.seek_curve)
    AppCompatSeekBar mCurveSeekBar;
    @BindView(R.id.tv_curve)
    TextView mCurveTv;
    @BindView(R.id.curve_layout)
    LinearLayout mCurveLayout;
    /**
     * Key in mWaypointMap of the waypoint on screen; previous and next change it.
     */
    private String mMarkerName;
    private IWaypointCallback mCallback;
    private Map<String, CameraFocusPoint> mCameraMap;
    /**
     * Shared with the caller, so edits to its values are seen outside the dialog.
     */
    private Map<String, RainbowWayPoint> mWaypointMap;
    /**
     * The corner radius controls appear only when this is true and the waypoint is neither the
     * first nor the last.
     */
    private boolean mIsCurve = false;

    /**
     * The value of mWaypointMap at mMarkerName; setMarkerName and getPositionWaypoint keep the two
     * in step.
     */
    private RainbowWayPoint mPositionWaypoint;

    public WayPointDialog(Context context) {
        this(context, null);
    }

    public WayPointDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WayPointDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaypointMap(Map<String, RainbowWayPoint> waypointMap) {
        mWaypointMap = waypointMap;
    }

    public void setMarkerName(String markerName) {
        mMarkerName = markerName;
        // Needs setWaypointMap to have run first; with a null map this get throws a
        // NullPointerException.
        mPositionWaypoint = mWaypointMap.get(mMarkerName);
    }

    public void setIsCurve(boolean isCurve) {
        mIsCurve = isCurve;
    }

    public void setCallback(IWaypointCallback callback) {
        mCallback = callback;
    }

    public void setCameraMap(Map<String, CameraFocusPoint> cameraMap) {
        mCameraMap = cameraMap;
    }

    @Override
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_waypoint, this);
        ButterKnife.bind(this, view);
        mTitle.setText(mMarkerName);
        // The label shows the altitude in the unit the user chose, while the bar always works in
        // whole meters.
        updateAltitude((int) mPositionWaypoint.getWaypoint().altitude);
        // The altitude seek bar is offset by 100 so that negative altitudes can be selected
        mSeekBar.setProgress((int) mPositionWaypoint.getWaypoint().altitude + 100);
        // The setProgress call above runs before this listener is attached, so opening the dialog
        // neither writes back nor calls the callback.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to meters: progress 130 gives 30 m and progress 100 gives 0
                // m. A setProgress from the add or subtract buttons or from update also lands
                // here. Each time it writes the altitude, saves it as a preference and notifies
                // the callback.
                updateAltitude(progress - 100);
                mPositionWaypoint.getWaypoint().altitude = seekBar.getProgress() - 100;
                SharedPreUtil.saveFloat("waypoint_altitude", seekBar.getProgress() - 100);
                mCallback.onWaypointAltitudeChange(mMarkerName);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final value again when the user lets go of the bar.
                updateAltitude(seekBar.getProgress() - 100);
                mPositionWaypoint.getWaypoint().altitude = seekBar.getProgress() - 100;
                SharedPreUtil.saveFloat("waypoint_altitude", seekBar.getProgress() - 100);
                mCallback.onWaypointAltitudeChange(mMarkerName);
            }
        });
        setupCameraSpinner();
        // Holding any of these four buttons calls onRepeat, which forwards to onClick.
        mSubtractButton.setOnRepeatListener(this);
        mAddButton.setOnRepeatListener(this);
        mCurveSubtract.setOnRepeatListener(this);
        mCurveAdd.setOnRepeatListener(this);
        setupNextButton();
        // A null action list simply shows no action rows.
        if (mPositionWaypoint.getWaypoint().waypointActions != null) {
            for (WaypointAction action : mPositionWaypoint.getWaypoint().waypointActions) {
                setupActionView(action);
            }
        }
        // Positions are 1-based. The first and last waypoints have a neighbour on only one side,
        // so they get no corner radius.
        int position = WayPointUtil.getPositionByMarkerName(mMarkerName);
        if (mIsCurve && position != 1 && position != mWaypointMap.size()) {
            mCurveLayout.setVisibility(View.VISIBLE);
            // The radius is cut to whole meters for both the label and the bar.
            mCurveTv.setText((int) mPositionWaypoint.getWaypoint().cornerRadiusInMeters + "");
            mCurveSeekBar.setProgress((int) mPositionWaypoint.getWaypoint().cornerRadiusInMeters);
            String preMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position - 1, 0);
            String nextMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position + 1, 0);
            // The bar's maximum comes from this waypoint together with the waypoints at position -
            // 1 and position + 1.
            mCurveSeekBar.setMax(WaypointTurnModeUtil.INSTANCE.calculateMaxRadius(mWaypointMap.get(mMarkerName),
                    mWaypointMap.get(preMarkerName), mWaypointMap.get(nextMarkerName)));
            mCurveSeekBar.setOnSeekBarChangeListener(mCurveListener);
        } else {
            mCurveLayout.setVisibility(View.GONE);
            // Removing the listener keeps the hidden bar from changing the radius.
            mCurveSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    /**
     * Acts only when the user releases the bar. The label and the waypoint are not updated while
     * dragging, and a setProgress call from code never writes through this listener.
     */
    private SeekBar.OnSeekBarChangeListener mCurveListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mCurveTv.setText(seekBar.getProgress() + "");
            int position = WayPointUtil.getPositionByMarkerName(mMarkerName);
            // Checks again that the waypoint has both neighbours before it stores the radius.
            if (!mIsCurve || position == 1 || position == mWaypointMap.size()) {
                return;
            }
            mPositionWaypoint.getWaypoint().cornerRadiusInMeters = seekBar.getProgress();
            mCallback.onCurveSizeChange(mMarkerName);
        }
    };

    /**
     * Fills the camera spinner with the labels "1" to "n", one for each entry of mCameraMap; with
     * three entries it shows "1", "2", "3". Spinner index = camera point - 1.
     */
    private void setupCameraSpinner() {
        List<String> cameraList = new LinkedList<>();
        // The index grows inside add, so each pass adds the next label once and the loop ends
        // after mCameraMap.size() labels.
        for (int index = 0; index < mCameraMap.size(); ) {
            cameraList.add(String.valueOf(++index));
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, cameraList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCameraSpinner.setAdapter(spinnerAdapter);
        mCameraSpinner.setSelection(mPositionWaypoint.getCameraPoint() - 1);
        mCameraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                // A Spinner also reports its first selection. If the chosen entry is already this
                // waypoint's camera point, nothing is sent.
                if (mPositionWaypoint.getCameraPoint() == position + 1) {
                    return;
                }
                // The chosen index becomes the 1-based position position + 1. Its marker name,
                // fetched with mode 1, goes to the callback.
                mCallback.onCameraPointChange(mMarkerName,
                        WayPointUtil.getMarkerNameByPosition(mContext, position + 1, 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Drops every reference after closing. The setters must run again before init if the view is
     * shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mCallback = null;
        mCameraMap = null;
        mWaypointMap = null;
        mPositionWaypoint = null;
    }

    /**
     * Called both by real clicks and by onRepeat while a RepeatButton is held.
     */
    @OnClick({R.id.close, R.id.subtract, R.id.add, R.id.delete, R.id.next, R.id.previous, R.id.add_action,
            R.id.subtract_curve, R.id.add_curve})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.add_curve:
                // setProgress clamps the value to 0..max, and the clamped progress is what gets
                // stored. With a maximum of 20, pressing add at 20 stores 20 again.
                mCurveSeekBar.setProgress(mCurveSeekBar.getProgress() + 1);
                mCurveTv.setText(mCurveSeekBar.getProgress() + "");
                mPositionWaypoint.getWaypoint().cornerRadiusInMeters = mCurveSeekBar.getProgress();
                mCallback.onCurveSizeChange(mMarkerName);
                break;
            case R.id.subtract_curve:
                mCurveSeekBar.setProgress(mCurveSeekBar.getProgress() - 1);
                mCurveTv.setText(mCurveSeekBar.getProgress() + "");
                mPositionWaypoint.getWaypoint().cornerRadiusInMeters = mCurveSeekBar.getProgress();
                mCallback.onCurveSizeChange(mMarkerName);
                mCallback.onCurveSizeChange(mMarkerName);
                break;
            case R.id.subtract:
                // These two buttons only move the bar. The bar's listener writes the altitude and
                // notifies the callback.
                if (mSeekBar.getProgress() > 1) {
                    mSeekBar.setProgress(mSeekBar.getProgress() - 1);
                }
                break;
            case R.id.add:
                // At the top of the bar nothing happens. Otherwise, for example, progress 99
                // becomes 100, which is 0 m.
                if (mSeekBar.getProgress() < mSeekBar.getMax()) {
                    mSeekBar.setProgress(mSeekBar.getProgress() + 1);
                }
                break;
            case R.id.next:
                // Valid positions run from 1 to the map size, so next stops at the last waypoint.
                if (mPositionWaypoint.getPosition() < mWaypointMap.size()) {
                    // Switches mPositionWaypoint and mMarkerName to the waypoint at the next
                    // position, then redraws the dialog for it.
                    getPositionWaypoint(getPosition() + 1);
                    update();
                }
                break;
            case R.id.previous:
                if (mPositionWaypoint.getPosition() > 1) {
                    getPositionWaypoint(getPosition() - 1);
                    update();
                } else {
                    // On the first waypoint, previous opens the mission setting dialog instead.
                    mCallback.showMissionSettingDialog();
                }
                break;
            case R.id.delete:
                // The callback handles the delete; this dialog does not remove the map entry.
                mCallback.onWaypointDelete(mMarkerName, getPosition());
                break;
            case R.id.add_action:
                // Allows at most 15 actions per waypoint and shows a toast once the limit is
                // reached. Here the action list must not be null.
                if (mPositionWaypoint.getWaypoint().waypointActions.size() >= 15) {
                    Toast.makeText(getContext(), R.string.max_waypoint_action, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new action starts as STAY with parameter 0. It is added to the waypoint's list
                // and gets its own row.
                WaypointAction waypointAction = new WaypointAction(WaypointActionType.STAY,
                        0);
                mPositionWaypoint.getWaypoint().waypointActions.add(waypointAction);
                setupActionView(waypointAction);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every view for the waypoint now held in mPositionWaypoint. It runs after previous,
     * after next and after an action is deleted.
     */
    private void update() {
        if (mCallback != null)
            mCallback.onWaypointSelectChange(mMarkerName);
        mTitle.setText(mMarkerName);
        mAltitude.setText(mPositionWaypoint.getWaypoint().altitude + "");
        updateAltitude((int) mPositionWaypoint.getWaypoint().altitude);
        mSeekBar.setProgress((int) mPositionWaypoint.getWaypoint().altitude + 100);
        mCameraSpinner.setSelection(mPositionWaypoint.getCameraPoint() - 1);
        setupNextButton();
        // Clears the old rows first so that the actions are not shown twice.
        mActionLayout.removeAllViews();
        if (mPositionWaypoint.getWaypoint().waypointActions != null) {
            for (WaypointAction action : mPositionWaypoint.getWaypoint().waypointActions) {
                setupActionView(action);
            }
        }
        int position = WayPointUtil.getPositionByMarkerName(mMarkerName);
        if (mIsCurve && position != 1 && position != mWaypointMap.size()) {
            mCurveLayout.setVisibility(View.VISIBLE);
            String preMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position - 1, 0);
            String nextMarkerName = WayPointUtil.getMarkerNameByPosition(mContext, position + 1, 0);
            // Here the maximum is set before the progress, so the stored radius is clamped against
            // this waypoint's own limit.
            mCurveSeekBar.setMax(WaypointTurnModeUtil.INSTANCE.calculateMaxRadius(mWaypointMap.get(mMarkerName),
                    mWaypointMap.get(preMarkerName), mWaypointMap.get(nextMarkerName)));
            mCurveTv.setText((int) mPositionWaypoint.getWaypoint().cornerRadiusInMeters + "");
            mCurveSeekBar.setProgress((int) mPositionWaypoint.getWaypoint().cornerRadiusInMeters);
            mCurveSeekBar.setOnSeekBarChangeListener(mCurveListener);
            // Tells the caller the curve size so the route can be redrawn for the new waypoint.
            mCallback.onCurveSizeChange(mMarkerName);
        } else {
            mCurveLayout.setVisibility(View.GONE);
            mCurveSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    /**
     * Takes the altitude in meters. With British units the label shows the value converted to feet
     * and cut to a whole number.
     */
    private void updateAltitude(int altitude) {
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            int value = (int) UnitUtil.INSTANCE.meter2Ft(altitude);
            mAltitude.setText(value + mContext.getResources().getString(R.string.ft_unit));
        } else {
            mAltitude.setText(altitude + mContext.getResources().getString(R.string.meter_unit));
        }

    }

    /**
     * Shades the next button as not pressable when the waypoint is the last one.
     */
    private void setupNextButton() {
        if (WayPointUtil.getPositionByMarkerName(mMarkerName) == mWaypointMap.size()) {
            mNextButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            mNextButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_color));
        }
    }

    /**
     * Scans the map for the entry with this position. If none matches, the current waypoint and
     * name stay as they are.
     */
    private void getPositionWaypoint(int position) {
        for (Map.Entry<String, RainbowWayPoint> entry : mWaypointMap.entrySet()) {
            if (entry.getValue().getPosition() == position) {
                mPositionWaypoint = entry.getValue();
                mMarkerName = entry.getKey();
                break;
            }
        }
    }

    /**
     * Adds one row bound to this action object. The spinner, the parameter box and the delete
     * button all change that object in the waypoint's list directly.
     */
    private void setupActionView(WaypointAction waypointAction) {
        View actionView = LayoutInflater.from(getContext()).inflate(R.layout.item_waypoint_action, null);
        mActionLayout.addView(actionView);
        Spinner spinner = actionView.findViewById(R.id.action_spinner);
        TextView actionUnit = actionView.findViewById(R.id.action_unit);
        final EditText editText = actionView.findViewById(R.id.action_edit);
        // The spinner index stands for the action type value, both here and in find(position)
        // below.
        spinner.setSelection(waypointAction.actionType.value());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                waypointAction.actionType = WaypointActionType.find(position);
                // Only STAY (seconds) and ROTATE_AIRCRAFT or GIMBAL_PITCH (degrees) take a
                // parameter. Every other type shows N/A in a box that cannot get focus.
                if (waypointAction.actionType == WaypointActionType.STAY || waypointAction.actionType == WaypointActionType.ROTATE_AIRCRAFT || waypointAction.actionType == WaypointActionType.GIMBAL_PITCH) {
                    editText.setText("" + waypointAction.actionParam);
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    if (waypointAction.actionType == WaypointActionType.STAY) {
                        actionUnit.setText("S");
                    } else {
                        actionUnit.setText("deg");
                    }
                } else {
                    editText.setText("N/A");
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    actionUnit.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        actionView.findViewById(R.id.delete_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the action from the list and then rebuilds all the rows through update.
                mPositionWaypoint.getWaypoint().waypointActions.remove(waypointAction);
                update();
            }
        });
        // Sets the row's first state with the same rules the selection listener uses.
        if (waypointAction.actionType == WaypointActionType.STAY || waypointAction.actionType == WaypointActionType.ROTATE_AIRCRAFT
                || waypointAction.actionType == WaypointActionType.GIMBAL_PITCH) {
            editText.setText("" + waypointAction.actionParam);
            editText.setFocusable(true);
            if (waypointAction.actionType == WaypointActionType.STAY) {
                actionUnit.setText("S");
            } else {
                actionUnit.setText("deg");
            }
        } else {
            editText.setText("N/A");
            editText.setFocusable(false);
            actionUnit.setText("");
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the placeholder texts and empty text. Any other text is read as the
                // action's integer parameter.
                if (!TextUtils.equals(s.toString(), "N/A") && !TextUtils.equals(s.toString(), "deg")
                        && !TextUtils.isEmpty(s.toString())) {
                    waypointAction.actionParam = Integer.valueOf(s.toString());
                }
            }
        });
    }

    /**
     * The 1-based position of the waypoint being shown.
     */
    private int getPosition() {
        return mPositionWaypoint.getPosition();
    }

    @Override
    public void onRepeatStart(RepeatButton button) {
    }

    @Override
    public void onRepeat(RepeatButton button) {
        // Each repeat tick replays the click, so holding add or subtract changes the altitude or
        // the radius by one step per tick.
        onClick(button);
    }

    @Override
    public void onRepeatStop(RepeatButton button) {
    }
}
