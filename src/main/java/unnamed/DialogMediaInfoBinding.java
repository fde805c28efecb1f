/*
 * Holds typed references to the views of the media-info dialog layout, so callers do not repeat
 * findViewById lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by id in a fixed order and builds the binding only when every lookup succeeds.
 * The first missing id stops the lookups, and bind reports that id by its resource name in a
 * NullPointerException. rootView and rootLayout always refer to the same RelativeLayout, the root
 * of the layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

/**
 * View Binding implementation class for {@code dialog_media_info.xml}.
 */
public final class DialogMediaInfoBinding implements ViewBinding {
  /**
   * Root view of this view binding.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root view itself instead of looking up a
   * child. The layout root must therefore be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * "@+id/media_preview_close"
   */
  @NonNull
  public final LinearLayout mediaPreviewClose;

  /**
   * "@+id/media_preview_delete"
   */
  @NonNull
  public final ImageView mediaPreviewDelete;

  /**
   * "@+id/media_preview_download"
   */
  @NonNull
  public final ImageView mediaPreviewDownload;

  /**
   * "@+id/media_preview_download_progress"
   */
  @NonNull
  public final TextView mediaPreviewDownloadProgress;

  /**
   * "@+id/media_preview_title"
   */
  @NonNull
  public final TextView mediaPreviewTitle;

  /**
   * "@+id/media_preview_view"
   */
  @NonNull
  public final RelativeLayout mediaPreviewView;

  /**
   * "@+id/photo_switcher"
   */
  @NonNull
  public final ImageSwitcher photoSwitcher;

  /**
   * "@+id/video_play_progress_seekbar"
   */
  @NonNull
  public final AppCompatSeekBar videoPlayProgressSeekbar;

  /**
   * "@+id/video_play_status"
   */
  @NonNull
  public final TextView videoPlayStatus;

  /**
   * "@+id/video_play_time"
   */
  @NonNull
  public final TextView videoPlayTime;

  /**
   * "@+id/video_preview"
   */
  @NonNull
  public final SurfaceView videoPreview;

  /**
   * "@+id/video_preview_info"
   */
  @NonNull
  public final LinearLayout videoPreviewInfo;

  /**
   * "@+id/video_preview_logo"
   */
  @NonNull
  public final TextView videoPreviewLogo;

  /**
   * "@+id/video_preview_operation"
   */
  @NonNull
  public final LinearLayout videoPreviewOperation;

  /**
   * "@+id/video_preview_play"
   */
  @NonNull
  public final ImageView videoPreviewPlay;

  /**
   * "@+id/video_total_time"
   */
  @NonNull
  public final TextView videoTotalTime;

