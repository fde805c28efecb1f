/*
 * Wraps the dialog_panorama_help layout in a view binding that holds direct references to its root
 * LinearLayout, an ImageButton, a LinearLayout container and five TextViews. inflate builds the
 * view tree and hands it to bind. bind looks up each child by ID once, and either returns a fully
 * populated binding or throws naming the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class DialogPanoramaHelpBinding implements ViewBinding {
  @NonNull
 public final LinearLayout root;

  @NonNull
 public final ImageButton closeButton;

  @NonNull
 public final LinearLayout closeContainer;

  @NonNull
 public final TextView util1;

  @NonNull
 public final TextView util2;

  @NonNull
 public final TextView util3;

  @NonNull
 public final TextView util4;

  @NonNull
 public final TextView util5;

  /**
   * Only stores the references. Callers normally reach it through bind, which passes it only views
   * it actually found.
   */
  public DialogPanoramaHelpBinding(
      @NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton,
      @NonNull LinearLayout closeContainer,
      @NonNull TextView util1,
      @NonNull TextView util2,
      @NonNull TextView util3,
      @NonNull TextView util4,
      @NonNull TextView util5) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.closeContainer = closeContainer;
    this.util1 = util1;
    this.util2 = util2;
    this.util3 = util3;
    this.util4 = util4;
    this.util5 = util5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPanoramaHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand. Inflating with true would return
    // the parent instead of the layout's own root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_panorama_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPanoramaHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the view that was
    // missing. When several views are absent, the order of lookups decides which ID is reported.
    missingId: {
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The ImageButton above comes from the close ID, while this LinearLayout comes from
      // close_button.
      id = R.id.close_button;
      LinearLayout closeContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeContainer == null) {
        break missingId;
      }

      id = R.id.util_1;
      TextView util1 = ViewBindings.findChildViewById(rootView, id);
      if (util1 == null) {
        break missingId;
      }

      id = R.id.util_2;
      TextView util2 = ViewBindings.findChildViewById(rootView, id);
      if (util2 == null) {
        break missingId;
      }

      id = R.id.util_3;
      TextView util3 = ViewBindings.findChildViewById(rootView, id);
      if (util3 == null) {
        break missingId;
      }

      id = R.id.util_4;
      TextView util4 = ViewBindings.findChildViewById(rootView, id);
      if (util4 == null) {
        break missingId;
      }

      id = R.id.util_5;
      TextView util5 = ViewBindings.findChildViewById(rootView, id);
      if (util5 == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPanoramaHelpBinding((LinearLayout) rootView, closeButton, closeContainer,
          util1, util2, util3, util4, util5);
    }
    // Turns the numeric ID into its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
