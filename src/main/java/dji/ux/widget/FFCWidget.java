/*
 * Offers a button that triggers the thermal FFC action and shows a toast with the result, and
 * shows or hides itself based on the camera type and display mode. initKey builds the camera-type
 * key for keyIndex, and the trigger and display-mode keys with the infrared lens index.
 * transformValue stores incoming values and posts updateWidgetVisibility to the view's message
 * queue. updateWidget is empty, so visibility changes only through those posts.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import dji.common.camera.SettingsDefinitions;
import dji.internal.logics.CommonUtil;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.ux.R;
import dji.ux.base.d;
import dji.ux.c.e.z;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;

/**
 * A widget to calibrate the thermal camera.
 */
public class FFCWidget extends d {

    //region Fields

    z ffcWidgetAppearances;
    ImageButton imageFFCButton;
    private SettingsDefinitions.DisplayMode mDisplayMode;
    /**
     * Last camera type that caused a visibility post; a repeat of the same type does not post
     * again.
     */
    private SettingsDefinitions.CameraType mPreCameraType;
    private SettingsDefinitions.CameraType mCameraType;

    private DJIKey mCameraTypeKey;
    private DJIKey mDisplayModeKey;
    private DJIKey mFFCKey;


    //endregion

    //region Lifecycle

    public FFCWidget(Context context) {
        this(context, null, 0);
    }

    public FFCWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FFCWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts as THERMAL_ONLY, so a visibility check run before any display-mode value has
        // arrived shows the button for a camera that isFFCSupported accepts.
        mDisplayMode = SettingsDefinitions.DisplayMode.THERMAL_ONLY;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        imageFFCButton = findViewById(R.id.btn_ffc_calibrate);
        imageFFCButton.setOnClickListener(this);
    }

    //endregion

    //region Logic

    @Override
    public void onClick(View v) {
        // mFFCKey is null until initKey runs, so a click before then does nothing.
        if (mFFCKey != null) {
            // A single attempt, observed on the main thread because the result shows a toast. True
            // shows the success text and false the failure text; an error shows nothing.
            performActionByKey(mFFCKey).retry(0).observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        String tipsText = result ? getResources().getString(R.string.ffc_calibrate_success_toast)
                                : getResources().getString(R.string.ffc_calibrate_failed_toast);
                        Toast.makeText(context, tipsText, Toast.LENGTH_SHORT).show();
                    }, (error) -> { });
        }
    }

    private boolean isFFCSupported(SettingsDefinitions.CameraType cameraType) {
        return CameraUtil.isThermalCamera(cameraType);
    }

    private void updateWidgetVisibility() {
        // Tau336 and Tau640 are shown in every display mode, even VISUAL_ONLY or PIP. Any other
        // type shows only if isFFCSupported accepts it and the mode is not null, VISUAL_ONLY or
        // PIP. For example, an accepted type with THERMAL_ONLY shows, while the same type with PIP
        // hides.
        if (mCameraType == SettingsDefinitions.CameraType.DJICameraTypeTau336 || mCameraType == SettingsDefinitions.CameraType.DJICameraTypeTau640) {
            setVisibility(VISIBLE);
        } else if (!isFFCSupported(mCameraType) || mDisplayMode == null || (mDisplayMode == SettingsDefinitions.DisplayMode.VISUAL_ONLY)
                || (mDisplayMode == SettingsDefinitions.DisplayMode.PIP)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    //endregion

    //region getWidgetAppearances

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (ffcWidgetAppearances == null) {
            ffcWidgetAppearances = new z();
        }

        return ffcWidgetAppearances;
    }

    /**
     * Intentionally empty, because visibility is driven by the posts from transformValue.
     */
    @Override
    public void updateWidget(DJIKey djiKey) {

    }

    //endregion

    //region Key processing

    @Override
    public void initKey() {
        int thermalIdx = CommonUtil.getIrLensIndex(keyIndex);
        this.mCameraTypeKey = CameraKey.create(CameraKey.CAMERA_TYPE, keyIndex);
        this.mFFCKey = CameraKey.createLensKey(CameraKey.TRIGGER_THERMAL_FFC, keyIndex, thermalIdx);
        this.mDisplayModeKey = CameraKey.createLensKey(CameraKey.DISPLAY_MODE, keyIndex, thermalIdx);
        addDependentKey(this.mFFCKey);
        addDependentKey(this.mCameraTypeKey);
        addDependentKey(this.mDisplayModeKey);
    }

    @Override
    public void transformValue(Object value, DJIKey djiKey) {
        if (djiKey.equals(this.mDisplayModeKey)) {
            this.mDisplayMode = (SettingsDefinitions.DisplayMode) value;
            // Display-mode values always post, even when the value repeats; the post defers the
            // visibility change to the view's queue.
            this.post(() -> updateWidgetVisibility());
        } else if (djiKey.equals(this.mCameraTypeKey)) {
            this.mCameraType = (SettingsDefinitions.CameraType) value;

            // Enum values are compared by identity, so only a change of type posts, and the new
            // type is then remembered.
            if (mPreCameraType != this.mCameraType) {
                this.post(() -> updateWidgetVisibility());
                mPreCameraType = this.mCameraType;
            }
        }
    }

    //endregion
}
