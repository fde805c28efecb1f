/*
 * Connects a MissionSettingDialog to its layout through ButterKnife. The constructor looks up each
 * required view by resource id and stores it in the dialog's fields. It also wires the next, close
 * and close_button views to the dialog's next and onClose methods through debouncing click
 * listeners. The three clickable views are kept here so unbind can detach their listeners. unbind
 * may run only once, and afterwards the dialog's view fields are null.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class MissionSettingDialog_ViewBinding implements Unbinder {
  private MissionSettingDialog target;

  private View nextView;

  private View closeView;

  private View closeButtonView;

  /**
   * Uses the dialog itself as the root view to search, so the dialog's view hierarchy must already
   * contain every required id.
   */
  public MissionSettingDialog_ViewBinding(MissionSettingDialog target) {
    this(target, target);
  }

  public MissionSettingDialog_ViewBinding(final MissionSettingDialog target, View source) {
    this.target = target;

    View view;
    target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_speed, "field 'mSpeedSeekBar'", SeekBar.class);
    target.mHeadSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_head_mode, "field 'mHeadSpinner'", Spinner.class);
    target.mFinishSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_finish_action, "field 'mFinishSpinner'", Spinner.class);
    target.mPathSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_path_mode, "field 'mPathSpinner'", Spinner.class);
    target.mPitchSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_pitch_mode, "field 'mPitchSpinner'", Spinner.class);
    // The same view is stored in mNextButton and also kept in nextView so unbind can clear its
    // listener; the description string names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'next'");
    target.mNextButton = view;
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mFlightSpeed = Utils.findRequiredViewAsType(source, R.id.flight_speed, "field 'mFlightSpeed'", TextView.class);
    target.mVideoClarity = Utils.findRequiredViewAsType(source, R.id.video_clarity, "field 'mVideoClarity'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // Both close and close_button route to the same onClose handler.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    MissionSettingDialog target = this.target;
    // A second unbind throws rather than passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeedSeekBar = null;
    target.mHeadSpinner = null;
    target.mFinishSpinner = null;
    target.mPathSpinner = null;
    target.mPitchSpinner = null;
    target.mNextButton = null;
    target.mFlightSpeed = null;
    target.mVideoClarity = null;

    nextView.setOnClickListener(null);
    nextView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
