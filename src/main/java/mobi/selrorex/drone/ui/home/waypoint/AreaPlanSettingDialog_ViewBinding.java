/*
 * Binds the views of the area plan settings layout into fields of an AreaPlanSettingDialog and
 * routes their clicks to the dialog's handler methods. The constructor looks up each required id
 * under the given root view, casts it to the declared widget type and stores it on the dialog. For
 * clickable targets it also keeps the raw View in a private field of its own and attaches a
 * debouncing listener that forwards to a dialog method. unbind() reverses this exactly once: it
 * nulls every dialog field it set, detaches each stored listener and drops the stored views. The
 * dialog reference doubles as the bound flag, so a second unbind() throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import me.relex.circleindicator.CircleIndicator;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Unbinder lets the dialog hold this object and release every view reference and click listener
 * through a single unbind() call.
 */
public class AreaPlanSettingDialog_ViewBinding implements Unbinder {
  /**
   * Dialog that receives the bound views; non-null from construction until unbind() clears it, and
   * unbind() treats null as already unbound.
   */
  private AreaPlanSettingDialog dialog;

  /**
   * Raw view for the mission name edit icon, kept only so unbind() can remove the listener
   * attached to it after the dialog's field is nulled.
   */
  private View editMissionNameView;

  /**
   * Mission name field's view; its click listener calls two dialog methods in turn, so it is
   * stored separately for detaching.
   */
  private View missionNameView;

  /**
   * Latitude and longitude entry views are kept here because each carries a listener that unbind()
   * must clear.
   */
  private View pointLatView;

  private View pointLngView;

  /**
   * The four direction buttons all forward to the same dialog handler; each is stored so its
   * listener can be removed on its own.
   */
  private View rcUpButton;

  private View rcDownButton;

  private View rcLeftButton;

  private View rcRightButton;

  /**
   * Each add or subtract button stored from here on feeds the shared onButtonClick handler; these
   * references exist only for listener cleanup.
   */
  private View flightSpeedSubtractButton;

  private View flightSpeedAddButton;

  private View flightAltitudeSubtractButton;

  private View flightAltitudeAddButton;

  private View frontOverlapRationSubtractButton;

  private View frontOverlapRationAddButton;

  private View sideOverlapRatioSubtractButton;

  private View sideOverlapRatioAddButton;

  private View mainCourseAngleSubtractButton;

  private View mainCourseAngleAddButton;

  private View startPointSubtractButton;

  private View startPointAddButton;

  private View marginSubtractButton;

  private View marginAddButton;

  private View gimbalPitchSubtractButton;

  private View gimbalPitchAddButton;

  /**
   * Photo interval entry view, stored because it forwards clicks to the focus handler.
   */
  private View takePhotoIntervalTimeView;

  /**
   * Delete point icon view, kept for removing its click listener on unbind.
   */
  private View deletePointView;

  /**
   * Start point speed buttons, stored in add then subtract order to match their lookup order in
   * the constructor.
   */
  private View flightStartPointSpeedAddButton;

  private View flightStartPointSpeedSubtractButton;

  /**
   * Flight record button view, kept so its listener can be cleared.
   */
  private View flightRecordButtonView;

  /**
   * Paste latitude and paste longitude views share the dialog's generic onClick handler and are
   * stored for listener removal.
   */
  private View pasteLatitudeView;

  private View pasteLongitudeView;

  /**
   * Close control has no matching dialog field, so this field is the only reference through which
   * unbind() can detach its listener.
   */
  private View closeAreaPlanView;

