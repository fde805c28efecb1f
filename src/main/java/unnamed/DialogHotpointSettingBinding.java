/*
 * Binds the views of the dialog_hotpoint_setting layout to typed final fields, so callers reach
 * them without repeated lookups. A caller either calls inflate, which builds the layout and hands
 * its root to bind, or calls bind directly on a view tree it already has. bind looks up every
 * required id beneath the root in a fixed order and reaches the constructor only when all of them
 * are found; otherwise it throws, naming the first id that was absent. No listeners or values are
 * set here, so any link between the buttons, seek bars, spinners and text views is made by the
 * code that uses these fields.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Holds one reference per required view, each final and set once by the constructor, so an
 * instance keeps pointing at the tree it was built from for its whole life.
 */
public final class DialogHotpointSettingBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to LinearLayout, so the layout's top element must be a
   * LinearLayout or bind fails.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Grouped by name with altitudeAdd, altitudeSubtract and seekAltitude; nothing in this class
   * connects them, so changing one does not update the others.
   */
  @NonNull
  public final TextView altitude;

  @NonNull
  public final RepeatButton altitudeAdd;

  @NonNull
  public final RepeatButton altitudeSubtract;

  @NonNull
  public final TextView cameraName;

  /**
   * close is an ImageButton and closeButton is a separate LinearLayout with its own id; both must
   * be present for bind to succeed.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout closeButton;

  /**
   * Typed as the framework android.widget.Switch, so the layout element must be that class or a
   * subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final Switch directionSwitch;

  @NonNull
  public final Spinner finishActionSpinner;

  @NonNull
  public final TextView flightStartPointSpeed;

  @NonNull
  public final RepeatButton flightStartPointSpeedAdd;

  /**
   * Unlike the other four seek bars, which follow the seekXxx naming, this one ends in Seekbar;
   * its id is flight_start_point_speed_seekbar.
   */
  @NonNull
  public final AppCompatSeekBar flightStartPointSpeedSeekbar;

  @NonNull
  public final RepeatButton flightStartPointSpeedSubtract;

  @NonNull
  public final Spinner headModeSpinner;

  @NonNull
  public final TextView hotpointCameraLatitude;

  @NonNull
  public final TextView hotpointCameraLongitude;

  /**
   * The four hotpointCameraRc buttons use the app's own RepeatButton type, so the layout must
   * declare that class for each of these ids.
   */
  @NonNull
  public final RepeatButton hotpointCameraRcDown;

  @NonNull
  public final RepeatButton hotpointCameraRcLeft;

  @NonNull
  public final RepeatButton hotpointCameraRcRight;

  @NonNull
  public final RepeatButton hotpointCameraRcUp;

  @NonNull
  public final TextView pasteLatitude;

  @NonNull
  public final TextView pasteLongitude;

  @NonNull
  public final TextView radius;

  @NonNull
  public final RepeatButton radiusAdd;

  @NonNull
  public final RepeatButton radiusSubtract;

  @NonNull
  public final AppCompatSeekBar seekAltitude;

  @NonNull
  public final AppCompatSeekBar seekRadius;

  @NonNull
  public final AppCompatSeekBar seekSpeed;

  @NonNull
  public final AppCompatSeekBar seekSubjectHeight;

  @NonNull
  public final TextView speed;

  @NonNull
  public final RepeatButton speedAdd;

  @NonNull
  public final RepeatButton speedSubtract;

  @NonNull
  public final Spinner startPointSpinner;

  @NonNull
  public final TextView subjectHeight;

  @NonNull
  public final RepeatButton subjectHeightAdd;

  @NonNull
  public final RepeatButton subjectHeightSubtract;

  public DialogHotpointSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView altitude,
      @NonNull RepeatButton altitudeAdd, @NonNull RepeatButton altitudeSubtract,
      @NonNull TextView cameraName, @NonNull ImageButton close, @NonNull LinearLayout closeButton,
      @NonNull Switch directionSwitch, @NonNull Spinner finishActionSpinner,
      @NonNull TextView flightStartPointSpeed, @NonNull RepeatButton flightStartPointSpeedAdd,
      @NonNull AppCompatSeekBar flightStartPointSpeedSeekbar,
      @NonNull RepeatButton flightStartPointSpeedSubtract, @NonNull Spinner headModeSpinner,
      @NonNull TextView hotpointCameraLatitude, @NonNull TextView hotpointCameraLongitude,
      @NonNull RepeatButton hotpointCameraRcDown, @NonNull RepeatButton hotpointCameraRcLeft,
      @NonNull RepeatButton hotpointCameraRcRight, @NonNull RepeatButton hotpointCameraRcUp,
      @NonNull TextView pasteLatitude, @NonNull TextView pasteLongitude, @NonNull TextView radius,
      @NonNull RepeatButton radiusAdd, @NonNull RepeatButton radiusSubtract,
      @NonNull AppCompatSeekBar seekAltitude, @NonNull AppCompatSeekBar seekRadius,
      @NonNull AppCompatSeekBar seekSpeed, @NonNull AppCompatSeekBar seekSubjectHeight,
      @NonNull TextView speed, @NonNull RepeatButton speedAdd,
      @NonNull RepeatButton speedSubtract, @NonNull Spinner startPointSpinner,
      @NonNull TextView subjectHeight, @NonNull RepeatButton subjectHeightAdd,
      @NonNull RepeatButton subjectHeightSubtract) {
    // Arguments are matched by position in alphabetical field order, and many share a type
    // (TextView, RepeatButton), so swapping two compiles but wires the wrong views; a new view
    // must go in the same slot here and in the call at the end of bind.
    this.rootView = rootView;
    this.altitude = altitude;
    this.altitudeAdd = altitudeAdd;
    this.altitudeSubtract = altitudeSubtract;
    this.cameraName = cameraName;
    this.close = close;
    this.closeButton = closeButton;
    this.directionSwitch = directionSwitch;
    this.finishActionSpinner = finishActionSpinner;
    this.flightStartPointSpeed = flightStartPointSpeed;
    this.flightStartPointSpeedAdd = flightStartPointSpeedAdd;
    this.flightStartPointSpeedSeekbar = flightStartPointSpeedSeekbar;
    this.flightStartPointSpeedSubtract = flightStartPointSpeedSubtract;
    this.headModeSpinner = headModeSpinner;
    this.hotpointCameraLatitude = hotpointCameraLatitude;
    this.hotpointCameraLongitude = hotpointCameraLongitude;
    this.hotpointCameraRcDown = hotpointCameraRcDown;
    this.hotpointCameraRcLeft = hotpointCameraRcLeft;
    this.hotpointCameraRcRight = hotpointCameraRcRight;
    this.hotpointCameraRcUp = hotpointCameraRcUp;
    this.pasteLatitude = pasteLatitude;
    this.pasteLongitude = pasteLongitude;
    this.radius = radius;
    this.radiusAdd = radiusAdd;
    this.radiusSubtract = radiusSubtract;
    this.seekAltitude = seekAltitude;
    this.seekRadius = seekRadius;
    this.seekSpeed = seekSpeed;
    this.seekSubjectHeight = seekSubjectHeight;
    this.speed = speed;
    this.speedAdd = speedAdd;
    this.speedSubtract = speedSubtract;
    this.startPointSpinner = startPointSpinner;
    this.subjectHeight = subjectHeight;
    this.subjectHeightAdd = subjectHeightAdd;
    this.subjectHeightSubtract = subjectHeightSubtract;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHotpointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater returns parent
    // instead of the layout's own root; parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_hotpoint_setting, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if a required id is missing the exception
    // is thrown after the view is already attached.
    return bind(root);
  }

  @NonNull
  public static DialogHotpointSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed; each step assigns it before searching.
    int id;
    // The labeled block gives one shared exit: every failed lookup breaks to the error path below,
    // and the block leaves normally only through the return.
    missingId: {
      id = R.id.altitude;
      // findChildViewById searches the root's children and their descendants, not the root itself;
      // the result is cast to the declared type here, so a view with the right id but the wrong
      // class throws ClassCastException instead of taking the missing-id path.
      TextView altitude = ViewBindings.findChildViewById(rootView, id);
      if (altitude == null) {
        break missingId;
      }

      id = R.id.altitude_add;
      RepeatButton altitudeAdd = ViewBindings.findChildViewById(rootView, id);
      if (altitudeAdd == null) {
        break missingId;
      }

      id = R.id.altitude_subtract;
      RepeatButton altitudeSubtract = ViewBindings.findChildViewById(rootView, id);
      if (altitudeSubtract == null) {
        break missingId;
      }

      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.close;
      // Example: if close were absent, id equals R.id.close when the break fires, so the message
      // names close even though the four views before it were found.
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.direction_switch;
      Switch directionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (directionSwitch == null) {
        break missingId;
      }

      id = R.id.finish_action_spinner;
      Spinner finishActionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (finishActionSpinner == null) {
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
      // Order of lookups sets which id is reported when several are missing: only the first absent
      // one in this sequence is named.
      AppCompatSeekBar flightStartPointSpeedSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedSeekbar == null) {
        break missingId;
      }

      id = R.id.flight_start_point_speed_subtract;
      RepeatButton flightStartPointSpeedSubtract = ViewBindings.findChildViewById(rootView, id);
      if (flightStartPointSpeedSubtract == null) {
        break missingId;
      }

      id = R.id.head_mode_spinner;
      Spinner headModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (headModeSpinner == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_latitude;
      TextView hotpointCameraLatitude = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraLatitude == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_longitude;
      TextView hotpointCameraLongitude = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraLongitude == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_rc_down;
      RepeatButton hotpointCameraRcDown = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraRcDown == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_rc_left;
      RepeatButton hotpointCameraRcLeft = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraRcLeft == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_rc_right;
      RepeatButton hotpointCameraRcRight = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraRcRight == null) {
        break missingId;
      }

      id = R.id.hotpoint_camera_rc_up;
      RepeatButton hotpointCameraRcUp = ViewBindings.findChildViewById(rootView, id);
      if (hotpointCameraRcUp == null) {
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

      id = R.id.radius;
      TextView radius = ViewBindings.findChildViewById(rootView, id);
      if (radius == null) {
        break missingId;
      }

      id = R.id.radius_add;
      RepeatButton radiusAdd = ViewBindings.findChildViewById(rootView, id);
      if (radiusAdd == null) {
        break missingId;
      }

      id = R.id.radius_subtract;
      RepeatButton radiusSubtract = ViewBindings.findChildViewById(rootView, id);
      if (radiusSubtract == null) {
        break missingId;
      }

      id = R.id.seek_altitude;
      // Lookups compare integer ids, so seekAltitude must carry exactly R.id.seek_altitude in the
      // layout; a renamed id in the XML makes this step break out.
      AppCompatSeekBar seekAltitude = ViewBindings.findChildViewById(rootView, id);
      if (seekAltitude == null) {
        break missingId;
      }

      id = R.id.seek_radius;
      AppCompatSeekBar seekRadius = ViewBindings.findChildViewById(rootView, id);
      if (seekRadius == null) {
        break missingId;
      }

      id = R.id.seek_speed;
      AppCompatSeekBar seekSpeed = ViewBindings.findChildViewById(rootView, id);
      if (seekSpeed == null) {
        break missingId;
      }

      id = R.id.seek_subject_height;
      AppCompatSeekBar seekSubjectHeight = ViewBindings.findChildViewById(rootView, id);
      if (seekSubjectHeight == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_add;
      RepeatButton speedAdd = ViewBindings.findChildViewById(rootView, id);
      if (speedAdd == null) {
        break missingId;
      }

      id = R.id.speed_subtract;
      RepeatButton speedSubtract = ViewBindings.findChildViewById(rootView, id);
      if (speedSubtract == null) {
        break missingId;
      }

      id = R.id.start_point_spinner;
      Spinner startPointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (startPointSpinner == null) {
        break missingId;
      }

      id = R.id.subject_height;
      TextView subjectHeight = ViewBindings.findChildViewById(rootView, id);
      if (subjectHeight == null) {
        break missingId;
      }

      id = R.id.subject_height_add;
      RepeatButton subjectHeightAdd = ViewBindings.findChildViewById(rootView, id);
      if (subjectHeightAdd == null) {
        break missingId;
      }

      id = R.id.subject_height_subtract;
      RepeatButton subjectHeightSubtract = ViewBindings.findChildViewById(rootView, id);
      if (subjectHeightSubtract == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a non-LinearLayout root with a
      // missing child reports the missing id first; with all children present it throws
      // ClassCastException here.
      return new DialogHotpointSettingBinding((LinearLayout) rootView, altitude, altitudeAdd,
          altitudeSubtract, cameraName, close, closeButton, directionSwitch, finishActionSpinner,
          flightStartPointSpeed, flightStartPointSpeedAdd, flightStartPointSpeedSeekbar,
          flightStartPointSpeedSubtract, headModeSpinner, hotpointCameraLatitude,
          hotpointCameraLongitude, hotpointCameraRcDown, hotpointCameraRcLeft,
          hotpointCameraRcRight, hotpointCameraRcUp, pasteLatitude, pasteLongitude, radius,
          radiusAdd, radiusSubtract, seekAltitude, seekRadius, seekSpeed, seekSubjectHeight, speed,
          speedAdd, speedSubtract, startPointSpinner, subjectHeight, subjectHeightAdd,
          subjectHeightSubtract);
    }
    // Reached only through a break; getResourceName returns the full "package:type/entry" form, so
    // the message ends in something like id/close.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so callers see the failure
    // as that type rather than a checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
