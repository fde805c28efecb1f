/*
 * Binds the panorama screen's RelativeLayout root to typed references for its twelve child views:
 * the button container and its buttons, the status and parameter texts, the status layout, the
 * picture text and the return-home widget. bind looks up each child by id in a fixed order. Only
 * when all twelve are found does it pass them, with the cast root, to the constructor, which
 * stores them in public final fields. getRoot hands back that root for the ViewBinding contract.
 * No inflate method exists here, so the caller supplies a view already built from the layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.rainbow.drone.R;
import com.example.sdk.ux.RainbowReturnHomeWidget;

/** View binding for R.layout.panorama_layout. */
public final class PanoramaLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout panoBtnContainer;

  @NonNull
  public final ImageButton panoBtnMylocationType;

  @NonNull
  public final ImageButton panoramaBtnHelp;

  @NonNull
  public final ImageButton panoramaDownload;

  @NonNull
  public final ImageButton panoramaMissionSetting;

  @NonNull
  public final TextView panoramaParameter;

  @NonNull
  public final TextView panoramaStatus;

  @NonNull
  public final LinearLayout panoramaStatusLayout;

  @NonNull
  public final TextView pictureTv;

  @NonNull
  public final RainbowReturnHomeWidget returnHomeWidget;

  @NonNull
  public final ImageButton startPanoramaMission;

  @NonNull
  public final ImageButton stopPanoramaMission;

  public PanoramaLayoutBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout panoBtnContainer, @NonNull ImageButton panoBtnMylocationType, @NonNull ImageButton panoramaBtnHelp, @NonNull ImageButton panoramaDownload, @NonNull ImageButton panoramaMissionSetting, @NonNull TextView panoramaParameter, @NonNull TextView panoramaStatus, @NonNull LinearLayout panoramaStatusLayout, @NonNull TextView pictureTv, @NonNull RainbowReturnHomeWidget returnHomeWidget, @NonNull ImageButton startPanoramaMission, @NonNull ImageButton stopPanoramaMission) {
    this.rootView = rootView;
    this.panoBtnContainer = panoBtnContainer;
    this.panoBtnMylocationType = panoBtnMylocationType;
    this.panoramaBtnHelp = panoramaBtnHelp;
    this.panoramaDownload = panoramaDownload;
    this.panoramaMissionSetting = panoramaMissionSetting;
    this.panoramaParameter = panoramaParameter;
    this.panoramaStatus = panoramaStatus;
    this.panoramaStatusLayout = panoramaStatusLayout;
    this.pictureTv = pictureTv;
    this.returnHomeWidget = returnHomeWidget;
    this.startPanoramaMission = startPanoramaMission;
    this.stopPanoramaMission = stopPanoramaMission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first id that the layout lacks. */
  @NonNull
  public static PanoramaLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a break leaves the block it still names the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below. The block
    // otherwise ends in return, so the code after it runs only on a missing view.
    missingId: {
      id = R.id.pano_btn_container;
      // findChildViewById searches beneath rootView rather than rootView itself, and its generic
      // result is cast to the declared type. A view with the right id but another class fails here
      // with ClassCastException, not with the missing-view error.
      LinearLayout panoBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (panoBtnContainer == null) {
        break missingId;
      }
      id = R.id.pano_btn_mylocation_type;
      ImageButton panoBtnMylocationType = ViewBindings.findChildViewById(rootView, id);
      if (panoBtnMylocationType == null) {
        break missingId;
      }
      id = R.id.panorama_btn_help;
      ImageButton panoramaBtnHelp = ViewBindings.findChildViewById(rootView, id);
      if (panoramaBtnHelp == null) {
        break missingId;
      }
      id = R.id.panorama_download;
      ImageButton panoramaDownload = ViewBindings.findChildViewById(rootView, id);
      if (panoramaDownload == null) {
        break missingId;
      }
      id = R.id.panorama_mission_setting;
      ImageButton panoramaMissionSetting = ViewBindings.findChildViewById(rootView, id);
      if (panoramaMissionSetting == null) {
        break missingId;
      }
      id = R.id.panorama_parameter;
      TextView panoramaParameter = ViewBindings.findChildViewById(rootView, id);
      if (panoramaParameter == null) {
        break missingId;
      }
      id = R.id.panorama_status;
      TextView panoramaStatus = ViewBindings.findChildViewById(rootView, id);
      if (panoramaStatus == null) {
        break missingId;
      }
      id = R.id.panorama_status_layout;
      LinearLayout panoramaStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (panoramaStatusLayout == null) {
        break missingId;
      }
      id = R.id.picture_tv;
      TextView pictureTv = ViewBindings.findChildViewById(rootView, id);
      if (pictureTv == null) {
        break missingId;
      }
      id = R.id.return_home_widget;
      RainbowReturnHomeWidget returnHomeWidget = ViewBindings.findChildViewById(rootView, id);
      if (returnHomeWidget == null) {
        break missingId;
      }
      id = R.id.start_panorama_mission;
      ImageButton startPanoramaMission = ViewBindings.findChildViewById(rootView, id);
      if (startPanoramaMission == null) {
        break missingId;
      }
      id = R.id.stop_panorama_mission;
      ImageButton stopPanoramaMission = ViewBindings.findChildViewById(rootView, id);
      if (stopPanoramaMission == null) {
        break missingId;
      }
      // The root cast expects the layout's top element to be a RelativeLayout; any other type
      // throws ClassCastException.
      return new PanoramaLayoutBinding((RelativeLayout) rootView, panoBtnContainer, panoBtnMylocationType, panoramaBtnHelp, panoramaDownload, panoramaMissionSetting, panoramaParameter, panoramaStatus, panoramaStatusLayout, pictureTv, returnHomeWidget, startPanoramaMission, stopPanoramaMission);
    }
    // This is reached only by a break. For example, if panorama_download is absent, the container,
    // location-type and help lookups have succeeded and id is R.id.panorama_download.
    // getResourceName then gives the full name, of the form package:id/panorama_download.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run top to bottom, so only the first missing id is reported even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
