/*
 * Connects a DroneErrorReportAdapter.ViewHolder to its row view. The constructor looks up the
 * error TextView by id and stores it in the holder, and unbind clears it so the holder stops
 * referencing the view.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class DroneErrorReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DroneErrorReportAdapter.ViewHolder target;

  @UiThread
  public DroneErrorReportAdapter$ViewHolder_ViewBinding(DroneErrorReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mFlyErrorText = Utils.findRequiredViewAsType(source, R.id.drone_err_text, "field 'mFlyErrorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DroneErrorReportAdapter.ViewHolder target = this.target;
    // unbind may run only once, because the first call sets target to null and a second call finds
    // it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlyErrorText = null;
  }
}
