/*
 * Gives typed access to the fold_header layout's arrow and title views. inflate creates the layout
 * and passes its root to bind. bind looks up both children by id, throws NullPointerException
 * naming the first missing id, and casts the results into the public constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the fold_header layout (a mission type's group header). */
public final class FoldHeaderBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView arrow;

  public final TextView title;

  public FoldHeaderBinding(LinearLayout rootView, ImageView arrow, TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FoldHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(cn.rainbow.drone.R.layout.fold_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FoldHeaderBinding bind(View rootView) {
    // ids and views share indexes, so this order must match the casts below: index 0 is the arrow,
    // index 1 the title.
    int[] ids = {cn.rainbow.drone.R.id.arrow, cn.rainbow.drone.R.id.title};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root must be a LinearLayout, the first view an ImageView and the second a TextView; any
    // other type throws ClassCastException.
    return new FoldHeaderBinding((LinearLayout) rootView, (ImageView) views[0], (TextView) views[1]);
  }
}
