/*
 * Gives typed access to the views of the dialog_area_plan_setting layout, so callers reach each
 * control through a field instead of an id lookup. Entry is through inflate, which inflates the
 * layout and passes its root on, or through bind with a root that is already inflated. bind looks
 * up every required child id under that root in a fixed order and throws at the first id with no
 * view. Otherwise it hands all found views positionally to the constructor, which stores them in
 * final fields. The root has to be a LinearLayout, because bind casts it and getRoot returns it
 * with that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.rainbow.drone.R;

import me.relex.circleindicator.CircleIndicator;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Each instance belongs to one inflated copy of the layout. Its fields point into that copy's view
 * tree and cannot be reassigned, though the views they point at can still be changed. Inflating
 * again yields a separate instance with its own views. Two bindings share widgets only when bind
 * is called twice on the same root.
 */
public final class DialogAreaPlanSettingBinding implements ViewBinding {
  /**
   * The same object that bind received, cast to LinearLayout. getRoot returns it, and it is the
   * view a caller must place in a parent itself when inflate was called with attachToParent false.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Spinner from id acquisition_direction_spinner. It is the first lookup in bind, so a root
   * lacking it fails before any other view is checked.
   */
  @NonNull
  public final Spinner acquisitionDirectionSpinner;

  /**
   * LinearLayout from id acquisition_direction_view, found by a separate lookup from the spinner
   * above. bind checks only that both exist under the root, not that one contains the other.
   */
  @NonNull
  public final LinearLayout acquisitionDirectionView;

  /**
   * ViewPager from id area_info_view. The binding stores only the widget, so any adapter is set by
   * code that uses this field.
   */
  @NonNull
  public final ViewPager areaInfoView;

  /**
   * CircleIndicator from id area_info_view_circle. This binding keeps it and areaInfoView as two
   * independent references and does not connect the indicator to the pager.
   */
  @NonNull
  public final CircleIndicator areaInfoViewCircle;

  /**
   * LinearLayout from id area_plan_set_advanced. It is one of three containers whose ids share the
   * area_plan_set prefix, and each is looked up on its own.
   */
  @NonNull
  public final LinearLayout areaPlanSetAdvanced;

  /**
   * LinearLayout from id area_plan_set_base. It is looked up right after area_plan_set_advanced,
   * so a missing base container is reported only if the advanced one was found.
   */
  @NonNull
  public final LinearLayout areaPlanSetBase;

  /**
   * LinearLayout from id area_plan_set_flight_record. The RecyclerView kept in flightRecordList is
   * a separate field, found with its own lookup rather than through this container.
   */
  @NonNull
  public final LinearLayout areaPlanSetFlightRecord;

  /**
   * Switch from id area_plan_set_switch, typed as the android.widget.Switch class. The layout must
   * yield that class or a subclass at this id, or the assignment in bind fails its cast.
   */
  @NonNull
  public final Switch areaPlanSetSwitch;

  /**
   * TextView from id basic_text_view. Any subclass of TextView placed at that id in the layout
   * also satisfies the lookup.
   */
  @NonNull
  public final TextView basicTextView;

  /**
   * TextView from id building_radius, first of five building_radius views: this text, the add and
   * subtract RepeatButtons, the seek bar and its LinearLayout wrapper. All five are required, and
   * bind looks them up in the order text, add, seekbar, seekbar view, subtract.
   */
  @NonNull
  public final TextView buildingRadius;

  /**
   * RepeatButton from id building_radius_add. The field type is RepeatButton, so a view of another
   * class at that id would fail the cast in bind.
   */
  @NonNull
  public final RepeatButton buildingRadiusAdd;

  /**
   * AppCompatSeekBar from id building_radius_seekbar. The layout must yield an AppCompatSeekBar or
   * a subclass at this id.
   */
  @NonNull
  public final AppCompatSeekBar buildingRadiusSeekbar;

  /**
   * LinearLayout from id building_radius_seekbar_view. It is held apart from the seek bar itself,
   * so the wrapper and the bar can be handled as separate views.
   */
  @NonNull
  public final LinearLayout buildingRadiusSeekbarView;

  /**
   * RepeatButton from id building_radius_subtract, the last of the building_radius lookups in
   * bind.
   */
  @NonNull
  public final RepeatButton buildingRadiusSubtract;

  /**
   * Spinner from id camera_orientation_spinner. bind finds it before camera_orientation_view,
   * matching the field order here.
   */
  @NonNull
  public final Spinner cameraOrientationSpinner;

  /**
   * LinearLayout from id camera_orientation_view, kept as its own field next to the spinner of the
   * same prefix.
   */
  @NonNull
  public final LinearLayout cameraOrientationView;

  /**
   * ImageButton from id close_area_plan. The binding attaches no listener to it, so what a tap
   * does is set by the code that uses this field.
   */
  @NonNull
  public final ImageButton closeAreaPlan;

  /**
   * ImageView from id delete_point, typed ImageView rather than ImageButton. A layout that puts an
   * ImageButton here still passes, because ImageButton extends ImageView.
   */
  @NonNull
  public final ImageView deletePoint;

  /**
   * ImageView from id edit_mission_name. It and the EditText in missionName are separate lookups
   * with no link made between them here.
   */
  @NonNull
  public final ImageView editMissionName;

  /**
   * Spinner from id facade_path_mode_spinner, one of the two facade_path_mode views.
   */
  @NonNull
  public final Spinner facadePathModeSpinner;

  /**
   * LinearLayout from id facade_path_mode_view, found right after the spinner of the same prefix.
   */
  @NonNull
  public final LinearLayout facadePathModeView;

  /**
   * TextView from id facade_shoot_distance, heading five facade_shoot_distance views. Like the
   * orbit groups, its seek bar and wrapper use the seek_bar id spelling, which becomes SeekBar
   * with a capital B in the field names.
   */
  @NonNull
  public final TextView facadeShootDistance;

  /**
   * RepeatButton from id facade_shoot_distance_add, checked after the text and before the seek
   * bar.
   */
  @NonNull
  public final RepeatButton facadeShootDistanceAdd;

  /**
   * AppCompatSeekBar from id facade_shoot_distance_seek_bar, the underscored form of the id that
   * bind refers to.
   */
  @NonNull
  public final AppCompatSeekBar facadeShootDistanceSeekBar;

  /**
   * LinearLayout from id facade_shoot_distance_seek_bar_view, a separate reference from the seek
   * bar above.
   */
  @NonNull
  public final LinearLayout facadeShootDistanceSeekBarView;

  /**
   * RepeatButton from id facade_shoot_distance_subtract, last of the facade_shoot_distance group
   * in lookup order.
   */
  @NonNull
  public final RepeatButton facadeShootDistanceSubtract;

  /**
   * TextView from id flight_altitude. This group has text, add, seek bar and subtract, but no
   * wrapper LinearLayout field of its own, unlike building_radius or flight_radius.
   */
  @NonNull
  public final TextView flightAltitude;

  /**
   * RepeatButton from id flight_altitude_add, looked up between the altitude text and its seek
   * bar.
   */
  @NonNull
  public final RepeatButton flightAltitudeAdd;

  /**
   * AppCompatSeekBar from id flight_altitude_seekbar. The binding stores the widget only, so its
   * range and progress come from the layout or from code that uses this field.
   */
  @NonNull
  public final AppCompatSeekBar flightAltitudeSeekbar;

  /**
   * RepeatButton from id flight_altitude_subtract, closing the flight_altitude group.
   */
  @NonNull
  public final RepeatButton flightAltitudeSubtract;

  /**
   * Spinner from id flight_direction. The id carries no spinner suffix, but the cast in bind
   * checks the field type, not the name.
   */
  @NonNull
  public final Spinner flightDirection;

  /**
   * LinearLayout from id flight_direction_view, paired by prefix with the flight_direction
   * spinner.
   */
  @NonNull
  public final LinearLayout flightDirectionView;

  /**
   * TextView from id flight_radius, first of five flight_radius views. They follow the same text,
   * add, seek bar, seek bar wrapper, subtract order as building_radius.
   */
  @NonNull
  public final TextView flightRadius;

  @NonNull
  public final RepeatButton flightRadiusAdd;

  /**
   * AppCompatSeekBar from id flight_radius_seekbar, found after flight_radius_add and before its
   * wrapper.
   */
  @NonNull
  public final AppCompatSeekBar flightRadiusSeekbar;

  /**
   * LinearLayout from id flight_radius_seekbar_view, held apart from the seek bar it is named
   * after.
   */
  @NonNull
  public final LinearLayout flightRadiusSeekbarView;

  @NonNull
  public final RepeatButton flightRadiusSubtract;

  /**
   * TextView from id flight_record_button. Despite the name it is typed TextView, so the layout
   * may put any TextView, including a Button, at this id.
   */
  @NonNull
  public final TextView flightRecordButton;

  /**
   * RecyclerView from id flight_record_list. The binding sets no adapter on it; that is left to
   * code using this field.
   */
  @NonNull
  public final RecyclerView flightRecordList;

  /**
   * TextView from id flight_speed, first of four flight_speed views: text, add, seek bar and
   * subtract, with no wrapper field.
   */
  @NonNull
  public final TextView flightSpeed;

  @NonNull
  public final RepeatButton flightSpeedAdd;

  /**
   * AppCompatSeekBar from id flight_speed_seekbar. It is separate from
   * flight_start_point_speed_seekbar, which is a different id with its own field.
   */
  @NonNull
  public final AppCompatSeekBar flightSpeedSeekbar;

