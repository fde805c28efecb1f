/*
 * Gives typed access to the membership purchase dialog: inflate builds the layout, and bind looks
 * up six required children by id, failing on the first absent one. It then casts each found view
 * into the constructor argument at the same position. The ids array and the constructor's argument
 * order must stay aligned, since slot i of one is cast to the type of argument i. Swapping two ids
 * gives a ClassCastException or a wrongly wired field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the vip_dialog layout (the membership purchase choice). */
public final class VipDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleView;

  public final LinearLayout buyContainer;

  public final RadioButton baseRadio;

  public final TextView basePriceView;

  public final RadioButton advancedRadio;

  public final TextView advancedPriceView;

  public VipDialogBinding(LinearLayout rootView, TextView titleView, LinearLayout buyContainer,
      RadioButton baseRadio, TextView basePriceView, RadioButton advancedRadio,
      TextView advancedPriceView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.buyContainer = buyContainer;
    this.baseRadio = baseRadio;
    this.basePriceView = basePriceView;
    this.advancedRadio = advancedRadio;
    this.advancedPriceView = advancedPriceView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VipDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; the addView below
    // attaches it when asked, and then parent must not be null.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.vip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VipDialogBinding bind(View rootView) {
    int[] ids = {cn.rainbow.drone.R.id.title_view, cn.rainbow.drone.R.id.buy_container,
        cn.rainbow.drone.R.id.base_radio, cn.rainbow.drone.R.id.base_price_view,
        cn.rainbow.drone.R.id.advanced_radio, cn.rainbow.drone.R.id.advanced_price_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A null result means the layout has no view with this id.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The message names the resource of the first missing id, so the broken layout can be
        // found.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new VipDialogBinding((LinearLayout) rootView, (TextView) views[0],
        (LinearLayout) views[1], (RadioButton) views[2], (TextView) views[3],
        (RadioButton) views[4], (TextView) views[5]);
  }
}
