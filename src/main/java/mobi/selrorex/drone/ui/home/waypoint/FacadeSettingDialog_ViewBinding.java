/*
 * Adds the six facade add and subtract buttons to the area plan dialog's bindings. Each button
 * gets a debouncing click listener that passes the clicked view to onButtonClick, which tells the
 * buttons apart by id. The parent constructor binds the inherited views first. unbind clears this
 * class's listeners before calling the parent's unbind, and it throws if it is called a second
 * time.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class FacadeSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
    private FacadeSettingDialog target;
    /**
     * These hold the six buttons so that unbind can detach their listeners.
     */
    private View view, view2, view3, view4, view5, view6;

    @UiThread
    public FacadeSettingDialog_ViewBinding(FacadeSettingDialog facadeSettingDialog, View view) {
        // The parent constructor binds the inherited fields and listeners before the facade
        // buttons are wired.
        super(facadeSettingDialog, view);
        this.target = facadeSettingDialog;
        // The quoted text appears only in the exception thrown if this id is missing from the
        // inflated view.
        View findRequiredView = Utils.findRequiredView(view, R.id.min_flight_altitude_subtract, "method 'onButtonClick'");
        this.view = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Passing the clicked view, not a fixed id, lets the one shared handler switch on
                // v.getId().
                facadeSettingDialog.onButtonClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.min_flight_altitude_add, "method 'onButtonClick'");
        this.view2 = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                facadeSettingDialog.onButtonClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.max_flight_altitude_subtract, "method 'onButtonClick'");
        this.view3 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                facadeSettingDialog.onButtonClick(view);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.max_flight_altitude_add, "method 'onButtonClick'");
        this.view4 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                facadeSettingDialog.onButtonClick(view);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.facade_shoot_distance_subtract, "method 'onButtonClick'");
        this.view5 = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                facadeSettingDialog.onButtonClick(view);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.facade_shoot_distance_add, "method 'onButtonClick'");
        this.view6 = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                facadeSettingDialog.onButtonClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means this binding was already cleared, so a second call throws before it
        // reaches the parent.
        if (this.target != null) {
            this.target = null;
            this.view.setOnClickListener(null);
            this.view = null;
            this.view2.setOnClickListener(null);
            this.view2 = null;
            this.view3.setOnClickListener(null);
            this.view3 = null;
            this.view4.setOnClickListener(null);
            this.view4 = null;
            this.view5.setOnClickListener(null);
            this.view5 = null;
            this.view6.setOnClickListener(null);
            this.view6 = null;
            // The parent's unbind runs last, after this class's listeners are detached, and clears
            // the inherited bindings.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
