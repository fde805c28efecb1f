/*
 * Binds the three child views of the wizard video dialog layout to typed fields. inflate builds
 * the tree and passes it to bind, which looks up each child by id and either builds the binding or
 * throws, naming the first view it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class DialogWizardVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView playLayout;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final TextView videoDesc;

  public DialogWizardVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView playLayout,
      @NonNull ImageView playVideo, @NonNull TextView videoDesc) {
    this.rootView = rootView;
    this.playLayout = playLayout;
    this.playVideo = playVideo;
    this.videoDesc = videoDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWizardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterward, so the returned view is the layout root; a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_wizard_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWizardVideoBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that breaking out of the labeled block reports the id that
    // failed; lookups run in the order play_layout, play_video, video_desc.
    int id;
    missingId: {
      id = R.id.play_layout;
      ImageView playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.play_video;
      ImageView playVideo = ViewBindings.findChildViewById(rootView, id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.video_desc;
      TextView videoDesc = ViewBindings.findChildViewById(rootView, id);
      if (videoDesc == null) {
        break missingId;
      }

      // The tree's root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogWizardVideoBinding((LinearLayout) rootView, playLayout, playVideo,
          videoDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
