/*
 * Inflates the error_dialog layout or binds one already inflated, and looks up its close button
 * and list by id. Either inflate path ends in bind, which fails with an exception before any
 * binding exists if a child is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the error_dialog layout (the list of a mission's errors, with its close button). */
public final class ErrorDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView close;

  public final RecyclerView recyclerView;

  public ErrorDialogBinding(LinearLayout rootView, ImageView close, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.close = close;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ErrorDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; attachToParent true needs a
   * non-null parent, since the view is then added to it.
   */
  public static ErrorDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(cn.rainbow.drone.R.layout.error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ErrorDialogBinding bind(View rootView) {
    // The order here fixes the positions read below: views[0] is close and views[1] is the list.
    int[] ids = {cn.rainbow.drone.R.id.close, cn.rainbow.drone.R.id.recycler_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The message names the missing id's resource, for example the list's id when
        // recycler_view is absent.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root must itself be a LinearLayout, or this cast throws.
    return new ErrorDialogBinding((LinearLayout) rootView, (ImageView) views[0], (RecyclerView) views[1]);
  }
}
