/*
 * Binds a VipBuyDialog to its inflated views. The constructor finds each required view by id,
 * casts it into the dialog's fields, and attaches debouncing click listeners to the two radio
 * buttons, the close view and the buy button. The four clicked views are kept in their own fields
 * so that unbind can remove exactly those listeners. unbind clears the dialog's fields and may be
 * called only once.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class VipBuyDialog_ViewBinding implements Unbinder {
  private VipBuyDialog target;

  private View baseBuyClickView;

  private View advancedBuyClickView;

  /**
   * The close and buy views only receive click handling, and the dialog holds no field for either
   * of them.
   */
  private View closeClickView;

  private View buyClickView;

  @UiThread
  public VipBuyDialog_ViewBinding(VipBuyDialog target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.base_vip_buy_btn, "field 'mBaseVipBuyBtn' and method 'onClickButton'");
    target.mBaseVipBuyBtn = Utils.castView(view, R.id.base_vip_buy_btn, "field 'mBaseVipBuyBtn'", RadioButton.class);
    baseBuyClickView = view;
    // All four listeners call the same onClickButton, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced_vip_buy_btn, "field 'mAdvancedVipBuyBtn' and method 'onClickButton'");
    target.mAdvancedVipBuyBtn = Utils.castView(view, R.id.advanced_vip_buy_btn, "field 'mAdvancedVipBuyBtn'", RadioButton.class);
    advancedBuyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    // basevipdesc is bound as a plain View, so its layout element may be any view type.
    target.mBaseVipBuyDesc = Utils.findRequiredView(source, R.id.basevipdesc, "field 'mBaseVipBuyDesc'");
    target.mBaseTitle = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mBaseTitle'", TextView.class);
    target.mBasePriceTitle = Utils.findRequiredViewAsType(source, R.id.basevipprice, "field 'mBasePriceTitle'", TextView.class);
    target.mProPriceTitle = Utils.findRequiredViewAsType(source, R.id.provipprice, "field 'mProPriceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClickButton'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClickButton'");
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBuyDialog target = this.target;
    // A second call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseVipBuyBtn = null;
    target.mAdvancedVipBuyBtn = null;
    target.mBaseVipBuyDesc = null;
    target.mBaseTitle = null;
    target.mBasePriceTitle = null;
    target.mProPriceTitle = null;

    // The listeners are removed from the views held in this object's own fields, so clearing the
    // dialog's fields first does not affect this step.
    baseBuyClickView.setOnClickListener(null);
    baseBuyClickView = null;
    advancedBuyClickView.setOnClickListener(null);
    advancedBuyClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;
  }
}
