/*
 * View binding for the time-lapse mode chooser layout: it keeps typed references to the
 * RelativeLayout root, one close ImageView and five LinearLayout cards. inflate builds the layout
 * unattached, optionally adds it to a parent, then calls bind. bind looks up the six children in
 * order and throws NullPointerException naming the first id it cannot find. The constructor only
 * stores the references, and every field is final.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class TimeLapseModeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeChooseBtn;

  @NonNull
  public final LinearLayout freeCard;

  @NonNull
  public final LinearLayout routeCard;

  @NonNull
  public final LinearLayout specifyDirectionCard;

  @NonNull
  public final LinearLayout surroundCard;

  @NonNull
  public final LinearLayout waypointCard;

  public TimeLapseModeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeChooseBtn, @NonNull LinearLayout freeCard,
      @NonNull LinearLayout routeCard, @NonNull LinearLayout specifyDirectionCard,
      @NonNull LinearLayout surroundCard, @NonNull LinearLayout waypointCard) {
    this.rootView = rootView;
    this.closeChooseBtn = closeChooseBtn;
    this.freeCard = freeCard;
    this.routeCard = routeCard;
    this.specifyDirectionCard = specifyDirectionCard;
    this.surroundCard = surroundCard;
    this.waypointCard = waypointCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly; with attach forced to false during inflation, parent still supplies the root's
   * layout params.
   */
  @NonNull
  public static TimeLapseModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose_time_lapse_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeLapseModeDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups check the close button first, then the cards in alphabetical id order; the first
    // null ends the block with id set to that view's resource id.
    missingId: {
      id = R.id.close_choose_btn;
      ImageView closeChooseBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeChooseBtn == null) {
        break missingId;
      }

      id = R.id.free_card;
      LinearLayout freeCard = ViewBindings.findChildViewById(rootView, id);
      if (freeCard == null) {
        break missingId;
      }

      id = R.id.route_card;
      LinearLayout routeCard = ViewBindings.findChildViewById(rootView, id);
      if (routeCard == null) {
        break missingId;
      }

      id = R.id.specify_direction_card;
      LinearLayout specifyDirectionCard = ViewBindings.findChildViewById(rootView, id);
      if (specifyDirectionCard == null) {
        break missingId;
      }

      id = R.id.surround_card;
      LinearLayout surroundCard = ViewBindings.findChildViewById(rootView, id);
      if (surroundCard == null) {
        break missingId;
      }

      id = R.id.waypoint_card;
      LinearLayout waypointCard = ViewBindings.findChildViewById(rootView, id);
      if (waypointCard == null) {
        break missingId;
      }

      // Reached only if all six lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a RelativeLayout.
      return new TimeLapseModeDialogBinding((RelativeLayout) rootView, closeChooseBtn, freeCard,
          routeCard, specifyDirectionCard, surroundCard, waypointCard);
    }
    // Resolves the failing id to its resource name for the message; an id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
