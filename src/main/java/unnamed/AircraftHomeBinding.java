/*
 * Wraps the views of the aircraft_home layout in one object of typed, non-null references, so
 * callers reach each widget through a field instead of looking it up by ID each time. The inflate
 * methods build the view tree from R.layout.aircraft_home and hand its root to bind. bind looks up
 * each required child by resource ID in a fixed order, wraps each included sub-layout in its own
 * binding class, and passes everything to the constructor. The first ID that cannot be found stops
 * binding and is reported by name in a NullPointerException, so a binding is returned only when
 * all of its views were found. The object keeps no state beyond the references it receives.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import com.amap.api.maps.MapView;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowCameraSettingAdvancedPanel;
import com.example.sdk.ux.RainbowCameraSettingExposurePanel;
import com.example.sdk.ux.RainbowRemainingFlightTimeWidget;

import mobi.selrorex.drone.ui.home.view.CompassView;
import mobi.selrorex.drone.ui.home.view.CustomFPVOverlayWidget;
import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;
import mobi.selrorex.drone.ui.home.view.CustomPreFlightCheckList;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.GimbalView;

/**
 * Holds one final reference for each view that bind requires. Fields typed as another Binding
 * class stand for included sub-layouts, and their children are reached through that binding rather
 * than as raw views.
 */
