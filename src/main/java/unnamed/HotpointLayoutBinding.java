/*
 * Wraps an already inflated RelativeLayout as a ViewBinding. The layout has no child views to look
 * up, so binding is only a cast of the given root.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for R.layout.hotpoint_layout. */
public final class HotpointLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public HotpointLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotpointLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a RelativeLayout.
    return new HotpointLayoutBinding((RelativeLayout) rootView);
  }
}
