/*
 * Owns the home screen's flight modes and swaps between a full-screen map and a full-screen camera
 * preview. init stores the activity, binds the layout views, creates the MapManager, then builds
 * one instance of each mode and activates the waypoint mode. switchMode retires the current mode
 * before it starts the new one, and it may flip the view so that waypoint and time-lapse open on
 * the map and tracking opens on the camera. switchViewMode swaps the layout params and child order
 * of the two containers. destroy tears down the modes and the map and clears the shared
 * references.
 */
package mobi.selrorex.drone.ui.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowCameraSettingAdvancedPanel;
import com.example.sdk.ux.RainbowCameraSettingExposurePanel;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.event.OpenViewEvent;
import mobi.selrorex.drone.ui.home.followme.FollowMeMode;
import mobi.selrorex.drone.ui.home.hotpoint.HotpointMode;
import mobi.selrorex.drone.ui.home.timelapse.TimeLapseMode;
import mobi.selrorex.drone.ui.home.track.TrackMode;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;

import unnamed.DimensionUtils;
import unnamed.FpvMode;
import unnamed.PanoramaMode;
import unnamed.SettingsStore;
import unnamed.StringConstants;

public final class ModeManager {
    public Activity activity;
    public MapManager mapManager;
    /**
     * Null before createModes runs and after destroy; switchMode and switchViewMode dereference
     * it, so they need it set.
     */
    public BaseMode currentMode;
    /**
     * Starts at CAMERA; only switchViewMode changes it, toggling between the two values.
     */
    public ViewMode viewMode = ViewMode.CAMERA;

    public enum ViewMode {
        CAMERA,
        MAP;

        public static ViewMode[] all() {
            return new ViewMode[]{CAMERA, MAP};
        }
    }

    /**
     * createModes fills this list once, in a fixed order. Each getXxxMode lookup returns the first
     * entry of its class, or null when the list is empty, which is the case before init and after
     * destroy.
     */
    public List<BaseMode> modes = new ArrayList<>();
    public CustomFPVOverlayWidget fpvOverlayWidget;

    public RainbowCameraControlsWidget cameraControls;
    public RainbowCameraSettingExposurePanel exposurePanel;

    public RelativeLayout bigViewContainer;
    public CustomFPVWidget fpvWidget;
    public RelativeLayout previewViewContainer;
    public RainbowCameraSettingAdvancedPanel advancedPanel;
    public View timeLapseLayout;
    public View panoramaLayout;
    public View waypointLayout;

    public BaseMode getCurrentMode() {
        return this.currentMode;
    }

    /**
     * Returns the same field as getCurrentMode.
     */
    public BaseMode getActiveMode() {
        return this.currentMode;
    }

