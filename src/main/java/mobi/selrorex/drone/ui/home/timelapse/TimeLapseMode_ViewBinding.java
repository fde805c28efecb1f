/*
 * Extends the WayPointMode binding for TimeLapseMode. The parent constructor binds the inherited
 * views first. Then the start-shoot, preview-video and tip buttons are each looked up and given a
 * debounced listener that calls the same target.onClick. unbind removes these three listeners
 * before handing over to the parent's unbind.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.waypoint.WayPointMode_ViewBinding;

public class TimeLapseMode_ViewBinding extends WayPointMode_ViewBinding {
  /**
   * Separate from the parent's own target field; it guards only this class's unbind.
   */
  private TimeLapseMode target;

  private View startPhotoShootView;
  private View previewVideoView;
  private View showTipLapseView;

  public TimeLapseMode_ViewBinding(final TimeLapseMode target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.start_photo_shoot, "method 'onClick'");
    startPhotoShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_video, "method 'onClick'");
    previewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_tip_lapse, "method 'onClick'");
    showTipLapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, before any listener is touched or the parent's unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    startPhotoShootView.setOnClickListener(null);
    startPhotoShootView = null;
    previewVideoView.setOnClickListener(null);
    previewVideoView = null;
    showTipLapseView.setOnClickListener(null);
    showTipLapseView = null;

    super.unbind();
  }
}
