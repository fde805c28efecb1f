/*
 * Gives typed access to the eighteen child views of the follow_me layout. inflate creates the
 * layout and passes its root to bind. bind looks up every id in a fixed order into an array, and
 * the constructor casts each slot to its field type by position. A missing view throws
 * NullPointerException naming its resource id. A view of the wrong type throws ClassCastException
 * in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

/** Typed references to the children of the follow_me layout (the follow-me settings). */
public final class FollowMeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageButton close;

  /**
   * close (an ImageButton, id close) and closeButton (a TextView, id close_button) are two
   * separate views.
   */
  public final TextView closeButton;

  public final ScrollView scrollSetting;

  public final TextView altitudeText;

  public final AppCompatSeekBar altitudeSeekBar;

  public final RepeatButton subtract;

  public final RepeatButton add;

  public final TextView heightTip;

  public final TextView subjectHeight;

  public final AppCompatSeekBar subjectHeightSeekBar;

  public final RepeatButton subjectHeightSubtract;

  public final RepeatButton subjectHeightAdd;

  public final Switch headingModeSwitch;

  public final TextView modeTip;

  public final Switch rcEnableSwitch;

  public final Switch updateGoHomePositionSwitch;

  public final LinearLayout updateHomePositionTypeView;

  public final Switch updateHomePositionTypeSwitch;

  /**
   * views must hold at least eighteen entries, in the order of the ids array in bind. A shorter
   * array throws ArrayIndexOutOfBoundsException, and a reordered one puts views into the wrong
   * fields or fails a cast. The constructor is public, so a caller that builds its own array must
   * keep that order.
   */
  public FollowMeBinding(LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.close = (ImageButton) views[0];
    this.closeButton = (TextView) views[1];
    this.scrollSetting = (ScrollView) views[2];
    this.altitudeText = (TextView) views[3];
    this.altitudeSeekBar = (AppCompatSeekBar) views[4];
    this.subtract = (RepeatButton) views[5];
    this.add = (RepeatButton) views[6];
    this.heightTip = (TextView) views[7];
    this.subjectHeight = (TextView) views[8];
    this.subjectHeightSeekBar = (AppCompatSeekBar) views[9];
    this.subjectHeightSubtract = (RepeatButton) views[10];
    this.subjectHeightAdd = (RepeatButton) views[11];
    this.headingModeSwitch = (Switch) views[12];
    this.modeTip = (TextView) views[13];
    this.rcEnableSwitch = (Switch) views[14];
    this.updateGoHomePositionSwitch = (Switch) views[15];
    this.updateHomePositionTypeView = (LinearLayout) views[16];
    this.updateHomePositionTypeSwitch = (Switch) views[17];
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FollowMeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.follow_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FollowMeBinding bind(View rootView) {
    // Position in this array is the contract with the constructor: index 0 is close and index 17
    // is update_home_position_type_switch. To add a view, append its id here and read the new
    // index in the constructor.
    int[] ids = {R.id.close, R.id.close_button, R.id.scroll_setting, R.id.altitude_text,
        R.id.altitude_seek_bar, R.id.subtract, R.id.add, R.id.height_tip, R.id.subject_height,
        R.id.subject_height_seek_bar, R.id.subject_height_subtract, R.id.subject_height_add,
        R.id.heading_mode_switch, R.id.mode_tip, R.id.rc_enable_switch,
        R.id.update_go_home_position_switch, R.id.update_home_position_type_view,
        R.id.update_home_position_type_switch};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The loop stops at the first missing id, so the exception names only that one even if later
      // ids are missing too.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root is cast to LinearLayout; another root type throws ClassCastException.
    return new FollowMeBinding((LinearLayout) rootView, views);
  }
}
