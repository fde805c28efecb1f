/*
 * Binds the panorama start dialog's LinearLayout root to its warning, width and picture-count
 * texts and its start button. inflate builds the layout and passes it to bind. bind looks up the
 * four children in order and builds the binding only when all of them exist.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/** View binding for R.layout.dialog_panorama_mission_confirm, the panorama start dialog. */
public final class PanoramaStartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView warnText;

  @NonNull
  public final TextView widthText;

  @NonNull
  public final TextView pictureText;

  /**
   * Typed as plain View, so the start control may be any view class without a cast failing.
   */
  @NonNull
  public final View startButton;

  public PanoramaStartBinding(@NonNull LinearLayout rootView, @NonNull TextView warnText,
      @NonNull TextView widthText, @NonNull TextView pictureText, @NonNull View startButton) {
    this.root = rootView;
    this.warnText = warnText;
    this.widthText = widthText;
    this.pictureText = pictureText;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PanoramaStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root's layout attributes are resolved
    // against it. Attaching happens separately below, and only when asked.
    View root = inflater.inflate(R.layout.dialog_panorama_mission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanoramaStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.task_warn_text;
      TextView warnText = ViewBindings.findChildViewById(rootView, id);
      if (warnText == null) {
        break missingId;
      }

      id = R.id.task_width;
      TextView widthText = ViewBindings.findChildViewById(rootView, id);
      if (widthText == null) {
        break missingId;
      }

      id = R.id.task_picture_count;
      TextView pictureText = ViewBindings.findChildViewById(rootView, id);
      if (pictureText == null) {
        break missingId;
      }

      id = R.id.start_button;
      View startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The root cast expects the dialog layout's top element to be a LinearLayout; any other type
      // throws ClassCastException.
      return new PanoramaStartBinding((LinearLayout) rootView, warnText, widthText, pictureText,
          startButton);
    }
    // Reached only by a break. id then names the first of task_warn_text, task_width,
    // task_picture_count and start_button that was not found, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
