/*
 * Typed holder for the views of a screen rooted at a RelativeLayout. The screen has eighteen
 * required children: nine ImageButtons, three LinearLayouts, one nested RelativeLayout, a Button,
 * two TextViews, and the return-home and take-off widgets. bind resolves them by resource id one
 * at a time in a fixed order and stops at the first missing id with an exception naming it. If all
 * are found, it passes them with the root to the constructor. getRoot returns that root for the
 * view-binding framework.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.rainbow.drone.R;

import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.example.sdk.ux.RainbowTakeOffWidget;

public final class FpvBinding implements ViewBinding {
    /**
     * Bound from R.id.fpv_btn_cl. Each of the six fpvBtn fields comes from the fpv_btn_ id with
     * the matching suffix.
     */
    public final ImageButton fpvBtnCl;
    public final ImageButton fpvBtnHelp;
    public final ImageButton fpvBtnHl;
    public final ImageButton fpvBtnMapType;
    public final ImageButton fpvBtnMylocationType;
    public final ImageButton fpvBtnTrip;
    /**
     * Bound from R.id.fpv_fly_info.
     */
    public final LinearLayout fpvFlyInfo;
    /**
     * Bound from R.id.fpv_map_btn_container, a RelativeLayout found below the root rather than the
     * root itself.
     */
    public final RelativeLayout fpvMapBtnContainer;
    /**
     * This and the next two fields are bound from fpv_map_hybrid, fpv_map_plain and
     * fpv_map_satellite.
     */
    public final ImageButton fpvMapHybrid;
    public final ImageButton fpvMapPlain;
    public final ImageButton fpvMapSatellite;
    /**
     * Bound from R.id.fpv_map_type_selector.
     */
    public final LinearLayout fpvMapTypeSelector;
    public final RainbowReturnHomeWidget fpvReturnHomeWidget;
    /**
     * Bound from R.id.fpv_sport_gear. It is the only plain Button among the fields; the other
     * buttons are ImageButtons.
     */
    public final Button fpvSportGear;
    /**
     * Bound from R.id.fpv_take_off_widget. take_off_container is a separate LinearLayout field.
     */
    public final RainbowTakeOffWidget fpvTakeOffWidget;
    /**
     * Bound from R.id.latitude, and longitudeText from R.id.longitude. Together with
     * take_off_container, these are the only ids here without the fpv_ prefix.
     */
    public final TextView latitudeText;
    public final TextView longitudeText;
    /**
     * The view passed to bind, cast to RelativeLayout, and the value getRoot returns.
     */
    public final RelativeLayout rootView;
    public final LinearLayout takeOffContainer;

    /**
     * Argument order matches bind's lookup order, and the fields are assigned one-to-one. With
     * nine ImageButton parameters and three LinearLayouts, a swapped argument would still compile
     * but store the wrong view in a field.
     */
    public FpvBinding(RelativeLayout relativeLayout, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5, ImageButton imageButton6, LinearLayout linearLayout, RelativeLayout relativeLayout2, ImageButton imageButton7, ImageButton imageButton8, ImageButton imageButton9, LinearLayout linearLayout2, RainbowReturnHomeWidget rainbowReturnHomeWidget, Button button, RainbowTakeOffWidget rainbowTakeOffWidget, TextView textView, TextView textView2, LinearLayout linearLayout3) {
        this.rootView = relativeLayout;
        this.fpvBtnCl = imageButton;
        this.fpvBtnHelp = imageButton2;
        this.fpvBtnHl = imageButton3;
        this.fpvBtnMapType = imageButton4;
        this.fpvBtnMylocationType = imageButton5;
        this.fpvBtnTrip = imageButton6;
        this.fpvFlyInfo = linearLayout;
        this.fpvMapBtnContainer = relativeLayout2;
        this.fpvMapHybrid = imageButton7;
        this.fpvMapPlain = imageButton8;
        this.fpvMapSatellite = imageButton9;
        this.fpvMapTypeSelector = linearLayout2;
        this.fpvReturnHomeWidget = rainbowReturnHomeWidget;
        this.fpvSportGear = button;
        this.fpvTakeOffWidget = rainbowTakeOffWidget;
        this.latitudeText = textView;
        this.longitudeText = textView2;
        this.takeOffContainer = linearLayout3;
    }

    /**
     * Requires view to be a RelativeLayout, which only the final cast checks. Each child is cast
     * to its expected type as soon as it is found. So a type mismatch in the layout throws
     * ClassCastException before any later missing-view check.
     */
    public static FpvBinding bind(View view) {
        // i tracks the id being looked up. The value left in it after a failed lookup is the one
        // named in the exception.
        int i = R.id.fpv_btn_cl;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_cl);
        if (imageButton != null) {
            i = R.id.fpv_btn_help;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_help);
            if (imageButton2 != null) {
                i = R.id.fpv_btn_hl;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_hl);
                if (imageButton3 != null) {
                    i = R.id.fpv_btn_map_type;
                    ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_map_type);
                    if (imageButton4 != null) {
                        i = R.id.fpv_btn_mylocation_type;
                        ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_mylocation_type);
                        if (imageButton5 != null) {
                            i = R.id.fpv_btn_trip;
                            ImageButton imageButton6 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_btn_trip);
                            if (imageButton6 != null) {
                                i = R.id.fpv_fly_info;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.fpv_fly_info);
                                if (linearLayout != null) {
                                    i = R.id.fpv_map_btn_container;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.fpv_map_btn_container);
                                    if (relativeLayout != null) {
                                        i = R.id.fpv_map_hybrid;
                                        ImageButton imageButton7 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_map_hybrid);
                                        if (imageButton7 != null) {
                                            i = R.id.fpv_map_plain;
                                            ImageButton imageButton8 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_map_plain);
                                            if (imageButton8 != null) {
                                                i = R.id.fpv_map_satellite;
                                                ImageButton imageButton9 = (ImageButton) ViewBindings.findChildViewById(view, R.id.fpv_map_satellite);
                                                if (imageButton9 != null) {
                                                    i = R.id.fpv_map_type_selector;
                                                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.fpv_map_type_selector);
                                                    if (linearLayout2 != null) {
                                                        i = R.id.fpv_return_home_widget;
                                                        RainbowReturnHomeWidget rainbowReturnHomeWidget = (RainbowReturnHomeWidget) ViewBindings.findChildViewById(view, R.id.fpv_return_home_widget);
                                                        if (rainbowReturnHomeWidget != null) {
                                                            i = R.id.fpv_sport_gear;
                                                            // Cast to Button, so the layout must hold a Button
                                                            // or a subclass of it at this id.
                                                            Button button = (Button) ViewBindings.findChildViewById(view, R.id.fpv_sport_gear);
                                                            if (button != null) {
                                                                i = R.id.fpv_take_off_widget;
                                                                RainbowTakeOffWidget rainbowTakeOffWidget = (RainbowTakeOffWidget) ViewBindings.findChildViewById(view, R.id.fpv_take_off_widget);
                                                                if (rainbowTakeOffWidget != null) {
                                                                    i = R.id.latitude;
                                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.latitude);
                                                                    if (textView != null) {
                                                                        i = R.id.longitude;
                                                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.longitude);
                                                                        if (textView2 != null) {
                                                                            i = R.id.take_off_container;
                                                                            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.take_off_container);
                                                                            if (linearLayout3 != null) {
                                                                                // Reached only after all eighteen lookups succeed.
                                                                                return new FpvBinding((RelativeLayout) view, imageButton, imageButton2, imageButton3, imageButton4, imageButton5, imageButton6, linearLayout, relativeLayout, imageButton7, imageButton8, imageButton9, linearLayout2, rainbowReturnHomeWidget, button, rainbowTakeOffWidget, textView, textView2, linearLayout3);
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
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends here. For example, a layout without fpv_btn_trip throws a
        // NullPointerException whose message ends in id/fpv_btn_trip, and the lookups after it
        // never run.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Covariant override, so callers get a RelativeLayout without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
