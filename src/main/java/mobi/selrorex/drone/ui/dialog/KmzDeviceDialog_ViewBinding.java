/*
 * Binds a KmzDeviceDialog to its inflated view. It stores the USB and mobile text views in the
 * dialog's fields and attaches a debouncing click listener to those two and to the three close and
 * confirm views, each calling the dialog's OnClick. It keeps a reference to every view that got a
 * listener so unbind can remove them. unbind also clears the two fields and may run only once.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class KmzDeviceDialog_ViewBinding implements Unbinder {
  private KmzDeviceDialog target;

  private View viewTextUsb;

  private View viewTextMobile;

  private View viewLayoutClose;

  private View viewLayoutOk;

  private View viewImageClose;

  @UiThread
  public KmzDeviceDialog_ViewBinding(final KmzDeviceDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both purposes: the found view is cast for the field and then reused to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.textview_usb, "field 'mTextViewUsb' and method 'OnClick'");
    target.mTextViewUsb = Utils.castView(view, R.id.textview_usb, "field 'mTextViewUsb'", TextView.class);
    viewTextUsb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_mobile, "field 'mTextViewMobile' and method 'OnClick'");
    target.mTextViewMobile = Utils.castView(view, R.id.textview_mobile, "field 'mTextViewMobile'", TextView.class);
    viewTextMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The close, confirm and image-close views have no matching field, so they are only looked up
    // to get a listener.
    view = Utils.findRequiredView(source, R.id.linearlayout_device_close, "method 'OnClick'");
    viewLayoutClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_device_ok, "method 'OnClick'");
    viewLayoutOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_button_device_close, "method 'OnClick'");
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
    KmzDeviceDialog target = this.target;
    // Because the target is nulled first, a second unbind fails here instead of calling
    // setOnClickListener on null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewUsb = null;
    target.mTextViewMobile = null;

    viewTextUsb.setOnClickListener(null);
    viewTextUsb = null;
    viewTextMobile.setOnClickListener(null);
    viewTextMobile = null;
    viewLayoutClose.setOnClickListener(null);
    viewLayoutClose = null;
    viewLayoutOk.setOnClickListener(null);
    viewLayoutOk = null;
    viewImageClose.setOnClickListener(null);
    viewImageClose = null;
  }
}
