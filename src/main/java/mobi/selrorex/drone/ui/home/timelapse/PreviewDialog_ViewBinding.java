/*
 * Wires PreviewDialog's views for ButterKnife.bind, which finds this class by the target's class
 * name plus _ViewBinding. The constructor fills both image fields from the source view and routes
 * debounced play-button clicks to target.onClick; unbind reverses this and throws
 * IllegalStateException on a second call.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class PreviewDialog_ViewBinding implements Unbinder {
  private PreviewDialog target;

  private View playVideoView;

  public PreviewDialog_ViewBinding(final PreviewDialog target, View source) {
    this.target = target;

    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayLayout'", ImageView.class);
    View view;
    // The description string only appears in the IllegalStateException thrown when the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.play_video, "field 'mPlayVideo' and method 'onClick'");
    target.mPlayVideo = Utils.castView(view, R.id.play_video, "field 'mPlayVideo'", ImageView.class);
    playVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayLayout = null;
    target.mPlayVideo = null;

    playVideoView.setOnClickListener(null);
    playVideoView = null;
  }
}
