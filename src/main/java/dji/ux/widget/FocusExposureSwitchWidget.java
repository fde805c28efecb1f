package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.keysdk.ProductKey;
import dji.keysdk.callback.SetCallback;
import dji.log.DJILog;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.FocusExposureSwitchWidgetAppearances;
import dji.ux.model.base.BaseWidgetAppearances;

/**
 * Widget with a button to switch between focus and exposure metering modes. Its widget
 * visibility state is based on whether or not the focus mode key is supported by the product
 * connected.
 */
public class FocusExposureSwitchWidget extends FrameLayoutWidget implements View.OnClickListener {

    //region Fields
    private static final String TAG = "FocusExposureSwitchWidget";

    private BaseWidgetAppearances widgetAppearances;

    /**
     * DJI key for the product connection
     */
    private DJIKey productConnectionKey;

    /**
     * DJI key for getting the current focus mode
     */
    private DJIKey focusModeKey;

    /**
     * DJI key for getting the current metering mode
     */
    private DJIKey meteringModeKey;

    /**
     * The foreground image view that alternates between metering and focus mode states
     */
    private ImageView foregroundImage;

    private SettingsDefinitions.MeteringMode meteringMode;
    private SettingsDefinitions.FocusMode focusMode;
    private boolean isMeteringMode;

    private int foregroundResId;
    private ControlMode controlMode;
    //endregion

    //region Constructor
    public FocusExposureSwitchWidget(Context context) {
        super(context, null, 0);
    }

    public FocusExposureSwitchWidget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FocusExposureSwitchWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion

    //region Life-cycle

    /**
     * Sets the widget visibility state based on whether or not a product is connected and supports
     * focus mode key
     */
    private void setWidgetVisibility() {
        // Until initKey has created the key, visibility is left unchanged.
        if (focusModeKey != null) {
            boolean isFocusModeSupported = KeyManager.getInstance().isKeySupported(focusModeKey);

            if (isFocusModeSupported) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
                // A hidden widget is forced into metering mode, so each later updateWidget redraws
                // the metering icon and posts SPOT_METER, or CENTER_METER for another metering mode.
                isMeteringMode = true;
            }
        }
    }

    /**
     * Switch the foreground button image between metering and focus modes.
     */
    private void switchMode(boolean meteringMode) {
        if (meteringMode) {
            // SPOT, or a metering mode not yet reported, is spot metering. Any other metering mode
            // is center metering, under the same metering icon.
            if (this.meteringMode == SettingsDefinitions.MeteringMode.SPOT || this.meteringMode == null) {
                foregroundResId = R.drawable.rectangle_1112_metering_icon;
                controlMode = ControlMode.SPOT_METER;
            } else {
                foregroundResId = R.drawable.rectangle_1112_metering_icon;
                controlMode = ControlMode.CENTER_METER;
            }
        } else {
            if (focusMode == SettingsDefinitions.FocusMode.MANUAL) {
                foregroundResId = R.drawable.mf_area_small;
                controlMode = ControlMode.MANUAL_FOCUS;
            } else {
                foregroundResId = R.drawable.rectangle_314_copy_2;
                // Any focus mode other than MANUAL or AFC, including one not yet reported, counts
                // as plain auto focus.
                controlMode = focusMode == SettingsDefinitions.FocusMode.AFC ?
                        ControlMode.AUTO_FOCUS_CONTINUE :
                        ControlMode.AUTO_FOCUS;
            }
        }

        // This is posted on every call, even when the mode has not changed, so listeners get a
        // repeat of the current mode.
        UXSDKEventBus.getInstance().post(controlMode);
        foregroundImage.setImageResource(foregroundResId);
    }
    //endregion

    //region Helpers
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new FocusExposureSwitchWidgetAppearances();
        }
        return widgetAppearances;
    }

    @Override
    public void initKey() {
        productConnectionKey = ProductKey.create(ProductKey.CONNECTION);
        meteringModeKey = CameraKey.createLensKey(CameraKey.METERING_MODE, keyIndex, subKeyIndex);
        focusModeKey = CameraKey.createLensKey(CameraKey.FOCUS_MODE, keyIndex, subKeyIndex);

        addDependentKey(productConnectionKey);
        addDependentKey(focusModeKey);
        addDependentKey(meteringModeKey);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        foregroundImage = findViewById(R.id.image_button_foreground);
        foregroundImage.setOnClickListener(this);

        // Skipped in the layout editor, so no event is posted and no initial icon is set there.
        if (isInEditMode()) {
            return;
        }
            // Starts in metering mode. Metering mode is still null here, so the spot icon is
            // chosen and SPOT_METER is posted.
            isMeteringMode = true;
            switchMode(true);
    }

    @Override
    public void onClick(View view) {
        if(KeyManager.getInstance() == null){
            return;
        }
            // Spot metering toggles to focus. Any other control mode toggles to spot metering, and
            // only that direction writes to the camera.
            if (controlMode == ControlMode.SPOT_METER) {
                isMeteringMode = false;
                switchMode(false);
            } else {
                isMeteringMode = true;
                // The UI switches before the camera confirms. The failure callback below reverts
                // it to focus mode.
                switchMode(true);
                KeyManager.getInstance().setValue(meteringModeKey, SettingsDefinitions.MeteringMode.SPOT, new SetCallback() {
                    @Override
                    public void onSuccess() {
                        DJILog.d(TAG, "Spot metering set successfully!");
                    }

                    @Override
                    public void onFailure(@NonNull DJIError djiError) {
                        DJILog.d(TAG, "Failed to set Spot metering:" + djiError.getDescription());
                        isMeteringMode = false;
                        switchMode(isMeteringMode);
                    }
                });
            }
    }

    @Override
    public void transformValue(Object value, DJIKey djiKey) {
        // Compared by identity, so this matches only when the key object passed in is the one
        // created in initKey.
        if(djiKey == focusModeKey) {
            focusMode = (SettingsDefinitions.FocusMode) value;
            DJILog.d("LWF", "FocusMode is " + focusMode.name());
        } else if(djiKey == meteringModeKey) {
            meteringMode = (SettingsDefinitions.MeteringMode) value;
            DJILog.d("LWF", "Metering Mode is " + meteringMode.name());
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        if (djiKey.equals(productConnectionKey)) {
            setWidgetVisibility();
        }
        // Every key update redraws the icon for the current mode, so focus or metering changes
        // from the camera show up here.
        switchMode(isMeteringMode);
    }
    //endregion

    //region Nested classes/interfaces

    public enum ControlMode {
        // Spot Metering Mode
        SPOT_METER,

        // Center Metering Mode
        CENTER_METER,

        //Auto Focus Mode
        AUTO_FOCUS,

        //Manual Focus Mode
        MANUAL_FOCUS,

        //Auto Focus Continuous Mode
        AUTO_FOCUS_CONTINUE;

    }
    //endregion
}
