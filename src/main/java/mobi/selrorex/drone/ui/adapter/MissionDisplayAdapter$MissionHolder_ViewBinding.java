/*
 * Attaches the views of a regular mission row to a MissionDisplayAdapter.MissionHolder, and
 * detaches them again. The constructor looks up eleven required views by resource id in the
 * inflated row and stores them in the holder's fields. These include the model-info block, which
 * the adapter shows only for model missions. unbind nulls the same fields and can succeed only
 * once.
 */
package mobi.selrorex.drone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

/**
 * Butter Knife resolves this class from the holder's binary name plus _ViewBinding when
 * ButterKnife.bind runs in the holder's constructor, so the two names must stay in step.
 */
public class MissionDisplayAdapter$MissionHolder_ViewBinding implements Unbinder {
  private MissionDisplayAdapter.MissionHolder target;

  @UiThread
  public MissionDisplayAdapter$MissionHolder_ViewBinding(MissionDisplayAdapter.MissionHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw IllegalStateException
    // naming the quoted field. item_mission must therefore supply all eleven ids, although
    // MissionHolderFirst inflates the same layout and binds only eight of them.
    target.mMissionPreview = Utils.findRequiredViewAsType(source, R.id.item_mission_preview, "field 'mMissionPreview'", ImageView.class);
    target.mItemMissionName = Utils.findRequiredViewAsType(source, R.id.item_mission_name, "field 'mItemMissionName'", TextView.class);
    target.mItemMissionTime = Utils.findRequiredViewAsType(source, R.id.item_mission_time, "field 'mItemMissionTime'", TextView.class);
    target.mItemMissionLocation = Utils.findRequiredViewAsType(source, R.id.item_mission_location, "field 'mItemMissionLocation'", TextView.class);
    target.mItemMissionHasChoose = Utils.findRequiredViewAsType(source, R.id.item_mission_has_choose, "field 'mItemMissionHasChoose'", ImageView.class);
    target.mItemMissionNotChoose = Utils.findRequiredViewAsType(source, R.id.item_mission_not_choose, "field 'mItemMissionNotChoose'", ImageView.class);
    target.mImageViewPanoramaType = Utils.findRequiredViewAsType(source, R.id.panorama_type, "field 'mImageViewPanoramaType'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout_panorama_type, "field 'mRelativeLayout'", RelativeLayout.class);
    // The three model views are bound for every row whatever the interface; MissionHolder.bind
    // decides per row whether they are visible.
    target.mLinearLayoutModelInfo = Utils.findRequiredViewAsType(source, R.id.model_info, "field 'mLinearLayoutModelInfo'", LinearLayout.class);
    target.mTextViewModelName = Utils.findRequiredViewAsType(source, R.id.model_mission_name, "field 'mTextViewModelName'", TextView.class);
    target.mTextViewModelProgress = Utils.findRequiredViewAsType(source, R.id.model_progress, "field 'mTextViewModelProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionDisplayAdapter.MissionHolder target = this.target;
    // A second unbind lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMissionPreview = null;
    target.mItemMissionName = null;
    target.mItemMissionTime = null;
    target.mItemMissionLocation = null;
    target.mItemMissionHasChoose = null;
    target.mItemMissionNotChoose = null;
    target.mImageViewPanoramaType = null;
    target.mRelativeLayout = null;
    target.mLinearLayoutModelInfo = null;
    target.mTextViewModelName = null;
    target.mTextViewModelProgress = null;
  }
}
