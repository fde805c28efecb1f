/*
 * Gives typed access to the VR first-person screen: inflate builds vr_fpv with no parent, and bind
 * finds eighteen required children by id, throwing on the first one missing. The found views go in
 * as one array, and the private constructor casts each slot by position. The order of ids in bind
 * and the index used for each field must therefore match; inserting an id shifts every later
 * field. The info views come in left and right pairs, one for each half of the stereo view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.vr.sdk.base.GvrView;

import cn.rainbow.drone.R;

/** Typed references to the children of the vr_fpv layout (the VR FPV screen: stereo view, info on both halves, simulator and settings buttons). */
public final class VrFpvBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final GvrView gvrView;

  public final LinearLayout flightInfoLayout;

  public final LinearLayout leftInfoLayout;

  public final LinearLayout rightInfoLayout;

  public final TextView exposureInfoLeft;

  public final TextView exposureInfoRight;

  public final LinearLayout recordingLayoutLeft;

  public final LinearLayout recordingLayoutRight;

  public final TextView recordTimeLeft;

  public final TextView recordTimeRight;

  public final TextView flightInfoLeft;

  public final TextView flightInfoRight;

  public final TextView batteryInfoLeft;

  public final TextView batteryInfoRight;

  public final LinearLayout controlPanel;

  public final Button startSimuButton;

  public final Button stopSimuButton;

  public final Button vrSettingButton;

  /**
   * Private, so instances come only from bind, which guarantees all eighteen entries are non-null
   * and in id order; for example views[15] is start_simu and becomes startSimuButton.
   */
  private VrFpvBinding(RelativeLayout rootView, View[] views) {
    this.rootView = rootView;
    this.gvrView = (GvrView) views[0];
    this.flightInfoLayout = (LinearLayout) views[1];
    this.leftInfoLayout = (LinearLayout) views[2];
    this.rightInfoLayout = (LinearLayout) views[3];
    this.exposureInfoLeft = (TextView) views[4];
    this.exposureInfoRight = (TextView) views[5];
    this.recordingLayoutLeft = (LinearLayout) views[6];
    this.recordingLayoutRight = (LinearLayout) views[7];
    this.recordTimeLeft = (TextView) views[8];
    this.recordTimeRight = (TextView) views[9];
    this.flightInfoLeft = (TextView) views[10];
    this.flightInfoRight = (TextView) views[11];
    this.batteryInfoLeft = (TextView) views[12];
    this.batteryInfoRight = (TextView) views[13];
    this.controlPanel = (LinearLayout) views[14];
    this.startSimuButton = (Button) views[15];
    this.stopSimuButton = (Button) views[16];
    this.vrSettingButton = (Button) views[17];
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static VrFpvBinding inflate(LayoutInflater inflater) {
    // With a null parent the root's own layout attributes get no container to apply to, and
    // nothing is attached; the caller places getRoot() itself.
    return bind(inflater.inflate(R.layout.vr_fpv, null, false));
  }

  public static VrFpvBinding bind(View rootView) {
    int[] ids = {R.id.gvr_view, R.id.flight_info_layout, R.id.left_info_layout, R.id.right_info_layout,
        R.id.exposure_info_left, R.id.exposure_info_right, R.id.recording_layout_left,
        R.id.recording_layout_right, R.id.record_time_left, R.id.record_time_right,
        R.id.flight_info_left, R.id.flight_info_right, R.id.battery_info_left, R.id.battery_info_right,
        R.id.control_panel, R.id.start_simu, R.id.stop_simu, R.id.vr_setting_btn};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // The loop stops at the first id the layout lacks, so later missing ids are not reported.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The cast assumes the layout's root element is a RelativeLayout.
    return new VrFpvBinding((RelativeLayout) rootView, views);
  }
}
