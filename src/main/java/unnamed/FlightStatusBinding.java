/*
 * Typed holder for the views of a status bar whose root is a LinearLayout. bind looks up twelve
 * required children by resource id in a fixed order. Only when all are found does it pass them,
 * with the root, to the constructor. The first missing child aborts binding with an exception that
 * names its id. getRoot hands the root back to the view-binding framework.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import com.example.sdk.ux.RainbowFlightModeWidget;

import mobi.selrorex.drone.ui.home.view.CustomPreFlightStatusWidget;

public final class FlightStatusBinding implements ViewBinding {
    /**
     * aircraftBatteryIcon and aircraftBatteryText come from iv_aircraft_battery and
     * tv_aircraft_battery. The handheld pair follows the same iv_ and tv_ naming.
     */
    public final ImageView aircraftBatteryIcon;
    public final TextView aircraftBatteryText;
    public final ImageView collisionAvoidanceClose;
    /**
     * Bound from R.id.tv_connection_status, which must hold an ImageView despite its tv_ prefix.
     */
    public final ImageView connectionStatus;
    public final RainbowFlightModeWidget flightModeWidget;
    /**
     * Bound from R.id.tv_getGpsCount.
     */
    public final TextView gpsCountText;
    public final ImageView gpsImage;
    public final TextView handheldBatteryText;
    public final ImageView handheldBatteryIcon;
    /**
     * The view passed to bind, cast to LinearLayout, and the value getRoot returns.
     */
    public final LinearLayout rootView;
    public final ImageView rcImage;
    /**
     * Bound from R.id.status_widget_container.
     */
    public final CustomPreFlightStatusWidget statusWidgetContainer;
    public final TextView voltageText;

    /**
     * Takes the views in bind's lookup order, which differs from field order. Swapping two
     * arguments of the same type, such as two ImageViews or two TextViews, would still compile but
     * store the wrong widget in a field.
     */
    public FlightStatusBinding(LinearLayout linearLayout, ImageView imageView, RainbowFlightModeWidget rainbowFlightModeWidget, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, CustomPreFlightStatusWidget customPreFlightStatusWidget, TextView textView, ImageView imageView6, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = linearLayout;
        this.collisionAvoidanceClose = imageView;
        this.flightModeWidget = rainbowFlightModeWidget;
        this.gpsImage = imageView2;
        this.aircraftBatteryIcon = imageView3;
        this.handheldBatteryIcon = imageView4;
        this.rcImage = imageView5;
        this.statusWidgetContainer = customPreFlightStatusWidget;
        this.aircraftBatteryText = textView;
        this.connectionStatus = imageView6;
        this.gpsCountText = textView2;
        this.handheldBatteryText = textView3;
        this.voltageText = textView4;
    }

    /**
     * Resolves each child under view with ViewBindings.findChildViewById. view itself must be a
     * LinearLayout, or the final cast throws ClassCastException. A child of the wrong type fails
     * at its own cast before later lookups run.
     */
    public static FlightStatusBinding bind(View view) {
        // i always holds the id being looked up, so after a failed lookup it names the missing
        // view in the exception.
        int i = R.id.collision_avoidance_close;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.collision_avoidance_close);
        if (imageView != null) {
            i = R.id.flight_mode_widget;
            RainbowFlightModeWidget rainbowFlightModeWidget = (RainbowFlightModeWidget) ViewBindings.findChildViewById(view, R.id.flight_mode_widget);
            if (rainbowFlightModeWidget != null) {
                i = R.id.gps_image;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.gps_image);
                if (imageView2 != null) {
                    i = R.id.iv_aircraft_battery;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_aircraft_battery);
                    if (imageView3 != null) {
                        i = R.id.iv_handheld_battery;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_handheld_battery);
                        if (imageView4 != null) {
                            i = R.id.rc_image;
                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.rc_image);
                            if (imageView5 != null) {
                                i = R.id.status_widget_container;
                                CustomPreFlightStatusWidget customPreFlightStatusWidget = (CustomPreFlightStatusWidget) ViewBindings.findChildViewById(view, R.id.status_widget_container);
                                if (customPreFlightStatusWidget != null) {
                                    i = R.id.tv_aircraft_battery;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_aircraft_battery);
                                    if (textView != null) {
                                        i = R.id.tv_connection_status;
                                        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, R.id.tv_connection_status);
                                        if (imageView6 != null) {
                                            i = R.id.tv_getGpsCount;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_getGpsCount);
                                            if (textView2 != null) {
                                                i = R.id.tv_handheld_battery;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_handheld_battery);
                                                if (textView3 != null) {
                                                    i = R.id.tv_voltage;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_voltage);
                                                    if (textView4 != null) {
                                                        // Reached only when all twelve lookups returned a
                                                        // view.
                                                        return new FlightStatusBinding((LinearLayout) view, imageView, rainbowFlightModeWidget, imageView2, imageView3, imageView4, imageView5, customPreFlightStatusWidget, textView, imageView6, textView2, textView3, textView4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here. The message carries the full resource name of
        // i, for example one ending in id/gps_image, and later ids are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Covariant override, so callers get a LinearLayout without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
