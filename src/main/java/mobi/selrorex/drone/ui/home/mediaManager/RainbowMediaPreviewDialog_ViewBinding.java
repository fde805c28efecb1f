/*
 * Connects RainbowMediaPreviewDialog to its layout. The constructor looks up each required child
 * of source by id, stores it in the dialog's fields, and sends clicks on the delete, download,
 * play and close views to the dialog's onClick. unbind reverses this by nulling the dialog's
 * fields and detaching the four click listeners, and it may run only once per binding. The four
 * private View fields keep the clicked views so unbind can reach them, including the close view,
 * which has no field on the dialog.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class RainbowMediaPreviewDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private RainbowMediaPreviewDialog target;

  private View viewMediaPreviewDownload;

  private View viewMediaPreviewDelete;

  private View viewMediaPreviewClose;

  private View viewVideoPreviewPlay;

  /**
   * Every lookup here is required. If an id is missing from source, or the view found is not of
   * the stated class, the library throws an IllegalStateException whose message includes the
   * quoted description. A layout change that drops any of these ids therefore fails here rather
   * than later with a null field.
   */
  @UiThread
  public RainbowMediaPreviewDialog_ViewBinding(RainbowMediaPreviewDialog target, View source) {
    this.target = target;

    View view;
    target.mMediaPreviewTitle = Utils.findRequiredViewAsType(source, R.id.media_preview_title, "field 'mMediaPreviewTitle'", TextView.class);
    target.mMediaPreviewDownloadProgress = Utils.findRequiredViewAsType(source, R.id.media_preview_download_progress, "field 'mMediaPreviewDownloadProgress'", TextView.class);
    target.mPhotoSwitcher = Utils.findRequiredViewAsType(source, R.id.photo_switcher, "field 'mPhotoSwitcher'", ImageSwitcher.class);
    // A view that both fills a field and receives clicks is found once as a plain View and then
    // cast. The same instance goes into the dialog's field and into the private field that unbind
    // later uses.
    view = Utils.findRequiredView(source, R.id.media_preview_delete, "field 'mMediaPreviewDelete' and method 'onClick'");
    target.mMediaPreviewDelete = Utils.castView(view, R.id.media_preview_delete, "field 'mMediaPreviewDelete'", ImageView.class);
    viewMediaPreviewDelete = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread handles its
    // next message, so a quick double tap delivers one onClick. The dialog tells the buttons apart
    // by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_preview_download, "field 'mMediaPreviewDownload' and method 'onClick'");
    target.mMediaPreviewDownload = Utils.castView(view, R.id.media_preview_download, "field 'mMediaPreviewDownload'", ImageView.class);
    viewMediaPreviewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoPreviewLogo = Utils.findRequiredViewAsType(source, R.id.video_preview_logo, "field 'mVideoPreviewLogo'", TextView.class);
    target.mVideoPreView = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoPreView'", SurfaceView.class);
    target.mVideoPreviewOperation = Utils.findRequiredViewAsType(source, R.id.video_preview_operation, "field 'mVideoPreviewOperation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_preview_play, "field 'mVideoPreviewPlay' and method 'onClick'");
    target.mVideoPreviewPlay = Utils.castView(view, R.id.video_preview_play, "field 'mVideoPreviewPlay'", ImageView.class);
    viewVideoPreviewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoPreviewInfo = Utils.findRequiredViewAsType(source, R.id.video_preview_info, "field 'mVideoPreviewInfo'", LinearLayout.class);
    target.mVideoPlayStatus = Utils.findRequiredViewAsType(source, R.id.video_play_status, "field 'mVideoPlayStatus'", TextView.class);
    target.mVideoPlayTime = Utils.findRequiredViewAsType(source, R.id.video_play_time, "field 'mVideoPlayTime'", TextView.class);
    target.mVideoTotalTime = Utils.findRequiredViewAsType(source, R.id.video_total_time, "field 'mVideoTotalTime'", TextView.class);
    target.mVideoPlayProgressSeekbar = Utils.findRequiredViewAsType(source, R.id.video_play_progress_seekbar, "field 'mVideoPlayProgressSeekbar'", AppCompatSeekBar.class);
    target.mMediaPreviewView = Utils.findRequiredViewAsType(source, R.id.media_preView_view, "field 'mMediaPreviewView'", RelativeLayout.class);
    // The close view is looked up only to attach a click handler. The dialog has no field for it,
    // so viewMediaPreviewClose is the only reference kept.
    view = Utils.findRequiredView(source, R.id.media_preview_close, "method 'onClick'");
    viewMediaPreviewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    RainbowMediaPreviewDialog target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaPreviewTitle = null;
    target.mMediaPreviewDownloadProgress = null;
    target.mPhotoSwitcher = null;
    target.mMediaPreviewDelete = null;
    target.mMediaPreviewDownload = null;
    target.mVideoPreviewLogo = null;
    target.mVideoPreView = null;
    target.mVideoPreviewOperation = null;
    target.mVideoPreviewPlay = null;
    target.mVideoPreviewInfo = null;
    target.mVideoPlayStatus = null;
    target.mVideoPlayTime = null;
    target.mVideoTotalTime = null;
    target.mVideoPlayProgressSeekbar = null;
    target.mMediaPreviewView = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the dialog reachable after unbinding.
    viewMediaPreviewDelete.setOnClickListener(null);
    viewMediaPreviewDelete = null;
    viewMediaPreviewDownload.setOnClickListener(null);
    viewMediaPreviewDownload = null;
    viewVideoPreviewPlay.setOnClickListener(null);
    viewVideoPreviewPlay = null;
    viewMediaPreviewClose.setOnClickListener(null);
    viewMediaPreviewClose = null;
  }
}
