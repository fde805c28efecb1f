/*
 * Wires the close and login buttons of UpdateRthDialog to its onClick through debounced listeners,
 * and unbind detaches them. Lookups are confined to the given source root, so the login_button id
 * can also appear in the other prompts' layouts without a clash.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/** 更新返航点
 * Package:mobi.selrorex.drone.ui.dialog
 */

public final class UpdateRthDialog_ViewBinding implements Unbinder {
  private UpdateRthDialog target;

  private View closeButtonView;
  private View loginButtonView;

  /**
   * Uses the close_button and login_button ids, so this dialog's layout must define both. Clicks go
   * to target.onClick.
   */
  public UpdateRthDialog_ViewBinding(final UpdateRthDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // One-shot guard: the first unbind nulls target, so any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the fields are nulled, so neither view keeps a path back to the
    // dialog.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
