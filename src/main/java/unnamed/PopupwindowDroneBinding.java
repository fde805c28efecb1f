/*
 * View binding for the popupwindow_drone layout. inflate builds the view tree, and bind looks up
 * the close button, the drone model RecyclerView and the model support text by ID. It keeps them,
 * with the LinearLayout root, in final fields. bind fails fast with the resource name of the first
 * required child it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class PopupwindowDroneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView droneModelRecycler;

  @NonNull
  public final TextView modelSupport;

  public PopupwindowDroneBinding(@NonNull LinearLayout root, @NonNull ImageView close,
      @NonNull RecyclerView droneModelRecycler, @NonNull TextView modelSupport) {
    this.root = root;
    this.close = close;
    this.droneModelRecycler = droneModelRecycler;
    this.modelSupport = modelSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupwindowDroneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowDroneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view itself, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popupwindow_drone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowDroneBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's ID,
    // which the code after the block reports.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.drone_model_recycler;
      RecyclerView droneModelRecycler = ViewBindings.findChildViewById(rootView, id);
      if (droneModelRecycler == null) {
        break missingId;
      }

      id = R.id.model_support;
      TextView modelSupport = ViewBindings.findChildViewById(rootView, id);
      if (modelSupport == null) {
        break missingId;
      }

      // The root view is cast here, so the layout's top element must be a LinearLayout.
      return new PopupwindowDroneBinding((LinearLayout) rootView, close, droneModelRecycler,
          modelSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
