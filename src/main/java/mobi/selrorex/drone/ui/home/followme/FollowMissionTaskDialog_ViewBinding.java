/*
 * Binds the follow-mission task dialog's summary text views and its start, close and cancel
 * controls, on top of the bindings made by ConfirmBaseDialog_ViewBinding. The superclass binds
 * first in the constructor and unbinds last, so the base dialog's views are bound before these and
 * cleared after them. All three clicks go to the dialog's onClick through debouncing listeners.
 */
package mobi.selrorex.drone.ui.home.followme;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog_ViewBinding;

public final class FollowMissionTaskDialog_ViewBinding extends ConfirmBaseDialog_ViewBinding {
  private FollowMissionTaskDialog target;

  private View view7f0803b5;

  private View view7f0800ed;

  private View view7f0800ce;

  public FollowMissionTaskDialog_ViewBinding(FollowMissionTaskDialog target) {
    this(target, target);
  }

  public FollowMissionTaskDialog_ViewBinding(final FollowMissionTaskDialog target, View source) {
    super(target, source);
    // This class keeps its own target reference, separate from the superclass's, so it can clear
    // its own fields.
    this.target = target;

    View view;
    target.mWarnTextVew = Utils.findRequiredViewAsType(source, R.id.task_warn_text, "field 'mWarnTextVew'", TextView.class);
    target.mAltitudeView = Utils.findRequiredViewAsType(source, R.id.task_altitude, "field 'mAltitudeView'", TextView.class);
    target.mHeadingView = Utils.findRequiredViewAsType(source, R.id.task_heading, "field 'mHeadingView'", TextView.class);
    target.mDestHeightView = Utils.findRequiredViewAsType(source, R.id.task_dest_height, "field 'mDestHeightView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onClick'");
    // The start button is stored as a plain View, so no cast is needed.
    target.mStartButton = view;
    view7f0803b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view7f0800ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowMissionTaskDialog target = this.target;
    // A repeated unbind fails here, before the superclass is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWarnTextVew = null;
    target.mAltitudeView = null;
    target.mHeadingView = null;
    target.mDestHeightView = null;
    target.mStartButton = null;

    view7f0803b5.setOnClickListener(null);
    view7f0803b5 = null;
    view7f0800ed.setOnClickListener(null);
    view7f0800ed = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;

    // This is called last, so the superclass clears its own bindings only after this class has
    // removed its listeners.
    super.unbind();
  }
}
