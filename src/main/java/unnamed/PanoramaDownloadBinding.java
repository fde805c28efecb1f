/*
 * Finds the thirteen required children of the dialog_panorama_download layout and keeps them with
 * the root in final fields. They cover the close, download and share controls, the panorama image,
 * the progress area and the title. inflate builds the layout and hands it to bind, which checks
 * each id in turn. bind either builds the binding or throws, naming the first view it could not
 * find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/** View binding for R.layout.dialog_panorama_download, the panorama download and stitch dialog. */
public final class PanoramaDownloadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final LinearLayout downloadButton;
  @NonNull
  public final ImageView panoramaImage;
  @NonNull
  public final ImageView shareButton;
  @NonNull
  public final TextView panoramaImageFlip;
  @NonNull
  public final TextView contentText;
  @NonNull
  public final ProgressBar downloadProgressBar;
  @NonNull
  public final TextView progressText;
  @NonNull
  public final LinearLayout progressContent;
  @NonNull
  public final TextView downloadText;
  @NonNull
  public final LinearLayout panoramaCompositeContent;
  @NonNull
  public final LinearLayout panoramaImageContent;
  @NonNull
  public final TextView title;
  public PanoramaDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton,
      @NonNull LinearLayout downloadButton,
      @NonNull ImageView panoramaImage,
      @NonNull ImageView shareButton,
      @NonNull TextView panoramaImageFlip,
      @NonNull TextView contentText,
      @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView progressText,
      @NonNull LinearLayout progressContent,
      @NonNull TextView downloadText,
      @NonNull LinearLayout panoramaCompositeContent,
      @NonNull LinearLayout panoramaImageContent,
      @NonNull TextView title) {
    this.root = rootView;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.panoramaImage = panoramaImage;
    this.shareButton = shareButton;
    this.panoramaImageFlip = panoramaImageFlip;
    this.contentText = contentText;
    this.downloadProgressBar = downloadProgressBar;
    this.progressText = progressText;
    this.progressContent = progressContent;
    this.downloadText = downloadText;
    this.panoramaCompositeContent = panoramaCompositeContent;
    this.panoramaImageContent = panoramaImageContent;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PanoramaDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; with attachToParent true the view is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_panorama_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanoramaDownloadBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that failed and the message below
    // names that view.
    int id;
    // Each null lookup breaks out of this labeled block to the throw below; reaching the return
    // means all thirteen views were found.
    missingId: {
      // The XML id here is close while the field is closeButton; other ids differ from their
      // fields the same way, such as panorama_flip, content_tv, progress_tv, download_tv and
      // dialog_title.
      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.panorama_image;
      ImageView panoramaImage = ViewBindings.findChildViewById(rootView, id);
      if (panoramaImage == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.panorama_flip;
      TextView panoramaImageFlip = ViewBindings.findChildViewById(rootView, id);
      if (panoramaImageFlip == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      // findChildViewById's generic result is cast at this assignment, so download_progress_bar
      // must be a ProgressBar, or ClassCastException is thrown here.
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_content;
      LinearLayout progressContent = ViewBindings.findChildViewById(rootView, id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.download_tv;
      TextView downloadText = ViewBindings.findChildViewById(rootView, id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.panorama_composite_content;
      LinearLayout panoramaCompositeContent = ViewBindings.findChildViewById(rootView, id);
      if (panoramaCompositeContent == null) {
        break missingId;
      }

      id = R.id.panorama_image_content;
      LinearLayout panoramaImageContent = ViewBindings.findChildViewById(rootView, id);
      if (panoramaImageContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only with every view non-null; the root must be a LinearLayout, or this cast
      // throws.
      return new PanoramaDownloadBinding((LinearLayout) rootView, closeButton, downloadButton, panoramaImage, shareButton, panoramaImageFlip, contentText, downloadProgressBar, progressText, progressContent, downloadText, panoramaCompositeContent, panoramaImageContent, title);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and it
    // throws NotFoundException if the id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
