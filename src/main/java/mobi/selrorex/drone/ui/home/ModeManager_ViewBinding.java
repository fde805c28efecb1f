/*
 * Binds nine views from a layout into ModeManager's fields by id. These are the main and preview
 * containers, the FPV widget and its overlay, the camera controls and setting panels, and the
 * waypoint and time-lapse layouts. unbind nulls them again. No click listeners are installed, so
 * unbind has nothing to detach.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowCameraSettingAdvancedPanel;
import com.example.sdk.ux.RainbowCameraSettingExposurePanel;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;

public final class ModeManager_ViewBinding implements Unbinder {
    private ModeManager target;

    /**
     * source must contain every id listed. The first missing one throws and leaves the fields
     * before it already set.
     */
    public ModeManager_ViewBinding(ModeManager target, View source) {
        this.target = target;

        target.bigViewContainer = Utils.findRequiredViewAsType(source, R.id.big_view_container, "field 'bigViewContainer'", RelativeLayout.class);
        target.previewViewContainer = Utils.findRequiredViewAsType(source, R.id.preview_view_container, "field 'previewViewContainer'", RelativeLayout.class);
        target.fpvWidget = Utils.findRequiredViewAsType(source, R.id.fpvwidget, "field 'fpvWidget'", CustomFPVWidget.class);
        target.fpvOverlayWidget = Utils.findRequiredViewAsType(source, R.id.fpv_overlay_widget, "field 'fpvOverlayWidget'", CustomFPVOverlayWidget.class);
        // These ids are also bound by MainActivity_ViewBinding with different expected classes. If
        // both bind the same view, it must be an instance of both.
        target.cameraControls = Utils.findRequiredViewAsType(source, R.id.CameraCapturePanel, "field 'cameraControls'", RainbowCameraControlsWidget.class);
        target.exposurePanel = Utils.findRequiredViewAsType(source, R.id.CameraExposureMode, "field 'exposurePanel'", RainbowCameraSettingExposurePanel.class);
        target.advancedPanel = Utils.findRequiredViewAsType(source, R.id.CameraAdvancedSetting, "field 'advancedPanel'", RainbowCameraSettingAdvancedPanel.class);
        // The two layouts are stored as plain View with no type check.
        target.waypointLayout = Utils.findRequiredView(source, R.id.waypoint_layout, "field 'waypointLayout'");
        target.timeLapseLayout = Utils.findRequiredView(source, R.id.time_lapse_layout, "field 'timeLapseLayout'");
    }

    @Override
    public void unbind() {
        ModeManager target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bigViewContainer = null;
        target.previewViewContainer = null;
        target.fpvWidget = null;
        target.fpvOverlayWidget = null;
        target.cameraControls = null;
        target.exposurePanel = null;
        target.advancedPanel = null;
        target.waypointLayout = null;
        target.timeLapseLayout = null;
    }
}
