/*
 * Edits one waypoint, chosen by marker name from a map of waypoints, inside an overlay dialog. The
 * editable parts are altitude, the assigned camera point, the action list with one-click panorama
 * and nine-photo presets, the curve radius of inner waypoints, and the position, which can be
 * nudged, typed or pasted. setWaypointMap must run before setMarkerName, which looks the marker up
 * in that map, and cameraMap, callback and markerName must all be set before initContent, which
 * reads them directly. Edits are written straight into currentWaypoint's detail object and
 * reported through callback. Previous and next swap currentWaypoint by index and rebuild the views
 * through refreshUi, and dismiss drops every shared reference.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointActionType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import cn.rainbow.drone.R;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.DialogWaypointBinding;
import unnamed.StringDecoder;
import unnamed.RepeatButtonListener;
import unnamed.ConnectionManager;
import unnamed.CoordinateFormatter;
import unnamed.ValueRange;
import unnamed.GeoPoint;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.StringConstants;
import unnamed.WaypointLabels;
import unnamed.WaypointActionEntry;
import unnamed.SettingsStore;
import unnamed.ClipboardHelper;
import unnamed.StringArrayAdapter;
import unnamed.WaypointCallback;
import unnamed.SeekBarRangeHelper;

import static com.example.base.dataModel.RainbowWaypointActionType.GIMBAL_PITCH;
import static com.example.base.dataModel.RainbowWaypointActionType.ROTATE_AIRCRAFT;
import static com.example.base.dataModel.RainbowWaypointActionType.START_TAKE_PHOTO;
import static com.example.base.dataModel.RainbowWaypointActionType.STAY;

/**
 * 偏航纬度经度等
 */
public class WaypointEditor extends OverlayDialogView implements RepeatButtonListener {

    /**
     * Tells moveWaypoint, formatCoordinate and showCoordinateDialog which single coordinate to
     * read or replace while the other is kept from currentWaypoint.
     */
    public enum LocationType {
        LATITUDE, LONGITUDE
    }

    /**
     * Receives every reported change; most paths call it without a null check, so it must be set
     * before the user can interact, and dismiss sets it back to null.
     */
    public WaypointCallback callback;
    /**
     * Only its size is read here, to build the camera spinner entries and to decide whether a
     * camera selection exists.
     */
    public Map<String, CameraFocusPoint> cameraMap;
    /**
     * Waypoints keyed by marker label; navigation treats getIndex values as 1-based and
     * contiguous, stopping at 1 and at the map size.
     */
    public Map<String, TileInfo> waypointMap;
    /**
     * Key of currentWaypoint in waypointMap; the number parseLastInt takes from it is compared
     * with 1 and the map size to spot the first and last waypoint.
     */
    public String markerName;
    /**
     * The waypoint every control reads from and writes into; replaced on previous/next and cleared
     * by dismiss.
     */
    public TileInfo currentWaypoint;
    public TextView nameText;
    public TextView altitudeText;
    public AppCompatSeekBar altitudeSeekBar;
    public Spinner cameraSpinner;
    public Spinner targetSpinner;
    public RepeatButton altitudeUpButton;
    public RepeatButton altitudeDownButton;
    public View nextButton;
    public LinearLayout actionContainer;
    public LinearLayout curveContainer;
    public TextView curveValueText;
    public AppCompatSeekBar curveSeekBar;
    public RepeatButton curveAddButton;
    public RepeatButton curveSubtractButton;
    /**
     * When true, inner waypoints (neither number 1 nor the last) show the curve radius controls;
     * the first and last never do.
     */
    public boolean isCurve = false;
    /**
     * Kept so showToast can reuse one Toast and replace its text instead of queuing a new toast
     * per message.
     */
    public Toast toast = null;
    /**
     * Holds the view bound from action9patch; its click reaches onClick, which dispatches on the
     * view id, not on this field's name.
     */
    public TextView latitudeLabel;
    /**
     * Holds the view bound from actionPano, dispatched by id in onClick like latitudeLabel.
     */
    public TextView longitudeLabel;
    public TextView latitudeValueText;
    public TextView longitudeValueText;
    public ImageButton locateButton;
    public TextView waypointNameText;
    /**
     * Degrees added or subtracted per nudge; one millionth of a degree of latitude is about 0.11 m
     * on the ground.
     */
    public double stepSize = 0.000001d;
    public RepeatButton nudgeDownButton;
    public RepeatButton nudgeLeftButton;
    public RepeatButton nudgeRightButton;
    public RepeatButton nudgeUpButton;
    /**
     * Preset sequences, filled once on first use and then only copied from, so edits on a waypoint
     * never reach the presets.
     */
    public List<WaypointActionEntry> panoramaActions = new ArrayList<>();
    public List<WaypointActionEntry> ninePatchActions = new ArrayList<>();
    public Button applyButton;

    /**
     * The constructors only chain to the three-argument super constructor; no field is prepared
     * here, so the setters must run before initContent.
     */
    public WaypointEditor(Context context) {
        this(context, null);
    }

    public WaypointEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaypointEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(WaypointCallback callback) {
        this.callback = callback;
    }

    public void setCameraMap(Map<String, CameraFocusPoint> map) {
        this.cameraMap = map;
    }

    public void setIsCurve(boolean iscurve) {
        this.isCurve = iscurve;
    }

    /**
     * waypointMap must already be set or this throws; an unknown name leaves currentWaypoint null,
     * which later code dereferences.
     */
    public void setMarkerName(String markerName) {
        this.markerName = markerName;
        this.currentWaypoint = waypointMap.get(markerName);
    }

    public void setWaypointMap(Map<String, TileInfo> map) {
        this.waypointMap = map;
    }

    /**
     * Linear scan that takes the first entry whose index equals i and updates both currentWaypoint
     * and markerName together so they stay in step; when nothing matches, both stay as they were.
     */
    public final void selectWaypointByIndex(int i) {
        for (Map.Entry<String, TileInfo> entry : waypointMap.entrySet()) {
            if (entry.getValue().getIndex() == i) {
                this.currentWaypoint = entry.getValue();
                this.markerName = entry.getKey();
                break;
            }
        }
    }

