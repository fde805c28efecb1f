/*
 * Builds the camera control panel: initView finds the child views in the inflated layout, hides
 * the exposure status area when the camera at the current key index reports as thermal or has type
 * FC1705, and makes two background images toggle panels. Each toggle sets its background's
 * selected state and posts a panel-control event carrying the key index on the UXSDK event bus. A
 * click on one toggle also closes the other panel. The widget subscribes to no keys of its own,
 * and updateKeyOnIndex passes index changes on to its three child widgets.
 */
package dji.ux.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.CameraUtils;
import dji.common.camera.SettingsDefinitions;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.KeyManager;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.CameraControlsAppearances;
import dji.ux.internal.Events;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.ViewUtils;

/**
 * Camera Controls Widget
 */
public class CameraControlsWidget extends FrameLayoutWidget {

    //region Fields
    private ImageView cameraMenuBg;
    private ImageView exposureStatusBg;
    private PictureVideoSwitch pictureVideoSwitch;
    private CameraCaptureWidget cameraCaptureWidget;
    private ExposureSettingsMenu exposureMenu;
    private BaseWidgetAppearances widgetAppearances;
    //endregion

    //region Constructor
    public CameraControlsWidget(Context context) {
        this(context, null, 0);
    }

    public CameraControlsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraControlsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Lifecycle
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        // The background is set before the edit-mode return so the layout editor preview still
        // shows the panel drawable. The view lookups and key queries below run only on a device.
        setBackground(getResources().getDrawable(R.drawable.camera_panel_background));
        if (isInEditMode()) {
            return;
        }
        ViewUtils.setClickableView(this);

        cameraMenuBg = findViewById(R.id.widget_camera_menu_background);
        exposureStatusBg = findViewById(R.id.widget_camera_exposure_status_background);
        pictureVideoSwitch = findViewById(R.id.widget_camera_capture_switch);
        cameraCaptureWidget = findViewById(R.id.widget_camera_capture);
        exposureMenu = findViewById(R.id.widget_camera_exposure_status);


        // Support is decided once, from whatever value KeyManager has cached right now. If nothing
        // is cached, both checks return false and the exposure area is shown.
        if (!isExposureSettingSupported()) {
            exposureMenu.setVisibility(GONE);
            exposureStatusBg.setVisibility(GONE);
        } else {
            exposureMenu.setVisibility(VISIBLE);
            exposureStatusBg.setVisibility(VISIBLE);
            exposureStatusBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the background's selected state, which
                    // setExposurePanelVisibility keeps in step. It then closes the advanced panel
                    // so the two are not requested open together.
                    setExposurePanelVisibility(!exposureStatusBg.isSelected());
                    setAdvancedPanelVisibility(false);
                }
            });
        }

        cameraMenuBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAdvancedPanelVisibility(!cameraMenuBg.isSelected());
                setExposurePanelVisibility(false);
            }
        });

    }

    /**
     * The selected state of cameraMenuBg is the only record of whether the advanced panel is open.
     * The posted event carries the key index so a listener can tell which camera it refers to.
     */
    public void setAdvancedPanelVisibility(boolean isShow) {
        cameraMenuBg.setSelected(isShow);
        UXSDKEventBus.getInstance().post(new Events.CameraSettingAdvancedPanelControlEvent(isShow, getKeyIndex()));

    }

    public void setExposurePanelVisibility(boolean isShow) {
        exposureStatusBg.setSelected(isShow);
        // Mirrors setAdvancedPanelVisibility: the selected state of exposureStatusBg is what the
        // click listener reads back to decide the next toggle.
        UXSDKEventBus.getInstance().post(new Events.CameraSettingExposurePanelControlEvent(isShow, getKeyIndex()));
    }


    /**
     * No dependent keys are added. Camera type is read with a direct getValue call instead of a
     * subscription, so later type changes do not alter the layout.
     */
    @Override
    public void initKey() {

    }

    @Override
    public void transformValue(Object value, DJIKey valueSourceKey) {
    }


    @Override
    public void updateWidget(DJIKey widgetSourceKey) {
        // Do nothing
    }

    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new CameraControlsAppearances();
        }
        return widgetAppearances;
    }

    //endregion

    private boolean isPayloadCamera() {
        if (isInEditMode()) {
            return false;
        }
        // Stays false when KeyManager is unavailable or no camera type value is cached yet.
        boolean isPayloadCamera = false;
        CameraKey key = CameraKey.create(CameraKey.CAMERA_TYPE, getKeyIndex());
        if (KeyManager.getInstance() != null) {
            Object value = KeyManager.getInstance().getValue(key);
            if (value != null) {
                isPayloadCamera = CameraUtils.isPayloadCamera((SettingsDefinitions.CameraType) value);
            }
        }
        return isPayloadCamera;
    }

    private boolean isThermalCamera() {
        if (isInEditMode()) {
            return false;
        }

        boolean result = false;
        CameraKey key = CameraKey.create(CameraKey.IS_THERMAL_CAMERA, getKeyIndex());
        if (KeyManager.getInstance() != null) {
            Object value = KeyManager.getInstance().getValue(key);
            // A null value and a false value both leave the result false.
            if (value != null && (Boolean) value) {
                result = true;
            }
        }
        return result;
    }

    private boolean isXT2Camera() {
        if (isInEditMode()) {
            return false;
        }

        boolean result = false;
        CameraKey key = CameraKey.create(CameraKey.CAMERA_TYPE, getKeyIndex());
        if (KeyManager.getInstance() != null) {
            Object value = KeyManager.getInstance().getValue(key);
            // The reference comparison works because CameraType is an enum constant.
            if (value != null && value == SettingsDefinitions.CameraType.DJICameraTypeFC1705) {
                result = true;
            }
        }
        return result;
    }

    private boolean isExposureSettingSupported() {
        // Exposure settings count as supported unless either check finds a matching camera. Both
        // checks return false in edit mode, so the editor always sees support.
        return !isThermalCamera() && !isXT2Camera();
    }

    @Override
    public void updateKeyOnIndex(int keyIndex, int componentIndex){
        // Passes the new index to the child widgets so they follow the same camera. The exposure
        // visibility chosen in initView is not recomputed here.
        super.updateKeyOnIndex(keyIndex,componentIndex);
        pictureVideoSwitch.updateKeyOnIndex(keyIndex,componentIndex);
        cameraCaptureWidget.updateKeyOnIndex(keyIndex,componentIndex);
        exposureMenu.updateKeyOnIndex(keyIndex,componentIndex);
    }

}
