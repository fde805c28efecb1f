/*
 * Connects the dialog to its inflated layout: the constructor fills mMediaDownloadProgress and
 * routes clicks on the close button to the dialog's onClick through a debouncing listener, and
 * unbind clears both.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class RainbowMediaMultipleDownloadDialog_ViewBinding implements Unbinder {
  private RainbowMediaMultipleDownloadDialog target;

  private View closeBtnView;

  @UiThread
  public RainbowMediaMultipleDownloadDialog_ViewBinding(RainbowMediaMultipleDownloadDialog target,
      View source) {
    this.target = target;

    View view;
    target.mMediaDownloadProgress = Utils.findRequiredViewAsType(source, R.id.media_download_progress, "field 'mMediaDownloadProgress'", TextView.class);
    view = Utils.findRequiredView(source, dji.midware.R.id.close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RainbowMediaMultipleDownloadDialog target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMediaDownloadProgress = null;

    // Removing the listener keeps the button from calling into a released dialog.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
