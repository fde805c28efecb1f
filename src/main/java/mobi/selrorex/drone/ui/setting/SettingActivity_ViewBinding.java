/*
 * Connects the settings screen's views to a SettingActivity. Five LinearLayout rows are looked up
 * in a root view and stored into the activity's fields. All six clickable views, those rows plus
 * exit_setting, forward taps to the activity's single onClick, which tells them apart by view id.
 * The binder keeps its own reference to each clicked view so that unbind can later detach the
 * listeners and clear the activity's fields. unbind may be called only once.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Each view field holds a bound view only so unbind can remove its click listener, and each is
   * assigned exactly once in the constructor.
   */
  private View view2131230874;

  private View view2131230819;

  private View view2131231145;

  private View view2131231892;

  private View view2131231170;

  private View view2131231057;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent
    // from source, so a layout missing any of these ids fails at bind time rather than on first
    // use.
    view = Utils.findRequiredView(source, R.id.camera, "field 'mCameraSetting' and method 'onClick'");
    target.mCameraSetting = Utils.castView(view, R.id.camera, "field 'mCameraSetting'", LinearLayout.class);
    view2131230874 = view;
    // A debounced listener ignores a click that arrives before the previous one has been reset on
    // the next frame, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aircraft, "field 'mAircraftSetting' and method 'onClick'");
    target.mAircraftSetting = Utils.castView(view, R.id.aircraft, "field 'mAircraftSetting'", LinearLayout.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.general, "field 'mGeneralSetting' and method 'onClick'");
    target.mGeneralSetting = Utils.castView(view, R.id.general, "field 'mGeneralSetting'", LinearLayout.class);
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice, "field 'mVoiceSetting' and method 'onClick'");
    target.mVoiceSetting = Utils.castView(view, R.id.voice, "field 'mVoiceSetting'", LinearLayout.class);
    view2131231892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'mHelpSetting' and method 'onClick'");
    target.mHelpSetting = Utils.castView(view, R.id.help, "field 'mHelpSetting'", LinearLayout.class);
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // exit_setting gets no activity field; only its click is forwarded.
    view = Utils.findRequiredView(source, R.id.exit_setting, "method 'onClick'");
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraSetting = null;
    target.mAircraftSetting = null;
    target.mGeneralSetting = null;
    target.mVoiceSetting = null;
    target.mHelpSetting = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    view2131230874.setOnClickListener(null);
    view2131230874 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231892.setOnClickListener(null);
    view2131231892 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231057.setOnClickListener(null);
    view2131231057 = null;
  }
}
