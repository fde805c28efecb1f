/*
 * Extends the area plan settings binding: the base constructor binds the shared views, then this
 * one adds click listeners on the five route buttons that forward to
 * ObliqueSettingDialog.onObliqueLineClick. No dialog fields are assigned here, since the dialog
 * finds those buttons by id. unbind detaches its own listeners and then delegates to the base
 * unbind.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class ObliqueSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
    /**
     * Kept separately from the base binding's target; null here marks this layer as unbound.
     */
    private ObliqueSettingDialog target;
    /**
     * Held only so unbind can remove their click listeners.
     */
    private View obliqueLine1View;
    private View obliqueLine2View;
    private View obliqueLine3View;
    private View obliqueLine4View;
    private View obliqueLine5View;

    @UiThread
    public ObliqueSettingDialog_ViewBinding(ObliqueSettingDialog target, View source) {
        // Base bindings must be set up first, since the dialog's inherited fields come from them.
        super(target, source);
        this.target = target;
        // Lookup fails if the layout lacks this id; the button is not stored on the dialog.
        View view = Utils.findRequiredView(source, R.id.oblique_line_1, "method 'onObliqueLineClick'");
        this.obliqueLine1View = view;
        // Forwards the clicked view, which onObliqueLineClick matches against mObliqueLineArr.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        // Routes 2 to 5 repeat route 1's lookup and listener pattern.
        View view2 = Utils.findRequiredView(source, R.id.oblique_line_2, "method 'onObliqueLineClick'");
        this.obliqueLine2View = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.oblique_line_3, "method 'onObliqueLineClick'");
        this.obliqueLine3View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.oblique_line_4, "method 'onObliqueLineClick'");
        this.obliqueLine4View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.oblique_line_5, "method 'onObliqueLineClick'");
        this.obliqueLine5View = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onObliqueLineClick(p0);
            }
        });
    }

    @Override // mobi.selrorex.drone.ui.home.waypoint.AreaPlanSettingDialog_ViewBinding, butterknife.Unbinder
    public void unbind() {
        // A repeated call finds target null and throws before reaching the base unbind.
        if (this.target != null) {
            this.target = null;
            // Removing listeners keeps the route buttons from calling into the dialog after
            // unbind.
            this.obliqueLine1View.setOnClickListener(null);
            this.obliqueLine1View = null;
            this.obliqueLine2View.setOnClickListener(null);
            this.obliqueLine2View = null;
            this.obliqueLine3View.setOnClickListener(null);
            this.obliqueLine3View = null;
            this.obliqueLine4View.setOnClickListener(null);
            this.obliqueLine4View = null;
            this.obliqueLine5View.setOnClickListener(null);
            this.obliqueLine5View = null;
            // Base bindings are cleared last, after this layer's own views.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
