/*
 * Holds typed references to the mission-start summary's views: warning, waypoint count, distances,
 * time and the start control. bind looks up all seven child ids in order and throws, naming the
 * id, if any is missing. The constructor then receives them in that same order. inflate attaches
 * the root to parent only on request.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the dialog_mission_start layout (the mission start summary). */
public final class DialogMissionStartBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView warnText;

  public final TextView waypointCount;

  public final TextView taskDistance;

  public final TextView taskMaxDistance;

  public final TextView time;

  /**
   * The start control is a LinearLayout, not a Button; its label is the separate startButtonText
   * view.
   */
  public final LinearLayout startButton;

  public final TextView startButtonText;

  public DialogMissionStartBinding(LinearLayout rootView, TextView warnText, TextView waypointCount,
      TextView taskDistance, TextView taskMaxDistance, TextView time, LinearLayout startButton,
      TextView startButtonText) {
    this.rootView = rootView;
    this.warnText = warnText;
    this.waypointCount = waypointCount;
    this.taskDistance = taskDistance;
    this.taskMaxDistance = taskMaxDistance;
    this.time = time;
    this.startButton = startButton;
    this.startButtonText = startButtonText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogMissionStartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so the optional addView below is the only place the
    // root is attached.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.dialog_mission_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMissionStartBinding bind(View rootView) {
    // The order here must stay in step with the casts below: index 5 is the start button layout, 6
    // its text.
    int[] ids = {cn.rainbow.drone.R.id.warn_text, cn.rainbow.drone.R.id.waypoint_count,
        cn.rainbow.drone.R.id.task_distance, cn.rainbow.drone.R.id.task_max_distance,
        cn.rainbow.drone.R.id.time, cn.rainbow.drone.R.id.start_button,
        cn.rainbow.drone.R.id.start_button_text};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // This check stops at the first missing view, so only one missing id is reported per call.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // Any view whose type differs from its cast throws ClassCastException here.
    return new DialogMissionStartBinding((LinearLayout) rootView, (TextView) views[0],
        (TextView) views[1], (TextView) views[2], (TextView) views[3], (TextView) views[4],
        (LinearLayout) views[5], (TextView) views[6]);
  }
}