  @NonNull
  public final RepeatButton flightSpeedSubtract;

  /**
   * TextView from id flight_start_point_speed. This group ends with flight_start_point_speed_view,
   * a LinearLayout looked up after the subtract button rather than after the seek bar.
   */
  @NonNull
  public final TextView flightStartPointSpeed;

  @NonNull
  public final RepeatButton flightStartPointSpeedAdd;

  @NonNull
  public final AppCompatSeekBar flightStartPointSpeedSeekbar;

  @NonNull
  public final RepeatButton flightStartPointSpeedSubtract;

  /**
   * LinearLayout from id flight_start_point_speed_view, the fifth and last view of its group.
   */
  @NonNull
  public final LinearLayout flightStartPointSpeedView;

  /**
   * LinearLayout from id front_overlap_ratio_view. Its id says ratio, while the text, buttons and
   * seek bar that follow use front_overlap_ration. Both spellings must exist in the layout as
   * written for bind to succeed.
   */
  @NonNull
  public final LinearLayout frontOverlapRatioView;

  /**
   * TextView from id front_overlap_ration. The field names keep the ration spelling of their ids,
   * so searching the code for ratio alone misses this group.
   */
  @NonNull
  public final TextView frontOverlapRation;

  @NonNull
  public final RepeatButton frontOverlapRationAdd;

  /**
   * AppCompatSeekBar from id front_overlap_ration_seekbar, looked up between the add and subtract
   * buttons of the same spelling.
   */
  @NonNull
  public final AppCompatSeekBar frontOverlapRationSeekbar;

  @NonNull
  public final RepeatButton frontOverlapRationSubtract;

  /**
   * TextView from id gimbal_pitch, first of seven views under the gimbal_pitch prefix: text, add,
   * seek bar, seek bar wrapper, subtract and two more LinearLayouts.
   */
  @NonNull
  public final TextView gimbalPitch;

  @NonNull
  public final RepeatButton gimbalPitchAdd;

  @NonNull
  public final AppCompatSeekBar gimbalPitchSeekbar;

  /**
   * LinearLayout from id gimbal_pitch_seekbar_view, one of three LinearLayouts sharing the
   * gimbal_pitch prefix.
   */
  @NonNull
  public final LinearLayout gimbalPitchSeekbarView;

  @NonNull
  public final RepeatButton gimbalPitchSubtract;

  /**
   * LinearLayout from id gimbal_pitch_textview. Despite the name it is typed LinearLayout; the
   * TextView for this group is the gimbalPitch field.
   */
  @NonNull
  public final LinearLayout gimbalPitchTextview;

  /**
   * LinearLayout from id gimbal_pitch_view, the last gimbal_pitch lookup.
   */
  @NonNull
  public final LinearLayout gimbalPitchView;

  /**
   * TextView from id gsd. Its paired container is gsdLayout rather than a field ending in View.
   */
  @NonNull
  public final TextView gsd;

  /**
   * LinearLayout from id gsd_layout, looked up right after gsd.
   */
  @NonNull
  public final LinearLayout gsdLayout;

  /**
   * Spinner from id head_mode_spinner. Its LinearLayout headModeView is declared at the end of the
   * class and looked up last in bind, not beside this spinner.
   */
  @NonNull
  public final Spinner headModeSpinner;

  /**
   * LinearLayout from id height_view. No spinner, seek bar or text field shares its prefix.
   */
  @NonNull
  public final LinearLayout heightView;

  /**
   * Switch from id hide_vertex_switch, typed android.widget.Switch like the other switches here.
   */
  @NonNull
  public final Switch hideVertexSwitch;

  /**
   * LinearLayout from id hide_vertex_view, looked up right after the switch of the same prefix.
   */
  @NonNull
  public final LinearLayout hideVertexView;

  /**
   * TextView from id left_extend_distance. Five left_extend_distance views follow the order text,
   * add, seek bar, subtract, wrapper, with the wrapper found last.
   */
  @NonNull
  public final TextView leftExtendDistance;

  @NonNull
  public final RepeatButton leftExtendDistanceAdd;

  @NonNull
  public final AppCompatSeekBar leftExtendDistanceSeekbar;

  @NonNull
  public final RepeatButton leftExtendDistanceSubtract;

  /**
   * LinearLayout from id left_extend_distance_view, checked after the subtract button, unlike
   * building_radius where the wrapper comes before it.
   */
  @NonNull
  public final LinearLayout leftExtendDistanceView;

  /**
   * TextView from id main_course_angle, first of five main_course_angle views in the order text,
   * add, seek bar, subtract, wrapper.
   */
  @NonNull
  public final TextView mainCourseAngle;

  @NonNull
  public final RepeatButton mainCourseAngleAdd;

  @NonNull
  public final AppCompatSeekBar mainCourseAngleSeekbar;

  @NonNull
  public final RepeatButton mainCourseAngleSubtract;

  /**
   * LinearLayout from id main_course_angle_view, the last of its group in bind.
   */
  @NonNull
  public final LinearLayout mainCourseAngleView;

  /**
   * TextView from id margin. This group of four has text, add, seek bar and subtract, and no
   * wrapper field.
   */
  @NonNull
  public final TextView margin;

  @NonNull
  public final RepeatButton marginAdd;

  @NonNull
  public final AppCompatSeekBar marginSeekbar;

  @NonNull
  public final RepeatButton marginSubtract;

  /**
   * TextView from id max_flight_altitude, first of five views that end with the
   * max_flight_altitude_view wrapper.
   */
  @NonNull
  public final TextView maxFlightAltitude;

  @NonNull
  public final RepeatButton maxFlightAltitudeAdd;

  @NonNull
  public final AppCompatSeekBar maxFlightAltitudeSeekbar;

  @NonNull
  public final RepeatButton maxFlightAltitudeSubtract;

  @NonNull
  public final LinearLayout maxFlightAltitudeView;

  /**
   * TextView from id min_flight_altitude. The min and max altitude groups are independent lookups,
   * and the binding enforces no relation between their widgets or values.
   */
  @NonNull
  public final TextView minFlightAltitude;

  @NonNull
  public final RepeatButton minFlightAltitudeAdd;

  @NonNull
  public final AppCompatSeekBar minFlightAltitudeSeekbar;

  @NonNull
  public final RepeatButton minFlightAltitudeSubtract;

  @NonNull
  public final LinearLayout minFlightAltitudeView;

  /**
   * EditText from id mission_name. Text typed here lives only in the widget until code using this
   * field reads it.
   */
  @NonNull
  public final EditText missionName;

  /**
   * LinearLayout from id modifygps_container, found between mission_name and oblique_line_1.
   */
  @NonNull
  public final LinearLayout modifygpsContainer;

  /**
   * First of five ImageButtons with ids oblique_line_1 through oblique_line_5. They are stored as
   * separate fields rather than an array, so code treating them alike must name each one.
   */
  @NonNull
  public final ImageButton obliqueLine1;

  @NonNull
  public final ImageButton obliqueLine2;

  @NonNull
  public final ImageButton obliqueLine3;

  @NonNull
  public final ImageButton obliqueLine4;

  /**
   * ImageButton from id oblique_line_5, the last of the numbered oblique_line buttons.
   */
  @NonNull
  public final ImageButton obliqueLine5;

  /**
   * RepeatButton from id orbit_overlap_ratio_add. This group starts with its add button and keeps
   * its text in orbitOverlapRatioText, unlike groups whose text field carries the bare name.
   */
  @NonNull
  public final RepeatButton orbitOverlapRatioAdd;

  /**
   * AppCompatSeekBar from id orbit_overlap_ratio_seek_bar, using the seek_bar spelling shared with
   * the facade_shoot_distance group.
   */
  @NonNull
  public final AppCompatSeekBar orbitOverlapRatioSeekBar;

  @NonNull
  public final RepeatButton orbitOverlapRatioSubtract;

  /**
   * TextView from id orbit_overlap_ratio_text, looked up after both buttons and the seek bar of
   * its group.
   */
  @NonNull
  public final TextView orbitOverlapRatioText;

  @NonNull
  public final LinearLayout orbitOverlapRatioView;

  /**
   * RepeatButton from id orbit_point_count_add. The orbit_point_count group mirrors
   * orbit_overlap_ratio: add, seek bar, subtract, text, wrapper.
   */
  @NonNull
  public final RepeatButton orbitPointCountAdd;

  @NonNull
  public final AppCompatSeekBar orbitPointCountSeekBar;

  @NonNull
  public final RepeatButton orbitPointCountSubtract;

  /**
   * TextView from id orbit_point_count_text, fourth of the five orbit_point_count lookups.
   */
  @NonNull
  public final TextView orbitPointCountText;

  @NonNull
  public final LinearLayout orbitPointCountView;

  /**
   * TextView from id paste_latitude, typed TextView and looked up before paste_longitude.
   */
  @NonNull
  public final TextView pasteLatitude;

  /**
   * TextView from id paste_longitude. It is independent of the point_lng EditText, which is a
   * separate id and field.
   */
  @NonNull
  public final TextView pasteLongitude;

  /**
   * Spinner from id photo_mode_spinner, paired by prefix with photoModeView.
   */
  @NonNull
  public final Spinner photoModeSpinner;

  @NonNull
  public final LinearLayout photoModeView;

  /**
   * EditText from id point_lat. It and pointLng are independent EditTexts, so the binding does not
   * keep the two in step.
   */
  @NonNull
  public final EditText pointLat;

  @NonNull
  public final EditText pointLng;

