/*
 * Binds ten TextViews of a compass view by id lookup in source and releases them in unbind. They
 * come in value and unit pairs for distance, altitude, horizontal speed, vertical speed and VPS.
 */
package mobi.selrorex.drone.ui.home.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class CompassView_ViewBinding implements Unbinder {
  private CompassView target;

  public CompassView_ViewBinding(CompassView target) {
    // Uses the compass view itself as the root to search for the ids.
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if an id is absent or the view is not a TextView, so the layout
   * must hold all ten views.
   */
  public CompassView_ViewBinding(CompassView target, View source) {
    this.target = target;

    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance_value, "field 'mDistance'", TextView.class);
    target.mDistanceUnit = Utils.findRequiredViewAsType(source, R.id.distance_unit, "field 'mDistanceUnit'", TextView.class);
    target.mAltitude = Utils.findRequiredViewAsType(source, R.id.altitude_value, "field 'mAltitude'", TextView.class);
    target.mAltitudeUnit = Utils.findRequiredViewAsType(source, R.id.altitude_unit, "field 'mAltitudeUnit'", TextView.class);
    target.mHSpeed = Utils.findRequiredViewAsType(source, R.id.h_speed_value, "field 'mHSpeed'", TextView.class);
    target.mHSpeedUnit = Utils.findRequiredViewAsType(source, R.id.h_speed_unit, "field 'mHSpeedUnit'", TextView.class);
    target.mVSpeed = Utils.findRequiredViewAsType(source, R.id.v_speed_value, "field 'mVSpeed'", TextView.class);
    target.mVSpeedUnit = Utils.findRequiredViewAsType(source, R.id.v_speed_unit, "field 'mVSpeedUnit'", TextView.class);
    target.mVpsValue = Utils.findRequiredViewAsType(source, R.id.vps_value, "field 'mVpsValue'", TextView.class);
    target.mVpsUnit = Utils.findRequiredViewAsType(source, R.id.vps_unit, "field 'mVpsUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    CompassView target = this.target;
    // Guards against unbinding twice: target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the view references, so the compass view no longer reaches them
    // after unbind.
    target.mDistance = null;
    target.mDistanceUnit = null;
    target.mAltitude = null;
    target.mAltitudeUnit = null;
    target.mHSpeed = null;
    target.mHSpeedUnit = null;
    target.mVSpeed = null;
    target.mVSpeedUnit = null;
    target.mVpsValue = null;
    target.mVpsUnit = null;
  }
}
