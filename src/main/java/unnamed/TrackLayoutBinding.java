/*
 * Wraps an already inflated track layout: bind only casts the given view to RelativeLayout and
 * keeps it as the root, with no child lookups, so a root of any other type throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for R.layout.track_layout. */
public final class TrackLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public TrackLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackLayoutBinding bind(@NonNull View rootView) {
    return new TrackLayoutBinding((RelativeLayout) rootView);
  }
}
