/*
 * View binding for the item_area_plan_flight_record row layout. inflate builds the view tree and
 * hands it to bind, which finds the four text views by id and wraps them together with the root.
 * The container and rootView fields hold the same LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class ItemAreaPlanFlightRecordBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView finishPointText;

    public final TextView finishRouteText;

    public final TextView finishRouteListText;

    public final TextView finishTimeText;

    public final LinearLayout container;

    public ItemAreaPlanFlightRecordBinding(LinearLayout rootView, TextView finishPointText, TextView finishRouteText, TextView finishRouteListText, TextView finishTimeText, LinearLayout container) {
        this.rootView = rootView;
        this.finishPointText = finishPointText;
        this.finishRouteText = finishRouteText;
        this.finishRouteListText = finishRouteListText;
        this.finishTimeText = finishTimeText;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemAreaPlanFlightRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated without attaching, so bind sees the bare root. When
        // attachToParent is true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_area_plan_flight_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ItemAreaPlanFlightRecordBinding.bind(root);
    }

    public static ItemAreaPlanFlightRecordBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching. A break out of this block therefore leaves
        // id on the first missing view, and the exception message below names it.
        missingId: {
            id = R.id.finish_point;
            TextView finishPointText = ViewBindings.findChildViewById(rootView, id);
            if (finishPointText == null) {
                break missingId;
            }

            id = R.id.finish_route;
            TextView finishRouteText = ViewBindings.findChildViewById(rootView, id);
            if (finishRouteText == null) {
                break missingId;
            }

            id = R.id.finish_route_list;
            TextView finishRouteListText = ViewBindings.findChildViewById(rootView, id);
            if (finishRouteListText == null) {
                break missingId;
            }

            id = R.id.finish_time;
            TextView finishTimeText = ViewBindings.findChildViewById(rootView, id);
            if (finishTimeText == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout; it is cast, not looked up.
            LinearLayout container = (LinearLayout) rootView;

            return new ItemAreaPlanFlightRecordBinding((LinearLayout) rootView, finishPointText,
                    finishRouteText, finishRouteListText, finishTimeText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
