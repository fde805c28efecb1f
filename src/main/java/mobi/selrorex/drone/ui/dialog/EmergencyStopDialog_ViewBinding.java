/*
 * Connects an EmergencyStopDialog to its inflated view. It looks up the checkbox into the dialog's
 * checkBox field and sends clicks on the close and continue views to the dialog's onClick through
 * ButterKnife's debouncing listener. unbind undoes this one time only: it clears the field and
 * both listeners, and a second call throws.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public final class EmergencyStopDialog_ViewBinding implements Unbinder {
  private EmergencyStopDialog target;

  private View viewContinue;

  private View viewClose;

  @UiThread
  public EmergencyStopDialog_ViewBinding(EmergencyStopDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the layout lacks the id, so a layout missing one
    // of these views breaks when the dialog is bound, not when it is clicked.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.emergency_checkbox, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.emergency_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both buttons share the single onClick handler, which must tell them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.emergency_continue, "method 'onClick'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyStopDialog target = this.target;
    // The target is cleared before anything else, so this check is what turns a repeated unbind
    // into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
