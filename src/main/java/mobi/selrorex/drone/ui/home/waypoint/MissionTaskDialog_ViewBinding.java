/*
 * Binds a MissionTaskDialog's summary text views and its start, close and cancel buttons, after
 * the ConfirmBaseDialog binding has bound what that base class needs from the same source view.
 * All three buttons send their clicks, with the clicked view, to the dialog's single onClick
 * method. unbind clears this class's fields and listeners first, then calls the base unbind.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog_ViewBinding;

public final class MissionTaskDialog_ViewBinding extends ConfirmBaseDialog_ViewBinding {
  private MissionTaskDialog target;

  private View startButtonView;

  private View closeView;

  private View cancelButtonView;

  public MissionTaskDialog_ViewBinding(MissionTaskDialog target) {
    this(target, target);
  }

  public MissionTaskDialog_ViewBinding(final MissionTaskDialog target, View source) {
    // The base binding runs first, so its views are bound before this class's lookups; a missing
    // id in either one throws during construction.
    super(target, source);

    this.target = target;

    View view;
    target.mWarnTextVew = Utils.findRequiredViewAsType(source, R.id.task_warn_text, "field 'mWarnTextVew'", TextView.class);
    target.mWaypointCount = Utils.findRequiredViewAsType(source, R.id.task_waypoint_count, "field 'mWaypointCount'", TextView.class);
    target.mTaskDistance = Utils.findRequiredViewAsType(source, R.id.task_distance, "field 'mTaskDistance'", TextView.class);
    target.mTaskMaxDistance = Utils.findRequiredViewAsType(source, R.id.task_max_distance, "field 'mTaskMaxDistance'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.task_time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = view;
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, which gives onClick a way to tell the three buttons
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MissionTaskDialog target = this.target;
    // Throws if unbind is called twice, so the base unbind is reached only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWarnTextVew = null;
    target.mWaypointCount = null;
    target.mTaskDistance = null;
    target.mTaskMaxDistance = null;
    target.mTime = null;
    target.mStartButton = null;

    startButtonView.setOnClickListener(null);
    startButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    // Called last so the base class tears down after this subclass, the reverse of construction
    // order.
    super.unbind();
  }
}
