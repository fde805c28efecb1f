/*
 * Connects the go-home screen's three buttons to SettingGoHomeActivity.onClick with debounced
 * click listeners. The binder stores no view into the activity. It keeps the buttons only so
 * unbind can detach their listeners, and a second unbind throws.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class SettingGoHomeActivity_ViewBinding implements Unbinder {
  private SettingGoHomeActivity target;

  private View view2131231857;

  private View view2131231420;

  private View view2131230819;

  public SettingGoHomeActivity_ViewBinding(SettingGoHomeActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingGoHomeActivity_ViewBinding(final SettingGoHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so all three buttons must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.update_home_point, "method 'onClick'");
    view2131231857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_home, "method 'onClick'");
    view2131231420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aircraft, "method 'onClick'");
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target marks the bindings cleared; there are no activity fields to reset here.
    target = null;


    view2131231857.setOnClickListener(null);
    view2131231857 = null;
    view2131231420.setOnClickListener(null);
    view2131231420 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
  }
}
