/*
 * Wraps the root of a follow_me_layout view without looking up any children. bind only casts the
 * given view to RelativeLayout, so any other root type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for R.layout.follow_me_layout. */
public final class FollowMeLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public FollowMeLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowMeLayoutBinding bind(@NonNull View rootView) {
    return new FollowMeLayoutBinding((RelativeLayout) rootView);
  }
}