    /**
     * Same scan as selectWaypointByIndex but without changing state; returns null when no waypoint
     * has index i.
     */
    public final TileInfo findWaypointByIndex(int i) {
        for (Map.Entry<String, TileInfo> entry : waypointMap.entrySet()) {
            if (entry.getValue().getIndex() == i) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Index of the current waypoint, used as the base for previous/next steps and passed to
     * removeWaypoint.
     */
    private int getPosition() {
        return currentWaypoint.getIndex();
    }

    /**
     * Builds nine photos as three headings (0, 45, 90) by three gimbal pitches (0, -30, -60), in
     * 19 entries. The pitch order alternates per heading (0 to -60, then -60 to 0, then 0 to -60),
     * so the gimbal moves one step between consecutive photos. The size guard makes repeated calls
     * a no-op.
     */
    public final void fillNinePatchActions() {
        if (ninePatchActions.size() > 0) {
            return;
        }

        ninePatchActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 0));
        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 45));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 90));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        ninePatchActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        ninePatchActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));
    }

    /**
     * Builds 32 photos as eight headings 45 degrees apart by four pitches (0, -30, -60, -90), in
     * 65 entries. The pitch order snakes per heading, e.g. heading 0 goes 0 to -90 and heading 45
     * starts at -90 and returns to 0. That stays under the 100-action limit checked when adding
     * single actions.
     */
    public final void fillPanoramaActions() {
        if (panoramaActions.size() > 0) {
            return;
        }

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 0));
        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -90));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 45));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 90));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -90));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 135));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 180));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -90));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 225));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 270));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -90));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(ROTATE_AIRCRAFT, 315));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -60));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, -30));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));

        panoramaActions.add(new WaypointActionEntry(GIMBAL_PITCH, 0));
        panoramaActions.add(new WaypointActionEntry(START_TAKE_PHOTO, 0));
    }

    /**
     * Warns when a photo action of the current waypoint would fire while video recording is still
     * running. It flattens the action types of waypoints 1 to index-1 and then the current
     * waypoint's own actions into one list. For each own START_TAKE_PHOTO at own position i, it
     * counts START_RECORD minus STOP_RECORD over everything before it.
     */
    public final void checkPhotoTip() {
        int index = currentWaypoint.getIndex();
        List<RainbowWaypointActionType> actions = new ArrayList<>();
        selectWaypointByIndex(currentWaypoint.getIndex());//选择自己
        // Waypoint indices are walked from 1, so every earlier index must exist in waypointMap;
        // findWaypointByIndex returns null for a missing one.
        for (int i = 1; i < index; i++) {
            //查询指定的waypoint的动作数组
            List<WaypointActionEntry> list = findWaypointByIndex(i).getDetail().actions;
            for (WaypointActionEntry waypointActionEntry : list) {
                actions.add(waypointActionEntry.actionType);
            }
        }
        // Counts the current waypoint's actions so the flattened list can be split into earlier
        // waypoints and own actions.
        int selfActions = 0;
        for (int i = 0; i < currentWaypoint.getDetail().actions.size(); i++) {
            //判断当前选择的waypoint的动作
            selfActions++;
            actions.add(currentWaypoint.getDetail().actions.get(i).actionType);
        }
        // Both sublists are views over actions, not copies; actions is not modified afterwards, so
        // they stay valid.
        List<RainbowWaypointActionType> selfActionList = actions.subList(actions.size() - selfActions, actions.size());
        List<RainbowWaypointActionType> otherActionList = actions.subList(0, actions.size() - selfActions);
        for (int i = 0; i < selfActionList.size(); i++) {
            if (selfActionList.get(i) == START_TAKE_PHOTO) {
                int now = 0;
                //自己的拍照动作 和其他动作组成的数组
                List<RainbowWaypointActionType> s = actions.subList(0, otherActionList.size() + i);
                for (RainbowWaypointActionType rainbowWaypointActionType : s) {
                    switch (rainbowWaypointActionType) {
                        case START_RECORD: //开始录像
                            now++;
                            break;
                        case STOP_RECORD: //结束
                            now--;
                            break;
                    }
                }
                // Any non-zero balance means more starts than stops (or the reverse) precede this
                // photo, so the tip toast appears once per such photo, reusing the shared toast.
                if (now != 0) {
                    showToast(getContext().getString(R.string.Waypoint_photo_tip));
                }
            }
        }
    }

    /**
     * Builds the dialog contents for the waypoint chosen by markerName. It reads markerName,
     * waypointMap, cameraMap and callback, and dereferences currentWaypoint.
     */
    @Override
    public void initContent() {
        final View view;
        // Inflates and attaches to this view; bindViews has to run before bindClickListeners
        // because the listeners are set on the fields it fills.
        DialogWaypointBinding binding = DialogWaypointBinding.inflate(LayoutInflater.from(context), this, true);
        view = binding.getRoot();
        bindViews(binding);
        bindClickListeners();

        nameText.setText(markerName);

        showAltitude((int) currentWaypoint.getDetail().height);

        // The seek bar stores altitude plus 100, so progress 0 means -100 m; a height of 50
        // becomes progress 150.
        altitudeSeekBar.setProgress(100 + (int) currentWaypoint.getDetail().height);
        altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to altitude for a live label only; nothing is stored while
                // the thumb is dragged.
                progress = addOffset(seekBar.getProgress(), -100);
                showAltitude(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is committed only when the drag ends, and then goes through the
                // safety-height check in confirmAndApplyProgress.
                int altitude = addOffset(seekBar.getProgress(), -100);
                confirmAndApplyProgress(altitude);
            }
        });


        // Needs cameraMap and waypointMap already set, since both spinners are sized from them.
        setupSpinners();

        // Registers this as repeat listener; onRepeatStart then runs both onClick and
        // onNudgeWaypoint, and each ignores ids it does not handle.
        nudgeDownButton.setOnRepeatListener(this);
        nudgeLeftButton.setOnRepeatListener(this);
        nudgeRightButton.setOnRepeatListener(this);
        nudgeUpButton.setOnRepeatListener(this);

        altitudeUpButton.setOnRepeatListener(this);
        altitudeDownButton.setOnRepeatListener(this);

        curveAddButton.setOnRepeatListener(this);
        curveSubtractButton.setOnRepeatListener(this);

        updateNextButtonColor();

        // Rebuilds one editable row per stored action; false keeps the action-type spinner from
        // popping open for each existing row.
        if (currentWaypoint.getDetail().actions != null) {
            for (WaypointActionEntry entry : currentWaypoint.getDetail().actions) {
                addActionView(entry, false);
            }
        }

        int i = WaypointLabels.parseLastInt(markerName);

        // Curve controls only for inner waypoints; with five waypoints, numbers 2, 3 and 4 show
        // them, while 1 and 5 hide them and detach the listener.
        if (isCurve && i != 1 && i != waypointMap.size()) {
            curveContainer.setVisibility(VISIBLE);
            // The radius is truncated to an int for both the label and the seek bar position.
            curveValueText.setText("" + (int) currentWaypoint.getDetail().radius);
            curveSeekBar.setProgress((int) currentWaypoint.getDetail().radius);

            // The upper bound comes from the waypoint and its two neighbours, looked up by label
            // through getWaypointAt.
            int max = SeekBarRangeHelper.INSTANCE.computeMax(
                    waypointMap.get(markerName),
                    getWaypointAt(i - 1),
                    getWaypointAt(i + 1)
            );

            curveSeekBar.setMax(max);
            // Attached after setProgress; curveListener only acts when a drag ends, so the initial
            // setProgress stores nothing.
            curveSeekBar.setOnSeekBarChangeListener(curveListener);
        } else {
            curveContainer.setVisibility(GONE);
            curveSeekBar.setOnSeekBarChangeListener(null);
        }

        latitudeLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        longitudeLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        updateCoordinateDisplay();

        // Turns every editing control off while missionExecuting is true; navigation and close
        // stay usable.
        setAllSettingEditStatus(!missionExecuting);

        // Hands setChildrenTouchLock the previous, close and next views as its list, alongside
        // this view.
        setChildrenTouchLock(this, new ArrayList<View>() {{
            add(view.findViewById(R.id.previous));
            add(view.findViewById(R.id.close));
            add(view.findViewById(R.id.next));
        }});

        showWaypointName();
    }

    /**
     * Greys the next button on the last waypoint, judged by the number parseLastInt reads from
     * markerName against the map size.
     */
    public final void updateNextButtonColor() {

        if (WaypointLabels.parseLastInt(markerName) == waypointMap.size()) {
            nextButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            nextButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_color));
        }
    }

    /**
     * Reloads all views for the currently selected waypoint.
     */
    private void refreshUi() {
        // Copied into a local so the null check and the call see the same reference.
        WaypointCallback waypointCallback = callback;
        if (waypointCallback != null) {
            waypointCallback.onWaypointSelected(markerName);
        }
        nameText.setText(markerName);
        showAltitude((int) currentWaypoint.getDetail().height);
        altitudeText.setText(String.valueOf(currentWaypoint.getDetail().height));
        // setProgress also calls the altitude listener's onProgressChanged when the progress
        // actually changes, which redraws the label through showAltitude with its unit.
        altitudeSeekBar.setProgress((int) currentWaypoint.getDetail().height + 100);
        updateSpinnerSelection();
        updateNextButtonColor();
        // Old rows are removed first; otherwise every refresh would append a second copy of each
        // action row.
        actionContainer.removeAllViews();
        if (currentWaypoint.getDetail().actions != null) {
            for (WaypointActionEntry entry : currentWaypoint.getDetail().actions) {
                addActionView(entry, false);
            }
        }
        int i = WaypointLabels.parseLastInt(markerName);
        // Same inner-waypoint rule as initContent. The max is set before the progress, so a radius
        // above the old max is not clamped against a stale bound.
        if (isCurve && i != 1 && i != waypointMap.size()) {
            curveContainer.setVisibility(VISIBLE);
            curveSeekBar.setMax(SeekBarRangeHelper.INSTANCE.computeMax(
                    waypointMap.get(markerName),
                    getWaypointAt(i - 1),
                    getWaypointAt(i + 1)
            ));
            curveValueText.setText(String.valueOf((int) currentWaypoint.getDetail().radius));
            curveSeekBar.setProgress((int) currentWaypoint.getDetail().radius);
            curveSeekBar.setOnSeekBarChangeListener(curveListener);
            // Unlike onWaypointSelected above, this call has no null check, so callback must be
            // set whenever an inner waypoint is shown with isCurve on.
            callback.onCurveChanged(markerName);
        } else {
            curveContainer.setVisibility(GONE);
            curveSeekBar.setOnSeekBarChangeListener(null);
        }
        updateCoordinateDisplay();
        showWaypointName();
    }

    /**
     * Field names and view ids do not match one to one. altitudeUpButton holds subtract,
     * altitudeDownButton holds add, curveAddButton holds subtractCurve and curveSubtractButton
     * holds addCurve. The nudge fields hold rc views named for other directions, locateButton
     * holds delete and waypointNameText holds headAngle. Behaviour follows the view ids used in
     * onClick and onNudgeWaypoint.
     */
    public final void bindViews(DialogWaypointBinding waypointDialogBinding) {
        this.nameText = waypointDialogBinding.waypointName;
        this.altitudeText = waypointDialogBinding.tvAltitude;
        this.altitudeSeekBar = waypointDialogBinding.seekAltitude;
        this.cameraSpinner = waypointDialogBinding.cameraSpinner;
        this.targetSpinner = waypointDialogBinding.copywaypointSpinner;
        this.altitudeUpButton = waypointDialogBinding.subtract;
        this.altitudeDownButton = waypointDialogBinding.add;
        this.nextButton = waypointDialogBinding.next;
        this.actionContainer = waypointDialogBinding.actionLayout;
        this.curveContainer = waypointDialogBinding.curveLayout;
        this.curveValueText = waypointDialogBinding.tvCurve;
        this.curveSeekBar = waypointDialogBinding.seekCurve;
        this.curveAddButton = waypointDialogBinding.subtractCurve;
        this.curveSubtractButton = waypointDialogBinding.addCurve;
        this.latitudeLabel = waypointDialogBinding.action9patch;
        this.longitudeLabel = waypointDialogBinding.actionPano;
        this.latitudeValueText = waypointDialogBinding.waypointLatitude;
        this.longitudeValueText = waypointDialogBinding.waypointLongitude;
        this.nudgeDownButton = waypointDialogBinding.waypointRcUp;
        this.nudgeLeftButton = waypointDialogBinding.waypointRcDown;
        this.nudgeRightButton = waypointDialogBinding.waypointRcLeft;
        this.nudgeUpButton = waypointDialogBinding.waypointRcRight;
        this.applyButton = waypointDialogBinding.addAction;
        this.locateButton = waypointDialogBinding.delete;
        this.waypointNameText = waypointDialogBinding.headAngle;
    }

    /**
     * Routes every control's click to onClick or onNudgeWaypoint, which dispatch on view id.
     * previous, close and the two paste views are not bound fields, so they are found by id and
     * skipped when absent from the layout.
     */
    private void bindClickListeners() {
        altitudeUpButton.setOnClickListener(this::onAltitudeUpClick);
        altitudeDownButton.setOnClickListener(this::onAltitudeDownClick);
        View previousView = findViewById(R.id.previous);
        if (previousView != null) {
            previousView.setOnClickListener(this::onPreviousClick);
        }
        nextButton.setOnClickListener(this::onNextClick);
        locateButton.setOnClickListener(this::onLocateClick);
        View closeView = findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(this::onCloseClick);
        }
        applyButton.setOnClickListener(this::onApplyClick);
        curveAddButton.setOnClickListener(this::onCurveAddClick);
        curveSubtractButton.setOnClickListener(this::onCurveSubtractClick);
        latitudeLabel.setOnClickListener(this::onLatitudeLabelClick);
        longitudeLabel.setOnClickListener(this::onLongitudeLabelClick);
        latitudeValueText.setOnClickListener(this::onLatitudeValueClick);
        longitudeValueText.setOnClickListener(this::onLongitudeValueClick);

        View pasteLatView = findViewById(R.id.paste_latitude);
        if (pasteLatView != null) {
            pasteLatView.setOnClickListener(this::onPasteLatitudeClick);
        }

        View pasteLngView = findViewById(R.id.paste_longitude);
        if (pasteLngView != null) {
            pasteLngView.setOnClickListener(this::onPasteLongitudeClick);
        }

        nudgeDownButton.setOnClickListener(this::onNudgeDownClick);
        nudgeLeftButton.setOnClickListener(this::onNudgeLeftClick);
        nudgeRightButton.setOnClickListener(this::onNudgeRightClick);
        nudgeUpButton.setOnClickListener(this::onNudgeUpClick);
    }

    /**
     * Each of these thin handlers only forwards to onClick, so the behaviour for a view lives in
     * the id switch there.
     */
    private void onAltitudeUpClick(View v) {
        onClick(v);
    }

    private void onAltitudeDownClick(View v) {
        onClick(v);
    }

    private void onPreviousClick(View v) {
        onClick(v);
    }

    private void onNextClick(View v) {
        onClick(v);
    }

    private void onLocateClick(View v) {
        onClick(v);
    }

    private void onCloseClick(View v) {
        onClick(v);
    }

    private void onApplyClick(View v) {
        onClick(v);
    }

    private void onCurveAddClick(View v) {
        onClick(v);
    }

    private void onCurveSubtractClick(View v) {
        onClick(v);
    }

    private void onLatitudeLabelClick(View v) {
        onClick(v);
    }

    private void onLongitudeLabelClick(View v) {
        onClick(v);
    }

    private void onLatitudeValueClick(View v) {
        onClick(v);
    }

    private void onLongitudeValueClick(View v) {
        onClick(v);
    }

    private void onPasteLatitudeClick(View v) {
        onClick(v);
    }

    private void onPasteLongitudeClick(View v) {
        onClick(v);
    }

    /**
     * Nudge handlers forward to onNudgeWaypoint, which picks the direction from the view id.
     */
    private void onNudgeDownClick(View v) {
        onNudgeWaypoint(v);
    }

    private void onNudgeLeftClick(View v) {
        onNudgeWaypoint(v);
    }

    private void onNudgeRightClick(View v) {
        onNudgeWaypoint(v);
    }

    public final void onNudgeUpClick(View v) {
        onNudgeWaypoint(v);
    }

    /**
     * Central click dispatch by view id. Ids not listed here, such as the nudge views, fall
     * through without effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Progress minus one, then minus the offset of 100: progress 150 gives 49 m. The lower
            // bound is enforced later in setAltitudeProgress, not here.
            case R.id.subtract:
                confirmAndApplyProgress(addOffset(altitudeSeekBar.getProgress() - 1, -100));
                break;
            // The max check keeps progress+1 from exceeding the bar; at max the click does nothing
            // and no safety check runs.
            case dji.ux.R.id.add:
                if (altitudeSeekBar.getProgress() < altitudeSeekBar.getMax()) {
                    confirmAndApplyProgress(addOffset(altitudeSeekBar.getProgress() + 1, -100));
                }
                break;
            // After confirmation, refreshUi first re-syncs the views with currentWaypoint; then
            // the action list is replaced, not appended to. Each preset is copied into a new entry
            // so the row editors change this waypoint's actions and never the shared preset list.
            case R.id.action_pano:
                showConfirmDialog(context.getResources().getString(R.string.one_click_panorama), new Function0() {
                    @Override
                    public Object invoke() {
                        refreshUi();
                        fillPanoramaActions();
                        currentWaypoint.getDetail().actions.clear();
                        actionContainer.removeAllViews();
                        for (WaypointActionEntry preset : panoramaActions) {
                            WaypointActionEntry waypointActionEntry = new WaypointActionEntry(preset.actionType, preset.count);
                            addActionView(waypointActionEntry, false);
                            currentWaypoint.getDetail().actions.add(waypointActionEntry);
                        }
                        return null;
                    }
                });
                break;
            // Same flow as the panorama preset, using the nine-photo sequence.
            case R.id.action_9patch:
                showConfirmDialog(context.getResources().getString(R.string.one_click_9patch), new Function0() {
                    @Override
                    public Object invoke() {
                        refreshUi();
                        fillNinePatchActions();
                        currentWaypoint.getDetail().actions.clear();
                        actionContainer.removeAllViews();
                        for (WaypointActionEntry preset : ninePatchActions) {
                            WaypointActionEntry waypointActionEntry = new WaypointActionEntry(preset.actionType, preset.count);
                            addActionView(waypointActionEntry, false);
                            currentWaypoint.getDetail().actions.add(waypointActionEntry);
                        }
                        return null;
                    }
                });
                break;

            // At 100 or more actions the add is refused with a toast; the presets bypass this
            // check but stay below it.
            case R.id.add_action: {
                if (currentWaypoint.getDetail().actions.size() >= 100) {
                    Toast.makeText(getContext(), R.string.max_waypoint_action, Toast.LENGTH_SHORT).show();
                    return;

                }

                // New actions start as a photo with count 0; true opens the type spinner so the
                // user can pick the type right away.
                WaypointActionEntry waypointActionEntry = new WaypointActionEntry(START_TAKE_PHOTO, 0);
                currentWaypoint.getDetail().actions.add(waypointActionEntry);
                addActionView(waypointActionEntry, true);
                break;
            }

            case R.id.add_curve:
                // SeekBar clamps setProgress to its range, so the value read back afterwards is
                // the clamped radius that gets stored and shown.
                curveSeekBar.setProgress(1 + curveSeekBar.getProgress());
                curveValueText.setText(String.valueOf(curveSeekBar.getProgress()));
                currentWaypoint.getDetail().radius = curveSeekBar.getProgress();
                callback.onCurveChanged(markerName);
                break;

            case R.id.subtract_curve:
                curveSeekBar.setProgress(curveSeekBar.getProgress() - 1);
                curveValueText.setText(String.valueOf(curveSeekBar.getProgress()));
                currentWaypoint.getDetail().radius = curveSeekBar.getProgress();
                callback.onCurveChanged(markerName);
                callback.onCurveChanged(markerName);
                break;

            // dismiss also nulls callback and the maps, so nothing in this view may be used
            // afterwards without setting them again.
            case R.id.close:
                this.dismiss();
                break;

            // Removal is left to the callback, given the marker name and the 1-based index; this
            // view does not change waypointMap itself.
            case R.id.delete:
                callback.removeWaypoint(markerName, getPosition(), true);
                break;

            case R.id.next:
                // Only moves while a higher index exists; on the last waypoint the click does
                // nothing.
                if (currentWaypoint.getIndex() < waypointMap.size()) {
                    selectWaypointByIndex(getPosition() + 1);
                    refreshUi();
                }
                break;

            case R.id.previous:
                // At the first waypoint nothing moves and the callback is told through
                // onPreviousBlocked.
                if (currentWaypoint.getIndex() > 1) {
                    selectWaypointByIndex(getPosition() - 1);
                    refreshUi();
                } else {
                    callback.onPreviousBlocked();
                }
                break;

            // Clipboard text must parse as a plain decimal; a parse failure or missing text shows
            // the same toast, while out-of-range values are dropped silently by moveWaypoint.
            case R.id.paste_latitude: {// 粘贴纬度
                String inputStr = ClipboardHelper.getClipboardText(context);
                if (inputStr != null) {
                    try {
                        moveWaypoint(LocationType.LATITUDE, Double.parseDouble(inputStr));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.paste_longitude: {// 粘贴经度
                String string = ClipboardHelper.getClipboardText(context);
                if (string != null) {
                    try {
                        moveWaypoint(LocationType.LONGITUDE, Double.parseDouble(string));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
            }

            // Both value views open a typed-input dialog for their own coordinate.
            case R.id.waypoint_latitude:
                showCoordinateDialog(LocationType.LATITUDE);
                break;
            case R.id.waypoint_longitude:
                showCoordinateDialog(LocationType.LONGITUDE);
                break;
        }
    }

    @Override
    public void onRepeatStart(RepeatButton button) {
        onClick(button);
        onNudgeWaypoint(button);
    }

    @Override
    public void onRepeatStop(RepeatButton button) {

    }

    @Override
    public void onRepeatTick(RepeatButton button) {

    }

    /**
     * Shifts one coordinate of the current position by stepSize. moveWaypoint does not update
     * currentWaypoint itself, so repeated nudges only keep moving if onPositionChanged writes the
     * new position back to the waypoint.
     */
    public void onNudgeWaypoint(View v) {
        switch (v.getId()) {
            case R.id.waypoint_rc_down:
                moveWaypoint(
                        LocationType.LATITUDE,
                        currentWaypoint.getLatitude() - stepSize);
                break;
            case R.id.waypoint_rc_left:
                moveWaypoint(
                        LocationType.LONGITUDE,
                        currentWaypoint.getLongitude() - stepSize);
                break;
            case R.id.waypoint_rc_up:
                moveWaypoint(
                        LocationType.LATITUDE,
                        currentWaypoint.getLatitude() + stepSize);
                break;
            case R.id.waypoint_rc_right:
                moveWaypoint(
                        LocationType.LONGITUDE,
                        currentWaypoint.getLongitude() + stepSize);
                break;
        }
    }

    /**
     * Converts between seek bar progress and altitude; callers pass -100 to read altitude and
     * setAltitudeProgress adds 100 directly.
     */
    public final int addOffset(int progress, int i) {
        return progress + i;
    }

    /**
     * Formats the altitude label in feet or metres from UnitConverter's setting; the feet value is
     * cut to an int, dropping any fraction.
     */
    public final void showAltitude(int altitude) {
        UnitConverter converter = UnitConverter.INSTANCE;
        if (converter.isImperialUnit()) {// 显示英尺
            int imperial = (int) converter.mToFt(altitude);
            altitudeText.setText(imperial + context.getResources().getString(R.string.ft_unit));
        } else {
            altitudeText.setText(altitude + context.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * Passes two actions to the safety-height check: one commits the new altitude, the other
     * restores the stored height through resetAltitude.
     */
    private void confirmAndApplyProgress(int altitude) {
        WaypointMode.checkSafetyHeight(context,
                altitude,
                () -> applyAltitude(altitude),
                () -> resetAltitude());
    }

    /**
     * 根据情况切换修改地图/任务中的状态
     */
    private void setAllSettingEditStatus(Boolean edit) {
        altitudeSeekBar.setEnabled(edit);
        altitudeUpButton.setEnabled(edit);
        altitudeDownButton.setEnabled(edit);
        curveSeekBar.setEnabled(edit);
        curveAddButton.setEnabled(edit);
        curveSubtractButton.setEnabled(edit);
        cameraSpinner.setEnabled(edit);
        targetSpinner.setEnabled(edit);
        latitudeLabel.setEnabled(edit);
        longitudeLabel.setEnabled(edit);
        applyButton.setEnabled(edit);
        locateButton.setEnabled(edit);
        nudgeDownButton.setEnabled(edit);
        nudgeLeftButton.setEnabled(edit);
        nudgeRightButton.setEnabled(edit);
        nudgeUpButton.setEnabled(edit);
        longitudeValueText.setEnabled(edit);
        latitudeValueText.setEnabled(edit);
    }

    private void applyAltitude(int altitude) {
        setAltitudeProgress(altitude);
    }

    /**
     * Restores the stored height capped at 119, then lets setAltitudeProgress clamp to the bar and
     * write it back.
     */
    private void resetAltitude() {
        setAltitudeProgress(Math.min(119, (int) currentWaypoint.getDetail().height));
    }

    /**
     * Spinner position 0 is the none entry and camera n sits at position n, so getCameraIndex is
     * used as the position directly.
     */
    public final void updateSpinnerSelection() {
        if (cameraMap.size() == 0) {
            cameraSpinner.setSelection(0);
        } else {
            cameraSpinner.setSelection(
                    currentWaypoint.getCameraIndex());
        }
    }

    /**
     * Returns the text for one coordinate in the format saved under COORDINATE_FORMAT_KEY; unknown
     * values fall back to decimal degrees. UTM needs both coordinates, so that branch pairs the
     * new value with the current other coordinate and writes both views itself.
     */
    public final String formatCoordinate(double coordinate, boolean isLatitude) {
        String text;
        CoordinateFormatter coordinateFormatter = new CoordinateFormatter();
        String showGpsUnit = SettingsStore.getString(StringConstants.COORDINATE_FORMAT_KEY, StringDecoder.decode("", 161));
        switch (showGpsUnit) {
            case "Degrees Minutes Seconds":
                text = coordinateFormatter.toDegreesMinutesSeconds(coordinate);
                break;
            case "UTM":
                if (isLatitude) {
                    text = coordinateFormatter.toUtmLatitudeText(coordinate, currentWaypoint.getLongitude());
                    latitudeValueText.setText(text);
                    longitudeValueText.setText(coordinateFormatter.toUtmLongitudeText(coordinate, currentWaypoint.getLongitude()));
                } else {
                    text = coordinateFormatter.toUtmLongitudeText(currentWaypoint.getLatitude(), coordinate);
                    latitudeValueText.setText(coordinateFormatter.toUtmLatitudeText(currentWaypoint.getLatitude(), coordinate));
                    longitudeValueText.setText(text);
                }

                break;
            case "Decimal Minutes":
                text = coordinateFormatter.toDecimalMinutes(coordinate);
                break;
            default:
                text = coordinateFormatter.toDecimalDegrees(coordinate);
                break;
        }
        return text;
    }

    public final void moveWaypoint(LocationType type, double coordinate) {
        // Bounds are exclusive: latitude 85.0 or -85.0 and longitude 180.0 or -180.0 are rejected,
        // while 84.9 passes; rejected values return with no message and no callback.
        if (type == LocationType.LATITUDE && (coordinate >= 85 || coordinate <= -85) ||         // 不支持大于 85 纬度
                (type == LocationType.LONGITUDE && (coordinate >= 180 || coordinate <= -180))) { // 不支持 大于 180 经度
            return;
        }

        // The unchanged coordinate is taken from currentWaypoint, so the reported point differs
        // from it in exactly one axis.
        GeoPoint geoPoint = ((type == LocationType.LATITUDE)
                ?
                new GeoPoint(coordinate, currentWaypoint.getLongitude())
                :
                new GeoPoint(currentWaypoint.getLatitude(), coordinate));

        if (type == LocationType.LATITUDE) {
            latitudeValueText.setText(formatCoordinate(coordinate, true));
        } else {
            longitudeValueText.setText(formatCoordinate(coordinate, false));
        }

        // The new position reaches the waypoint only through this callback; currentWaypoint's own
        // coordinates are not written here.
        callback.onPositionChanged(markerName, geoPoint);
    }

    public final void showWaypointName() {
        // The two leading spaces are part of the displayed label text.
        waypointNameText.setText("  " + markerName);
    }

    /**
     * Shows a warning dialog whose positive button runs function0; cancel and any other button
     * only close it, and a null function0 is allowed.
     */
    public final void showConfirmDialog(String msg, Function0 function0) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(context.getResources().getString(R.string.warn_text))
                .content(msg)
                .negativeText(context.getResources().getString(dji.ux.R.string.cancel))
                .positiveText(context.getResources().getString(R.string.add))
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                if (function0 != null) {
                                    function0.invoke();
                                }
                                break;
                        }
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * The field takes signed decimals and starts with the current value; non-cancelable, so it
     * closes only through its two buttons.
     */
    public final void showCoordinateDialog(LocationType type) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(String.valueOf(
                type == LocationType.LATITUDE
                        ?
                        currentWaypoint.getLatitude()
                        :
                        currentWaypoint.getLongitude())
        );
        String title = context.getResources().getString(
                (type == LocationType.LATITUDE)
                        ?
                        R.string.latitude
                        :
                        R.string.longitude
        );
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(dji.ux.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        double result;
                        try {
                            // Only NumberFormatException is caught; a valid number then goes
                            // through moveWaypoint's range check, which may drop it without a
                            // message.
                            result = Double.valueOf(input.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                            return;
                        }
                        moveWaypoint(type, result);
                    }
                })
                .setNegativeButton(dji.ux.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Converts altitude to progress (+100), clamps it to the bar's max and min (getMin needs API
     * 26, older versions use 0), then converts back. Example on an older device: -150 becomes -50,
     * is raised to 0, and ends as -100. The min check only runs when the value is not above max.
     */
    public final void setAltitudeProgress(int altitude) {
        altitude += 100;
        if (altitude > altitudeSeekBar.getMax()) {
            altitude = altitudeSeekBar.getMax();
        } else if (Build.VERSION.SDK_INT >= 26) {
            if (altitude < altitudeSeekBar.getMin()) {
                altitude = altitudeSeekBar.getMin();
            }
        } else if (altitude < 0){
            altitude = 0;
        }
        altitude -= 100;
        altitudeSeekBar.setProgress(altitude+100);
        // The clamped value, not the requested one, is stored in the waypoint detail.
        currentWaypoint.getDetail().height = altitude;
        // Only altitudes above 30 are written to SettingsStore; lower values leave the stored
        // float as it was.
        if (altitude > 30) {
            SettingsStore.putFloat("", (float) altitude);
        }
        callback.onWaypointChanged(markerName);
    }

    /**
     * Writes both value views from currentWaypoint in the saved format; unlike formatCoordinate, a
     * value matching none of the four cases leaves the views unchanged.
     */
    public final void updateCoordinateDisplay() {
        CoordinateFormatter format = new CoordinateFormatter();
        String showGpsUnit = SettingsStore.getString(StringConstants.COORDINATE_FORMAT_KEY, StringDecoder.decode("", 106));
        switch (showGpsUnit) {
            case "Degrees Minutes Seconds":
                latitudeValueText.setText(format.toDegreesMinutesSeconds(currentWaypoint.getLatitude()));
                longitudeValueText.setText(format.toDegreesMinutesSeconds(currentWaypoint.getLongitude()));
                break;
            case "Decimal Minutes":
                latitudeValueText.setText(format.toDecimalMinutes(currentWaypoint.getLatitude()));
                longitudeValueText.setText(format.toDecimalMinutes(currentWaypoint.getLongitude()));
                break;
            case "Decimal Degrees":
                latitudeValueText.setText(format.toDecimalDegrees(currentWaypoint.getLatitude()));
                longitudeValueText.setText(format.toDecimalDegrees(currentWaypoint.getLongitude()));
                break;
            case "UTM":
                latitudeValueText.setText(format.toUtmLatitudeText(currentWaypoint.getLatitude(), currentWaypoint.getLongitude()));
                longitudeValueText.setText(format.toUtmLongitudeText(currentWaypoint.getLatitude(), currentWaypoint.getLongitude()));
                break;
        }
    }

    /**
     * Builds the camera spinner as none plus 1 to n, and the target spinner as All plus 1 to the
     * number of waypoints, so position p in the target list means waypoint p.
     */
    public final void setupSpinners() {
        List<String> list = new LinkedList<String>();
        list.add(context.getResources().getString(R.string.none));

        for (int i = 0; i < cameraMap.size(); i++) {
            list.add(String.valueOf(i + 1));
        }

        StringArrayAdapter adapter = new StringArrayAdapter(list.toArray(new String[list.size()]), context);
        adapter.setHighlightEnabled(false);
        cameraSpinner.setAdapter(adapter);
        updateSpinnerSelection();

        cameraSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                adapter.setSelectedText(textView.getText().toString());
                // The guard keeps a selection equal to the current camera index from firing a
                // callback, including when the spinner is set programmatically.
                if (currentWaypoint.getCameraIndex() != position) {
                    callback.onCameraPointChanged(
                            markerName
                            ,
                            WaypointLabels.waypointLabelWithContext(context, position, 1));
                }
                showWaypointName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        List<String> stringList = new LinkedList<String>();
        stringList.add("All");

        for (int i = 0; i < waypointMap.size(); i++) {
            stringList.add(String.valueOf(i + 1));
        }

        StringArrayAdapter stringArrayAdapter = new StringArrayAdapter(stringList.toArray(new String[stringList.size()]), context);
        stringArrayAdapter.setHighlightEnabled(false);
        targetSpinner.setAdapter(stringArrayAdapter);
        // Preselecting the current waypoint's own number makes that selection a no-op in the copy
        // logic below.
        if (currentWaypoint != null) {
            targetSpinner.setSelection(currentWaypoint.getIndex());
        }
        targetSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                stringArrayAdapter.setSelectedText(textView.getText().toString());
                if (position == 0) {//全部

                    // Copies height and appends copies of the current actions to every other
                    // waypoint found by label; their existing actions are kept, and the current
                    // waypoint is skipped.
                    for (int i = 1; i <= waypointMap.size(); i++) {//拷贝当前选中的航点的数据到其他航点
                        TileInfo tileInfo = waypointMap.get(WaypointLabels.waypointLabel(i, 0));
                        if (tileInfo != null && tileInfo.getDetail() != null) {
                            if (i == currentWaypoint.getIndex()) {
                                continue;
                            }
                            tileInfo.getDetail().height = currentWaypoint.getDetail().height;
                            for (WaypointActionEntry action : currentWaypoint.getDetail().actions) {
                                WaypointActionEntry waypointActionEntry = new WaypointActionEntry(action.actionType, action.count);
                                tileInfo.getDetail().actions.add(waypointActionEntry);
                            }
                            callback.onWaypointChanged(WaypointLabels.waypointLabel(i, 0));
                        }
                    }

                    String tipStrAll = getContext().getString(R.string.copywaypoint_text_tip) + "";
                    Toast.makeText(getContext(), tipStrAll, Toast.LENGTH_SHORT).show();

                } else {
                    TileInfo tileInfo = waypointMap.get(WaypointLabels.waypointLabel(position, 0));
                    // Copies to a single waypoint by number; selecting the current waypoint or a
                    // number without a map entry does nothing and shows no toast.
                    if (currentWaypoint.getIndex() != position && tileInfo != null) {
                        tileInfo.getDetail().height = currentWaypoint.getDetail().height;
                        for (WaypointActionEntry action : currentWaypoint.getDetail().actions) {
                            //新建对象复制属性 防止多个点公用一个对象
                            WaypointActionEntry waypointActionEntry = new WaypointActionEntry(action.actionType, action.count);
                            tileInfo.getDetail().actions.add(waypointActionEntry);
                        }

                        callback.onWaypointChanged(WaypointLabels.waypointLabel(position, 0));

                        String tipStr = getContext().getString(R.string.copywaypoint_text_tip) + " " + position;
                        Toast.makeText(getContext(), tipStr, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * After the parent closes, every shared reference is set to null, so callers must set the map,
     * marker, cameras and callback again before reuse.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.callback = null;
        this.cameraMap = null;
        this.waypointMap = null;
        this.currentWaypoint = null;
    }

    /**
     * A reused toast updates its text in place, so quick repeated warnings replace each other
     * instead of stacking.
     */
    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }

    /**
     * Inflates one editable row for entry and binds it by reference, so edits in the row change
     * that entry object directly. click=true opens the type spinner at once. The rows are only
     * rebuilt from the action list, never written back in bulk.
     */
    public final void addActionView(WaypointActionEntry entry, boolean click) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_waypoint_action, null);
        actionContainer.addView(view);
        Spinner spinner = (Spinner) view.findViewById(R.id.action_spinner);
        TextView unitText = (TextView) view.findViewById(R.id.action_unit);
        EditText editText = (EditText) view.findViewById(R.id.action_edit);

        if (click) {
            spinner.performClick();
        }

        StringArrayAdapter spannerAdapter = new StringArrayAdapter(getResources().getStringArray(R.array.waypoint_action), context);
        spannerAdapter.setHighlightEnabled(false);
        spinner.setAdapter(spannerAdapter);
        // Selection uses the enum ordinal and the listener maps position back with values(), so
        // the waypoint_action string array must list types in enum order.
        spinner.setSelection(entry.actionType.ordinal());
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                spannerAdapter.setSelectedText(textView.getText().toString());
                entry.actionType = RainbowWaypointActionType.values()[position];

                if (entry.actionType == START_TAKE_PHOTO) {
                    //计算录像拍照的动作数组
                    checkPhotoTip();
                }
                // Only STAY, ROTATE_AIRCRAFT and GIMBAL_PITCH carry an editable count; other types
                // clear and lock the field.
                if (entry.actionType == STAY || entry.actionType == ROTATE_AIRCRAFT || entry.actionType == GIMBAL_PITCH) {
                    //设置Spinner编辑框是否可编辑
                    if (entry.actionType == STAY) {
                        // A STAY with count 0 starts at 2 when chosen, so a new wait is never
                        // zero.
                        if (entry.count == 0) {
                            entry.count = 2;
                        }
                        unitText.setText("");
                    } else {
                        unitText.setText("");
                    }
                    editText.setText("" + entry.count);
                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    if (entry.actionType == GIMBAL_PITCH) {
                        // Gimbal pitch needs the signed flag so negative angles can be typed.
                        editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                    }
                } else {
                    editText.setText("");
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    unitText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both row buttons find the entry by identity in the action list and then rebuild every
        // row through refreshUi.
        view.findViewById(R.id.delete_action).setOnClickListener(inView -> deleteAction(entry, inView));
        view.findViewById(R.id.insert_action).setOnClickListener(inView -> insertActionAfter(entry, inView));

        // Initial state of the count field for the stored type, matching what the spinner listener
        // sets on a type change.
        if (entry.actionType == STAY || entry.actionType == ROTATE_AIRCRAFT || entry.actionType == GIMBAL_PITCH) {
            editText.setText("" + entry.count);
            editText.setFocusable(true);
            if (entry.actionType == GIMBAL_PITCH) {
                editText.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
            }
            if (entry.actionType == STAY) {
                unitText.setText("");
            } else {
                unitText.setText("");
            }
        } else {
            editText.setText("");
            editText.setFocusable(false);
            unitText.setText("");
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
                String editStr = s.toString();
                if (editStr.equals("") || editStr.equals("") || TextUtils.isEmpty(editStr) || editStr.equals("") || editStr.equals("")) {
                    return;
                }
                int value;
                try {
                    // Anything that is not an integer, such as a lone minus sign while typing, is
                    // ignored and leaves count as it was.
                    value = Integer.valueOf(editStr);
                } catch (NumberFormatException e) {
                    return;
                }
                ValueRange range;
                int max, min;
                switch (entry.actionType) {
                    case ROTATE_AIRCRAFT:  //旋转无人机
                        // Values above 360 clear the text; that edit re-enters the watcher with
                        // empty text, which returns, so count keeps its last accepted value.
                        if (value > 360) {
                            editText.setText("");
                        } else {
                            entry.count = value;
                        }
                        break;
                    case GIMBAL_PITCH:    //旋转云台角度
                        // Pitch limits come from the connection's primary state when present,
                        // otherwise from -90 to 0.
                        range = ConnectionManager.getInstance().getPrimaryState();
                        if (range != null) {
                            max = range.getMax().intValue();
                        } else {
                            max = 0;
                        }
                        if (range != null) {
                            min = range.getMin().intValue();
                        } else {
                            min = -90;
                        }
                        // Out-of-range input is replaced with the nearest limit; setText re-enters
                        // this watcher, which then stores the limit. Example: -120 with default
                        // limits becomes -90, and count ends at -90.
                        if (value < min) {
                            editText.setText(String.valueOf(min));
                            showToast(context.getResources().getString(R.string.waypoint_min_gimbal_pitch) + min + "");
                        } else if (value > max) {
                            editText.setText(String.valueOf(max));
                            showToast(context.getResources().getString(R.string.waypoint_max_gimbal_pitch) + max + "");
                        } else {
                            entry.count = value;
                        }
                        break;
                    case STAY:      //等待
                        entry.count = value;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void deleteAction(WaypointActionEntry a, View v) {
        // The entry is removed at the position indexOfAction finds, and the rows are then rebuilt
        // from the list.
        currentWaypoint.getDetail().actions.remove(indexOfAction(a));
        refreshUi();
    }


    /**
     * add at indexOfAction's position puts the new photo action where a sits and shifts a right;
     * for [A, B] and a = B the result is [A, new, B].
     */
    public final void insertActionAfter(WaypointActionEntry a, View v) {
        WaypointActionEntry waypointActionEntry = new WaypointActionEntry(START_TAKE_PHOTO, 0);
        // 拍照动作
        currentWaypoint.getDetail().actions.add(indexOfAction(a), waypointActionEntry);
        refreshUi();
    }

    /**
     * Matches by reference, not equals, so two equal-looking entries stay distinct; returns 0 when
     * e is not in the list.
     */
    public final int indexOfAction(WaypointActionEntry e) {
        for (int i = 0; i < currentWaypoint.getDetail().actions.size(); i++) {
            if (currentWaypoint.getDetail().actions.get(i) == e) {
                return i;
            }
        }
        return 0;
    }

    public final TileInfo getWaypointAt(int i) {
        // Looks a neighbour up by its label; it returns null when no waypoint has that label.
        return waypointMap.get(WaypointLabels.waypointLabelWithContext(context, i, 0));
    }

    public SeekBar.OnSeekBarChangeListener curveListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //Do nothing
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //Do nothing
        }

        // Only the end of a drag commits. The inner-waypoint rule is checked again here before the
        // radius is stored and the callback is told.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            curveValueText.setText(String.valueOf(seekBar.getProgress()));
            int j = WaypointLabels.parseLastInt(markerName);

            if (isCurve && j != 1 && j != waypointMap.size()) {
                currentWaypoint.getDetail().radius = seekBar.getProgress();
                callback.onCurveChanged(markerName);
            }
        }
    };
}
