/*
 * Connects twelve views in the surround dialog's layout to the dialog's onButtonClick, after the
 * parent binding has bound its own views. The constructor looks up each id with
 * Utils.findRequiredView, which fails the bind when the id is absent, and keeps every found view
 * in a field so that unbind can later detach its listener. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeated clicks before they reach the dialog. After
 * unbind clears the fields, a second unbind throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class SurroundSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private SurroundSettingDialog target;

  private View viewFlightRadiusSubtract;

  private View viewFlightRadiusAdd;

  private View viewBuildingRadiusSubtract;

  private View viewBuildingRadiusAdd;

  private View viewMinFlightAltitudeSubtract;

  private View viewMinFlightAltitudeAdd;

  private View viewMaxFlightAltitudeSubtract;

  private View viewMaxFlightAltitudeAdd;

  private View viewStartPointSubtract;

  private View viewMinFlightAltitude;

  private View viewStartAngleAdd;

  private View viewStartAngleSubtract;

  /**
   * Must run on the UI thread. super binds the parent dialog's views before these twelve are
   * looked up.
   */
  @UiThread
  public SurroundSettingDialog_ViewBinding(SurroundSettingDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the target method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.flight_radius_subtract, "method 'onButtonClick'");
    viewFlightRadiusSubtract = view;
    // Every listener forwards to the same onButtonClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_radius_add, "method 'onButtonClick'");
    viewFlightRadiusAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.building_radius_subtract, "method 'onButtonClick'");
    viewBuildingRadiusSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.building_radius_add, "method 'onButtonClick'");
    viewBuildingRadiusAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.min_flight_altitude_subtract, "method 'onButtonClick'");
    viewMinFlightAltitudeSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.min_flight_altitude_add, "method 'onButtonClick'");
    viewMinFlightAltitudeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.max_flight_altitude_subtract, "method 'onButtonClick'");
    viewMaxFlightAltitudeSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.max_flight_altitude_add, "method 'onButtonClick'");
    viewMaxFlightAltitudeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // start_point_subtract and min_flight_altitude are bound as well, but onButtonClick in the
    // dialog has no case for them. They only reach super and the data-changed callback.
    view = Utils.findRequiredView(source, R.id.start_point_subtract, "method 'onButtonClick'");
    viewStartPointSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.min_flight_altitude, "method 'onButtonClick'");
    viewMinFlightAltitude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_angle_add, "method 'onButtonClick'");
    viewStartAngleAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_angle_subtract, "method 'onButtonClick'");
    viewStartAngleSubtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewFlightRadiusSubtract.setOnClickListener(null);
    viewFlightRadiusSubtract = null;
    viewFlightRadiusAdd.setOnClickListener(null);
    viewFlightRadiusAdd = null;
    viewBuildingRadiusSubtract.setOnClickListener(null);
    viewBuildingRadiusSubtract = null;
    viewBuildingRadiusAdd.setOnClickListener(null);
    viewBuildingRadiusAdd = null;
    viewMinFlightAltitudeSubtract.setOnClickListener(null);
    viewMinFlightAltitudeSubtract = null;
    viewMinFlightAltitudeAdd.setOnClickListener(null);
    viewMinFlightAltitudeAdd = null;
    viewMaxFlightAltitudeSubtract.setOnClickListener(null);
    viewMaxFlightAltitudeSubtract = null;
    viewMaxFlightAltitudeAdd.setOnClickListener(null);
    viewMaxFlightAltitudeAdd = null;
    viewStartPointSubtract.setOnClickListener(null);
    viewStartPointSubtract = null;
    viewMinFlightAltitude.setOnClickListener(null);
    viewMinFlightAltitude = null;
    viewStartAngleAdd.setOnClickListener(null);
    viewStartAngleAdd = null;
    viewStartAngleSubtract.setOnClickListener(null);
    viewStartAngleSubtract = null;

    // The parent unbinds its own views last, after this binding's fields are cleared.
    super.unbind();
  }
}
