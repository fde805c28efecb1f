/*
 * Holds typed, final references to the views of the dialog_follow_mission_confirm layout. inflate
 * builds the layout without attaching it, adds it to the parent only on request, and hands it to
 * bind. bind looks up each required child by id and either calls the constructor or throws naming
 * the first id it could not find, so bind never returns a half-filled binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class FollowMissionConfirmBinding implements ViewBinding {
  /**
   * The layout root: bind casts the view it is given to LinearLayout to fill this field, and
   * getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cameraName;

  /**
   * The start and cancel controls are LinearLayout containers rather than Button widgets.
   */
  @NonNull
  public final LinearLayout cancelButton;

  /**
   * Resolved from R.id.close, the only field whose id does not follow its field name.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView freeCount;

  @NonNull
  public final LinearLayout freeCountLayout;

  @NonNull
  public final LinearLayout startButton;

  @NonNull
  public final TextView taskAltitude;

  @NonNull
  public final TextView taskDestHeight;

  @NonNull
  public final TextView taskHeading;

  @NonNull
  public final TextView taskWarnText;

  /**
   * Stores the views as given without checks; bind is the path that makes sure each one was found
   * before calling this.
   */
  public FollowMissionConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraName, @NonNull LinearLayout cancelButton,
      @NonNull ImageButton closeButton, @NonNull TextView freeCount,
      @NonNull LinearLayout freeCountLayout, @NonNull LinearLayout startButton,
      @NonNull TextView taskAltitude, @NonNull TextView taskDestHeight, @NonNull TextView taskHeading,
      @NonNull TextView taskWarnText) {
    this.rootView = rootView;
    this.cameraName = cameraName;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.freeCount = freeCount;
    this.freeCountLayout = freeCountLayout;
    this.startButton = startButton;
    this.taskAltitude = taskAltitude;
    this.taskDestHeight = taskDestHeight;
    this.taskHeading = taskHeading;
    this.taskWarnText = taskWarnText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowMissionConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // and that root is what bind needs; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_follow_mission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowMissionConfirmBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error can name the exact view
    // that was missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null and skips the return below;
    // lookups run in field order, so when several views are missing only the first is reported.
    missingId: {
      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      LinearLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.free_count;
      TextView freeCount = ViewBindings.findChildViewById(rootView, id);
      if (freeCount == null) {
        break missingId;
      }

      id = R.id.free_count_layout;
      LinearLayout freeCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeCountLayout == null) {
        break missingId;
      }

      id = R.id.start_button;
      LinearLayout startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.task_altitude;
      TextView taskAltitude = ViewBindings.findChildViewById(rootView, id);
      if (taskAltitude == null) {
        break missingId;
      }

      id = R.id.task_dest_height;
      TextView taskDestHeight = ViewBindings.findChildViewById(rootView, id);
      if (taskDestHeight == null) {
        break missingId;
      }

      id = R.id.task_heading;
      TextView taskHeading = ViewBindings.findChildViewById(rootView, id);
      if (taskHeading == null) {
        break missingId;
      }

      id = R.id.task_warn_text;
      TextView taskWarnText = ViewBindings.findChildViewById(rootView, id);
      if (taskWarnText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new FollowMissionConfirmBinding((LinearLayout) rootView, cameraName, cancelButton,
          closeButton, freeCount, freeCountLayout, startButton, taskAltitude, taskDestHeight,
          taskHeading, taskWarnText);
    }
    // getResourceName turns the numeric id of the failed lookup into its full resource name,
    // giving a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
