/*
 * Connects a KmzListAdapter.ViewHolder to its row layout. The constructor finds the container and
 * the name and time views, and sends container clicks to onButtonClick through a debouncing
 * listener. unbind clears those fields and removes the listener.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class KmzListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KmzListAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the listener from the exact view it was set on.
   */
  private View clickView;

  @UiThread
  public KmzListAdapter$ViewHolder_ViewBinding(KmzListAdapter.ViewHolder target,
      final View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.linearlayout_kmz, "field 'mLinearLayout' and method 'onButtonClick'");
    target.mLinearLayout = Utils.castView(view, R.id.linearlayout_kmz, "field 'mLinearLayout'", LinearLayout.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_kmz_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewTime = Utils.findRequiredViewAsType(source, R.id.textview_kmz_time, "field 'mTextViewTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KmzListAdapter.ViewHolder target = this.target;
    // unbind may run only once, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mTextViewName = null;
    target.mTextViewTime = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
