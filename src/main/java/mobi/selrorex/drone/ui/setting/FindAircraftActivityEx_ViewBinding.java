/*
 * Connects FindAircraftActivityEx to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and gives seven clickable views debouncing listeners
 * that call target.onClick. It keeps its own references to those seven views so unbind can detach
 * their listeners and clear every field. unbind must run at most once.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class FindAircraftActivityEx_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FindAircraftActivityEx target;

  /**
   * The view fields are kept only so that unbind can remove their listeners, including those of
   * views the activity has no field for.
   */
  private View viewShareFlyRecord;

  private View viewCopyCoordinates;

  private View viewNavigate;

  private View viewStart;

  private View viewFindAircraftClose;

  private View viewMyPosition;

  private View viewSimulatorAircraft;

  @UiThread
  public FindAircraftActivityEx_ViewBinding(final FindAircraftActivityEx target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted description is used in that error message.
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    view = Utils.findRequiredView(source, dji.ux.R.id.start, "field 'mStartButton' and method 'onClick'");
    target.mStartButton = Utils.castView(view, dji.ux.R.id.start, "field 'mStartButton'", Button.class);
    viewStart = view;
    // A debouncing listener drops a click that follows another too closely, which guards against
    // double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigate, "field 'mNavigateButton' and method 'onClick'");
    target.mNavigateButton = Utils.castView(view, R.id.navigate, "field 'mNavigateButton'", Button.class);
    viewNavigate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share_dji_fly_record, "field 'mButtonShearFlyRecord' and method 'onClick'");
    target.mButtonShearFlyRecord = Utils.castView(view, R.id.button_share_dji_fly_record, "field 'mButtonShearFlyRecord'", Button.class);
    viewShareFlyRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAircraftPosition = Utils.findRequiredViewAsType(source, R.id.aircraft_position, "field 'mAircraftPosition'", TextView.class);
    target.mCurrentLocation = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'mCurrentLocation'", TextView.class);
    target.mAircraftPositionTitle = Utils.findRequiredViewAsType(source, R.id.aircraft_position_title, "field 'mAircraftPositionTitle'", TextView.class);
    target.mCurrentLocationTitle = Utils.findRequiredViewAsType(source, R.id.current_location_title, "field 'mCurrentLocationTitle'", TextView.class);
    // These four views get listeners only, with no activity field.
    view = Utils.findRequiredView(source, R.id.find_aircraft_close, "method 'onClick'");
    viewFindAircraftClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.simulator_aircraft, "method 'onClick'");
    viewSimulatorAircraft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_position, "method 'onClick'");
    viewMyPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_coordinates, "method 'onClick'");
    viewCopyCoordinates = view;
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
    FindAircraftActivityEx target = this.target;
    // A second unbind fails here instead of dereferencing the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding stale views after unbinding.
    target.mDistance = null;
    target.mStartButton = null;
    target.mNavigateButton = null;
    target.mButtonShearFlyRecord = null;
    target.mAircraftPosition = null;
    target.mCurrentLocation = null;
    target.mAircraftPositionTitle = null;
    target.mCurrentLocationTitle = null;

    viewStart.setOnClickListener(null);
    viewStart = null;
    viewNavigate.setOnClickListener(null);
    viewNavigate = null;
    viewShareFlyRecord.setOnClickListener(null);
    viewShareFlyRecord = null;
    viewFindAircraftClose.setOnClickListener(null);
    viewFindAircraftClose = null;
    viewSimulatorAircraft.setOnClickListener(null);
    viewSimulatorAircraft = null;
    viewMyPosition.setOnClickListener(null);
    viewMyPosition = null;
    viewCopyCoordinates.setOnClickListener(null);
    viewCopyCoordinates = null;
  }
}
