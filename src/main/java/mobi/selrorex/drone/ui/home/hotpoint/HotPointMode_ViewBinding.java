/*
 * Connects a HotPointMode instance to its inflated layout. The constructor looks up each view by
 * id inside source, stores eight of them in the target's fields, and hooks eleven buttons to the
 * target's click methods through debouncing listeners. Each clicked button keeps a reference here
 * so that unbind can detach its listener later. The constructor needs a fully inflated layout.
 * unbind may be called only once, and afterwards the target's view fields are null.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dji.ux.widget.ReturnHomeWidget;

import mobi.selrorex.drone.R;

public class HotPointMode_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private HotPointMode target;

  /**
   * These views are kept only so that unbind can remove the click listeners attached to them;
   * several of them have no matching field on the target.
   */
  private View mapSatelliteView;
  private View startHotpointView;
  private View mylocationTypeView;
  private View mapHybridView;
  private View mapPlainView;
  private View mapTypeView;
  private View clearView;
  private View importView;
  private View saveView;
  private View stopHotpointView;
  private View missionSettingView;

  public HotPointMode_ViewBinding(final HotPointMode target, View source) {
    this.target = target;

    // Reused for every view that needs both a field assignment and a listener.
    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error. A layout missing any of these ids therefore stops
    // binding here.
    view = Utils.findRequiredView(source, R.id.hotpoint_map_satellite, "field 'mMapSatellite' and method 'onButtonOnClick'");
    // The satellite button is both a target field and a click source, so it is looked up once,
    // cast to ImageButton and then wired.
    target.mMapSatellite = Utils.castView(view, R.id.hotpoint_map_satellite, "field 'mMapSatellite'", ImageButton.class);
    mapSatelliteView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the clicked view
    // to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    // Views needed only as fields are looked up and cast in one step, with no listener.
    target.mHotpointLayout = Utils.findRequiredViewAsType(source, R.id.hotpoint_layout, "field 'mHotpointLayout'", ViewGroup.class);
    target.mHotpointStorage = Utils.findRequiredViewAsType(source, R.id.hotpoint_mission_storage_container, "field 'mHotpointStorage'", LinearLayout.class);
    target.mHotpointMapButtonContainer = Utils.findRequiredViewAsType(source, R.id.hotpoint_map_btn_container, "field 'mHotpointMapButtonContainer'", RelativeLayout.class);
    target.mHotpointMapTypeSelector = Utils.findRequiredViewAsType(source, R.id.hotpoint_map_type_selector, "field 'mHotpointMapTypeSelector'", LinearLayout.class);
    // The start button is the only one routed to onClickStart. The other buttons, apart from
    // mission setting, all call onButtonOnClick with the clicked view as its only argument.
    view = Utils.findRequiredView(source, R.id.start_hotpoint, "field 'mHotpointStart' and method 'onClickStart'");
    target.mHotpointStart = Utils.castView(view, R.id.start_hotpoint, "field 'mHotpointStart'", ImageButton.class);
    startHotpointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart(p0);
      }
    });
    target.mReturnHomeWidget = Utils.findRequiredViewAsType(source, R.id.hotpoint_return_home_widget, "field 'mReturnHomeWidget'", ReturnHomeWidget.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootView'", RelativeLayout.class);
    // From here on, buttons are bound for clicks only and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.hotpoint_btn_mylocation_type, "method 'onButtonOnClick'");
    mylocationTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_map_hybrid, "method 'onButtonOnClick'");
    mapHybridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_map_plain, "method 'onButtonOnClick'");
    mapPlainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_btn_map_type, "method 'onButtonOnClick'");
    mapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_btn_clear, "method 'onButtonOnClick'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_btn_import, "method 'onButtonOnClick'");
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hotpoint_btn_save, "method 'onButtonOnClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_hotpoint, "method 'onButtonOnClick'");
    stopHotpointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonOnClick(p0);
      }
    });
    // Mission setting is routed to its own handler, onSettingClick.
    view = Utils.findRequiredView(source, R.id.hotpoint_mission_setting, "method 'onSettingClick'");
    missionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field and clearing it first makes a second unbind fail with the exception below
    // instead of touching views that are already nulled.
    HotPointMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the eight target view fields so the target no longer holds the layout.
    target.mMapSatellite = null;
    target.mHotpointLayout = null;
    target.mHotpointStorage = null;
    target.mHotpointMapButtonContainer = null;
    target.mHotpointMapTypeSelector = null;
    target.mHotpointStart = null;
    target.mReturnHomeWidget = null;
    target.mRootView = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the target.
    mapSatelliteView.setOnClickListener(null);
    mapSatelliteView = null;
    startHotpointView.setOnClickListener(null);
    startHotpointView = null;
    mylocationTypeView.setOnClickListener(null);
    mylocationTypeView = null;
    mapHybridView.setOnClickListener(null);
    mapHybridView = null;
    mapPlainView.setOnClickListener(null);
    mapPlainView = null;
    mapTypeView.setOnClickListener(null);
    mapTypeView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    importView.setOnClickListener(null);
    importView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    stopHotpointView.setOnClickListener(null);
    stopHotpointView = null;
    missionSettingView.setOnClickListener(null);
    missionSettingView = null;
  }
}
