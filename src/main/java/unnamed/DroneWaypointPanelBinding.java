/*
 * Holds typed references to the views of one inflated panel layout, so callers can reach each
 * child without repeating id lookups. The static bind method takes a root that is already inflated
 * and looks up every required child by its generated R.id constant, in a fixed order. It stops at
 * the first child it cannot find and turns that id into a resource name for a NullPointerException
 * message. When every lookup succeeds, bind casts the root to RelativeLayout and passes all views
 * by position to the constructor, which only stores them in public final fields. Nothing changes
 * after construction, and getRoot returns the same root view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import com.example.sdk.ux.RainbowReturnHomeWidget;

/**
 * Implements ViewBinding through getRoot; the class is final and has no setters, so each instance
 * is a fixed snapshot of one view tree.
 */
public final class DroneWaypointPanelBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; a root of any other class makes bind throw
   * ClassCastException, and only after every child lookup has succeeded.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound to R.id.btn_waypoint_type, the first id bind checks, so if this view is absent it is the
   * one reported, whatever else is missing.
   */
  @NonNull
  public final ImageButton btnWaypointType;

  /**
   * Field, local and id all use the spelling draw_waypont; changing the id in the layout removes
   * the R.id.draw_waypont constant, and bind no longer compiles.
   */
  @NonNull
  public final ImageButton drawWaypont;

  @NonNull
  public final LinearLayout editInfo;

  @NonNull
  public final TextView editInfoUnit;

  /**
   * A separate view from missionCount, bound to R.id.edit_mission_count; the two are looked up
   * independently and nothing here ties their contents together.
   */
  @NonNull
  public final TextView editMissionCount;

  @NonNull
  public final TextView editMissionDistance;

  @NonNull
  public final TextView editMissionTime;

  @NonNull
  public final LinearLayout editPicture;

  @NonNull
  public final TextView editPictureCount;

  @NonNull
  public final TextView flightMaxSpeed;

  /**
   * First of five buttons, flight_oblique_line_1 through flight_oblique_line_5, each with its own
   * lookup; adding another means a new field, a constructor parameter, a lookup and an argument,
   * all in matching positions.
   */
  @NonNull
  public final ImageButton flightObliqueLine1;

  @NonNull
  public final ImageButton flightObliqueLine2;

  @NonNull
  public final ImageButton flightObliqueLine3;

  @NonNull
  public final ImageButton flightObliqueLine4;

  @NonNull
  public final ImageButton flightObliqueLine5;

  @NonNull
  public final LinearLayout flyInfo;

  @NonNull
  public final TextView flyInfoUnit;

  @NonNull
  public final LinearLayout flyPicture;

  @NonNull
  public final TextView flyPictureCount;

  @NonNull
  public final LinearLayout flyingAddPointAdd;

  @NonNull
  public final LinearLayout flyingAddPointComplete;

  @NonNull
  public final LinearLayout flyingAddPointEnter;

  @NonNull
  public final LinearLayout flyingAddPointModel;

  @NonNull
  public final LinearLayout flyingAddPointRevoke;

  @NonNull
  public final ImageButton importKml;

  @NonNull
  public final ImageButton importShp;

  @NonNull
  public final ImageButton interestPoint;

  /**
   * Container bound to R.id.linearlayout_current_mode; textviewCurrentMode is a separate lookup,
   * so bind never checks that one sits inside the other.
   */
  @NonNull
  public final LinearLayout linearlayoutCurrentMode;

  @NonNull
  public final ImageButton lockPoint;

  /**
   * Distinct from editMissionCount; bind requires both ids to exist somewhere below the root.
   */
  @NonNull
  public final TextView missionCount;

  @NonNull
  public final TextView missionDistance;

  @NonNull
  public final TextView missionTime;

  @NonNull
  public final LinearLayout obliqueFlightLineInfo;

  @NonNull
  public final ImageButton openCloudMission;

  @NonNull
  public final ImageButton previewVideo;

  @NonNull
  public final TextView shootInterval;

  @NonNull
  public final TextView shootModeName;

  @NonNull
  public final TextView shootPhotoAmount;

  @NonNull
  public final TextView shootTotalTime;

  @NonNull
  public final ImageButton showTipLapse;

  @NonNull
  public final ImageButton showTipWaypoint;

  @NonNull
  public final ImageButton startPhotoShoot;

  @NonNull
  public final ImageButton startWaypoint;

  @NonNull
  public final ImageButton stopWaypoint;

  @NonNull
  public final ImageButton switchWaypointModeBtn;

  @NonNull
  public final LinearLayout takeOffContainer;

  @NonNull
  public final TextView textviewCurrentMode;

  @NonNull
  public final TextView textviewCurrentShootStatus;

  @NonNull
  public final LinearLayout timeLapseAddTimeView;

  /**
   * Typed ImageView, unlike the ImageButton fields around it; because ImageButton extends
   * ImageView, an ImageButton with this id also satisfies the lookup.
   */
  @NonNull
  public final ImageView timeLapseMoreInfoDisplayToggle;

  @NonNull
  public final LinearLayout timeLapseMoreInfoView;

  @NonNull
  public final LinearLayout timeLapseShootInfoView;

  @NonNull
  public final TextView videoDuration;

  /**
   * Bound to the plain R.id.waypoint id, not to any of the waypoint_btn_ ids that follow.
   */
  @NonNull
  public final ImageButton waypoint;

  @NonNull
  public final ImageButton waypointBtnClear;

  @NonNull
  public final ImageButton waypointBtnCompassLock;

  @NonNull
  public final LinearLayout waypointBtnContainer;

  @NonNull
  public final ImageButton waypointBtnImport;

  @NonNull
  public final ImageButton waypointBtnMapType;

  @NonNull
  public final ImageButton waypointBtnMylocationType;

  @NonNull
  public final ImageButton waypointBtnSave;

  /**
   * The only container besides the root typed RelativeLayout; the view in the layout must be a
   * RelativeLayout or a subclass of it.
   */
  @NonNull
  public final RelativeLayout waypointMapBtnContainer;

  @NonNull
  public final ImageButton waypointMapHybrid;

  @NonNull
  public final ImageButton waypointMapPlain;

  @NonNull
  public final ImageButton waypointMapSatellite;

  @NonNull
  public final LinearLayout waypointMapTypeSelector;

  @NonNull
  public final ImageButton waypointMissionSetting;

  @NonNull
  public final LinearLayout waypointMissionStorageContainer;

  /**
   * Typed as a custom widget class, so the layout must declare that class, or a subclass, for
   * R.id.waypoint_return_home_widget.
   */
  @NonNull
  public final RainbowReturnHomeWidget waypointReturnHomeWidget;

  @NonNull
  public final LinearLayout waypointTypeSelector;

  /**
   * Bound to R.id.wizard_help, the last id bind checks before it builds the binding.
   */
  @NonNull
  public final ImageButton wizardHelp;

  public DroneWaypointPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnWaypointType, @NonNull ImageButton drawWaypont,
      @NonNull LinearLayout editInfo, @NonNull TextView editInfoUnit,
      @NonNull TextView editMissionCount, @NonNull TextView editMissionDistance,
      @NonNull TextView editMissionTime, @NonNull LinearLayout editPicture,
      @NonNull TextView editPictureCount, @NonNull TextView flightMaxSpeed,
      @NonNull ImageButton flightObliqueLine1, @NonNull ImageButton flightObliqueLine2,
      @NonNull ImageButton flightObliqueLine3, @NonNull ImageButton flightObliqueLine4,
      @NonNull ImageButton flightObliqueLine5, @NonNull LinearLayout flyInfo,
      @NonNull TextView flyInfoUnit, @NonNull LinearLayout flyPicture,
      @NonNull TextView flyPictureCount, @NonNull LinearLayout flyingAddPointAdd,
      @NonNull LinearLayout flyingAddPointComplete, @NonNull LinearLayout flyingAddPointEnter,
      @NonNull LinearLayout flyingAddPointModel, @NonNull LinearLayout flyingAddPointRevoke,
      @NonNull ImageButton importKml, @NonNull ImageButton importShp,
      @NonNull ImageButton interestPoint, @NonNull LinearLayout linearlayoutCurrentMode,
      @NonNull ImageButton lockPoint, @NonNull TextView missionCount,
      @NonNull TextView missionDistance, @NonNull TextView missionTime,
      @NonNull LinearLayout obliqueFlightLineInfo, @NonNull ImageButton openCloudMission,
      @NonNull ImageButton previewVideo, @NonNull TextView shootInterval,
      @NonNull TextView shootModeName, @NonNull TextView shootPhotoAmount,
      @NonNull TextView shootTotalTime, @NonNull ImageButton showTipLapse,
      @NonNull ImageButton showTipWaypoint, @NonNull ImageButton startPhotoShoot,
      @NonNull ImageButton startWaypoint, @NonNull ImageButton stopWaypoint,
      @NonNull ImageButton switchWaypointModeBtn, @NonNull LinearLayout takeOffContainer,
      @NonNull TextView textviewCurrentMode, @NonNull TextView textviewCurrentShootStatus,
      @NonNull LinearLayout timeLapseAddTimeView,
      @NonNull ImageView timeLapseMoreInfoDisplayToggle,
      @NonNull LinearLayout timeLapseMoreInfoView, @NonNull LinearLayout timeLapseShootInfoView,
      @NonNull TextView videoDuration, @NonNull ImageButton waypoint,
      @NonNull ImageButton waypointBtnClear, @NonNull ImageButton waypointBtnCompassLock,
      @NonNull LinearLayout waypointBtnContainer, @NonNull ImageButton waypointBtnImport,
      @NonNull ImageButton waypointBtnMapType, @NonNull ImageButton waypointBtnMylocationType,
      @NonNull ImageButton waypointBtnSave, @NonNull RelativeLayout waypointMapBtnContainer,
      @NonNull ImageButton waypointMapHybrid, @NonNull ImageButton waypointMapPlain,
      @NonNull ImageButton waypointMapSatellite, @NonNull LinearLayout waypointMapTypeSelector,
      @NonNull ImageButton waypointMissionSetting,
      @NonNull LinearLayout waypointMissionStorageContainer,
      @NonNull RainbowReturnHomeWidget waypointReturnHomeWidget,
      @NonNull LinearLayout waypointTypeSelector, @NonNull ImageButton wizardHelp) {
    // Every field is final, so these are the only writes: a binding cannot be re-pointed at
    // another view tree, and a new inflation needs a fresh bind call.
    this.rootView = rootView;
    this.btnWaypointType = btnWaypointType;
    this.drawWaypont = drawWaypont;
    this.editInfo = editInfo;
    this.editInfoUnit = editInfoUnit;
    this.editMissionCount = editMissionCount;
    this.editMissionDistance = editMissionDistance;
    this.editMissionTime = editMissionTime;
    this.editPicture = editPicture;
    this.editPictureCount = editPictureCount;
    this.flightMaxSpeed = flightMaxSpeed;
    this.flightObliqueLine1 = flightObliqueLine1;
    this.flightObliqueLine2 = flightObliqueLine2;
    this.flightObliqueLine3 = flightObliqueLine3;
    this.flightObliqueLine4 = flightObliqueLine4;
    this.flightObliqueLine5 = flightObliqueLine5;
    this.flyInfo = flyInfo;
    this.flyInfoUnit = flyInfoUnit;
    this.flyPicture = flyPicture;
    this.flyPictureCount = flyPictureCount;
    this.flyingAddPointAdd = flyingAddPointAdd;
    this.flyingAddPointComplete = flyingAddPointComplete;
    this.flyingAddPointEnter = flyingAddPointEnter;
    this.flyingAddPointModel = flyingAddPointModel;
    this.flyingAddPointRevoke = flyingAddPointRevoke;
    this.importKml = importKml;
    this.importShp = importShp;
    this.interestPoint = interestPoint;
    this.linearlayoutCurrentMode = linearlayoutCurrentMode;
    this.lockPoint = lockPoint;
    this.missionCount = missionCount;
    this.missionDistance = missionDistance;
    this.missionTime = missionTime;
    this.obliqueFlightLineInfo = obliqueFlightLineInfo;
    this.openCloudMission = openCloudMission;
    this.previewVideo = previewVideo;
    this.shootInterval = shootInterval;
    this.shootModeName = shootModeName;
    this.shootPhotoAmount = shootPhotoAmount;
    this.shootTotalTime = shootTotalTime;
    this.showTipLapse = showTipLapse;
    this.showTipWaypoint = showTipWaypoint;
    this.startPhotoShoot = startPhotoShoot;
    this.startWaypoint = startWaypoint;
    this.stopWaypoint = stopWaypoint;
    this.switchWaypointModeBtn = switchWaypointModeBtn;
    this.takeOffContainer = takeOffContainer;
    this.textviewCurrentMode = textviewCurrentMode;
    this.textviewCurrentShootStatus = textviewCurrentShootStatus;
    this.timeLapseAddTimeView = timeLapseAddTimeView;
    this.timeLapseMoreInfoDisplayToggle = timeLapseMoreInfoDisplayToggle;
    this.timeLapseMoreInfoView = timeLapseMoreInfoView;
    this.timeLapseShootInfoView = timeLapseShootInfoView;
    this.videoDuration = videoDuration;
    this.waypoint = waypoint;
    this.waypointBtnClear = waypointBtnClear;
    this.waypointBtnCompassLock = waypointBtnCompassLock;
    this.waypointBtnContainer = waypointBtnContainer;
    this.waypointBtnImport = waypointBtnImport;
    this.waypointBtnMapType = waypointBtnMapType;
    this.waypointBtnMylocationType = waypointBtnMylocationType;
    this.waypointBtnSave = waypointBtnSave;
    this.waypointMapBtnContainer = waypointMapBtnContainer;
    this.waypointMapHybrid = waypointMapHybrid;
    this.waypointMapPlain = waypointMapPlain;
    this.waypointMapSatellite = waypointMapSatellite;
    this.waypointMapTypeSelector = waypointMapTypeSelector;
    this.waypointMissionSetting = waypointMissionSetting;
    this.waypointMissionStorageContainer = waypointMissionStorageContainer;
    this.waypointReturnHomeWidget = waypointReturnHomeWidget;
    this.waypointTypeSelector = waypointTypeSelector;
    this.wizardHelp = wizardHelp;
  }

  /**
   * Meets ViewBinding.getRoot and narrows the return type to RelativeLayout, so callers can use
   * layout-specific methods without a cast; it returns the same object bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view already inflated from the panel layout; nothing is inflated here. Each
   * findChildViewById call searches below rootView for the id. The generic result is cast to the
   * local's declared type on assignment, so a view of the wrong class throws ClassCastException
   * instead of taking the missing-view path.
   */
  @NonNull
  public static DroneWaypointPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that the first missing view can be reported.
    int id;
    // Labeled block used as a jump target: any break skips every later lookup and the return, and
    // lands at the error path below. The label shares its name with the later String local, which
    // Java allows because labels live in their own namespace.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and that order decides which
      // id is reported when several are missing; if both edit_info and wizard_help are absent,
      // only edit_info is named.
      id = R.id.btn_waypoint_type;
      ImageButton btnWaypointType = ViewBindings.findChildViewById(rootView, id);
      // Null here means no view below rootView has this id; the break leaves id set to
      // R.id.btn_waypoint_type for the message.
      if (btnWaypointType == null) {
        break missingId;
      }

      id = R.id.draw_waypont;
      ImageButton drawWaypont = ViewBindings.findChildViewById(rootView, id);
      if (drawWaypont == null) {
        break missingId;
      }

      // The container and its TextView neighbours are fetched as separate lookups; bind checks
      // only that each id exists below rootView, not how the views are nested.
      id = R.id.edit_info;
      LinearLayout editInfo = ViewBindings.findChildViewById(rootView, id);
      if (editInfo == null) {
        break missingId;
      }

      id = R.id.edit_info_unit;
      TextView editInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (editInfoUnit == null) {
        break missingId;
      }

      id = R.id.edit_mission_count;
      TextView editMissionCount = ViewBindings.findChildViewById(rootView, id);
      if (editMissionCount == null) {
        break missingId;
      }

      id = R.id.edit_mission_distance;
      TextView editMissionDistance = ViewBindings.findChildViewById(rootView, id);
      if (editMissionDistance == null) {
        break missingId;
      }

      id = R.id.edit_mission_time;
      TextView editMissionTime = ViewBindings.findChildViewById(rootView, id);
      if (editMissionTime == null) {
        break missingId;
      }

      id = R.id.edit_picture;
      LinearLayout editPicture = ViewBindings.findChildViewById(rootView, id);
      if (editPicture == null) {
        break missingId;
      }

      id = R.id.edit_picture_count;
      TextView editPictureCount = ViewBindings.findChildViewById(rootView, id);
      if (editPictureCount == null) {
        break missingId;
      }

      id = R.id.flight_max_speed;
      TextView flightMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flightMaxSpeed == null) {
        break missingId;
      }

      id = R.id.flight_oblique_line_1;
      ImageButton flightObliqueLine1 = ViewBindings.findChildViewById(rootView, id);
      if (flightObliqueLine1 == null) {
        break missingId;
      }

      id = R.id.flight_oblique_line_2;
      ImageButton flightObliqueLine2 = ViewBindings.findChildViewById(rootView, id);
      if (flightObliqueLine2 == null) {
        break missingId;
      }

      id = R.id.flight_oblique_line_3;
      ImageButton flightObliqueLine3 = ViewBindings.findChildViewById(rootView, id);
      if (flightObliqueLine3 == null) {
        break missingId;
      }

      id = R.id.flight_oblique_line_4;
      ImageButton flightObliqueLine4 = ViewBindings.findChildViewById(rootView, id);
      if (flightObliqueLine4 == null) {
        break missingId;
      }

      id = R.id.flight_oblique_line_5;
      ImageButton flightObliqueLine5 = ViewBindings.findChildViewById(rootView, id);
      if (flightObliqueLine5 == null) {
        break missingId;
      }

      id = R.id.fly_info;
      LinearLayout flyInfo = ViewBindings.findChildViewById(rootView, id);
      if (flyInfo == null) {
        break missingId;
      }

      id = R.id.fly_info_unit;
      TextView flyInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (flyInfoUnit == null) {
        break missingId;
      }

      id = R.id.fly_picture;
      LinearLayout flyPicture = ViewBindings.findChildViewById(rootView, id);
      if (flyPicture == null) {
        break missingId;
      }

      id = R.id.fly_picture_count;
      TextView flyPictureCount = ViewBindings.findChildViewById(rootView, id);
      if (flyPictureCount == null) {
        break missingId;
      }

      id = R.id.flying_add_point_add;
      LinearLayout flyingAddPointAdd = ViewBindings.findChildViewById(rootView, id);
      if (flyingAddPointAdd == null) {
        break missingId;
      }

      id = R.id.flying_add_point_complete;
      LinearLayout flyingAddPointComplete = ViewBindings.findChildViewById(rootView, id);
      if (flyingAddPointComplete == null) {
        break missingId;
      }

      id = R.id.flying_add_point_enter;
      LinearLayout flyingAddPointEnter = ViewBindings.findChildViewById(rootView, id);
      if (flyingAddPointEnter == null) {
        break missingId;
      }

      id = R.id.flying_add_point_model;
      LinearLayout flyingAddPointModel = ViewBindings.findChildViewById(rootView, id);
      if (flyingAddPointModel == null) {
        break missingId;
      }

      id = R.id.flying_add_point_revoke;
      LinearLayout flyingAddPointRevoke = ViewBindings.findChildViewById(rootView, id);
      if (flyingAddPointRevoke == null) {
        break missingId;
      }

      id = R.id.import_kml;
      ImageButton importKml = ViewBindings.findChildViewById(rootView, id);
      if (importKml == null) {
        break missingId;
      }

      id = R.id.import_shp;
      ImageButton importShp = ViewBindings.findChildViewById(rootView, id);
      if (importShp == null) {
        break missingId;
      }

      id = R.id.interest_point;
      ImageButton interestPoint = ViewBindings.findChildViewById(rootView, id);
      if (interestPoint == null) {
        break missingId;
      }

      id = R.id.linearlayout_current_mode;
      LinearLayout linearlayoutCurrentMode = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutCurrentMode == null) {
        break missingId;
      }

      id = R.id.lock_point;
      ImageButton lockPoint = ViewBindings.findChildViewById(rootView, id);
      if (lockPoint == null) {
        break missingId;
      }

      id = R.id.mission_count;
      TextView missionCount = ViewBindings.findChildViewById(rootView, id);
      if (missionCount == null) {
        break missingId;
      }

      id = R.id.mission_distance;
      TextView missionDistance = ViewBindings.findChildViewById(rootView, id);
      if (missionDistance == null) {
        break missingId;
      }

      id = R.id.mission_time;
      TextView missionTime = ViewBindings.findChildViewById(rootView, id);
      if (missionTime == null) {
        break missingId;
      }

      id = R.id.oblique_flight_line_info;
      LinearLayout obliqueFlightLineInfo = ViewBindings.findChildViewById(rootView, id);
      if (obliqueFlightLineInfo == null) {
        break missingId;
      }

      id = R.id.open_cloud_mission;
      ImageButton openCloudMission = ViewBindings.findChildViewById(rootView, id);
      if (openCloudMission == null) {
        break missingId;
      }

      id = R.id.preview_video;
      ImageButton previewVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewVideo == null) {
        break missingId;
      }

      id = R.id.shoot_interval;
      TextView shootInterval = ViewBindings.findChildViewById(rootView, id);
      if (shootInterval == null) {
        break missingId;
      }

      id = R.id.shoot_mode_name;
      TextView shootModeName = ViewBindings.findChildViewById(rootView, id);
      if (shootModeName == null) {
        break missingId;
      }

      id = R.id.shoot_photo_amount;
      TextView shootPhotoAmount = ViewBindings.findChildViewById(rootView, id);
      if (shootPhotoAmount == null) {
        break missingId;
      }

      id = R.id.shoot_total_time;
      TextView shootTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (shootTotalTime == null) {
        break missingId;
      }

      id = R.id.show_tip_lapse;
      ImageButton showTipLapse = ViewBindings.findChildViewById(rootView, id);
      if (showTipLapse == null) {
        break missingId;
      }

      id = R.id.show_tip_waypoint;
      ImageButton showTipWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (showTipWaypoint == null) {
        break missingId;
      }

      id = R.id.start_photo_shoot;
      ImageButton startPhotoShoot = ViewBindings.findChildViewById(rootView, id);
      if (startPhotoShoot == null) {
        break missingId;
      }

      id = R.id.start_waypoint;
      ImageButton startWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (startWaypoint == null) {
        break missingId;
      }

      id = R.id.stop_waypoint;
      ImageButton stopWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (stopWaypoint == null) {
        break missingId;
      }

      id = R.id.switch_waypoint_mode_btn;
      ImageButton switchWaypointModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchWaypointModeBtn == null) {
        break missingId;
      }

      id = R.id.take_off_container;
      LinearLayout takeOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (takeOffContainer == null) {
        break missingId;
      }

      id = R.id.textview_current_mode;
      TextView textviewCurrentMode = ViewBindings.findChildViewById(rootView, id);
      if (textviewCurrentMode == null) {
        break missingId;
      }

      id = R.id.textview_current_shoot_status;
      TextView textviewCurrentShootStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewCurrentShootStatus == null) {
        break missingId;
      }

      id = R.id.time_lapse_add_time_view;
      LinearLayout timeLapseAddTimeView = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseAddTimeView == null) {
        break missingId;
      }

      // Assigned to an ImageView local, so an ImageButton with this id passes too, while any class
      // outside the ImageView hierarchy fails the implicit cast.
      id = R.id.time_lapse_more_info_display_toggle;
      ImageView timeLapseMoreInfoDisplayToggle = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseMoreInfoDisplayToggle == null) {
        break missingId;
      }

      id = R.id.time_lapse_more_info_view;
      LinearLayout timeLapseMoreInfoView = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseMoreInfoView == null) {
        break missingId;
      }

      id = R.id.time_lapse_shoot_info_view;
      LinearLayout timeLapseShootInfoView = ViewBindings.findChildViewById(rootView, id);
      if (timeLapseShootInfoView == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.waypoint;
      ImageButton waypoint = ViewBindings.findChildViewById(rootView, id);
      if (waypoint == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_clear;
      ImageButton waypointBtnClear = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnClear == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_compass_lock;
      ImageButton waypointBtnCompassLock = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnCompassLock == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_container;
      LinearLayout waypointBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnContainer == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_import;
      ImageButton waypointBtnImport = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnImport == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_map_type;
      ImageButton waypointBtnMapType = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnMapType == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_mylocation_type;
      ImageButton waypointBtnMylocationType = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnMylocationType == null) {
        break missingId;
      }

      id = R.id.waypoint_btn_save;
      ImageButton waypointBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (waypointBtnSave == null) {
        break missingId;
      }

      // Assigned to a RelativeLayout local; a LinearLayout or other container with this id would
      // throw ClassCastException here, not be reported as missing.
      id = R.id.waypoint_map_btn_container;
      RelativeLayout waypointMapBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (waypointMapBtnContainer == null) {
        break missingId;
      }

      id = R.id.waypoint_map_hybrid;
      ImageButton waypointMapHybrid = ViewBindings.findChildViewById(rootView, id);
      if (waypointMapHybrid == null) {
        break missingId;
      }

      id = R.id.waypoint_map_plain;
      ImageButton waypointMapPlain = ViewBindings.findChildViewById(rootView, id);
      if (waypointMapPlain == null) {
        break missingId;
      }

      id = R.id.waypoint_map_satellite;
      ImageButton waypointMapSatellite = ViewBindings.findChildViewById(rootView, id);
      if (waypointMapSatellite == null) {
        break missingId;
      }

      id = R.id.waypoint_map_type_selector;
      LinearLayout waypointMapTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (waypointMapTypeSelector == null) {
        break missingId;
      }

      id = R.id.waypoint_mission_setting;
      ImageButton waypointMissionSetting = ViewBindings.findChildViewById(rootView, id);
      if (waypointMissionSetting == null) {
        break missingId;
      }

      id = R.id.waypoint_mission_storage_container;
      LinearLayout waypointMissionStorageContainer = ViewBindings.findChildViewById(rootView, id);
      if (waypointMissionStorageContainer == null) {
        break missingId;
      }

      // findChildViewById does no type check of its own; the cast into this custom widget type
      // happens on assignment, so the layout must declare that class for this id.
      id = R.id.waypoint_return_home_widget;
      RainbowReturnHomeWidget waypointReturnHomeWidget = ViewBindings.findChildViewById(rootView, id);
      if (waypointReturnHomeWidget == null) {
        break missingId;
      }

      id = R.id.waypoint_type_selector;
      LinearLayout waypointTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (waypointTypeSelector == null) {
        break missingId;
      }

      // Last required view; once it is found, control falls through to the return and never
      // reaches the error path.
      id = R.id.wizard_help;
      ImageButton wizardHelp = ViewBindings.findChildViewById(rootView, id);
      if (wizardHelp == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a root that is not a
      // RelativeLayout throws ClassCastException rather than the missing-view error. The arguments
      // must follow the constructor's parameter order exactly.
      return new DroneWaypointPanelBinding((RelativeLayout) rootView, btnWaypointType, drawWaypont,
          editInfo, editInfoUnit, editMissionCount, editMissionDistance, editMissionTime,
          editPicture, editPictureCount, flightMaxSpeed, flightObliqueLine1, flightObliqueLine2,
          flightObliqueLine3, flightObliqueLine4, flightObliqueLine5, flyInfo, flyInfoUnit,
          flyPicture, flyPictureCount, flyingAddPointAdd, flyingAddPointComplete,
          flyingAddPointEnter, flyingAddPointModel, flyingAddPointRevoke, importKml, importShp,
          interestPoint, linearlayoutCurrentMode, lockPoint, missionCount, missionDistance,
          missionTime, obliqueFlightLineInfo, openCloudMission, previewVideo, shootInterval,
          shootModeName, shootPhotoAmount, shootTotalTime, showTipLapse, showTipWaypoint,
          startPhotoShoot, startWaypoint, stopWaypoint, switchWaypointModeBtn, takeOffContainer,
          textviewCurrentMode, textviewCurrentShootStatus, timeLapseAddTimeView,
          timeLapseMoreInfoDisplayToggle, timeLapseMoreInfoView, timeLapseShootInfoView,
          videoDuration, waypoint, waypointBtnClear, waypointBtnCompassLock, waypointBtnContainer,
          waypointBtnImport, waypointBtnMapType, waypointBtnMylocationType, waypointBtnSave,
          waypointMapBtnContainer, waypointMapHybrid, waypointMapPlain, waypointMapSatellite,
          waypointMapTypeSelector, waypointMissionSetting, waypointMissionStorageContainer,
          waypointReturnHomeWidget, waypointTypeSelector, wizardHelp);
    }
    // Reached only through a break, with id naming the first view that was not found.
    // getResourceName turns it into the full package:type/entry form; for a missing edit_info, the
    // message ends in <package>:id/edit_info.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it; a layout without a
    // required id fails here at bind time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
