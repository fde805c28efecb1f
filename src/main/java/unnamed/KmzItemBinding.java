/*
 * Finds the two required text views of the kmz_item layout and keeps them with the root in final
 * fields; inflate builds the layout and hands it to bind, which throws on a missing view.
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

/** Typed references to the children of the kmz_item layout (one KMZ file's row: number and creation time). */
public final class KmzItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout itemLayout;

  public final TextView tvTitle;

  public final TextView tvCreateTime;

  private KmzItemBinding(LinearLayout rootView, TextView tvTitle, TextView tvCreateTime) {
    this.rootView = rootView;
    // itemLayout is the root LinearLayout itself, not a separate child, so both fields name the
    // same view.
    this.itemLayout = rootView;
    this.tvTitle = tvTitle;
    this.tvCreateTime = tvCreateTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KmzItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; when attachToParent is true the view is added
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.kmz_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KmzItemBinding bind(View rootView) {
    int[] ids = {R.id.tv_title, R.id.tv_create_time};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // Index 0 is tv_title and index 1 is tv_create_time, matching the id array.
    return new KmzItemBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1]);
  }
}
