/*
 * Holds typed references to the views of the media manager layout. inflate inflates
 * activity_media_manager_v5 without attaching, adds the root to parent only when asked, and passes
 * the root to bind. bind finds each required child by ID and either builds the binding or throws a
 * NullPointerException naming the first ID it could not find. mediaRoot is the root view itself
 * rather than a looked-up child.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dji.midware.R;

public final class MediaManagerBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; mediaRoot refers to this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final ProgressBar fetchProgress;

  @NonNull
  public final TextView mediaManagerTitle;

  @NonNull
  public final RelativeLayout mediaRoot;

  @NonNull
  public final ImageView multipleChooseDelete;

  @NonNull
  public final ImageView multipleChooseDownload;

  @NonNull
  public final ImageView multipleChooseEnter;

  @NonNull
  public final TextView multipleChooseOut;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final ImageView refreshFileList;

  @NonNull
  public final TextView mediaSynthesis;

  @NonNull
  public final CheckBox mediaWatermark;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public MediaManagerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout closeButton,
      @NonNull ProgressBar fetchProgress, @NonNull TextView mediaManagerTitle,
      @NonNull RelativeLayout mediaRoot, @NonNull ImageView multipleChooseDelete,
      @NonNull ImageView multipleChooseDownload, @NonNull ImageView multipleChooseEnter,
      @NonNull TextView multipleChooseOut, @NonNull RecyclerView mediaRecyclerView,
      @NonNull ImageView refreshFileList, @NonNull TextView mediaSynthesis,
      @NonNull CheckBox mediaWatermark, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fetchProgress = fetchProgress;
    this.mediaManagerTitle = mediaManagerTitle;
    this.mediaRoot = mediaRoot;
    this.multipleChooseDelete = multipleChooseDelete;
    this.multipleChooseDownload = multipleChooseDownload;
    this.multipleChooseEnter = multipleChooseEnter;
    this.multipleChooseOut = multipleChooseOut;
    this.mediaRecyclerView = mediaRecyclerView;
    this.refreshFileList = refreshFileList;
    this.mediaSynthesis = mediaSynthesis;
    this.mediaWatermark = mediaWatermark;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params on the XML root are not applied and nothing is
   * attached.
   */
  @NonNull
  public static MediaManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. The root is added
    // afterwards only when attachToParent is true, and parent must then be non-null because
    // addView is called on it.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.activity_media_manager_v5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaManagerBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so control falls
    // through to the throw with id still holding the ID that failed.
    missingId: {
      // This ID comes from the dji.midware R class, while every other ID here comes from
      // cn.rainbow.drone.R.
      id = R.id.close_btn;
      // findChildViewById searches below rootView, so the root itself can never match.
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.fetch_progress;
      ProgressBar fetchProgress = ViewBindings.findChildViewById(rootView, id);
      if (fetchProgress == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_manager_title;
      TextView mediaManagerTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaManagerTitle == null) {
        break missingId;
      }

      // The root doubles as mediaRoot. The cast requires the layout's root to be a RelativeLayout
      // and throws ClassCastException otherwise.
      RelativeLayout mediaRoot = (RelativeLayout) rootView;

      id = cn.rainbow.drone.R.id.media_multiple_choose_delete;
      ImageView multipleChooseDelete = ViewBindings.findChildViewById(rootView, id);
      if (multipleChooseDelete == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_multiple_choose_download;
      ImageView multipleChooseDownload = ViewBindings.findChildViewById(rootView, id);
      if (multipleChooseDownload == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_multiple_choose_enter;
      ImageView multipleChooseEnter = ViewBindings.findChildViewById(rootView, id);
      if (multipleChooseEnter == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_multiple_choose_out;
      TextView multipleChooseOut = ViewBindings.findChildViewById(rootView, id);
      if (multipleChooseOut == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_refresh_file_list;
      ImageView refreshFileList = ViewBindings.findChildViewById(rootView, id);
      if (refreshFileList == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_synthesis;
      TextView mediaSynthesis = ViewBindings.findChildViewById(rootView, id);
      if (mediaSynthesis == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.media_watermark;
      CheckBox mediaWatermark = ViewBindings.findChildViewById(rootView, id);
      if (mediaWatermark == null) {
        break missingId;
      }

      id = cn.rainbow.drone.R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new MediaManagerBinding((RelativeLayout) rootView, closeButton, fetchProgress,
          mediaManagerTitle, mediaRoot, multipleChooseDelete, multipleChooseDownload,
          multipleChooseEnter, multipleChooseOut, mediaRecyclerView, refreshFileList, mediaSynthesis,
          mediaWatermark, refreshLayout);
    }
    // getResourceName returns the full "package:type/entry" form, so the message reads e.g.
    // "Missing required view with ID: package:id/refresh_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
