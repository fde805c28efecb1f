/*
 * Connects WizardVideoDialog's annotated fields and its click handler to views in the inflated
 * dialog layout. The constructor looks up each view by id and throws, naming the field, if one is
 * missing. unbind clears those fields and the click listener.
 */
package mobi.selrorex.drone.ui.home.wizard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class WizardVideoDialog_ViewBinding implements Unbinder {
  private WizardVideoDialog target;

  private View playVideoView;

  public WizardVideoDialog_ViewBinding(WizardVideoDialog target, View source) {
    this.target = target;

    target.mPlayLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'mPlayLayout'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_video, "field 'mPlayVideo' and method 'onClick'");
    target.mPlayVideo = Utils.castView(view, R.id.play_video, "field 'mPlayVideo'", ImageView.class);
    playVideoView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the play image calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WizardVideoDialog target = this.target;
    // Since target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayLayout = null;
    target.mPlayVideo = null;

    playVideoView.setOnClickListener(null);
    playVideoView = null;
  }
}