  /**
   * RepeatButton from id rc_down, first of four rc_ buttons looked up in the order down, left,
   * right, up.
   */
  @NonNull
  public final RepeatButton rcDown;

  @NonNull
  public final RepeatButton rcLeft;

  @NonNull
  public final RepeatButton rcRight;

  @NonNull
  public final RepeatButton rcUp;

  /**
   * TextView from id right_extend_distance. Its group has the same five-view order as
   * left_extend_distance, with the wrapper last.
   */
  @NonNull
  public final TextView rightExtendDistance;

  @NonNull
  public final RepeatButton rightExtendDistanceAdd;

  @NonNull
  public final AppCompatSeekBar rightExtendDistanceSeekbar;

  @NonNull
  public final RepeatButton rightExtendDistanceSubtract;

  /**
   * LinearLayout from id right_extend_distance_view, found after right_extend_distance_subtract.
   */
  @NonNull
  public final LinearLayout rightExtendDistanceView;

  /**
   * Spinner from id scan_mode_spinner. No LinearLayout field shares its prefix.
   */
  @NonNull
  public final Spinner scanModeSpinner;

  /**
   * TextView from id side_overlap_ratio, first of five side_overlap_ratio views in the order text,
   * add, seek bar, subtract, wrapper.
   */
  @NonNull
  public final TextView sideOverlapRatio;

  @NonNull
  public final RepeatButton sideOverlapRatioAdd;

  @NonNull
  public final AppCompatSeekBar sideOverlapRatioSeekbar;

  @NonNull
  public final RepeatButton sideOverlapRatioSubtract;

  @NonNull
  public final LinearLayout sideOverlapRatioView;

  /**
   * TextView from id start_angle, first of five start_angle views with the wrapper
   * start_angle_view last.
   */
  @NonNull
  public final TextView startAngle;

  @NonNull
  public final RepeatButton startAngleAdd;

  @NonNull
  public final AppCompatSeekBar startAngleSeekbar;

  @NonNull
  public final RepeatButton startAngleSubtract;

  @NonNull
  public final LinearLayout startAngleView;

  /**
   * TextView from id start_point. The start_point group also holds startPointIndex, a second
   * TextView looked up between the add button and the seek bar.
   */
  @NonNull
  public final TextView startPoint;

  @NonNull
  public final RepeatButton startPointAdd;

  /**
   * TextView from id start_point_index, separate from the start_point text; both must be present.
   */
  @NonNull
  public final TextView startPointIndex;

  @NonNull
  public final AppCompatSeekBar startPointSeekbar;

  @NonNull
  public final RepeatButton startPointSubtract;

  /**
   * LinearLayout from id start_point_view, sixth and last of the start_point lookups.
   */
  @NonNull
  public final LinearLayout startPointView;

  /**
   * Spinner from id surround_flight_course_mode_spinner. It is a different id and field from
   * flight_course_mode_spinner declared further down.
   */
  @NonNull
  public final Spinner surroundFlightCourseModeSpinner;

  @NonNull
  public final LinearLayout surroundFlightCourseModeView;

  /**
   * Switch from id switch_flight_mode, paired with the switch_flight_mode_view container.
   */
  @NonNull
  public final Switch switchFlightMode;

  @NonNull
  public final LinearLayout switchFlightModeView;

  /**
   * Switch from id switch_wind_resistant_mode, looked up before its container
   * switch_wind_resistant_mode_view.
   */
  @NonNull
  public final Switch switchWindResistantMode;

  @NonNull
  public final LinearLayout switchWindResistantModeView;

  /**
   * LinearLayout from id take_photo_interval. Despite the bare name it is the container, and the
   * EditText is takePhotoIntervalTime.
   */
  @NonNull
  public final LinearLayout takePhotoInterval;

  /**
   * EditText from id take_photo_interval_time, looked up right after its container.
   */
  @NonNull
  public final EditText takePhotoIntervalTime;

  /**
   * Spinner from id task_finish_action_spinner. No LinearLayout field shares its prefix.
   */
  @NonNull
  public final Spinner taskFinishActionSpinner;

  /**
   * Spinner from id flight_course_mode_spinner. This group and headModeView come last in the field
   * list, the constructor and bind, out of the name order that the earlier entries follow. The
   * constructor parameters and the argument list in bind keep the same sequence.
   */
  @NonNull
  public final Spinner flightCourseModeSpinner;

  /**
   * LinearLayout from id flight_course_mode_view, second to last in every list in this class.
   */
  @NonNull
  public final LinearLayout flightCourseModeView;

  /**
   * LinearLayout from id head_mode_view, the last lookup in bind and the last constructor
   * parameter.
   */
  @NonNull
  public final LinearLayout headModeView;