  @UiThread
  public AreaPlanSettingDialog_ViewBinding(final AreaPlanSettingDialog dialog, View source) {
    // Stored first so unbind() has its bound flag; the listeners below capture the final parameter
    // instead, which stays reachable through them until unbind() detaches them.
    this.dialog = dialog;

    // Type-checked lookups give the dialog direct widget references without casts; the quoted text
    // only names the field in the failure message.
    dialog.mAreaInfoView = Utils.findRequiredViewAsType(source, R.id.area_info_view, "field 'mAreaInfoView'", ViewPager.class);
    dialog.mAreaInfoViewCircle = Utils.findRequiredViewAsType(source, R.id.area_info_view_circle, "field 'mAreaInfoViewCircle'", CircleIndicator.class);
    dialog.mAreaPlanSetSwitch = Utils.findRequiredViewAsType(source, R.id.area_plan_set_switch, "field 'mAreaPlanSetSwitch'", Switch.class);
    dialog.mAreaPlanSetLeft = Utils.findRequiredViewAsType(source, R.id.area_plan_set_base, "field 'mAreaPlanSetLeft'", LinearLayout.class);
    dialog.mAreaPlanSetRight = Utils.findRequiredViewAsType(source, R.id.area_plan_set_advanced, "field 'mAreaPlanSetRight'", LinearLayout.class);
    dialog.mMainCourseAngleView = Utils.findRequiredViewAsType(source, R.id.main_course_angle_view, "field 'mMainCourseAngleView'", LinearLayout.class);
    dialog.mStartAngleView = Utils.findRequiredViewAsType(source, R.id.start_angle_view, "field 'mStartAngleView'", LinearLayout.class);
    dialog.mCameraOrientationView = Utils.findRequiredViewAsType(source, R.id.camera_orientation_view, "field 'mCameraOrientationView'", LinearLayout.class);
    // One local is reused for every clickable target because each needs both a typed dialog field
    // and the untyped View stored for cleanup.
    View view;
    // Found as a plain View and cast separately, so the same object can be saved as
    // editMissionNameView and given a listener.
    view = Utils.findRequiredView(source, R.id.edit_mission_name, "field 'mEditMissionName' and method 'onMissionNameClick'");
    dialog.mEditMissionName = Utils.castView(view, R.id.edit_mission_name, "field 'mEditMissionName'", ImageView.class);
    editMissionNameView = view;
    // Butter Knife's debouncing listener ignores clicks that come before it re-enables itself on
    // the main thread, and that guard is shared by all such listeners, so two quick taps on
    // different bound views can run only the first handler. Setting a listener also makes the
    // ImageView clickable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onMissionNameClick(v);
      }
    });
    // Mission name EditText routes a tap to two handlers, so its description string lists both
    // methods.
    view = Utils.findRequiredView(source, R.id.mission_name, "field 'mMissionName', method 'editTextGetFocusable', and method 'onMissionNameClick'");
    dialog.mMissionName = Utils.castView(view, R.id.mission_name, "field 'mMissionName'", EditText.class);
    missionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // editTextGetFocusable runs before onMissionNameClick for the same tap; reordering these
        // calls changes which handler sees the view first.
        dialog.editTextGetFocusable(v);
        dialog.onMissionNameClick(v);
      }
    });
    // Value labels and seek bars are only assigned to the dialog; no listener is attached to them
    // here, so unbind() only nulls their fields.
    dialog.mFlightSpeed = Utils.findRequiredViewAsType(source, R.id.flight_speed, "field 'mFlightSpeed'", TextView.class);
    dialog.mFlightSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.flight_speed_seekbar, "field 'mFlightSpeedSeekBar'", AppCompatSeekBar.class);
    dialog.mFlightAltitude = Utils.findRequiredViewAsType(source, R.id.flight_altitude, "field 'mFlightAltitude'", TextView.class);
    dialog.mFlightAltitudeSeekBar = Utils.findRequiredViewAsType(source, R.id.flight_altitude_seekbar, "field 'mFlightAltitudeSeekBar'", AppCompatSeekBar.class);
    dialog.mStartPointView = Utils.findRequiredViewAsType(source, R.id.start_point_view, "field 'mStartPointView'", LinearLayout.class);
    dialog.mStartPoint = Utils.findRequiredViewAsType(source, R.id.start_point, "field 'mStartPoint'", TextView.class);
    dialog.mStartPointSeekBar = Utils.findRequiredViewAsType(source, R.id.start_point_seekbar, "field 'mStartPointSeekBar'", AppCompatSeekBar.class);
    dialog.mFrontOverlapRation = Utils.findRequiredViewAsType(source, R.id.front_overlap_ration, "field 'mFrontOverlapRation'", TextView.class);
    dialog.mFrontOverlapRationSeekBar = Utils.findRequiredViewAsType(source, R.id.front_overlap_ration_seekbar, "field 'mFrontOverlapRationSeekBar'", AppCompatSeekBar.class);
    dialog.mSideOverlapRatio = Utils.findRequiredViewAsType(source, R.id.side_overlap_ratio, "field 'mSideOverlapRatio'", TextView.class);
    dialog.mSideOverlapRatioSeekBar = Utils.findRequiredViewAsType(source, R.id.side_overlap_ratio_seekbar, "field 'mSideOverlapRatioSeekBar'", AppCompatSeekBar.class);
    dialog.mMainCourseAngle = Utils.findRequiredViewAsType(source, R.id.main_course_angle, "field 'mMainCourseAngle'", TextView.class);
    dialog.mMainCourseAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.main_course_angle_seekbar, "field 'mMainCourseAngleSeekBar'", AppCompatSeekBar.class);
    dialog.mStartAngle = Utils.findRequiredViewAsType(source, R.id.start_angle, "field 'mStartAngle'", TextView.class);
    dialog.mStartAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.start_angle_seekbar, "field 'mStartAngleSeekBar'", AppCompatSeekBar.class);
    // Start angle add and subtract buttons are typed RepeatButton fields but, unlike the flight
    // speed pair, get no click listener from this class.
    dialog.mStartAngleSubtract = Utils.findRequiredViewAsType(source, R.id.start_angle_subtract, "field 'mStartAngleSubtract'", RepeatButton.class);
    dialog.mStartAngleAdd = Utils.findRequiredViewAsType(source, R.id.start_angle_add, "field 'mStartAngleAdd'", RepeatButton.class);
    dialog.mMargin = Utils.findRequiredViewAsType(source, R.id.margin, "field 'mMargin'", TextView.class);
    dialog.mMarginSeekBar = Utils.findRequiredViewAsType(source, R.id.margin_seekbar, "field 'mMarginSeekBar'", AppCompatSeekBar.class);
    dialog.mGimbalPitchView = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_view, "field 'mGimbalPitchView'", LinearLayout.class);
    dialog.mGimbalPitch = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch, "field 'mGimbalPitch'", TextView.class);
    dialog.mGimbalPitchSeekBar = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_seekbar, "field 'mGimbalPitchSeekBar'", AppCompatSeekBar.class);
    // Spinners for camera orientation, photo mode, scan mode and finish action are assigned
    // without any listener from this binding.
    dialog.mCameraOrientationSpinner = Utils.findRequiredViewAsType(source, R.id.camera_orientation_spinner, "field 'mCameraOrientationSpinner'", Spinner.class);
    dialog.mPhotoModeView = Utils.findRequiredViewAsType(source, R.id.photo_mode_view, "field 'mPhotoModeView'", LinearLayout.class);
    dialog.mPhotoModeSpinner = Utils.findRequiredViewAsType(source, R.id.photo_mode_spinner, "field 'mPhotoModeSpinner'", Spinner.class);
    dialog.mScanModeSpinner = Utils.findRequiredViewAsType(source, R.id.scan_mode_spinner, "field 'mScanModeSpinner'", Spinner.class);
    dialog.mTaskFinishActionSpinner = Utils.findRequiredViewAsType(source, R.id.task_finish_action_spinner, "field 'mTaskFinishActionSpinner'", Spinner.class);
    // Latitude and longitude EditTexts forward taps only to editTextGetFocusable, with no second
    // handler as the mission name has.
    view = Utils.findRequiredView(source, R.id.point_lat, "field 'mPointLat' and method 'editTextGetFocusable'");
    dialog.mPointLat = Utils.castView(view, R.id.point_lat, "field 'mPointLat'", EditText.class);
    pointLatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.editTextGetFocusable(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.point_lng, "field 'mPointLng' and method 'editTextGetFocusable'");
    dialog.mPointLng = Utils.castView(view, R.id.point_lng, "field 'mPointLng'", EditText.class);
    pointLngView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.editTextGetFocusable(v);
      }
    });
    // All four direction buttons call onRCButtonClick with the tapped view, which is the only
    // value telling the handler which direction was pressed.
    view = Utils.findRequiredView(source, R.id.rc_up, "field 'mRcUp' and method 'onRCButtonClick'");
    dialog.mRcUp = Utils.castView(view, R.id.rc_up, "field 'mRcUp'", RepeatButton.class);
    rcUpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onRCButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_down, "field 'mRcDown' and method 'onRCButtonClick'");
    dialog.mRcDown = Utils.castView(view, R.id.rc_down, "field 'mRcDown'", RepeatButton.class);
    rcDownButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onRCButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_left, "field 'mRcLeft' and method 'onRCButtonClick'");
    dialog.mRcLeft = Utils.castView(view, R.id.rc_left, "field 'mRcLeft'", RepeatButton.class);
    rcLeftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onRCButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rc_right, "field 'mRcRight' and method 'onRCButtonClick'");
    dialog.mRcRight = Utils.castView(view, R.id.rc_right, "field 'mRcRight'", RepeatButton.class);
    rcRightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onRCButtonClick(v);
      }
    });
    // From here most add and subtract buttons share onButtonClick; the view passed in is what
    // tells the handler which setting and which direction to change.
    view = Utils.findRequiredView(source, R.id.flight_speed_subtract, "field 'mFlightSpeedSubtract' and method 'onButtonClick'");
    dialog.mFlightSpeedSubtract = Utils.castView(view, R.id.flight_speed_subtract, "field 'mFlightSpeedSubtract'", RepeatButton.class);
    flightSpeedSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_speed_add, "field 'mFlightSpeedAdd' and method 'onButtonClick'");
    dialog.mFlightSpeedAdd = Utils.castView(view, R.id.flight_speed_add, "field 'mFlightSpeedAdd'", RepeatButton.class);
    flightSpeedAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_altitude_subtract, "field 'mFlightAltitudeSubtract' and method 'onButtonClick'");
    dialog.mFlightAltitudeSubtract = Utils.castView(view, R.id.flight_altitude_subtract, "field 'mFlightAltitudeSubtract'", RepeatButton.class);
    flightAltitudeSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_altitude_add, "field 'mFlightAltitudeAdd' and method 'onButtonClick'");
    dialog.mFlightAltitudeAdd = Utils.castView(view, R.id.flight_altitude_add, "field 'mFlightAltitudeAdd'", RepeatButton.class);
    flightAltitudeAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Overlap container rows are bound with plain typed lookups between the button pairs, carrying
    // no listener.
    dialog.mFrontOverlapRatioView = Utils.findRequiredViewAsType(source, R.id.front_overlap_ratio_view, "field 'mFrontOverlapRatioView'", LinearLayout.class);
    // Front overlap buttons use the ration id spelling, matching the existing ids and field names
    // in the layout and dialog.
    view = Utils.findRequiredView(source, R.id.front_overlap_ration_subtract, "field 'mFrontOverlapRationSubtract' and method 'onButtonClick'");
    dialog.mFrontOverlapRationSubtract = Utils.castView(view, R.id.front_overlap_ration_subtract, "field 'mFrontOverlapRationSubtract'", RepeatButton.class);
    frontOverlapRationSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.front_overlap_ration_add, "field 'mFrontOverlapRationAdd' and method 'onButtonClick'");
    dialog.mFrontOverlapRationAdd = Utils.castView(view, R.id.front_overlap_ration_add, "field 'mFrontOverlapRationAdd'", RepeatButton.class);
    frontOverlapRationAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Side overlap container view, assigned without listener before its add and subtract pair.
    dialog.mSideOverlapRatioView = Utils.findRequiredViewAsType(source, R.id.side_overlap_ratio_view, "field 'mSideOverlapRatioView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.side_overlap_ratio_subtract, "field 'mSideOverlapRatioSubtract' and method 'onButtonClick'");
    dialog.mSideOverlapRatioSubtract = Utils.castView(view, R.id.side_overlap_ratio_subtract, "field 'mSideOverlapRatioSubtract'", RepeatButton.class);
    sideOverlapRatioSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.side_overlap_ratio_add, "field 'mSideOverlapRatioAdd' and method 'onButtonClick'");
    dialog.mSideOverlapRatioAdd = Utils.castView(view, R.id.side_overlap_ratio_add, "field 'mSideOverlapRatioAdd'", RepeatButton.class);
    sideOverlapRatioAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Main course angle buttons share the onButtonClick handler; the start angle pair above does
    // not use it.
    view = Utils.findRequiredView(source, R.id.main_course_angle_subtract, "field 'mMainCourseAngleSubtract' and method 'onButtonClick'");
    dialog.mMainCourseAngleSubtract = Utils.castView(view, R.id.main_course_angle_subtract, "field 'mMainCourseAngleSubtract'", RepeatButton.class);
    mainCourseAngleSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_course_angle_add, "field 'mMainCourseAngleAdd' and method 'onButtonClick'");
    dialog.mMainCourseAngleAdd = Utils.castView(view, R.id.main_course_angle_add, "field 'mMainCourseAngleAdd'", RepeatButton.class);
    mainCourseAngleAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Start point buttons also forward to onButtonClick, identified only by the tapped view.
    view = Utils.findRequiredView(source, R.id.start_point_subtract, "field 'mStartPointSubtract' and method 'onButtonClick'");
    dialog.mStartPointSubtract = Utils.castView(view, R.id.start_point_subtract, "field 'mStartPointSubtract'", RepeatButton.class);
    startPointSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_point_add, "field 'mStartPointAdd' and method 'onButtonClick'");
    dialog.mStartPointAdd = Utils.castView(view, R.id.start_point_add, "field 'mStartPointAdd'", RepeatButton.class);
    startPointAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Margin subtract and add buttons are wired the same way as the other pairs, each keeping its
    // raw view for cleanup.
    view = Utils.findRequiredView(source, R.id.margin_subtract, "field 'mMarginSubtract' and method 'onButtonClick'");
    dialog.mMarginSubtract = Utils.castView(view, R.id.margin_subtract, "field 'mMarginSubtract'", RepeatButton.class);
    marginSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.margin_add, "field 'mMarginAdd' and method 'onButtonClick'");
    dialog.mMarginAdd = Utils.castView(view, R.id.margin_add, "field 'mMarginAdd'", RepeatButton.class);
    marginAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Gimbal pitch buttons are the last pair in this run routed to onButtonClick before the photo
    // interval controls.
    view = Utils.findRequiredView(source, R.id.gimbal_pitch_subtract, "field 'mGimbalPitchSubtract' and method 'onButtonClick'");
    dialog.mGimbalPitchSubtract = Utils.castView(view, R.id.gimbal_pitch_subtract, "field 'mGimbalPitchSubtract'", RepeatButton.class);
    gimbalPitchSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gimbal_pitch_add, "field 'mGimbalPitchAdd' and method 'onButtonClick'");
    dialog.mGimbalPitchAdd = Utils.castView(view, R.id.gimbal_pitch_add, "field 'mGimbalPitchAdd'", RepeatButton.class);
    gimbalPitchAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // The interval container is a LinearLayout with no listener; only the EditText inside it is
    // clickable here.
    dialog.mTakePhotoInterval = Utils.findRequiredViewAsType(source, R.id.take_photo_interval, "field 'mTakePhotoInterval'", LinearLayout.class);
    // Interval time EditText sends taps to the same focus handler used by the coordinate fields.
    view = Utils.findRequiredView(source, R.id.take_photo_interval_time, "field 'mTakePhotoIntervalTime' and method 'editTextGetFocusable'");
    dialog.mTakePhotoIntervalTime = Utils.castView(view, R.id.take_photo_interval_time, "field 'mTakePhotoIntervalTime'", EditText.class);
    takePhotoIntervalTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.editTextGetFocusable(v);
      }
    });
    // Delete icon has its own handler, onDeletePointClick, separate from the setting buttons.
    view = Utils.findRequiredView(source, R.id.delete_point, "field 'mDeletePoint' and method 'onDeletePointClick'");
    dialog.mDeletePoint = Utils.castView(view, R.id.delete_point, "field 'mDeletePoint'", ImageView.class);
    deletePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onDeletePointClick(v);
      }
    });
    // Start point speed seek bar is assigned before its buttons; the buttons again go to
    // onButtonClick.
    dialog.mFlightStartPointSpeedSeekbar = Utils.findRequiredViewAsType(source, R.id.flight_start_point_speed_seekbar, "field 'mFlightStartPointSpeedSeekbar'", AppCompatSeekBar.class);
    // Add is bound before subtract here, the reverse of the earlier pairs, but each is still told
    // apart only by the view passed to the handler.
    view = Utils.findRequiredView(source, R.id.flight_start_point_speed_add, "field 'mFlightStartPointSpeedAdd' and method 'onButtonClick'");
    dialog.mFlightStartPointSpeedAdd = Utils.castView(view, R.id.flight_start_point_speed_add, "field 'mFlightStartPointSpeedAdd'", RepeatButton.class);
    flightStartPointSpeedAddButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_start_point_speed_subtract, "field 'mFlightStartPointSpeedSubtract' and method 'onButtonClick'");
    dialog.mFlightStartPointSpeedSubtract = Utils.castView(view, R.id.flight_start_point_speed_subtract, "field 'mFlightStartPointSpeedSubtract'", RepeatButton.class);
    flightStartPointSpeedSubtractButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onButtonClick(v);
      }
    });
    // Speed label for the start point, assigned after its buttons and without a listener.
    dialog.mFlightStartPointSpeed = Utils.findRequiredViewAsType(source, R.id.flight_start_point_speed, "field 'mFlightStartPointSpeed'", TextView.class);
    // Hide vertex switch and its container are plain assignments; any toggle listener is not set
    // by this binding.
    dialog.mHideVertexSwitch = Utils.findRequiredViewAsType(source, R.id.hide_vertex_switch, "field 'mHideVertexSwitch'", Switch.class);
    dialog.mHideVertexView = Utils.findRequiredViewAsType(source, R.id.hide_vertex_view, "field 'mHideVertexView'", LinearLayout.class);
    // The five oblique line ImageButtons are assigned as fields only and get no click listener
    // from this class.
    dialog.mObliqueLine1 = Utils.findRequiredViewAsType(source, R.id.oblique_line_1, "field 'mObliqueLine1'", ImageButton.class);
    dialog.mObliqueLine2 = Utils.findRequiredViewAsType(source, R.id.oblique_line_2, "field 'mObliqueLine2'", ImageButton.class);
    dialog.mObliqueLine3 = Utils.findRequiredViewAsType(source, R.id.oblique_line_3, "field 'mObliqueLine3'", ImageButton.class);
    dialog.mObliqueLine4 = Utils.findRequiredViewAsType(source, R.id.oblique_line_4, "field 'mObliqueLine4'", ImageButton.class);
    dialog.mObliqueLine5 = Utils.findRequiredViewAsType(source, R.id.oblique_line_5, "field 'mObliqueLine5'", ImageButton.class);
    // Gimbal pitch text and seek bar rows are containers assigned for the dialog to use, with
    // nothing attached here.
    dialog.mGimbalPitchTextView = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_textview, "field 'mGimbalPitchTextView'", LinearLayout.class);
    dialog.mGimbalPitchSeekbarView = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_seekbar_view, "field 'mGimbalPitchSeekbarView'", LinearLayout.class);
    // Surround flight rows, from course mode to maximum altitude, are bound as containers with no
    // listeners.
    dialog.mSurroundFlightCourseModeView = Utils.findRequiredViewAsType(source, R.id.surround_flight_course_mode_view, "field 'mSurroundFlightCourseModeView'", LinearLayout.class);
    dialog.mFlightRadiusSeekbarView = Utils.findRequiredViewAsType(source, R.id.flight_radius_seekbar_view, "field 'mFlightRadiusSeekbarView'", LinearLayout.class);
    dialog.mBuildingRadiusSeekbarView = Utils.findRequiredViewAsType(source, R.id.building_radius_seekbar_view, "field 'mBuildingRadiusSeekbarView'", LinearLayout.class);
    dialog.mHeightView = Utils.findRequiredViewAsType(source, R.id.height_view, "field 'mHeightView'", LinearLayout.class);
    dialog.mMinFlightAltitudeView = Utils.findRequiredViewAsType(source, R.id.min_flight_altitude_view, "field 'mMinFlightAltitudeView'", LinearLayout.class);
    dialog.mFlightDirectionView = Utils.findRequiredViewAsType(source, R.id.flight_direction_view, "field 'mFlightDirectionView'", LinearLayout.class);
    dialog.mMaxFlightAltitudeView = Utils.findRequiredViewAsType(source, R.id.max_flight_altitude_view, "field 'mMaxFlightAltitudeView'", LinearLayout.class);
    // Radius and altitude seek bars with their value labels are assigned in pairs, seek bar first.
    dialog.mFlightRadiusSeekbar = Utils.findRequiredViewAsType(source, R.id.flight_radius_seekbar, "field 'mFlightRadiusSeekbar'", AppCompatSeekBar.class);
    dialog.mFlightRadius = Utils.findRequiredViewAsType(source, R.id.flight_radius, "field 'mFlightRadius'", TextView.class);
    dialog.mBuildingRadiusSeekbar = Utils.findRequiredViewAsType(source, R.id.building_radius_seekbar, "field 'mBuildingRadiusSeekbar'", AppCompatSeekBar.class);
    dialog.mBuildingRadius = Utils.findRequiredViewAsType(source, R.id.building_radius, "field 'mBuildingRadius'", TextView.class);
    dialog.mMinFlightAltitudeSeekBar = Utils.findRequiredViewAsType(source, R.id.min_flight_altitude_seekbar, "field 'mMinFlightAltitudeSeekBar'", AppCompatSeekBar.class);
    dialog.mMinFlightAltitude = Utils.findRequiredViewAsType(source, R.id.min_flight_altitude, "field 'mMinFlightAltitude'", TextView.class);
    dialog.mMaxFlightAltitudeSeekBar = Utils.findRequiredViewAsType(source, R.id.max_flight_altitude_seekbar, "field 'mMaxFlightAltitudeSeekBar'", AppCompatSeekBar.class);
    dialog.mMaxFlightAltitude = Utils.findRequiredViewAsType(source, R.id.max_flight_altitude, "field 'mMaxFlightAltitude'", TextView.class);
    // Flight direction spinner uses the flight_direction id, although the field name adds Spinner.
    dialog.mFlightDirectionSpinner = Utils.findRequiredViewAsType(source, R.id.flight_direction, "field 'mFlightDirectionSpinner'", Spinner.class);
    // Radius, building radius and altitude limit RepeatButtons are typed fields only; this class
    // attaches no click listener to any of them.
    dialog.mFlightRadiusSubtract = Utils.findRequiredViewAsType(source, R.id.flight_radius_subtract, "field 'mFlightRadiusSubtract'", RepeatButton.class);
    dialog.mFlightRadiusAdd = Utils.findRequiredViewAsType(source, R.id.flight_radius_add, "field 'mFlightRadiusAdd'", RepeatButton.class);
    dialog.mBuildingRadiusSubtract = Utils.findRequiredViewAsType(source, R.id.building_radius_subtract, "field 'mBuildingRadiusSubtract'", RepeatButton.class);
    dialog.mBuildingRadiusAdd = Utils.findRequiredViewAsType(source, R.id.building_radius_add, "field 'mBuildingRadiusAdd'", RepeatButton.class);
    dialog.mMinFlightAltitudeSubtract = Utils.findRequiredViewAsType(source, R.id.min_flight_altitude_subtract, "field 'mMinFlightAltitudeSubtract'", RepeatButton.class);
    dialog.mMinFlightAltitudeAdd = Utils.findRequiredViewAsType(source, R.id.min_flight_altitude_add, "field 'mMinFlightAltitudeAdd'", RepeatButton.class);
    dialog.mMaxFlightAltitudeSubtract = Utils.findRequiredViewAsType(source, R.id.max_flight_altitude_subtract, "field 'mMaxFlightAltitudeSubtract'", RepeatButton.class);
    dialog.mMaxFlightAltitudeAdd = Utils.findRequiredViewAsType(source, R.id.max_flight_altitude_add, "field 'mMaxFlightAltitudeAdd'", RepeatButton.class);
    // Untyped lookup, so mModifyGpsContainer holds a plain View, and only the missing id case can
    // fail here, not a wrong widget type.
    dialog.mModifyGpsContainer = Utils.findRequiredView(source, R.id.modifygps_container, "field 'mModifyGpsContainer'");
    // Facade path mode and acquisition direction views with their spinners are assigned without
    // listeners.
    dialog.mFacadePathModeView = Utils.findRequiredViewAsType(source, R.id.facade_path_mode_view, "field 'mFacadePathModeView'", LinearLayout.class);
    dialog.mFacadePathModeSpinner = Utils.findRequiredViewAsType(source, R.id.facade_path_mode_spinner, "field 'mFacadePathModeSpinner'", Spinner.class);
    dialog.mAcquisitionDirectionView = Utils.findRequiredViewAsType(source, R.id.acquisition_direction_view, "field 'mAcquisitionDirectionView'", LinearLayout.class);
    dialog.mAcquisitionDirectionSpinner = Utils.findRequiredViewAsType(source, R.id.acquisition_direction_spinner, "field 'mAcquisitionDirectionSpinner'", Spinner.class);
    // Facade shoot distance row, label, seek bar and buttons are all plain assignments.
    dialog.mFacadeShootDistanceSeekBarView = Utils.findRequiredViewAsType(source, R.id.facade_shoot_distance_seek_bar_view, "field 'mFacadeShootDistanceSeekBarView'", LinearLayout.class);
    dialog.mFacadeShootDistance = Utils.findRequiredViewAsType(source, R.id.facade_shoot_distance, "field 'mFacadeShootDistance'", TextView.class);
    dialog.mFacadeShootDistanceSeekBar = Utils.findRequiredViewAsType(source, R.id.facade_shoot_distance_seek_bar, "field 'mFacadeShootDistanceSeekBar'", AppCompatSeekBar.class);
    dialog.mFacadeShootDistanceAdd = Utils.findRequiredViewAsType(source, R.id.facade_shoot_distance_add, "field 'mFacadeShootDistanceAdd'", RepeatButton.class);
    dialog.mFacadeShootDistanceSubtract = Utils.findRequiredViewAsType(source, R.id.facade_shoot_distance_subtract, "field 'mFacadeShootDistanceSubtract'", RepeatButton.class);
    // Orbit point count and orbit overlap controls follow the same pattern: container, label, seek
    // bar, then add and subtract buttons, none wired here.
    dialog.mOrbitPointCountView = Utils.findRequiredViewAsType(source, R.id.orbit_point_count_view, "field 'mOrbitPointCountView'", LinearLayout.class);
    dialog.mOrbitPointCountText = Utils.findRequiredViewAsType(source, R.id.orbit_point_count_text, "field 'mOrbitPointCountText'", TextView.class);
    dialog.mOrbitPointCountSeekBar = Utils.findRequiredViewAsType(source, R.id.orbit_point_count_seek_bar, "field 'mOrbitPointCountSeekBar'", AppCompatSeekBar.class);
    dialog.mOrbitPointCountAdd = Utils.findRequiredViewAsType(source, R.id.orbit_point_count_add, "field 'mOrbitPointCountAdd'", RepeatButton.class);
    dialog.mOrbitPointCountSubtract = Utils.findRequiredViewAsType(source, R.id.orbit_point_count_subtract, "field 'mOrbitPointCountSubtract'", RepeatButton.class);
    dialog.mOrbitOverlapRatioView = Utils.findRequiredViewAsType(source, R.id.orbit_overlap_ratio_view, "field 'mOrbitOverlapRatioView'", LinearLayout.class);
    dialog.mOrbitOverlapRatioText = Utils.findRequiredViewAsType(source, R.id.orbit_overlap_ratio_text, "field 'mOrbitOverlapRatioText'", TextView.class);
    dialog.mOrbitOverlapRatioSeekBar = Utils.findRequiredViewAsType(source, R.id.orbit_overlap_ratio_seek_bar, "field 'mOrbitOverlapRatioSeekBar'", AppCompatSeekBar.class);
    dialog.mOrbitOverlapRatioAdd = Utils.findRequiredViewAsType(source, R.id.orbit_overlap_ratio_add, "field 'mOrbitOverlapRatioAdd'", RepeatButton.class);
    dialog.mOrbitOverlapRatioSubtract = Utils.findRequiredViewAsType(source, R.id.orbit_overlap_ratio_subtract, "field 'mOrbitOverlapRatioSubtract'", RepeatButton.class);
    // Flight mode switch and its row are assigned only; the switch's state change is not observed
    // by this binding.
    dialog.mSwitchFlightMode = Utils.findRequiredViewAsType(source, R.id.switch_flight_mode, "field 'mSwitchFlightMode'", Switch.class);
    dialog.mSwitchFlightModeView = Utils.findRequiredViewAsType(source, R.id.switch_flight_mode_view, "field 'mSwitchFlightModeView'", LinearLayout.class);
    // Flight record panel and its RecyclerView are bound before the button that goes with them.
    dialog.mAreaPlanSetFlightRecord = Utils.findRequiredViewAsType(source, R.id.area_plan_set_flight_record, "field 'mAreaPlanSetFlightRecord'", LinearLayout.class);
    dialog.mFlightRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.flight_record_list, "field 'mFlightRecordRecyclerView'", RecyclerView.class);
    // Flight record button is a TextView that forwards taps to onClickFlightRecordButton.
    view = Utils.findRequiredView(source, R.id.flight_record_button, "field 'mFlightRecordButton' and method 'onClickFlightRecordButton'");
    dialog.mFlightRecordButton = Utils.castView(view, R.id.flight_record_button, "field 'mFlightRecordButton'", TextView.class);
    flightRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClickFlightRecordButton(v);
      }
    });
    // GSD text and layout are assigned for display only.
    dialog.mTextViewGsd = Utils.findRequiredViewAsType(source, R.id.gsd, "field 'mTextViewGsd'", TextView.class);
    dialog.mLayoutGsd = Utils.findRequiredViewAsType(source, R.id.gsd_layout, "field 'mLayoutGsd'", LinearLayout.class);
    // Left and right extend distance labels, buttons, rows and seek bars are assigned without
    // listeners.
    dialog.mLeftExtendDistance = Utils.findRequiredViewAsType(source, R.id.left_extend_distance, "field 'mLeftExtendDistance'", TextView.class);
    dialog.mRightExtendDistance = Utils.findRequiredViewAsType(source, R.id.right_extend_distance, "field 'mRightExtendDistance'", TextView.class);
    dialog.mLeftExtendDistanceAdd = Utils.findRequiredViewAsType(source, R.id.left_extend_distance_add, "field 'mLeftExtendDistanceAdd'", RepeatButton.class);
    dialog.mLeftExtendDistanceSubtract = Utils.findRequiredViewAsType(source, R.id.left_extend_distance_subtract, "field 'mLeftExtendDistanceSubtract'", RepeatButton.class);
    dialog.mRightExtendDistanceAdd = Utils.findRequiredViewAsType(source, R.id.right_extend_distance_add, "field 'mRightExtendDistanceAdd'", RepeatButton.class);
    dialog.mRightExtendDistanceSubtract = Utils.findRequiredViewAsType(source, R.id.right_extend_distance_subtract, "field 'mRightExtendDistanceSubtract'", RepeatButton.class);
    dialog.mLeftExtendDistanceView = Utils.findRequiredViewAsType(source, R.id.left_extend_distance_view, "field 'mLeftExtendDistanceView'", LinearLayout.class);
    dialog.mRightExtendDistanceView = Utils.findRequiredViewAsType(source, R.id.right_extend_distance_view, "field 'mRightExtendDistanceView'", LinearLayout.class);
    dialog.mLeftExtendDistanceSeekbar = Utils.findRequiredViewAsType(source, R.id.left_extend_distance_seekbar, "field 'mLeftExtendDistanceSeekbar'", AppCompatSeekBar.class);
    dialog.mRightExtendDistanceSeekbar = Utils.findRequiredViewAsType(source, R.id.right_extend_distance_seekbar, "field 'mRightExtendDistanceSeekbar'", AppCompatSeekBar.class);
    // Paste latitude routes to the dialog's generic onClick; the shared handler must tell it from
    // paste longitude by the tapped view.
    view = Utils.findRequiredView(source, R.id.paste_latitude, "field 'mPasteLatitude' and method 'onClick'");
    dialog.mPasteLatitude = Utils.castView(view, R.id.paste_latitude, "field 'mPasteLatitude'", TextView.class);
    pasteLatitudeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    // Paste longitude uses the same onClick handler as paste latitude.
    view = Utils.findRequiredView(source, R.id.paste_longitude, "field 'mPasteLongitude' and method 'onClick'");
    dialog.mPasteLongitude = Utils.castView(view, R.id.paste_longitude, "field 'mPasteLongitude'", TextView.class);
    pasteLongitudeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onClick(v);
      }
    });
    // Start point index label, assigned without a listener.
    dialog.mStartPointIndex = Utils.findRequiredViewAsType(source, R.id.start_point_index, "field 'mStartPointIndex'", TextView.class);
    // Close control is looked up only for its click method, so no dialog field is assigned and the
    // description names the method alone.
    view = Utils.findRequiredView(source, R.id.close_area_plan, "method 'onCloseAreaPlanClick'");
    closeAreaPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        dialog.onCloseAreaPlanClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local so this.dialog can be cleared before the long run of field resets.
    AreaPlanSettingDialog dialog = this.dialog;
    // Null here means unbind() already ran, so a second call throws instead of failing on the
    // nulled view fields below.
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared right away, so any later call takes the exception path above.
    this.dialog = null;

    // Every dialog field assigned in the constructor is nulled, in the same order, so the dialog
    // stops referring to the layout's views after teardown and reads of these fields return null.
    dialog.mAreaInfoView = null;
    dialog.mAreaInfoViewCircle = null;
    dialog.mAreaPlanSetSwitch = null;
    dialog.mAreaPlanSetLeft = null;
    dialog.mAreaPlanSetRight = null;
    dialog.mMainCourseAngleView = null;
    dialog.mStartAngleView = null;
    dialog.mCameraOrientationView = null;
    dialog.mEditMissionName = null;
    dialog.mMissionName = null;
    dialog.mFlightSpeed = null;
    dialog.mFlightSpeedSeekBar = null;
    dialog.mFlightAltitude = null;
    dialog.mFlightAltitudeSeekBar = null;
    dialog.mStartPointView = null;
    dialog.mStartPoint = null;
    dialog.mStartPointSeekBar = null;
    dialog.mFrontOverlapRation = null;
    dialog.mFrontOverlapRationSeekBar = null;
    dialog.mSideOverlapRatio = null;
    dialog.mSideOverlapRatioSeekBar = null;
    dialog.mMainCourseAngle = null;
    dialog.mMainCourseAngleSeekBar = null;
    dialog.mStartAngle = null;
    dialog.mStartAngleSeekBar = null;
    dialog.mStartAngleSubtract = null;
    dialog.mStartAngleAdd = null;
    dialog.mMargin = null;
    dialog.mMarginSeekBar = null;
    dialog.mGimbalPitchView = null;
    dialog.mGimbalPitch = null;
    dialog.mGimbalPitchSeekBar = null;
    dialog.mCameraOrientationSpinner = null;
    dialog.mPhotoModeView = null;
    dialog.mPhotoModeSpinner = null;
    dialog.mScanModeSpinner = null;
    dialog.mTaskFinishActionSpinner = null;
    dialog.mPointLat = null;
    dialog.mPointLng = null;
    dialog.mRcUp = null;
    dialog.mRcDown = null;
    dialog.mRcLeft = null;
    dialog.mRcRight = null;
    dialog.mFlightSpeedSubtract = null;
    dialog.mFlightSpeedAdd = null;
    dialog.mFlightAltitudeSubtract = null;
    dialog.mFlightAltitudeAdd = null;
    dialog.mFrontOverlapRatioView = null;
    dialog.mFrontOverlapRationSubtract = null;
    dialog.mFrontOverlapRationAdd = null;
    dialog.mSideOverlapRatioView = null;
    dialog.mSideOverlapRatioSubtract = null;
    dialog.mSideOverlapRatioAdd = null;
    dialog.mMainCourseAngleSubtract = null;
    dialog.mMainCourseAngleAdd = null;
    dialog.mStartPointSubtract = null;
    dialog.mStartPointAdd = null;
    dialog.mMarginSubtract = null;
    dialog.mMarginAdd = null;
    dialog.mGimbalPitchSubtract = null;
    dialog.mGimbalPitchAdd = null;
    dialog.mTakePhotoInterval = null;
    dialog.mTakePhotoIntervalTime = null;
    dialog.mDeletePoint = null;
    dialog.mFlightStartPointSpeedSeekbar = null;
    dialog.mFlightStartPointSpeedAdd = null;
    dialog.mFlightStartPointSpeedSubtract = null;
    dialog.mFlightStartPointSpeed = null;
    dialog.mHideVertexSwitch = null;
    dialog.mHideVertexView = null;
    dialog.mObliqueLine1 = null;
    dialog.mObliqueLine2 = null;
    dialog.mObliqueLine3 = null;
    dialog.mObliqueLine4 = null;
    dialog.mObliqueLine5 = null;
    dialog.mGimbalPitchTextView = null;
    dialog.mGimbalPitchSeekbarView = null;
    dialog.mSurroundFlightCourseModeView = null;
    dialog.mFlightRadiusSeekbarView = null;
    dialog.mBuildingRadiusSeekbarView = null;
    dialog.mHeightView = null;
    dialog.mMinFlightAltitudeView = null;
    dialog.mFlightDirectionView = null;
    dialog.mMaxFlightAltitudeView = null;
    dialog.mFlightRadiusSeekbar = null;
    dialog.mFlightRadius = null;
    dialog.mBuildingRadiusSeekbar = null;
    dialog.mBuildingRadius = null;
    dialog.mMinFlightAltitudeSeekBar = null;
    dialog.mMinFlightAltitude = null;
    dialog.mMaxFlightAltitudeSeekBar = null;
    dialog.mMaxFlightAltitude = null;
    dialog.mFlightDirectionSpinner = null;
    dialog.mFlightRadiusSubtract = null;
    dialog.mFlightRadiusAdd = null;
    dialog.mBuildingRadiusSubtract = null;
    dialog.mBuildingRadiusAdd = null;
    dialog.mMinFlightAltitudeSubtract = null;
    dialog.mMinFlightAltitudeAdd = null;
    dialog.mMaxFlightAltitudeSubtract = null;
    dialog.mMaxFlightAltitudeAdd = null;
    // mModifyGpsContainer was bound as a plain View and is cleared the same way as the typed
    // fields.
    dialog.mModifyGpsContainer = null;
    dialog.mFacadePathModeView = null;
    dialog.mFacadePathModeSpinner = null;
    dialog.mAcquisitionDirectionView = null;
    dialog.mAcquisitionDirectionSpinner = null;
    dialog.mFacadeShootDistanceSeekBarView = null;
    dialog.mFacadeShootDistance = null;
    dialog.mFacadeShootDistanceSeekBar = null;
    dialog.mFacadeShootDistanceAdd = null;
    dialog.mFacadeShootDistanceSubtract = null;
    dialog.mOrbitPointCountView = null;
    dialog.mOrbitPointCountText = null;
    dialog.mOrbitPointCountSeekBar = null;
    dialog.mOrbitPointCountAdd = null;
    dialog.mOrbitPointCountSubtract = null;
    dialog.mOrbitOverlapRatioView = null;
    dialog.mOrbitOverlapRatioText = null;
    dialog.mOrbitOverlapRatioSeekBar = null;
    dialog.mOrbitOverlapRatioAdd = null;
    dialog.mOrbitOverlapRatioSubtract = null;
    dialog.mSwitchFlightMode = null;
    dialog.mSwitchFlightModeView = null;
    dialog.mAreaPlanSetFlightRecord = null;
    dialog.mFlightRecordRecyclerView = null;
    dialog.mFlightRecordButton = null;
    dialog.mTextViewGsd = null;
    dialog.mLayoutGsd = null;
    dialog.mLeftExtendDistance = null;
    dialog.mRightExtendDistance = null;
    dialog.mLeftExtendDistanceAdd = null;
    dialog.mLeftExtendDistanceSubtract = null;
    dialog.mRightExtendDistanceAdd = null;
    dialog.mRightExtendDistanceSubtract = null;
    dialog.mLeftExtendDistanceView = null;
    dialog.mRightExtendDistanceView = null;
    dialog.mLeftExtendDistanceSeekbar = null;
    dialog.mRightExtendDistanceSeekbar = null;
    dialog.mPasteLatitude = null;
    dialog.mPasteLongitude = null;
    // Last dialog field reset; closeAreaPlanView has no dialog field, so nothing matches it in
    // this run.
    dialog.mStartPointIndex = null;

    // Each listener is removed before its field is nulled, since clearing the field first would
    // leave no reference to call setOnClickListener on. Dropping the listener also drops the
    // dialog it captured.
    editMissionNameView.setOnClickListener(null);
    editMissionNameView = null;
    missionNameView.setOnClickListener(null);
    missionNameView = null;
    pointLatView.setOnClickListener(null);
    pointLatView = null;
    pointLngView.setOnClickListener(null);
    pointLngView = null;
    // Direction button listeners are detached one by one, as each button carries its own listener
    // object.
    rcUpButton.setOnClickListener(null);
    rcUpButton = null;
    rcDownButton.setOnClickListener(null);
    rcDownButton = null;
    rcLeftButton.setOnClickListener(null);
    rcLeftButton = null;
    rcRightButton.setOnClickListener(null);
    rcRightButton = null;
    // Setting button listeners are cleared in constructor order; buttons bound without a listener,
    // such as the start angle pair, have no stored view here.
    flightSpeedSubtractButton.setOnClickListener(null);
    flightSpeedSubtractButton = null;
    flightSpeedAddButton.setOnClickListener(null);
    flightSpeedAddButton = null;
    flightAltitudeSubtractButton.setOnClickListener(null);
    flightAltitudeSubtractButton = null;
    flightAltitudeAddButton.setOnClickListener(null);
    flightAltitudeAddButton = null;
    frontOverlapRationSubtractButton.setOnClickListener(null);
    frontOverlapRationSubtractButton = null;
    frontOverlapRationAddButton.setOnClickListener(null);
    frontOverlapRationAddButton = null;
    sideOverlapRatioSubtractButton.setOnClickListener(null);
    sideOverlapRatioSubtractButton = null;
    sideOverlapRatioAddButton.setOnClickListener(null);
    sideOverlapRatioAddButton = null;
    mainCourseAngleSubtractButton.setOnClickListener(null);
    mainCourseAngleSubtractButton = null;
    mainCourseAngleAddButton.setOnClickListener(null);
    mainCourseAngleAddButton = null;
    startPointSubtractButton.setOnClickListener(null);
    startPointSubtractButton = null;
    startPointAddButton.setOnClickListener(null);
    startPointAddButton = null;
    marginSubtractButton.setOnClickListener(null);
    marginSubtractButton = null;
    marginAddButton.setOnClickListener(null);
    marginAddButton = null;
    gimbalPitchSubtractButton.setOnClickListener(null);
    gimbalPitchSubtractButton = null;
    gimbalPitchAddButton.setOnClickListener(null);
    gimbalPitchAddButton = null;
    // Interval time and delete point views lose their listeners next, matching their binding
    // order.
    takePhotoIntervalTimeView.setOnClickListener(null);
    takePhotoIntervalTimeView = null;
    deletePointView.setOnClickListener(null);
    deletePointView = null;
    // Start point speed buttons are cleared add first, matching the order they were bound in.
    flightStartPointSpeedAddButton.setOnClickListener(null);
    flightStartPointSpeedAddButton = null;
    flightStartPointSpeedSubtractButton.setOnClickListener(null);
    flightStartPointSpeedSubtractButton = null;
    // Flight record and paste views have their listeners removed after the setting buttons.
    flightRecordButtonView.setOnClickListener(null);
    flightRecordButtonView = null;
    pasteLatitudeView.setOnClickListener(null);
    pasteLatitudeView = null;
    pasteLongitudeView.setOnClickListener(null);
    pasteLongitudeView = null;
    // Close control is detached last; this is the only reference to it, so its listener would
    // otherwise stay in place.
    closeAreaPlanView.setOnClickListener(null);
    closeAreaPlanView = null;
  }
}
