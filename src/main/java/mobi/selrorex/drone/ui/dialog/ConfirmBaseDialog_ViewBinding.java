/*
 * Binds the two views of a ConfirmBaseDialog: the free-count text and its enclosing layout. With
 * no click handling, unbind only nulls these two fields. The one-argument constructor uses the
 * dialog itself as the lookup root, so the dialog's children must already be in place when it
 * runs.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/**
 * Package:mobi.selrorex.drone.ui.dialog
 */
public class ConfirmBaseDialog_ViewBinding implements Unbinder {
  private ConfirmBaseDialog target;

  public ConfirmBaseDialog_ViewBinding(ConfirmBaseDialog target) {
    this(target, target);
  }

  public ConfirmBaseDialog_ViewBinding(ConfirmBaseDialog target, View source) {
    this.target = target;

    // The free_count view must be a TextView, or the cast fails at bind time.
    target.mFreeCount = Utils.findRequiredViewAsType(source, R.id.free_count, "field 'mFreeCount'", TextView.class);
    target.mFreeCountLayout = Utils.findRequiredView(source, R.id.free_count_layout, "field 'mFreeCountLayout'");
  }

  @Override
  public void unbind() {
    ConfirmBaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreeCount = null;
    target.mFreeCountLayout = null;
  }
}
