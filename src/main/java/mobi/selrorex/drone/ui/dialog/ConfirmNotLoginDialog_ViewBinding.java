/*
 * Connects the not-logged-in prompt's cancel and login buttons to ConfirmNotLoginDialog.onClick,
 * and detaches them again in unbind. It sets no fields on the dialog, so the dialog can tell the
 * two buttons apart only by the clicked view's id.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/** 未登录时提示
 * Package:mobi.selrorex.drone.ui.dialog
 */

public final class ConfirmNotLoginDialog_ViewBinding implements Unbinder {
  private ConfirmNotLoginDialog target;

  private View cancelButtonView;
  private View loginButtonView;

  public ConfirmNotLoginDialog_ViewBinding(final ConfirmNotLoginDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
    cancelButtonView = view;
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
    // Checks and clears the field directly; the binding is single-use, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners releases the dialog reference that the anonymous listeners captured.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
