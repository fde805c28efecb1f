/*
 * Shows a live color waveform over the camera view and keeps it in step with three camera keys:
 * whether the waveform is supported, whether it is enabled, and which display state it uses.
 * initKey creates and registers the keys, transformValue stores each incoming value in a flag, and
 * updateWidget reads those flags to open or close the waveform or to swap the W and P button
 * icons. Opening and closing change the widget's visibility, the display view's updates and the
 * oscilloscope switch together. The buttons either switch the view's mode or close the waveform
 * directly.
 */
package dji.ux.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import dji.common.camera.ColorWaveformSettings;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.midware.media.colors.ColorOscilloscopeDisplayView;
import dji.midware.media.colors.ColorOscilloscopeUtils;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.o;
import dji.ux.model.base.BaseWidgetAppearances;

/**
 * An UI element that shows the color waveform of the camera.
 */
public class ColorWaveformWidget extends FrameLayoutWidget implements View.OnClickListener {

    //region Fields
    private static final String TAG = "ColorWaveformWidget";
    private o widgetAppearances;
    private ColorOscilloscopeDisplayView waveformView;
    private ImageView closeButton;
    private ImageView wModeButton;
    private ImageView pModeButton;

    private boolean isColorWaveformSupported;
    private boolean isColorWaveformEnabled;
    /**
     * True only when the last display-state value was the EXPOSURE constant; any other value,
     * including null, leaves it false.
     */
    private boolean isExp;

    private CameraKey colorWaveformSupportedKey;
    private CameraKey colorWaveformEnabledKey;
    private DJIKey colorWaveformDisplayStateKey;
    //endregion

    //region constructor
    public ColorWaveformWidget(Context context) {
        this(context, null, 0);
    }

    public ColorWaveformWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWaveformWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    //region life-cycle
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        waveformView = findViewById(R.id.color_waveform_view);
        closeButton = findViewById(R.id.color_waveform_close_btn);
        wModeButton = findViewById(R.id.color_waveform_w_switch);
        pModeButton = findViewById(R.id.color_waveform_p_switch);
        closeButton.setOnClickListener(this);
        wModeButton.setOnClickListener(this);
        pModeButton.setOnClickListener(this);
    }

    /**
     * Each key is also kept in a field, because transformValue and updateWidget match incoming
     * keys against these fields with equals.
     */
    @Override
    public void initKey() {
        this.colorWaveformEnabledKey = CameraKey.create(CameraKey.COLOR_WAVEFORM_ENABLED);
        this.addDependentKey(this.colorWaveformEnabledKey);
        this.colorWaveformDisplayStateKey = CameraKey.create(CameraKey.COLOR_WAVEFORM_DISPLAY_STATE);
        this.addDependentKey(this.colorWaveformDisplayStateKey);
        this.colorWaveformSupportedKey = CameraKey.create(CameraKey.IS_COLOR_WAVEFORM_SUPPORTED);
        this.addDependentKey(this.colorWaveformSupportedKey);
    }

    @Override
    public void transformValue(Object message, DJIKey djiKey) {
        if (djiKey.equals(this.colorWaveformDisplayStateKey)) {
            this.isExp = message == ColorWaveformSettings.ColorWaveformDisplayState.EXPOSURE;
        } else if (djiKey.equals(this.colorWaveformEnabledKey)) {
            // The value is unboxed to a primitive. A null message gives false.
            this.isColorWaveformEnabled = message != null && (boolean) message;
        } else if (djiKey.equals(this.colorWaveformSupportedKey)) {
            // Both flags must be true before updateColorWaveformWidgetUI opens the waveform, so a
            // null supported value keeps it closed.
            this.isColorWaveformSupported = message != null && (boolean) message;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        // An enabled or supported update opens or closes the waveform.
        if (djiKey.equals(this.colorWaveformEnabledKey) || djiKey.equals(this.colorWaveformSupportedKey)) {
            this.updateColorWaveformWidgetUI();
        } else if (djiKey.equals(this.colorWaveformDisplayStateKey)) {
            // Only the button icons change here; the waveform's open or closed state is not
            // touched by a display-state update.
            this.onColorWaveformDisplayChange(this.isExp);
        }
    }
    //endregion

    //region logic
    private void openWaveform() {
        // openWaveform and closeWaveform each change visibility, the view's update loop and the
        // oscilloscope switch as one step, so callers never handle these separately.
        this.setVisibility(VISIBLE);
        waveformView.startUpdate();
        ColorOscilloscopeUtils.switchColorOscilloscope(true);
    }

    private void closeWaveform() {
        this.setVisibility(GONE);
        waveformView.stopUpdate();
        ColorOscilloscopeUtils.switchColorOscilloscope(false);
    }

    /**
     * For example, supported true with enabled false closes the waveform; it opens only when both
     * are true.
     */
    private void updateColorWaveformWidgetUI() {
        if (isColorWaveformSupported && isColorWaveformEnabled) {
            this.openWaveform();
        } else {
            this.closeWaveform();
        }
    }

    /**
     * When b is true, P gets the selected icon and W the plain one; when false, the reverse.
     * Exactly one of the two buttons shows as selected.
     */
    private void onColorWaveformDisplayChange(boolean b) {
        if (b) {
            wModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sebo_mode_w));
            pModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sebo_mode_p_sel));
        } else {
            wModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sebo_mode_w_sel));
            pModeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_sebo_mode_p));
        }
    }

    /**
     * W and P only set the display view's mode; the button icons are not changed here but follow
     * the display-state key in updateWidget. Close leaves the enabled flag untouched, so a later
     * enabled or supported update with both flags true opens the waveform again.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.color_waveform_w_switch) {
            waveformView.setIsExpOsci(false);
        } else if (v.getId() == R.id.color_waveform_p_switch) {
            waveformView.setIsExpOsci(true);
        } else if (v.getId() == R.id.color_waveform_close_btn) {
            this.closeWaveform();
        }
    }
    //endregion

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        // Created on the first call and reused on every later call.
        if (widgetAppearances == null) {
            widgetAppearances = new o();
        }
        return widgetAppearances;
    }
}
