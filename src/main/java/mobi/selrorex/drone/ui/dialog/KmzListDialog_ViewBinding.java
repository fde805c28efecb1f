/*
 * Binds a KmzListDialog to its inflated view. It fills the dialog's RecyclerView, name,
 * empty-hint, tip and button fields by id, and attaches a debouncing click listener to the tip,
 * close, confirm and image-close views, each forwarding to the dialog's OnClick. It keeps a
 * reference to each listened view so unbind can detach it. unbind nulls all six fields and
 * listeners and may run only once.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class KmzListDialog_ViewBinding implements Unbinder {
  private KmzListDialog target;

  private View viewTextTip;

  private View viewLayoutClose;

  private View viewLayoutOk;

  private View viewImageClose;

  @UiThread
  public KmzListDialog_ViewBinding(final KmzListDialog target, View source) {
    this.target = target;

    View view;
    // These three views are field-only, so a typed lookup is enough and no listener reference is
    // kept.
    target.mKmzRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_kmz_list, "field 'mKmzRecyclerview'", RecyclerView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.textview_kmz_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewNull = Utils.findRequiredViewAsType(source, R.id.textview_kmz_null, "field 'mTextViewNull'", TextView.class);
    // The tip view is both a field and a click source, so one lookup is cast into the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.textview_kmz_tip, "field 'mTextViewTap' and method 'OnClick'");
    target.mTextViewTap = Utils.castView(view, R.id.textview_kmz_tip, "field 'mTextViewTap'", TextView.class);
    viewTextTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The close and confirm layouts are likewise bound as fields and given listeners from the same
    // lookup.
    view = Utils.findRequiredView(source, R.id.linearlayout_kmz_close, "field 'mLinearLayoutClose' and method 'OnClick'");
    target.mLinearLayoutClose = Utils.castView(view, R.id.linearlayout_kmz_close, "field 'mLinearLayoutClose'", LinearLayout.class);
    viewLayoutClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_kmz_ok, "field 'mLinearLayoutOk' and method 'OnClick'");
    target.mLinearLayoutOk = Utils.castView(view, R.id.linearlayout_kmz_ok, "field 'mLinearLayoutOk'", LinearLayout.class);
    viewLayoutOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The image close button has no field; it exists here only to route its clicks.
    view = Utils.findRequiredView(source, R.id.image_button_kmz_close, "method 'OnClick'");
    viewImageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KmzListDialog target = this.target;
    // The target is nulled before cleanup, so a second call throws here rather than reaching the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six injected fields are cleared, including the two layouts that also had listeners.
    target.mKmzRecyclerview = null;
    target.mTextViewName = null;
    target.mTextViewNull = null;
    target.mTextViewTap = null;
    target.mLinearLayoutClose = null;
    target.mLinearLayoutOk = null;

    viewTextTip.setOnClickListener(null);
    viewTextTip = null;
    viewLayoutClose.setOnClickListener(null);
    viewLayoutClose = null;
    viewLayoutOk.setOnClickListener(null);
    viewLayoutOk = null;
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
  }
}
