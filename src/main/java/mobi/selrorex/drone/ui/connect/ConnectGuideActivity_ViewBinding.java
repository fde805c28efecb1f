/*
 * Binds the connection guide screen's video, text, progress bar, title and button views into
 * ConnectGuideActivity, and routes three clickable views to its onClick. The constructor resolves
 * every id under the supplied root and keeps the clickable views, so that unbind can detach their
 * listeners after nulling the activity's fields.
 */
package mobi.selrorex.drone.ui.connect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/**
 * Package:mobi.selrorex.drone.ui.connect
 */

public final class ConnectGuideActivity_ViewBinding implements Unbinder {
  private ConnectGuideActivity target;

  private View nextButtonView;
  private View topBackView;
  private View topExitView;

  public ConnectGuideActivity_ViewBinding(ConnectGuideActivity target) {
    // Looks views up from the decor view, so setContentView must have run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectGuideActivity_ViewBinding(final ConnectGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.guide_video, "field 'mVideoView'", VideoView.class);
    target.mGuideContext = Utils.findRequiredViewAsType(source, R.id.guide_context, "field 'mGuideContext'", TextView.class);
    // The cast requires the layout to use GuideProgressView itself, or a subclass of it, under
    // guide_progress.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.guide_progress, "field 'mProgressView'", GuideProgressView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.connect_guide_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'onClick'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The mask is kept as a plain View because only its base View methods are needed by the
    // binding.
    target.mMaskView = Utils.findRequiredView(source, R.id.video_view_mask, "field 'mMaskView'");
    // top_back and top_exit are bound for clicks only; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onClick'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_exit, "method 'onClick'");
    topExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching already-nulled fields.
    this.target = null;

    target.mVideoView = null;
    target.mGuideContext = null;
    target.mProgressView = null;
    target.mTitle = null;
    target.mNextButton = null;
    target.mMaskView = null;

    // Detaching the listeners releases the activity reference that each anonymous listener holds.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    topExitView.setOnClickListener(null);
    topExitView = null;
  }
}
