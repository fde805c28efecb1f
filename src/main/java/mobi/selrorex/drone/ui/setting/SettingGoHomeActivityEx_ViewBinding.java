/*
 * Connects SettingGoHomeActivityEx to its layout. It binds one required RelativeLayout to the
 * activity's field and gives five views debouncing listeners that call target.onClick. It keeps
 * those five views so that unbind can remove their listeners. A second unbind throws.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class SettingGoHomeActivityEx_ViewBinding implements Unbinder {
  private SettingGoHomeActivityEx target;

  private View viewUpdateHomePoint;

  private View viewMyHome;

  private View viewAircraft;

  private View viewUpdateHomePointToRc;

  private View viewGoHomeClose;

  @UiThread
  public SettingGoHomeActivityEx_ViewBinding(final SettingGoHomeActivityEx target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a RelativeLayout.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.go_home_relativelayout, "field 'mRelativeLayout'", RelativeLayout.class);
    // These five views have no activity field and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.update_home_point, "method 'onClick'");
    viewUpdateHomePoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_home, "method 'onClick'");
    viewMyHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aircraft, "method 'onClick'");
    viewAircraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_home_point_to_rc, "method 'onClick'");
    viewUpdateHomePointToRc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_home_close, "method 'onClick'");
    viewGoHomeClose = view;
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
    SettingGoHomeActivityEx target = this.target;
    // target doubles as the bound flag, so calling unbind twice fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayout = null;

    viewUpdateHomePoint.setOnClickListener(null);
    viewUpdateHomePoint = null;
    viewMyHome.setOnClickListener(null);
    viewMyHome = null;
    viewAircraft.setOnClickListener(null);
    viewAircraft = null;
    viewUpdateHomePointToRc.setOnClickListener(null);
    viewUpdateHomePointToRc = null;
    viewGoHomeClose.setOnClickListener(null);
    viewGoHomeClose = null;
  }
}