  /**
   * Takes views that have already been looked up. bind is the caller that guarantees none is null;
   * the constructor does no checking of its own.
   */
  public DialogMediaInfoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
      @NonNull LinearLayout mediaPreviewClose, @NonNull ImageView mediaPreviewDelete,
      @NonNull ImageView mediaPreviewDownload, @NonNull TextView mediaPreviewDownloadProgress,
      @NonNull TextView mediaPreviewTitle, @NonNull RelativeLayout mediaPreviewView,
      @NonNull ImageSwitcher photoSwitcher, @NonNull AppCompatSeekBar videoPlayProgressSeekbar,
      @NonNull TextView videoPlayStatus, @NonNull TextView videoPlayTime,
      @NonNull SurfaceView videoPreview, @NonNull LinearLayout videoPreviewInfo,
      @NonNull TextView videoPreviewLogo, @NonNull LinearLayout videoPreviewOperation,
      @NonNull ImageView videoPreviewPlay, @NonNull TextView videoTotalTime) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.mediaPreviewClose = mediaPreviewClose;
    this.mediaPreviewDelete = mediaPreviewDelete;
    this.mediaPreviewDownload = mediaPreviewDownload;
    this.mediaPreviewDownloadProgress = mediaPreviewDownloadProgress;
    this.mediaPreviewTitle = mediaPreviewTitle;
    this.mediaPreviewView = mediaPreviewView;
    this.photoSwitcher = photoSwitcher;
    this.videoPlayProgressSeekbar = videoPlayProgressSeekbar;
    this.videoPlayStatus = videoPlayStatus;
    this.videoPlayTime = videoPlayTime;
    this.videoPreview = videoPreview;
    this.videoPreviewInfo = videoPreviewInfo;
    this.videoPreviewLogo = videoPreviewLogo;
    this.videoPreviewOperation = videoPreviewOperation;
    this.videoPreviewPlay = videoPreviewPlay;
    this.videoTotalTime = videoTotalTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards. The layout params still
    // come from parent when it is non-null, while attaching is decided here. Passing
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_media_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any of the required ids, so a returned binding
    // always has every field set.
    return bind(root);
  }

  @NonNull
  public static DialogMediaInfoBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that, after a break, it still names the view that was
    // missing.
    int id;
    // Labeled block. Each failed lookup breaks out to the error path after the block, so the
    // return inside is reached only when no check fails.
    missingId: {
      // This cast throws ClassCastException before any child lookup if the inflated root is not a
      // RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.media_preview_close;
      // findChildViewById searches the direct children of rootView. Its generic result is cast to
      // the declared type on assignment, so a view with the right id but the wrong class throws
      // ClassCastException instead of returning null.
      LinearLayout mediaPreviewClose = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewClose == null) {
        break missingId;
      }

      id = R.id.media_preview_delete;
      ImageView mediaPreviewDelete = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewDelete == null) {
        break missingId;
      }

      id = R.id.media_preview_download;
      ImageView mediaPreviewDownload = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewDownload == null) {
        break missingId;
      }

      id = R.id.media_preview_download_progress;
      TextView mediaPreviewDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewDownloadProgress == null) {
        break missingId;
      }

      id = R.id.media_preview_title;
      TextView mediaPreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewTitle == null) {
        break missingId;
      }

      id = R.id.media_preview_view;
      RelativeLayout mediaPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewView == null) {
        break missingId;
      }

      id = R.id.photo_switcher;
      ImageSwitcher photoSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (photoSwitcher == null) {
        break missingId;
      }

      id = R.id.video_play_progress_seekbar;
      AppCompatSeekBar videoPlayProgressSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayProgressSeekbar == null) {
        break missingId;
      }

      id = R.id.video_play_status;
      TextView videoPlayStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayStatus == null) {
        break missingId;
      }

      id = R.id.video_play_time;
      TextView videoPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayTime == null) {
        break missingId;
      }

      id = R.id.video_preview;
      SurfaceView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      id = R.id.video_preview_info;
      LinearLayout videoPreviewInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewInfo == null) {
        break missingId;
      }

      id = R.id.video_preview_logo;
      TextView videoPreviewLogo = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewLogo == null) {
        break missingId;
      }

      id = R.id.video_preview_operation;
      LinearLayout videoPreviewOperation = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewOperation == null) {
        break missingId;
      }

      id = R.id.video_preview_play;
      ImageView videoPreviewPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoPreviewPlay == null) {
        break missingId;
      }

      id = R.id.video_total_time;
      TextView videoTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalTime == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. rootView is cast again because the
      // constructor expects a RelativeLayout.
      return new DialogMediaInfoBinding((RelativeLayout) rootView, rootLayout, mediaPreviewClose,
          mediaPreviewDelete, mediaPreviewDownload, mediaPreviewDownloadProgress,
          mediaPreviewTitle, mediaPreviewView, photoSwitcher, videoPlayProgressSeekbar,
          videoPlayStatus, videoPlayTime, videoPreview, videoPreviewInfo, videoPreviewLogo,
          videoPreviewOperation, videoPreviewPlay, videoTotalTime);
    }
    // Turns the id left by the failed lookup into its full resource name, in the
    // package:type/entry form, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull promise of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
