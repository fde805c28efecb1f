/*
 * Gives typed access to five children of the hot_point layout. inflate creates the layout and
 * passes its root to bind. bind looks up each id in order, throws NullPointerException naming the
 * first missing one, and casts the found views by index into the public constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/** Typed references to the children of the hot_point layout (the orbit flight's start summary). */
public final class HotPointBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView taskWarnText;

  public final TextView taskDistance;

  public final TextView taskMaxDistance;

  public final TextView time;

  /**
   * startButton is typed LinearLayout, so the view with id start_button must be a LinearLayout or
   * the cast in bind fails.
   */
  public final LinearLayout startButton;

  public HotPointBinding(LinearLayout rootView, TextView taskWarnText, TextView taskDistance,
      TextView taskMaxDistance, TextView time, LinearLayout startButton) {
    this.rootView = rootView;
    this.taskWarnText = taskWarnText;
    this.taskDistance = taskDistance;
    this.taskMaxDistance = taskMaxDistance;
    this.time = time;
    this.startButton = startButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HotPointBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed so the root's XML layout params are resolved against it, while
    // attachToParent false puts off adding the root. With attachToParent true, a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.hot_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HotPointBinding bind(View rootView) {
    // The order of ids fixes the array indexes read below: 0 task_warn_text, 1 task_distance, 2
    // task_max_distance, 3 time, 4 start_button. Reordering one without the other swaps fields or
    // fails a cast.
    int[] ids = {R.id.task_warn_text, R.id.task_distance, R.id.task_max_distance, R.id.time,
        R.id.start_button};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root must be a LinearLayout, views 0 to 3 TextViews and view 4 a LinearLayout; any other
    // type throws ClassCastException.
    return new HotPointBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
        (TextView) views[2], (TextView) views[3], (LinearLayout) views[4]);
  }
}
