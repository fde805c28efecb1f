/*
 * Holds typed references to the emergency stop dialog's checkbox and two buttons. bind resolves
 * all three ids before building the binding and throws on the first one it can't find. inflate
 * attaches the root to parent only when attachToParent is true.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the dialog_emergency_stop layout (the emergency stop confirmation). */
public final class DialogEmergencyStopBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final CheckBox checkBox;

  public final Button emergencyClose;

  public final Button emergencyContinue;

  public DialogEmergencyStopBinding(LinearLayout rootView, CheckBox checkBox, Button emergencyClose,
      Button emergencyContinue) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.emergencyClose = emergencyClose;
    this.emergencyContinue = emergencyContinue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogEmergencyStopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach; addView below does it when asked, so the root is added
    // at most once.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.dialog_emergency_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEmergencyStopBinding bind(View rootView) {
    // Array order fixes the casts below: index 0 is the checkbox, 1 the close button, 2 the
    // continue button.
    int[] ids = {cn.rainbow.drone.R.id.emergency_checkbox, cn.rainbow.drone.R.id.emergency_close,
        cn.rainbow.drone.R.id.emergency_continue};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The resource name in the message tells which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root must be a LinearLayout, or the cast throws.
    return new DialogEmergencyStopBinding((LinearLayout) rootView, (CheckBox) views[0], (Button) views[1],
        (Button) views[2]);
  }
}
