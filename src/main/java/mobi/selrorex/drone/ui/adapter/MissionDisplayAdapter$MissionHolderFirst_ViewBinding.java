/*
 * Attaches the views of one create-new mission row to a MissionDisplayAdapter.MissionHolderFirst,
 * and later detaches them. The constructor looks up each required view by resource id in the
 * inflated row and writes it into the holder's package-private fields. unbind clears those same
 * fields and succeeds only once per instance.
 */
package mobi.selrorex.drone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

/**
 * Butter Knife finds this class from the holder's binary name plus _ViewBinding when the holder
 * calls ButterKnife.bind, so its name must follow the holder's.
 */
public class MissionDisplayAdapter$MissionHolderFirst_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private MissionDisplayAdapter.MissionHolderFirst target;

  @UiThread
  public MissionDisplayAdapter$MissionHolderFirst_ViewBinding(
      MissionDisplayAdapter.MissionHolderFirst target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing
    // from source or the view has another class, so the row layout must contain all eight ids.
    target.mMissionPreview = Utils.findRequiredViewAsType(source, R.id.item_mission_preview, "field 'mMissionPreview'", ImageView.class);
    target.mItemMissionName = Utils.findRequiredViewAsType(source, R.id.item_mission_name, "field 'mItemMissionName'", TextView.class);
    target.mItemMissionTime = Utils.findRequiredViewAsType(source, R.id.item_mission_time, "field 'mItemMissionTime'", TextView.class);
    target.mItemMissionLocation = Utils.findRequiredViewAsType(source, R.id.item_mission_location, "field 'mItemMissionLocation'", TextView.class);
    target.mItemMissionHasChoose = Utils.findRequiredViewAsType(source, R.id.item_mission_has_choose, "field 'mItemMissionHasChoose'", ImageView.class);
    target.mItemMissionNotChoose = Utils.findRequiredViewAsType(source, R.id.item_mission_not_choose, "field 'mItemMissionNotChoose'", ImageView.class);
    target.mImageViewPanoramaType = Utils.findRequiredViewAsType(source, R.id.panorama_type, "field 'mImageViewPanoramaType'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativelayout_panorama_type, "field 'mRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionDisplayAdapter.MissionHolderFirst target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at the check above and does
    // not touch the holder twice.
    this.target = null;

    target.mMissionPreview = null;
    target.mItemMissionName = null;
    target.mItemMissionTime = null;
    target.mItemMissionLocation = null;
    target.mItemMissionHasChoose = null;
    target.mItemMissionNotChoose = null;
    target.mImageViewPanoramaType = null;
    target.mRelativeLayout = null;
  }
}
