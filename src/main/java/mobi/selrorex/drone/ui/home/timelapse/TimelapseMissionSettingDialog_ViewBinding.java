/*
 * Binds the clarity spinner on top of the parent dialog's bindings. The constructor lets the
 * superclass bind its views first, then looks up the spinner in source and assigns it. unbind
 * clears this field before the superclass clears its own.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.waypoint.MissionSettingDialog_ViewBinding;

public class TimelapseMissionSettingDialog_ViewBinding extends MissionSettingDialog_ViewBinding {
  private TimelapseMissionSettingDialog target;

  public TimelapseMissionSettingDialog_ViewBinding(TimelapseMissionSettingDialog target) {
    // The dialog itself serves as the view root for the lookup.
    this(target, target);
  }

  public TimelapseMissionSettingDialog_ViewBinding(TimelapseMissionSettingDialog target,
      View source) {
    super(target, source);

    this.target = target;

    target.mVidoeClaritySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_video_clarity, "field 'mVidoeClaritySpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    TimelapseMissionSettingDialog target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVidoeClaritySpinner = null;

    super.unbind();
  }
}
