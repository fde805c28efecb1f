/*
 * Finds the 22 required children of the mission_dialog layout once and keeps them in final fields
 * for the mission list dialog. inflate builds the layout, with or without a parent, and passes it
 * to bind. bind looks up each id in a fixed order, throws on the first one that is absent, and
 * passes the views to the constructor by index.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Typed references to the children of the mission_dialog layout (the mission list dialog: tabs, list, selection buttons). */
public final class MissionDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final LinearLayout missionLayout;

  public final TextView titleView;

  public final ImageView closeButton;

  public final TextView actionText;

  public final ImageView deleteButton;

  public final ImageView shareButton;

  public final ImageView missionDelete;

  public final ImageView missionShare;

  public final ImageView imageSearch;

  public final TextView missionMultipleChooseEnter;

  public final ImageView missionMultipleChooseDelete;

  public final TextView missionLocal;

  public final TextView missionWeb;

  public final TextView missionKmz;

  public final TextView missionModel;

  public final TextView missionSynthesis;

  public final TextView missionKmlImportEnter;

  public final TextView missionFileImportEnter;

  public final RecyclerView missionList;

  public final TextView missionCommonProblem;

  public final TextView missionHelpDocument;

  public final RelativeLayout privacyLayout;

  /**
   * Takes each view by position, and bind fills it from its id array, so adding a view means
   * changing the array, this parameter list and the index casts together.
   */
  public MissionDialogBinding(LinearLayout rootView, LinearLayout missionLayout, TextView titleView, ImageView closeButton, TextView actionText, ImageView deleteButton, ImageView shareButton, ImageView missionDelete, ImageView missionShare, ImageView imageSearch, TextView missionMultipleChooseEnter, ImageView missionMultipleChooseDelete, TextView missionLocal, TextView missionWeb, TextView missionKmz, TextView missionModel, TextView missionSynthesis, TextView missionKmlImportEnter, TextView missionFileImportEnter, RecyclerView missionList, TextView missionCommonProblem, TextView missionHelpDocument, RelativeLayout privacyLayout) {
    this.rootView = rootView;
    this.missionLayout = missionLayout;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.actionText = actionText;
    this.deleteButton = deleteButton;
    this.shareButton = shareButton;
    this.missionDelete = missionDelete;
    this.missionShare = missionShare;
    this.imageSearch = imageSearch;
    this.missionMultipleChooseEnter = missionMultipleChooseEnter;
    this.missionMultipleChooseDelete = missionMultipleChooseDelete;
    this.missionLocal = missionLocal;
    this.missionWeb = missionWeb;
    this.missionKmz = missionKmz;
    this.missionModel = missionModel;
    this.missionSynthesis = missionSynthesis;
    this.missionKmlImportEnter = missionKmlImportEnter;
    this.missionFileImportEnter = missionFileImportEnter;
    this.missionList = missionList;
    this.missionCommonProblem = missionCommonProblem;
    this.missionHelpDocument = missionHelpDocument;
    this.privacyLayout = privacyLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MissionDialogBinding inflate(LayoutInflater inflater) {
    // Inflating without a parent means the layout parameters declared on the root in the XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  public static MissionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters; with attachToParent true the view is added below,
    // which needs a non-null parent.
    View root = inflater.inflate(cn.rainbow.drone.R.layout.mission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MissionDialogBinding bind(View rootView) {
    // mission_multiple_choose_enter appears at indexes 3 and 9 and mission_multiple_choose_delete
    // at 4 and 10, so actionText and missionMultipleChooseEnter are one view, as are deleteButton
    // and missionMultipleChooseDelete. closeButton comes from mission_manage_close and shareButton
    // from mission_multiple_choose_share.
    int[] ids = {cn.rainbow.drone.R.id.mission_layout, cn.rainbow.drone.R.id.title_view, cn.rainbow.drone.R.id.mission_manage_close, cn.rainbow.drone.R.id.mission_multiple_choose_enter, cn.rainbow.drone.R.id.mission_multiple_choose_delete, cn.rainbow.drone.R.id.mission_multiple_choose_share, cn.rainbow.drone.R.id.mission_delete, cn.rainbow.drone.R.id.mission_share, cn.rainbow.drone.R.id.image_search, cn.rainbow.drone.R.id.mission_multiple_choose_enter, cn.rainbow.drone.R.id.mission_multiple_choose_delete, cn.rainbow.drone.R.id.mission_local, cn.rainbow.drone.R.id.mission_web, cn.rainbow.drone.R.id.mission_kmz, cn.rainbow.drone.R.id.mission_model, cn.rainbow.drone.R.id.mission_synthesis, cn.rainbow.drone.R.id.mission_kml_import_enter, cn.rainbow.drone.R.id.mission_file_import_enter, cn.rainbow.drone.R.id.mission_list, cn.rainbow.drone.R.id.mission_common_problem, cn.rainbow.drone.R.id.mission_help_document, cn.rainbow.drone.R.id.privacy_layout};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Throws at the first missing id and names it through its resource name; ids listed twice
      // are checked twice but can only fail at their first place.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // Casts follow the id array by index, so a widget in the layout whose type differs from its
    // field's type throws ClassCastException here; the root must be a LinearLayout as well.
    return new MissionDialogBinding((LinearLayout) rootView, (LinearLayout) views[0], (TextView) views[1], (ImageView) views[2], (TextView) views[3], (ImageView) views[4], (ImageView) views[5], (ImageView) views[6], (ImageView) views[7], (ImageView) views[8], (TextView) views[9], (ImageView) views[10], (TextView) views[11], (TextView) views[12], (TextView) views[13], (TextView) views[14], (TextView) views[15], (TextView) views[16], (TextView) views[17], (RecyclerView) views[18], (TextView) views[19], (TextView) views[20], (RelativeLayout) views[21]);
  }
}
