/*
 * Connects a WayPointMode to views found under a given root with ButterKnife. The constructor
 * assigns thirty-three view fields on the mode and attaches debounced click listeners to twenty
 * views. It routes those clicks to ten handler methods by role: map type, waypoint type, start,
 * stop, mission setting, location, wizard help, tips, a general onClick and onTest. Several views
 * share one handler, which then has to work out which view was clicked. unbind reverses all of
 * this once, and calling it again throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dji.ux.widget.ReturnHomeWidget;

import mobi.selrorex.drone.R;

public class WayPointMode_ViewBinding implements Unbinder {
  /**
   * Mode being bound. It is null after unbind, which is how a repeated unbind is detected.
   */
  private WayPointMode target;

  /**
   * Listener-bearing views, kept only so unbind can clear their listeners. The last ten, from
   * clearView on, have no field on the mode and are reachable only here.
   */
  private View mapSatelliteView;
  private View waypointView;
  private View startWaypointView;
  private View waypointTypeView;
  private View missionSettingView;
  private View stopWaypointView;
  private View myLocationView;
  private View mapTypeView;
  private View wizardHelpView;
  private View showTipView;
  private View clearView;
  private View compassLockView;
  private View saveView;
  private View importView;
  private View interestPointView;
  private View drawWaypointView;
  private View mapPlainView;
  private View mapHybridView;
  private View stopSimulatorView;
  private View startSimulatorView;

  /**
   * This is the only constructor, so callers must pass the root view to search. Views are bound
   * top to bottom, and a missing or wrongly typed required view throws at that point, leaving the
   * earlier fields and listeners already set.
   */
  public WayPointMode_ViewBinding(final WayPointMode target, View source) {
    this.target = target;

    // Scratch reference that holds each clickable view while it is cast into a field, stored for
    // unbind and given its listener.
    View view;
    // Containers and selector layouts are bound as fields only, without listeners.
    target.mMapBtnContainer = Utils.findRequiredViewAsType(source, R.id.waypoint_map_btn_container, "field 'mMapBtnContainer'", RelativeLayout.class);
    target.mMapTypeSelector = Utils.findRequiredViewAsType(source, R.id.waypoint_map_type_selector, "field 'mMapTypeSelector'", LinearLayout.class);
    target.mWayPointTypeSelector = Utils.findRequiredViewAsType(source, R.id.waypoint_type_selector, "field 'mWayPointTypeSelector'", LinearLayout.class);
    // Satellite shares onMapTypeClick with mMapTypeBtn, waypoint_map_plain and
    // waypoint_map_hybrid, so that handler receives the clicked view and must branch on it.
    view = Utils.findRequiredView(source, R.id.waypoint_map_satellite, "field 'mMapSatellite' and method 'onMapTypeClick'");
    target.mMapSatellite = Utils.castView(view, R.id.waypoint_map_satellite, "field 'mMapSatellite'", ImageButton.class);
    mapSatelliteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapTypeClick(p0);
      }
    });
    // R.id.waypoint is one of four views routed to onWayPointTypeClick, together with
    // btn_waypoint_type, interest_point and draw_waypont.
    view = Utils.findRequiredView(source, R.id.waypoint, "field 'mWayPointMode' and method 'onWayPointTypeClick'");
    target.mWayPointMode = Utils.castView(view, R.id.waypoint, "field 'mWayPointMode'", ImageButton.class);
    waypointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayPointTypeClick(p0);
      }
    });
    // The start button has a handler of its own, onClickStart, and is also kept in
    // mStart$Pause$Resume.
    view = Utils.findRequiredView(source, R.id.start_waypoint, "field 'mStart$Pause$Resume' and method 'onClickStart'");
    target.mStart$Pause$Resume = Utils.castView(view, R.id.start_waypoint, "field 'mStart$Pause$Resume'", ImageButton.class);
    startWaypointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart(p0);
      }
    });
    // From here through mEditMissionTime the views are display-only. No listener is attached, so
    // unbind only nulls their fields.
    target.mMissionStorageContainer = Utils.findRequiredViewAsType(source, R.id.waypoint_mission_storage_container, "field 'mMissionStorageContainer'", LinearLayout.class);
    // The DJI UX ReturnHomeWidget is looked up by type like any other view, and the lookup fails
    // if the layout holds something else at that id.
    target.mReturnHomeWidget = Utils.findRequiredViewAsType(source, R.id.waypoint_return_home_widget, "field 'mReturnHomeWidget'", ReturnHomeWidget.class);
    target.mFlyInfo = Utils.findRequiredViewAsType(source, R.id.fly_info, "field 'mFlyInfo'", LinearLayout.class);
    target.mFlyInfoUnit = Utils.findRequiredViewAsType(source, R.id.fly_info_unit, "field 'mFlyInfoUnit'", TextView.class);
    target.mMissionCount = Utils.findRequiredViewAsType(source, R.id.mission_count, "field 'mMissionCount'", TextView.class);
    target.mMissionDistance = Utils.findRequiredViewAsType(source, R.id.mission_distance, "field 'mMissionDistance'", TextView.class);
    target.mMissionTime = Utils.findRequiredViewAsType(source, R.id.mission_time, "field 'mMissionTime'", TextView.class);
    target.mEditInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'mEditInfo'", LinearLayout.class);
    target.mEditWaypointCount = Utils.findRequiredViewAsType(source, R.id.edit_mission_count, "field 'mEditWaypointCount'", TextView.class);
    target.mEditMissionDistance = Utils.findRequiredViewAsType(source, R.id.edit_mission_distance, "field 'mEditMissionDistance'", TextView.class);
    target.mEditUnit = Utils.findRequiredViewAsType(source, R.id.edit_info_unit, "field 'mEditUnit'", TextView.class);
    target.mEditMissionTime = Utils.findRequiredViewAsType(source, R.id.edit_mission_time, "field 'mEditMissionTime'", TextView.class);
    // Second entry to onWayPointTypeClick. The field and the handler both get this ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_waypoint_type, "field 'mWaypointTypeButton' and method 'onWayPointTypeClick'");
    target.mWaypointTypeButton = Utils.castView(view, R.id.btn_waypoint_type, "field 'mWaypointTypeButton'", ImageButton.class);
    waypointTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayPointTypeClick(p0);
      }
    });
    // Settings, stop, location and map-type buttons follow the same pattern: field, stored view,
    // one listener.
    view = Utils.findRequiredView(source, R.id.waypoint_mission_setting, "field 'mMissionSetting' and method 'onSettingClick'");
    target.mMissionSetting = Utils.castView(view, R.id.waypoint_mission_setting, "field 'mMissionSetting'", ImageButton.class);
    missionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // Stop is routed to onClickStop, separate from onClickStart, so in this binding starting and
    // stopping never share a handler.
    view = Utils.findRequiredView(source, R.id.stop_waypoint, "field 'mStopMission' and method 'onClickStop'");
    target.mStopMission = Utils.castView(view, R.id.stop_waypoint, "field 'mStopMission'", ImageButton.class);
    stopWaypointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop(p0);
      }
    });
    // The location button goes to onLocationTypeClick alone.
    view = Utils.findRequiredView(source, R.id.waypoint_btn_mylocation_type, "field 'mMyLocationBtn' and method 'onLocationTypeClick'");
    target.mMyLocationBtn = Utils.castView(view, R.id.waypoint_btn_mylocation_type, "field 'mMyLocationBtn'", ImageButton.class);
    myLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationTypeClick(p0);
      }
    });
    // Second of the four views that call onMapTypeClick.
    view = Utils.findRequiredView(source, R.id.waypoint_btn_map_type, "field 'mMapTypeBtn' and method 'onMapTypeClick'");
    target.mMapTypeBtn = Utils.castView(view, R.id.waypoint_btn_map_type, "field 'mMapTypeBtn'", ImageButton.class);
    mapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapTypeClick(p0);
      }
    });
    // mStartPhotoShoot and mPreviewVideo are ImageButtons yet get no listener from this binding.
    // Any click handling for them has to come from elsewhere.
    target.mStartPhotoShoot = Utils.findRequiredViewAsType(source, R.id.start_photo_shoot, "field 'mStartPhotoShoot'", ImageButton.class);
    target.mPreviewVideo = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'mPreviewVideo'", ImageButton.class);
    target.mFlyPictureLayout = Utils.findRequiredViewAsType(source, R.id.fly_picture, "field 'mFlyPictureLayout'", LinearLayout.class);
    target.mEditPicture = Utils.findRequiredViewAsType(source, R.id.edit_picture, "field 'mEditPicture'", LinearLayout.class);
    // Wizard help and show tips each have a dedicated handler.
    view = Utils.findRequiredView(source, R.id.wizard_help, "field 'mWizardHelp' and method 'onWizardHelp'");
    target.mWizardHelp = Utils.castView(view, R.id.wizard_help, "field 'mWizardHelp'", ImageButton.class);
    wizardHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWizardHelp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_tip_waypoint, "field 'mShowTip' and method 'onShowTips'");
    target.mShowTip = Utils.castView(view, R.id.show_tip_waypoint, "field 'mShowTip'", ImageButton.class);
    showTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTips(p0);
      }
    });
    // mShowTipLapse is an ImageButton bound as a field without a listener, unlike mShowTip above.
    target.mShowTipLapse = Utils.findRequiredViewAsType(source, R.id.show_tip_lapse, "field 'mShowTipLapse'", ImageButton.class);
    target.mFlyPictureCount = Utils.findRequiredViewAsType(source, R.id.fly_picture_count, "field 'mFlyPictureCount'", TextView.class);
    target.mEditPictureCount = Utils.findRequiredViewAsType(source, R.id.edit_picture_count, "field 'mEditPictureCount'", TextView.class);
    // mSimulator holds the simulator area as a LinearLayout. The start and stop simulator buttons
    // are bound separately at the end.
    target.mSimulator = Utils.findRequiredViewAsType(source, R.id.simulator_btn, "field 'mSimulator'", LinearLayout.class);
    // Views from here on are bound for clicks only. There is no field to fill, so no castView
    // check runs and any View type is accepted.
    view = Utils.findRequiredView(source, R.id.waypoint_btn_clear, "method 'onClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Compass lock, save and import share onClick with clear, so onClick must identify the view it
    // is given.
    view = Utils.findRequiredView(source, R.id.waypoint_btn_compass_lock, "method 'onClick'");
    compassLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waypoint_btn_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waypoint_btn_import, "method 'onClick'");
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // interest_point and draw_waypont complete the four views handled by onWayPointTypeClick.
    view = Utils.findRequiredView(source, R.id.interest_point, "method 'onWayPointTypeClick'");
    interestPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayPointTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_waypont, "method 'onWayPointTypeClick'");
    drawWaypointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWayPointTypeClick(p0);
      }
    });
    // Plain and hybrid complete the four map-type views on onMapTypeClick.
    view = Utils.findRequiredView(source, R.id.waypoint_map_plain, "method 'onMapTypeClick'");
    mapPlainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waypoint_map_hybrid, "method 'onMapTypeClick'");
    mapHybridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapTypeClick(p0);
      }
    });
    // Both simulator buttons go to onTest, which has to tell start from stop by the view passed
    // in.
    view = Utils.findRequiredView(source, R.id.stop_simulator, "method 'onTest'");
    stopSimulatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTest(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_simulator, "method 'onTest'");
    startSimulatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTest(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read and cleared first, so a second unbind throws IllegalStateException before any
    // field is touched.
    WayPointMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the thirty-three fields the constructor assigned, so mode code running after
    // unbind sees null in all of them.
    target.mMapBtnContainer = null;
    target.mMapTypeSelector = null;
    target.mWayPointTypeSelector = null;
    target.mMapSatellite = null;
    target.mWayPointMode = null;
    target.mStart$Pause$Resume = null;
    target.mMissionStorageContainer = null;
    target.mReturnHomeWidget = null;
    target.mFlyInfo = null;
    target.mFlyInfoUnit = null;
    target.mMissionCount = null;
    target.mMissionDistance = null;
    target.mMissionTime = null;
    target.mEditInfo = null;
    target.mEditWaypointCount = null;
    target.mEditMissionDistance = null;
    target.mEditUnit = null;
    target.mEditMissionTime = null;
    target.mWaypointTypeButton = null;
    target.mMissionSetting = null;
    target.mStopMission = null;
    target.mMyLocationBtn = null;
    target.mMapTypeBtn = null;
    target.mStartPhotoShoot = null;
    target.mPreviewVideo = null;
    target.mFlyPictureLayout = null;
    target.mEditPicture = null;
    target.mWizardHelp = null;
    target.mShowTip = null;
    target.mShowTipLapse = null;
    target.mFlyPictureCount = null;
    target.mEditPictureCount = null;
    target.mSimulator = null;

    // Each listener captures target, so clearing it keeps clicks from reaching the mode after
    // unbind and lets the view stop referencing it.
    mapSatelliteView.setOnClickListener(null);
    mapSatelliteView = null;
    waypointView.setOnClickListener(null);
    waypointView = null;
    startWaypointView.setOnClickListener(null);
    startWaypointView = null;
    waypointTypeView.setOnClickListener(null);
    waypointTypeView = null;
    missionSettingView.setOnClickListener(null);
    missionSettingView = null;
    stopWaypointView.setOnClickListener(null);
    stopWaypointView = null;
    myLocationView.setOnClickListener(null);
    myLocationView = null;
    mapTypeView.setOnClickListener(null);
    mapTypeView = null;
    wizardHelpView.setOnClickListener(null);
    wizardHelpView = null;
    showTipView.setOnClickListener(null);
    showTipView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    compassLockView.setOnClickListener(null);
    compassLockView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    importView.setOnClickListener(null);
    importView = null;
    interestPointView.setOnClickListener(null);
    interestPointView = null;
    drawWaypointView.setOnClickListener(null);
    drawWaypointView = null;
    mapPlainView.setOnClickListener(null);
    mapPlainView = null;
    mapHybridView.setOnClickListener(null);
    mapHybridView = null;
    // The simulator pair, bound last, is released last. By the end all twenty stored views are
    // null.
    stopSimulatorView.setOnClickListener(null);
    stopSimulatorView = null;
    startSimulatorView.setOnClickListener(null);
    startSimulatorView = null;
  }
}
