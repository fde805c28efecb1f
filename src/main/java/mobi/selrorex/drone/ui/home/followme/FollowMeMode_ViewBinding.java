/*
 * Connects FollowMeMode to its layout. The constructor fills eight view fields of target from
 * source and sends clicks on the help and my-location buttons to target.onClick. unbind nulls
 * those fields, removes both listeners and can be called only once. Every lookup is required and
 * throws if the view is absent or of the wrong type, so source must be the inflated follow-me
 * layout.
 */
package mobi.selrorex.drone.ui.home.followme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.sdk.ux.RainbowReturnHomeWidget;

import dji.ux.R;

public final class FollowMeMode_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, so a second unbind then throws.
   */
  private FollowMeMode target;

  private View followHelpView;

  private View followMylocationView;

  @UiThread
  public FollowMeMode_ViewBinding(final FollowMeMode target, View source) {
    this.target = target;

    View view;
    // This id comes from the dji.ux resources while the rest use cn.rainbow.drone.R, so the layout
    // must include views from both id sets.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mFollowBtnContainer = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.follow_map_btn_container, "field 'mFollowBtnContainer'", ViewGroup.class);
    target.mFollowMeLayout = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.follow_me_layout, "field 'mFollowMeLayout'", ViewGroup.class);
    target.mStartMissionButton = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.start_follow_me_mission, "field 'mStartMissionButton'", ImageButton.class);
    target.mStopMissionButton = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.stop_follow_me_mission, "field 'mStopMissionButton'", ImageButton.class);
    target.mSettingMissionButton = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.follow_me_mission_setting, "field 'mSettingMissionButton'", ImageButton.class);
    target.mReturnHomeWidget = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.follow_me_return_home_widget, "field 'mReturnHomeWidget'", RainbowReturnHomeWidget.class);
    target.mMissionInfo = Utils.findRequiredViewAsType(source, cn.rainbow.drone.R.id.mission_info, "field 'mMissionInfo'", TextView.class);
    // Both buttons share onClick, which must branch on v.getId(). The debouncing listener drops
    // clicks that arrive too close together.
    view = Utils.findRequiredView(source, cn.rainbow.drone.R.id.follow_me_help, "method 'onClick'");
    followHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, cn.rainbow.drone.R.id.follow_mylocation_type, "method 'onClick'");
    followMylocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FollowMeMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mFollowBtnContainer = null;
    target.mFollowMeLayout = null;
    target.mStartMissionButton = null;
    target.mStopMissionButton = null;
    target.mSettingMissionButton = null;
    target.mReturnHomeWidget = null;
    target.mMissionInfo = null;

    // Removing the listeners releases the captured target from these views.
    followHelpView.setOnClickListener(null);
    followHelpView = null;
    followMylocationView.setOnClickListener(null);
    followMylocationView = null;
  }
}
