/*
 * Connects the follow-me settings dialog to its layout. The constructor finds each required child
 * view under source, stores it in the dialog's fields, and attaches debouncing click listeners
 * that all forward to the dialog's single onClick. The six private View fields keep the clicked
 * views so that unbind can detach their listeners later. Binding happens once at construction, and
 * unbind reverses it once; a second unbind throws.
 */
package mobi.selrorex.drone.ui.home.followme;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

public final class FollowMeMissionSettingDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind, where a null value marks the bindings as cleared.
   */
  private FollowMeMissionSettingDialog target;

  /**
   * Each of these View fields keeps one clicked view so unbind can remove its listener. Views
   * bound only as fields need no such reference.
   */
  private View view7f080057;

  private View view7f0803ce;

  private View view7f0803cb;

  private View view7f0803ca;

  private View view7f0800ef;

  private View view7f0800ed;

  public FollowMeMissionSettingDialog_ViewBinding(FollowMeMissionSettingDialog target) {
    // Passing the dialog as its own source makes the lookups search the dialog's own view
    // hierarchy. This compiles only because the dialog is itself a View.
    this(target, target);
  }

  public FollowMeMissionSettingDialog_ViewBinding(final FollowMeMissionSettingDialog target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException naming the quoted field if the id
    // is missing from source or the view has the wrong type. A layout change therefore fails at
    // bind time instead of leaving a null field to break later.
    target.mAltitudeTextView = Utils.findRequiredViewAsType(source, R.id.tv_altitude, "field 'mAltitudeTextView'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_altitude, "field 'mSeekBar'", SeekBar.class);
    target.mHeadingModeSpinner = Utils.findRequiredViewAsType(source, R.id.head_mode_spinner, "field 'mHeadingModeSpinner'", Spinner.class);
    // Clickable views are looked up first as plain Views. The same reference can then be stored
    // for unbind, cast for the field, and given a listener.
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddButton' and method 'onClick'");
    target.mAddButton = Utils.castView(view, R.id.add, "field 'mAddButton'", RepeatButton.class);
    view7f080057 = view;
    // The debouncing listener ignores rapid repeat clicks. Every button here forwards to the same
    // onClick, which receives the clicked view to tell the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subtract, "field 'mSubtractButton' and method 'onClick'");
    target.mSubtractButton = Utils.castView(view, R.id.subtract, "field 'mSubtractButton'", RepeatButton.class);
    view7f0803ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSubjectHeight = Utils.findRequiredViewAsType(source, R.id.subject_height, "field 'mSubjectHeight'", TextView.class);
    target.mSubjectHeightSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_subject_height, "field 'mSubjectHeightSeekBar'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.subject_height_subtract, "field 'mSubjectHeightSubtract' and method 'onClick'");
    target.mSubjectHeightSubtract = Utils.castView(view, R.id.subject_height_subtract, "field 'mSubjectHeightSubtract'", RepeatButton.class);
    view7f0803cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_height_add, "field 'mSubjectHeightAdd' and method 'onClick'");
    target.mSubjectHeightAdd = Utils.castView(view, R.id.subject_height_add, "field 'mSubjectHeightAdd'", RepeatButton.class);
    view7f0803ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRCEnableTv = Utils.findRequiredViewAsType(source, R.id.rc_enable, "field 'mRCEnableTv'", TextView.class);
    target.mRCEnableSwitch = Utils.findRequiredViewAsType(source, R.id.rc_enable_switch, "field 'mRCEnableSwitch'", Switch.class);
    // Both close views get a listener but no field, so they are reachable only through the stored
    // references.
    view = Utils.findRequiredView(source, R.id.close_button, "method 'onClick'");
    view7f0800ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    view7f0800ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowMeMissionSettingDialog target = this.target;
    // Clearing target first makes any later unbind call fail here instead of running the clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAltitudeTextView = null;
    target.mSeekBar = null;
    target.mHeadingModeSpinner = null;
    target.mAddButton = null;
    target.mSubtractButton = null;
    target.mSubjectHeight = null;
    target.mSubjectHeightSeekBar = null;
    target.mSubjectHeightSubtract = null;
    target.mSubjectHeightAdd = null;
    target.mRCEnableTv = null;
    target.mRCEnableSwitch = null;

    // Detaching the listeners drops their hold on the dialog, which each anonymous listener keeps
    // through the captured target.
    view7f080057.setOnClickListener(null);
    view7f080057 = null;
    view7f0803ce.setOnClickListener(null);
    view7f0803ce = null;
    view7f0803cb.setOnClickListener(null);
    view7f0803cb = null;
    view7f0803ca.setOnClickListener(null);
    view7f0803ca = null;
    view7f0800ef.setOnClickListener(null);
    view7f0800ef = null;
    view7f0800ed.setOnClickListener(null);
    view7f0800ed = null;
  }
}
