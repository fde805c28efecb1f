/*
 * Binds ChooseShootModeDialog to its inflated layout. The constructor finds the four card views
 * and the close button by id, stores the cards in the dialog's fields, and sends clicks on all
 * five to the dialog's onClick through debouncing listeners. Each clicked view is also kept in a
 * private field so unbind can later clear the dialog's fields and remove the five listeners. A
 * binding can be unbound only once.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class ChooseShootModeDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private ChooseShootModeDialog target;

  private View viewFreeCard;

  private View viewSpecifyDirectionCard;

  private View viewWaypointCard;

  private View viewSurroundCard;

  private View viewCloseChooseBtn;

  /**
   * If any of the five ids is absent from source, the lookup throws an IllegalStateException
   * naming the quoted field or method. The same happens if a card view is not a LinearLayout, so
   * the layout must contain all five ids with matching types.
   */
  @UiThread
  public ChooseShootModeDialog_ViewBinding(ChooseShootModeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.free_card, "field 'mFreeCard' and method 'onClick'");
    target.mFreeCard = Utils.castView(view, R.id.free_card, "field 'mFreeCard'", LinearLayout.class);
    viewFreeCard = view;
    // Debounced: repeated taps that arrive before the main thread's next message are dropped, so a
    // quick double tap on a card reports its mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.specify_direction_card, "field 'mSpecifyDirectionCard' and method 'onClick'");
    target.mSpecifyDirectionCard = Utils.castView(view, R.id.specify_direction_card, "field 'mSpecifyDirectionCard'", LinearLayout.class);
    viewSpecifyDirectionCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.waypoint_card, "field 'mWaypointCard' and method 'onClick'");
    target.mWaypointCard = Utils.castView(view, R.id.waypoint_card, "field 'mWaypointCard'", LinearLayout.class);
    viewWaypointCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.surround_card, "field 'mSurroundCard' and method 'onClick'");
    target.mSurroundCard = Utils.castView(view, R.id.surround_card, "field 'mSurroundCard'", LinearLayout.class);
    viewSurroundCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close button has no field on the dialog. It is bound only for its click, which onClick
    // turns into a null mode.
    view = Utils.findRequiredView(source, R.id.close_choose_btn, "method 'onClick'");
    viewCloseChooseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseShootModeDialog target = this.target;
    // Fails fast on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreeCard = null;
    target.mSpecifyDirectionCard = null;
    target.mWaypointCard = null;
    target.mSurroundCard = null;

    // Removing the listeners breaks the link from each view back to the dialog captured in the
    // anonymous listeners.
    viewFreeCard.setOnClickListener(null);
    viewFreeCard = null;
    viewSpecifyDirectionCard.setOnClickListener(null);
    viewSpecifyDirectionCard = null;
    viewWaypointCard.setOnClickListener(null);
    viewWaypointCard = null;
    viewSurroundCard.setOnClickListener(null);
    viewSurroundCard = null;
    viewCloseChooseBtn.setOnClickListener(null);
    viewCloseChooseBtn = null;
  }
}
