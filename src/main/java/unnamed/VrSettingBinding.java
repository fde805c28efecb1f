/*
 * Gives typed, final references to the views of the dialog_vr_setting layout. inflate builds the
 * layout detached, adds it to the parent only on request and passes it to bind, which resolves all
 * 25 child views by id in declaration order and then calls the constructor. If any lookup fails,
 * bind throws a NullPointerException naming the first missing id, so bind never returns a
 * half-filled binding. The views form a close control, four switches, and three matching groups
 * for info size, info spacing and video spacing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

public final class VrSettingBinding implements ViewBinding {
  /**
   * The layout root, cast from the view given to bind and returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cameraName;

  /**
   * Resolved from R.id.close, while closeButtonLayout below is the LinearLayout with id
   * close_button, so these two field names and ids do not line up.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout closeButtonLayout;

  /**
   * Resolved from R.id.control_gimbal_pitch_switch; the yaw switch likewise drops the control_
   * prefix of its id.
   */
  @NonNull
  public final Switch gimbalPitchSwitch;

  @NonNull
  public final Switch gimbalYawSwitch;

  @NonNull
  public final Switch flightInfoShowSwitch;

  @NonNull
  public final Switch headingTrackSwitch;

  /**
   * The info size group has six views: a value text, add and subtract RepeatButtons, a control
   * text, a seek bar and a title. The info spacing and video spacing groups repeat the same six
   * kinds under their own ids.
   */
  @NonNull
  public final TextView infoSize;

  @NonNull
  public final RepeatButton infoSizeAdd;

  @NonNull
  public final TextView infoSizeControl;

  /**
   * Typed as AppCompatSeekBar, so bind requires the views with the seekbar ids to be that class or
   * a subclass; any other type fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar infoSizeSeekBar;

  @NonNull
  public final RepeatButton infoSizeSubtract;

  @NonNull
  public final TextView infoSizeTitle;

  @NonNull
  public final TextView infoSpacing;

  @NonNull
  public final RepeatButton infoSpacingAdd;

  @NonNull
  public final TextView infoSpacingControl;

  @NonNull
  public final AppCompatSeekBar infoSpacingSeekBar;

  @NonNull
  public final RepeatButton infoSpacingSubtract;

  @NonNull
  public final TextView infoSpacingTitle;

  @NonNull
  public final TextView videoSpacing;

  @NonNull
  public final RepeatButton videoSpacingAdd;

  @NonNull
  public final TextView videoSpacingControl;

  @NonNull
  public final AppCompatSeekBar videoSpacingSeekBar;

  @NonNull
  public final RepeatButton videoSpacingSubtract;

  @NonNull
  public final TextView videoSpacingTitle;

  /**
   * Assigns each view without checks; bind makes sure all 25 were found before calling this.
   */
  public VrSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView cameraName,
      @NonNull ImageButton closeButton, @NonNull LinearLayout closeButtonLayout,
      @NonNull Switch gimbalPitchSwitch, @NonNull Switch gimbalYawSwitch,
      @NonNull Switch flightInfoShowSwitch, @NonNull Switch headingTrackSwitch,
      @NonNull TextView infoSize, @NonNull RepeatButton infoSizeAdd,
      @NonNull TextView infoSizeControl, @NonNull AppCompatSeekBar infoSizeSeekBar,
      @NonNull RepeatButton infoSizeSubtract, @NonNull TextView infoSizeTitle,
      @NonNull TextView infoSpacing, @NonNull RepeatButton infoSpacingAdd,
      @NonNull TextView infoSpacingControl, @NonNull AppCompatSeekBar infoSpacingSeekBar,
      @NonNull RepeatButton infoSpacingSubtract, @NonNull TextView infoSpacingTitle,
      @NonNull TextView videoSpacing, @NonNull RepeatButton videoSpacingAdd,
      @NonNull TextView videoSpacingControl, @NonNull AppCompatSeekBar videoSpacingSeekBar,
      @NonNull RepeatButton videoSpacingSubtract, @NonNull TextView videoSpacingTitle) {
    this.rootView = rootView;
    this.cameraName = cameraName;
    this.closeButton = closeButton;
    this.closeButtonLayout = closeButtonLayout;
    this.gimbalPitchSwitch = gimbalPitchSwitch;
    this.gimbalYawSwitch = gimbalYawSwitch;
    this.flightInfoShowSwitch = flightInfoShowSwitch;
    this.headingTrackSwitch = headingTrackSwitch;
    this.infoSize = infoSize;
    this.infoSizeAdd = infoSizeAdd;
    this.infoSizeControl = infoSizeControl;
    this.infoSizeSeekBar = infoSizeSeekBar;
    this.infoSizeSubtract = infoSizeSubtract;
    this.infoSizeTitle = infoSizeTitle;
    this.infoSpacing = infoSpacing;
    this.infoSpacingAdd = infoSpacingAdd;
    this.infoSpacingControl = infoSpacingControl;
    this.infoSpacingSeekBar = infoSpacingSeekBar;
    this.infoSpacingSubtract = infoSpacingSubtract;
    this.infoSpacingTitle = infoSpacingTitle;
    this.videoSpacing = videoSpacing;
    this.videoSpacingAdd = videoSpacingAdd;
    this.videoSpacingControl = videoSpacingControl;
    this.videoSpacingSeekBar = videoSpacingSeekBar;
    this.videoSpacingSubtract = videoSpacingSubtract;
    this.videoSpacingTitle = videoSpacingTitle;
  }

  /**
   * Narrows the return type to LinearLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VrSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, so the returned view is the layout root that
    // bind needs. addView then attaches it only when asked, and a null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_vr_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VrSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can report which id failed.
    int id;
    // Any null lookup breaks out of this block and skips the constructor call; lookups follow
    // field order, so when several views are missing only the first is named.
    missingId: {
      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonLayout == null) {
        break missingId;
      }

      id = R.id.control_gimbal_pitch_switch;
      Switch gimbalPitchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gimbalPitchSwitch == null) {
        break missingId;
      }

      id = R.id.control_gimbal_yaw_switch;
      Switch gimbalYawSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gimbalYawSwitch == null) {
        break missingId;
      }

      id = R.id.flight_info_show_switch;
      Switch flightInfoShowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (flightInfoShowSwitch == null) {
        break missingId;
      }

      id = R.id.heading_track_switch;
      Switch headingTrackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (headingTrackSwitch == null) {
        break missingId;
      }

      id = R.id.info_size;
      TextView infoSize = ViewBindings.findChildViewById(rootView, id);
      if (infoSize == null) {
        break missingId;
      }

      id = R.id.info_size_add;
      RepeatButton infoSizeAdd = ViewBindings.findChildViewById(rootView, id);
      if (infoSizeAdd == null) {
        break missingId;
      }

      id = R.id.info_size_control;
      TextView infoSizeControl = ViewBindings.findChildViewById(rootView, id);
      if (infoSizeControl == null) {
        break missingId;
      }

      // The seek bar ids end in seekbar, while the matching fields end in SeekBar.
      id = R.id.info_size_seekbar;
      AppCompatSeekBar infoSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (infoSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.info_size_subtract;
      RepeatButton infoSizeSubtract = ViewBindings.findChildViewById(rootView, id);
      if (infoSizeSubtract == null) {
        break missingId;
      }

      id = R.id.info_size_title;
      TextView infoSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoSizeTitle == null) {
        break missingId;
      }

      id = R.id.info_spacing;
      TextView infoSpacing = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacing == null) {
        break missingId;
      }

      id = R.id.info_spacing_add;
      RepeatButton infoSpacingAdd = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacingAdd == null) {
        break missingId;
      }

      id = R.id.info_spacing_control;
      TextView infoSpacingControl = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacingControl == null) {
        break missingId;
      }

      id = R.id.info_spacing_seekbar;
      AppCompatSeekBar infoSpacingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacingSeekBar == null) {
        break missingId;
      }

      id = R.id.info_spacing_subtract;
      RepeatButton infoSpacingSubtract = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacingSubtract == null) {
        break missingId;
      }

      id = R.id.info_spacing_title;
      TextView infoSpacingTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoSpacingTitle == null) {
        break missingId;
      }

      id = R.id.video_spacing;
      TextView videoSpacing = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacing == null) {
        break missingId;
      }

      id = R.id.video_spacing_add;
      RepeatButton videoSpacingAdd = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacingAdd == null) {
        break missingId;
      }

      id = R.id.video_spacing_control;
      TextView videoSpacingControl = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacingControl == null) {
        break missingId;
      }

      id = R.id.video_spacing_seekbar;
      AppCompatSeekBar videoSpacingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacingSeekBar == null) {
        break missingId;
      }

      id = R.id.video_spacing_subtract;
      RepeatButton videoSpacingSubtract = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacingSubtract == null) {
        break missingId;
      }

      id = R.id.video_spacing_title;
      TextView videoSpacingTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSpacingTitle == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed; the root cast throws ClassCastException if the
      // given view is not a LinearLayout.
      return new VrSettingBinding((LinearLayout) rootView, cameraName, closeButton,
          closeButtonLayout, gimbalPitchSwitch, gimbalYawSwitch, flightInfoShowSwitch,
          headingTrackSwitch, infoSize, infoSizeAdd, infoSizeControl, infoSizeSeekBar,
          infoSizeSubtract, infoSizeTitle, infoSpacing, infoSpacingAdd, infoSpacingControl,
          infoSpacingSeekBar, infoSpacingSubtract, infoSpacingTitle, videoSpacing, videoSpacingAdd,
          videoSpacingControl, videoSpacingSeekBar, videoSpacingSubtract, videoSpacingTitle);
    }
    // Converts the numeric id of the failed lookup into its resource name for the exception
    // message, which is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
