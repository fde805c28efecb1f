/*
 * Attaches the label text and the fold arrow of a group header row to a
 * MissionDisplayAdapter.SeparateHolder, and clears both on unbind.
 */
package mobi.selrorex.drone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class MissionDisplayAdapter$SeparateHolder_ViewBinding implements Unbinder {
  private MissionDisplayAdapter.SeparateHolder target;

  @UiThread
  public MissionDisplayAdapter$SeparateHolder_ViewBinding(MissionDisplayAdapter.SeparateHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in item_cloud_separate, which onCreateViewHolder inflates for view type
    // 4; a missing id throws IllegalStateException.
    target.mSeparate = Utils.findRequiredViewAsType(source, R.id.cloud_separate, "field 'mSeparate'", TextView.class);
    target.mImageViewFold = Utils.findRequiredViewAsType(source, R.id.cloud_fold, "field 'mImageViewFold'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionDisplayAdapter.SeparateHolder target = this.target;
    // Only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeparate = null;
    target.mImageViewFold = null;
  }
}