  /**
   * Stores each view positionally. The NonNull annotations are not checked at runtime here, so a
   * null argument would be stored as is. Many parameters share a type, such as the LinearLayouts
   * and RepeatButtons, so swapping two of them in a call still compiles and silently binds the
   * wrong widget. The argument list in bind must follow this parameter order exactly.
   */
  public DialogAreaPlanSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner acquisitionDirectionSpinner,
      @NonNull LinearLayout acquisitionDirectionView, @NonNull ViewPager areaInfoView,
      @NonNull CircleIndicator areaInfoViewCircle, @NonNull LinearLayout areaPlanSetAdvanced,
      @NonNull LinearLayout areaPlanSetBase, @NonNull LinearLayout areaPlanSetFlightRecord,
      @NonNull Switch areaPlanSetSwitch, @NonNull TextView basicTextView,
      @NonNull TextView buildingRadius, @NonNull RepeatButton buildingRadiusAdd,
      @NonNull AppCompatSeekBar buildingRadiusSeekbar,
      @NonNull LinearLayout buildingRadiusSeekbarView,
      @NonNull RepeatButton buildingRadiusSubtract, @NonNull Spinner cameraOrientationSpinner,
      @NonNull LinearLayout cameraOrientationView, @NonNull ImageButton closeAreaPlan,
      @NonNull ImageView deletePoint, @NonNull ImageView editMissionName,
      @NonNull Spinner facadePathModeSpinner, @NonNull LinearLayout facadePathModeView,
      @NonNull TextView facadeShootDistance, @NonNull RepeatButton facadeShootDistanceAdd,
      @NonNull AppCompatSeekBar facadeShootDistanceSeekBar,
      @NonNull LinearLayout facadeShootDistanceSeekBarView,
      @NonNull RepeatButton facadeShootDistanceSubtract, @NonNull TextView flightAltitude,
      @NonNull RepeatButton flightAltitudeAdd, @NonNull AppCompatSeekBar flightAltitudeSeekbar,
      @NonNull RepeatButton flightAltitudeSubtract, @NonNull Spinner flightDirection,
      @NonNull LinearLayout flightDirectionView, @NonNull TextView flightRadius,
      @NonNull RepeatButton flightRadiusAdd, @NonNull AppCompatSeekBar flightRadiusSeekbar,
      @NonNull LinearLayout flightRadiusSeekbarView,
      @NonNull RepeatButton flightRadiusSubtract, @NonNull TextView flightRecordButton,
      @NonNull RecyclerView flightRecordList, @NonNull TextView flightSpeed,
      @NonNull RepeatButton flightSpeedAdd, @NonNull AppCompatSeekBar flightSpeedSeekbar,
      @NonNull RepeatButton flightSpeedSubtract, @NonNull TextView flightStartPointSpeed,
      @NonNull RepeatButton flightStartPointSpeedAdd,
      @NonNull AppCompatSeekBar flightStartPointSpeedSeekbar,
      @NonNull RepeatButton flightStartPointSpeedSubtract,
      @NonNull LinearLayout flightStartPointSpeedView,
      @NonNull LinearLayout frontOverlapRatioView, @NonNull TextView frontOverlapRation,
      @NonNull RepeatButton frontOverlapRationAdd, @NonNull AppCompatSeekBar frontOverlapRationSeekbar,
      @NonNull RepeatButton frontOverlapRationSubtract, @NonNull TextView gimbalPitch,
      @NonNull RepeatButton gimbalPitchAdd, @NonNull AppCompatSeekBar gimbalPitchSeekbar,
      @NonNull LinearLayout gimbalPitchSeekbarView, @NonNull RepeatButton gimbalPitchSubtract,
      @NonNull LinearLayout gimbalPitchTextview, @NonNull LinearLayout gimbalPitchView,
      @NonNull TextView gsd, @NonNull LinearLayout gsdLayout,
      @NonNull Spinner headModeSpinner, @NonNull LinearLayout heightView,
      @NonNull Switch hideVertexSwitch, @NonNull LinearLayout hideVertexView,
      @NonNull TextView leftExtendDistance, @NonNull RepeatButton leftExtendDistanceAdd,
      @NonNull AppCompatSeekBar leftExtendDistanceSeekbar,
      @NonNull RepeatButton leftExtendDistanceSubtract,
      @NonNull LinearLayout leftExtendDistanceView, @NonNull TextView mainCourseAngle,
      @NonNull RepeatButton mainCourseAngleAdd, @NonNull AppCompatSeekBar mainCourseAngleSeekbar,
      @NonNull RepeatButton mainCourseAngleSubtract,
      @NonNull LinearLayout mainCourseAngleView, @NonNull TextView margin,
      @NonNull RepeatButton marginAdd, @NonNull AppCompatSeekBar marginSeekbar,
      @NonNull RepeatButton marginSubtract, @NonNull TextView maxFlightAltitude,
      @NonNull RepeatButton maxFlightAltitudeAdd,
      @NonNull AppCompatSeekBar maxFlightAltitudeSeekbar,
      @NonNull RepeatButton maxFlightAltitudeSubtract,
      @NonNull LinearLayout maxFlightAltitudeView, @NonNull TextView minFlightAltitude,
      @NonNull RepeatButton minFlightAltitudeAdd, @NonNull AppCompatSeekBar minFlightAltitudeSeekbar,
      @NonNull RepeatButton minFlightAltitudeSubtract,
      @NonNull LinearLayout minFlightAltitudeView, @NonNull EditText missionName,
      @NonNull LinearLayout modifygpsContainer, @NonNull ImageButton obliqueLine1,
      @NonNull ImageButton obliqueLine2, @NonNull ImageButton obliqueLine3,
      @NonNull ImageButton obliqueLine4, @NonNull ImageButton obliqueLine5,
      @NonNull RepeatButton orbitOverlapRatioAdd,
      @NonNull AppCompatSeekBar orbitOverlapRatioSeekBar,
      @NonNull RepeatButton orbitOverlapRatioSubtract, @NonNull TextView orbitOverlapRatioText,
      @NonNull LinearLayout orbitOverlapRatioView, @NonNull RepeatButton orbitPointCountAdd,
      @NonNull AppCompatSeekBar orbitPointCountSeekBar,
      @NonNull RepeatButton orbitPointCountSubtract, @NonNull TextView orbitPointCountText,
      @NonNull LinearLayout orbitPointCountView, @NonNull TextView pasteLatitude,
      @NonNull TextView pasteLongitude, @NonNull Spinner photoModeSpinner,
      @NonNull LinearLayout photoModeView, @NonNull EditText pointLat, @NonNull EditText pointLng,
      @NonNull RepeatButton rcDown, @NonNull RepeatButton rcLeft, @NonNull RepeatButton rcRight,
      @NonNull RepeatButton rcUp, @NonNull TextView rightExtendDistance,
      @NonNull RepeatButton rightExtendDistanceAdd,
      @NonNull AppCompatSeekBar rightExtendDistanceSeekbar,
      @NonNull RepeatButton rightExtendDistanceSubtract,
      @NonNull LinearLayout rightExtendDistanceView, @NonNull Spinner scanModeSpinner,
      @NonNull TextView sideOverlapRatio, @NonNull RepeatButton sideOverlapRatioAdd,
      @NonNull AppCompatSeekBar sideOverlapRatioSeekbar,
      @NonNull RepeatButton sideOverlapRatioSubtract,
      @NonNull LinearLayout sideOverlapRatioView, @NonNull TextView startAngle,
      @NonNull RepeatButton startAngleAdd, @NonNull AppCompatSeekBar startAngleSeekbar,
      @NonNull RepeatButton startAngleSubtract, @NonNull LinearLayout startAngleView,
      @NonNull TextView startPoint, @NonNull RepeatButton startPointAdd,
      @NonNull TextView startPointIndex, @NonNull AppCompatSeekBar startPointSeekbar,
      @NonNull RepeatButton startPointSubtract, @NonNull LinearLayout startPointView,
      @NonNull Spinner surroundFlightCourseModeSpinner,
      @NonNull LinearLayout surroundFlightCourseModeView, @NonNull Switch switchFlightMode,
      @NonNull LinearLayout switchFlightModeView, @NonNull Switch switchWindResistantMode,
      @NonNull LinearLayout switchWindResistantModeView, @NonNull LinearLayout takePhotoInterval,
      @NonNull EditText takePhotoIntervalTime, @NonNull Spinner taskFinishActionSpinner,
      @NonNull Spinner flightCourseModeSpinner, @NonNull LinearLayout flightCourseModeView, @NonNull LinearLayout headModeView) {
    // The assignments run in parameter order and only copy references. Every field is final, so
    // each must be assigned exactly once here or the class does not compile.
    this.rootView = rootView;
    this.acquisitionDirectionSpinner = acquisitionDirectionSpinner;
    this.acquisitionDirectionView = acquisitionDirectionView;
    this.areaInfoView = areaInfoView;
    this.areaInfoViewCircle = areaInfoViewCircle;
    this.areaPlanSetAdvanced = areaPlanSetAdvanced;
    this.areaPlanSetBase = areaPlanSetBase;
    this.areaPlanSetFlightRecord = areaPlanSetFlightRecord;
    this.areaPlanSetSwitch = areaPlanSetSwitch;
    this.basicTextView = basicTextView;
    this.buildingRadius = buildingRadius;
    this.buildingRadiusAdd = buildingRadiusAdd;
    this.buildingRadiusSeekbar = buildingRadiusSeekbar;
    this.buildingRadiusSeekbarView = buildingRadiusSeekbarView;
    this.buildingRadiusSubtract = buildingRadiusSubtract;
    this.cameraOrientationSpinner = cameraOrientationSpinner;
    this.cameraOrientationView = cameraOrientationView;
    this.closeAreaPlan = closeAreaPlan;
    this.deletePoint = deletePoint;
    this.editMissionName = editMissionName;
    this.facadePathModeSpinner = facadePathModeSpinner;
    this.facadePathModeView = facadePathModeView;
    this.facadeShootDistance = facadeShootDistance;
    this.facadeShootDistanceAdd = facadeShootDistanceAdd;
    this.facadeShootDistanceSeekBar = facadeShootDistanceSeekBar;
    this.facadeShootDistanceSeekBarView = facadeShootDistanceSeekBarView;
    this.facadeShootDistanceSubtract = facadeShootDistanceSubtract;
    this.flightAltitude = flightAltitude;
    this.flightAltitudeAdd = flightAltitudeAdd;
    this.flightAltitudeSeekbar = flightAltitudeSeekbar;
    this.flightAltitudeSubtract = flightAltitudeSubtract;
    this.flightDirection = flightDirection;
    this.flightDirectionView = flightDirectionView;
    this.flightRadius = flightRadius;
    this.flightRadiusAdd = flightRadiusAdd;
    this.flightRadiusSeekbar = flightRadiusSeekbar;
    this.flightRadiusSeekbarView = flightRadiusSeekbarView;
    this.flightRadiusSubtract = flightRadiusSubtract;
    this.flightRecordButton = flightRecordButton;
    this.flightRecordList = flightRecordList;
    this.flightSpeed = flightSpeed;
    this.flightSpeedAdd = flightSpeedAdd;
    this.flightSpeedSeekbar = flightSpeedSeekbar;
    this.flightSpeedSubtract = flightSpeedSubtract;
    this.flightStartPointSpeed = flightStartPointSpeed;
    this.flightStartPointSpeedAdd = flightStartPointSpeedAdd;
    this.flightStartPointSpeedSeekbar = flightStartPointSpeedSeekbar;
    this.flightStartPointSpeedSubtract = flightStartPointSpeedSubtract;
    this.flightStartPointSpeedView = flightStartPointSpeedView;
    this.frontOverlapRatioView = frontOverlapRatioView;
    this.frontOverlapRation = frontOverlapRation;
    this.frontOverlapRationAdd = frontOverlapRationAdd;
    this.frontOverlapRationSeekbar = frontOverlapRationSeekbar;
    this.frontOverlapRationSubtract = frontOverlapRationSubtract;
    this.gimbalPitch = gimbalPitch;
    this.gimbalPitchAdd = gimbalPitchAdd;
    this.gimbalPitchSeekbar = gimbalPitchSeekbar;
    this.gimbalPitchSeekbarView = gimbalPitchSeekbarView;
    this.gimbalPitchSubtract = gimbalPitchSubtract;
    this.gimbalPitchTextview = gimbalPitchTextview;
    this.gimbalPitchView = gimbalPitchView;
    this.gsd = gsd;
    this.gsdLayout = gsdLayout;
    this.headModeSpinner = headModeSpinner;
    this.heightView = heightView;
    this.hideVertexSwitch = hideVertexSwitch;
    this.hideVertexView = hideVertexView;
    this.leftExtendDistance = leftExtendDistance;
    this.leftExtendDistanceAdd = leftExtendDistanceAdd;
    this.leftExtendDistanceSeekbar = leftExtendDistanceSeekbar;
    this.leftExtendDistanceSubtract = leftExtendDistanceSubtract;
    this.leftExtendDistanceView = leftExtendDistanceView;
    this.mainCourseAngle = mainCourseAngle;
    this.mainCourseAngleAdd = mainCourseAngleAdd;
    this.mainCourseAngleSeekbar = mainCourseAngleSeekbar;
    this.mainCourseAngleSubtract = mainCourseAngleSubtract;
    this.mainCourseAngleView = mainCourseAngleView;
    this.margin = margin;
    this.marginAdd = marginAdd;
    this.marginSeekbar = marginSeekbar;
    this.marginSubtract = marginSubtract;
    this.maxFlightAltitude = maxFlightAltitude;
    this.maxFlightAltitudeAdd = maxFlightAltitudeAdd;
    this.maxFlightAltitudeSeekbar = maxFlightAltitudeSeekbar;
    this.maxFlightAltitudeSubtract = maxFlightAltitudeSubtract;
    this.maxFlightAltitudeView = maxFlightAltitudeView;
    this.minFlightAltitude = minFlightAltitude;
    this.minFlightAltitudeAdd = minFlightAltitudeAdd;
    this.minFlightAltitudeSeekbar = minFlightAltitudeSeekbar;
    this.minFlightAltitudeSubtract = minFlightAltitudeSubtract;
    this.minFlightAltitudeView = minFlightAltitudeView;
    this.missionName = missionName;
    this.modifygpsContainer = modifygpsContainer;
    this.obliqueLine1 = obliqueLine1;
    this.obliqueLine2 = obliqueLine2;
    this.obliqueLine3 = obliqueLine3;
    this.obliqueLine4 = obliqueLine4;
    this.obliqueLine5 = obliqueLine5;
    this.orbitOverlapRatioAdd = orbitOverlapRatioAdd;
    this.orbitOverlapRatioSeekBar = orbitOverlapRatioSeekBar;
    this.orbitOverlapRatioSubtract = orbitOverlapRatioSubtract;
    this.orbitOverlapRatioText = orbitOverlapRatioText;
    this.orbitOverlapRatioView = orbitOverlapRatioView;
    this.orbitPointCountAdd = orbitPointCountAdd;
    this.orbitPointCountSeekBar = orbitPointCountSeekBar;
    this.orbitPointCountSubtract = orbitPointCountSubtract;
    this.orbitPointCountText = orbitPointCountText;
    this.orbitPointCountView = orbitPointCountView;
    this.pasteLatitude = pasteLatitude;
    this.pasteLongitude = pasteLongitude;
    this.photoModeSpinner = photoModeSpinner;
    this.photoModeView = photoModeView;
    this.pointLat = pointLat;
    this.pointLng = pointLng;
    this.rcDown = rcDown;
    this.rcLeft = rcLeft;
    this.rcRight = rcRight;
    this.rcUp = rcUp;
    this.rightExtendDistance = rightExtendDistance;
    this.rightExtendDistanceAdd = rightExtendDistanceAdd;
    this.rightExtendDistanceSeekbar = rightExtendDistanceSeekbar;
    this.rightExtendDistanceSubtract = rightExtendDistanceSubtract;
    this.rightExtendDistanceView = rightExtendDistanceView;
    this.scanModeSpinner = scanModeSpinner;
    this.sideOverlapRatio = sideOverlapRatio;
    this.sideOverlapRatioAdd = sideOverlapRatioAdd;
    this.sideOverlapRatioSeekbar = sideOverlapRatioSeekbar;
    this.sideOverlapRatioSubtract = sideOverlapRatioSubtract;
    this.sideOverlapRatioView = sideOverlapRatioView;
    this.startAngle = startAngle;
    this.startAngleAdd = startAngleAdd;
    this.startAngleSeekbar = startAngleSeekbar;
    this.startAngleSubtract = startAngleSubtract;
    this.startAngleView = startAngleView;
    this.startPoint = startPoint;
    this.startPointAdd = startPointAdd;
    this.startPointIndex = startPointIndex;
    this.startPointSeekbar = startPointSeekbar;
    this.startPointSubtract = startPointSubtract;
    this.startPointView = startPointView;
    this.surroundFlightCourseModeSpinner = surroundFlightCourseModeSpinner;
    this.surroundFlightCourseModeView = surroundFlightCourseModeView;
    this.switchFlightMode = switchFlightMode;
    this.switchFlightModeView = switchFlightModeView;
    this.switchWindResistantMode = switchWindResistantMode;
    this.switchWindResistantModeView = switchWindResistantModeView;
    this.takePhotoInterval = takePhotoInterval;
    this.takePhotoIntervalTime = takePhotoIntervalTime;
    this.taskFinishActionSpinner = taskFinishActionSpinner;
    this.flightCourseModeSpinner = flightCourseModeSpinner;
    this.flightCourseModeView = flightCourseModeView;
    // Adding a view takes five matching edits: a field, a parameter, an assignment here, a lookup
    // in bind and an argument in bind's constructor call. Leaving out the assignment fails
    // compilation because the field is final.
    this.headModeView = headModeView;
  }

  /**
   * Implements ViewBinding's getRoot with the narrower LinearLayout return type, which Java
   * permits for an override, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the stored root, the same object bind was given. Nothing is inflated or looked up on
    // this call.
    return rootView;
  }

  /**
   * Inflates the layout and binds it. parent may be null only when attachToParent is false. With
   * attachToParent true and a null parent, the addView call throws NullPointerException before any
   * view is bound.
   */
  @NonNull
  public static DialogAreaPlanSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent, without adding the root yet. The returned View is then the layout's root
    // rather than parent. Attaching is left to the next step so that bind always receives the
    // layout's root.
    View root = inflater.inflate(R.layout.dialog_area_plan_setting, parent, false);
    // Example: inflate(inflater, container, true) adds the new root as the last child of container
    // and then binds. With false, the caller takes getRoot and attaches it later.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, bind throws with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from a root that is already inflated, whether by inflate or elsewhere. A view
   * found at an id but of a different class from its local throws ClassCastException on that
   * assignment, not the missing-view exception.
   */
  @NonNull
  public static DialogAreaPlanSettingBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing leaves the block and is reported below.
    int id;
    // The id variable lives outside this labeled block so that after a break it still holds the id
    // that failed, while the found views stay scoped to the block. Each step assigns id before its
    // lookup; moving the assignment after the lookup would make the report name the previous id.
    missingId: {
      // Worked example: if the layout lacks gsd, every lookup from here through gimbal_pitch_view
      // passes and R.id.gsd returns null. The break leaves the block with id equal to R.id.gsd,
      // and the message ends in id/gsd. gsd_layout and later ids are never checked, so a second
      // missing view surfaces only once the first is restored.
      id = R.id.acquisition_direction_spinner;
      // findChildViewById yields null when no view under rootView carries the id. Its generic
      // return type lets each lookup assign straight to the declared widget type.
      Spinner acquisitionDirectionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (acquisitionDirectionSpinner == null) {
        break missingId;
      }

      id = R.id.acquisition_direction_view;
      LinearLayout acquisitionDirectionView = ViewBindings.findChildViewById(rootView, id);
      if (acquisitionDirectionView == null) {
        break missingId;
      }

      id = R.id.area_info_view;
      ViewPager areaInfoView = ViewBindings.findChildViewById(rootView, id);
      if (areaInfoView == null) {
        break missingId;
      }

      id = R.id.area_info_view_circle;
      CircleIndicator areaInfoViewCircle = ViewBindings.findChildViewById(rootView, id);
      if (areaInfoViewCircle == null) {
        break missingId;
      }

      id = R.id.area_plan_set_advanced;
      LinearLayout areaPlanSetAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (areaPlanSetAdvanced == null) {
        break missingId;
      }

      id = R.id.area_plan_set_base;
      LinearLayout areaPlanSetBase = ViewBindings.findChildViewById(rootView, id);
      if (areaPlanSetBase == null) {
        break missingId;
      }

      id = R.id.area_plan_set_flight_record;
      LinearLayout areaPlanSetFlightRecord = ViewBindings.findChildViewById(rootView, id);
      if (areaPlanSetFlightRecord == null) {
        break missingId;
      }

      id = R.id.area_plan_set_switch;
      Switch areaPlanSetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (areaPlanSetSwitch == null) {
        break missingId;
      }

      id = R.id.basic_text_view;
      TextView basicTextView = ViewBindings.findChildViewById(rootView, id);
      if (basicTextView == null) {
        break missingId;
      }

      // The building_radius lookups come in the same order as the fields, text before its buttons
      // and seek bar, so a layout missing several of them reports the text id first.
      id = R.id.building_radius;
      TextView buildingRadius = ViewBindings.findChildViewById(rootView, id);
      if (buildingRadius == null) {
        break missingId;
      }

      id = R.id.building_radius_add;
      RepeatButton buildingRadiusAdd = ViewBindings.findChildViewById(rootView, id);
      if (buildingRadiusAdd == null) {
        break missingId;
      }

      id = R.id.building_radius_seekbar;
      AppCompatSeekBar buildingRadiusSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (buildingRadiusSeekbar == null) {
        break missingId;
      }

      id = R.id.building_radius_seekbar_view;
      LinearLayout buildingRadiusSeekbarView = ViewBindings.findChildViewById(rootView, id);
      if (buildingRadiusSeekbarView == null) {
        break missingId;
      }

      id = R.id.building_radius_subtract;
      RepeatButton buildingRadiusSubtract = ViewBindings.findChildViewById(rootView, id);
      if (buildingRadiusSubtract == null) {
        break missingId;
      }

      id = R.id.camera_orientation_spinner;
      Spinner cameraOrientationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cameraOrientationSpinner == null) {
        break missingId;
      }

      id = R.id.camera_orientation_view;
      LinearLayout cameraOrientationView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOrientationView == null) {
        break missingId;
      }

      id = R.id.close_area_plan;
      ImageButton closeAreaPlan = ViewBindings.findChildViewById(rootView, id);
      if (closeAreaPlan == null) {
        break missingId;
      }

      id = R.id.delete_point;
      ImageView deletePoint = ViewBindings.findChildViewById(rootView, id);
      if (deletePoint == null) {
        break missingId;
      }

      id = R.id.edit_mission_name;
      ImageView editMissionName = ViewBindings.findChildViewById(rootView, id);
      if (editMissionName == null) {
        break missingId;
      }

      id = R.id.facade_path_mode_spinner;
      Spinner facadePathModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (facadePathModeSpinner == null) {
        break missingId;
      }

      id = R.id.facade_path_mode_view;
      LinearLayout facadePathModeView = ViewBindings.findChildViewById(rootView, id);
      if (facadePathModeView == null) {
        break missingId;
      }

      id = R.id.facade_shoot_distance;
      TextView facadeShootDistance = ViewBindings.findChildViewById(rootView, id);
      if (facadeShootDistance == null) {
        break missingId;
      }

      id = R.id.facade_shoot_distance_add;
      RepeatButton facadeShootDistanceAdd = ViewBindings.findChildViewById(rootView, id);
      if (facadeShootDistanceAdd == null) {
        break missingId;
      }

      // The id here uses seek_bar with an underscore, unlike building_radius_seekbar. Each R.id
      // constant must name the layout's id exactly as written.
      id = R.id.facade_shoot_distance_seek_bar;
      AppCompatSeekBar facadeShootDistanceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (facadeShootDistanceSeekBar == null) {
        break missingId;
      }

      id = R.id.facade_shoot_distance_seek_bar_view;
      LinearLayout facadeShootDistanceSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (facadeShootDistanceSeekBarView == null) {
        break missingId;
      }

      id = R.id.facade_shoot_distance_subtract;
      RepeatButton facadeShootDistanceSubtract = ViewBindings.findChildViewById(rootView, id);
      if (facadeShootDistanceSubtract == null) {
        break missingId;
      }

      id = R.id.flight_altitude;
      TextView flightAltitude = ViewBindings.findChildViewById(rootView, id);
      if (flightAltitude == null) {
        break missingId;
      }

      id = R.id.flight_altitude_add;
      RepeatButton flightAltitudeAdd = ViewBindings.findChildViewById(rootView, id);
      if (flightAltitudeAdd == null) {
        break missingId;
      }

      id = R.id.flight_altitude_seekbar;
      AppCompatSeekBar flightAltitudeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flightAltitudeSeekbar == null) {
        break missingId;
      }

      id = R.id.flight_altitude_subtract;
      RepeatButton flightAltitudeSubtract = ViewBindings.findChildViewById(rootView, id);
      if (flightAltitudeSubtract == null) {
        break missingId;
      }

      id = R.id.flight_direction;
      Spinner flightDirection = ViewBindings.findChildViewById(rootView, id);
      if (flightDirection == null) {
        break missingId;
      }

      id = R.id.flight_direction_view;
      LinearLayout flightDirectionView = ViewBindings.findChildViewById(rootView, id);
      if (flightDirectionView == null) {
        break missingId;
      }

      id = R.id.flight_radius;
      TextView flightRadius = ViewBindings.findChildViewById(rootView, id);
      if (flightRadius == null) {
        break missingId;
      }

      id = R.id.flight_radius_add;
      RepeatButton flightRadiusAdd = ViewBindings.findChildViewById(rootView, id);
      if (flightRadiusAdd == null) {
        break missingId;
      }

      id = R.id.flight_radius_seekbar;
      AppCompatSeekBar flightRadiusSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flightRadiusSeekbar == null) {
        break missingId;
      }

      id = R.id.flight_radius_seekbar_view;
      LinearLayout flightRadiusSeekbarView = ViewBindings.findChildViewById(rootView, id);
      if (flightRadiusSeekbarView == null) {
        break missingId;
      }

      id = R.id.flight_radius_subtract;
      RepeatButton flightRadiusSubtract = ViewBindings.findChildViewById(rootView, id);
      if (flightRadiusSubtract == null) {
        break missingId;
      }

      id = R.id.flight_record_button;
      TextView flightRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (flightRecordButton == null) {
        break missingId;
      }

      id = R.id.flight_record_list;
      RecyclerView flightRecordList = ViewBindings.findChildViewById(rootView, id);
      if (flightRecordList == null) {
        break missingId;
      }

      id = R.id.flight_speed;
      TextView flightSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flightSpeed == null) {
        break missingId;
      }

      id = R.id.flight_speed_add;
      RepeatButton flightSpeedAdd = ViewBindings.findChildViewById(rootView, id);
      if (flightSpeedAdd == null) {
        break missingId;
      }

      id = R.id.flight_speed_seekbar;
      AppCompatSeekBar flightSpeedSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flightSpeedSeekbar == null) {
        break missingId;
      }

      id = R.id.flight_speed_subtract;
      RepeatButton flightSpeedSubtract = ViewBindings.findChildViewById(rootView, id);
      if (flightSpeedSubtract == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed;
      TextView flightStartPointSpeed = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeed == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed_add;
      RepeatButton flightStartPointSpeedAdd = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedAdd == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed_seekbar;
      AppCompatSeekBar flightStartPointSpeedSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedSeekbar == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed_subtract;
      RepeatButton flightStartPointSpeedSubtract = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedSubtract == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed_view;
      LinearLayout flightStartPointSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedView == null) {
        break missingId;
      }

      // front_overlap_ratio_view is looked up before front_overlap_ration and the rest of its
      // group, because lookups follow the field order rather than grouping by spelling.
      id = R.id.front_overlap_ratio_view;
      LinearLayout frontOverlapRatioView = ViewBindings.findChildViewById(rootView, id);
      if (frontOverlapRatioView == null) {
        break missingId;
      }

      id = R.id.front_overlap_ration;
      TextView frontOverlapRation = ViewBindings.findChildViewById(rootView, id);
      if (frontOverlapRation == null) {
        break missingId;
      }

      id = R.id.front_overlap_ration_add;
      RepeatButton frontOverlapRationAdd = ViewBindings.findChildViewById(rootView, id);
      if (frontOverlapRationAdd == null) {
        break missingId;
      }

      id = R.id.front_overlap_ration_seekbar;
      AppCompatSeekBar frontOverlapRationSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (frontOverlapRationSeekbar == null) {
        break missingId;
      }

      id = R.id.front_overlap_ration_subtract;
      RepeatButton frontOverlapRationSubtract = ViewBindings.findChildViewById(rootView, id);
      if (frontOverlapRationSubtract == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch;
      TextView gimbalPitch = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitch == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch_add;
      RepeatButton gimbalPitchAdd = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchAdd == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch_seekbar;
      AppCompatSeekBar gimbalPitchSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchSeekbar == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch_seekbar_view;
      LinearLayout gimbalPitchSeekbarView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchSeekbarView == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch_subtract;
      RepeatButton gimbalPitchSubtract = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchSubtract == null) {
        break missingId;
      }

      // gimbal_pitch_textview is stored in a LinearLayout local, so the layout must put a
      // LinearLayout, not a TextView, at this id, or this assignment throws ClassCastException.
      id = R.id.gimbal_pitch_textview;
      LinearLayout gimbalPitchTextview = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchTextview == null) {
        break missingId;
      }

      id = R.id.gimbal_pitch_view;
      LinearLayout gimbalPitchView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchView == null) {
        break missingId;
      }

      // The gsd text and gsd_layout are consecutive lookups, so if both are missing only gsd is
      // reported.
      id = R.id.gsd;
      TextView gsd = ViewBindings.findChildViewById(rootView, id);
      if (gsd == null) {
        break missingId;
      }

      id = R.id.gsd_layout;
      LinearLayout gsdLayout = ViewBindings.findChildViewById(rootView, id);
      if (gsdLayout == null) {
        break missingId;
      }

      id = R.id.head_mode_spinner;
      Spinner headModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (headModeSpinner == null) {
        break missingId;
      }

      id = R.id.height_view;
      LinearLayout heightView = ViewBindings.findChildViewById(rootView, id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.hide_vertex_switch;
      Switch hideVertexSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideVertexSwitch == null) {
        break missingId;
      }

      id = R.id.hide_vertex_view;
      LinearLayout hideVertexView = ViewBindings.findChildViewById(rootView, id);
      if (hideVertexView == null) {
        break missingId;
      }

      id = R.id.left_extend_distance;
      TextView leftExtendDistance = ViewBindings.findChildViewById(rootView, id);
      if (leftExtendDistance == null) {
        break missingId;
      }

      id = R.id.left_extend_distance_add;
      RepeatButton leftExtendDistanceAdd = ViewBindings.findChildViewById(rootView, id);
      if (leftExtendDistanceAdd == null) {
        break missingId;
      }

      id = R.id.left_extend_distance_seekbar;
      AppCompatSeekBar leftExtendDistanceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (leftExtendDistanceSeekbar == null) {
        break missingId;
      }

      id = R.id.left_extend_distance_subtract;
      RepeatButton leftExtendDistanceSubtract = ViewBindings.findChildViewById(rootView, id);
      if (leftExtendDistanceSubtract == null) {
        break missingId;
      }

      id = R.id.left_extend_distance_view;
      LinearLayout leftExtendDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (leftExtendDistanceView == null) {
        break missingId;
      }

      id = R.id.main_course_angle;
      TextView mainCourseAngle = ViewBindings.findChildViewById(rootView, id);
      if (mainCourseAngle == null) {
        break missingId;
      }

      id = R.id.main_course_angle_add;
      RepeatButton mainCourseAngleAdd = ViewBindings.findChildViewById(rootView, id);
      if (mainCourseAngleAdd == null) {
        break missingId;
      }

      id = R.id.main_course_angle_seekbar;
      AppCompatSeekBar mainCourseAngleSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mainCourseAngleSeekbar == null) {
        break missingId;
      }

      id = R.id.main_course_angle_subtract;
      RepeatButton mainCourseAngleSubtract = ViewBindings.findChildViewById(rootView, id);
      if (mainCourseAngleSubtract == null) {
        break missingId;
      }

      id = R.id.main_course_angle_view;
      LinearLayout mainCourseAngleView = ViewBindings.findChildViewById(rootView, id);
      if (mainCourseAngleView == null) {
        break missingId;
      }

      id = R.id.margin;
      TextView margin = ViewBindings.findChildViewById(rootView, id);
      if (margin == null) {
        break missingId;
      }

      id = R.id.margin_add;
      RepeatButton marginAdd = ViewBindings.findChildViewById(rootView, id);
      if (marginAdd == null) {
        break missingId;
      }

      id = R.id.margin_seekbar;
      AppCompatSeekBar marginSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (marginSeekbar == null) {
        break missingId;
      }

      id = R.id.margin_subtract;
      RepeatButton marginSubtract = ViewBindings.findChildViewById(rootView, id);
      if (marginSubtract == null) {
        break missingId;
      }

      id = R.id.max_flight_altitude;
      TextView maxFlightAltitude = ViewBindings.findChildViewById(rootView, id);
      if (maxFlightAltitude == null) {
        break missingId;
      }

      id = R.id.max_flight_altitude_add;
      RepeatButton maxFlightAltitudeAdd = ViewBindings.findChildViewById(rootView, id);
      if (maxFlightAltitudeAdd == null) {
        break missingId;
      }

      id = R.id.max_flight_altitude_seekbar;
      AppCompatSeekBar maxFlightAltitudeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (maxFlightAltitudeSeekbar == null) {
        break missingId;
      }

      id = R.id.max_flight_altitude_subtract;
      RepeatButton maxFlightAltitudeSubtract = ViewBindings.findChildViewById(rootView, id);
      if (maxFlightAltitudeSubtract == null) {
        break missingId;
      }

      id = R.id.max_flight_altitude_view;
      LinearLayout maxFlightAltitudeView = ViewBindings.findChildViewById(rootView, id);
      if (maxFlightAltitudeView == null) {
        break missingId;
      }

      id = R.id.min_flight_altitude;
      TextView minFlightAltitude = ViewBindings.findChildViewById(rootView, id);
      if (minFlightAltitude == null) {
        break missingId;
      }

      id = R.id.min_flight_altitude_add;
      RepeatButton minFlightAltitudeAdd = ViewBindings.findChildViewById(rootView, id);
      if (minFlightAltitudeAdd == null) {
        break missingId;
      }

      id = R.id.min_flight_altitude_seekbar;
      AppCompatSeekBar minFlightAltitudeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (minFlightAltitudeSeekbar == null) {
        break missingId;
      }

      id = R.id.min_flight_altitude_subtract;
      RepeatButton minFlightAltitudeSubtract = ViewBindings.findChildViewById(rootView, id);
      if (minFlightAltitudeSubtract == null) {
        break missingId;
      }

      id = R.id.min_flight_altitude_view;
      LinearLayout minFlightAltitudeView = ViewBindings.findChildViewById(rootView, id);
      if (minFlightAltitudeView == null) {
        break missingId;
      }

      // mission_name must resolve to an EditText. A plain TextView at this id would pass
      // findChildViewById and then fail the cast on assignment.
      id = R.id.mission_name;
      EditText missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.modifygps_container;
      LinearLayout modifygpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (modifygpsContainer == null) {
        break missingId;
      }

      // The five oblique_line ids are checked from 1 to 5, so the lowest missing number is the one
      // reported.
      id = R.id.oblique_line_1;
      ImageButton obliqueLine1 = ViewBindings.findChildViewById(rootView, id);
      if (obliqueLine1 == null) {
        break missingId;
      }

      id = R.id.oblique_line_2;
      ImageButton obliqueLine2 = ViewBindings.findChildViewById(rootView, id);
      if (obliqueLine2 == null) {
        break missingId;
      }

      id = R.id.oblique_line_3;
      ImageButton obliqueLine3 = ViewBindings.findChildViewById(rootView, id);
      if (obliqueLine3 == null) {
        break missingId;
      }

      id = R.id.oblique_line_4;
      ImageButton obliqueLine4 = ViewBindings.findChildViewById(rootView, id);
      if (obliqueLine4 == null) {
        break missingId;
      }

      id = R.id.oblique_line_5;
      ImageButton obliqueLine5 = ViewBindings.findChildViewById(rootView, id);
      if (obliqueLine5 == null) {
        break missingId;
      }

      // The orbit groups are looked up as add, seek bar, subtract, text, wrapper, so their text
      // views are checked after their buttons, unlike groups that start with a bare-named text.
      id = R.id.orbit_overlap_ratio_add;
      RepeatButton orbitOverlapRatioAdd = ViewBindings.findChildViewById(rootView, id);
      if (orbitOverlapRatioAdd == null) {
        break missingId;
      }

      id = R.id.orbit_overlap_ratio_seek_bar;
      AppCompatSeekBar orbitOverlapRatioSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (orbitOverlapRatioSeekBar == null) {
        break missingId;
      }

      id = R.id.orbit_overlap_ratio_subtract;
      RepeatButton orbitOverlapRatioSubtract = ViewBindings.findChildViewById(rootView, id);
      if (orbitOverlapRatioSubtract == null) {
        break missingId;
      }

      id = R.id.orbit_overlap_ratio_text;
      TextView orbitOverlapRatioText = ViewBindings.findChildViewById(rootView, id);
      if (orbitOverlapRatioText == null) {
        break missingId;
      }

      id = R.id.orbit_overlap_ratio_view;
      LinearLayout orbitOverlapRatioView = ViewBindings.findChildViewById(rootView, id);
      if (orbitOverlapRatioView == null) {
        break missingId;
      }

      id = R.id.orbit_point_count_add;
      RepeatButton orbitPointCountAdd = ViewBindings.findChildViewById(rootView, id);
      if (orbitPointCountAdd == null) {
        break missingId;
      }

      id = R.id.orbit_point_count_seek_bar;
      AppCompatSeekBar orbitPointCountSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (orbitPointCountSeekBar == null) {
        break missingId;
      }

      id = R.id.orbit_point_count_subtract;
      RepeatButton orbitPointCountSubtract = ViewBindings.findChildViewById(rootView, id);
      if (orbitPointCountSubtract == null) {
        break missingId;
      }

      id = R.id.orbit_point_count_text;
      TextView orbitPointCountText = ViewBindings.findChildViewById(rootView, id);
      if (orbitPointCountText == null) {
        break missingId;
      }

      id = R.id.orbit_point_count_view;
      LinearLayout orbitPointCountView = ViewBindings.findChildViewById(rootView, id);
      if (orbitPointCountView == null) {
        break missingId;
      }

      id = R.id.paste_latitude;
      TextView pasteLatitude = ViewBindings.findChildViewById(rootView, id);
      if (pasteLatitude == null) {
        break missingId;
      }

      id = R.id.paste_longitude;
      TextView pasteLongitude = ViewBindings.findChildViewById(rootView, id);
      if (pasteLongitude == null) {
        break missingId;
      }

      id = R.id.photo_mode_spinner;
      Spinner photoModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (photoModeSpinner == null) {
        break missingId;
      }

      id = R.id.photo_mode_view;
      LinearLayout photoModeView = ViewBindings.findChildViewById(rootView, id);
      if (photoModeView == null) {
        break missingId;
      }

      id = R.id.point_lat;
      EditText pointLat = ViewBindings.findChildViewById(rootView, id);
      if (pointLat == null) {
        break missingId;
      }

      id = R.id.point_lng;
      EditText pointLng = ViewBindings.findChildViewById(rootView, id);
      if (pointLng == null) {
        break missingId;
      }

      // The rc buttons are checked down, left, right, up, following the field order.
      id = R.id.rc_down;
      RepeatButton rcDown = ViewBindings.findChildViewById(rootView, id);
      if (rcDown == null) {
        break missingId;
      }

      id = R.id.rc_left;
      RepeatButton rcLeft = ViewBindings.findChildViewById(rootView, id);
      if (rcLeft == null) {
        break missingId;
      }

      id = R.id.rc_right;
      RepeatButton rcRight = ViewBindings.findChildViewById(rootView, id);
      if (rcRight == null) {
        break missingId;
      }

      id = R.id.rc_up;
      RepeatButton rcUp = ViewBindings.findChildViewById(rootView, id);
      if (rcUp == null) {
        break missingId;
      }

      id = R.id.right_extend_distance;
      TextView rightExtendDistance = ViewBindings.findChildViewById(rootView, id);
      if (rightExtendDistance == null) {
        break missingId;
      }

      id = R.id.right_extend_distance_add;
      RepeatButton rightExtendDistanceAdd = ViewBindings.findChildViewById(rootView, id);
      if (rightExtendDistanceAdd == null) {
        break missingId;
      }

      id = R.id.right_extend_distance_seekbar;
      AppCompatSeekBar rightExtendDistanceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rightExtendDistanceSeekbar == null) {
        break missingId;
      }

      id = R.id.right_extend_distance_subtract;
      RepeatButton rightExtendDistanceSubtract = ViewBindings.findChildViewById(rootView, id);
      if (rightExtendDistanceSubtract == null) {
        break missingId;
      }

      id = R.id.right_extend_distance_view;
      LinearLayout rightExtendDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (rightExtendDistanceView == null) {
        break missingId;
      }

      id = R.id.scan_mode_spinner;
      Spinner scanModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (scanModeSpinner == null) {
        break missingId;
      }

      id = R.id.side_overlap_ratio;
      TextView sideOverlapRatio = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlapRatio == null) {
        break missingId;
      }

      id = R.id.side_overlap_ratio_add;
      RepeatButton sideOverlapRatioAdd = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlapRatioAdd == null) {
        break missingId;
      }

      id = R.id.side_overlap_ratio_seekbar;
      AppCompatSeekBar sideOverlapRatioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlapRatioSeekbar == null) {
        break missingId;
      }

      id = R.id.side_overlap_ratio_subtract;
      RepeatButton sideOverlapRatioSubtract = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlapRatioSubtract == null) {
        break missingId;
      }

      id = R.id.side_overlap_ratio_view;
      LinearLayout sideOverlapRatioView = ViewBindings.findChildViewById(rootView, id);
      if (sideOverlapRatioView == null) {
        break missingId;
      }

      id = R.id.start_angle;
      TextView startAngle = ViewBindings.findChildViewById(rootView, id);
      if (startAngle == null) {
        break missingId;
      }

      id = R.id.start_angle_add;
      RepeatButton startAngleAdd = ViewBindings.findChildViewById(rootView, id);
      if (startAngleAdd == null) {
        break missingId;
      }

      id = R.id.start_angle_seekbar;
      AppCompatSeekBar startAngleSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (startAngleSeekbar == null) {
        break missingId;
      }

      id = R.id.start_angle_subtract;
      RepeatButton startAngleSubtract = ViewBindings.findChildViewById(rootView, id);
      if (startAngleSubtract == null) {
        break missingId;
      }

      id = R.id.start_angle_view;
      LinearLayout startAngleView = ViewBindings.findChildViewById(rootView, id);
      if (startAngleView == null) {
        break missingId;
      }

      id = R.id.start_point;
      TextView startPoint = ViewBindings.findChildViewById(rootView, id);
      if (startPoint == null) {
        break missingId;
      }

      id = R.id.start_point_add;
      RepeatButton startPointAdd = ViewBindings.findChildViewById(rootView, id);
      if (startPointAdd == null) {
        break missingId;
      }

      // start_point_index is checked between start_point_add and the seek bar, so a missing index
      // is reported before a missing seek bar.
      id = R.id.start_point_index;
      TextView startPointIndex = ViewBindings.findChildViewById(rootView, id);
      if (startPointIndex == null) {
        break missingId;
      }

      id = R.id.start_point_seekbar;
      AppCompatSeekBar startPointSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (startPointSeekbar == null) {
        break missingId;
      }

      id = R.id.start_point_subtract;
      RepeatButton startPointSubtract = ViewBindings.findChildViewById(rootView, id);
      if (startPointSubtract == null) {
        break missingId;
      }

      id = R.id.start_point_view;
      LinearLayout startPointView = ViewBindings.findChildViewById(rootView, id);
      if (startPointView == null) {
        break missingId;
      }

      id = R.id.surround_flight_course_mode_spinner;
      Spinner surroundFlightCourseModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (surroundFlightCourseModeSpinner == null) {
        break missingId;
      }

      id = R.id.surround_flight_course_mode_view;
      LinearLayout surroundFlightCourseModeView = ViewBindings.findChildViewById(rootView, id);
      if (surroundFlightCourseModeView == null) {
        break missingId;
      }

      id = R.id.switch_flight_mode;
      Switch switchFlightMode = ViewBindings.findChildViewById(rootView, id);
      if (switchFlightMode == null) {
        break missingId;
      }

      id = R.id.switch_flight_mode_view;
      LinearLayout switchFlightModeView = ViewBindings.findChildViewById(rootView, id);
      if (switchFlightModeView == null) {
        break missingId;
      }

      id = R.id.switch_wind_resistant_mode;
      Switch switchWindResistantMode = ViewBindings.findChildViewById(rootView, id);
      if (switchWindResistantMode == null) {
        break missingId;
      }

      id = R.id.switch_wind_resistant_mode_view;
      LinearLayout switchWindResistantModeView = ViewBindings.findChildViewById(rootView, id);
      if (switchWindResistantModeView == null) {
        break missingId;
      }

      // take_photo_interval is stored in a LinearLayout local and take_photo_interval_time in an
      // EditText local. Swapping the two ids in the layout would fail the first of these casts.
      id = R.id.take_photo_interval;
      LinearLayout takePhotoInterval = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoInterval == null) {
        break missingId;
      }

      id = R.id.take_photo_interval_time;
      EditText takePhotoIntervalTime = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoIntervalTime == null) {
        break missingId;
      }

      id = R.id.task_finish_action_spinner;
      Spinner taskFinishActionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (taskFinishActionSpinner == null) {
        break missingId;
      }

      // The last three lookups, flight_course_mode_spinner, flight_course_mode_view and
      // head_mode_view, fall outside the name order of the run before them. Their order here
      // matches the final constructor parameters.
      id = R.id.flight_course_mode_spinner;
      Spinner flightCourseModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flightCourseModeSpinner == null) {
        break missingId;
      }

      id = R.id.flight_course_mode_view;
      LinearLayout flightCourseModeView = ViewBindings.findChildViewById(rootView, id);
      if (flightCourseModeView == null) {
        break missingId;
      }

      id = R.id.head_mode_view;
      LinearLayout headModeView = ViewBindings.findChildViewById(rootView, id);
      if (headModeView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast here, not at entry, so a root
      // that is not a LinearLayout still runs every lookup and then throws ClassCastException. The
      // arguments must follow the constructor's parameter order one for one, because many
      // neighbours share a type and a swap would still compile.
      return new DialogAreaPlanSettingBinding((LinearLayout) rootView, acquisitionDirectionSpinner,
          acquisitionDirectionView, areaInfoView, areaInfoViewCircle, areaPlanSetAdvanced,
          areaPlanSetBase, areaPlanSetFlightRecord, areaPlanSetSwitch, basicTextView, buildingRadius,
          buildingRadiusAdd, buildingRadiusSeekbar, buildingRadiusSeekbarView, buildingRadiusSubtract,
          cameraOrientationSpinner, cameraOrientationView, closeAreaPlan, deletePoint,
          editMissionName, facadePathModeSpinner, facadePathModeView, facadeShootDistance,
          facadeShootDistanceAdd, facadeShootDistanceSeekBar, facadeShootDistanceSeekBarView,
          facadeShootDistanceSubtract, flightAltitude, flightAltitudeAdd, flightAltitudeSeekbar,
          flightAltitudeSubtract, flightDirection, flightDirectionView, flightRadius,
          flightRadiusAdd, flightRadiusSeekbar, flightRadiusSeekbarView, flightRadiusSubtract,
          flightRecordButton, flightRecordList, flightSpeed, flightSpeedAdd, flightSpeedSeekbar,
          flightSpeedSubtract, flightStartPointSpeed, flightStartPointSpeedAdd,
          flightStartPointSpeedSeekbar, flightStartPointSpeedSubtract, flightStartPointSpeedView,
          frontOverlapRatioView, frontOverlapRation, frontOverlapRationAdd,
          frontOverlapRationSeekbar, frontOverlapRationSubtract, gimbalPitch, gimbalPitchAdd,
          gimbalPitchSeekbar, gimbalPitchSeekbarView, gimbalPitchSubtract, gimbalPitchTextview,
          gimbalPitchView, gsd, gsdLayout, headModeSpinner, heightView, hideVertexSwitch,
          hideVertexView, leftExtendDistance, leftExtendDistanceAdd, leftExtendDistanceSeekbar,
          leftExtendDistanceSubtract, leftExtendDistanceView, mainCourseAngle, mainCourseAngleAdd,
          mainCourseAngleSeekbar, mainCourseAngleSubtract, mainCourseAngleView, margin, marginAdd,
          marginSeekbar, marginSubtract, maxFlightAltitude, maxFlightAltitudeAdd,
          maxFlightAltitudeSeekbar, maxFlightAltitudeSubtract, maxFlightAltitudeView,
          minFlightAltitude, minFlightAltitudeAdd, minFlightAltitudeSeekbar,
          minFlightAltitudeSubtract, minFlightAltitudeView, missionName, modifygpsContainer,
          obliqueLine1, obliqueLine2, obliqueLine3, obliqueLine4, obliqueLine5, orbitOverlapRatioAdd,
          orbitOverlapRatioSeekBar, orbitOverlapRatioSubtract, orbitOverlapRatioText,
          orbitOverlapRatioView, orbitPointCountAdd, orbitPointCountSeekBar,
          orbitPointCountSubtract, orbitPointCountText, orbitPointCountView, pasteLatitude,
          pasteLongitude, photoModeSpinner, photoModeView, pointLat, pointLng, rcDown, rcLeft,
          rcRight, rcUp, rightExtendDistance, rightExtendDistanceAdd, rightExtendDistanceSeekbar,
          rightExtendDistanceSubtract, rightExtendDistanceView, scanModeSpinner, sideOverlapRatio,
          sideOverlapRatioAdd, sideOverlapRatioSeekbar, sideOverlapRatioSubtract,
          sideOverlapRatioView, startAngle, startAngleAdd, startAngleSeekbar, startAngleSubtract,
          startAngleView, startPoint, startPointAdd, startPointIndex, startPointSeekbar,
          startPointSubtract, startPointView, surroundFlightCourseModeSpinner,
          surroundFlightCourseModeView, switchFlightMode, switchFlightModeView,
          switchWindResistantMode, switchWindResistantModeView, takePhotoInterval,
          takePhotoIntervalTime, taskFinishActionSpinner, flightCourseModeSpinner, flightCourseModeView, headModeView);
    }
    // Turns the numeric id left by the break into its full resource name, of the form
    // package:id/entry, so the message names the id as written in the layout instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with that name, for the first absent id
    // only. Callers see it from bind and from inflate alike, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
