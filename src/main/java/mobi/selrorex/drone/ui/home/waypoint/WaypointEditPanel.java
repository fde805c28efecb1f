/*
 * Edits one camera focus point taken from a map keyed by marker label. Altitude is set with a seek
 * bar and repeating +/- buttons. Latitude and longitude are set with a number dialog, a clipboard
 * paste or small nudge buttons. Altitude changes are written straight into focusPoint, while
 * coordinate changes are only sent out as a new GeoPoint through callback.onCallback. Previous and
 * next parse the number at the end of the label, build the neighbouring label and look it up in
 * cameraMap. setCameraMap must be called before setMarkerName, and both before initContent, which
 * reads focusPoint, markerName and cameraMap.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.Map;

import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.ClipboardHelper;
import unnamed.GeoPoint;
import unnamed.RepeatButtonListener;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointEditBinding;
import unnamed.WaypointLabels;

public class WaypointEditPanel extends OverlayDialogView implements RepeatButtonListener {

    /**
     * Receives every change made here: onCallback for coordinates, onVisible after a seek bar
     * drag, onPick when the marker changes and onExit for delete. dismiss sets it to null.
     */
    public ViewEventSink callback;

    /**
     * Label of the marker being edited. Its trailing number is treated as a position from 1 to
     * cameraMap.size().
     */
    public String markerName;
    /**
     * Entry of cameraMap for markerName. It is null if the label is missing from the map or the
     * map was not set.
     */
    public CameraFocusPoint focusPoint;
    /**
     * Navigation expects its keys to be the labels for positions 1 through its size.
     */
    public Map<String, CameraFocusPoint> cameraMap;

    public TextView nameView;
    public TextView distanceView;
    public AppCompatSeekBar distanceSeekBar;
    public RepeatButton addButton, subtractButton;
    public View previousButton, nextButton;
    public ImageButton deleteButton;
    public TextView latitudeView, longitudeView;
    public RepeatButton rcUpButton, rcDownButton, rcLeftButton, rcRightButton;

    public WaypointEditPanel(Context context) {
        this(context, null);
    }

    public WaypointEditPanel(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaypointEditPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initContent() {
        // Inflates the layout and attaches it to this view. Views must be bound before listener
        // and data setup, because both dereference the fields.
        WaypointEditBinding binding = WaypointEditBinding.inflate(LayoutInflater.from(context), this, true);
        final View root = binding.getRoot();

        bindViews(binding);
        bindClickListeners();
        initViewData(root);
    }

    public final void bindViews(WaypointEditBinding binding) {
        nameView = binding.nameText;
        distanceView = binding.distanceText;
        distanceSeekBar = binding.distanceSeekBar;
        addButton = binding.addButton;
        subtractButton = binding.subtractButton;
        nextButton = binding.nextButton;
        previousButton = binding.previousButton;
        deleteButton = binding.deleteButton;
        latitudeView = binding.latitudeText;
        longitudeView = binding.longitudeText;
        rcUpButton = binding.rcUpButton;
        rcDownButton = binding.rcDownButton;
        rcLeftButton = binding.rcLeftButton;
        rcRightButton = binding.rcRightButton;
    }

    private void bindClickListeners() {
        // Nudge buttons go to onRcButtonClick, and all other clickable views go to onClick.
        addButton.setOnClickListener(this::onClick);
        subtractButton.setOnClickListener(this::onClick);
        previousButton.setOnClickListener(this::onClick);
        nextButton.setOnClickListener(this::onClick);
        deleteButton.setOnClickListener(this::onClick);
        latitudeView.setOnClickListener(this::onClick);
        longitudeView.setOnClickListener(this::onClick);
        rcUpButton.setOnClickListener(this::onRcButtonClick);
        rcDownButton.setOnClickListener(this::onRcButtonClick);
        rcLeftButton.setOnClickListener(this::onRcButtonClick);
        rcRightButton.setOnClickListener(this::onRcButtonClick);
        bindOptionalClick(R.id.close);
        bindOptionalClick(R.id.paste_latitude);
        bindOptionalClick(R.id.paste_longitude);
    }

    private void bindOptionalClick(int viewId) {
        // close and the two paste buttons are looked up by id and may be absent from the layout.
        // In that case no listener is set.
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(this::onClick);
        }
    }

    private void initViewData(View root) {
        // The first text shown is focusPoint.title, while refreshFocusPoint later shows markerName
        // instead.
        nameView.setText(focusPoint.title);
        updateDistanceText(focusPoint.altitude);
        // The seek bar listener is attached only after this first setProgress, so setting the
        // starting value reports no change.
        distanceSeekBar.setProgress(focusPoint.altitude);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(@androidx.annotation.NonNull SeekBar seekBar, int progress, boolean fromUser) {
                // During a drag only the label follows the thumb; the altitude is stored when the
                // drag ends.
                updateDistanceText(progress);
            }

            @Override
            public void onStartTrackingTouch(@androidx.annotation.NonNull SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(@androidx.annotation.NonNull SeekBar seekBar) {
                updateDistanceText(seekBar.getProgress());
                focusPoint.altitude = seekBar.getProgress();
                // onVisible fires only at the end of a drag, never for the +/- buttons.
                callback.onVisible(markerName);
            }
        });
        subtractButton.setOnRepeatListener(this);
        addButton.setOnRepeatListener(this);
        rcUpButton.setOnRepeatListener(this);
        rcDownButton.setOnRepeatListener(this);
        rcLeftButton.setOnRepeatListener(this);
        rcRightButton.setOnRepeatListener(this);
        updateButtonStates();
        // When missionExecuting is true, the seek bar, +/-, delete, nudge buttons and coordinate
        // fields are disabled. Close, previous, next and the paste buttons are not in that set.
        setAllSettingEditStatus(!missionExecuting);
        setChildrenTouchLock(this, new ArrayList<View>() {{
            add(root.findViewById(R.id.close));
            add(root.findViewById(R.id.previous));
            add(root.findViewById(R.id.next));
        }});

        updateCoordinateTexts();
    }

    private void updateDistanceText(int distance) {
        if (UnitConverter.INSTANCE.isImperialUnit()) {
            // The cast truncates feet to a whole number before display.
            int feet = (int) UnitConverter.INSTANCE.mToFt(distance);
            distanceView.setText(feet + context.getResources().getString(R.string.ft_unit));
        } else {
            distanceView.setText(distance + context.getResources().getString(R.string.meter_unit));
        }
    }

    public final void updateButtonStates() {
        // Only the colours change here; the index checks in onClick are what stop navigation past
        // either end. With five markers and a label ending in 5, next looks not pressable; with a
        // single marker, both do.
        int lastIndex = WaypointLabels.parseLastInt(markerName);
        if (lastIndex == cameraMap.size()) {
            nextButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            nextButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_color));
        }
        if (lastIndex == 1) {
            previousButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_button_not_press));
        } else {
            previousButton.setBackgroundColor(context.getResources().getColor(R.color.dialog_color));
        }
    }

    private void setAllSettingEditStatus(Boolean enabled) {
        distanceSeekBar.setEnabled(enabled);
        addButton.setEnabled(enabled);
        subtractButton.setEnabled(enabled);
        deleteButton.setEnabled(enabled);
        rcUpButton.setEnabled(enabled);
        rcDownButton.setEnabled(enabled);
        rcLeftButton.setEnabled(enabled);
        rcRightButton.setEnabled(enabled);
        latitudeView.setEnabled(enabled);
        longitudeView.setEnabled(enabled);
    }

    /**
     * Ticks do nothing; a step happens only in onRepeatStart.
     */
    @Override
    public void onRepeatTick(RepeatButton repeatButton) {
        // no-op
    }

    @Override
    public void onRepeatStart(RepeatButton repeatButton) {
        // Repeat buttons include both the altitude buttons and the nudge buttons, so each event
        // goes to both handlers, and each handler ignores ids it doesn't know. For example,
        // holding the up nudge moves latitude once through onRcButtonClick, while onClick falls to
        // its default.
        onClick(repeatButton);
        onRcButtonClick(repeatButton);
    }

    @Override
    public void onRepeatStop(RepeatButton repeatButton) {
        // no-op
    }

    public void onRcButtonClick(View view) {
        switch (view.getId()) {
            case R.id.camera_rc_left:
                // Each nudge is 0.000001 degree from focusPoint's current position, and
                // setCoordinate doesn't change focusPoint. Repeated nudges therefore build on each
                // other only if the callback updates it. For example, longitude 120.5 nudged left
                // becomes about 120.499999.
                setCoordinate(LocationType.LONGITUDE, focusPoint.getLatLng().longitude - 0.000001);
                break;
            case R.id.camera_rc_right:
                setCoordinate(LocationType.LONGITUDE, focusPoint.getLatLng().longitude + 0.000001);
                break;
            case R.id.camera_rc_up:
                setCoordinate(LocationType.LATITUDE, focusPoint.getLatLng().latitude + 0.000001);
                break;
            case R.id.camera_rc_down:
                setCoordinate(LocationType.LATITUDE, focusPoint.getLatLng().latitude - 0.000001);
                break;
            default:
                break;
        }
    }

    public enum LocationType {
        LATITUDE(),
        LONGITUDE();

        /**
         * Returns a new array on each call.
         */
        public static LocationType[] getAll() {
            LocationType[] all = {LATITUDE, LONGITUDE};
            return all;
        }
    }

    public final void showCoordinateInputDialog(LocationType type) {
        final EditText input = new EditText(context);
        int inputType;
        // Signed decimal input allows the negative coordinates used south and west.
        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        input.setInputType(inputType);
        input.setText(String.valueOf((type == LocationType.LATITUDE) ? focusPoint.getLatLng().latitude : focusPoint.getLatLng().longitude));
        String title = context.getResources().getString(type == LocationType.LATITUDE ? R.string.latitude : R.string.longitude);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(dji.ux.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        double coordinate;
                        try {
                            // Empty or non-numeric text throws NumberFormatException. A toast is
                            // shown, nothing is set, and the dialog still closes.
                            coordinate = Double.valueOf(input.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                            return;
                        }
                        setCoordinate(type, coordinate);
                    }
                })
                .setNegativeButton(dji.ux.R.string.cancel, null)
                .create()
                .show();
    }

    public final void setCoordinate(LocationType type, double coordinate) {
        // Out-of-range values are ignored without any message. Latitude must lie strictly between
        // -85 and 85, and longitude strictly between -180 and 180. For example, 85.0 is rejected
        // and 84.9 accepted, and 180 is rejected.
        if (type == LocationType.LATITUDE && (coordinate >= 85f || coordinate <= -85f)) {
            return;
        }
        if (type == LocationType.LONGITUDE && (coordinate >= 180f || coordinate <= -180f)) {
            return;
        }
        // The new point keeps the other axis from focusPoint, so only the edited axis changes.
        GeoPoint latLng = (type == LocationType.LATITUDE) ? new GeoPoint(coordinate, focusPoint.getLatLng().longitude) : new GeoPoint(focusPoint.getLatLng().latitude, coordinate);
        if (type == LocationType.LATITUDE) {
            // The text view shows the requested value at once, before callback.onCallback has
            // acted on it.
            latitudeView.setText("" + coordinate);
        } else {
            longitudeView.setText("" + coordinate);
        }
        callback.onCallback(markerName, latLng);
    }

    public final void updateCoordinateTexts() {
        latitudeView.setText("" + focusPoint.getLatLng().latitude);
        longitudeView.setText("" + focusPoint.getLatLng().longitude);
    }

    private void refreshFocusPoint() {
        if (callback != null) {
            // Tells the callback which marker is now selected before the views are refilled from
            // the new focusPoint.
            callback.onPick(markerName);
        }
        nameView.setText(markerName);
        updateDistanceText(focusPoint.altitude);
        // focusPoint must be non-null here, so the neighbouring label must exist in cameraMap.
        distanceSeekBar.setProgress(focusPoint.altitude);
        updateButtonStates();
    }

    @Override
    public void dismiss() {
        // After dismiss, callback, cameraMap and markerName are null, so setCameraMap and
        // setMarkerName must be called again before the panel is reused.
        super.dismiss();
        callback = null;
        cameraMap = null;
        markerName = null;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.camera_longitude:
                showCoordinateInputDialog(LocationType.LONGITUDE);
                break;
            case R.id.camera_latitude:
                showCoordinateInputDialog(LocationType.LATITUDE);
                break;
            case R.id.delete:
                // Delete is forwarded only when there is a callback and a non-empty label. The
                // panel itself stays open.
                if (callback != null && !TextUtils.isEmpty(markerName)) {
                    callback.onExit(markerName);
                }
                break;
            case R.id.previous:
                int previousIndex = WaypointLabels.parseLastInt(markerName);
                // Moves only when the current position is above 1. For example, a label ending in
                // 3 becomes the label built for 2, which is then looked up in cameraMap.
                if (previousIndex > 1) {
                    markerName = WaypointLabels.waypointLabelWithContext(context, previousIndex - 1, 1);
                    focusPoint = cameraMap.get(markerName);
                    refreshFocusPoint();
                }
                break;
            case R.id.next:
                int nextIndex = WaypointLabels.parseLastInt(markerName);
                // Moves only while the position is below cameraMap.size(). With five markers, 4
                // goes to 5 and 5 stays put.
                if (nextIndex < cameraMap.size()) {
                    markerName = WaypointLabels.waypointLabelWithContext(context, nextIndex + 1, 1);
                    focusPoint = cameraMap.get(markerName);
                    refreshFocusPoint();
                }
                break;
            case R.id.subtract:
                // There is no lower check because SeekBar clamps setProgress to its range, so at
                // the minimum the value stays there. Progress is read back after setting, so the
                // clamped value is what gets stored.
                distanceSeekBar.setProgress(distanceSeekBar.getProgress() - 1);
                updateDistanceText(distanceSeekBar.getProgress());
                focusPoint.altitude = distanceSeekBar.getProgress();
                break;
            case dji.ux.R.id.add:
                // Stops at the seek bar's maximum. Altitude changes from these buttons are stored
                // in focusPoint but not reported to callback.
                if (distanceSeekBar.getProgress() < distanceSeekBar.getMax()) {
                    distanceSeekBar.setProgress(distanceSeekBar.getProgress() + 1);
                    updateDistanceText(distanceSeekBar.getProgress());
                    focusPoint.altitude = distanceSeekBar.getProgress();
                }
                break;
            case R.id.paste_latitude:
                String latitudeClipboard = ClipboardHelper.getClipboardText(context);
                // Parses the clipboard text as a double. Null text and text that doesn't parse
                // show the same toast, while a parsed value that is out of range is silently
                // ignored by setCoordinate.
                if (latitudeClipboard != null) {
                    try {
                        double latitude = Double.parseDouble(latitudeClipboard);
                        setCoordinate(LocationType.LATITUDE, latitude);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.paste_longitude:
                // Handled the same way as the latitude paste, for longitude.
                String longitudeClipboard = ClipboardHelper.getClipboardText(context);
                if (longitudeClipboard != null) {
                    try {
                        double longitude = Double.parseDouble(longitudeClipboard);
                        setCoordinate(LocationType.LONGITUDE, longitude);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(ViewEventSink callback) {
        this.callback = callback;
    }

    public void setCameraMap(Map<String, CameraFocusPoint> map) {
        cameraMap = map;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
        // cameraMap must be set first; otherwise focusPoint becomes null.
        focusPoint = cameraMap != null ? cameraMap.get(markerName) : null;
    }
}
