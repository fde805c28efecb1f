/*
 * Binds the views of the dialog_waypoint layout to typed final fields so callers can use them
 * without repeated lookups. inflate builds the layout, optionally attaches it, then passes its
 * root to bind; bind can also be called on an existing tree. bind searches for each required id
 * under the root in a fixed order and constructs the binding only when every one is found,
 * otherwise it throws naming the first absent id. The class sets no values or listeners, so any
 * behavior tying the buttons, seek bars and spinners together lives in the callers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/**
 * Every field is final and assigned once in the constructor, so one instance keeps referring to a
 * single inflated tree.
 */
public final class DialogWaypointBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field name keeps the digit from the id action_9patch.
   */
  @NonNull
  public final TextView action9patch;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView actionPano;

  /**
   * Read with an id from a different R class than its neighbours; see the lookup in bind.
   */
  @NonNull
  public final RepeatButton add;

  /**
   * addAction is a plain Button, while add, addCurve, subtract and subtractCurve are
   * RepeatButtons; the layout must match each declared type.
   */
  @NonNull
  public final Button addAction;

  @NonNull
  public final RepeatButton addCurve;

  @NonNull
  public final Spinner cameraSpinner;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final Spinner copywaypointSpinner;

  @NonNull
  public final LinearLayout curveLayout;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView headAngle;

  /**
   * next and previous are LinearLayouts rather than buttons, so anything clickable about them
   * depends on how the caller configures them.
   */
  @NonNull
  public final LinearLayout next;

  @NonNull
  public final TextView pasteLatitude;

  @NonNull
  public final TextView pasteLongitude;

  @NonNull
  public final LinearLayout previous;

  @NonNull
  public final AppCompatSeekBar seekAltitude;

  @NonNull
  public final AppCompatSeekBar seekCurve;

  @NonNull
  public final RepeatButton subtract;

  @NonNull
  public final RepeatButton subtractCurve;

  /**
   * Paired by name with seekAltitude and, for tvCurve, with seekCurve; this class does not copy
   * values between them.
   */
  @NonNull
  public final TextView tvAltitude;

  @NonNull
  public final TextView tvCurve;

  @NonNull
  public final TextView waypointLatitude;

  @NonNull
  public final TextView waypointLongitude;

  @NonNull
  public final TextView waypointName;

  @NonNull
  public final RepeatButton waypointRcDown;

  @NonNull
  public final RepeatButton waypointRcLeft;

  @NonNull
  public final RepeatButton waypointRcRight;

  @NonNull
  public final RepeatButton waypointRcUp;

  public DialogWaypointBinding(@NonNull LinearLayout rootView, @NonNull TextView action9patch,
      @NonNull LinearLayout actionLayout, @NonNull TextView actionPano,
      @NonNull RepeatButton add, @NonNull Button addAction, @NonNull RepeatButton addCurve,
      @NonNull Spinner cameraSpinner, @NonNull ImageButton close,
      @NonNull Spinner copywaypointSpinner, @NonNull LinearLayout curveLayout,
      @NonNull ImageButton delete, @NonNull TextView headAngle, @NonNull LinearLayout next,
      @NonNull TextView pasteLatitude, @NonNull TextView pasteLongitude,
      @NonNull LinearLayout previous, @NonNull AppCompatSeekBar seekAltitude,
      @NonNull AppCompatSeekBar seekCurve, @NonNull RepeatButton subtract,
      @NonNull RepeatButton subtractCurve, @NonNull TextView tvAltitude, @NonNull TextView tvCurve,
      @NonNull TextView waypointLatitude, @NonNull TextView waypointLongitude,
      @NonNull TextView waypointName, @NonNull RepeatButton waypointRcDown,
      @NonNull RepeatButton waypointRcLeft, @NonNull RepeatButton waypointRcRight,
      @NonNull RepeatButton waypointRcUp) {
    // Parameters are positional in alphabetical field order and several share a type, so a swap
    // still compiles but binds the wrong view; a new field needs the same slot here and in bind's
    // return call.
    this.rootView = rootView;
    this.action9patch = action9patch;
    this.actionLayout = actionLayout;
    this.actionPano = actionPano;
    this.add = add;
    this.addAction = addAction;
    this.addCurve = addCurve;
    this.cameraSpinner = cameraSpinner;
    this.close = close;
    this.copywaypointSpinner = copywaypointSpinner;
    this.curveLayout = curveLayout;
    this.delete = delete;
    this.headAngle = headAngle;
    this.next = next;
    this.pasteLatitude = pasteLatitude;
    this.pasteLongitude = pasteLongitude;
    this.previous = previous;
    this.seekAltitude = seekAltitude;
    this.seekCurve = seekCurve;
    this.subtract = subtract;
    this.subtractCurve = subtractCurve;
    this.tvAltitude = tvAltitude;
    this.tvCurve = tvCurve;
    this.waypointLatitude = waypointLatitude;
    this.waypointLongitude = waypointLongitude;
    this.waypointName = waypointName;
    this.waypointRcDown = waypointRcDown;
    this.waypointRcLeft = waypointRcLeft;
    this.waypointRcRight = waypointRcRight;
    this.waypointRcUp = waypointRcUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than parent, while
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.dialog_waypoint, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    // Attachment happens before bind, so a missing id throws after the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogWaypointBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still holds the failed id after a break; every step
    // sets it before the search.
    int id;
    missingId: {
      // findChildViewById looks only at the root's descendants, never the root itself, and the
      // assignment casts the result, so a wrong view class throws ClassCastException instead of
      // the missing-id error.
      id = R.id.action_9patch;
      TextView action9patch = ViewBindings.findChildViewById(rootView, id);
      if (action9patch == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_pano;
      TextView actionPano = ViewBindings.findChildViewById(rootView, id);
      if (actionPano == null) {
        break missingId;
      }

      // Unlike every other id here, this one comes from another package's R class; the lookup
      // compares integers, so it succeeds only if the layout's add view carries that same id
      // value.
      id = dji.ux.R.id.add;
      RepeatButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_action;
      Button addAction = ViewBindings.findChildViewById(rootView, id);
      if (addAction == null) {
        break missingId;
      }

      id = R.id.add_curve;
      RepeatButton addCurve = ViewBindings.findChildViewById(rootView, id);
      if (addCurve == null) {
        break missingId;
      }

      id = R.id.camera_spinner;
      Spinner cameraSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cameraSpinner == null) {
        break missingId;
      }

      // Example: if close were absent, id is R.id.close at the break, so the message names close
      // even though the eight views before it were found.
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.copywaypoint_spinner;
      Spinner copywaypointSpinner = ViewBindings.findChildViewById(rootView, id);
      if (copywaypointSpinner == null) {
        break missingId;
      }

      id = R.id.curve_layout;
      LinearLayout curveLayout = ViewBindings.findChildViewById(rootView, id);
      if (curveLayout == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.head_angle;
      TextView headAngle = ViewBindings.findChildViewById(rootView, id);
      if (headAngle == null) {
        break missingId;
      }

      // Only the first missing id in this fixed order is reported; later absent ids are never
      // checked.
      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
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

      id = R.id.previous;
      LinearLayout previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.seek_altitude;
      AppCompatSeekBar seekAltitude = ViewBindings.findChildViewById(rootView, id);
      if (seekAltitude == null) {
        break missingId;
      }

      id = R.id.seek_curve;
      AppCompatSeekBar seekCurve = ViewBindings.findChildViewById(rootView, id);
      if (seekCurve == null) {
        break missingId;
      }

      // subtract uses the app's own R class while its partner add does not, so the two ids are
      // defined in different places.
      id = R.id.subtract;
      RepeatButton subtract = ViewBindings.findChildViewById(rootView, id);
      if (subtract == null) {
        break missingId;
      }

      id = R.id.subtract_curve;
      RepeatButton subtractCurve = ViewBindings.findChildViewById(rootView, id);
      if (subtractCurve == null) {
        break missingId;
      }

      id = R.id.tv_altitude;
      TextView tvAltitude = ViewBindings.findChildViewById(rootView, id);
      if (tvAltitude == null) {
        break missingId;
      }

      id = R.id.tv_curve;
      TextView tvCurve = ViewBindings.findChildViewById(rootView, id);
      if (tvCurve == null) {
        break missingId;
      }

      id = R.id.waypoint_latitude;
      TextView waypointLatitude = ViewBindings.findChildViewById(rootView, id);
      if (waypointLatitude == null) {
        break missingId;
      }

      id = R.id.waypoint_longitude;
      TextView waypointLongitude = ViewBindings.findChildViewById(rootView, id);
      if (waypointLongitude == null) {
        break missingId;
      }

      id = R.id.waypoint_name;
      TextView waypointName = ViewBindings.findChildViewById(rootView, id);
      if (waypointName == null) {
        break missingId;
      }

      id = R.id.waypoint_rc_down;
      RepeatButton waypointRcDown = ViewBindings.findChildViewById(rootView, id);
      if (waypointRcDown == null) {
        break missingId;
      }

      id = R.id.waypoint_rc_left;
      RepeatButton waypointRcLeft = ViewBindings.findChildViewById(rootView, id);
      if (waypointRcLeft == null) {
        break missingId;
      }

      id = R.id.waypoint_rc_right;
      RepeatButton waypointRcRight = ViewBindings.findChildViewById(rootView, id);
      if (waypointRcRight == null) {
        break missingId;
      }

      id = R.id.waypoint_rc_up;
      RepeatButton waypointRcUp = ViewBindings.findChildViewById(rootView, id);
      if (waypointRcUp == null) {
        break missingId;
      }

      // The root is cast only after all children are found; with every child present, a
      // non-LinearLayout root throws ClassCastException here.
      return new DialogWaypointBinding((LinearLayout) rootView, action9patch, actionLayout,
          actionPano, add, addAction, addCurve, cameraSpinner, close, copywaypointSpinner,
          curveLayout, delete, headAngle, next, pasteLatitude, pasteLongitude, previous,
          seekAltitude, seekCurve, subtract, subtractCurve, tvAltitude, tvCurve, waypointLatitude,
          waypointLongitude, waypointName, waypointRcDown, waypointRcLeft, waypointRcRight,
          waypointRcUp);
    }
    // Reached only through a break; getResourceName gives the full "package:type/entry" name for
    // the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying that name, so callers see an unchecked exception
    // rather than a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
