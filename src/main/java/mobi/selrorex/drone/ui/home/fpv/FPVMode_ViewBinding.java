/*
 * Binds the FPV screen's layouts, its return-home and take-off widgets, and its buttons from a
 * given source view into FPVMode's fields. Clicks are routed by group through debouncing
 * listeners. The home-lock, course-lock and trip buttons share onChangeLockClick, the sport gear
 * button calls onClickChangeSpeed, and five map buttons share onMapBtnClick. The nine private View
 * fields keep each clicked view so unbind can detach its listener, and unbind may run only once.
 */
package mobi.selrorex.drone.ui.home.fpv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dji.ux.widget.ReturnHomeWidget;
import dji.ux.widget.TakeOffWidget;

import mobi.selrorex.drone.R;

/**
 * Only a two-argument constructor exists, so the caller must supply the view whose hierarchy holds
 * these ids.
 */
public class FPVMode_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind, and unbind uses a null value to detect a
   * second call.
   */
  private FPVMode target;

  private View view7f08017d;

  private View view7f08017c;

  private View view7f080180;

  private View view7f080198;

  private View view7f08017f;

  private View view7f08017e;

  private View view7f080185;

  private View view7f080186;

  private View view7f080184;

  public FPVMode_ViewBinding(final FPVMode target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a mismatched type throws IllegalStateException
    // naming the quoted field. The layout behind source must therefore contain all fourteen ids.
    target.mFpvLayout = Utils.findRequiredViewAsType(source, R.id.fpv_layout, "field 'mFpvLayout'", ViewGroup.class);
    target.mFpvMapBtnContainer = Utils.findRequiredViewAsType(source, R.id.fpv_map_btn_container, "field 'mFpvMapBtnContainer'", ViewGroup.class);
    target.mFpvMapTypeSelector = Utils.findRequiredViewAsType(source, R.id.fpv_map_type_selector, "field 'mFpvMapTypeSelector'", ViewGroup.class);
    target.mReturnHomeWidget = Utils.findRequiredViewAsType(source, R.id.fpv_return_home_widget, "field 'mReturnHomeWidget'", ReturnHomeWidget.class);
    target.mTakeOffWidget = Utils.findRequiredViewAsType(source, R.id.fpv_take_off_widget, "field 'mTakeOffWidget'", TakeOffWidget.class);
    // The home-lock, course-lock and trip buttons all call onChangeLockClick, which receives the
    // clicked view to tell them apart. A new button in this group needs its own field and listener
    // here.
    view = Utils.findRequiredView(source, R.id.fpv_btn_hl, "field 'mHomeLockBtn' and method 'onChangeLockClick'");
    target.mHomeLockBtn = Utils.castView(view, R.id.fpv_btn_hl, "field 'mHomeLockBtn'", ImageButton.class);
    view7f08017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLockClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_btn_cl, "field 'mCourseLockBtn' and method 'onChangeLockClick'");
    target.mCourseLockBtn = Utils.castView(view, R.id.fpv_btn_cl, "field 'mCourseLockBtn'", ImageButton.class);
    view7f08017c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLockClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_btn_trip, "field 'mTripModekBtn' and method 'onChangeLockClick'");
    target.mTripModekBtn = Utils.castView(view, R.id.fpv_btn_trip, "field 'mTripModekBtn'", ImageButton.class);
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeLockClick(p0);
      }
    });
    // The sport gear is a Button, not an ImageButton, and it is the only view that calls
    // onClickChangeSpeed.
    view = Utils.findRequiredView(source, R.id.fpv_sport_gear, "field 'mSportBtn' and method 'onClickChangeSpeed'");
    target.mSportBtn = Utils.castView(view, R.id.fpv_sport_gear, "field 'mSportBtn'", Button.class);
    view7f080198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeSpeed(p0);
      }
    });
    // The five map buttons have listeners only and no field in FPVMode. They share onMapBtnClick,
    // which receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.fpv_btn_mylocation_type, "method 'onMapBtnClick'");
    view7f08017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_btn_map_type, "method 'onMapBtnClick'");
    view7f08017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_map_plain, "method 'onMapBtnClick'");
    view7f080185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_map_satellite, "method 'onMapBtnClick'");
    view7f080186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fpv_map_hybrid, "method 'onMapBtnClick'");
    view7f080184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FPVMode target = this.target;
    // This fails on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field clearing covers only the nine views that have fields. The map buttons are reached
    // below through the stored references.
    target.mFpvLayout = null;
    target.mFpvMapBtnContainer = null;
    target.mFpvMapTypeSelector = null;
    target.mReturnHomeWidget = null;
    target.mTakeOffWidget = null;
    target.mHomeLockBtn = null;
    target.mCourseLockBtn = null;
    target.mTripModekBtn = null;
    target.mSportBtn = null;

    // Each of the nine listeners is removed before its reference is dropped, so the views stop
    // calling into the unbound FPVMode.
    view7f08017d.setOnClickListener(null);
    view7f08017d = null;
    view7f08017c.setOnClickListener(null);
    view7f08017c = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f080198.setOnClickListener(null);
    view7f080198 = null;
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f08017e.setOnClickListener(null);
    view7f08017e = null;
    view7f080185.setOnClickListener(null);
    view7f080185 = null;
    view7f080186.setOnClickListener(null);
    view7f080186 = null;
    view7f080184.setOnClickListener(null);
    view7f080184 = null;
  }
}
