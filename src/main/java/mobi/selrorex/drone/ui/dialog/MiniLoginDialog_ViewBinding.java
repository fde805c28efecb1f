/*
 * Wires a short login prompt's cancel and login buttons to MiniLoginDialog.onClick through
 * debounced listeners, and removes the listeners again in unbind. The binding keeps only the two
 * views that hold listeners; the dialog gets no bound fields.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/** 简短登录提示
 * Package:mobi.selrorex.drone.ui.dialog
 */

public final class MiniLoginDialog_ViewBinding implements Unbinder {
  private MiniLoginDialog target;

  private View cancelButtonView;
  private View loginButtonView;

  /**
   * The layout must define both cancel_button and login_button. Both are sent to target.onClick and
   * told apart by id.
   */
  public MiniLoginDialog_ViewBinding(final MiniLoginDialog target, View source) {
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
    // A null target means unbind already ran; it throws rather than returning silently, so a
    // double unbind surfaces at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the dialog reference the anonymous class holds, before the view
    // reference is forgotten.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
