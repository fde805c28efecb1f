/*
 * Connects a WayPointDialog to its layout with ButterKnife. The constructor finds each required
 * view under the source root and stores thirteen of them in the dialog's fields. It gives nine
 * clickable views debounced listeners that all forward to the dialog's single onClick. unbind
 * undoes this once, nulling those fields and detaching the listeners, and a second call throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

public class WayPointDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled in. unbind sets this to null, and that null is what makes a
   * repeated unbind throw.
   */
  private WayPointDialog target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. For previous, delete,
   * close and add_action this is the only reference, as they have no field on the dialog.
   */
  private View subtractView;
  private View addView;
  private View nextView;
  private View subtractCurveView;
  private View addCurveView;
  private View previousView;
  private View deleteView;
  private View closeView;
  private View addActionView;

  /**
   * Uses the dialog itself as the root to search, which compiles only because WayPointDialog is a
   * View.
   */
  public WayPointDialog_ViewBinding(WayPointDialog target) {
    this(target, target);
  }

  public WayPointDialog_ViewBinding(final WayPointDialog target, View source) {
    this.target = target;

    // Scratch reference reused for each view that gets a listener, so the same view is cast into a
    // field, stored for unbind and given its listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.waypoint_name, "field 'mTitle'", TextView.class);
    target.mAltitude = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'mAltitude'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_altitude, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mCameraSpinner = Utils.findRequiredViewAsType(source, R.id.camera_spinner, "field 'mCameraSpinner'", Spinner.class);
    // findRequiredView fails when the id is absent, and castView fails when the view is not a
    // RepeatButton. The quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.subtract, "field 'mSubtractButton' and method 'onClick'");
    target.mSubtractButton = Utils.castView(view, R.id.subtract, "field 'mSubtractButton'", RepeatButton.class);
    subtractView = view;
    // Every clickable view forwards to the same onClick, which receives the clicked view and so
    // must tell the buttons apart from it. ButterKnife's debouncing suppresses a click that
    // follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddButton' and method 'onClick'");
    target.mAddButton = Utils.castView(view, R.id.add, "field 'mAddButton'", RepeatButton.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Stored without a cast, so mNextButton accepts any View and a different widget type in the
    // layout cannot fail here.
    view = Utils.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onClick'");
    target.mNextButton = view;
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mActionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'mActionLayout'", LinearLayout.class);
    target.mCurveLayout = Utils.findRequiredViewAsType(source, R.id.curve_layout, "field 'mCurveLayout'", LinearLayout.class);
    target.mCurveTv = Utils.findRequiredViewAsType(source, R.id.tv_curve, "field 'mCurveTv'", TextView.class);
    target.mCurveSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_curve, "field 'mCurveSeekBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.subtract_curve, "field 'mCurveSubtract' and method 'onClick'");
    target.mCurveSubtract = Utils.castView(view, R.id.subtract_curve, "field 'mCurveSubtract'", RepeatButton.class);
    subtractCurveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_curve, "field 'mCurveAdd' and method 'onClick'");
    target.mCurveAdd = Utils.castView(view, R.id.add_curve, "field 'mCurveAdd'", RepeatButton.class);
    addCurveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining four views get listeners but no dialog field.
    view = Utils.findRequiredView(source, R.id.previous, "method 'onClick'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_action, "method 'onClick'");
    addActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears target before touching anything, so a second call throws instead of nulling
    // fields twice.
    WayPointDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to its views, so any dialog code that runs after this sees
    // null.
    target.mTitle = null;
    target.mAltitude = null;
    target.mSeekBar = null;
    target.mCameraSpinner = null;
    target.mSubtractButton = null;
    target.mAddButton = null;
    target.mNextButton = null;
    target.mActionLayout = null;
    target.mCurveLayout = null;
    target.mCurveTv = null;
    target.mCurveSeekBar = null;
    target.mCurveSubtract = null;
    target.mCurveAdd = null;

    // Each anonymous listener captures target, so removing it stops clicks from reaching the
    // dialog after unbind.
    subtractView.setOnClickListener(null);
    subtractView = null;
    addView.setOnClickListener(null);
    addView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    subtractCurveView.setOnClickListener(null);
    subtractCurveView = null;
    addCurveView.setOnClickListener(null);
    addCurveView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    addActionView.setOnClickListener(null);
    addActionView = null;
  }
}