    /**
     * The match uses instanceof, so an instance of a subclass would also be returned.
     */
    public BaseMode getFpvMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof FpvMode) {
                return mode;
            }
        }
        return null;
    }

    public BaseMode getFollowMeMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof FollowMeMode) {
                return mode;
            }
        }
        return null;
    }

    public MapManager getMapManager() {
        return this.mapManager;
    }

    public BaseMode getHotpointMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof HotpointMode) {
                return mode;
            }
        }
        return null;
    }

    public BaseMode getPanoramaMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof PanoramaMode) {
                return mode;
            }
        }
        return null;
    }

    public BaseMode getTimeLapseMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof TimeLapseMode) {
                return mode;
            }
        }
        return null;
    }

    public BaseMode getObjectTrackerMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof TrackMode) {
                return mode;
            }
        }
        return null;
    }

    public ViewMode getViewMode() {
        return this.viewMode;
    }

    public BaseMode getWaypointMode() {
        for (BaseMode mode : modes) {
            if (mode instanceof WaypointMode) {
                return mode;
            }
        }
        return null;
    }

    /**
     * Views are bound before the MapManager is built, because createModes later hands the bound
     * layouts to the modes.
     */
    public final void initMapManager(Activity activity) {
        bindViews(activity);
        this.mapManager = new MapManager(activity);
        this.mapManager.init(true);
    }

    public final void bindViews(Activity activity) {
        this.bigViewContainer = (RelativeLayout) activity.findViewById(R.id.big_view_container);
        this.previewViewContainer = (RelativeLayout) activity.findViewById(R.id.preview_view_container);
        this.fpvWidget = (CustomFPVWidget) activity.findViewById(R.id.fpvwidget);
        this.fpvOverlayWidget = (CustomFPVOverlayWidget) activity.findViewById(R.id.fpv_overlay_widget);
        this.cameraControls = (RainbowCameraControlsWidget) activity.findViewById(R.id.CameraCapturePanel);
        this.exposurePanel = (RainbowCameraSettingExposurePanel) activity.findViewById(R.id.CameraExposureMode);
        this.advancedPanel = (RainbowCameraSettingAdvancedPanel) activity.findViewById(R.id.CameraAdvancedSetting);
        this.waypointLayout = activity.findViewById(R.id.waypoint_layout);
        this.timeLapseLayout = activity.findViewById(R.id.time_lapse_layout);
        this.panoramaLayout = activity.findViewById(R.id.panorama_layout);
    }

    /**
     * The waypoint, time-lapse and panorama modes get their layouts bound before they are added,
     * so bindViews must have run first. The loop always finds the waypoint mode added above and
     * makes it the starting mode: init, then show.
     */
    public final void createModes() {
        this.modes.add(new FpvMode(this.activity, this.mapManager));
        WaypointMode waypointMode = new WaypointMode(this.activity, this.mapManager);
        waypointMode.bindViews(this.waypointLayout);
        this.modes.add(waypointMode);
        this.modes.add(new HotpointMode(this.activity, this.mapManager));
        TimeLapseMode timeLapseMode = new TimeLapseMode(this.activity, this.mapManager);
        timeLapseMode.bindViews(this.timeLapseLayout);
        this.modes.add(timeLapseMode);
        this.modes.add(new FollowMeMode(this.activity, this.mapManager));
        PanoramaMode panoramaMode = new PanoramaMode(this.activity, this.mapManager);
        panoramaMode.attachView(this.panoramaLayout);
        this.modes.add(panoramaMode);
        this.modes.add(new TrackMode(this.activity, this.mapManager));
        for (BaseMode mode : modes) {
            if (mode instanceof WaypointMode) {
                this.currentMode = mode;
                mode.init();
                this.currentMode.show();
                break;
            }
        }
    }

    /**
     * The order matters: the activity must be stored first, and the map manager must exist,
     * because createModes passes both to every mode constructor.
     */
    public void init(Activity activity) {
        this.activity = activity;
        initMapManager(activity);
        createModes();
    }

    /**
     * Returns false when no mode is active.
     */
    public boolean isMissionRunning() {
        return this.currentMode != null && this.currentMode.isMissionRunning();
    }

    /**
     * The active mode is uninitialised first, then every mode is destroyed. The list is cleared so
     * the lookups return null. A second call finds everything null or empty and does no work.
     */
    public void destroy() {
        if (this.currentMode != null) {
            this.currentMode.uninit();
        }
        for (BaseMode mode : modes) {
            mode.destroy();
        }
        modes.clear();
        if (this.mapManager != null) {
            this.mapManager.uninit();
            this.mapManager.onDestroy();
        }
        this.mapManager = null;
        this.activity = null;
        this.currentMode = null;
    }

    /**
     * Forwards to every mode in the list, not only the active one.
     */
    public void onResume() {
        for (BaseMode mode : modes) {
            mode.onResume();
        }
    }

    /**
     * Passing the active mode returns at once. A mode that is not in the list leaves currentMode
     * unchanged, but that mode is still initialised and shown again. The view rules below test the
     * argument, not currentMode.
     */
    public void switchMode(BaseMode mode) {
        if (mode == this.currentMode) {
            return;
        }
        for (BaseMode homeMode : modes) {
            if (homeMode == mode) {
                this.currentMode.hide();
                this.currentMode.uninit();
                this.currentMode = homeMode;
                break;
            }
        }
        this.currentMode.init();
        this.currentMode.show();
        // Waypoint and time-lapse move to the map view, and tracking moves to the camera view. The
        // switch can be refused when a mission is running, leaving the view as it was.
        if (mode instanceof WaypointMode || mode instanceof TimeLapseMode) {
            if (this.viewMode == ViewMode.CAMERA) {
                switchViewMode();
            }
        } else if (mode instanceof TrackMode && this.viewMode == ViewMode.MAP) {
            switchViewMode();
        }
        // viewMode is read again after the possible switch, because switchViewMode may have
        // returned without changing it.
        if (this.viewMode == ViewMode.CAMERA) {
            this.currentMode.hideMapButtons();
        } else if (this.viewMode == ViewMode.MAP) {
            this.currentMode.showMapButtons();
        }
        // Publishes the newly active mode's mission string to the app.
        RainbowApp.setWayPoint(this.currentMode.getMissionString());
    }

    /**
     * The setting defaults to true when it has never been stored. When the controls are hidden,
     * both setting panels are hidden with them and the controls' image is deselected.
     */
    public void updateCameraControls() {
        if (SettingsStore.getBoolean(StringConstants.SHOW_CAMERA_CONTROLS, true)) {
            this.cameraControls.setVisibility(View.VISIBLE);
            return;
        }
        this.exposurePanel.setVisibility(View.GONE);
        this.advancedPanel.setVisibility(View.GONE);
        this.cameraControls.setImageViewSelected(false);
        this.cameraControls.setVisibility(View.GONE);
    }

    /**
     * Layout params are built fresh on each call: a full-screen size, a 200x112 dp inset aligned
     * to the parent's right and bottom, and the controls' box set 80 dp from the top at the right
     * edge.
     */
    public void switchViewMode() {
        RelativeLayout.LayoutParams lpFullScreen = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams lpSmallScreen = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(this.activity, 200.0F), DimensionUtils.dpToPx(this.activity, 112.0F));
        RelativeLayout.LayoutParams lpCameraSetting = new RelativeLayout.LayoutParams((int) this.activity.getResources().getDimension(R.dimen.camera_setting_width), (int) this.activity.getResources().getDimension(R.dimen.camera_setting_height));
        lpSmallScreen.alignWithParent = true;
        lpSmallScreen.addRule(RelativeLayout.ALIGN_RIGHT);
        lpSmallScreen.addRule(RelativeLayout.ALIGN_BOTTOM);
        lpCameraSetting.alignWithParent = true;
        lpCameraSetting.addRule(RelativeLayout.ALIGN_RIGHT);
        lpCameraSetting.topMargin = DimensionUtils.dpToPx(this.activity, 80.0F);
        this.cameraControls.setLayoutParams(lpCameraSetting);
        // Going from CAMERA to MAP makes bigViewContainer full screen at child index 0 and shrinks
        // the preview container to the inset. Going from MAP to CAMERA reverses the sizes.
        switch (this.viewMode) {
            case CAMERA:
                // A running tracking or time-lapse mission blocks switching to the map
                if ((this.currentMode instanceof TrackMode || this.currentMode instanceof TimeLapseMode) && isMissionRunning()) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.mission_executing), Toast.LENGTH_LONG).show();
                    // Returning here leaves viewMode unchanged and skips the widget refresh at the
                    // end.
                    return;
                } else {
                    this.bigViewContainer.setLayoutParams(lpFullScreen);
                    this.previewViewContainer.setLayoutParams(lpSmallScreen);
                    // Index 0 draws the full-screen container beneath its siblings, and the
                    // controls go at index 1, just above it.
                    reorderView(this.bigViewContainer, 0);
                    reorderView(this.cameraControls, 1);
                    this.bigViewContainer.setBackground(null);
                    this.previewViewContainer.setBackgroundResource(R.drawable.preview_bg);
                    this.currentMode.showMapButtons();
                    this.viewMode = ViewMode.MAP;
                    // In map view the controls follow the stored setting, while the camera branch
                    // always makes them visible.
                    updateCameraControls();
                    OpenViewEvent.log("map");
                    // Puts the FPV widget's surface on top so the inset preview draws over the
                    // full-screen container.
                    this.fpvWidget.setSurfaceViewZOrderOnTop(true);
                    this.fpvWidget.setSurfaceViewZOrderMediaOverlay(true);
                    break;
                }
            case MAP:
                this.bigViewContainer.setLayoutParams(lpSmallScreen);
                this.previewViewContainer.setLayoutParams(lpFullScreen);
                reorderView(this.cameraControls, 2);
                // Both views are re-inserted at index 2. The container goes second, so it holds
                // index 2 once both moves are done.
                reorderView(this.bigViewContainer, 2);
                this.previewViewContainer.setBackground(null);
                this.bigViewContainer.setBackgroundResource(R.drawable.preview_bg);
                this.currentMode.hideMapButtons();
                this.viewMode = ViewMode.CAMERA;
                this.cameraControls.setVisibility(View.VISIBLE);
                OpenViewEvent.log("camera");
                this.fpvWidget.setSurfaceViewZOrderOnTop(false);
                this.fpvWidget.setSurfaceViewZOrderMediaOverlay(false);
                break;
        }
        // Only reached when a switch actually happened; it refreshes the FPV widget's layout and
        // its overlay.
        this.fpvWidget.refreshLayout();
        this.fpvOverlayWidget.refreshOverlay();
    }

    // Moves the view to the given position among its siblings, which sets its drawing order
    public final void reorderView(View view, int newIndex) {
        // Assumes the view is attached to a ViewGroup; a detached view has a null parent and fails
        // here.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // A negative index leaves the view where it is. After the removal, the index must not
        // exceed the remaining child count, or addView throws.
        if (newIndex >= 0) {
            viewGroup.removeView(view);
            viewGroup.addView(view, newIndex);
            viewGroup.requestLayout();
            viewGroup.invalidate();
        }
    }
}
