/*
 * Holds typed references to the views of the dialog_mission_setting layout, so dialog code can
 * reach each control without its own findViewById calls. A caller gets an instance either from
 * inflate, which builds the view tree and hands its root to bind, or from bind directly with a
 * root that is already inflated. bind looks up every required child by id in a fixed order. It
 * either passes all of them to the constructor or throws an exception naming the first id it could
 * not find. Once built, an instance only keeps the views in final fields; it holds no other state
 * and changes nothing in the views itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Every public field is fixed at construction and points into the single view tree topped by
 * rootView. If the layout is inflated again, an existing instance still points at the old views,
 * so a new instance has to be made through inflate or bind.
 */
public final class DialogMissionSettingBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns. bind fills it by casting the view it was
   * given to LinearLayout, so a root of another class fails with ClassCastException only after all
   * child lookups have succeeded.
   */
  public final LinearLayout rootView;

  /**
   * add and subtract are the only RepeatButtons here without a group prefix. add's id is read from
   * dji.ux.R.id, while subtract and every other lookup in bind use cn.rainbow.drone.R.id.
   */
  public final RepeatButton add;

  public final TextView cameraName;

  /**
   * close is an ImageButton, while closeButton below is a LinearLayout; bind requires both, and
   * they are separate views with separate ids.
   */
  public final ImageButton close;

  public final LinearLayout closeButton;

  /**
   * finishActionView, headModeView, pathModeView, pitchModeView, startPointView and
   * videoClarityView are LinearLayouts named like a spinner or the switch. Nothing in this class
   * links a container to its control, so any showing, hiding or pairing of them is done by the
   * code that uses the binding.
   */
  public final LinearLayout finishActionView;

  public final TextView flightSpeed;

  /**
   * flightSpeed, with its seekbar container and text container, forms a three-view group. Unlike
   * the start point and surround groups, it has no prefixed add or subtract buttons and no seekbar
   * of its own.
   */
  public final LinearLayout flightSpeedSeekbarView;

  public final LinearLayout flightSpeedTextView;

  /**
   * Start of the flight start point group: a seekbar container, a value TextView, add and subtract
   * RepeatButtons, the seekbar itself and a text container. bind treats each of the five as
   * required.
   */
  public final LinearLayout flightStartPointSeekbarView;

  public final TextView flightStartPointSpeed;

  public final RepeatButton flightStartPointSpeedAdd;

  public final AppCompatSeekBar flightStartPointSpeedSeekbar;

  public final RepeatButton flightStartPointSpeedSubtract;

  public final LinearLayout flightStartPointTextView;

  public final LinearLayout headModeView;

  public final LinearLayout next;

  public final LinearLayout pathModeView;

  public final LinearLayout pitchModeView;

  /**
   * seekSpeed is the one seekbar whose id carries no group prefix shared with a text view or
   * container in this class.
   */
  public final AppCompatSeekBar seekSpeed;

  /**
   * The shoot time group has add and subtract buttons, a text view and a container, but no
   * seekbar, so any limits on its value are kept outside this class.
   */
  public final RepeatButton shootTimeAdd;

  public final RepeatButton shootTimeSubtract;

  public final TextView shootTimeText;

  public final LinearLayout shootTimeView;

  /**
   * The five Spinners are bound here without an adapter, selection or listener, so their entries
   * and callbacks must be set by the caller after binding.
   */
  public final Spinner spinnerFinishAction;

  public final Spinner spinnerHeadMode;

  public final Spinner spinnerPitchMode;

  public final Spinner spinnerStartPoint;

  public final Spinner spinnerVideoClarity;

  public final LinearLayout startPointView;

  public final RepeatButton subtract;

  /**
   * Declared as the platform android.widget.Switch. bind's lookup casts to this exact class, so a
   * layout tag of an unrelated switch class makes bind throw ClassCastException.
   */
  public final Switch switchPathMode;

  /**
   * timeInterval is the seekbar of the time interval group. Its name lacks the Seekbar suffix that
   * the surround groups use, and its add, subtract, text and container views follow.
   */
  public final AppCompatSeekBar timeInterval;

  public final RepeatButton timeIntervalAdd;

  public final RepeatButton timeIntervalSubtract;

  public final TextView timeIntervalText;

  public final LinearLayout timeIntervalView;

  /**
   * Start of the three surround groups, altitude, radius and speed. Each has six views in the same
   * order: a value TextView, an add RepeatButton, a seekbar, the seekbar's container, a subtract
   * RepeatButton and a text container.
   */
  public final TextView timeLapseSurroundAltitude;

  public final RepeatButton timeLapseSurroundAltitudeAdd;

  public final AppCompatSeekBar timeLapseSurroundAltitudeSeekbar;

  public final LinearLayout timeLapseSurroundAltitudeSeekbarView;

  public final RepeatButton timeLapseSurroundAltitudeSubtract;

  public final LinearLayout timeLapseSurroundAltitudeTextView;

  public final TextView timeLapseSurroundRadius;

  public final RepeatButton timeLapseSurroundRadiusAdd;

  public final AppCompatSeekBar timeLapseSurroundRadiusSeekbar;

  public final LinearLayout timeLapseSurroundRadiusSeekbarView;

  public final RepeatButton timeLapseSurroundRadiusSubtract;

  public final LinearLayout timeLapseSurroundRadiusTextView;

  public final TextView timeLapseSurroundSpeed;

  public final RepeatButton timeLapseSurroundSpeedAdd;

  public final AppCompatSeekBar timeLapseSurroundSpeedSeekbar;

  public final LinearLayout timeLapseSurroundSpeedSeekbarView;

  public final RepeatButton timeLapseSurroundSpeedSubtract;

  public final LinearLayout timeLapseSurroundSpeedTextView;

  /**
   * timeLapseVideoTime is a seekbar with no text view or buttons bound alongside it in this class.
   */
  public final AppCompatSeekBar timeLapseVideoTime;

  /**
   * This field is filled from the id named video_clarity, not video_clarity_view, so searching the
   * layout for the field name will not find it.
   */
  public final LinearLayout videoClarityView;

  /**
   * Stores each argument as given, with no null or type checks. Only bind guarantees that every
   * field is non-null, so code that calls this constructor directly takes on that guarantee. Many
   * neighbouring parameters share a type, so the argument order in bind must match this list
   * exactly; a swap would still compile but would bind the wrong views.
   */
  public DialogMissionSettingBinding(LinearLayout rootView, RepeatButton add,
      TextView cameraName, ImageButton close,
      LinearLayout closeButton, LinearLayout finishActionView,
      TextView flightSpeed, LinearLayout flightSpeedSeekbarView,
      LinearLayout flightSpeedTextView, LinearLayout flightStartPointSeekbarView,
      TextView flightStartPointSpeed, RepeatButton flightStartPointSpeedAdd,
      AppCompatSeekBar flightStartPointSpeedSeekbar,
      RepeatButton flightStartPointSpeedSubtract,
      LinearLayout flightStartPointTextView, LinearLayout headModeView,
      LinearLayout next, LinearLayout pathModeView,
      LinearLayout pitchModeView, AppCompatSeekBar seekSpeed,
      RepeatButton shootTimeAdd, RepeatButton shootTimeSubtract,
      TextView shootTimeText, LinearLayout shootTimeView,
      Spinner spinnerFinishAction, Spinner spinnerHeadMode,
      Spinner spinnerPitchMode, Spinner spinnerStartPoint,
      Spinner spinnerVideoClarity, LinearLayout startPointView,
      RepeatButton subtract, Switch switchPathMode,
      AppCompatSeekBar timeInterval, RepeatButton timeIntervalAdd,
      RepeatButton timeIntervalSubtract, TextView timeIntervalText,
      LinearLayout timeIntervalView, TextView timeLapseSurroundAltitude,
      RepeatButton timeLapseSurroundAltitudeAdd,
      AppCompatSeekBar timeLapseSurroundAltitudeSeekbar,
      LinearLayout timeLapseSurroundAltitudeSeekbarView,
      RepeatButton timeLapseSurroundAltitudeSubtract,
      LinearLayout timeLapseSurroundAltitudeTextView,
      TextView timeLapseSurroundRadius, RepeatButton timeLapseSurroundRadiusAdd,
      AppCompatSeekBar timeLapseSurroundRadiusSeekbar,
      LinearLayout timeLapseSurroundRadiusSeekbarView,
      RepeatButton timeLapseSurroundRadiusSubtract,
      LinearLayout timeLapseSurroundRadiusTextView,
      TextView timeLapseSurroundSpeed, RepeatButton timeLapseSurroundSpeedAdd,
      AppCompatSeekBar timeLapseSurroundSpeedSeekbar,
      LinearLayout timeLapseSurroundSpeedSeekbarView,
      RepeatButton timeLapseSurroundSpeedSubtract,
      LinearLayout timeLapseSurroundSpeedTextView,
      AppCompatSeekBar timeLapseVideoTime, LinearLayout videoClarityView) {
    this.rootView = rootView;
    this.add = add;
    this.cameraName = cameraName;
    this.close = close;
    this.closeButton = closeButton;
    this.finishActionView = finishActionView;
    this.flightSpeed = flightSpeed;
    this.flightSpeedSeekbarView = flightSpeedSeekbarView;
    this.flightSpeedTextView = flightSpeedTextView;
    this.flightStartPointSeekbarView = flightStartPointSeekbarView;
    this.flightStartPointSpeed = flightStartPointSpeed;
    this.flightStartPointSpeedAdd = flightStartPointSpeedAdd;
    this.flightStartPointSpeedSeekbar = flightStartPointSpeedSeekbar;
    this.flightStartPointSpeedSubtract = flightStartPointSpeedSubtract;
    this.flightStartPointTextView = flightStartPointTextView;
    this.headModeView = headModeView;
    this.next = next;
    this.pathModeView = pathModeView;
    this.pitchModeView = pitchModeView;
    this.seekSpeed = seekSpeed;
    this.shootTimeAdd = shootTimeAdd;
    this.shootTimeSubtract = shootTimeSubtract;
    this.shootTimeText = shootTimeText;
    this.shootTimeView = shootTimeView;
    this.spinnerFinishAction = spinnerFinishAction;
    this.spinnerHeadMode = spinnerHeadMode;
    this.spinnerPitchMode = spinnerPitchMode;
    this.spinnerStartPoint = spinnerStartPoint;
    this.spinnerVideoClarity = spinnerVideoClarity;
    this.startPointView = startPointView;
    this.subtract = subtract;
    this.switchPathMode = switchPathMode;
    this.timeInterval = timeInterval;
    this.timeIntervalAdd = timeIntervalAdd;
    this.timeIntervalSubtract = timeIntervalSubtract;
    this.timeIntervalText = timeIntervalText;
    this.timeIntervalView = timeIntervalView;
    this.timeLapseSurroundAltitude = timeLapseSurroundAltitude;
    this.timeLapseSurroundAltitudeAdd = timeLapseSurroundAltitudeAdd;
    this.timeLapseSurroundAltitudeSeekbar = timeLapseSurroundAltitudeSeekbar;
    this.timeLapseSurroundAltitudeSeekbarView = timeLapseSurroundAltitudeSeekbarView;
    this.timeLapseSurroundAltitudeSubtract = timeLapseSurroundAltitudeSubtract;
    this.timeLapseSurroundAltitudeTextView = timeLapseSurroundAltitudeTextView;
    this.timeLapseSurroundRadius = timeLapseSurroundRadius;
    this.timeLapseSurroundRadiusAdd = timeLapseSurroundRadiusAdd;
    this.timeLapseSurroundRadiusSeekbar = timeLapseSurroundRadiusSeekbar;
    this.timeLapseSurroundRadiusSeekbarView = timeLapseSurroundRadiusSeekbarView;
    this.timeLapseSurroundRadiusSubtract = timeLapseSurroundRadiusSubtract;
    this.timeLapseSurroundRadiusTextView = timeLapseSurroundRadiusTextView;
    this.timeLapseSurroundSpeed = timeLapseSurroundSpeed;
    this.timeLapseSurroundSpeedAdd = timeLapseSurroundSpeedAdd;
    this.timeLapseSurroundSpeedSeekbar = timeLapseSurroundSpeedSeekbar;
    this.timeLapseSurroundSpeedSeekbarView = timeLapseSurroundSpeedSeekbarView;
    this.timeLapseSurroundSpeedSubtract = timeLapseSurroundSpeedSubtract;
    this.timeLapseSurroundSpeedTextView = timeLapseSurroundSpeedTextView;
    this.timeLapseVideoTime = timeLapseVideoTime;
    this.videoClarityView = videoClarityView;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
   * without a cast. It returns the same object that bind received as its root.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag always false, so that LayoutInflater returns the layout's own
   * root rather than the parent, which is what bind needs. A non-null parent still supplies the
   * root's layout params.
   */
  public static DialogMissionSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(cn.rainbow.drone.R.layout.dialog_mission_setting, parent, false);
    // The root is attached here by hand when requested. Passing true with a null parent therefore
    // fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child view throws only once the root is already
    // attached to parent.
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated tree, or throws NullPointerException naming the
   * first required id not found. Lookups go through ViewBindings.findChildViewById, which returns
   * null rather than throwing when no view matches, and that null is what each check below tests
   * for.
   */
  public static DialogMissionSettingBinding bind(View rootView) {
    // id is set just before each lookup, so when a break happens it still holds the id that just
    // failed. The code after the labelled block turns that id into the exception message.
    int id;
    // Left with the id of the first child view that is missing
    missingId: {
      id = dji.ux.R.id.add;
      // The lookup is generic and returns whatever view holds the id, and the assignment casts it
      // to the declared type. A view of another class under that id therefore throws
      // ClassCastException here, not the NullPointerException used for absent views.
      RepeatButton add = ViewBindings.findChildViewById(rootView, dji.ux.R.id.add);
      if (add == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.camera_name);
      if (cameraName == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.close);
      if (close == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.close_button);
      if (closeButton == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.finish_action_view;
      LinearLayout finishActionView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.finish_action_view);
      if (finishActionView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_speed;
      TextView flightSpeed = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_speed);
      if (flightSpeed == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_speed_seekbar_view;
      LinearLayout flightSpeedSeekbarView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_speed_seekbar_view);
      if (flightSpeedSeekbarView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_speed_text_view;
      LinearLayout flightSpeedTextView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_speed_text_view);
      if (flightSpeedTextView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_seekbar_view;
      LinearLayout flightStartPointSeekbarView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_seekbar_view);
      if (flightStartPointSeekbarView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_speed;
      TextView flightStartPointSpeed = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_speed);
      if (flightStartPointSpeed == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_speed_add;
      RepeatButton flightStartPointSpeedAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_speed_add);
      if (flightStartPointSpeedAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_speed_seekbar;
      AppCompatSeekBar flightStartPointSpeedSeekbar = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_speed_seekbar);
      if (flightStartPointSpeedSeekbar == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_speed_subtract;
      RepeatButton flightStartPointSpeedSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_speed_subtract);
      if (flightStartPointSpeedSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.flight_start_point_text_view;
      LinearLayout flightStartPointTextView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.flight_start_point_text_view);
      if (flightStartPointTextView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.head_mode_view;
      LinearLayout headModeView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.head_mode_view);
      if (headModeView == null) {
        break missingId;
      }

      // next is a LinearLayout, not a button. Its click handling, if any, is set by the caller
      // like every other control here.
      id = cn.rainbow.drone.R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.next);
      if (next == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.path_mode_view;
      LinearLayout pathModeView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.path_mode_view);
      if (pathModeView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.pitch_mode_view;
      LinearLayout pitchModeView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.pitch_mode_view);
      if (pitchModeView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.seek_speed;
      AppCompatSeekBar seekSpeed = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.seek_speed);
      if (seekSpeed == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.shoot_time_add;
      RepeatButton shootTimeAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.shoot_time_add);
      if (shootTimeAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.shoot_time_subtract;
      RepeatButton shootTimeSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.shoot_time_subtract);
      if (shootTimeSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.shoot_time_text;
      TextView shootTimeText = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.shoot_time_text);
      if (shootTimeText == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.shoot_time_view;
      LinearLayout shootTimeView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.shoot_time_view);
      if (shootTimeView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.spinner_finish_action;
      Spinner spinnerFinishAction = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.spinner_finish_action);
      if (spinnerFinishAction == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.spinner_head_mode;
      Spinner spinnerHeadMode = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.spinner_head_mode);
      if (spinnerHeadMode == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.spinner_pitch_mode;
      Spinner spinnerPitchMode = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.spinner_pitch_mode);
      if (spinnerPitchMode == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.spinner_start_point;
      Spinner spinnerStartPoint = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.spinner_start_point);
      if (spinnerStartPoint == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.spinner_video_clarity;
      Spinner spinnerVideoClarity = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.spinner_video_clarity);
      if (spinnerVideoClarity == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.start_point_view;
      LinearLayout startPointView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.start_point_view);
      if (startPointView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.subtract;
      RepeatButton subtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.subtract);
      if (subtract == null) {
        break missingId;
      }

      // The switch is looked up after the spinners and containers, so a missing switch is reported
      // only when every earlier id resolved.
      id = cn.rainbow.drone.R.id.switch_path_mode;
      Switch switchPathMode = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.switch_path_mode);
      if (switchPathMode == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_interval;
      AppCompatSeekBar timeInterval = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_interval);
      if (timeInterval == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_interval_add;
      RepeatButton timeIntervalAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_interval_add);
      if (timeIntervalAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_interval_subtract;
      RepeatButton timeIntervalSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_interval_subtract);
      if (timeIntervalSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_interval_text;
      TextView timeIntervalText = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_interval_text);
      if (timeIntervalText == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_interval_view;
      LinearLayout timeIntervalView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_interval_view);
      if (timeIntervalView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude;
      TextView timeLapseSurroundAltitude = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude);
      if (timeLapseSurroundAltitude == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude_add;
      RepeatButton timeLapseSurroundAltitudeAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude_add);
      if (timeLapseSurroundAltitudeAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude_seekbar;
      AppCompatSeekBar timeLapseSurroundAltitudeSeekbar = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude_seekbar);
      if (timeLapseSurroundAltitudeSeekbar == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude_seekbar_view;
      LinearLayout timeLapseSurroundAltitudeSeekbarView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude_seekbar_view);
      if (timeLapseSurroundAltitudeSeekbarView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude_subtract;
      RepeatButton timeLapseSurroundAltitudeSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude_subtract);
      if (timeLapseSurroundAltitudeSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_altitude_text_view;
      LinearLayout timeLapseSurroundAltitudeTextView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_altitude_text_view);
      if (timeLapseSurroundAltitudeTextView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius;
      TextView timeLapseSurroundRadius = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius);
      if (timeLapseSurroundRadius == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius_add;
      RepeatButton timeLapseSurroundRadiusAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius_add);
      if (timeLapseSurroundRadiusAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius_seekbar;
      AppCompatSeekBar timeLapseSurroundRadiusSeekbar = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius_seekbar);
      if (timeLapseSurroundRadiusSeekbar == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius_seekbar_view;
      LinearLayout timeLapseSurroundRadiusSeekbarView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius_seekbar_view);
      if (timeLapseSurroundRadiusSeekbarView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius_subtract;
      RepeatButton timeLapseSurroundRadiusSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius_subtract);
      if (timeLapseSurroundRadiusSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_radius_text_view;
      LinearLayout timeLapseSurroundRadiusTextView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_radius_text_view);
      if (timeLapseSurroundRadiusTextView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed;
      TextView timeLapseSurroundSpeed = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed);
      if (timeLapseSurroundSpeed == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed_add;
      RepeatButton timeLapseSurroundSpeedAdd = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed_add);
      if (timeLapseSurroundSpeedAdd == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed_seekbar;
      AppCompatSeekBar timeLapseSurroundSpeedSeekbar = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed_seekbar);
      if (timeLapseSurroundSpeedSeekbar == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed_seekbar_view;
      LinearLayout timeLapseSurroundSpeedSeekbarView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed_seekbar_view);
      if (timeLapseSurroundSpeedSeekbarView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed_subtract;
      RepeatButton timeLapseSurroundSpeedSubtract = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed_subtract);
      if (timeLapseSurroundSpeedSubtract == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.time_lapse_surround_speed_text_view;
      LinearLayout timeLapseSurroundSpeedTextView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_surround_speed_text_view);
      if (timeLapseSurroundSpeedTextView == null) {
        break missingId;
      }

      // timeLapseVideoTime is checked after all three surround groups, and a failure here reports
      // time_lapse_video_time.
      id = cn.rainbow.drone.R.id.time_lapse_video_time;
      AppCompatSeekBar timeLapseVideoTime = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.time_lapse_video_time);
      if (timeLapseVideoTime == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means every id resolved to a view of the
      // expected class.
      id = cn.rainbow.drone.R.id.video_clarity;
      LinearLayout videoClarityView = ViewBindings.findChildViewById(rootView, cn.rainbow.drone.R.id.video_clarity);
      if (videoClarityView == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order one for one. The root cast to
      // LinearLayout happens here, after all the child lookups.
      return new DialogMissionSettingBinding((LinearLayout) rootView, add, cameraName, close,
          closeButton, finishActionView, flightSpeed, flightSpeedSeekbarView, flightSpeedTextView,
          flightStartPointSeekbarView, flightStartPointSpeed, flightStartPointSpeedAdd,
          flightStartPointSpeedSeekbar, flightStartPointSpeedSubtract, flightStartPointTextView,
          headModeView, next, pathModeView, pitchModeView, seekSpeed, shootTimeAdd,
          shootTimeSubtract, shootTimeText, shootTimeView, spinnerFinishAction, spinnerHeadMode,
          spinnerPitchMode, spinnerStartPoint, spinnerVideoClarity, startPointView, subtract,
          switchPathMode, timeInterval, timeIntervalAdd, timeIntervalSubtract, timeIntervalText,
          timeIntervalView, timeLapseSurroundAltitude, timeLapseSurroundAltitudeAdd,
          timeLapseSurroundAltitudeSeekbar, timeLapseSurroundAltitudeSeekbarView,
          timeLapseSurroundAltitudeSubtract, timeLapseSurroundAltitudeTextView,
          timeLapseSurroundRadius, timeLapseSurroundRadiusAdd, timeLapseSurroundRadiusSeekbar,
          timeLapseSurroundRadiusSeekbarView, timeLapseSurroundRadiusSubtract,
          timeLapseSurroundRadiusTextView, timeLapseSurroundSpeed, timeLapseSurroundSpeedAdd,
          timeLapseSurroundSpeedSeekbar, timeLapseSurroundSpeedSeekbarView,
          timeLapseSurroundSpeedSubtract, timeLapseSurroundSpeedTextView, timeLapseVideoTime,
          videoClarityView);
    }
    // Only reached through a break, with id naming the missing view. getResourceName gives the
    // full resource name in package:type/entry form. An id with no resource entry throws
    // Resources.NotFoundException instead of the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // bound instance; they either get every view or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
