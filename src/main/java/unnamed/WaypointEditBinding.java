/*
 * Gives typed access to the camera point edit panel: inflate builds waypoint_edit, and bind finds
 * fourteen required children by id, throwing on the first missing one. The constructor then casts
 * each array slot to its field by position. The panel holds previous, next and delete controls and
 * a name. It also has a distance seek bar with repeating subtract and add buttons, latitude and
 * longitude texts, and four repeating direction buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/** Typed references to the children of the waypoint_edit layout (the camera point edit panel). */
public final class WaypointEditBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View previousButton;

  public final TextView nameText;

  public final View nextButton;

  public final ImageButton deleteButton;

  public final RepeatButton subtractButton;

  public final AppCompatSeekBar distanceSeekBar;

  public final RepeatButton addButton;

  public final TextView distanceText;

  public final TextView latitudeText;

  public final TextView longitudeText;

  public final RepeatButton rcLeftButton;

  public final RepeatButton rcUpButton;

  public final RepeatButton rcDownButton;

  public final RepeatButton rcRightButton;

  /**
   * Public, so a caller passing its own array must give fourteen views in bind's id order, e.g.
   * views[5] must be an AppCompatSeekBar. A shorter array throws ArrayIndexOutOfBoundsException,
   * and a wrong type throws ClassCastException.
   */
  public WaypointEditBinding(LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    // previous and next are kept as plain View with no cast, so the layout may use any view type
    // for them.
    this.previousButton = views[0];
    this.nameText = (TextView) views[1];
    this.nextButton = views[2];
    this.deleteButton = (ImageButton) views[3];
    this.subtractButton = (RepeatButton) views[4];
    this.distanceSeekBar = (AppCompatSeekBar) views[5];
    this.addButton = (RepeatButton) views[6];
    this.distanceText = (TextView) views[7];
    this.latitudeText = (TextView) views[8];
    this.longitudeText = (TextView) views[9];
    this.rcLeftButton = (RepeatButton) views[10];
    this.rcUpButton = (RepeatButton) views[11];
    this.rcDownButton = (RepeatButton) views[12];
    this.rcRightButton = (RepeatButton) views[13];
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WaypointEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; it must be non-null when attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.waypoint_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WaypointEditBinding bind(View rootView) {
    int[] ids = {cn.rainbow.drone.R.id.previous, cn.rainbow.drone.R.id.name_text,
        cn.rainbow.drone.R.id.next, cn.rainbow.drone.R.id.delete, cn.rainbow.drone.R.id.subtract,
        cn.rainbow.drone.R.id.distance_seek_bar, cn.rainbow.drone.R.id.add,
        cn.rainbow.drone.R.id.distance_text, cn.rainbow.drone.R.id.camera_latitude,
        cn.rainbow.drone.R.id.camera_longitude, cn.rainbow.drone.R.id.camera_rc_left,
        cn.rainbow.drone.R.id.camera_rc_up, cn.rainbow.drone.R.id.camera_rc_down,
        cn.rainbow.drone.R.id.camera_rc_right};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // A missing id aborts the whole bind, so every one of the fourteen views is required.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new WaypointEditBinding((LinearLayout) rootView, views);
  }
}
