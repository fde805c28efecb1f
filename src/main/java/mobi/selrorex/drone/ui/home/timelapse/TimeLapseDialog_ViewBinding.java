/*
 * Binds the seven TimeLapseDialog view fields from the inflated layout for ButterKnife.bind, which
 * locates this class by the target's class name. Every lookup is required, so a layout missing any
 * of these ids makes the constructor throw IllegalStateException naming the field.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class TimeLapseDialog_ViewBinding implements Unbinder {
  private TimeLapseDialog target;

  public TimeLapseDialog_ViewBinding(TimeLapseDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitle'", TextView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressText'", TextView.class);
    target.mTaskProgressBar = Utils.findRequiredViewAsType(source, R.id.task_progress_bar, "field 'mTaskProgressBar'", ProgressBar.class);
    target.mProgressInfo = Utils.findRequiredViewAsType(source, R.id.progress_info, "field 'mProgressInfo'", TextView.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
    target.mProgressTask = Utils.findRequiredViewAsType(source, R.id.progress_task, "field 'mProgressTask'", LinearLayout.class);
    target.mPrepareDownload = Utils.findRequiredViewAsType(source, R.id.prepare_download, "field 'mPrepareDownload'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeLapseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mProgressText = null;
    target.mTaskProgressBar = null;
    target.mProgressInfo = null;
    target.mSpeed = null;
    target.mProgressTask = null;
    target.mPrepareDownload = null;
  }
}
