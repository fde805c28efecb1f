/*
 * Edits waypoint mission settings in an overlay dialog. initContent fills the widgets from a
 * WaypointSettings object and the waypoint map; dismiss writes the widget values back into that
 * object and reports to the callback. setMissionConfig and setWaypointMap must be called before
 * initContent, which dereferences both; setCallback is optional. Both speed seek bars hold speed
 * in tenths (progress 50 means 5.0). Their text helpers receive progress × 0.36, which is speed ×
 * 3.6, and UnitConverter turns that into m/s or mph. dismiss clears the config and callback, so a
 * new config must be set before the dialog is used again.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.DialogMissionSettingBinding;
import unnamed.EventTracker;
import unnamed.RepeatButtonListener;
import unnamed.StringArrayAdapter;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.WaypointSettingCallback;
import unnamed.WaypointSettings;

public class WaypointSettingDialog extends OverlayDialogView implements SeekBar.OnSeekBarChangeListener, RepeatButtonListener {

    /**
     * Shows the mission speed taken from seekSpeed.
     */
    public TextView flightSpeed;
    /**
     * Progress in tenths becomes missionConfig.autoFlightSpeed on dismiss; the add button and add
     * repeat stop at 150.
     */
    public SeekBar seekSpeed;
    public Spinner headModeSpinner;
    /**
     * Its selected position plus one is stored as missionConfig.repeatTimes; it offers one entry
     * per waypoint.
     */
    public Spinner startPointSpinner;
    public Spinner finishActionSpinner;
    /**
     * Checked maps to flight path mode ordinal 1 and unchecked to ordinal 0.
     */
    public Switch switchPathMode;
    public Spinner pitchModeSpinner;
    public TextView flightStartPointTextView;
    public RepeatButton flightStartPointSpeedSubtract;
    /**
     * Progress in tenths becomes missionConfig.maxFlightSpeed on dismiss.
     */
    public AppCompatSeekBar flightStartPointSpeedSeekbar;
    public RepeatButton flightStartPointSpeedAdd;
    public LinearLayout video_clarity_view;
    public View nextView;
    public RepeatButton subtractButton; // 减速按钮
    public RepeatButton addButton; // 加速按钮

    /**
     * Only its size and emptiness are used here: the size sets the number of entries in
     * startPointSpinner, and an empty map greys the next button and blocks the settings request.
     */
    public Map waypointMap;

    /**
     * Read in initContent, overwritten in dismiss and then set to null.
     */
    public WaypointSettings missionConfig;
    public WaypointSettingCallback callback;

    public DialogMissionSettingBinding binding;

    /**
     * Both close views confirm, which dismisses and saves. The next view only requests settings
     * and leaves the dialog open.
     */
    private void bindClickListeners() {
        // 绑定添加、关闭等点击事件
        binding.closeButton.setOnClickListener(this::onPrimaryButtonClick);
        binding.close.setOnClickListener(this::onSecondaryButtonClick);
        binding.next.setOnClickListener(this::onCancelButtonClick);

        // 起飞点速度调节按钮事件
        binding.flightStartPointSpeedSubtract.setOnClickListener(this::onSpeedButtonClick);
        binding.flightStartPointSpeedAdd.setOnClickListener(this::onSpeedButtonClick);
    }

    /**
     * Saving happens in dismiss, so confirming is simply dismissing.
     */
    public void onConfirmClick() {
        dismiss();
    }

    private void onPrimaryButtonClick(View v) {
        onConfirmClick();
    }

    private void onSecondaryButtonClick(View v) {
        onConfirmClick();
    }

    private void onCancelButtonClick(View v) {
        notifyCallbackIfNotEmpty();
    }

    public WaypointSettingDialog(Context context) {
        this(context, null);
    }

    public WaypointSettingDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaypointSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Static helpers used by the anonymous speed listeners
    public static boolean onSpeedSliderMoved(WaypointSettingDialog dialog, float speed) {
        return dialog.isSpeedAcceptable(speed);
    }

    public static boolean onSpeedDecreaseClicked(WaypointSettingDialog dialog, float speed) {
        return dialog.isSpeedAcceptable(speed);
    }

    public static boolean onSpeedIncreaseClicked(WaypointSettingDialog dialog, float speed) {
        return dialog.isSpeedAcceptable(speed);
    }

    public static boolean onSpeedDecreaseRepeated(WaypointSettingDialog dialog, float speed) {
        return dialog.isSpeedAcceptable(speed);
    }

    public static boolean onSpeedIncreaseRepeated(WaypointSettingDialog dialog, float speed) {
        return dialog.isSpeedAcceptable(speed);
    }

    /**
     * Expects the value already scaled by 0.36 per progress step, not the raw config speed.
     */
    public static void updateSpeedDisplay(WaypointSettingDialog dialog, float speed) {
        dialog.setSpeedText(speed);
    }

    @Override
    public void initContent() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing true attaches the inflated layout to this view, so no separate addView is
        // needed.
        binding = DialogMissionSettingBinding.inflate(inflater, this, true);
        final View root = binding.getRoot();

        seekSpeed = binding.seekSpeed;
        headModeSpinner = binding.spinnerHeadMode;
        startPointSpinner = binding.spinnerStartPoint;
        finishActionSpinner = binding.spinnerFinishAction;
        switchPathMode = binding.switchPathMode;
        pitchModeSpinner = binding.spinnerPitchMode;
        nextView = binding.next;
        flightStartPointSpeedSeekbar = binding.flightStartPointSpeedSeekbar;
        flightStartPointSpeedSubtract = binding.flightStartPointSpeedSubtract;
        flightStartPointSpeedAdd = binding.flightStartPointSpeedAdd;
        flightStartPointTextView = binding.flightStartPointSpeed;
        flightSpeed = binding.flightSpeed;
        video_clarity_view = binding.videoClarityView;
        subtractButton = binding.subtract;
        addButton = binding.add;

        // Must run after binding is assigned, because it reads views from binding.
        bindClickListeners();


        RepeatButton subtractButton = this.subtractButton;
        RepeatButton addButton = this.addButton;


        // Worked example: autoFlightSpeed 5.0 gives text input 18.0, which kmhToMs shows as 5.0,
        // and progress 50. The progress is set before the listener is attached, so this initial
        // value triggers no listener call.
        setSpeedText(missionConfig.autoFlightSpeed * 3.6F);
        seekSpeed.setProgress((int) (missionConfig.autoFlightSpeed * 10.0F));

        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress × 0.36 equals (progress / 10) × 3.6, so the text matches the value
                // passed on as speed.
                updateSpeedDisplay(WaypointSettingDialog.this, 0.36F * progress);
                onSpeedSliderMoved(WaypointSettingDialog.this, progress / 10.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateSpeedDisplay(WaypointSettingDialog.this, seekBar.getProgress() * 0.36F);
            }
        });

        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower guard is needed because SeekBar clamps progress to its minimum.
                // setProgress also fires onProgressChanged when the value changes, so the display
                // is updated there as well.
                seekSpeed.setProgress(seekSpeed.getProgress() - 1);
                updateSpeedDisplay(WaypointSettingDialog.this, seekSpeed.getProgress() * 0.36F);
                onSpeedDecreaseClicked(WaypointSettingDialog.this, seekSpeed.getProgress() / 10.0F);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 150 is 15.0 in config units, and the cap applies even if the seek bar's own
                // maximum is higher.
                if (seekSpeed.getProgress() >= 150) {
                    return;
                }
                seekSpeed.setProgress(seekSpeed.getProgress() + 1);
                updateSpeedDisplay(WaypointSettingDialog.this, seekSpeed.getProgress() * 0.36F);
                onSpeedIncreaseClicked(WaypointSettingDialog.this, seekSpeed.getProgress() / 10.0F);
            }
        });

        // Each onRepeatStart steps one tenth; the tick and stop callbacks do nothing.
        subtractButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton RepeatButton) {
                seekSpeed.setProgress(seekSpeed.getProgress() - 1);
                updateSpeedDisplay(WaypointSettingDialog.this, seekSpeed.getProgress() * 0.36F);
                onSpeedDecreaseRepeated(WaypointSettingDialog.this, seekSpeed.getProgress() / 10.0F);
            }
            @Override
            public void onRepeatTick(RepeatButton RepeatButton) {
            }

            @Override
            public void onRepeatStop(RepeatButton RepeatButton) {
            }
        });

        addButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton RepeatButton) {
                // Same 150 cap as the add button's click handler.
                if (seekSpeed.getProgress() >= 150) {
                    return;
                }
                seekSpeed.setProgress(seekSpeed.getProgress() + 1);
                updateSpeedDisplay(WaypointSettingDialog.this, seekSpeed.getProgress() * 0.36F);
                onSpeedIncreaseRepeated(WaypointSettingDialog.this, seekSpeed.getProgress() / 10.0F);
            }
            @Override
            public void onRepeatTick(RepeatButton RepeatButton) {
            }

            @Override
            public void onRepeatStop(RepeatButton RepeatButton) {
            }
        });

        // Set before this dialog becomes the listener, so no onProgressChanged runs for the
        // initial value; the text is set explicitly a few lines below.
        flightStartPointSpeedSeekbar.setProgress((int) (missionConfig.maxFlightSpeed * 10.0F));
        flightStartPointSpeedSeekbar.setOnSeekBarChangeListener(this);

        flightStartPointSpeedSubtract.setOnRepeatListener(this);
        flightStartPointSpeedAdd.setOnRepeatListener(this);

        setStartSpeedText(flightStartPointSpeedSeekbar.getProgress() * 0.36F);

        // Populate the head mode spinner
        populateSpinner(R.array.head_mode_array, headModeSpinner);

        // Here the first argument is a count rather than a resource id; populateSpinner tells the
        // two cases apart by which spinner is passed.
        populateSpinner(waypointMap.size(), startPointSpinner);

        populateSpinner(R.array.finish_action_array, finishActionSpinner);

        populateSpinner(R.array.pitch_mode_array, pitchModeSpinner);

        applySpinnerBackgrounds(binding.getRoot());


        // Worked example: with 3 waypoints and repeatTimes 5, repeatTimes is reset to 1 and the
        // spinner selects position 0.
        if (missionConfig.repeatTimes > waypointMap.size()) {
            missionConfig.repeatTimes = 1;
        }

        startPointSpinner.setSelection(missionConfig.repeatTimes - 1, true);

        // Spinner positions must follow the enum's ordinal order, because dismiss maps the
        // position back with values()[position].
        headModeSpinner.setSelection(missionConfig.headingMode.ordinal(), true);

        finishActionSpinner.setSelection(missionConfig.finishedAction.ordinal(), true);

        switchPathMode.setChecked(missionConfig.flightPathMode.ordinal() != 0);

        // getValue gives the position here, and dismiss reverses it with
        // WaypointMissionPitchMode.find.
        pitchModeSpinner.setSelection(missionConfig.pitchMode.getValue(), true);

        // Greying the button is only visual; notifyCallbackIfNotEmpty separately refuses to act on
        // an empty map.
        if (waypointMap.isEmpty()) {
            nextView.setBackgroundColor(context.getResources().getColor(R.color.dialog_button_not_press));
        }

        // While a mission is executing, every edit control is disabled.
        setAllSettingEditStatus(!missionExecuting);

        // The list holds the next view and both close views. It is built with double-brace
        // initialization, which creates an anonymous ArrayList subclass.
        setChildrenTouchLock(root, new ArrayList<View>(){
            {
                add(nextView);
                View close = root.findViewById(R.id.close);
                add(close);
                View closeButton = root.findViewById(R.id.close_button);
                add(closeButton);
            }
        });

        EventTracker.INSTANCE.trackEvent("waypoint_setting", null);
    }

    /**
     * The Boolean is unboxed in every setEnabled call, so null would throw NullPointerException.
     */
    private void setAllSettingEditStatus(Boolean enable) {
        headModeSpinner.setEnabled(enable);
        startPointSpinner.setEnabled(enable);
        finishActionSpinner.setEnabled(enable);
        pitchModeSpinner.setEnabled(enable);
        seekSpeed.setEnabled(enable);

        flightStartPointSpeedSeekbar.setEnabled(enable);
        flightStartPointSpeedAdd.setEnabled(enable);
        flightStartPointSpeedSubtract.setEnabled(enable);

        switchPathMode.setEnabled(enable);
        subtractButton.setEnabled(enable);
        addButton.setEnabled(enable);
    }

    // 设置起飞点速度控制按钮
    public void onSpeedButtonClick(View v) {
        switch (v.getId()) {
            case R.id.flight_start_point_speed_subtract:
                flightStartPointSpeedSeekbar.setProgress(flightStartPointSpeedSeekbar.getProgress() - 1);//调用seekbar的setProgress()方法可以设置进度
                setStartSpeedText(flightStartPointSpeedSeekbar.getProgress() * 0.36F);// 更新startSpeed文本框显示
                isSpeedAcceptable(flightStartPointSpeedSeekbar.getProgress() / 10.0F);
                break;
            case R.id.flight_start_point_speed_add:
                flightStartPointSpeedSeekbar.setProgress(flightStartPointSpeedSeekbar.getProgress() + 1);//调用seekbar的setProgress()方法可以设置进度
                setStartSpeedText(flightStartPointSpeedSeekbar.getProgress() * 0.36F);// 更新startSpeed文本框显示
                isSpeedAcceptable(flightStartPointSpeedSeekbar.getProgress() / 10.0F);
                break;
        }
    }

    public void setMissionConfig(WaypointSettings config) {
        missionConfig = config;
    }

    public void setCallback(WaypointSettingCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing when there are no waypoints or no callback.
     */
    public void notifyCallbackIfNotEmpty() {
        if (!waypointMap.isEmpty() && callback != null) {
            callback.onSettingsRequested();
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, but the widgets are still read afterwards to build the saved
        // settings.
        super.dismiss();
        Boolean repeatChanged = false;
        RainbowWaypointMissionFlightPathMode originalFlightPathMode = missionConfig.flightPathMode;


        int selectedIndex = startPointSpinner.getSelectedItemPosition();
        // repeatTimes is only updated for a position within the waypoint count. Worked example:
        // with 4 waypoints, position 2 gives count 3; if repeatTimes was 1, repeatChanged becomes
        // true.
        if (selectedIndex >= 0 && selectedIndex <= waypointMap.size() - 1) {
            int count = selectedIndex + 1;
            if (count != missionConfig.repeatTimes) {
                repeatChanged = true;
            }
            missionConfig.repeatTimes = count;
        }

        // A position of -1 would throw ArrayIndexOutOfBoundsException, so each spinner needs a
        // selection.
        missionConfig.headingMode = RainbowWaypointMissionHeadingMode.values()[headModeSpinner.getSelectedItemPosition()];
        missionConfig.finishedAction = RainbowWaypointMissionFinishedAction.values()[finishActionSpinner.getSelectedItemPosition()];
        missionConfig.flightPathMode = RainbowWaypointMissionFlightPathMode.values()[(switchPathMode.isChecked() ? 1 : 0)];
        missionConfig.pitchMode = WaypointMissionPitchMode.find(pitchModeSpinner.getSelectedItemPosition());
        // Progress is converted back to config units; for example, progress 73 becomes 7.3.
        missionConfig.autoFlightSpeed = seekSpeed.getProgress() / 10.0F;
        missionConfig.maxFlightSpeed = flightStartPointSpeedSeekbar.getProgress() / 10.0F;


        // Order of calls: onRepeatChanged, then onSettingsApplied, then onFlightPathChanged only
        // if the mode differs from the value captured before it was overwritten.
        if(callback != null){
            callback.onRepeatChanged(repeatChanged);
            callback.onSettingsApplied();

            if (originalFlightPathMode != missionConfig.flightPathMode) {
                callback.onFlightPathChanged(switchPathMode.isChecked());
            }
        }

        // After this, dismiss and initContent would dereference null until setMissionConfig is
        // called again.
        callback = null;
        missionConfig = null;
    }

    /**
     * For startPointSpinner, arrayLength is a count and the entries are labels "1" to n; for
     * example, a count of 3 gives "1", "2", "3". For every other spinner, it is a string-array
     * resource id.
     */
    private void populateSpinner(int arrayLength, Spinner spinner) {
        StringArrayAdapter spinnerAdapter = null;
        if (spinner == startPointSpinner) {
            String[] list = new String[arrayLength];
            for (int index = 0; index < arrayLength; index++) {
                list[index] = String.valueOf(index + 1);
            }
            spinnerAdapter = new StringArrayAdapter(list, this.context);
        } else {
            spinnerAdapter = new StringArrayAdapter(getResources().getStringArray(arrayLength), this.context);
        }
        spinnerAdapter.setNotifyOnChange(false);
        spinner.setAdapter(spinnerAdapter);
        final StringArrayAdapter finalSpinnerAdapter = spinnerAdapter;
        // On each selection, the chosen row's text is turned white and handed to the adapter as
        // the selected text.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the item view contains a view with id textView.
                View textView = view.findViewById(R.id.textView);
                ((TextView) textView).setTextColor(getResources().getColor(R.color.white));
                ((StringArrayAdapter) finalSpinnerAdapter).setSelectedText(((TextView) textView).getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void setWaypointMap(Map<String, TileInfo> waypointMap) {
        this.waypointMap = waypointMap;
    }

    public final void applySpinnerBackgrounds(View root) {
        // Runs only on API 23 and above. The null check covers a layout without
        // spinner_video_clarity, since findViewById then returns null.
        if (Build.VERSION.SDK_INT >= 23) {
            for (Spinner spinner : new Spinner[]{headModeSpinner, startPointSpinner, finishActionSpinner, pitchModeSpinner, root.findViewById(R.id.spinner_video_clarity)}) {
                if (spinner != null) {
                    spinner.setBackgroundResource(R.drawable.spinner_bg);
                }
            }
        }
    }

    // 更新飞行速度的文本
    public final void setSpeedText(float speed) {
        // A speed of zero or less leaves the previous text unchanged, unlike setStartSpeedText.
        if (speed <= 0.0F) {
            return;
        }

        UnitConverter converter = UnitConverter.INSTANCE;
        if (converter.isImperialUnit()) {
            // new Locale("") is the root locale, so the decimal separator is "." whatever the
            // device locale. Worked example: input 18.0 shows as 5.0 with the m/s unit in metric.
            flightSpeed.setText(String.format(new Locale(""), "%.1f", converter.kmToMiles(speed)) + context.getResources().getString(R.string.mph_unit));
        } else {
            flightSpeed.setText(String.format(new Locale(""), "%.1f", converter.kmhToMs(speed)) + context.getResources().getString(R.string.ms_unit));
        }
    }

    // 更新起始点文本
    public final void setStartSpeedText(float speed) {
        // There is no zero guard here, so progress 0 shows as 0.0.
        UnitConverter converter = UnitConverter.INSTANCE;
        if (converter.isImperialUnit()) {
            flightStartPointTextView.setText(String.format(new Locale(""), "%.1f", converter.kmToMiles(speed)) + context.getResources().getString(R.string.mph_unit));
        } else {
            flightStartPointTextView.setText(String.format(new Locale(""), "%.1f", converter.kmhToMs(speed)) + context.getResources().getString(R.string.ms_unit));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the start-point seek bar is handled here; seekSpeed has its own anonymous listener.
        if (seekBar == this.flightStartPointSpeedSeekbar) {
            setStartSpeedText(progress * 0.36F);
            // getProgress returns the same value as progress at this point.
            isSpeedAcceptable(flightStartPointSpeedSeekbar.getProgress() / 10.0F);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shared repeat listener for both start-point speed buttons, branching on view id exactly like
     * onSpeedButtonClick.
     */
    @Override
    public void onRepeatStart(RepeatButton RepeatButton) {
        switch (RepeatButton.getId()) {
            case R.id.flight_start_point_speed_subtract:
                flightStartPointSpeedSeekbar.setProgress(flightStartPointSpeedSeekbar.getProgress() - 1);//调用seekbar的setProgress()方法可以设置进度
                setStartSpeedText(flightStartPointSpeedSeekbar.getProgress() * 0.36F);// 更新startSpeed文本框显示
                isSpeedAcceptable(flightStartPointSpeedSeekbar.getProgress() / 10.0F);
                break;
            case R.id.flight_start_point_speed_add:
                flightStartPointSpeedSeekbar.setProgress(flightStartPointSpeedSeekbar.getProgress() + 1);//调用seekbar的setProgress()方法可以设置进度
                setStartSpeedText(flightStartPointSpeedSeekbar.getProgress() * 0.36F);// 更新startSpeed文本框显示
                isSpeedAcceptable(flightStartPointSpeedSeekbar.getProgress() / 10.0F);
                break;
        }
    }

    @Override
    public void onRepeatTick(RepeatButton RepeatButton) {

    }

    @Override
    public void onRepeatStop(RepeatButton RepeatButton) {

    }
}
