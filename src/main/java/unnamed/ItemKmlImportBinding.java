/*
 * Holds typed references to one item_kml_import row: its LinearLayout root and four children found
 * by id. inflate builds the row detached, adds it to the parent only when asked, and hands it to
 * bind, which throws on the first missing child before anything is constructed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the item_kml_import layout (one imported file or route in the KML lists). */
public final class ItemKmlImportBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout itemLayout;

  public final ImageView iconImage;

  public final TextView nameText;

  public final TextView descText;

  public final ProgressBar progressBar;

  public ItemKmlImportBinding(LinearLayout rootView, ImageView iconImage, TextView nameText,
      TextView descText, ProgressBar progressBar) {
    this.rootView = rootView;
    // itemLayout is not looked up separately; it aliases the root, so both fields name the same
    // view.
    this.itemLayout = rootView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.descText = descText;
    this.progressBar = progressBar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemKmlImportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.item_kml_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemKmlImportBinding bind(View rootView) {
    // Positions 0 to 3 here must match the casts in the constructor call below: icon, name,
    // description and progress bar.
    int[] ids = {cn.rainbow.drone.R.id.icon_image, cn.rainbow.drone.R.id.name_text,
        cn.rainbow.drone.R.id.desc_text, cn.rainbow.drone.R.id.progress_bar};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ItemKmlImportBinding((LinearLayout) rootView, (ImageView) views[0],
        (TextView) views[1], (TextView) views[2], (ProgressBar) views[3]);
  }
}
