/*
 * Looks up the dialog's delete ImageView and enter TextView by id in the source view and stores
 * them in its fields, after the base binding has done its own fields. unbind clears those fields
 * and then the base ones.
 */
package mobi.selrorex.drone.data.mission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.MissionBaseDialog_ViewBinding;

public class DownloadMissionDialog_ViewBinding extends MissionBaseDialog_ViewBinding {
  private DownloadMissionDialog target;

  @UiThread
  public DownloadMissionDialog_ViewBinding(final DownloadMissionDialog target, View source) {
    // The base binding runs first, so the inherited views are bound before these two.
    super(target, source);

    this.target = target;

    target.mMissionMultipleChooseDelete = Utils.findRequiredViewAsType(source, R.id.mission_multiple_choose_delete, "field 'mMissionMultipleChooseDelete'", ImageView.class);
    target.mMissionMultipleChooseEnter = Utils.findRequiredViewAsType(source, R.id.mission_multiple_choose_enter, "field 'mMissionMultipleChooseEnter'", TextView.class);
  }

  @Override
  public void unbind() {
    final DownloadMissionDialog target = this.target;
    // Calling unbind a second time finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;



    target.mMissionMultipleChooseDelete = null;
    target.mMissionMultipleChooseEnter = null;

    // The base fields are cleared only after this class has cleared its own.
    super.unbind();
  }
}
