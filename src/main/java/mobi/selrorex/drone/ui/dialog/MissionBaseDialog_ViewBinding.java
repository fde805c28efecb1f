/*
 * Connects MissionBaseDialog's fields and clicks to views in its inflated layout, in the form
 * ButterKnife bindings take. The constructor looks up each view, assigns the title, grid and
 * choose-mode button fields, and gives the choose, close, delete and share views a debouncing
 * listener that calls onButtonClick. unbind() undoes this once, clearing fields and listeners; a
 * second call throws.
 */
package mobi.selrorex.drone.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class MissionBaseDialog_ViewBinding implements Unbinder {
  private MissionBaseDialog target;

  private View viewMissionMultipleChooseEnter;

  private View viewMissionManageClose;

  private View viewMissionMultipleChooseDelete;

  private View viewMissionMultipleChooseShare;

  @UiThread
  public MissionBaseDialog_ViewBinding(final MissionBaseDialog target, View source) {
    this.target = target;

    View view;
    target.mMissionManageTitle = Utils.findRequiredViewAsType(source, R.id.mission_manage_title, "field 'mMissionManageTitle'", TextView.class);
    target.mMissionDisplayRecyclerview = Utils.findRequiredViewAsType(source, R.id.mission_display_recyclerview, "field 'mMissionDisplayRecyclerview'", RecyclerView.class);
    // The choose-mode view is both a field and a click target, so it is looked up once and cast to
    // TextView from the same reference.
    view = Utils.findRequiredView(source, R.id.mission_multiple_choose_enter, "field 'mMissionMultipleChooseEnter' and method 'onButtonClick'");
    target.mMissionMultipleChooseEnter = Utils.castView(view, R.id.mission_multiple_choose_enter, "field 'mMissionMultipleChooseEnter'", TextView.class);
    viewMissionMultipleChooseEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    // Close, delete and share get only listeners here; their View references are kept so unbind
    // can remove the listeners.
    view = Utils.findRequiredView(source, R.id.mission_manage_close, "method 'onButtonClick'");
    viewMissionManageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_multiple_choose_delete, "method 'onButtonClick'");
    viewMissionMultipleChooseDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mission_multiple_choose_share, "method 'onButtonClick'");
    viewMissionMultipleChooseShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionBaseDialog target = this.target;
    // target doubles as the bound flag: it is nulled before anything is cleared, so a repeated
    // unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionManageTitle = null;
    target.mMissionDisplayRecyclerview = null;
    target.mMissionMultipleChooseEnter = null;

    // Removing the listeners drops the anonymous classes' hold on target.
    viewMissionMultipleChooseEnter.setOnClickListener(null);
    viewMissionMultipleChooseEnter = null;
    viewMissionManageClose.setOnClickListener(null);
    viewMissionManageClose = null;
    viewMissionMultipleChooseDelete.setOnClickListener(null);
    viewMissionMultipleChooseDelete = null;
    viewMissionMultipleChooseShare.setOnClickListener(null);
    viewMissionMultipleChooseShare = null;
  }
}
