/*
 * Connects a KmzGroupingAdapter.ViewHolder to its row layout. The constructor finds the row
 * container and the name and time views, and sends clicks on the container to the holder's
 * onButtonClick. unbind undoes this by clearing the fields and removing the click listener.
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

public class KmzGroupingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private KmzGroupingAdapter.ViewHolder target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View clickView;

  @UiThread
  public KmzGroupingAdapter$ViewHolder_ViewBinding(KmzGroupingAdapter.ViewHolder target,
      final View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linearlayout_kmz, "field 'mLinearLayout' and method 'onButtonClick'");
    target.mLinearLayout = Utils.castView(view, R.id.linearlayout_kmz, "field 'mLinearLayout'", LinearLayout.class);
    clickView = view;
    // The debouncing listener ignores extra clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls onButtonClick once.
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
    KmzGroupingAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mTextViewName = null;
    target.mTextViewTime = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
