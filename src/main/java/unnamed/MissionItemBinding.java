/*
 * Holds typed references to the views of the mission list item layout, whose root is a
 * LinearLayout. inflate inflates item_mission without attaching, adds it to parent only when
 * attachToParent is true, and passes the root to bind. bind looks up every child by an ID from
 * cn.rainbow.drone.R and builds the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first ID it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class MissionItemBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot; it is a different view from the child whose ID is item.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final ImageView missionHasChoose;

  @NonNull
  public final TextView missionLocation;

  @NonNull
  public final TextView missionName;

  @NonNull
  public final ImageView missionNotChoose;

  @NonNull
  public final ImageView missionPreview;

  @NonNull
  public final TextView missionTime;

  @NonNull
  public final LinearLayout modelInfo;

  @NonNull
  public final TextView modelMissionName;

  @NonNull
  public final TextView modelProgress;

  @NonNull
  public final ImageView panoramaType;

  @NonNull
  public final RelativeLayout panoramaTypeLayout;

  public MissionItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout item,
      @NonNull ImageView missionHasChoose, @NonNull TextView missionLocation,
      @NonNull TextView missionName, @NonNull ImageView missionNotChoose,
      @NonNull ImageView missionPreview, @NonNull TextView missionTime,
      @NonNull LinearLayout modelInfo, @NonNull TextView modelMissionName,
      @NonNull TextView modelProgress, @NonNull ImageView panoramaType,
      @NonNull RelativeLayout panoramaTypeLayout) {
    this.rootView = rootView;
    this.item = item;
    this.missionHasChoose = missionHasChoose;
    this.missionLocation = missionLocation;
    this.missionName = missionName;
    this.missionNotChoose = missionNotChoose;
    this.missionPreview = missionPreview;
    this.missionTime = missionTime;
    this.modelInfo = modelInfo;
    this.modelMissionName = modelMissionName;
    this.modelProgress = modelProgress;
    this.panoramaType = panoramaType;
    this.panoramaTypeLayout = panoramaTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that parent only supplies layout params. Parent must be non-null
    // when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view that is already inflated. Its root must be a LinearLayout, because the
   * final step casts it.
   */
  @NonNull
  public static MissionItemBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this block past the return, leaving id set to the ID that
    // was not found for the message below.
    missingId: {
      // The child with ID item is a LinearLayout nested under the root; findChildViewById looks
      // only below rootView, never at the root itself.
      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.item_mission_has_choose;
      ImageView missionHasChoose = ViewBindings.findChildViewById(rootView, id);
      if (missionHasChoose == null) {
        break missingId;
      }

      id = R.id.item_mission_location;
      TextView missionLocation = ViewBindings.findChildViewById(rootView, id);
      if (missionLocation == null) {
        break missingId;
      }

      id = R.id.item_mission_name;
      TextView missionName = ViewBindings.findChildViewById(rootView, id);
      if (missionName == null) {
        break missingId;
      }

      id = R.id.item_mission_not_choose;
      ImageView missionNotChoose = ViewBindings.findChildViewById(rootView, id);
      if (missionNotChoose == null) {
        break missingId;
      }

      id = R.id.item_mission_preview;
      ImageView missionPreview = ViewBindings.findChildViewById(rootView, id);
      if (missionPreview == null) {
        break missingId;
      }

      id = R.id.item_mission_time;
      TextView missionTime = ViewBindings.findChildViewById(rootView, id);
      if (missionTime == null) {
        break missingId;
      }

      id = R.id.model_info;
      LinearLayout modelInfo = ViewBindings.findChildViewById(rootView, id);
      if (modelInfo == null) {
        break missingId;
      }

      id = R.id.model_mission_name;
      TextView modelMissionName = ViewBindings.findChildViewById(rootView, id);
      if (modelMissionName == null) {
        break missingId;
      }

      id = R.id.model_progress;
      TextView modelProgress = ViewBindings.findChildViewById(rootView, id);
      if (modelProgress == null) {
        break missingId;
      }

      id = R.id.panorama_type;
      ImageView panoramaType = ViewBindings.findChildViewById(rootView, id);
      if (panoramaType == null) {
        break missingId;
      }

      id = R.id.relativelayout_panorama_type;
      RelativeLayout panoramaTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (panoramaTypeLayout == null) {
        break missingId;
      }

      return new MissionItemBinding((LinearLayout) rootView, item, missionHasChoose,
          missionLocation, missionName, missionNotChoose, missionPreview, missionTime, modelInfo,
          modelMissionName, modelProgress, panoramaType, panoramaTypeLayout);
    }
    // The name comes back in "package:type/entry" form, for example "package:id/model_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
