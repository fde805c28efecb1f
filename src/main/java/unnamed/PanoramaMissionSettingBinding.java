/*
 * View binding for the panorama mission settings layout: it holds typed, non-null references to
 * the LinearLayout root and thirty-four child views, so callers avoid repeated lookups. inflate
 * builds the view tree from the layout resource, optionally attaches it to a parent, then hands it
 * to bind. bind looks up each child by resource id in a fixed order and stops at the first one
 * that is absent, throwing NullPointerException that names that id. Only when every lookup
 * succeeds does it call the constructor, and every field is final once set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;

public final class PanoramaMissionSettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to LinearLayout, so a layout with
   * another root type fails with ClassCastException there.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The add and subtract RepeatButton fields are exposed as found; no listener is attached
   * anywhere in this class, so behaviour on press is up to the code using the binding.
   */
  @NonNull
  public final RepeatButton addPhotoPer;

  @NonNull
  public final RepeatButton addPhotoPerColumn;

  @NonNull
  public final RepeatButton addPhotoSize;

  @NonNull
  public final RepeatButton addWidth;

  @NonNull
  public final TextView cameraName;

  /**
   * close is an ImageButton, while closeButton is a separate LinearLayout bound independently;
   * either one can carry a click handler.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final LinearLayout columnSeek;

  @NonNull
  public final LinearLayout columnTv;

  /**
   * Neither Spinner receives an adapter or selection here, so its items must be supplied by the
   * code that uses the binding.
   */
  @NonNull
  public final Spinner headDirectionSpinner;

  /**
   * The layout-prefixed containers are bound only by reference; this class never changes their
   * visibility or children.
   */
  @NonNull
  public final LinearLayout layoutPanoramaClarity;

  @NonNull
  public final LinearLayout layoutPanoramaModeSpinner;

  @NonNull
  public final LinearLayout layoutPanoramaModeSwitch;

  @NonNull
  public final LinearLayout layoutPanoramaPhotoSizeSeekbar;

  @NonNull
  public final LinearLayout layoutPanoramaPhotoSizeText;

  @NonNull
  public final LinearLayout layoutPanoramaStartAngle;

  @NonNull
  public final LinearLayout layoutWidthSeekbar;

  @NonNull
  public final LinearLayout layoutWidthTv;

  @NonNull
  public final Switch panoramaModeSwitch;

  @NonNull
  public final TextView panoramaModeTip;

  @NonNull
  public final Spinner panoramaShootModeSpinner;

  @NonNull
  public final TextView photoPerColumnTv;

  @NonNull
  public final TextView photoPerTv;

  @NonNull
  public final TextView photoSize;

  @NonNull
  public final AppCompatSeekBar seekPhotoPer;

  @NonNull
  public final AppCompatSeekBar seekPhotoPerColumn;

  @NonNull
  public final AppCompatSeekBar seekPhotoSize;

  @NonNull
  public final AppCompatSeekBar seekWidth;

  /**
   * The view under R.id.spinner_clarity is taken as a Switch; the generic lookup casts on
   * assignment, so a different widget type there throws ClassCastException inside bind rather than
   * the missing-view error.
   */
  @NonNull
  public final Switch spinnerClarity;

  @NonNull
  public final RepeatButton subtractPhotoPer;

  @NonNull
  public final RepeatButton subtractPhotoPerColumn;

  @NonNull
  public final RepeatButton subtractPhotoSize;

  @NonNull
  public final RepeatButton subtractWidth;

  @NonNull
  public final TextView widthTv;

  /**
   * Stores the given views with no lookup or checks; it is normally reached through bind, which
   * guarantees each argument is non-null and passes them in field order.
   */
  public PanoramaMissionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RepeatButton addPhotoPer, @NonNull RepeatButton addPhotoPerColumn,
      @NonNull RepeatButton addPhotoSize, @NonNull RepeatButton addWidth,
      @NonNull TextView cameraName, @NonNull ImageButton close, @NonNull LinearLayout closeButton,
      @NonNull LinearLayout columnSeek, @NonNull LinearLayout columnTv,
      @NonNull Spinner headDirectionSpinner, @NonNull LinearLayout layoutPanoramaClarity,
      @NonNull LinearLayout layoutPanoramaModeSpinner,
      @NonNull LinearLayout layoutPanoramaModeSwitch,
      @NonNull LinearLayout layoutPanoramaPhotoSizeSeekbar,
      @NonNull LinearLayout layoutPanoramaPhotoSizeText,
      @NonNull LinearLayout layoutPanoramaStartAngle, @NonNull LinearLayout layoutWidthSeekbar,
      @NonNull LinearLayout layoutWidthTv, @NonNull Switch panoramaModeSwitch,
      @NonNull TextView panoramaModeTip, @NonNull Spinner panoramaShootModeSpinner,
      @NonNull TextView photoPerColumnTv, @NonNull TextView photoPerTv, @NonNull TextView photoSize,
      @NonNull AppCompatSeekBar seekPhotoPer, @NonNull AppCompatSeekBar seekPhotoPerColumn,
      @NonNull AppCompatSeekBar seekPhotoSize, @NonNull AppCompatSeekBar seekWidth,
      @NonNull Switch spinnerClarity, @NonNull RepeatButton subtractPhotoPer,
      @NonNull RepeatButton subtractPhotoPerColumn, @NonNull RepeatButton subtractPhotoSize,
      @NonNull RepeatButton subtractWidth, @NonNull TextView widthTv) {
    this.rootView = rootView;
    this.addPhotoPer = addPhotoPer;
    this.addPhotoPerColumn = addPhotoPerColumn;
    this.addPhotoSize = addPhotoSize;
    this.addWidth = addWidth;
    this.cameraName = cameraName;
    this.close = close;
    this.closeButton = closeButton;
    this.columnSeek = columnSeek;
    this.columnTv = columnTv;
    this.headDirectionSpinner = headDirectionSpinner;
    this.layoutPanoramaClarity = layoutPanoramaClarity;
    this.layoutPanoramaModeSpinner = layoutPanoramaModeSpinner;
    this.layoutPanoramaModeSwitch = layoutPanoramaModeSwitch;
    this.layoutPanoramaPhotoSizeSeekbar = layoutPanoramaPhotoSizeSeekbar;
    this.layoutPanoramaPhotoSizeText = layoutPanoramaPhotoSizeText;
    this.layoutPanoramaStartAngle = layoutPanoramaStartAngle;
    this.layoutWidthSeekbar = layoutWidthSeekbar;
    this.layoutWidthTv = layoutWidthTv;
    this.panoramaModeSwitch = panoramaModeSwitch;
    this.panoramaModeTip = panoramaModeTip;
    this.panoramaShootModeSpinner = panoramaShootModeSpinner;
    this.photoPerColumnTv = photoPerColumnTv;
    this.photoPerTv = photoPerTv;
    this.photoSize = photoSize;
    this.seekPhotoPer = seekPhotoPer;
    this.seekPhotoPerColumn = seekPhotoPerColumn;
    this.seekPhotoSize = seekPhotoSize;
    this.seekWidth = seekWidth;
    this.spinnerClarity = spinnerClarity;
    this.subtractPhotoPer = subtractPhotoPer;
    this.subtractPhotoPerColumn = subtractPhotoPerColumn;
    this.subtractPhotoSize = subtractPhotoSize;
    this.subtractWidth = subtractWidth;
    this.widthTv = widthTv;
  }

  /**
   * Returns the LinearLayout passed to the constructor, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false and adds the view by hand afterwards, so parent still
   * supplies the root's layout params while attachment follows the flag. When attachToParent is
   * true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static PanoramaMissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_panorama_mission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if it throws, the view has already been added to parent
    // whenever attachToParent was true.
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root; the children are searched for beneath it, so
   * passing any other view throws for the first id not found or fails the final cast.
   */
  @NonNull
  public static PanoramaMissionSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // The block ends in a return, so the code after it runs only when a break fired, with id still
    // holding the resource id of the failed lookup.
    missingId: {
      // Lookups follow the field order; if several views are absent, only the first in this
      // sequence is reported, add_photo_per before all others.
      id = R.id.add_photo_per;
      // findChildViewById is generic, so the cast to the declared widget type happens on this
      // assignment; a view of the wrong class fails here rather than through the null check below.
      RepeatButton addPhotoPer = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoPer == null) {
        break missingId;
      }

      id = R.id.add_photo_per_column;
      RepeatButton addPhotoPerColumn = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoPerColumn == null) {
        break missingId;
      }

      id = R.id.add_photo_size;
      RepeatButton addPhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoSize == null) {
        break missingId;
      }

      id = R.id.add_width;
      RepeatButton addWidth = ViewBindings.findChildViewById(rootView, id);
      if (addWidth == null) {
        break missingId;
      }

      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_button;
      LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.column_seek;
      LinearLayout columnSeek = ViewBindings.findChildViewById(rootView, id);
      if (columnSeek == null) {
        break missingId;
      }

      id = R.id.column_tv;
      LinearLayout columnTv = ViewBindings.findChildViewById(rootView, id);
      if (columnTv == null) {
        break missingId;
      }

      id = R.id.head_direction_spinner;
      Spinner headDirectionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (headDirectionSpinner == null) {
        break missingId;
      }

      id = R.id.layout_panorama_clarity;
      LinearLayout layoutPanoramaClarity = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaClarity == null) {
        break missingId;
      }

      id = R.id.layout_panorama_mode_spinner;
      LinearLayout layoutPanoramaModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaModeSpinner == null) {
        break missingId;
      }

      id = R.id.layout_panorama_mode_switch;
      LinearLayout layoutPanoramaModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaModeSwitch == null) {
        break missingId;
      }

      id = R.id.layout_panorama_photo_size_seekbar;
      LinearLayout layoutPanoramaPhotoSizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaPhotoSizeSeekbar == null) {
        break missingId;
      }

      id = R.id.layout_panorama_photo_size_text;
      LinearLayout layoutPanoramaPhotoSizeText = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaPhotoSizeText == null) {
        break missingId;
      }

      id = R.id.layout_panorama_start_angle;
      LinearLayout layoutPanoramaStartAngle = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanoramaStartAngle == null) {
        break missingId;
      }

      id = R.id.layout_width_seekbar;
      LinearLayout layoutWidthSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutWidthSeekbar == null) {
        break missingId;
      }

      id = R.id.layout_width_tv;
      LinearLayout layoutWidthTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutWidthTv == null) {
        break missingId;
      }

      id = R.id.panorama_mode_switch;
      Switch panoramaModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (panoramaModeSwitch == null) {
        break missingId;
      }

      id = R.id.panorama_mode_tip;
      TextView panoramaModeTip = ViewBindings.findChildViewById(rootView, id);
      if (panoramaModeTip == null) {
        break missingId;
      }

      id = R.id.panorama_shoot_mode_spinner;
      Spinner panoramaShootModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (panoramaShootModeSpinner == null) {
        break missingId;
      }

      id = R.id.photo_per_column_tv;
      TextView photoPerColumnTv = ViewBindings.findChildViewById(rootView, id);
      if (photoPerColumnTv == null) {
        break missingId;
      }

      id = R.id.photo_per_tv;
      TextView photoPerTv = ViewBindings.findChildViewById(rootView, id);
      if (photoPerTv == null) {
        break missingId;
      }

      id = R.id.photo_size;
      TextView photoSize = ViewBindings.findChildViewById(rootView, id);
      if (photoSize == null) {
        break missingId;
      }

      id = R.id.seek_photo_per;
      AppCompatSeekBar seekPhotoPer = ViewBindings.findChildViewById(rootView, id);
      if (seekPhotoPer == null) {
        break missingId;
      }

      id = R.id.seek_photo_per_column;
      AppCompatSeekBar seekPhotoPerColumn = ViewBindings.findChildViewById(rootView, id);
      if (seekPhotoPerColumn == null) {
        break missingId;
      }

      id = R.id.seek_photo_size;
      AppCompatSeekBar seekPhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (seekPhotoSize == null) {
        break missingId;
      }

      id = R.id.seek_width;
      AppCompatSeekBar seekWidth = ViewBindings.findChildViewById(rootView, id);
      if (seekWidth == null) {
        break missingId;
      }

      id = R.id.spinner_clarity;
      Switch spinnerClarity = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClarity == null) {
        break missingId;
      }

      id = R.id.subtract_photo_per;
      RepeatButton subtractPhotoPer = ViewBindings.findChildViewById(rootView, id);
      if (subtractPhotoPer == null) {
        break missingId;
      }

      id = R.id.subtract_photo_per_column;
      RepeatButton subtractPhotoPerColumn = ViewBindings.findChildViewById(rootView, id);
      if (subtractPhotoPerColumn == null) {
        break missingId;
      }

      id = R.id.subtract_photo_size;
      RepeatButton subtractPhotoSize = ViewBindings.findChildViewById(rootView, id);
      if (subtractPhotoSize == null) {
        break missingId;
      }

      id = R.id.subtract_width;
      RepeatButton subtractWidth = ViewBindings.findChildViewById(rootView, id);
      if (subtractWidth == null) {
        break missingId;
      }

      id = R.id.width_tv;
      TextView widthTv = ViewBindings.findChildViewById(rootView, id);
      if (widthTv == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned non-null views. No partial binding is
      // ever built, so callers get either every view or an exception.
      return new PanoramaMissionSettingBinding((LinearLayout) rootView, addPhotoPer,
          addPhotoPerColumn, addPhotoSize, addWidth, cameraName, close, closeButton, columnSeek,
          columnTv, headDirectionSpinner, layoutPanoramaClarity, layoutPanoramaModeSpinner,
          layoutPanoramaModeSwitch, layoutPanoramaPhotoSizeSeekbar, layoutPanoramaPhotoSizeText,
          layoutPanoramaStartAngle, layoutWidthSeekbar, layoutWidthTv, panoramaModeSwitch,
          panoramaModeTip, panoramaShootModeSpinner, photoPerColumnTv, photoPerTv, photoSize,
          seekPhotoPer, seekPhotoPerColumn, seekPhotoSize, seekWidth, spinnerClarity,
          subtractPhotoPer, subtractPhotoPerColumn, subtractPhotoSize, subtractWidth, widthTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // an id unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the only error this method signals for an absent view, and its
    // message carries the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
