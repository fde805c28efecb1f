/*
 * Binds the flight-record list item layout to typed view fields. inflate builds the layout and
 * hands its root to bind, which finds each required child by id. bind either returns a binding
 * holding all of them or throws, naming the first child not found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

public final class ItemFlyRecordBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView altitudeText;
    public final ImageButton btnView;
    public final TextView durationText;
    /**
     * Holds the same view as rootView, taken from the bound root rather than looked up by id.
     */
    public final LinearLayout rootContainer;

    public final TextView mileageText;

    public final TextView timeText;

    public ItemFlyRecordBinding(LinearLayout rootView, TextView altitudeText, ImageButton btnView, TextView durationText, LinearLayout rootContainer, TextView mileageText, TextView timeText) {
        this.rootView = rootView;
        this.altitudeText = altitudeText;
        this.btnView = btnView;
        this.durationText = durationText;
        this.rootContainer = rootContainer;
        this.mileageText = mileageText;
        this.timeText = timeText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ItemFlyRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the view is added by hand when asked. A true flag
        // therefore needs a non-null parent, and the root returned is the item, not the parent.
        View view = inflater.inflate(R.layout.item_fly_record, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemFlyRecordBinding bind(View rootView) {
        // id is set before each lookup, so when a lookup returns null it names that view, and
        // later views are not searched.
        int id = R.id.altitude;
        TextView altitude = ViewBindings.findChildViewById(rootView, R.id.altitude);
        if (altitude != null) {
            id = R.id.btn_view;
            ImageButton btnView = ViewBindings.findChildViewById(rootView, R.id.btn_view);
            if (btnView != null) {
                id = R.id.duration;
                TextView duration = ViewBindings.findChildViewById(rootView, R.id.duration);
                if (duration != null) {
                    LinearLayout rootContainer = (LinearLayout) rootView;
                    id = R.id.mileage;
                    TextView mileage = ViewBindings.findChildViewById(rootView, R.id.mileage);
                    if (mileage != null) {
                        // The time id comes from a library's R class, not the app's own.
                        id = dji.ux.R.id.time;
                        TextView time = ViewBindings.findChildViewById(rootView, dji.ux.R.id.time);
                        if (time != null) {
                            // The root itself must be a LinearLayout for these casts to succeed.
                            return new ItemFlyRecordBinding((LinearLayout) rootView, altitude, btnView, duration, rootContainer, mileage, time);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
