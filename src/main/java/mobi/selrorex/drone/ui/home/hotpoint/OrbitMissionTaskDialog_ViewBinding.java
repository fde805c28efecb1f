/*
 * Binds the orbit task dialog's warning text, distance, maximum distance and time labels and its
 * start button, on top of whatever the confirm base binding sets up. The start, close and cancel
 * views all forward clicks to the dialog's single onClick through debouncing listeners. unbind()
 * clears this class's bindings first and then delegates to the base binding, so both layers are
 * released in one call.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.dialog.ConfirmBaseDialog_ViewBinding;

public final class OrbitMissionTaskDialog_ViewBinding extends ConfirmBaseDialog_ViewBinding {
    private OrbitMissionTaskDialog target;

    public OrbitMissionTaskDialog_ViewBinding(OrbitMissionTaskDialog target) {
        this(target, target);
    }

    public OrbitMissionTaskDialog_ViewBinding(OrbitMissionTaskDialog target, View source) {
        // The base binding runs first, so any view it needs must also be present in source, or
        // construction fails before these lookups run.
        super(target, source);

        this.target = target;

        target.mWarnTextVew = Utils.findRequiredViewAsType(source, R.id.task_warn_text, "field 'mWarnTextVew'", TextView.class);
        target.mTaskDistance = Utils.findRequiredViewAsType(source, R.id.task_distance, "field 'mTaskDistance'", TextView.class);
        target.mTaskMaxDistance = Utils.findRequiredViewAsType(source, R.id.task_max_distance, "field 'mTaskMaxDistance'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.task_time, "field 'mTime'", TextView.class);
        // The start button is kept as a plain View with no cast, so the field only needs View
        // behaviour.
        startButtonView = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'onClick'");
        target.mStartButton = startButtonView;
        startButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The close and cancel views have no dialog field; only these private references allow
        // their listeners to be removed later.
        closeView = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three views share onClick, which must tell them apart by the clicked view
                // p0.
                target.onClick(p0);
            }
        });
        cancelButtonView = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClick'");
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrbitMissionTaskDialog target = this.target;
        // Guards only this class's target; a repeated call throws here before the base binding is
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWarnTextVew = null;
        target.mTaskDistance = null;
        target.mTaskMaxDistance = null;
        target.mTime = null;
        target.mStartButton = null;

        startButtonView.setOnClickListener(null);
        startButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        // Called last, after this class's views are released, so the base binding can clear its
        // own fields and listeners.
        super.unbind();
    }

    private View startButtonView;
    private View closeView;
    private View cancelButtonView;
}