public final class AircraftHomeBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind passes the same object here and to rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RainbowCameraSettingAdvancedPanel CameraAdvancedSetting;

  @NonNull
  public final RainbowCameraControlsWidget CameraCapturePanel;

  @NonNull
  public final RainbowCameraSettingExposurePanel CameraExposureMode;

  @NonNull
  public final LinearLayout aeSubassembly;

  /**
   * Typed as the MapView imported at the top. googleMap and mapboxMap below are MapView classes
   * from other packages.
   */
  @NonNull
  public final MapView amap;

  @NonNull
  public final RelativeLayout bigViewContainer;

  @NonNull
  public final ImageButton btnBug;

  @NonNull
  public final ImageButton btnFeedback;

  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final Button btnZoom;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final LinearLayout camera2;

  @NonNull
  public final LinearLayout cameraHighPixelLayout;

  @NonNull
  public final Button cameraHighPixelShoot;

  @NonNull
  public final ImageView closeAeBtn;

  @NonNull
  public final ImageView closeWidgetBtn;

  @NonNull
  public final CompassView compassContainer;

  @NonNull
  public final LinearLayout djiWidget;

  @NonNull
  public final DrawPathView drawPathView;

  @NonNull
  public final LinearLayout droneErr;

  @NonNull
  public final TextView droneErrText;

  @NonNull
  public final CustomPreFlightCheckList flightCheckList;

  /**
   * Bound from the view with ID follow_me_layout by FollowMeLayoutBinding.bind, which runs inside
   * bind below. If that call throws, binding of this whole layout ends there.
   */
  @NonNull
  public final FollowMeLayoutBinding followMeLayout;

  @NonNull
  public final FpvBinding fpvLayout;

  @NonNull
  public final CustomFPVOverlayWidget fpvOverlayWidget;

  @NonNull
  public final CustomFPVWidget fpvwidget;

  @NonNull
  public final GimbalView gimbalView;

  /**
   * Written with its full package name because the simple name MapView already refers to the class
   * imported for amap.
   */
  @NonNull
  public final com.google.android.gms.maps.MapView googleMap;

  @NonNull
  public final Button hideSmallMap;

  @NonNull
  public final HotpointLayoutBinding hotpointLayout;

  @NonNull
  public final Button lteEnter;

  /**
   * Fully qualified for the same reason as googleMap: the simple name MapView is taken by the amap
   * import.
   */
  @NonNull
  public final com.mapbox.mapboxsdk.maps.MapView mapboxMap;

  @NonNull
  public final ImageView mediaLibraryEnter;

  @NonNull
  public final TextView missionInfo;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final TextView modeName;

  @NonNull
  public final ImageButton noSdcardShoot;

  @NonNull
  public final PanoramaLayoutBinding panoramaLayout;

  @NonNull
  public final RelativeLayout previewViewContainer;

  @NonNull
  public final View previewViewContainerMask;

  @NonNull
  public final RainbowRemainingFlightTimeWidget remainingFlightTime;

  @NonNull
  public final LinearLayout rightBtnView;

  /**
   * Not looked up by ID. bind sets it by casting the root itself, so it refers to the same object
   * as rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button showSmallMap;

  @NonNull
  public final LinearLayout simulatedFlight;

  @NonNull
  public final LinearLayout simulatorView;

  @NonNull
  public final Button startSimulator;

  @NonNull
  public final FlightStatusBinding stateBarContainer;

  @NonNull
  public final Button stopSimulator;

  /**
   * Has the same binding type as waypointLayout, but the two are separate instances bound from
   * different views: time_lapse_layout and waypoint_layout.
   */
  @NonNull
  public final DroneWaypointPanelBinding timeLapseLayout;

  @NonNull
  public final TextView timePhoto;

  @NonNull
  public final TrackLayoutBinding trackLayout;

  @NonNull
  public final TextView videoTime;

  @NonNull
  public final ImageView vrModeEnter;

  @NonNull
  public final DroneWaypointPanelBinding waypointLayout;

  public AircraftHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull RainbowCameraSettingAdvancedPanel CameraAdvancedSetting,
      @NonNull RainbowCameraControlsWidget CameraCapturePanel,
      @NonNull RainbowCameraSettingExposurePanel CameraExposureMode,
      @NonNull LinearLayout aeSubassembly, @NonNull MapView amap,
      @NonNull RelativeLayout bigViewContainer, @NonNull ImageButton btnBug,
      @NonNull ImageButton btnFeedback, @NonNull ImageButton btnSetting, @NonNull Button btnZoom,
      @NonNull LinearLayout camera, @NonNull LinearLayout camera2,
      @NonNull LinearLayout cameraHighPixelLayout, @NonNull Button cameraHighPixelShoot,
      @NonNull ImageView closeAeBtn, @NonNull ImageView closeWidgetBtn,
      @NonNull CompassView compassContainer, @NonNull LinearLayout djiWidget,
      @NonNull DrawPathView drawPathView, @NonNull LinearLayout droneErr,
      @NonNull TextView droneErrText, @NonNull CustomPreFlightCheckList flightCheckList,
      @NonNull FollowMeLayoutBinding followMeLayout, @NonNull FpvBinding fpvLayout,
      @NonNull CustomFPVOverlayWidget fpvOverlayWidget, @NonNull CustomFPVWidget fpvwidget,
      @NonNull GimbalView gimbalView, @NonNull com.google.android.gms.maps.MapView googleMap,
      @NonNull Button hideSmallMap, @NonNull HotpointLayoutBinding hotpointLayout,
      @NonNull Button lteEnter, @NonNull com.mapbox.mapboxsdk.maps.MapView mapboxMap,
      @NonNull ImageView mediaLibraryEnter, @NonNull TextView missionInfo,
      @NonNull ImageView modeIcon, @NonNull LinearLayout modeLayout, @NonNull TextView modeName,
      @NonNull ImageButton noSdcardShoot, @NonNull PanoramaLayoutBinding panoramaLayout,
      @NonNull RelativeLayout previewViewContainer, @NonNull View previewViewContainerMask,
      @NonNull RainbowRemainingFlightTimeWidget remainingFlightTime,
      @NonNull LinearLayout rightBtnView, @NonNull RelativeLayout rootLayout,
      @NonNull Button showSmallMap,
      @NonNull LinearLayout simulatedFlight, @NonNull LinearLayout simulatorView,
      @NonNull Button startSimulator, @NonNull FlightStatusBinding stateBarContainer,
      @NonNull Button stopSimulator, @NonNull DroneWaypointPanelBinding timeLapseLayout,
      @NonNull TextView timePhoto, @NonNull TrackLayoutBinding trackLayout,
      @NonNull TextView videoTime, @NonNull ImageView vrModeEnter,
      @NonNull DroneWaypointPanelBinding waypointLayout) {
    this.rootView = rootView;
    this.CameraAdvancedSetting = CameraAdvancedSetting;
    this.CameraCapturePanel = CameraCapturePanel;
    this.CameraExposureMode = CameraExposureMode;
    this.aeSubassembly = aeSubassembly;
    this.amap = amap;
    this.bigViewContainer = bigViewContainer;
    this.btnBug = btnBug;
    this.btnFeedback = btnFeedback;
    this.btnSetting = btnSetting;
    this.btnZoom = btnZoom;
    this.camera = camera;
    this.camera2 = camera2;
    this.cameraHighPixelLayout = cameraHighPixelLayout;
    this.cameraHighPixelShoot = cameraHighPixelShoot;
    this.closeAeBtn = closeAeBtn;
    this.closeWidgetBtn = closeWidgetBtn;
    this.compassContainer = compassContainer;
    this.djiWidget = djiWidget;
    this.drawPathView = drawPathView;
    this.droneErr = droneErr;
    this.droneErrText = droneErrText;
    this.flightCheckList = flightCheckList;
    this.followMeLayout = followMeLayout;
    this.fpvLayout = fpvLayout;
    this.fpvOverlayWidget = fpvOverlayWidget;
    this.fpvwidget = fpvwidget;
    this.gimbalView = gimbalView;
    this.googleMap = googleMap;
    this.hideSmallMap = hideSmallMap;
    this.hotpointLayout = hotpointLayout;
    this.lteEnter = lteEnter;
    this.mapboxMap = mapboxMap;
    this.mediaLibraryEnter = mediaLibraryEnter;
    this.missionInfo = missionInfo;
    this.modeIcon = modeIcon;
    this.modeLayout = modeLayout;
    this.modeName = modeName;
    this.noSdcardShoot = noSdcardShoot;
    this.panoramaLayout = panoramaLayout;
    this.previewViewContainer = previewViewContainer;
    this.previewViewContainerMask = previewViewContainerMask;
    this.remainingFlightTime = remainingFlightTime;
    this.rightBtnView = rightBtnView;
    this.rootLayout = rootLayout;
    this.showSmallMap = showSmallMap;
    this.simulatedFlight = simulatedFlight;
    this.simulatorView = simulatorView;
    this.startSimulator = startSimulator;
    this.stateBarContainer = stateBarContainer;
    this.stopSimulator = stopSimulator;
    this.timeLapseLayout = timeLapseLayout;
    this.timePhoto = timePhoto;
    this.trackLayout = trackLayout;
    this.videoTime = videoTime;
    this.vrModeEnter = vrModeEnter;
    this.waypointLayout = waypointLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Satisfies ViewBinding by giving callers the top of the tree to display or attach.
    return rootView;
  }

  @NonNull
  public static AircraftHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The root therefore gets no layout parameters
    // from a container, and attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AircraftHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. parent is still passed so the root's layout parameters are built for that container
    // type.
    View root = inflater.inflate(R.layout.aircraft_home, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true while parent is null,
    // addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is checked before the binding is returned, and a missing one makes this
    // call throw instead.
    return bind(root);
  }

  /**
   * Works on any existing tree, whether it came from inflate or was inflated elsewhere. rootView
   * must be the layout root, because every ID is searched beneath it and it is cast to
   * RelativeLayout.
   */
  @NonNull
  public static AircraftHomeBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. It is declared outside the labeled block so that,
    // after a break, it still names the view that was not found.
    int id;
    // Any break missingId skips the return at the end of this block and falls through to the throw
    // below. Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.CameraAdvancedSetting;
      // findChildViewById searches below rootView and returns null when no view carries the ID.
      // The result is cast to the declared type, so a view with the right ID but another class
      // throws ClassCastException rather than being reported as missing.
      RainbowCameraSettingAdvancedPanel CameraAdvancedSetting = ViewBindings.findChildViewById(rootView, id);
      // Each lookup follows this pattern: on null, stop at once, so views later in the order are
      // never searched.
      if (CameraAdvancedSetting == null) {
        break missingId;
      }

      id = R.id.CameraCapturePanel;
      RainbowCameraControlsWidget CameraCapturePanel = ViewBindings.findChildViewById(rootView, id);
      if (CameraCapturePanel == null) {
        break missingId;
      }

      id = R.id.CameraExposureMode;
      RainbowCameraSettingExposurePanel CameraExposureMode = ViewBindings.findChildViewById(rootView, id);
      if (CameraExposureMode == null) {
        break missingId;
      }

      id = R.id.ae_subassembly;
      LinearLayout aeSubassembly = ViewBindings.findChildViewById(rootView, id);
      if (aeSubassembly == null) {
        break missingId;
      }

      id = R.id.amap;
      MapView amap = ViewBindings.findChildViewById(rootView, id);
      if (amap == null) {
        break missingId;
      }

      id = R.id.big_view_container;
      RelativeLayout bigViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bigViewContainer == null) {
        break missingId;
      }

      id = R.id.btn_bug;
      ImageButton btnBug = ViewBindings.findChildViewById(rootView, id);
      if (btnBug == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_zoom;
      Button btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }

      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.camera2;
      LinearLayout camera2 = ViewBindings.findChildViewById(rootView, id);
      if (camera2 == null) {
        break missingId;
      }

      id = R.id.camera_high_pixel_layout;
      LinearLayout cameraHighPixelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraHighPixelLayout == null) {
        break missingId;
      }

      id = R.id.camera_high_pixel_shoot;
      Button cameraHighPixelShoot = ViewBindings.findChildViewById(rootView, id);
      if (cameraHighPixelShoot == null) {
        break missingId;
      }

      id = R.id.close_ae_btn;
      ImageView closeAeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeAeBtn == null) {
        break missingId;
      }

      id = R.id.close_widget_btn;
      ImageView closeWidgetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeWidgetBtn == null) {
        break missingId;
      }

      id = R.id.compass_container;
      CompassView compassContainer = ViewBindings.findChildViewById(rootView, id);
      if (compassContainer == null) {
        break missingId;
      }

      id = R.id.dji_widget;
      LinearLayout djiWidget = ViewBindings.findChildViewById(rootView, id);
      if (djiWidget == null) {
        break missingId;
      }

      id = R.id.draw_path_view;
      DrawPathView drawPathView = ViewBindings.findChildViewById(rootView, id);
      if (drawPathView == null) {
        break missingId;
      }

      id = R.id.drone_err;
      LinearLayout droneErr = ViewBindings.findChildViewById(rootView, id);
      if (droneErr == null) {
        break missingId;
      }

      id = R.id.drone_err_text;
      TextView droneErrText = ViewBindings.findChildViewById(rootView, id);
      if (droneErrText == null) {
        break missingId;
      }

      id = R.id.flight_check_list;
      CustomPreFlightCheckList flightCheckList = ViewBindings.findChildViewById(rootView, id);
      if (flightCheckList == null) {
        break missingId;
      }

      id = R.id.follow_me_layout;
      // Included sub-layouts are found as a plain View and then wrapped by their own binding. A
      // null here counts as missing under this ID, like any other view.
      View followMeLayout = ViewBindings.findChildViewById(rootView, id);
      if (followMeLayout == null) {
        break missingId;
      }
      // The nested bind runs immediately. If it throws, that exception leaves this method before
      // any later IDs are checked.
      FollowMeLayoutBinding binding_followMeLayout = FollowMeLayoutBinding.bind(followMeLayout);

      id = R.id.fpv_layout;
      View fpvLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpvLayout == null) {
        break missingId;
      }
      // Same include pattern as follow_me_layout: find the container view, then bind its children
      // through FpvBinding.
      FpvBinding binding_fpvLayout = FpvBinding.bind(fpvLayout);

      id = R.id.fpv_overlay_widget;
      CustomFPVOverlayWidget fpvOverlayWidget = ViewBindings.findChildViewById(rootView, id);
      if (fpvOverlayWidget == null) {
        break missingId;
      }

      id = R.id.fpvwidget;
      CustomFPVWidget fpvwidget = ViewBindings.findChildViewById(rootView, id);
      if (fpvwidget == null) {
        break missingId;
      }

      id = R.id.gimbal_view;
      GimbalView gimbalView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalView == null) {
        break missingId;
      }

      id = R.id.google_map;
      com.google.android.gms.maps.MapView googleMap = ViewBindings.findChildViewById(rootView, id);
      if (googleMap == null) {
        break missingId;
      }

      id = R.id.hide_small_map;
      Button hideSmallMap = ViewBindings.findChildViewById(rootView, id);
      if (hideSmallMap == null) {
        break missingId;
      }

      id = R.id.hotpoint_layout;
      View hotpointLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotpointLayout == null) {
        break missingId;
      }
      // The hotpoint_layout include is wrapped the same way; its children are reachable only
      // through the returned HotpointLayoutBinding.
      HotpointLayoutBinding binding_hotpointLayout = HotpointLayoutBinding.bind(hotpointLayout);

      id = R.id.lte_enter;
      Button lteEnter = ViewBindings.findChildViewById(rootView, id);
      if (lteEnter == null) {
        break missingId;
      }

      id = R.id.mapbox_map;
      com.mapbox.mapboxsdk.maps.MapView mapboxMap = ViewBindings.findChildViewById(rootView, id);
      if (mapboxMap == null) {
        break missingId;
      }

      id = R.id.media_library_enter;
      ImageView mediaLibraryEnter = ViewBindings.findChildViewById(rootView, id);
      if (mediaLibraryEnter == null) {
        break missingId;
      }

      id = R.id.mission_info;
      TextView missionInfo = ViewBindings.findChildViewById(rootView, id);
      if (missionInfo == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.mode_layout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      id = R.id.no_sdcard_shoot;
      ImageButton noSdcardShoot = ViewBindings.findChildViewById(rootView, id);
      if (noSdcardShoot == null) {
        break missingId;
      }

      id = R.id.panorama_layout;
      View panoramaLayout = ViewBindings.findChildViewById(rootView, id);
      if (panoramaLayout == null) {
        break missingId;
      }
      // Panorama sub-layout, bound through its own binding class before the lookups continue.
      PanoramaLayoutBinding binding_panoramaLayout = PanoramaLayoutBinding.bind(panoramaLayout);

      id = R.id.preview_view_container;
      RelativeLayout previewViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewViewContainer == null) {
        break missingId;
      }

      id = R.id.preview_view_container_mask;
      View previewViewContainerMask = ViewBindings.findChildViewById(rootView, id);
      if (previewViewContainerMask == null) {
        break missingId;
      }

      id = R.id.remaining_flight_time;
      RainbowRemainingFlightTimeWidget remainingFlightTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingFlightTime == null) {
        break missingId;
      }

      id = R.id.right_btn_view;
      LinearLayout rightBtnView = ViewBindings.findChildViewById(rootView, id);
      if (rightBtnView == null) {
        break missingId;
      }

      // The root itself is cast, not searched, so no break can come from this step. A root that is
      // not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.show_small_map;
      Button showSmallMap = ViewBindings.findChildViewById(rootView, id);
      if (showSmallMap == null) {
        break missingId;
      }

      id = R.id.simulated_flight;
      LinearLayout simulatedFlight = ViewBindings.findChildViewById(rootView, id);
      if (simulatedFlight == null) {
        break missingId;
      }

      id = R.id.simulator_view;
      LinearLayout simulatorView = ViewBindings.findChildViewById(rootView, id);
      if (simulatorView == null) {
        break missingId;
      }

      id = R.id.start_simulator;
      Button startSimulator = ViewBindings.findChildViewById(rootView, id);
      if (startSimulator == null) {
        break missingId;
      }

      id = R.id.state_bar_container;
      View stateBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateBarContainer == null) {
        break missingId;
      }
      // stateBarContainer is exposed as a FlightStatusBinding, so the field holds the binding
      // rather than the container view.
      FlightStatusBinding binding_stateBarContainer = FlightStatusBinding.bind(stateBarContainer);

      id = R.id.stop_simulator;
      Button stopSimulator = ViewBindings.findChildViewById(rootView, id);
      if (stopSimulator == null) {
        break missingId;
      }

      id = R.id.time_lapse_layout;
      View timeLapseLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseLayout == null) {
        break missingId;
      }
      // Uses the same DroneWaypointPanelBinding.bind as waypoint_layout below, applied to a
      // different view, which yields an independent binding.
      DroneWaypointPanelBinding binding_timeLapseLayout = DroneWaypointPanelBinding.bind(timeLapseLayout);

      id = R.id.time_photo;
      TextView timePhoto = ViewBindings.findChildViewById(rootView, id);
      if (timePhoto == null) {
        break missingId;
      }

      id = R.id.track_layout;
      View trackLayout = ViewBindings.findChildViewById(rootView, id);
      if (trackLayout == null) {
        break missingId;
      }
      TrackLayoutBinding binding_trackLayout = TrackLayoutBinding.bind(trackLayout);

      id = R.id.video_time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      id = R.id.vr_mode_enter;
      ImageView vrModeEnter = ViewBindings.findChildViewById(rootView, id);
      if (vrModeEnter == null) {
        break missingId;
      }

      id = R.id.waypoint_layout;
      View waypointLayout = ViewBindings.findChildViewById(rootView, id);
      if (waypointLayout == null) {
        break missingId;
      }
      // Last lookup in the order. Passing this check means every required ID was found.
      DroneWaypointPanelBinding binding_waypointLayout = DroneWaypointPanelBinding.bind(waypointLayout);

      // rootLayout is passed twice, as rootView and as rootLayout, so getRoot and the rootLayout
      // field return one object.
      return new AircraftHomeBinding(rootLayout, CameraAdvancedSetting,
          CameraCapturePanel, CameraExposureMode, aeSubassembly, amap, bigViewContainer, btnBug,
          btnFeedback, btnSetting, btnZoom, camera, camera2, cameraHighPixelLayout,
          cameraHighPixelShoot, closeAeBtn, closeWidgetBtn, compassContainer, djiWidget,
          drawPathView, droneErr, droneErrText, flightCheckList, binding_followMeLayout,
          binding_fpvLayout, fpvOverlayWidget, fpvwidget, gimbalView, googleMap, hideSmallMap,
          binding_hotpointLayout, lteEnter, mapboxMap, mediaLibraryEnter, missionInfo, modeIcon,
          modeLayout, modeName, noSdcardShoot, binding_panoramaLayout, previewViewContainer,
          previewViewContainerMask, remainingFlightTime, rightBtnView, rootLayout, showSmallMap,
          simulatedFlight, simulatorView, startSimulator, binding_stateBarContainer, stopSimulator,
          binding_timeLapseLayout, timePhoto, binding_trackLayout, videoTime, vrModeEnter,
          binding_waypointLayout);
    }
    // Worked case: if btn_setting is absent, id still holds R.id.btn_setting when the break lands
    // here. getResourceName turns it into a name of the form package:id/btn_setting, and the
    // message becomes "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, because views after it in the order are never
    // checked. Fixing one missing ID can therefore reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
