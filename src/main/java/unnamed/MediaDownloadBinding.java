/*
 * Finds the close button and the progress text of the dialog_media_multiple_download layout and
 * keeps them with the root; inflate builds the layout and passes it to bind, which throws if
 * either child is absent.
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

/**
 * View binding for the dialog_media_multiple_download layout. The root is a LinearLayout.
 */
public final class MediaDownloadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView progressText;

  private MediaDownloadBinding(@NonNull LinearLayout rootView, @NonNull View closeButton,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only gives layout parameters; attaching by hand
    // below needs a non-null parent.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.dialog_media_multiple_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDownloadBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so when a lookup fails the exception below names that
    // view.
    int id = cn.rainbow.drone.R.id.close_btn;
    View closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton != null) {
      id = cn.rainbow.drone.R.id.media_download_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText != null) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new MediaDownloadBinding((LinearLayout) rootView, closeButton, progressText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
