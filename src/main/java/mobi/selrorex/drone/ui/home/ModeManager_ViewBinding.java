package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dji.ux.panel.CameraSettingAdvancedPanel;
import dji.ux.panel.CameraSettingExposurePanel;
import dji.ux.widget.controls.CameraControlsWidget;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;

/**
 * Binds ModeManager's fields to views in an existing hierarchy. It sets no listeners, so unbind()
 * only has to null the fields.
 */
public final class ModeManager_ViewBinding implements Unbinder {
    private ModeManager target;

    /**
     * The source must contain every id below, or the lookup throws. Several of these ids are also
     * bound by MainActivity_ViewBinding.
     */
    public ModeManager_ViewBinding(ModeManager target, View source) {
        this.target = target;

        target.mBigViewContainer = Utils.findRequiredViewAsType(source, R.id.big_view_container, "field 'mBigViewContainer'", RelativeLayout.class);
        target.mPreviewViewContainer = Utils.findRequiredViewAsType(source, R.id.preview_view_container, "field 'mPreviewViewContainer'", RelativeLayout.class);
        target.mFpvWidget = Utils.findRequiredViewAsType(source, R.id.fpvwidget, "field 'mFpvWidget'", CustomFPVWidget.class);
        target.mFpvOverlayWidget = Utils.findRequiredViewAsType(source, R.id.fpv_overlay_widget, "field 'mFpvOverlayWidget'", CustomFPVOverlayWidget.class);
        target.mControlsWidget = Utils.findRequiredViewAsType(source, R.id.CameraCapturePanel, "field 'mControlsWidget'", CameraControlsWidget.class);
        target.mCameraSettingExposurePanel = Utils.findRequiredViewAsType(source, R.id.CameraExposureMode, "field 'mCameraSettingExposurePanel'", CameraSettingExposurePanel.class);
        target.mCameraSettingAdvancedPanel = Utils.findRequiredViewAsType(source, R.id.CameraAdvancedSetting, "field 'mCameraSettingAdvancedPanel'", CameraSettingAdvancedPanel.class);
        // These two are stored as plain Views with no type check, so the layout may use any View
        // class for them.
        target.mWaypointLayout = Utils.findRequiredView(source, R.id.waypoint_layout, "field 'mWaypointLayout'");
        target.mTimeLapseLayout = Utils.findRequiredView(source, R.id.time_lapse_layout, "field 'mTimeLapseLayout'");
    }

    @Override
    public void unbind() {
        ModeManager target = this.target;
        // A second unbind() throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBigViewContainer = null;
        target.mPreviewViewContainer = null;
        target.mFpvWidget = null;
        target.mFpvOverlayWidget = null;
        target.mControlsWidget = null;
        target.mCameraSettingExposurePanel = null;
        target.mCameraSettingAdvancedPanel = null;
        target.mWaypointLayout = null;
        target.mTimeLapseLayout = null;
    }
}
