/*
 * Connects the four orbit plus and minus buttons in the layout to
 * OrbitObliqueSettingDialog.onButtonClick, in the manner of a Butter Knife binding. The superclass
 * binding is built first, so inherited views are bound before these. Each button is looked up with
 * Utils.findRequiredView, which throws if the id is missing from the layout. Each button is kept
 * in a field so unbind can detach its listener. unbind clears this class's listeners and then
 * calls the superclass version, and a second unbind throws.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class OrbitObliqueSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
    /**
     * Non-null while the binding is active. unbind uses it to detect a repeated call.
     */
    private OrbitObliqueSettingDialog target;

    private View orbitPointCountAddView;
    private View orbitPointCountSubtractView;
    private View orbitOverlapRatioAddView;
    private View orbitOverlapRatioSubtractView;

    @UiThread
    public OrbitObliqueSettingDialog_ViewBinding(final OrbitObliqueSettingDialog dialog, View source) {
        super(dialog, source);
        this.target = dialog;

        View view;
        view = Utils.findRequiredView(source, R.id.orbit_point_count_add, "method 'onButtonClick'");
        orbitPointCountAddView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap moves the bar one step, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onButtonClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.orbit_point_count_subtract, "method 'onButtonClick'");
        orbitPointCountSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onButtonClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.orbit_overlap_ratio_add, "method 'onButtonClick'");
        orbitOverlapRatioAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onButtonClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.orbit_overlap_ratio_subtract, "method 'onButtonClick'");
        orbitOverlapRatioSubtractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onButtonClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a second unbind, which would otherwise call setOnClickListener on fields
        // already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listener lets the button stop pointing at the dialog.
        orbitPointCountAddView.setOnClickListener(null);
        orbitPointCountAddView = null;
        orbitPointCountSubtractView.setOnClickListener(null);
        orbitPointCountSubtractView = null;
        orbitOverlapRatioAddView.setOnClickListener(null);
        orbitOverlapRatioAddView = null;
        orbitOverlapRatioSubtractView.setOnClickListener(null);
        orbitOverlapRatioSubtractView = null;

        // Parent bindings are released after this class has cleared its own.
        super.unbind();
    }
}
